/*
 * Order confirmation screen for a roadside rescue that shows the passed data and places the order.
 * initViews reads the data extra and binds it through one of two panel views, chosen by whether a
 * destination is set. It then shows the price line and wires the submit button to a POST of the
 * data. The observed result is an order number; a non-empty one calls the application's
 * closeActivity and opens the pay page for that order.
 */
package com.calvator.car.business.fenvomex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.fenvomex.res.RAH5PayPassData;
import com.calvator.car.config.Config;

import app.fenvomex.RescueConfirmDetailView;
import app.fenvomex.RescueConfirmView;
import app.request.StringRequestViewModel;
import app.util.UrlConfig;

/**
 * description: 道路救援确认 (the service, rescue place, tow-truck destination, car, phone, distance in metres and
 * price); submitting places the roadside order and opens its cashier.
 */
public class RoadsideAssistanceConfirmActivity extends BaseActivity {

    /** set by the pay result screen after a VIP purchase; the price is shown again on restart */
    public static boolean isRefresh = false;

    private RAH5PayPassData data;

    public static void startActivity(BaseActivity activity, RAH5PayPassData data, boolean isFree, String coupon) {
        Intent intent = new Intent(activity, RoadsideAssistanceConfirmActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("isFree", isFree);
        intent.putExtra("coupon", coupon);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_roadside_assistance_confirm;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Cleared on every start, so a flag left from an earlier visit has no effect.
        isRefresh = false;
        setTitle("确认订单");
        setWaitClosed(true);
        data = (RAH5PayPassData) getIntent().getSerializableExtra("data");
        View panel = findViewById(R.id.roadside_confirm_panel);
        // With no data or no destination, the plain view is used and the destination row is
        // hidden; otherwise the detail view shows the extra fields.
        if (data == null || TextUtils.isEmpty(data.getDestination())) {
            findViewById(R.id.roadside_confirm_destination).setVisibility(View.GONE);
            new RescueConfirmView(self, panel).bindData(data);
        } else {
            new RescueConfirmDetailView(self, panel).bindData(data);
        }
        // Without data there is no price line and the submit button gets no listener; a non-empty
        // distance switches to the text that shows distance and amount.
        if (data != null) {
            ((TextView) findViewById(R.id.roadside_confirm_price)).setText(TextUtils.isEmpty(data.getDistance())
                    ? getString(R.string.roadside_confirm_price, data.getAmount())
                    : getString(R.string.roadside_confirm_distance, data.getDistance(), data.getAmount()));
            findViewById(R.id.roadside_confirm_submit).setOnClickListener(v -> getViewModel(StringRequestViewModel.class)
                    .requestPost("/v6_1/driver/roadHelp/createRoadHelpOrder", data));
        }
        // Results of the order POST arrive here as an order number string.
        getViewModel(StringRequestViewModel.class).getResult().observe(this, this::onOrderCreated);
    }

    private void onOrderCreated(String orderNo) {
        // A null or empty result is ignored and the screen stays open for another try.
        if (!TextUtils.isEmpty(orderNo)) {
            CNApplication.getInstance().closeActivity();
            // The pay page URL is built from the roadside order type and the new order number, and
            // the plate number is passed along.
            WebViewActivity.startActivityByPay(self, UrlConfig.buildOrderQuery(Config.OrderType.DLJY, orderNo), data.getPlateNumber());
        }
    }
}
