// Stand-in for the push service SDK's internals (its minified classes): no push server is reached here;
// PushManager's queued tasks: this one keeps the alias.
package com.fenrenix.push;

final class b implements Runnable {
    private final String alias;

    b(String alias) {
        this.alias = alias;
    }

    @Override
    public void run() {
        com.fenrenix.push.util.r.a("mpush_alias", alias);
    }
}
