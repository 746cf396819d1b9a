package com.calvator.car.business.fenvomex;

import android.os.Bundle;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;

/**
 * description: 道路救援订单详情 (started with the "orderNo" extra)
 */
public class RoadsideAssistanceOrderDetailsActivity extends BaseActivity {

    /** set by the pay result screen; the details are shown again on restart */
    public static boolean isRefresh = false;

    private String orderNo;
    private TextView orderNoTex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_roadside_assistance_order_details;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        isRefresh = false;
        orderNo = getString("orderNo");
        orderNoTex = findViewById(R.id.roadside_order_details_orderno);
        showOrder();
    }

    private void showOrder() {
        orderNoTex.setText(orderNo);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (isRefresh) {
            showOrder();
            isRefresh = false;
        }
    }
}
