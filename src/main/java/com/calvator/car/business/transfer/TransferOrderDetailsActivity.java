package com.calvator.car.business.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.transfer.res.TransferOrderInfo;
import com.calvator.car.business.user.login.LogInActivity;

import app.fragment.ArgumentFragment;
import app.util.AppUtils;

/**
 * description: 接送机订单详情 (opened by order number, from the trip list with the order: an open order
 * (state 0 unpaid, 1 paid) can be changed or cancelled, a refunded one (3 applied, 4 refunded) shows its refund)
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
        startActivityByFragment(fragment, orderNo, null);
    }

    public static void startActivityByFragment(ArgumentFragment fragment, String orderNo, TransferOrderInfo order) {
        if (!AppUtils.isLoggedIn()) {
            LogInActivity.startAct(fragment);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putSerializable("order", order);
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
        TransferOrderInfo order = (TransferOrderInfo) getSerializable("order");
        String state = order == null ? "" : order.getState();
        if ("0".equals(state) || "1".equals(state)) {
            show(R.id.transfer_order_details_modify, v -> TransferUpdateOrderActivity.startActivity(self, order));
            show(R.id.transfer_order_details_cancel, v -> TransferCancelOrderActivity.startActivity(self, order));
        } else if ("3".equals(state) || "4".equals(state)) {
            show(R.id.transfer_order_details_refund, v -> startActivity(new Intent(self, TransferRefundDetailsActivity.class).putExtra("orderNo", orderNo)));
        }
    }

    private void show(int id, View.OnClickListener click) {
        findViewById(id).setVisibility(View.VISIBLE);
        findViewById(id).setOnClickListener(click);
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
