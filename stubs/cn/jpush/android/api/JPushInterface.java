// Stand-in for service JPush (push messages): no push server here; the calls only keep the alias set locally.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    private static String alias;

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Unlike JPush, which sends the alias to its server and reports the result to the app's
     * receiver, this stub only keeps the value; sequence is ignored.
     */
    public static void setAlias(Context context, int sequence, String value) {
        alias = value;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static String getAlias() {
        return alias;
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void clearAllNotifications(Context context) {
        android.app.NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancelAll();
    }

    public static void reportNotificationOpened(Context context, String msgId) {
    }
}
