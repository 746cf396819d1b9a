// Stand-in for the push service SDK's internals (its minified classes): no push server is reached here;
// PushManager's worker: registers this device (makes its push id), marks the client started, and runs the queued tasks.
package com.fenrenix.push;

final class h implements Runnable {
    @Override
    public void run() {
        com.fenrenix.push.util.s.b(PushManager.ctx);
        com.fenrenix.push.common.a.a(true);
        while (true) {
            Runnable run;
            synchronized (PushManager.taskQ) {
                run = PushManager.taskQ.poll();
            }
            if (run == null) {
                break;
            }
            try {
                run.run();
            } catch (Throwable e) {
                com.fenrenix.push.util.p.b(PushManager.TAG, e.toString());
            }
        }
    }
}
