/*
 * Pages through the user's cars one at a time. The presenter loads the list and hands it back
 * through addCarDataList, or reports an error state through manageErroLin. cars and current are
 * the shared state: addCarDataList refills cars and points current at the car whose id came in the
 * "bundle" extra. The prev, next and edit buttons move or use that index. Results from the edit
 * page (100) and from 109 trigger a fresh load, which sets current again from the same id lookup.
 */
package com.calvator.car.business.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.car.javabean.LocalloveCarData;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.mvp.presenter.MyLoveCarPresenter;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import contract.MyLoveCarContract;

/**
 * My car (written from its callers and MyLoveCarPresenter, the original is missing): the user's
 * cars one at a time, starting with the car whose id is in "bundle"; edit opens AddCarActivity,
 * "all cars" opens MyLoveCarListActivity. A "myLoveCarFinish" broadcast closes it (presenter).
 */
public class MyLoveCarActivity extends BaseMvpActivity<MyLoveCarContract.View, MyLoveCarPresenter>
        implements MyLoveCarContract.View, View.OnClickListener {
    /**
     * Rebuilt on each load. current indexes into it and has to stay between 0 and size minus 1,
     * which the prev and next checks keep.
     */
    private final List<LocalloveCarData> cars = new ArrayList<>();
    private int current;
    private TextView plateTex, brandTex, indexTex;
    private View carLin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_love_car;
    }

    @Override
    public MyLoveCarPresenter initPresenter() {
        return new MyLoveCarPresenter();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("我的爱车");
        findViewById(R.id.rightTex).setVisibility(View.INVISIBLE);
        findViewById(R.id.back).setOnClickListener(this);
        carLin = findViewById(R.id.lovecar_lin);
        plateTex = findViewById(R.id.lovecar_plate);
        brandTex = findViewById(R.id.lovecar_brand);
        indexTex = findViewById(R.id.lovecar_index);
        findViewById(R.id.lovecar_prev).setOnClickListener(this);
        findViewById(R.id.lovecar_next).setOnClickListener(this);
        findViewById(R.id.lovecar_edit).setOnClickListener(this);
        findViewById(R.id.lovecar_all).setOnClickListener(this);
        findViewById(R.id.loadBut).setOnClickListener(this);
        // The presenter is set up before the first load so that its answer can reach this view.
        presenter.onCreate();
        presenter.loadLoveCars();
    }

    /**
     * addCarDataList passes "3", which falls into the else branch and shows the car area.
     */
    @Override
    public void manageErroLin(String erroString) {
        // "1" network error with retry, "2" no cars, anything else hides the error area.
        View erroLin = findViewById(R.id.erroLin);
        TextView erroTex = findViewById(R.id.erroTex);
        if (TextUtils.equals(erroString, "1") || TextUtils.equals(erroString, "2")) {
            erroLin.setVisibility(View.VISIBLE);
            carLin.setVisibility(View.GONE);
            erroTex.setText(TextUtils.equals(erroString, "1") ? "网络异常" : "暂无车辆信息");
            findViewById(R.id.loadBut).setVisibility(TextUtils.equals(erroString, "1") ? View.VISIBLE : View.GONE);
        } else {
            erroLin.setVisibility(View.GONE);
            carLin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addCarDataList(List<LoveCarData> data) {
        cars.clear();
        cars.addAll(LocalloveCarData.transformLocalloveCarData(data));
        // showCar reads cars.get(current) as it is, so the index the presenter returns for the
        // extra id must lie inside the refilled list.
        current = presenter.getPositionById(cars, getString("bundle"));
        manageErroLin("3");
        showCar();
    }

    private void showCar() {
        LoveCarData car = cars.get(current);
        // A car without a plate shows a placeholder instead of an empty line. The counter is
        // one-based, so the first of three cars reads "1/3".
        plateTex.setText(TextUtils.isEmpty(car.getPlateNumber()) ? "车牌信息未完善" : car.getPlateNumber());
        brandTex.setText(String.format("%s %s", AppUtils.nullToEmpty(car.getBrandName()), AppUtils.nullToEmpty(car.getModelName())));
        indexTex.setText((current + 1) + "/" + cars.size());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.lovecar_prev && current > 0) {
            current--;
            showCar();
        } else if (id == R.id.lovecar_next && current < cars.size() - 1) {
            current++;
            showCar();
        } else if (id == R.id.lovecar_edit && !cars.isEmpty()) {
            // Opens the edit page with the car's index as position and request code 100, which
            // onActivityResult answers with a reload.
            AddCarActivity.startActivity(self, cars.get(current), current, null);
        } else if (id == R.id.lovecar_all) {
            MyLoveCarListActivity.startAct(self, "myLoveCar", true);
        } else if (id == R.id.loadBut) {
            presenter.loadLoveCars();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edited or deleted car, or a change made in the list, shows on reload.
        if (requestCode == 100 || requestCode == 109) {
            // The result code is not checked, so even a cancelled edit reloads the list.
            presenter.loadLoveCars();
        }
    }
}
