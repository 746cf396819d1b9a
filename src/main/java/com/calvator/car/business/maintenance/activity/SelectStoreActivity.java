/*
 * Shows a list of stores, held in a StoreListFragment, for the user to pick from, above three
 * filter tabs that push area, sort and screening choices into that fragment. The two launch
 * helpers set ARG_4, which selects maintenance or plain mode. The mode decides the search type
 * passed on from the top-right icon. The current city is read at start and then tracked through
 * the shared app state, updating only the area tab. A result for request code 111 is forwarded
 * unchanged to this screen's caller, and the screen then closes.
 */
package com.calvator.car.business.maintenance.activity;

import app.config.AppStateViewModel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.business.maintenance.dialog.StoreScreenPopup;
import com.calvator.car.business.maintenance.javabean.res.StoreListRes;
import com.calvator.car.business.store.SeekCarWashKerwordActivity;
import com.calvator.car.config.Store;

import app.util.FragmentUtils;
import app.util.AppHelper;

import maintenance.ui.StoreListFragment;

import app.carwash.ui2.StoreFilterTabView;

public class SelectStoreActivity extends BaseMVVMActivity implements View.OnClickListener {
    private StoreListFragment mSelectStoreFragment;

    private String engineOilCodes; //已选机油code
    private String price; //已选机油价格

    private String checkStoreCode;

    public static String ISMAINTENANCE = "mIsMaintenance";

    private boolean mIsMaintenance;

    private String cityName;
    /**
     * Starts at the default priority, goes into the fragment at creation, and is replaced by each
     * sort tab selection.
     */
    private String sort = Store.Priority.defaults.getValues();
    private String carType;

    // 筛选
    private StoreFilterTabView[] mCarWashTabUtil = new StoreFilterTabView[3];

    /**
     * Maintenance entry: passes oil codes and price and sets ARG_4 to true. It starts without the
     * request code 111 used by the other entry.
     */
    public static void startActivity(BaseActivity activity, String engineOilCodes, String price, String checkStoreCode, String carType) {
        Bundle bundle = new Bundle();
        bundle.putString("ARG_1", engineOilCodes);
        bundle.putString("ARG_2", price);
        bundle.putString("ARG_3", checkStoreCode);
        bundle.putBoolean("ARG_4", true);
        bundle.putString("ARG_5", carType);
        startAct(activity, SelectStoreActivity.class, bundle);
    }

    /**
     * Plain entry: leaves ARG_1 and ARG_2 unset and sets ARG_4 to false. It starts with request
     * code 111, so the picked store comes back to the caller's onActivityResult under 111.
     */
    public static void startActivity(BaseActivity activity, String checkStoreCode, String carType) {
        Bundle bundle = new Bundle();
        bundle.putString("ARG_3", checkStoreCode);
        bundle.putBoolean("ARG_4", false);
        bundle.putString("ARG_5", carType);
        activity.startActivity(SelectStoreActivity.class, bundle, 111);
    }

    @Override
    public void observe() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("全部门店");
        engineOilCodes = getString("ARG_1");
        price = getString("ARG_2");
        checkStoreCode = getString("ARG_3");
        // If ARG_4 is absent, the screen falls back to maintenance mode.
        mIsMaintenance = getBoolean("ARG_4", true);
        carType = getString("ARG_5");

        findViewById(R.id.rightImg).setOnClickListener(this);

        // Closing the area tab collapses the sort tab's arrow, and closing the sort tab collapses
        // the area tab's arrow. The screen tab's close callback collapses all three arrows.
        mCarWashTabUtil[0] = new StoreFilterTabView(this, findViewById(R.id.select_store_tab1), 0, (code, value) -> applyAreaFilter(code, value), index -> closeAreaTab(index));
        mCarWashTabUtil[1] = new StoreFilterTabView(this, findViewById(R.id.select_store_tab2), 2, (code, value) -> applySort(code, value), index -> closeSortTab(index));
        mCarWashTabUtil[2] = new StoreFilterTabView(self, screen -> applyScreen(screen), findViewById(R.id.select_store_tab3), 3, index -> closeAllTabs(index), null, null);
        mCarWashTabUtil[2].setTabTextValue("门店筛选");
        AppStateViewModel.getInstance().observeCityName(this,cityName->onCityChanged(cityName));

        cityName = AppHelper.getCity();
        mCarWashTabUtil[0].setCity(cityName);
        mCarWashTabUtil[1].setPriority(null);

        // The fragment is built from the same initial values the tabs show: city, default sort,
        // and the oil, price, mode and car type from the launch bundle.
        mSelectStoreFragment =  StoreListFragment.newInstanceWithCarInfo(checkStoreCode, engineOilCodes, AppHelper.getCity(), null, sort, price, mIsMaintenance, carType);
        FragmentUtils.addFragment(getSupportFragmentManager(), mSelectStoreFragment, R.id.select_store_content);
        FragmentUtils.showFragment(mSelectStoreFragment);

    }

    /**
     * Ignores empty names and repeats of the current city, so the area tab is reset only on a real
     * change. For example, "A" then "A" updates once.
     */
    private void onCityChanged(String cityName){
        if(!TextUtils.equals(this.cityName,cityName)&&!TextUtils.isEmpty(cityName)){
            this.cityName = cityName;
            mCarWashTabUtil[0].setCity(this.cityName);
        }
    }

    private void applyAreaFilter(String code, String name) {
        mSelectStoreFragment.setAreaCode(code);
    }

    private void closeAreaTab(int index) {
        mCarWashTabUtil[1].setArrowExpanded(false);
    }

    /**
     * The chosen sort code is kept in sort and handed to the fragment through setKeyword.
     */
    private void applySort(String code, String value) {
        sort = code;
        mSelectStoreFragment.setKeyword(sort);
    }

    private void closeSortTab(int index) {
        mCarWashTabUtil[0].setArrowExpanded(false);
    }

    private void applyScreen(StoreScreenPopup.StoreScreen screen){
        mSelectStoreFragment.setScreen(screen);
    }



    private void closeAllTabs(int index) {
        mCarWashTabUtil[0].setArrowExpanded(false);
        mCarWashTabUtil[1].setArrowExpanded(false);
        mCarWashTabUtil[2].setArrowExpanded(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_store;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 111 with RESULT_OK is handled. The ARG_1 store item is copied into a new
        // result Intent under the same key before finishing.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            StoreListRes.MaintainStoreListBeanBean item = getSerializable(data, "ARG_1");
            Intent intent = new Intent();
            intent.putExtra("ARG_1", item);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rightImg) {
            // Search type is 1 in maintenance mode and 4 otherwise. The city is read fresh from
            // AppHelper rather than taken from the cityName field.
            SeekCarWashKerwordActivity.startActicity(self, mIsMaintenance?1:4, AppHelper.getCity(), engineOilCodes, price);
        }
    }

}
