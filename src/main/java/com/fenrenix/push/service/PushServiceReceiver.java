/*
 * Broadcast receiver that calls n.a with the context and then sends each intent to a static method
 * of f chosen by its action string. Boot, connectivity change, user present, package removed and
 * the DONT_KILL_APP string all go to f.a(context). Notification show, CMD and the two media
 * actions each go to their own f method with the intent, and any other action is ignored.
 */
package com.fenrenix.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PushServiceReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
        //系统监听
        com.fenrenix.push.util.n.a(context);
		// n.a runs outside the try, so a Throwable from it is not caught here.
		try {
			String action = intent.getAction();
			// Each test calls equals on the literal, so a null action matches no branch and
			// nothing runs.
			if ("android.intent.action.BOOT_COMPLETED".equals(action) || "android.net.conn.CONNECTIVITY_CHANGE".equals(action)
					|| "android.intent.action.USER_PRESENT".equals(action) || "android.intent.extra.DONT_KILL_APP".equals(action)
					|| "android.intent.action.PACKAGE_REMOVED".equals(action)) {
                f.a(context);
			} else if ("android.mpushservice.action.notification.SHOW".equals(action)) {
				f.b(context, intent);
			} else if ("android.intent.action.CMD".equals(action)) {
				f.a(context, intent);
			} else if("android.mpushservice.action.media.CLICK".equals(action)){
                f.d(context, intent);
            } else if("android.mpushservice.action.media.MESSAGE".equals(action)){
                f.c(context, intent);
            }
		} catch (Throwable e) {
			com.fenrenix.push.util.p.a("PushServiceReceiver", "onReceive err", e);
		}
	}
}
