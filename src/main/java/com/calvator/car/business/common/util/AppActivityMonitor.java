/*
 * Counts started activities to tell when the app comes to the foreground, and hands a pending
 * countdown to the activity it targets. onActivityStarted raises the shared static count and
 * onActivityStopped lowers it, so the count tracks activities between start and stop; a start that
 * brings it to 1 reruns an init task. Every other callback is empty.
 */
package com.calvator.car.business.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvator.car.CNApplication;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.common.view.CountDownView;

import app.startup.AppInitializer;
import app.util.LogUtils;
import app.util.PrefsUtil;
import app.util.UrlConfig;

public class AppActivityMonitor implements Application.ActivityLifecycleCallbacks{

    /**
     * Shared by all callbacks and read elsewhere through getActivityCount. It is raised before the
     * early return below so that starts and stops stay balanced.
     */
    private  static volatile int activityCount;

    public static int getActivityCount() {
        return activityCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;

        // Until the isFirstOpenApp flag is set, neither the foreground task nor the countdown
        // handoff runs, though the count is still kept.
        if (!PrefsUtil.getBoolean("isFirstOpenApp")) {
            return;
        }

        if (activityCount == 1) {
            LogUtils.logInfo("---monitor---处于前台了");
            if (UrlConfig.isDebugMode() && UrlConfig.isEnabled() == false) {
                return;
            }
            // 从其他应用返回到我们的app 相当于我们的app从后台到了前台
            AppInitializer.runInitTask(CNApplication.getInstance(), 15, null);
        }

        //倒计时
        if (CountDownView.pendingTimeoutData != null && !TextUtils.isEmpty(CountDownView.targetActivityNames) &&
                CountDownView.targetActivityNames.contains(activity.getLocalClassName())) {
            // Clearing the names means only the first matching activity to start gets the
            // countdown. contains is a substring test on the name text, and the cast assumes the
            // target is a BaseActivity.
            BaseActivity ba = (BaseActivity) activity;
            ba.setReadyCountDown(true);
            CountDownView.targetActivityNames = null;
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;

        LogUtils.logInfo("---monitor---activityCount="+ activityCount);
        if (activityCount == 0) {
            //当前App所有Activity都已经stop了 才算处在后台了
            LogUtils.logInfo("---monitor---处于后台了");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
