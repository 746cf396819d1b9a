package com.calvator.car.business.fenvomex;

import android.os.Bundle;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;

/**
 * description: 道路救援订单 (opened from the order channel filter)
 */
public class RoadsideAssistanceOrdersActivity extends BaseActivity {

    /** set by the pay result screen; the list is shown again on restart */
    public static boolean isRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_roadside_assistance_orders;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        isRefresh = false;
        setTitle("道路救援订单");
    }
}
