/*
 * Lets the user change the note and phone of a vehicle passed in the intent. On the save tap it
 * writes the changed object to the local cache and tells other screens through a local broadcast.
 * initView binds the two fields that loadData fills and onNoFastClick reads back, and loadData
 * sets the vehicle that the click handler changes, so the hooks must run in that order.
 */
package com.calvator.car.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvator.car.R;
import com.calvator.car.model.UserVehicle;
import com.calvator.car.util.ClickUtils;

/**
 * A vehicle of the list (extra "vehicle"): its plate, and the note and contact phone the user
 * keeps with it, saved to the local cache; RESULT_OK after saving.
 */
public class VehicleEditActivity extends BaseActivity implements ClickUtils.NoFastClickListener {

    private UserVehicle vehicle;
    private EditText etDescr;
    private EditText etPhone;

    @Override
    protected void initView() {
        setContentView(R.layout.daze_vehicle_edit_layout);
        etDescr = (EditText) findViewById(R.id.etDescr);
        etPhone = (EditText) findViewById(R.id.etPhone);
    }

    @Override
    protected void loadData() {
        vehicle = (UserVehicle) getIntent().getSerializableExtra("vehicle");
        if (vehicle == null) {
            // Without a vehicle the screen closes before any field is filled; the save handler
            // relies on vehicle being set.
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tvVehicleNum)).setText(vehicle.getVehicleNum());
        etDescr.setText(vehicle.getDescr());
        etPhone.setText(vehicle.getPhone());
    }

    @Override
    protected void setListener() {
        ClickUtils.setNoFastClickListener(findViewById(R.id.tvSave), this);
    }

    @Override
    public void onNoFastClick(View v) {
        // The field texts replace the stored note and phone as they are, so an empty field saves
        // an empty string.
        vehicle.setDescr(etDescr.getText().toString());
        vehicle.setPhone(etPhone.getText().toString());
        mApplication.dbCache.updateVehicle(vehicle);
        // The action string is the same one used for an added vehicle, so listeners for added
        // vehicles also refresh after an edit.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.calvator.car.vehicle.add"));
        setResult(RESULT_OK);
        finish();
    }
}
