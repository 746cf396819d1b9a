/*
 * Paged list with pull-to-refresh. initRecyclerView sets this class as the refresh listener and
 * builds a SuperAdapter over pageData's list, with item types from getItemViewFactory and binding
 * handed to bindItem. A refresh clears pageData and asks the subclass for a page through getData.
 * The subclass hands results back through addAll, which sets the error view, notifies the adapter,
 * ends the refresh and marks no more data once pageData reports it is over.
 */
package app.fragment;

import android.view.View;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.javabean.BasePageTData;
import com.calvator.car.view.CNSmoothRefreshLayout;
import com.calvator.car.view.recycleview.YRecyclerView;

import java.io.Serializable;
import java.util.List;

import app.util.AppUtils;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperViewHolder;
import org.byteam.superadapter.SuperAdapter;

/**
 * 简单的 ListFragment
 */
public abstract class BaseListFragment<T extends Serializable> extends InitFragment implements CNSmoothRefreshLayout.OnRefreshListener {
    public YRecyclerView recyclerView;
    public CNSmoothRefreshLayout refreshLayout;

    public SuperAdapter<T> adapter;

    public BasePageTData<T> pageData = new BasePageTData<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_page;
    }


    /**
     * 移除头部
     */
    private void clearHeaderView() {
        adapter.removeHeaderView();
    }

    /**
     * 移除尾部
     */
    private void clearFooterView() {
        adapter.removeFooterView();
    }

    /**
     * 加入新的 adapter
     */
    @Override
    public void initRecyclerView() {
        refreshLayout = findView(R.id.smoothrefreshlayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = findView(R.id.recyclerview);
        // The adapter reads pageData's list, so addAll into pageData shows up after
        // notifyDataSetChanged.
        adapter = new SuperAdapter<T>(self, pageData.getData(), getItemViewFactory()) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item) {
                bindItem(holder, viewType, layoutPosition, item);
            }
        };
        recyclerView.bindAdapter(adapter);
    }

    public abstract IMulItemViewType<T> getItemViewFactory();

    @Override
    public void onRefreshing() {
        // Offline, pageData is left as is and the refresh is ended so the spinner stops.
        if (checkNetWork()) {
            pageData.clearData();
            getData(pageData.getPageNum());
        } else {
            AppUtils.showToast(CNApplication.getInstance(), "请检查网络连接");
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onLoadingMore() {
        // No request is made when pageData reports no next page.
        if (pageData.isNext()) {
            getData(pageData.getPageNum());
        }
    }

    public abstract void getData(int pagenum);

    public void addAll(List<T> list) {
        setErrorShowHide(false);
        // The error layout shows only when nothing is loaded and list is null; an empty non-null
        // list leaves it hidden.
        if (pageData.getData().size() == 0 && list == null) {
            setErrorShowHide(true);
        }
        pageData.addAll(list);
        adapter.notifyDataSetChanged();
        refreshLayout.refreshComplete();
        // Once over, the refresh layout stops offering load-more.
        if (pageData.isOver()) {
            refreshLayout.setNoMoreData(true);
        }
    }

    public abstract void bindItem(SuperViewHolder holder, int viewType, int position, T data);


    /**
     * !!!请使用 addFooterView2 否则移不掉尾部
     */
    public void addFooterView2(View view) {
        // Removing first keeps at most one footer.
        clearFooterView();
        adapter.addFooterView(view);
    }

    /**
     * !!!请使用 addHeaderView2 否则移不掉头部
     */
    public void addHeaderView2(View view) {
        clearHeaderView();
        adapter.addHeaderView(view);
    }

    public void setPageTotal(int total, int per_page) {
        // Both values go straight to pageData, which derives its page state from them.
        pageData.setPageTotal(total, per_page);
    }

}
