/*
 * Paged list with pull-to-refresh that drives one of three list widgets held in a plain View
 * field. initRecyclerView runs once, finds the list and refresh layout, and builds a single-layout
 * SuperAdapter over pageData's list. bindAdapter then attaches it according to the widget type.
 * onLoadData, reached from checkNet or the retry button, becomes a refresh: pageData is cleared
 * and getData asks for the current page, or, offline on the first page, an empty list and a
 * no-network error are shown. Results return through addAll, which picks between empty state, load
 * failure and appending, then ends the refresh.
 */
package app.fragment;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.javabean.BasePageTData;
import com.calvator.car.view.CNSmoothRefreshLayout;
import com.calvator.car.view.MyListView;
import com.calvator.car.view.recycleview.YRecyclerView;

import java.io.Serializable;
import java.util.List;

import app.callback2.IntCallback;
import app.util.AppUtils;
import app.util.LogUtils;

import org.byteam.superadapter.SuperViewHolder;
import org.byteam.superadapter.SuperAdapter;

/**
 * 简单的 RecyclerFragment，自带下拉刷新，上拉加载
 */
public abstract class BaseRecyclerFragment<T extends Serializable> extends InitFragment implements CNSmoothRefreshLayout.OnRefreshListener {
    public View recyclerView;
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
     * 根据列表控件的类型设置 adapter
     */
    public void bindAdapter(SuperAdapter<T> adapterx) {
        // MyListView gets deduplication on before its adapter is set; a plain RecyclerView gets a
        // vertical LinearLayoutManager; any other view type gets no adapter.
        if (recyclerView instanceof YRecyclerView) {
            ((YRecyclerView) recyclerView).bindAdapter(adapterx);
        } else if (recyclerView instanceof MyListView) {
            ((MyListView) recyclerView).setDeduplication(true);
            ((MyListView) recyclerView).setAdapter(adapterx);
        } else if (recyclerView instanceof RecyclerView) {
            ((RecyclerView) recyclerView).setLayoutManager(new LinearLayoutManager(self));
            ((RecyclerView) recyclerView).setAdapter(adapterx);
        }
    }

    /**
     * 设置数据总数
     */
    public void setPageTotal(int total) {
        // Passes the total item count to pageData.
        pageData.setTotal(total);
    }

    /**
     * 这里传入真实的页码进行计算
     */
    public void setPageTotalRange(int pagenum, int total) {
        // Both values go to pageData, which derives page state from the real page number and
        // total.
        pageData.setPageTotal(pagenum, total);
    }


    /**
     * Hook called by scrollToTop after scrolling and before the refresh starts; empty by default.
     */
    public void onScrolledToTop() {
    }

    private void dispatchScrollPosition(IntCallback callback, int position) {
        // The callback receives the scroll position reported by the list.
        if (callback != null)
            callback.getOneInt(position);
    }

    /**
     * Used for MyListView, as dispatchScrollPosition is for YRecyclerView; both skip a null
     * callback.
     */
    private void dispatchScrollPositionTitle(IntCallback callback, int position) {
        if (callback != null)
            callback.getOneInt(position);
    }

