package com.calvator.car.util;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Usage events of the old screens. The analytics service is not part of this build, so an event
 * is only written to the log.
 */
public class EventAnalysisUtil {

    private static final String TAG = "EventAnalysis";

    public static void onEvent(Context context, String eventId, String label, Map<String, String> params) {
        Log.d(TAG, eventId + " " + label + (params != null ? " " + params : ""));
    }
}
