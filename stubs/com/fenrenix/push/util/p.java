// Stand-in for the push service SDK's internals (its minified classes): no push server is reached here;
// this is its log.
package com.fenrenix.push.util;

import android.util.Log;

public final class p {
    public static void a(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void b(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void c(String tag, String msg) {
        if (com.fenrenix.push.app.a.c()) {
            Log.d(tag, msg);
        }
    }
}
