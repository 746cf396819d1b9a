/*
 * Keeps one process-wide list of open screens without duplicates: screens are added and removed
 * one by one, and finishAllActivity finishes each listed screen that is not already finishing,
 * then empties the list.
 */
package com.pingan.iloan.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The iLoan screens that are open, so that leaving iLoan can finish them all.
 */
public class ActivityHolder {
    private static ActivityHolder instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    /**
     * Lazily created on the first call; synchronized so that only one holder is ever made.
     */
    public static synchronized ActivityHolder getInstance() {
        if (instance == null) {
            instance = new ActivityHolder();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Walks a copy, so changes to the list made while screens finish cannot break the loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
