package com.calvator.car;

import android.app.Activity;

import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.common.util.AppActivityMonitor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.startup.AppInitializer;

/**
 * The manifest's Application: keeps the process-wide instance and the list of open screens, registers
 * the activity monitor and runs the start-up tasks of {@link AppInitializer}.
 */
public class CNApplication extends KplusApplication {

    private static CNApplication instance;

    /**
     * Open screens in the order they were created; BaseActivity adds itself in onCreate and removes
     * itself in onDestroy.
     */
    private final LinkedList<Activity> activityList = new LinkedList<>();

    public static CNApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new AppActivityMonitor());
        int[] tasks = {AppInitializer.INIT_LOGGER, AppInitializer.INIT_CRASH_REPORT, AppInitializer.INIT_STETHO,
                AppInitializer.INIT_IMAGE_LOADER, AppInitializer.INIT_LITEPAL, AppInitializer.INIT_MAP_SDK,
                AppInitializer.INIT_UMENG, AppInitializer.INIT_WECHAT, AppInitializer.INIT_JPUSH,
                AppInitializer.INIT_ACCESS_TOKEN, AppInitializer.INIT_SE_PAY, AppInitializer.INIT_X5_WEBVIEW};
        for (int task : tasks) {
            AppInitializer.runInitTask(this, task, null);
        }
    }

    public void addActivity(Activity activity) {
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public LinkedList<Activity> getActivityList() {
        return activityList;
    }

    public int getActivityListSize() {
        return activityList.size();
    }

    /**
     * Finishes every open screen and ends the process.
     */
    public void exit() {
        List<Activity> list = new ArrayList<>(activityList);
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Finishes the open screens that asked to close once an order goes on to payment
     * (BaseActivity.setWaitClosed(true)).
     */
    public void closeActivity() {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (activity instanceof BaseActivity && ((BaseActivity) activity).isWaitClosed() && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
