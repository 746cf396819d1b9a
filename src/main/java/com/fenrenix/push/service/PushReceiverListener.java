package com.fenrenix.push.service;

import android.content.Context;

/**
 * Told of push messages and of clicks on push notifications; the message is the JSON text
 * the push carries ("message_string").
 */
public interface PushReceiverListener {
    void onMessage(Context context, String message);

    void onNotificationClicked(Context context, String message);
}
