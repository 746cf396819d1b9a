// Stand-in for the push service SDK's internals (its minified classes): no push server is reached here;
// this is the push id, made once on this device when the client registers and kept in its settings.
package com.fenrenix.push.util;

import android.content.Context;

import java.util.UUID;

public final class s {
    public static String a(Context context) {
        return r.prefs(context).getString("mpush_id", null);
    }

    public static synchronized String b(Context context) {
        String id = a(context);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            r.prefs(context).edit().putString("mpush_id", id).apply();
        }
        return id;
    }
}
