/*
 * Store entry screen: it adds and shows StoreChannelFragment2 in the cnscrollview container,
 * forwards activity results to it, and on resume refreshes it once when the static isRefresh flag
 * has been raised.
 */
package com.calvator.car.business.store;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;

import app.store.StoreChannelFragment2;
import app.util.AppUtils;
import app.util.FragmentUtils;

/**
 * 类描述：门店入口
 */
public class StoreChannelActivity extends BaseActivity {

    /**
     * Other code can set this static flag to ask the next onResume to refresh the fragment. It is
     * cleared on start and before each refresh, so one request causes at most one refresh.
     */
    public static boolean isRefresh = false;
    private StoreChannelFragment2 mStoreChannelFragment;

    public static void startActivity(BaseActivity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, StoreChannelActivity.class);
            AppUtils.startActivityForCar(activity, intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragments;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        isRefresh = false;
        mStoreChannelFragment = StoreChannelFragment2.newInstance();
        FragmentUtils.addFragment(getSupportFragmentManager(), mStoreChannelFragment, R.id.cnscrollview);
        FragmentUtils.showFragment(mStoreChannelFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on initViews having created the fragment. Forwarding is needed so the fragment
        // gets the results of the screens it launched.
        mStoreChannelFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset before onRefreshing runs, so a new request raised during the refresh
        // survives until the next resume.
        if (isRefresh) {
            isRefresh = false;
            mStoreChannelFragment.onRefreshing();
        }

    }
}
