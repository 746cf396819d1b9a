/*
 * Hosts a store-search screen. The static launcher packs the BigCar string, the shop name, the
 * city and a LoveCarData object into intent extras. initViews reads them back under the same keys
 * and hands them to StoreChannelFragment, then adds and shows that fragment in the cnscrollview
 * container. The search text shows the current shop name.
 */
package com.calvator.car.business.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;

import app.store.StoreChannelFragment;
import app.util.AppUtils;
import app.util.FragmentUtils;

/**
 * 类描述：搜索门店
 */
public class SeekStoreActivity extends BaseActivity {

    private StoreChannelFragment mSeekStoreChannelFragment;
    private String cityName;
    private String shopName;
    private String bigCar;
    private LoveCarData mLoveCarData;

    /**
     * Does nothing when activity is null. The extra keys used here ("BigCar", "city", "shopName",
     * "Car") must match the ones initViews reads, or those fields arrive null.
     */
    public static void startActivity(BaseActivity activity, String BigCar, String shopName, String city, LoveCarData mLoveCarData) {
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putString("BigCar", BigCar);
            bundle.putString("city", city);
            bundle.putString("shopName", shopName);
            bundle.putSerializable("Car", mLoveCarData);
            Intent intent = new Intent(activity, SeekStoreActivity.class);
            intent.putExtras(bundle);
            AppUtils.startActivityForCar(activity, intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_seekstore;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        cityName = getString("city");
        shopName = getString("shopName");
        bigCar = getString("BigCar");
        mLoveCarData = getSerializable("Car");
        // The fragment gets the values just read from the extras, so it has to be created after
        // they are loaded and before it is added to the container.
        mSeekStoreChannelFragment = StoreChannelFragment.newInstance(bigCar, shopName, cityName, mLoveCarData);
        FragmentUtils.addFragment(getSupportFragmentManager(), mSeekStoreChannelFragment, R.id.cnscrollview);
        FragmentUtils.showFragment(mSeekStoreChannelFragment);
        findViewById(R.id.cancelTex).setOnClickListener(this::onCancelClicked);
        ((TextView) findViewById(R.id.seekTex)).setText(shopName);
        findViewById(R.id.seekTex).setOnClickListener(this::onSeekTextClicked);
    }

    private void onCancelClicked(View v) {
        onBackPressed();
    }

    /**
     * Tapping the search text finishes this screen directly instead of calling onBackPressed as
     * cancel does, so any back handling is skipped.
     */
    private void onSeekTextClicked(View v) {
        finish();
    }

}
