/*
 * initViews reads the order number, shows it and posts a detail request; observe passes each
 * response to bindOrder. bindOrder fills the plate, state, rows, amounts and time and sets up one
 * action button. Rows come from ViolationOrderConfirmationActivity.showRecords, but the totals
 * shown are the order's own fields. onRestart posts the request again when isRefresh is set.
 */
package com.calvator.car.business.violation.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.violation.entity.req.PeccancyTicketDetailReq;
import com.calvator.car.business.violation.entity.res.SubstituteOrderRes;
import com.calvator.car.config.Config;
import com.calvator.car.config.orderstate.Violation;

import app.util.AppUtils;
import app.util.UrlConfig;
import peccancy.ViolationViewModels.SubstituteOrderViewModel;

/**
 * description: 违章代缴订单详情 (opened by order number): its violations, fines, service fee and state; an
 * unpaid order goes to its cashier, a paid one waiting for material to the material page.
 */
public class ViolationOrderDetailsActivity extends BaseMVVMActivity {

    /** set by screens that changed the order; the details are shown again on restart */
    public static boolean isRefresh = false;

    private String orderNo;
    /**
     * Kept as a field because showOrder writes it again on each reload.
     */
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
        // Cleared on create, since the static flag may still hold a value from an earlier screen.
        isRefresh = false;
        setTitle(R.string.violation_order_details_title);
        orderNo = getString("orderNo");
        orderNoTex = findViewById(R.id.violation_order_details_orderno);
        showOrder();
    }

    private void showOrder() {
        // The number comes from the extra and is shown before the response arrives.
        orderNoTex.setText(getString(R.string.violation_order_no, orderNo));
        getViewModel(SubstituteOrderViewModel.class).requestPostWithClass("/v6_3/peccancy/order/substitute/detail",
                new PeccancyTicketDetailReq(orderNo), SubstituteOrderRes.class);
    }

    @Override
    public void observe() {
        getViewModel(SubstituteOrderViewModel.class).getResult().observe(this, this::bindOrder);
    }

    private void bindOrder(SubstituteOrderRes order) {
        // A null response keeps whatever was shown before.
        if (order == null) {
            return;
        }
        ((TextView) findViewById(R.id.violation_order_details_plate)).setText(order.getPlateNumber());
        ((TextView) findViewById(R.id.violation_order_details_state)).setText(order.getStateDesc());
        // The sums that showRecords returns are not used here.
        ViolationOrderConfirmationActivity.showRecords(findViewById(R.id.violation_order_details_list), order.getPeccancyDetails());
        ((TextView) findViewById(R.id.violation_order_details_fines)).setText(getString(R.string.violation_fines, AppUtils.formatNumber(order.getFineTotal())));
        ((TextView) findViewById(R.id.violation_order_details_fee)).setText(getString(R.string.violation_service_fee, AppUtils.formatNumber(order.getServiceFee())));
        ((TextView) findViewById(R.id.violation_order_details_total)).setText(getString(R.string.violation_total, AppUtils.formatNumber(order.getAmount())));
        ((TextView) findViewById(R.id.violation_order_details_time)).setText(getString(R.string.violation_order_time, order.getCreateTime()));
        TextView action = findViewById(R.id.violation_order_details_btn);
        // State "1" is the only value taken as unpaid.
        boolean unpaid = TextUtils.equals("1", order.getState());
        // Material is needed when the state maps to OrderState.DATAAdd.
        boolean material = Violation.OrderState.findNameByValue(order.getState()) == Violation.OrderState.DATAAdd;
        // In every other state the button is hidden.
        action.setVisibility(unpaid || material ? View.VISIBLE : View.GONE);
        // Any state that is not unpaid gets the material label, which is visible only in the
        // material state.
        action.setText(unpaid ? R.string.violation_pay : R.string.violation_add_material);
        action.setOnClickListener(v -> {
            if (unpaid) {
                // Pays by the orderNo from the extras, with the plate from the response.
                WebViewActivity.startActivityByPay(self, UrlConfig.buildOrderQuery(Config.OrderType.WZDJ, orderNo), order.getPlateNumber());
            } else {
                // Reached only in the material state, since the button is hidden otherwise.
                ViolationAddMaterialActivity.startActivity(self, order.getPlateNumber(), orderNo);
            }
        });
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (isRefresh) {
            // Unlike the confirmation screen, a refresh fetches the order again from the server.
            showOrder();
            isRefresh = false;
        }
    }
}
