package app.carwash.ui;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.callback2.CarAddCallback;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.view.recycleview.YRecyclerView;

import app.ui.state.BaseStateView;

import org.byteam.superadapter.SuperViewHolder;

import display.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;

/**
 * Tab strip whose tabs mirror page sections. The selection follows both taps and scrolling.
 */
public class ServiceTabController
  extends BaseStateView
{
  private SuperAdapter<String> adapter;
  
  private int selectedIndex = 0;
  
  private List<String> tabTitles = new ArrayList();
  
  private YRecyclerView recyclerView;
  
  private CarAddCallback tabSelectListener;
  
  private View detailView;
  
  private View serviceView;
  
  private View descriptionView;
  
  private View reviewView;
  
  private View nearbyView;
  
  private int lastScrollY = 0;
  
  private boolean nearbyEnabled;
  
  private boolean reviewEnabled;
  
  public ServiceTabController(BaseActivity paramActivity, YRecyclerView paramYRecyclerView, View paramView1, View paramView2, View paramView3, View paramView4, View paramView5, boolean paramBoolean1, boolean paramBoolean2)
  {
    super(paramActivity, paramYRecyclerView);
    this.recyclerView = paramYRecyclerView;
    this.detailView = paramView1;
    this.serviceView = paramView2;
    this.descriptionView = paramView3;
    this.reviewView = paramView4;
    this.nearbyView = paramView5;
    this.nearbyEnabled = paramBoolean1;
    this.reviewEnabled = paramBoolean2;
    initAdapter();
  }
  
  /**
   * Static accessors used by the anonymous adapter.
   */
  public static int getSelectedIndex(ServiceTabController paramServiceTabController)
  {
    return paramServiceTabController.selectedIndex;
  }
  
  public static int setSelectedIndex(ServiceTabController paramServiceTabController, int paramInt)
  {
    return paramServiceTabController.selectedIndex = paramInt;
  }
  
  public static CarAddCallback getTabSelectListener(ServiceTabController paramServiceTabController)
  {
    return paramServiceTabController.tabSelectListener;
  }
  
  /**
   * Order is fixed: three base tabs, then review, then nearby. Nearby is therefore index 4 with
   * reviews and 3 without, and onScroll relies on this. The grid column count equals the tab
   * count.
   */
  private void buildTabs()
  {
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
    this.recyclerView.setGridConfig(this.tabTitles.size(), true);
    this.recyclerView.bindAdapter(this.adapter);
  }
  
  private void initAdapter()
  {
    // The adapter must exist before buildTabs binds it.
    this.adapter = new SuperAdapter<String>(this.activity, this.tabTitles, R.layout.item_carwashserver_des)
    {
      private void onTabClick(int paramAnonymousInt, View paramAnonymousView)
      {
        // The listener is told before selectedIndex changes, then all tabs are redrawn.
        if (ServiceTabController.getTabSelectListener(ServiceTabController.this) != null) {
          ServiceTabController.getTabSelectListener(ServiceTabController.this).getOneInt(paramAnonymousInt);
        }
        ServiceTabController.setSelectedIndex(ServiceTabController.this, paramAnonymousInt);
        notifyDataSetChanged();
      }
      
      @Override
      public void onBind(SuperViewHolder paramAnonymousViewHolder, int paramAnonymousInt1, int paramAnonymousInt2, String paramAnonymousString)
      {
        TextView localTextView = paramAnonymousViewHolder.getView(R.id.item_carwashserver_list_name);
        localTextView.setText(paramAnonymousString);
        View localView = paramAnonymousViewHolder.getView(R.id.item_carwashserver_list_view);
        // The selected tab is 18 sp with its indicator shown; the others are 16 sp without it.
        if (ServiceTabController.getSelectedIndex(ServiceTabController.this) == paramAnonymousInt2)
        {
          localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
          localView.setVisibility(View.VISIBLE);
        }
        else
        {
          localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
          localView.setVisibility(View.GONE);
        }
        paramAnonymousViewHolder.setOnClickListener(R.id.item_carwashserver_list_root, paramAnonymousView -> onTabClick(paramAnonymousInt2, paramAnonymousView));
      }
    };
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
  public void onScroll(int paramInt, boolean paramBoolean)
  {
    if (paramInt < 0) {
      paramInt = this.lastScrollY;
    }
    this.lastScrollY = paramInt;
    // Header height is the status bar plus 85 dp. With a 72 px status bar at density 3 that is 72
    // + 255 = 327 px, so a section counts as reached once scrollY >= its top - 327.
    int s = DensityUtil.getStatusBarHeight(this.activity) + DensityUtil.dp2px(85.0F);
    // With paramBoolean true, only the offset is recorded and the selection is left alone.
    if (!paramBoolean)
    {
      // Checked from the lowest section up, so the deepest section reached wins. Above
      // detailView's threshold the selection is unchanged.
      if ((this.nearbyEnabled) && (paramInt >= this.nearbyView.getTop() - s)) {
        this.selectedIndex = (this.reviewEnabled ? 4 : 3);
      } else if ((this.reviewEnabled) && (paramInt >= this.reviewView.getTop() - s)) {
        this.selectedIndex = 3;
      } else if (paramInt >= this.descriptionView.getTop() - s) {
        this.selectedIndex = 2;
      } else if (paramInt >= this.serviceView.getTop() - s) {
        this.selectedIndex = 1;
      } else if (paramInt >= this.detailView.getTop() - s) {
        this.selectedIndex = 0;
      }
      this.adapter.notifyDataSetChanged();
    }
  }
  
  public void setTabSelectListener(CarAddCallback paramCarAddCallback)
  {
    this.tabSelectListener = paramCarAddCallback;
  }
  
  /**
   * Rebuilds the tab list and rebinds the adapter.
   */
  public void setReviewEnabled(boolean paramBoolean)
  {
    this.reviewEnabled = paramBoolean;
    buildTabs();
  }
  
  public void setNearbyEnabled(boolean paramBoolean)
  {
    this.nearbyEnabled = paramBoolean;
    buildTabs();
  }
}
