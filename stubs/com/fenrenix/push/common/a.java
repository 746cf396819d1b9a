// Stand-in for the push service SDK's internals (its minified classes): no push server is reached here;
// this holds whether the push client has started.
package com.fenrenix.push.common;

public final class a {
    private static volatile boolean started;

    public static boolean a() {
        return started;
    }

    public static void a(boolean value) {
        started = value;
    }
}
