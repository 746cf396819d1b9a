// Stand-in for the push service SDK's internals (its minified classes): no push server is reached here;
// this is its settings store (shared preferences "mpush").
package com.fenrenix.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public final class r {
    static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("mpush", Context.MODE_PRIVATE);
    }

    private static Context ctx() {
        Context ctx = com.fenrenix.push.app.a.d();
        if (ctx == null) {
            throw new IllegalStateException("[mpush] startPushService first");
        }
        return ctx;
    }

    public static void a(String key, boolean value) {
        prefs(ctx()).edit().putBoolean(key, value).apply();
    }

    public static void a(String key, String value) {
        prefs(ctx()).edit().putString(key, value).apply();
    }

    public static void a(String key, Set<String> value) {
        prefs(ctx()).edit().putStringSet(key, value).apply();
    }

    public static boolean b(String key) {
        return prefs(ctx()).getBoolean(key, false);
    }

    public static String c(String key) {
        return prefs(ctx()).getString(key, null);
    }

    public static Set<String> d(String key) {
        return prefs(ctx()).getStringSet(key, new java.util.HashSet<String>());
    }
}
