package com.calvator.car.business.fenvomex;

import android.os.Bundle;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.order.fragment.MyAidOderFragment;

import app.util.FragmentUtils;

/**
 * description: 道路救援订单 (opened from the order channel filter): the user's roadside orders, listed by
 * MyAidOderFragment
 */
public class RoadsideAssistanceOrdersActivity extends BaseActivity {

    /** set by the pay result screen; the list is shown again on restart */
    public static boolean isRefresh = false;

    private MyAidOderFragment ordersFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_roadside_assistance_orders;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        isRefresh = false;
        setTitle("道路救援订单");
        ordersFragment = new MyAidOderFragment("v6_1/driver/roadHelp/myRoadHelps");
        ordersFragment.setUserVisibleHint(true);
        FragmentUtils.addFragment(getSupportFragmentManager(), ordersFragment, R.id.roadside_orders_layout);
        FragmentUtils.showFragment(ordersFragment);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (isRefresh) {
            ordersFragment.refresh();
            isRefresh = false;
        }
    }
}
