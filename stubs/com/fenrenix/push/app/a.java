// Stand-in for the push service SDK's internals (its minified classes): no push server is reached here;
// this holds the client's state and shows notifications (pushes and local pushes) on this device.
package com.fenrenix.push.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.fenrenix.push.entity.LocalPushAction;
import com.fenrenix.push.service.PushBaseNotificationBuilder;
import com.fenrenix.push.service.PushReceiverListener;
import com.fenrenix.push.service.PushServiceReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class a {
    public static final String ACTION_CLICK = "android.mpushservice.action.media.CLICK";
    private static final String CHANNEL = "mpush";
    private static Context ctx;
    private static boolean debug;
    private static PushReceiverListener listener;
    private static int target;
    private static PushBaseNotificationBuilder builder;
    private static Activity resumed;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, Runnable> pending = new HashMap<String, Runnable>();

    public static synchronized void a(Context context) {
        if (context != null) {
            ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void a(Context context, boolean enable) {
        debug = enable;
    }

    public static void a(PushReceiverListener l, int t) {
        listener = l;
        target = t;
    }

    public static void a(Context context, PushBaseNotificationBuilder b) {
        builder = b;
    }

    public static void a(Activity activity) {
        resumed = activity;
    }

    public static void b(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }

    /** Cancels every local push not yet shown, and removes the shown ones. */
    public static synchronized void b(Context context) {
        for (Runnable run : pending.values()) {
            handler.removeCallbacks(run);
        }
        pending.clear();
        manager(context).cancelAll();
    }

    /** Cancels one local push by the id sendLocalPushMsg returned. */
    public static synchronized void a(Context context, String key) {
        Runnable run = pending.remove(key);
        if (run != null) {
            handler.removeCallbacks(run);
        }
        manager(context).cancel(key, 0);
    }

    /** Shows a local notification after interval milliseconds; returns its id. */
    public static synchronized String a(final Context context, final String title, final String message,
                                        LocalPushAction action, Map<String, String> customMap, long interval) {
        final String id = UUID.randomUUID().toString();
        JSONObject msg = new JSONObject();
        try {
            msg.put("id", id);
            msg.put("content", message);
            if (action != null) {
                msg.put("action", new JSONObject().put("type", action.getType()).put("val", action.getVal()));
            }
            if (customMap != null) {
                msg.put("ex", new JSONObject(customMap));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final String text = msg.toString();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (a.class) {
                    pending.remove(id);
                }
                show(context, id, title, message, text);
            }
        };
        pending.put(id, run);
        handler.postDelayed(run, Math.max(0, interval));
        return id;
    }

    /** Posts the notification; a click sends the click broadcast carrying the message text. */
    public static void show(Context context, String tag, String title, String content, String messageString) {
        Intent click = new Intent(ACTION_CLICK);
        click.setClass(context, PushServiceReceiver.class);
        click.putExtra("message_string", messageString);
        PendingIntent pi = PendingIntent.getBroadcast(context, tag == null ? 0 : tag.hashCode(), click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager nm = manager(context);
        Notification n;
        if (builder != null) {
            n = builder.build(context, title, content);
            n.contentIntent = pi;
        } else {
            Notification.Builder b;
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
                b = new Notification.Builder(context, CHANNEL);
            } else {
                b = new Notification.Builder(context);
            }
            n = b.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                    .setContentTitle(title).setContentText(content).setAutoCancel(true).setContentIntent(pi).build();
        }
        nm.notify(tag, 0, n);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) (context != null ? context : ctx).getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static boolean c() {
        return debug;
    }

    public static Context d() {
        return ctx;
    }

    public static PushReceiverListener e() {
        return listener;
    }

    public static int f() {
        return target;
    }
}
