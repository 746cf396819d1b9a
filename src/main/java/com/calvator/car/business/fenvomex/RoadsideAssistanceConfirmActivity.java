package com.calvator.car.business.fenvomex;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.fenvomex.res.RAH5PayPassData;

/**
 * description: 道路救援确认 (the tow-truck order: start and destination, distance in metres, price)
 */
public class RoadsideAssistanceConfirmActivity extends BaseActivity {

    /** set by the pay result screen after a VIP purchase; the price is shown again on restart */
    public static boolean isRefresh = false;

    public static void startActivity(BaseActivity activity, RAH5PayPassData data, boolean isFree, String coupon) {
        Intent intent = new Intent(activity, RoadsideAssistanceConfirmActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("isFree", isFree);
        intent.putExtra("coupon", coupon);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_roadside_assistance_orders;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        isRefresh = false;
        setTitle("确认订单");
        RAH5PayPassData data = (RAH5PayPassData) getIntent().getSerializableExtra("data");
        TextView text = findViewById(R.id.roadside_orders_text);
        if (data != null) {
            text.setText(data.getCity() + " → " + data.getDesCity() + "  " + data.getDistance() + "米  ¥" + data.getAmount());
        }
    }
}
