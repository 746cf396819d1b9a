// Stand-in for the push service SDK's internals (its minified classes): no push server is reached here;
// this notes the context a system broadcast brings, so the client can work from a receiver alone.
package com.fenrenix.push.util;

import android.content.Context;

public final class n {
    public static void a(Context context) {
        if (com.fenrenix.push.app.a.d() == null && context != null) {
            com.fenrenix.push.app.a.a(context.getApplicationContext());
        }
    }
}
