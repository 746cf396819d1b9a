/*
 * Asks for a model name, year and displacement, either for a stored car passed in "car" or for a
 * new car built from the brand picked on the previous page. confirm then picks one of three ways
 * on. In the add flow the car goes back to AddCarActivity. When nobody is logged in it goes
 * straight to onSaved. Otherwise it is posted to the update or no-plate add endpoint, and the view
 * model delivers the answer to onSaved. onSaved makes a newly created car the app's current car,
 * broadcasts a refresh and returns the car with RESULT_OK.
 */
package com.calvator.car.business.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.car.javabean.req.CarAddReq;
import com.calvator.car.business.car.javabean.res.BrandList;
import com.calvator.car.business.car.javabean.res.LoveCarData;

import app.config.AppStateViewModel;
import app.request.BaseRequestViewModel;
import app.util.AppUtils;

/**
 * Model, year and displacement of a car (written from its callers, the original is missing).
 * Opened from the brand page with "bundle" = the picked BrandList and "actType", or from the car
 * list with startAct to complete a stored car ("car"), which comes back as RESULT_OK with the car
 * in "bundle". actType "addAct" hands brand and model back to AddCarActivity; the other brand-page
 * flows save the car without a plate (v6_1/personcar/addNotPlateNumber) and make it the current car.
 */
public class AddCarModelActivity extends BaseActivity implements View.OnClickListener {
    private BrandList brand;
    /**
     * When set, the page edits this stored car, and the brand and actType branches in confirm are
     * skipped.
     */
    private LoveCarData car;
    private String actType;
    private EditText modelEdit, yearEdit, displacementEdit;

    public static class CarModelSaveViewModel extends BaseRequestViewModel<LoveCarData> {
    }

    /**
     * With forResult the caller gets the saved car back under request code REQUEST2; otherwise the
     * page just finishes with nobody reading the result.
     */
    public static void startAct(BaseActivity activity, boolean forResult, LoveCarData data, String actType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("car", data);
        bundle.putString("actType", actType);
        if (forResult) {
            activity.startActivity(AddCarModelActivity.class, bundle, REQUEST2);
        } else {
            activity.startActivity(AddCarModelActivity.class, bundle);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_car_model;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("选择车型");
        findViewById(R.id.rightTex).setVisibility(View.INVISIBLE);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.addcarmodel_ok).setOnClickListener(this);
        TextView brandTex = findViewById(R.id.addcarmodel_brand);
        modelEdit = findViewById(R.id.addcarmodel_model);
        yearEdit = findViewById(R.id.addcarmodel_year);
        displacementEdit = findViewById(R.id.addcarmodel_displacement);
        if (getIntent().getExtras() != null) {
            brand = getSerializable("bundle");
            car = getSerializable("car");
            actType = getString("actType");
        }
        // A car takes precedence over a brand when both extras are present.
        if (car != null) {
            brandTex.setText(AppUtils.nullToEmpty(car.getBrandName()));
            modelEdit.setText(AppUtils.nullToEmpty(car.getModelName()));
            yearEdit.setText(AppUtils.nullToEmpty(car.getCarYear()));
            displacementEdit.setText(AppUtils.nullToEmpty(car.getDisplacement()));
        } else if (brand != null) {
            brandTex.setText(AppUtils.nullToEmpty(brand.getBrand_name()));
        }
        // Only the posting path ends here through the view model; the other two paths in confirm
        // either call onSaved directly or never reach it.
        getViewModel(CarModelSaveViewModel.class).getResult().observe(this, saved -> onSaved(saved));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.addcarmodel_ok) {
            confirm();
        }
    }

    private void confirm() {
        String model = modelEdit.getText().toString().trim();
        // An empty model stops the save; year and displacement may be left empty.
        if (TextUtils.isEmpty(model)) {
            AppUtils.showToast(self, "请输入车型");
            return;
        }
        // A stored car is changed in place, so its id, plate and default flag go into the request
        // unchanged.
        LoveCarData data = car != null ? car : new LoveCarData();
        // brand can also be null here, and then the new car carries no brand fields.
        if (car == null && brand != null) {
            data.setBrandCode(brand.getBrand_code());
            data.setBrandName(brand.getBrand_name());
            data.setBrandUrl(brand.getBrand_url());
        }
        data.setModelName(model);
        data.setCarYear(yearEdit.getText().toString().trim());
        data.setDisplacement(displacementEdit.getText().toString().trim());

        // Only a new car in the add flow takes this branch. No request is made here; the add page
        // sends the car later together with its plate.
        if (car == null && TextUtils.equals(actType, SeleteBrandCodeActivity.addAct)) {
            // Back to the add-car page that opened the brand page; the pages above it close.
            Intent intent = new Intent(self, AddCarActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses the AddCarActivity already on the stack, so the
            // data reaches its onNewIntent instead of opening a fresh page.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(AddCarActivity.MODEL, data);
            startActivity(intent);
            finish();
            return;
        }
        if (car == null && !AppUtils.isLoggedIn()) {
            // Not logged in: the car is kept as the current car only.
            onSaved(data);
            return;
        }
        CarAddReq req = new CarAddReq();
        req.setId(data.getId());
        req.setPlateNumber(data.getPlateNumber());
        req.setBrandCode(data.getBrandCode());
        req.setBrandName(data.getBrandName());
        req.setModelName(data.getModelName());
        req.setCarYear(data.getCarYear());
        req.setDisplacement(data.getDisplacement());
        // A new car is sent as the default car ("1"); an edited car keeps its stored flag.
        req.setIsDefault(car != null ? car.getIsDefault() : "1");
        // A stored car is updated; a new car goes to the endpoint that accepts a car without a
        // plate.
        String path = car != null ? "v6_1/personcar/update" : "v6_1/personcar/addNotPlateNumber";
        getViewModel(CarModelSaveViewModel.class).requestPostWithClass(path, req, LoveCarData.class);
    }

    private void onSaved(LoveCarData saved) {
        if (saved == null) return;
        // Only a newly created car replaces the current car; editing a stored car leaves the
        // current car as it was.
        if (car == null) {
            AppStateViewModel.getInstance().setLoveCarData(saved);
        }
        AppUtils.sendRefreshBroadcast(self);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", saved);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
