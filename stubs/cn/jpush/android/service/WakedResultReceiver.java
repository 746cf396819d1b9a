// Stand-in for service JPush: base of the app's wake-up receiver.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onWake(context, intent.getIntExtra("1", 0));
    }

    public void onWake(int wakeType) {
    }

    public void onWake(Context context, int wakeType) {
        onWake(wakeType);
    }
}
