/*
 * List fragment that binds a SuperAdapter, built from the item-type description returned by
 * createAdapter, to the YRecyclerView R.id.baselist_recyclerview. The adapter reads data directly,
 * and addAll replaces the list and shows or hides the error layout. onLoadData delegates to the
 * subclass's fetchData, and bindItem receives the view type along with the position.
 */
package app.fragment;

import android.view.View;

import com.calvator.car.R;
import com.calvator.car.view.recycleview.YRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;

public abstract class RecyclerListFragment<T extends Serializable> extends InitFragment {
  /**
   * Handed to the adapter; change it only through addAll or followed by refreshAdapter.
   */
  public List<T> data = new ArrayList<>();
  public YRecyclerView recyclerView;
  public SuperAdapter<T> adapter; 

  private void clearFooter() {
    adapter.removeFooterView();
  }

  private void clearHeader() {
    adapter.removeHeaderView();
  }

  /**
   * Replaces the contents; null or empty input calls showEmptyState and shows the error layout.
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
    recyclerView = findView(R.id.baselist_recyclerview);
    // There is no guard here, so each call builds a new adapter over the same data and rebinds it.
    adapter = new SuperAdapter<T>(self, data, createAdapter()) {
      @Override
      public void onBind(org.byteam.superadapter.SuperViewHolder holder, int viewType, int layoutPosition, T item) {
        bindItem(holder, viewType, layoutPosition, item);

      }

    };
    recyclerView.bindAdapter(adapter);
  }

  public void addFooter(View footer) {
    adapter.addFooterView(footer);
  }

  public void addHeader(View header) {
    // Unlike MultiViewListFragment, existing headers and footers are not cleared first.
    adapter.addHeaderView(header);
  }

  @Override
  public void onLoadData() {
    fetchData();
  }

  public void refreshAdapter() {
    // Safe to call before initRecyclerView; without an adapter, it does nothing.
    if (null != adapter) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_baselist;
  }

  public abstract void fetchData();

  public abstract org.byteam.superadapter.IMulItemViewType<T> createAdapter();

  public abstract void showEmptyState();

  public abstract void bindItem(org.byteam.superadapter.SuperViewHolder holder, int viewType, int position, T item);

}
