/*
 * Builds one SuperAdapter over data, binds it to R.id.recyclerview and handles pull-to-refresh
 * from R.id.smoothrefreshlayout with load-more disabled. A refresh empties the list, then either
 * fetches again when online or shows a no-network error state. Subclasses supply fetching, the
 * item layout, binding and the empty state. addAll replaces the list contents and shows or hides
 * the error layout to match.
 */
package app.fragment;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.calvator.car.R;
import com.calvator.car.view.CNSmoothRefreshLayout;
import com.calvator.car.view.MyListView;
import com.calvator.car.view.recycleview.YRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;

/**
 * List fragment whose R.id.recyclerview view may be an YRecyclerView or a MyListView; other view
 * types get no adapter.
 */
public abstract class MultiViewListFragment<T extends Serializable> extends InitFragment implements CNSmoothRefreshLayout.OnRefreshListener {
  /**
   * Handed to the adapter at construction; addAll and onRefreshing change it and then notify the
   * adapter.
   */
  public List<T> data = new ArrayList<>();
  public View listView;
  public CNSmoothRefreshLayout refreshLayout;
  public SuperAdapter<T> adapter;

  private void clearFooter() {
    adapter.removeFooterView();
  }

  private void clearHeaderAndFooter() {
    clearFooter();
    adapter.removeHeaderView();
  }

  /**
   * Replaces the contents. For example, addAll(null) or addAll(emptyList) leaves data empty, calls
   * showEmptyState and shows the error layout.
   */
  public void addAll(List<T> items) {
    data.clear();
    if (items != null && items.size() > 0) {
      data.addAll(items);
      setErrorShowHide(false);
    } else {
      showEmptyState();
      setErrorShowHide(true);
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void initRecyclerView() {
    // Setup runs only on the first call, so a reused rootView keeps its existing adapter and
    // listener.
    if (listView == null) {
      listView = findView(R.id.recyclerview);
      refreshLayout = findView(R.id.smoothrefreshlayout);
      // Refresh and load-more callbacks come to this fragment.
      refreshLayout.setOnRefreshListener(this);
      refreshLayout.setEnableLoadMore(false);
      // Uses self as the context, which is set in onAttach before the view is created.
      adapter = new SuperAdapter<T>(self, data, getItemLayoutId()) {
        @Override
        public void onBind(org.byteam.superadapter.SuperViewHolder holder, int viewType, int layoutPosition, T item) {
          bindItem(holder, layoutPosition, item);
        }
      };
      if (listView instanceof YRecyclerView) {
        YRecyclerView recyclerView = (YRecyclerView) listView;
        recyclerView.bindAdapter(adapter);
      } else if (listView instanceof MyListView) {
        MyListView myListView = (MyListView) listView;
        myListView.setDeduplication(true);
        myListView.setAdapter(adapter);
      }
    }
  }

  public void addFooter(View footer) {
    // MyListView keeps footers itself; otherwise the footer goes into the adapter.
    if (listView instanceof MyListView)
      ((MyListView) listView).addFooterView(footer);
    else
      adapter.addFooterView(footer);
  }

  public void addHeader(View header) {
    if (listView instanceof MyListView)
      ((MyListView) listView).addHeaderView(header);
    else {
      // On the adapter path, the existing header and footer are removed first, so adding a header
      // also drops any footer.
      clearHeaderAndFooter();
      adapter.addHeaderView(header);
    }
  }

  public void stopRefresh() {
    refreshLayout.finishRefresh();
  }

  @Override
  public void onLoadData() {
    fetchData();
  }

  @Override
  public void onLoadingMore() {

  }

  // Called when a refresh is attempted without a network connection
  public void onRefreshFailed() {
  }

  @Override
  public void onRefreshing() {
    // The list is emptied and redrawn before the network check, so it clears whether or not the
    // refresh can proceed.
    data.clear();
    adapter.notifyDataSetChanged();
    if (checkNetWork()) {
      // Online: clears the no-more-data flag, hides the error layout and refetches.
      refreshLayout.resetNoMoreData();
      setErrorShowHide(false);
      fetchData();
    } else {
      // Offline: the refresh ends as failed, and addAll(null) triggers the empty state. The
      // no-network text and image then overwrite it, and onRefreshFailed lets subclasses react.
      refreshLayout.finishRefresh(false);
      addAll(null);
      setErrorTexImage(R.string.state_nonet, R.mipmap.icon_empty_networkanomaly, true);
      onRefreshFailed();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_baselist;
  }

  public abstract void fetchData();

  @LayoutRes
  public abstract int getItemLayoutId();

  public abstract void showEmptyState();

  public abstract void bindItem(org.byteam.superadapter.SuperViewHolder holder, int position, T item);
}
