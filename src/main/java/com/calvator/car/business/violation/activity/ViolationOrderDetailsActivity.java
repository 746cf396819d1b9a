package com.calvator.car.business.violation.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;

/**
 * description: 违章代缴订单详情 (opened by order number)
 */
public class ViolationOrderDetailsActivity extends BaseActivity {

    /** set by screens that changed the order; the details are shown again on restart */
    public static boolean isRefresh = false;

    private String orderNo;
    private TextView orderNoTex;

    public static void startActivity(BaseActivity activity, String orderNo) {
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        activity.startActivity(ViolationOrderDetailsActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_violation_order_details;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        isRefresh = false;
        orderNo = getString("orderNo");
        orderNoTex = findViewById(R.id.violation_order_details_orderno);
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
