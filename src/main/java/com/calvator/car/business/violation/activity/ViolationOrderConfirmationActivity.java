/*
 * initViews reads the three extras, parses the violation JSON into peccancies and calls showPrice.
 * showPrice uses showRecords to rebuild the rows and get the fine and fee sums, then shows them
 * and their total. Submitting collects the violation ids and posts a create request through
 * SubstituteOrderViewModel; observe routes the result to onOrderCreated, which opens the cashier
 * page for the returned order number. showRecords is static and package-visible, so
 * ViolationOrderDetailsActivity draws its rows the same way.
 */
package com.calvator.car.business.violation.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.violation.entity.req.SubstituteOrderReq;
import com.calvator.car.business.violation.entity.res.PeccancyQueryRes;
import com.calvator.car.business.violation.entity.res.SubstituteOrderRes;
import com.calvator.car.config.Config;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.DecimalUtils;
import app.util.UrlConfig;
import peccancy.ViolationViewModels.SubstituteOrderViewModel;

/**
 * description: 违章代缴下单确认 (extras: the selected violations as JSON, the plate number, the rule text):
 * the violations with their fines and the service fee; submitting places the proxy order and opens
 * its cashier.
 */
public class ViolationOrderConfirmationActivity extends BaseMVVMActivity {

    /** set by the pay result screen; the screen is shown again on restart */
    public static boolean isRefresh = false;

    private String peccancyJson;
    private String plateNumber;
    private String ruleContent;
    /**
     * Parsed from peccancyJson in initViews; showPrice and submitOrder both read it.
     */
    private List<PeccancyQueryRes.PeccancyDetailsBean> peccancies;

    public static void startActivity(BaseActivity activity, String peccancyJson, String plateNumber, String ruleContent) {
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ARG_0", peccancyJson);
        bundle.putString("ARG_1", plateNumber);
        bundle.putString("ARG_2", ruleContent);
        activity.startActivity(ViolationOrderConfirmationActivity.class, bundle);
    }

    /**
     * One line per violation (time, place, reason, fine, points) in {@code list}; returns the fines
     * and the service fees added up.
     */
    static double[] showRecords(LinearLayout list, List<PeccancyQueryRes.PeccancyDetailsBean> records) {
        // Old rows are removed first, so a repeat call from onRestart does not add the list twice.
        list.removeAllViews();
        // sums[0] collects the fines and sums[1] the service fees, both starting at 0.
        double[] sums = new double[2];
        // A null list counts as empty, giving no rows and both sums 0.
        for (PeccancyQueryRes.PeccancyDetailsBean item : records != null ? records : new ArrayList<PeccancyQueryRes.PeccancyDetailsBean>()) {
            TextView row = new TextView(list.getContext());
            // setPadding takes pixels, not dp.
            row.setPadding(0, 12, 0, 12);
            row.setTextColor(0xFF333333);
            row.setText(list.getContext().getString(R.string.violation_record, item.getPeccancyTime(), item.getAddress(),
                    item.getReason(), AppUtils.formatNumber(item.getFine()), AppUtils.formatNumber(item.getDeduction())));
            list.addView(row);
            // The running total goes in as text, for example 0.0 + "" is "0.0", together with the
            // item's fine string; the result becomes the new total.
            sums[0] = DecimalUtils.addDecimal(sums[0] + "", item.getFine());
            // Service fees are kept per violation and summed the same way.
            sums[1] = DecimalUtils.addDecimal(sums[1] + "", item.getServiceFee());
        }
        return sums;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_violation_order_confirmation;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The flag is static, so it is cleared here to keep a value set for an earlier screen from
        // causing a redraw.
        isRefresh = false;
        setTitle(R.string.violation_confirmation_title);
        setWaitClosed(true);
        peccancyJson = getString("ARG_0");
        plateNumber = getString("ARG_1");
        ruleContent = getString("ARG_2");
        // The anonymous TypeToken subclass keeps the generic List element type, which a plain
        // class literal would lose to erasure.
        peccancies = AppUtils.fromJsonWithType(peccancyJson, new TypeToken<List<PeccancyQueryRes.PeccancyDetailsBean>>() {
        }.getType());
        ((TextView) findViewById(R.id.violation_confirmation_plate)).setText(plateNumber);
        ((TextView) findViewById(R.id.violation_confirmation_rule)).setText(ruleContent);
        findViewById(R.id.violation_confirmation_submit).setOnClickListener(v -> submitOrder());
        showPrice();
    }

    private void showPrice() {
        double[] sums = showRecords(findViewById(R.id.violation_confirmation_list), peccancies);
        ((TextView) findViewById(R.id.violation_confirmation_fines)).setText(getString(R.string.violation_fines, AppUtils.formatNumber(sums[0] + "")));
        ((TextView) findViewById(R.id.violation_confirmation_fee)).setText(getString(R.string.violation_service_fee, AppUtils.formatNumber(sums[1] + "")));
        ((TextView) findViewById(R.id.violation_confirmation_total)).setText(getString(R.string.violation_total,
                AppUtils.formatNumber(DecimalUtils.addDecimal(sums[0] + "", sums[1] + "") + "")));
    }

    private void submitOrder() {
        List<String> ids = new ArrayList<>();
        // Ids keep list order; a null list still posts a request, with no ids.
        for (PeccancyQueryRes.PeccancyDetailsBean item : peccancies != null ? peccancies : new ArrayList<PeccancyQueryRes.PeccancyDetailsBean>()) {
            ids.add(item.getId());
        }
        getViewModel(SubstituteOrderViewModel.class).requestPostWithClass("/v6_3/peccancy/order/substitute/create",
                new SubstituteOrderReq(plateNumber, ids), SubstituteOrderRes.class);
    }

    @Override
    public void observe() {
        getViewModel(SubstituteOrderViewModel.class).getResult().observe(this, this::onOrderCreated);
    }

    private void onOrderCreated(SubstituteOrderRes res) {
        // A null result leaves the screen as it is, so the user can submit again.
        if (res != null) {
            CNApplication.getInstance().closeActivity();
            WebViewActivity.startActivityByPay(self, UrlConfig.buildOrderQuery(Config.OrderType.WZDJ, res.getOrderNo()), plateNumber);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (isRefresh) {
            // Redraws from the list already parsed, without a new request, then clears the flag so
            // the next restart skips this.
            showPrice();
            isRefresh = false;
        }
    }
}
