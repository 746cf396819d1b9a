// Replacement of library com.quanora.plugin (not served): its log helper, on android.util.Log.
package com.quanora.plugin.comm;

import android.util.Log;

/**
 * Passes each message to android.util.Log at the same level.
 */
public class PALog {
    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, String extra) {
        Log.i(tag, msg + " " + extra);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
