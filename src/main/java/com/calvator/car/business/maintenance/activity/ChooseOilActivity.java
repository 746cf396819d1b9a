/*
 * Lets the user pick an engine oil for a car and returns the chosen oil's details to the caller.
 * The hosted ChooseOilFragment reports a pick through getOneT, which posts a query through the oil
 * view model. observe routes each response to processData, which either finishes with RESULT_OK or
 * shows a toast. A right-hand drawer holds an EngineOilFilter whose choices are pushed into the
 * fragment, and its button stays hidden until getOneInt delivers list data.
 */
package com.calvator.car.business.maintenance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import app.callback2.ResultCallback2;
import app.callback2.KeyedResultCallback;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.business.maintenance.javabean.req.ChooseEngineOilReq;
import com.calvator.car.business.maintenance.javabean.res.EngineOilDefaultRes;
import com.calvator.car.business.maintenance.javabean.res.EngineOilListRes;

import display.DensityUtil;

import app.util.AppHelper;
import app.util.AppUtils;
import app.util.FragmentUtils;
import app.util.LogUtils;

import app.fragment.ArgumentFragment;

import maintenance.ui.ChooseOilFragment;

import app.maintenance.ui.EngineOilFilter;

import viewmodel.MaintenanceViewModels;

/**
 * 功能描述: 选择机油
 */

public class ChooseOilActivity extends BaseMVVMActivity implements ResultCallback2<EngineOilDefaultRes.DefalutBeanListBean>,
        KeyedResultCallback<EngineOilListRes> {
    private DrawerLayout chooseoil_root;
    private View oil_screen_content;
    private EngineOilFilter mOilScreenView;

    private ChooseOilFragment mSelectOilFragment;
    private String mProductId;
    private String mPaiLiang;
    private String mYear;

    /**
     * Stores product id, displacement and year as ARG_1 to ARG_3 and starts the screen with
     * request code 111. It launches from the fragment when one is given, otherwise from the
     * activity; with both null nothing starts.
     */
    public static void startActivity(ArgumentFragment fragmentBase, BaseActivity activityBase, String productId, String paiLiang, String year) {
        Bundle bundle = new Bundle();
        bundle.putString("ARG_1", productId);
        bundle.putString("ARG_2", paiLiang);
        bundle.putString("ARG_3", year);
        if (fragmentBase != null) {
            BaseActivity.startAct(fragmentBase, ChooseOilActivity.class, 111, bundle);
        } else if (activityBase != null) {
            BaseActivity.startAct(activityBase, ChooseOilActivity.class, 111, bundle);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        chooseoil_root = findViewById(R.id.chooseoil_root);
        oil_screen_content = findViewById(R.id.oil_screen_content);
        ViewGroup.LayoutParams lp = oil_screen_content.getLayoutParams();
        // The drawer takes 293/375 of the screen width; on a 1080 px screen that is 1080*293/375 =
        // 843 px after integer division.
        lp.width = (DensityUtil.getScreenWidth() * 293) / 375;
        setTitle("选择其它机油");
        mProductId = getString("ARG_1");
        mPaiLiang = getString("ARG_2");
        mYear = getString("ARG_3");
        // The filter reports brand, synthetic type and viscosity through this callback, which
        // closes the drawer and filters the fragment's list.
        mOilScreenView = new EngineOilFilter(self, chooseoil_root, mProductId, mPaiLiang, mYear, AppHelper.getCity(), (brand, synthetic, viscosity) -> {
            applyOilFilter(brand, synthetic, viscosity);
        });
        mSelectOilFragment = ChooseOilFragment.newInstance(mProductId, mPaiLiang, mYear);
        FragmentUtils.addFragment(getSupportFragmentManager(), mSelectOilFragment, R.id.chooseoil_content);
        findViewById(R.id.rightBtn).setOnClickListener(this::openScreenDrawer);
        findViewById(R.id.rightTex).setVisibility(View.GONE);
        findViewById(R.id.rightImg).setVisibility(View.GONE);
        // The filter entry stays hidden until getOneInt receives a non-null result.
        findViewById(R.id.rightBtn).setVisibility(View.GONE);
    }

    private void applyOilFilter(String brand, String synthetic, String viscosity) {
        chooseoil_root.closeDrawer(Gravity.RIGHT);
        mSelectOilFragment.setFilter(brand, synthetic, viscosity);
        LogUtils.logInfo("------------brand = " + brand + "synthetic = " + synthetic + "viscosity = " + viscosity);
    }

    /**
     * Calls restoreFilter on the filter view before opening the drawer, and does nothing if the
     * drawer is already open.
     */
    private void openScreenDrawer(View view) {
        if (!chooseoil_root.isDrawerOpen(Gravity.RIGHT)) {
            mOilScreenView.restoreFilter();
            chooseoil_root.openDrawer(Gravity.RIGHT);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the drawer is open, the back key only closes it and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && chooseoil_root.isDrawerOpen(Gravity.RIGHT)) {
            chooseoil_root.closeDrawer(Gravity.RIGHT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void getOneInt(String key, EngineOilListRes result) {
        if (result != null) {
            findViewById(R.id.rightTex).setVisibility(View.VISIBLE);
            findViewById(R.id.rightImg).setVisibility(View.VISIBLE);
            findViewById(R.id.rightBtn).setVisibility(View.VISIBLE);
            if (result != null && result.getBrandBeans() != null && result.getBrandBeans().size() > 0) {
                mOilScreenView.bindOilList(result, true, false);
            }
        }
    }

    @Override
    public void observe() {
        // Every response of the oil view model, including the one started by queryChooseEngineOil,
        // ends up in processData.
        getViewModel(MaintenanceViewModels.OilViewModel.class).getResult().observe(this, this::onDefaultOilLoaded);
    }

    /**
     * 默认机油数据加载完毕
     */
    private void onDefaultOilLoaded(EngineOilDefaultRes res) {
        processData(res);
    }

    /**
     * A non-null response goes back under "ARG1" with RESULT_OK and the screen closes. A null
     * response keeps the user here with a toast saying this oil is short and asking them to choose
     * again.
     */
    private void processData(EngineOilDefaultRes result) {
        if (result != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARG1", result);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            onBackPressed();
        } else {
            AppUtils.showToast(CNApplication.getInstance(), "该款机油不足，请重新选择");
        }
    }

    @Override
    public void getOneT(EngineOilDefaultRes.DefalutBeanListBean bean) {   //回传选中的机油，并查询该款机油。
        if (bean != null) {
            queryChooseEngineOil(bean);
        }
    }

    private void queryChooseEngineOil(EngineOilDefaultRes.DefalutBeanListBean bean) {
        // Builds one request from the car given at launch, the picked oil's brand, series, type,
        // viscosity and level, and the current city.
        ChooseEngineOilReq chooseReq = new ChooseEngineOilReq(mProductId, mPaiLiang, mYear, bean.getBrand(), bean.getBrandName(), bean.getSeries(), bean.getEngineOilTypeCode(), bean.getViscosity(), bean.getOilLevel(), bean.getSeriesNo(), AppHelper.getCity());
        getViewModel(MaintenanceViewModels.OilViewModel.class).requestPostWithClass("/v6_3/maintain/queryChooseEngineOil", chooseReq, EngineOilDefaultRes.class);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_oil;
    }
}
