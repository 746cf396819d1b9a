package com.fenrenix.push.service;

import android.app.Notification;
import android.content.Context;

/**
 * Builds the notification shown for a push.
 */
public abstract class PushBaseNotificationBuilder {
    public abstract Notification build(Context context, String title, String content);
}
