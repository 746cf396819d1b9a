// Stand-in for service Umeng analytics (its SDK reports to Umeng's servers at start): events are logged locally only.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, "event " + eventId + " " + map);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.d(TAG, "event " + eventId + " " + map);
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    /**
     * Empty here; Umeng's onResume and onPause record page and session time for its statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
