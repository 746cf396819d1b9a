// Stand-in for the push service SDK's internals (its minified classes): no push server is reached here;
// PushManager's queued tasks: this one keeps the custom notification views.
package com.fenrenix.push;

import java.util.HashMap;
import java.util.Map;

final class a implements Runnable {
    static final Map<String, Class> views = new HashMap<String, Class>();
    private final Map<String, Class> map;

    a(Map<String, Class> map) {
        this.map = map;
    }

    @Override
    public void run() {
        if (map != null) {
            views.putAll(map);
        }
    }
}
