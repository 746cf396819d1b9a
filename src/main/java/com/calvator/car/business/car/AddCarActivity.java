/*
 * Collects a plate, a brand and model, and a default flag for one car. It posts them to the add or
 * update endpoint, or deletes the car, and hands the result back to its caller. initViews reads
 * the extras, fills the form through showCar and subscribes to the two request view models. save
 * and the delete button only start requests; the observers onCarSaved and onCarDeleted set the
 * result and close the page. loveCarData is the shared state: the car being edited, or a fresh
 * empty one, whose brand fields onNewIntent overwrites and save reads.
 */
package com.calvator.car.business.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.car.javabean.req.CarAddReq;
import com.calvator.car.business.car.javabean.req.LoveCarDeleteReq;
import com.calvator.car.business.car.javabean.res.LoveCarData;

import app.request.BaseRequestViewModel;
import app.util.AppUtils;

/**
 * Add or edit one car (written from its callers, the original is missing).
 * Extras: "bundle" the car to edit (null adds a new one), "position" its row in the car list,
 * "ARG_2" a coupon id, "checkRule" the entry that opened it, "isDelete" shows the delete button,
 * "addLicenseplate" asks for the plate. The brand row opens SeleteBrandCodeActivity ("addAct"),
 * whose model page comes back here through onNewIntent with the picked brand and model.
 * Results: a new car returns 108 with the car in "bundle"; an edited car returns 100 with the car
 * in "bundle" and its "position"; a deleted car returns 100 with only "position".
 */
