package com.calvator.car;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The manifest's Application: keeps the process-wide instance and the list of open screens, and runs
 * the start-up tasks of {@code app.startup.AppInitializer}.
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
}
