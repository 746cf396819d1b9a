/*
 * Hosts the fuel-card top-up fragment, optionally preset with a card passed by the caller under
 * the key "ARG_0". startActivity packs the card into a bundle, and initViews reads it back,
 * creates the fragment with it, then adds and shows it. Activity results, the back key and
 * restarts are forwarded to the fragment, which drives the rest of the flow.
 */
package com.calvator.car.business.oilcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.business.oilcard.res.OilCardListData;

import pellenex.PelleNexFragment;

import app.util.FragmentUtils;

/**
 * description: 充值油卡界面
 */
public class PelleNexActivity extends BaseMVVMActivity {

    private PelleNexFragment mPelleNexFragment;

    private OilCardListData.LocalOilCardListData mOilCardListData;

    public static void startActivity(BaseActivity activity) {
        PelleNexActivity.startActivity(activity, null);
    }

    /**
     * A null activity makes this a no-op. The bundle is always passed, but the card key is set
     * only when data is non-null, so initViews may get no card.
     */
    public static void startActivity(BaseActivity activity, OilCardListData.LocalOilCardListData data) {
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if (data != null) {
            bundle.putSerializable("ARG_0", data);
        }
        activity.startActivity(PelleNexActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pellenex;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("充值油卡");
        setBgWhite();
        mOilCardListData = getSerializable("ARG_0");
        mPelleNexFragment = PelleNexFragment.newInstance(mOilCardListData, false);
        FragmentUtils.addFragment(getSupportFragmentManager(), mPelleNexFragment, R.id.pellenex_layout);
        FragmentUtils.showFragment(mPelleNexFragment);
        // Tells the fragment directly that it is visible once it has been shown.
        mPelleNexFragment.onHiddenChanged(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPelleNexFragment != null) {
            // Results are forwarded by hand because the fragment was added through this activity's
            // fragment manager.
            mPelleNexFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed when the fragment's isBack returns true; otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mPelleNexFragment != null && mPelleNexFragment.isBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (mPelleNexFragment != null) {
            mPelleNexFragment.onRestart();
        }
    }

    @Override
    public void observe() {
    }
}
