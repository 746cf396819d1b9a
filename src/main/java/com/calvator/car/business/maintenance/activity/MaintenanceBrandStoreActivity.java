/*
 * Hosts a BrandStoreFragment that lists all stores, passing the launch arguments straight through.
 * startActivity stores six strings as ARG_0 to ARG_5 and starts from the given fragment with
 * request code 111. observe reads them back in the same order, hands them to the fragment's
 * factory, then adds and shows the fragment.
 */
package com.calvator.car.business.maintenance.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMVVMActivity;

import app.util.FragmentUtils;

import app.fragment.ArgumentFragment;

import maintenance.BrandStoreFragment;

public class MaintenanceBrandStoreActivity extends BaseMVVMActivity {
    private BrandStoreFragment mBrandStoreFragment;
    private String defaultProductId;
    private String defaultPaiLiang;
    private String defaultYear;
    private String bigCar;
    private String engineOilCode;
    private String chainName;

    public static void startActivity(@NonNull ArgumentFragment fragment, String productId, String paiLiang, String year, String bigCar, String engineOilCode, String chainName) {   //启动一个类的方法。

        Bundle bundle = new Bundle();
        bundle.putString("ARG_0", productId);
        bundle.putString("ARG_1", paiLiang);
        bundle.putString("ARG_2", year);
        bundle.putString("ARG_3", bigCar);
        bundle.putString("ARG_4", engineOilCode);
        bundle.putString("ARG_5", chainName);
        fragment.startActivity(MaintenanceBrandStoreActivity.class, bundle, 111);
    }

    @Override
    public void observe() {
        setTitle("全部门店");     //设置标题
        // The arguments are read here in observe rather than in initViews, so the fragment is
        // created at this point.
        defaultProductId = getString("ARG_0");
        defaultPaiLiang = getString("ARG_1");
        defaultYear = getString("ARG_2");           //车的年份。
        bigCar = getString("ARG_3");
        engineOilCode = getString("ARG_4");
        chainName = getString("ARG_5");            //门店名称。
        mBrandStoreFragment = BrandStoreFragment.newInstance(defaultProductId, defaultPaiLiang, defaultYear, bigCar, engineOilCode, chainName);
        FragmentUtils.addFragment(getSupportFragmentManager(), mBrandStoreFragment, R.id.maintenancebrandstore_layout);
        FragmentUtils.showFragment(mBrandStoreFragment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_maintenancebrandstore;
    }
}
