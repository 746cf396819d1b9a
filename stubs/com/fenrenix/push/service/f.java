// Stand-in for the push service SDK's internals (its minified classes): no push server is reached here;
// this handles the broadcasts PushServiceReceiver gets.
package com.fenrenix.push.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.fenrenix.push.util.p;

import java.util.List;

final class f {
    private static final String TAG = "mpush";
    private static final String FORWARDED = "mpush_forwarded";

    /** System events (boot, network, unlock): the client would reconnect; here it only notes the context. */
    static void a(Context context) {
        com.fenrenix.push.app.a.a(context);
        p.c(TAG, "system event, push client " + (com.fenrenix.push.common.a.a() ? "started" : "not started"));
    }

    /** Shows the notification an intent describes (extras title, content, message_string). */
    static void b(Context context, Intent intent) {
        com.fenrenix.push.app.a.show(context, intent.getStringExtra("id"), intent.getStringExtra("title"),
                intent.getStringExtra("content"), intent.getStringExtra("message_string"));
    }

    /** A command from the push server; none reaches this stand-in, so it is only logged. */
    static void a(Context context, Intent intent) {
        p.c(TAG, "cmd " + intent.getStringExtra("cmd"));
    }

    /** A click on a push: the listener is told, and the app's receivers for the click action get it. */
    static void d(Context context, Intent intent) {
        if (intent.getBooleanExtra(FORWARDED, false)) {
            return;
        }
        String msg = intent.getStringExtra("message_string");
        PushReceiverListener l = com.fenrenix.push.app.a.e();
        if (l != null) {
            l.onNotificationClicked(context, msg);
        }
        forward(context, intent);
    }

    /** A pass-through message: the listener is told, and the app's receivers for the action get it. */
    static void c(Context context, Intent intent) {
        if (intent.getBooleanExtra(FORWARDED, false)) {
            return;
        }
        PushReceiverListener l = com.fenrenix.push.app.a.e();
        if (l != null) {
            l.onMessage(context, intent.getStringExtra("message_string"));
        }
        forward(context, intent);
    }

    private static void forward(Context context, Intent intent) {
        Intent query = new Intent(intent.getAction()).setPackage(context.getPackageName());
        List<ResolveInfo> list = context.getPackageManager().queryBroadcastReceivers(query, 0);
        for (ResolveInfo info : list) {
            if (PushServiceReceiver.class.getName().equals(info.activityInfo.name)) {
                continue;
            }
            Intent out = new Intent(intent).putExtra(FORWARDED, true);
            out.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            context.sendBroadcast(out);
        }
    }
}
