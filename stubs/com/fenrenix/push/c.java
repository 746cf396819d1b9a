// Stand-in for the push service SDK's internals (its minified classes): no push server is reached here;
// PushManager's queued tasks: this one sets or appends the tags.
package com.fenrenix.push;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

final class c implements Runnable {
    private final boolean append;
    private final String[] tag;

    c(boolean append, String... tag) {
        this.append = append;
        this.tag = tag;
    }

    @Override
    public void run() {
        Set<String> tags = append ? new HashSet<String>(com.fenrenix.push.util.r.d("mpush_tags")) : new HashSet<String>();
        if (tag != null) {
            tags.addAll(Arrays.asList(tag));
        }
        com.fenrenix.push.util.r.a("mpush_tags", tags);
    }
}
