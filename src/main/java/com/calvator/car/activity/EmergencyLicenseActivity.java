package com.calvator.car.activity;

import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.model.VehicleAuth;

/**
 * The licence check of a vehicle (extra "vehicleNumber"): its plate and whether the cache holds a
 * licence check for it.
 */
public class EmergencyLicenseActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.daze_emergency_license_layout);
    }

    @Override
    protected void loadData() {
        String vehicleNumber = getIntent().getStringExtra("vehicleNumber");
        if (vehicleNumber == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tvVehicleNum)).setText(vehicleNumber);
        VehicleAuth auth = mApplication.dbCache.getVehicleAuthByVehicleNumber(vehicleNumber);
        ((TextView) findViewById(R.id.tvAuthState)).setText(auth != null ? R.string.oldgen_licence_checked
                : R.string.oldgen_licence_unchecked);
    }

    @Override
    protected void setListener() {
    }
}
