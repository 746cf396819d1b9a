// Stand-in for service JAnalytics (page statistics): records nothing.
package cn.jiguang.analytics.android.api;

import android.content.Context;

public class JAnalyticsInterface {
    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void onPageStart(Context context, String page) {
    }

    public static void onPageEnd(Context context, String page) {
    }
}
