package com.calvator.car.business.transfer;

import android.os.Bundle;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.user.login.LogInActivity;

import app.fragment.ArgumentFragment;
import app.util.AppUtils;

/**
 * description: 接送机订单详情 (opened by order number)
 */
public class TransferOrderDetailsActivity extends BaseActivity {

    /** set by the cancel and update screens; the details are shown again on restart */
    public static boolean isRefresh = false;

    private String orderNo;
    private TextView orderNoTex;

    public static void startActivity(BaseActivity activity, String orderNo) {
        if (!AppUtils.isLoggedIn()) {
            LogInActivity.startAct(activity);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        activity.startActivity(TransferOrderDetailsActivity.class, bundle);
    }

    public static void startActivityByFragment(ArgumentFragment fragment, String orderNo) {
        if (!AppUtils.isLoggedIn()) {
            LogInActivity.startAct(fragment);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        fragment.startActivity(TransferOrderDetailsActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_order_details;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        isRefresh = false;
        orderNo = getString("orderNo");
        orderNoTex = findViewById(R.id.transfer_order_details_orderno);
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
