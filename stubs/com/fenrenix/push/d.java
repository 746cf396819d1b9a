// Stand-in for the push service SDK's internals (its minified classes): no push server is reached here;
// PushManager's queued tasks: this one is the update check; no update server is reached, so no update is offered.
package com.fenrenix.push;

import android.app.Activity;

final class d implements Runnable {
    private final Activity activity;
    private final boolean force;

    d(Activity activity, boolean force) {
        this.activity = activity;
        this.force = force;
    }

    @Override
    public void run() {
        com.fenrenix.push.util.p.c(PushManager.TAG, "update check (force=" + force + "): no update");
    }
}
