/*
 * Hosts one QueryViolationFragment and passes it the launch arguments. Every start path ends in
 * the overload taking a LoveCarData, which clears mMissionCompleted and writes the activity type,
 * task id, task type and car under ARG_0 to ARG_3; initViews reads the same keys back into the
 * fragment. Activity results and the back key are handed to the fragment.
 */
package com.calvator.car.business.violation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.violation.fragment.QueryViolationFragment;

import app.util.AppUtils;
import app.util.FragmentUtils;

/**
 * description: 违章查询界面 (hosts QueryViolationFragment with its back button shown)
 */
public class QueryTrafficViolationsActivity extends BaseActivity {

    /** set by QueryViolationFragment when the task passed in the arguments is reported complete */
    public static boolean mMissionCompleted = false;

    private QueryViolationFragment mQueryViolationFragment;

    public static void startActivity(BaseActivity activity) {
        // The cast picks the LoveCarData overload; a bare null would match the String overload as
        // well and would not compile.
        startActivity(activity, null, null, null, (LoveCarData) null);
    }

    public static void startActivity(BaseActivity activity, LoveCarData loveCar) {
        startActivity(activity, null, null, null, loveCar);
    }

    /**
     * From the web bridges: carInfo is the car as JSON.
     */
    public static void startActivity(BaseActivity activity, String activityType, String taskId, String taskType, String carInfo) {
        // Empty or null JSON gives no car instead of a parse attempt.
        LoveCarData loveCar = TextUtils.isEmpty(carInfo) ? null : AppUtils.fromJson2(carInfo, LoveCarData.class);
        startActivity(activity, activityType, taskId, taskType, loveCar);
    }

    public static void startActivity(BaseActivity activity, String activityType, String taskId, String taskType, LoveCarData loveCar) {
        if (activity == null) {
            return;
        }
        // The flag is static, so it is cleared on each launch to keep a completion from an earlier
        // run from counting.
        mMissionCompleted = false;
        Bundle bundle = new Bundle();
        bundle.putString("ARG_0", activityType);
        bundle.putString("ARG_1", taskId);
        bundle.putString("ARG_2", taskType);
        // ARG_3 is left out when there is no car.
        if (loveCar != null) {
            bundle.putSerializable("ARG_3", loveCar);
        }
        activity.startActivity(QueryTrafficViolationsActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_query_traffic_violations;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mQueryViolationFragment = QueryViolationFragment.newInstance(true, getString("ARG_0"),
                getString("ARG_1"), getString("ARG_2"), (LoveCarData) getSerializable("ARG_3"));
        FragmentUtils.addFragment(getSupportFragmentManager(), mQueryViolationFragment, R.id.query_traffic_violations_layout);
        FragmentUtils.showFragment(mQueryViolationFragment);
        // Calls the fragment's hidden-state callback with false right after showing it.
        mQueryViolationFragment.onHiddenChanged(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is null only before initViews has run; after that every result also goes to
        // the fragment.
        if (mQueryViolationFragment != null) {
            mQueryViolationFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press is consumed when the fragment's isBack returns true; otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mQueryViolationFragment != null && mQueryViolationFragment.isBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
