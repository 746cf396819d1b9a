package com.calvator.car.business.violation.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;

/**
 * description: 违章代缴下单确认 (extras: the selected violations as JSON, the plate number, the rule text)
 */
public class ViolationOrderConfirmationActivity extends BaseActivity {

    /** set by the pay result screen; the screen is shown again on restart */
    public static boolean isRefresh = false;

    private String peccancyJson;
    private String plateNumber;
    private String ruleContent;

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

    @Override
    public int getLayoutId() {
        return R.layout.activity_violation_order_confirmation;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        isRefresh = false;
        peccancyJson = getString("ARG_0");
        plateNumber = getString("ARG_1");
        ruleContent = getString("ARG_2");
        ((TextView) findViewById(R.id.violation_confirmation_plate)).setText(plateNumber);
        ((TextView) findViewById(R.id.violation_confirmation_rule)).setText(ruleContent);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (isRefresh) {
            isRefresh = false;
        }
    }
}
