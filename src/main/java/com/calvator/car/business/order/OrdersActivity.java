/*
 * Hosts a five-tab order list screen: a ViewPager holds one OrderListFragment per order status,
 * each given its own endpoint, and a MagicIndicator tab strip is bound to the pager. initViews
 * reads the requested type, builds the pages, sends a jump-config request and a notice request,
 * then selects the tab matching the type. Activity results, new intents and restarts are all
 * passed to whichever fragment is visible, so the order of the fragments list must match the pager
 * positions and the R.array.orders titles.
 */
package com.calvator.car.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.business.order.dialog.ClassifyPopup;
import com.calvator.car.business.order.res.OrderJumpRes;
import com.lxj.xpopup.core.BasePopupView;
import com.umeng.analytics.MobclickAgent;

import app.carwash.status.NoticeBarHolder;

import app.fragment.ArgumentFragment;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.lxj.xpopup.interfaces.SimpleCallback;

import app.list.TitledFragmentAdapter;

import order.list.OrderListFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import viewmodel.ShopViewModelHolder.ShopViewModel;

import ui.tabs.TabTitleAdapter;

public class OrdersActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Type codes "0" to "4" map to pager positions 0 to 4 in initViews; for example WAITPAY "1"
     * opens the second tab.
     */
    public static final String ALL = "0";
    public static final String WAITPAY = "1";
    public static final String BEUSABLE = "2";
    public static final String COMMENT = "3";
    public static final String REFUNDCANCEL = "4";
    private List<Fragment> fragments;
    private View mBack;
    private RadioButton mSelect;
    private ClassifyPopup mClassifyPopup;
    private LinearLayout mOrdersCheckLayout;
    //订单显示类型 全部、待付款、可使用、待评价、退款/取消
    private String mType = ALL;
    private int checkIndex = 0;
    private TitledFragmentAdapter pagerAdapter;
    public ViewPager viewPager;
    private MagicIndicator tabLayout;

    /**
     * When both arguments are given, the launch goes through the fragment; when both are null,
     * nothing is started. The type is stored under "ARG_1", which initViews reads only if the
     * "intent" value is empty.
     */
    public static void startAct(BaseActivity act, ArgumentFragment fragment, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("ARG_1", type);
        if (fragment != null) {
            fragment.startActivity(OrdersActivity.class, bundle);
        } else if (act != null) {
            act.startActivity(OrdersActivity.class, bundle);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_orders;
    }

    private NoticeBarHolder mNoticeViewUtil;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Clearing the shared flag here stops a request left over from before this screen opened
        // from causing a reload on the first restart.
        isRefresh = false;
        // The "intent" value wins; otherwise "ARG_1" is used, defaulting to "0", which is ALL.
        mType = getString("intent");
        if (TextUtils.isEmpty(mType)) {
            mType = getString("ARG_1", "0");
        }
        mBack = findViewById(R.id.back_layouts);
        mBack.setOnClickListener(this);
        mSelect = findViewById(R.id.select);
        mOrdersCheckLayout = findViewById(R.id.orders_check_layout);
        mOrdersCheckLayout.setOnClickListener(this);
        mClassifyPopup = new ClassifyPopup(this);
        ShopViewModel vm = getViewModel(ShopViewModel.class);
        vm.requestWithHeader("v6_3/personalCenter/getOrderJump", new BaseHttpReq(), OrderJumpRes[].class);

        // The order of these adds fixes pager positions 0 to 4 and must line up with the
        // R.array.orders titles and the type codes. The second argument runs "1" to "5", one more
        // than the page index.
        fragments = new ArrayList<>();
        fragments.add(new OrderListFragment("v6_3/personalCenter/getOrderList", "1"));
        fragments.add(new OrderListFragment("v6_1/personalCenter/getNoPayOrder", "2"));
        fragments.add(new OrderListFragment("v6_1/personalCenter/getPayWashOrder", "3"));
        fragments.add(new OrderListFragment("v6_1/personalCenter/getNoEvaOrder", "4"));
        fragments.add(new OrderListFragment("v6_1/personalCenter/getDrawBackOrder", "5"));

        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), self.getResources().getStringArray(R.array.orders), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side alive, so opening on page 0 retains pages 0 to 3
        // while page 4 is built when reached.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = findViewById(R.id.slidingTabs);
        mNoticeViewUtil = new NoticeBarHolder(self, findViewById(R.id.orders_msg));
        mNoticeViewUtil.requestNotice("DDLB21");

        CommonNavigator navigator = new CommonNavigator(this);
        TabTitleAdapter tabTitleAdapter = new TabTitleAdapter(Arrays.asList(self.getResources().getStringArray(R.array.orders)), viewPager);
        navigator.setAdapter(tabTitleAdapter);
        tabLayout.setNavigator(navigator);
        ViewPagerHelper.bind(tabLayout, viewPager);

        // An unknown type matches no branch and leaves the pager on position 0. Only WAITPAY and
        // COMMENT send an analytics event.
        if (TextUtils.isEmpty(mType) || mType.equals(OrdersActivity.ALL)) {
            viewPager.setCurrentItem(0);
        } else if (mType.equals(OrdersActivity.WAITPAY)) {
            MobclickAgent.onEvent(self, "order_list_all_pay");
            viewPager.setCurrentItem(1);
            //未支付订单
        } else if (mType.equals(OrdersActivity.BEUSABLE)) {
            viewPager.setCurrentItem(2);
        } else if (mType.equals(OrdersActivity.COMMENT)) {
            MobclickAgent.onEvent(self, "order_list_all_evaluate");
            viewPager.setCurrentItem(3);
            //退款/取消订单
        } else if (mType.equals(OrdersActivity.REFUNDCANCEL)) {
            viewPager.setCurrentItem(4);
        }
        // This is the tab the screen opened on. onActivityResult forwards results to the
        // currently visible fragment.
        checkIndex = viewPager.getCurrentItem();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the visible page gets the result; it relies on the list index equalling the pager
        // position.
        fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_layouts) {
            onBackPressed();
        } else if (i == R.id.orders_check_layout) {
            // The callbacks keep mSelect checked only while the popup is showing. Returning false
            // from onBackPressed leaves the back press unconsumed by this callback.
            mClassifyPopup.show(mOrdersCheckLayout, new SimpleCallback() {
                @Override
                public void onShow(BasePopupView popupView) {
                    mSelect.setChecked(true);
                }

                @Override
                public boolean onBackPressed(BasePopupView popupView) {
                    mSelect.setChecked(false);
                    return false;
                }

                @Override
                public void onDismiss(BasePopupView popupView) {
                    mSelect.setChecked(false);
                }
            });
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The null check covers a new intent arriving before initViews has built the list. The
        // cast holds because every page added in initViews is an OrderListFragment.
        if (fragments != null) {
            ((OrderListFragment) fragments.get(viewPager.getCurrentItem())).retryOrderClick();
        }
    }

    /**
     * Being static, the flag is shared by every instance of this screen; setting it true makes the
     * next onRestart reload the visible list once.
     */
    public static boolean isRefresh = false;

    @Override
    public void onRestart() {
        super.onRestart();
        if (isRefresh) {
            isRefresh = false;
            // The flag is already cleared before these guards, so a reload skipped here is
            // dropped, not deferred. With five pages, a current item of 5 or more would fail the
            // size check and return.
            if (fragments == null || viewPager == null) {
                return;
            }
            if (fragments.size() <= viewPager.getCurrentItem()) {
                return;
            }
            OrderListFragment orderListFragment = (OrderListFragment) fragments.get(viewPager.getCurrentItem());
            if (orderListFragment != null) {
                orderListFragment.lazyLoadData();
            }
        }
    }
}
