// Stand-in for the push service SDK's internals (its minified classes): no push server is reached here;
// PushManager's queued tasks: this one keeps whether pushes are ignored.
package com.fenrenix.push;

final class f implements Runnable {
    private final boolean value;

    f(boolean value) {
        this.value = value;
    }

    @Override
    public void run() {
        com.fenrenix.push.util.r.a("mpush_ignore", value);
    }
}
