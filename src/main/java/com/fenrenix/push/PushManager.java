/*
 * Static entry point for a push SDK. startPushService keeps the application context in ctx, passes
 * it to an internal setup call and starts a daemon worker thread. Calls that go through innerRun
 * run at once when com.fenrenix.push.common.a.a() returns true, and are otherwise stored in taskQ
 * under lockObj. The other methods forward straight to helpers using ctx and swallow any
 * Throwable, so calling them before startPushService passes a null context.
 */
package com.fenrenix.push;

import android.app.Activity;
import android.content.Context;

import com.fenrenix.push.entity.LocalPushAction;
import com.fenrenix.push.service.PushBaseNotificationBuilder;
import com.fenrenix.push.service.PushReceiverListener;
import com.fenrenix.push.util.p;
import com.fenrenix.push.util.r;
import com.fenrenix.push.util.s;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class PushManager {
    private static final int MAX_RETRY = 10;
    private static final int INTERVAL_MILLI_SECOND = 1000 * 60;
    /**
     * Monitor object; every addition to taskQ in innerRun holds it.
     */
    private static final String lockObj = "lockObj";
    static String TAG = PushManager.class.getName();
    /**
     * Holds the application context from startPushService and stays null until that method runs.
     */
    static Context ctx;
    /**
     * Holds tasks submitted before the readiness check passes. LinkedList is not thread-safe, so
     * additions synchronize on lockObj.
     */
    static final Queue<Runnable> taskQ = new LinkedList<Runnable>();

    public static void authSms(String c, int t, AuthSmsCallBack calBack) {
        innerRun(new e(c, t, calBack));
    }

    public static void cancelAllLocalPush() {
        try {
            com.fenrenix.push.app.a.b(ctx);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void cancelLocalPushForKey(String key) {
        try {
            com.fenrenix.push.app.a.a(ctx, key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void ensureTag(String... tag) {
        innerRun(new g(tag));
    }

    /**
     * Uses the caller's context rather than ctx. It returns null when the lookup throws, and the
     * error text goes to p.b with TAG instead of being thrown.
     */
    public static String getPushId(Context context) {
        String pid = null;
        try {
            pid = s.a(context);
        } catch (Throwable e) {
            p.b(TAG, "get push id err " + e.toString());
        }
        return pid;
    }

    public static String getSDKVersion() {
        return "1.7.9";
    }

    /**
     * 初始化完成时直接执行，否则加入队列等待执行
     */
    private static void innerRun(Runnable run) {
        // When ready, the task runs on the calling thread, and a Throwable from it goes to p.b
        // rather than to the caller.
        if (com.fenrenix.push.common.a.a()) {
            try {
                run.run();
            } catch (Throwable e) {
                p.b(TAG, e.toString());
            }
        } else {
            // When not ready, the task is only stored here; nothing in this method runs it later.
            synchronized (lockObj) {
                taskQ.add(run);
            }
        }
    }

    public static void onPause(Activity activity) {
        try {
            com.fenrenix.push.app.a.b(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void onResume(Activity activity) {
        try {
            com.fenrenix.push.app.a.a(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String sendLocalPushMsg(String title, String message, LocalPushAction action, Map<String, String> customMap, long interval) {
        String messageId = null;
        try {
            // Returns null when the helper throws, so callers must handle a missing message id.
            messageId = com.fenrenix.push.app.a.a(ctx, title, message, action, customMap, interval);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return messageId;
    }

    public static void setAlias(String alias) {
        innerRun(new b(alias));
    }

    public static void setCustomViews(Map<String, Class> map) {
        innerRun(new a(map));
    }

    public static void setDebugMode(boolean enable) {
        // This is the only forwarding call here without a try/catch, so a Throwable from the
        // helper reaches the caller.
        com.fenrenix.push.app.a.a(ctx, enable);
    }

    public static void setIgnorePush(boolean value) {
        innerRun(new f(value));
    }

    public static void setNotificationBuilder(PushBaseNotificationBuilder notificationBuilder) {
        try {
            com.fenrenix.push.app.a.a(ctx, notificationBuilder);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setReceiverListener(PushReceiverListener prl, boolean isAction) {
        // isAction selects the target passed on: -1 when true, 0 otherwise. startPushService
        // passes true, so its listener is registered with -1.
        int target = 0;
        if (isAction) {
            target = -1;
        }
        try {
            com.fenrenix.push.app.a.a(prl, target);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setUpdateOnlyWifi(boolean iswifi) {
        try {
            // Stores the flag under the key mpush_is_only_wifi and does not use ctx.
            r.a("mpush_is_only_wifi", iswifi);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void startPushService(Context context) {
        // Passes a null listener, so no receiver listener is registered.
        startPushService(context, null);
    }

    /**
     * 初始化sdk和服务
     */
    public static void startPushService(Context context, PushReceiverListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("[mpush] start service error, context is required");
        } else {
            // 获取全局上下文
            ctx = context.getApplicationContext();
        }
        if (listener != null) {
            setReceiverListener(listener, true);
        }
        com.fenrenix.push.app.a.a(ctx);

        // A new daemon worker thread starts on every call to this method.
        startWorker();
    }

    private static void startWorker() {
        h run = new h();
        Thread t = new Thread(run);
        // As a daemon, the worker does not keep the process's JVM alive by itself.
        t.setDaemon(true);
        t.start();
    }

    public static void tag(boolean append, String... tag) {
        innerRun(new c(append, tag));
    }

    public static void update(Activity activity, boolean isForceUpdate) {
        innerRun(new d(activity, isForceUpdate));
    }


}
