// Stand-in for the push service SDK's internals (its minified classes): no push server is reached here;
// PushManager's queued tasks: this one makes sure the tags are among the kept ones.
package com.fenrenix.push;

final class g implements Runnable {
    private final String[] tag;

    g(String... tag) {
        this.tag = tag;
    }

    @Override
    public void run() {
        new c(true, tag).run();
    }
}
