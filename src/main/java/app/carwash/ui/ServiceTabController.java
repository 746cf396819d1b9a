/*
 * Shows a row of section tabs for a store page and keeps the highlighted tab in step with the
 * page. A tab click reports its position to tabSelectListener and moves the highlight. onScroll
 * instead picks the tab from how far the page has scrolled past each section view. The tab list is
 * rebuilt whenever the review or nearby flag changes. The indices used by onScroll assume the
 * fixed order: detail, service, description, then review and nearby when enabled.
 */
package app.carwash.ui;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.callback2.IntCallback;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.view.recycleview.YRecyclerView;

import app.ui.state.BaseStateView;

import org.byteam.superadapter.SuperViewHolder;

import display.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;

public class ServiceTabController
  extends BaseStateView
{
  private SuperAdapter<String> adapter;
  
  /**
   * Position in tabTitles of the highlighted tab; onBind compares each row against it.
   */
  private int selectedIndex = 0;
  
  /**
   * The adapter is built over this same list object, so buildTabs clears and refills it instead of
   * replacing it.
   */
  private List<String> tabTitles = new ArrayList();
  
  private YRecyclerView recyclerView;
  
  private IntCallback tabSelectListener;
  
  private View detailView;
  
  private View serviceView;
  
  private View descriptionView;
  
  private View reviewView;
  
  private View nearbyView;
  
  /**
   * The last non-negative offset given to onScroll, reused when a negative offset arrives.
   */
  private int lastScrollY = 0;
  
  private boolean nearbyEnabled;
  
  private boolean reviewEnabled;
  
  public ServiceTabController(BaseActivity activity, YRecyclerView recyclerView, View detailView, View serviceView, View descriptionView, View reviewView, View nearbyView, boolean nearbyEnabled, boolean reviewEnabled)
  {
    super(activity, recyclerView);
    this.recyclerView = recyclerView;
    this.detailView = detailView;
    this.serviceView = serviceView;
    this.descriptionView = descriptionView;
    this.reviewView = reviewView;
    this.nearbyView = nearbyView;
    this.nearbyEnabled = nearbyEnabled;
    this.reviewEnabled = reviewEnabled;
    initAdapter();
  }
  
  /**
   * These static accessors let the anonymous adapter read and write the controller's private
   * state.
   */
  public static int getSelectedIndex(ServiceTabController controller)
  {
    return controller.selectedIndex;
  }
  
  public static int setSelectedIndex(ServiceTabController controller, int index)
  {
    return controller.selectedIndex = index;
  }
  
  public static IntCallback getTabSelectListener(ServiceTabController controller)
  {
    return controller.tabSelectListener;
  }
  
  private void buildTabs()
  {
    // The first three tabs are always present; review and nearby are added in that order, giving
    // 3, 4 or 5 tabs.
    this.tabTitles.clear();
    this.tabTitles.add("详情");
    this.tabTitles.add("服务");
    this.tabTitles.add("说明");
    if (this.reviewEnabled) {
      this.tabTitles.add("评价");
    }
    if (this.nearbyEnabled) {
      this.tabTitles.add("附近");
    }
    // Passes the tab count to the grid config before binding the adapter again over the refilled
    // list.
    this.recyclerView.setGridConfig(this.tabTitles.size(), true);
    this.recyclerView.bindAdapter(this.adapter);
  }
  
  private void initAdapter()
  {
    this.adapter = new SuperAdapter<String>(this.activity, this.tabTitles, R.layout.item_carwashserver_des)
    {
      private void onTabClick(int position, View v)
      {
        // The listener hears the position before the highlight moves; with no listener set, the
        // click still changes the highlight.
        if (ServiceTabController.getTabSelectListener(ServiceTabController.this) != null) {
          ServiceTabController.getTabSelectListener(ServiceTabController.this).getOneInt(position);
        }
        ServiceTabController.setSelectedIndex(ServiceTabController.this, position);
        // Every row is rebound so that the old tab loses its 18sp size and indicator.
        notifyDataSetChanged();
      }
      
      @Override
      public void onBind(SuperViewHolder holder, int viewType, int position, String title)
      {
        TextView titleText = holder.getView(R.id.item_carwashserver_list_name);
        titleText.setText(title);
        View indicator = holder.getView(R.id.item_carwashserver_list_view);
        if (ServiceTabController.getSelectedIndex(ServiceTabController.this) == position)
        {
          titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
          indicator.setVisibility(View.VISIBLE);
        }
        else
        {
          titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
          indicator.setVisibility(View.GONE);
        }
        holder.setOnClickListener(R.id.item_carwashserver_list_root, v -> onTabClick(position, v));
      }
    };
    // configure runs before buildTabs, which is what binds the adapter to the list.
    this.recyclerView.configure();
    buildTabs();
  }
  
  @Override
  public void initView() {}
  
  public boolean isReviewEnabled()
  {
    return this.reviewEnabled;
  }
  
  public boolean isNearbyEnabled()
  {
    return this.nearbyEnabled;
  }
  
  // Selects the tab whose section has scrolled up to the header; a negative offset reuses the last one.
  public void onScroll(int scrollY, boolean keepSelection)
  {
    if (scrollY < 0) {
      scrollY = this.lastScrollY;
    }
    this.lastScrollY = scrollY;
    // Example: a 72 px status bar plus 85dp at density 3 (255 px) gives 327 px, so a section
    // counts as reached once scrollY is at least its top minus 327.
    int headerHeight = DensityUtil.getStatusBarHeight(this.activity) + DensityUtil.dp2px(85.0F);
    // With keepSelection true, only the offset is recorded and the selection is left alone.
    if (!keepSelection)
    {
      // Sections are tested from the bottom up, so the deepest section reached wins. Nearby is
      // index 4 when review is present and 3 when it is not. If no threshold is met, selectedIndex
      // keeps its old value.
      if ((this.nearbyEnabled) && (scrollY >= this.nearbyView.getTop() - headerHeight)) {
        this.selectedIndex = (this.reviewEnabled ? 4 : 3);
      } else if ((this.reviewEnabled) && (scrollY >= this.reviewView.getTop() - headerHeight)) {
        this.selectedIndex = 3;
      } else if (scrollY >= this.descriptionView.getTop() - headerHeight) {
        this.selectedIndex = 2;
      } else if (scrollY >= this.serviceView.getTop() - headerHeight) {
        this.selectedIndex = 1;
      } else if (scrollY >= this.detailView.getTop() - headerHeight) {
        this.selectedIndex = 0;
      }
      this.adapter.notifyDataSetChanged();
    }
  }
  
  public void setTabSelectListener(IntCallback listener)
  {
    this.tabSelectListener = listener;
  }
  
  /**
   * Both setters rebuild the tabs at once; selectedIndex is left as it is.
   */
  public void setReviewEnabled(boolean enabled)
  {
    this.reviewEnabled = enabled;
    buildTabs();
  }
  
  public void setNearbyEnabled(boolean enabled)
  {
    this.nearbyEnabled = enabled;
    buildTabs();
  }
}
