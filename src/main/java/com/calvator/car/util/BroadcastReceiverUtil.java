/*
 * Wraps a listener in a BroadcastReceiver and registers or unregisters it on the
 * LocalBroadcastManager, which delivers only broadcasts sent inside this process. The receiver
 * passed to unRegisterReceiver must be the object that was registered, and a null one is ignored
 * there.
 */
package com.calvator.car.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-app broadcasts of the old screens: a receiver that hands each broadcast to a listener,
 * registered on the app's LocalBroadcastManager.
 */
public class BroadcastReceiverUtil {

    public interface BroadcastListener {
        void onReceiverBroadcast(Intent intent);
    }

    public static BroadcastReceiver createBroadcastReceiver(final BroadcastListener listener) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onReceiverBroadcast(intent);
            }
        };
    }

    public static void registerReceiver(Context context, String action, BroadcastReceiver receiver) {
        // Each call adds one action filter; registering the same receiver again for another action
        // adds to the first rather than replacing it.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    public static void unRegisterReceiver(Context context, BroadcastReceiver receiver) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }
}