    /**
     * 加入新的 adapter
     */
    @Override
    public void initRecyclerView() {
        // Guarded by recyclerView being unset, so repeat calls keep the first adapter and
        // listener.
        if (recyclerView == null) {
            recyclerView = findView(R.id.recyclerview);
            refreshLayout = findView(R.id.smoothrefreshlayout);
            refreshLayout.setOnRefreshListener(this);
            adapter = new SuperAdapter<T>(self, pageData.getData(), getItemLayoutRes()) {
                @Override
                public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item) {
                    LogUtils.logVerbose("---onBind---holder=" + holder + ",viewType=" + viewType + ",layoutPosition=" + layoutPosition);
                    // viewType is dropped; subclasses get the layout position and item only.
                    bindItem(holder, layoutPosition, item);
                }
            };
            bindAdapter(adapter);
        }
    }

    /**
     * 返回item layout 资源
     */
    @LayoutRes
    public abstract int getItemLayoutRes();

    @Override
    public void onRefreshing() {
        // Cleared before the network check, so an offline refresh also discards loaded items.
        pageData.clearData();
        if (checkNetWork()) {
            refreshLayout.resetNoMoreData();
            setErrorShowHide(false);
            getData(pageData.getPageNum());
        } else {    // 无网络
            // Offline on the first page: addAll(null) runs the empty path (onEmptyData, error
            // shown), then the error view switches to the no-network text and image; on later
            // pages only a toast.
            if (pageData.getPageNum() == 1) {
                addAll(null);
                setErrorTexImage(R.string.state_nonet, R.mipmap.icon_empty_networkanomaly, true);
            } else {
                AppUtils.showToast(CNApplication.getInstance(), "请检查网络连接");
            }
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onLoadingMore() {
        if (pageData.isNext()) {
            getData(pageData.getPageNum());
        }
    }

    @Override
    public void onLoadData() {
        // checkNet and retryLoad therefore always start a full refresh.
        onRefreshing();
    }

    /**
     * 填写 requestHttp(xxx.getHttp(this, pagenum) 请求内容
     */
    public abstract void getData(int pagenum);

    /**
     * 这里给你数据，自己 addAll
     * addAll(null); 默认 error
     */
    public void addAll(List<T> list) {
        // Traces: page 1 with null or empty list runs onEmptyData and shows the error; a null list
        // while total is still -1 marks a load failure; page 3 with null and total 50 adds nothing
        // and just notifies and ends the refresh. A non-empty page-1 list hides the error, appends
        // and re-shows the footer.
        if (pageData.getPageNum() == 1 && (list == null || list.size() == 0)) {
            pageData.addAll(null);
            onEmptyData();
            setErrorShowHide(true);
        } else if (list == null && pageData.getTotal() == -1) {
            pageData.loadFail();
        }
        if (list != null && list.size() > 0) {
            setErrorShowHide(false);
        }
        //list有空传null的时候
        if (list != null) {
            pageData.addAll(list);
            if (pageData.getPageNum() == 1) {
                //首页显示
                refreshLayout.setShowHideFooterView(true);
                refreshLayout.resetNoMoreData();
            }
        }
        adapter.notifyDataSetChanged();
        refreshLayout.refreshComplete();
        // Once pageData is over, load-more is switched off until resetNoMoreData on the next
        // refresh or first-page result.
        if (pageData.isOver()) {
            refreshLayout.setNoMoreData(true);
        }
    }

    /**
     * 如果列表没有数据，需要做的事情
     */
    public abstract void onEmptyData();

    public abstract void bindItem(SuperViewHolder holder, int position, T data);

    public T getItem(int position) {
        // Returns null when pageData or its list is null, or position is at or past the end.
        if (pageData != null && pageData.getData() != null && pageData.getData().size() > position) {
            return pageData.getData().get(position);
        }
        return null;
    }

    /**
     * 返回数据源列表
     *
     * @return List<T>
     */
    public List<T> getDataList() {
        return pageData.getData();
    }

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

    /**
     * 仅对 YRecyclerView 生效
     */
    public void addItemDecoration2(@NonNull RecyclerView.ItemDecoration decor) {
        if (recyclerView instanceof YRecyclerView) {
            ((YRecyclerView) recyclerView).addItemDecoration(decor);
        }
    }

    /**
     * @param callback 回调
     */
    public void setScrollListener(IntCallback callback) {
        // For other widget types the callback is never registered.
        if (recyclerView instanceof YRecyclerView) {
            ((YRecyclerView) recyclerView).setmScrollStyle(i -> dispatchScrollPosition(callback, i));
        } else if (recyclerView instanceof MyListView) {
            ((MyListView) recyclerView).setOnScrollingChangeTitleColor(i -> dispatchScrollPositionTitle(callback, i));
        }

    }

    public void scrollToTop() {
        // YRecyclerView jumps instantly while MyListView scrolls smoothly; a refresh is then
        // started on the refresh layout.
        if (recyclerView instanceof YRecyclerView) {
            ((YRecyclerView) recyclerView).scrollToPosition(0);
        } else if (recyclerView instanceof MyListView) {
            ((MyListView) recyclerView).smoothScrollToPosition(0);
        }
        onScrolledToTop();
        refreshLayout.startRefresh();
    }

}
