/*
 * Shows a row of two or three tab labels in a horizontal recycler and keeps one of them marked as
 * selected. The selected tab gets 18sp text and a visible indicator view; the others get 16sp and
 * a hidden indicator. The selection changes in two ways: a tap reports the position to the
 * listener, and onScroll picks a tab from the scroll offset compared with the tops of serviceView
 * and bottomView. onScroll also slides the strip down with a translation until topView scrolls up
 * under the header, then keeps it pinned there.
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

public class ServiceDescriptionView extends BaseStateView {

    private SuperAdapter<String> tabAdapter;

    /**
     * Position of the highlighted tab; onBind reads it, and both clicks and onScroll write it.
     */
    private int selectedIndex = 0;
    /**
     * Last non-negative scroll offset, reused when onScroll gets a negative value.
     */
    private int scrollPosition = 0;
    private YRecyclerView tabRecycler;
    private View topView;

    private View bottomView;

    private View serviceView;
    private boolean hideStoreReview;
    private IntCallback listener;
    public ServiceDescriptionView(BaseActivity activity, YRecyclerView viewById, View topView, View bottomView, View serviceView) {
        super(activity, viewById);
        tabRecycler=viewById;
        this.topView=topView;
        this.serviceView=serviceView;
        this.bottomView=bottomView;
        initTabs();
    }

    /**
     * Builds a new label list and adapter on every call and binds it to the recycler.
     * hideStoreReview is still false when the constructor runs, so the first build always has
     * three tabs.
     */
    private void initTabs() {
        List<String> tabs = new ArrayList<>();
        tabs.add("服务详情");
        tabs.add("使用说明");
        if (!hideStoreReview) {
            tabs.add("门店评价");
        }
        tabAdapter = new SuperAdapter<String>(activity, tabs, R.layout.item_carwashserver_des) {
            @Override
            public void onBind(SuperViewHolder viewHolder, int viewType, int pos, String item) {
                View root = viewHolder.getView(R.id.item_carwashserver_list_root);
                TextView tabNameTxv = viewHolder.getView(R.id.item_carwashserver_list_name);
                tabNameTxv.setText(item);
                View tabView = viewHolder.getView(R.id.item_carwashserver_list_view);
                // Each item is rebound after notifyDataSetChanged, so the size and indicator
                // follow selectedIndex.
                if (selectedIndex == pos) {
                    tabNameTxv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    tabView.setVisibility(View.VISIBLE);
                } else {
                    tabNameTxv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tabView.setVisibility(View.GONE);
                }
                root.setOnClickListener(v -> onTabClicked(pos, v));
            }

            private void onTabClicked(int position, View view) {
                if (listener != null) {
                    // The listener is told about the tap before selectedIndex changes and the tabs
                    // are redrawn.
                    listener.getOneInt(hideStoreReview?position==2?2:position:position);
                }
                selectedIndex = position;
                notifyDataSetChanged();
            }
        };

        tabRecycler.configure();
        tabRecycler.setOrientation(true);
        tabRecycler.bindAdapter(tabAdapter);
    }

    public void onScroll(int scrollPosition, boolean onLoading) {
        // A negative offset means "keep the previous one", so the strip can be repositioned
        // without a new scroll value.
        if (scrollPosition < 0) {
            scrollPosition = this.scrollPosition;
        }
        this.scrollPosition = scrollPosition;
        int height = DensityUtil.dp2px(50) + DensityUtil.getStatusBarHeight(activity);
        tabRecycler.setVisibility(View.VISIBLE);
        // Example in px: topView top 600, header height 200 and scroll 100 give a translation of
        // 300. From scroll 400 onward it stays at 0, pinned below the header.
        float translationY = Math.max(topView.getTop() - scrollPosition - height, 0);
        tabRecycler.setTranslationY(translationY);
        // While loading, only the position is updated and the highlighted tab stays as it was.
        if (!onLoading) {
            // The store review check runs first, so it wins once both thresholds are passed. Its
            // threshold is 45dp above bottomView, while the usage tab uses 50dp above serviceView.
            if (!hideStoreReview && scrollPosition >= bottomView.getTop()
                    - height
                    - DensityUtil.dp2px(45)) {
                selectedIndex = 2;
            } else if (scrollPosition >= serviceView.getTop()
                    - height
                    - DensityUtil.dp2px(50)) {
                selectedIndex = 1;
            } else {
                selectedIndex = 0;
            }
            tabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the tabs so the store review label is added or dropped.
     */
    public void setHideStoreReview(boolean hideStoreReview) {
        this.hideStoreReview = hideStoreReview;
        initTabs();
    }

    public void setListener(IntCallback listener) {
        this.listener=listener;
    }

    @Override
    public void initView() {

    }
}
