/*
 * Carries the order number from startActivity to initViews under the "orderNo" key and hands it to
 * ViolationOrderDetailsActivity.
 */
package com.calvator.car.business.violation.activity;

import android.os.Bundle;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;

/**
 * description: 补充资料提交成功 (shown after ViolationAddMaterialActivity uploaded the materials);
 * the button opens the order's details.
 */
public class ViolationAddMaterialsSuccessfulActivity extends BaseActivity {

    private String orderNo;

    public static void startActivity(BaseActivity activity, String orderNo) {
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        activity.startActivity(ViolationAddMaterialsSuccessfulActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_violation_add_materials_successful;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Read once here; the tap handler uses this field, not the extras.
        orderNo = getString("orderNo");
        findViewById(R.id.violation_add_materials_order_btn).setOnClickListener(v -> {
            ViolationOrderDetailsActivity.startActivity(self, orderNo);
            // Finishing after the start removes this screen from the back stack, so going back
            // from the details skips it.
            finish();
        });
    }
}