public class AddCarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key under which the model page passes the picked brand and model back to onNewIntent.
     */
    public static final String MODEL = "model";

    private EditText plateEdit;
    private TextView brandTex;
    private CheckBox defaultBox;
    private TextView deleteBut;

    private LoveCarData loveCarData;
    private int position;
    private String couponId;
    private String checkRule;
    private boolean addLicenseplate;

    public static class CarSaveViewModel extends BaseRequestViewModel<LoveCarData> {
    }

    public static class CarDeleteViewModel extends BaseRequestViewModel<Object> {
    }

    /**
     * Adding: no car is passed, so initViews creates an empty one and hides delete. It is started
     * with request code 108, the same code onCarSaved returns for a new car.
     */
    public static void startActivity(BaseActivity activity, String couponId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG2, couponId);
        activity.startActivity(AddCarActivity.class, bundle, 108);
    }

    /**
     * Editing uses request code 100. Whether the delete button shows is decided in initViews from
     * the car's id.
     */
    public static void startActivity(BaseActivity activity, LoveCarData data, int position, String couponId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", data);
        bundle.putInt("position", position);
        bundle.putString(ARG2, couponId);
        bundle.putString("isDelete", "isDelete");
        activity.startActivity(AddCarActivity.class, bundle, 100);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_car;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        findViewById(R.id.rightTex).setVisibility(View.INVISIBLE);
        findViewById(R.id.back).setOnClickListener(this);
        plateEdit = findViewById(R.id.addcar_plate);
        brandTex = findViewById(R.id.addcar_brand);
        brandTex.setOnClickListener(this);
        defaultBox = findViewById(R.id.addcar_default);
        findViewById(R.id.addcar_save).setOnClickListener(this);
        deleteBut = findViewById(R.id.addcar_delete);
        deleteBut.setOnClickListener(this);

        // Without extras every field keeps its default, so the page adds a new car at position 0
        // and does not require a plate.
        if (getIntent().getExtras() != null) {
            loveCarData = getSerializable("bundle");
            position = getInt("position", 0);
            couponId = getString(ARG2);
            checkRule = getString("checkRule");
            addLicenseplate = getBoolean("addLicenseplate", false);
        }
        // A car passed without an id counts as new: it gets the add title, delete stays hidden and
        // save uses the add path.
        boolean isEdit = loveCarData != null && !TextUtils.isEmpty(loveCarData.getId());
        setTitle(isEdit ? "编辑爱车" : "添加爱车");
        deleteBut.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (loveCarData == null) {
            loveCarData = new LoveCarData();
        }
        showCar();

        // Results arrive only through these observers, and each handler ignores a null value and
        // keeps the page open.
        getViewModel(CarSaveViewModel.class).getResult().observe(this, car -> onCarSaved(car));
        getViewModel(CarDeleteViewModel.class).getResult().observe(this, res -> onCarDeleted(res));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The model page hands back the picked brand and model; the plate typed so far stays.
        LoveCarData model = (LoveCarData) intent.getSerializableExtra(MODEL);
        if (model != null) {
            loveCarData.setBrandCode(model.getBrandCode());
            loveCarData.setBrandName(model.getBrandName());
            loveCarData.setBrandUrl(model.getBrandUrl());
            loveCarData.setModelName(model.getModelName());
            loveCarData.setCarYear(model.getCarYear());
            loveCarData.setDisplacement(model.getDisplacement());
            // showCar resets the check box from the stored isDefault, so the user's current tick
            // is saved first and put back afterwards.
            boolean checked = defaultBox.isChecked();
            showCar();
            defaultBox.setChecked(checked);
        }
    }

    private void showCar() {
        // The stored plate is copied only into an empty field, so coming back from the model page
        // keeps what the user has typed.
        if (TextUtils.isEmpty(plateEdit.getText()) && !TextUtils.isEmpty(loveCarData.getPlateNumber())) {
            plateEdit.setText(loveCarData.getPlateNumber());
        }
        if (!TextUtils.isEmpty(loveCarData.getBrandName())) {
            brandTex.setText(String.format("%s %s", AppUtils.nullToEmpty(loveCarData.getBrandName()), AppUtils.nullToEmpty(loveCarData.getModelName())));
        }
        defaultBox.setChecked(TextUtils.equals(loveCarData.getIsDefault(), "1"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.addcar_brand) {
            SeleteBrandCodeActivity.startAct(self, SeleteBrandCodeActivity.addAct);
        } else if (id == R.id.addcar_save) {
            save();
        } else if (id == R.id.addcar_delete) {
            LoveCarDeleteReq req = new LoveCarDeleteReq();
            req.setId(loveCarData.getId());
            // The delete button is visible only when the car has a non-empty id, so this sends the
            // id of a stored car.
            getViewModel(CarDeleteViewModel.class).requestPostWithClass("v6_1/personcar/del", req, Object.class);
        }
    }

    private void save() {
        // The plate is trimmed and upper-cased, so " ab123 " becomes "AB123". It may stay empty
        // unless addLicenseplate is set.
        String plate = plateEdit.getText().toString().trim().toUpperCase();
        // A brand is required in every case and is checked before the plate.
        if (TextUtils.isEmpty(loveCarData.getBrandCode())) {
            AppUtils.showToast(self, "请选择品牌车型");
            return;
        }
        if (addLicenseplate && TextUtils.isEmpty(plate)) {
            AppUtils.showToast(self, "请输入车牌号");
            return;
        }
        CarAddReq req = new CarAddReq();
        req.setId(loveCarData.getId());
        req.setPlateNumber(plate);
        req.setBrandCode(loveCarData.getBrandCode());
        req.setBrandName(loveCarData.getBrandName());
        req.setModelName(loveCarData.getModelName());
        req.setCarYear(loveCarData.getCarYear());
        req.setDisplacement(loveCarData.getDisplacement());
        // The tick at save time decides the default flag, not the value the car came with.
        req.setIsDefault(defaultBox.isChecked() ? "1" : "0");
        // No id means the car is new and goes to the add endpoint; an id sends it to update.
        String path = TextUtils.isEmpty(loveCarData.getId()) ? "v6_1/personcar/add" : "v6_1/personcar/update";
        getViewModel(CarSaveViewModel.class).requestPostWithClass(path, req, LoveCarData.class);
    }

    private void onCarSaved(LoveCarData car) {
        if (car == null) return;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", car);
        bundle.putString("checkRule", checkRule);
        // Decided from the car as opened, not from the returned one. So a new car returns 108
        // without a position, and an edited car returns 100 with its position.
        boolean isEdit = !TextUtils.isEmpty(loveCarData.getId());
        if (isEdit) {
            bundle.putInt("position", position);
        }
        intent.putExtras(bundle);
        // The refresh broadcast goes out before finishing, so other screens reload whether or not
        // the caller reads the result.
        AppUtils.sendRefreshBroadcast(self);
        setResult(isEdit ? 100 : 108, intent);
        finish();
    }

    private void onCarDeleted(Object res) {
        if (res == null) return;
        Intent intent = new Intent();
        // The position is the only extra, which lets the caller tell a deletion from an edit: both
        // come back with 100, but only an edit carries "bundle".
        intent.putExtra("position", position);
        AppUtils.sendRefreshBroadcast(self);
        setResult(100, intent);
        finish();
    }
}
