// Stand-in for service TalkingData analytics: events are logged locally; the device id is this install's own id.
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class TCAgent {
    private static final String TAG = "TCAgent";

    public static void init(Context context) {
    }

    /**
     * Does nothing here; TalkingData's init starts its SDK's tracking.
     */
    public static void init(Context context, String appId, String channel) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tcagent", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        // A random UUID is stored in private preferences, so clearing app data changes it.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, String label, Map map) {
        Log.d(TAG, eventId + " " + label + " " + map);
    }

    public static void onResume(android.app.Activity activity) {
    }

    public static void onPause(android.app.Activity activity) {
    }

    public static void onPageStart(Context context, String page) {
    }

    public static void onPageEnd(Context context, String page) {
    }
}
