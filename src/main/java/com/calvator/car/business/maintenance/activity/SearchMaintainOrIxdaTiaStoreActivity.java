/*
 * Lists stores for maintenance or paint repair, filtered by area, sort order and a store screen,
 * and passes back a store picked on a later screen. A StoreListFragment shows the list, and each
 * of three StoreFilterTabView tabs pushes its choice into it. Selecting one tab collapses the
 * arrows of the others. The app-wide city name is observed so the area tab follows a change of
 * city.
 */
package com.calvator.car.business.maintenance.activity;

import app.config.AppStateViewModel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.maintenance.dialog.StoreScreenPopup;
import com.calvator.car.business.maintenance.javabean.res.StoreListRes;
import com.calvator.car.config.Store;

import app.util.AppHelper;
import app.util.AppUtils;
import app.util.FragmentUtils;
import app.util.LogUtils;

import maintenance.ui.StoreListFragment;

import app.carwash.ui2.StoreFilterTabView;

/**
 * 功能：保养、车漆修复门店
 */
public class SearchMaintainOrIxdaTiaStoreActivity extends BaseActivity {
    private StoreListFragment mSelectStoreFragment;
    /**
     * Tabs by position: 0 is area, 1 is sort order, 2 is the store screen.
     */
    private StoreFilterTabView[] mStoreTabUtil = new StoreFilterTabView[3];
    private String cityName;
    private String engineOilCodes;
    private String searchKey;
    private String price;
    private TextView seekTex;
    /**
     * Launch source, 3 when not given. Only the value 1 changes the fragment, through the flag
     * passed to newInstance.
     */
    private int mSource = 3;
    /**
     * Sort key; it starts at the default priority and is replaced by the sort tab.
     */
    private String sort = Store.Priority.defaults.getValues();

    /**
     * Stores oil codes, search text, price and source as ARG_1 to ARG_4 and starts the screen with
     * request code 111.
     */
    public static void startActivity(BaseActivity activity, String engineOilCodes, String searchKey, String price, int source) {
        Bundle bundle = new Bundle();
        bundle.putString("ARG_1", engineOilCodes);
        bundle.putString("ARG_2", searchKey);
        bundle.putString("ARG_3", price);
        bundle.putInt("ARG_4", source);
        activity.startActivity(SearchMaintainOrIxdaTiaStoreActivity.class, bundle, 111);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        setTitle("全部门店");

        engineOilCodes = getString("ARG_1");
        searchKey = getString("ARG_2");
        price = getString("ARG_3");
        mSource = getInt("ARG_4", 3);
        LogUtils.logInfo("------------engineOilCodes = " + engineOilCodes + "searchKey = " + searchKey + "---price = " + price);

        seekTex = findViewById(R.id.seekTex);
        // Shows the search text from the launch; tapping it closes this screen instead of editing
        // here.
        seekTex.setText(AppUtils.defaultString(searchKey));
        findViewById(R.id.seekTex).setOnClickListener(this::onSeekTextClick);
        findViewById(R.id.cancelTex).setOnClickListener(this::onCancelClick);
        // The area argument is null, so the list starts unfiltered by area until tab 0 sets one.
        mSelectStoreFragment = StoreListFragment.newInstance(engineOilCodes, AppHelper.getCity(), null, sort, searchKey, price, mSource == 1);
        FragmentUtils.addFragment(getSupportFragmentManager(), mSelectStoreFragment, R.id.select_store_content);
        FragmentUtils.showFragment(mSelectStoreFragment);

        mStoreTabUtil[0] = new StoreFilterTabView(this, findViewById(R.id.store_tab1), 0, (areaCode, sectionName) -> {
            onFirstTabFilter(areaCode, sectionName);
        }, index -> {
            onFirstTabSelected(index);
        });
        mStoreTabUtil[1] = new StoreFilterTabView(this, findViewById(R.id.store_tab2), 2, (priorty, name) -> {
            onSortTabChanged(priorty, name);
        }, index -> {
            onSecondTabSelected(index);
        });
        // The store screen tab uses a constructor that takes a screen callback, and its label is
        // set right after.
        mStoreTabUtil[2] = new StoreFilterTabView(self, screen -> {
            applyStoreScreen(screen);
        }, findViewById(R.id.store_tab3), 3,
                index -> {
                    onThirdTabSelected(index);
                }, null, null);
        mStoreTabUtil[2].setTabTextValue("门店筛选");

        // The observer is registered before cityName is read. onCityChanged ignores a name that is
        // empty or equal to the stored one.
        AppStateViewModel.getInstance().observeCityName(this, cityName -> {
            onCityChanged(cityName);
        });
        cityName = AppHelper.getCity();       //获取城市。
        mStoreTabUtil[0].setCity(cityName);
        // The sort tab starts with nothing selected, while sort keeps its default priority.
        mStoreTabUtil[1].setPriority(null);   //默认可不选择某一种。
    }

    private void onSeekTextClick(View view) {
        finish();
    }

    private void onCancelClick(View view) {
        onBackPressed();
    }

    private void onFirstTabFilter(String areaCode, String sectionName) {
        mSelectStoreFragment.setAreaCode(areaCode);
    }

    private void onFirstTabSelected(int index) {
        mStoreTabUtil[1].setArrowExpanded(false);
        mStoreTabUtil[2].setArrowExpanded(false);
    }

    private void onSortTabChanged(String priorty, String name) {
        this.sort = priorty;
        // The new sort key reaches the fragment through setKeyword.
        mSelectStoreFragment.setKeyword(sort);
    }

    private void onSecondTabSelected(int index) {
        mStoreTabUtil[0].setArrowExpanded(false);
        mStoreTabUtil[2].setArrowExpanded(false);
    }

    private void applyStoreScreen(StoreScreenPopup.StoreScreen screen) {
        mSelectStoreFragment.setScreen(screen);
    }

    /**
     * Selecting the third tab collapses all three arrows, including its own.
     */
    private void onThirdTabSelected(int index) {
        mStoreTabUtil[0].setArrowExpanded(false);
        mStoreTabUtil[1].setArrowExpanded(false);
        mStoreTabUtil[2].setArrowExpanded(false);
    }

    private void onCityChanged(String cityName) {
        if (!TextUtils.equals(this.cityName, cityName) && !TextUtils.isEmpty(cityName)) {
            this.cityName = cityName;
            mStoreTabUtil[0].setCity(cityName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the returned store under the same key "ARG_1" and closes, so the result travels
        // back one more screen.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            StoreListRes.MaintainStoreListBeanBean response = getSerializable(data, "ARG_1");
            Intent intent = new Intent();
            intent.putExtra("ARG_1", response);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_maintain_store;
    }
}
