/*
 * Reports Home-key presses by listening for the system broadcast that closes system dialogs and
 * reading its "reason" extra. The receiver only exists after setListener, so calls must go
 * setListener, then register, then unregister; register and unregister do nothing before that. The
 * inner receiver reads the watcher's listener field each time a broadcast arrives.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyWatcher {

    /**
     * Used for both registerReceiver and unregisterReceiver, so both calls must go through the
     * same context.
     */
    private Context mContext;

    private IntentFilter mFilter;

    private HomeKeyListener mListener;

    /**
     * Stays null until setListener, and register and unregister skip their work while it is null.
     */
    private CloseDialogReceiver mReceiver;

    public HomeKeyWatcher(Context context) {
        mContext = context;

        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * 设置监听
     */
    public void setListener(HomeKeyListener listener) {
        mListener = listener;
        // Each call replaces the receiver instance, so call it before register and not again while
        // registered, or unregister will get a receiver that was never registered.
        mReceiver = new CloseDialogReceiver();
    }

    /**
     * 开始监听，注册广播
     */
    public void register() {
        if (mReceiver != null) {
            // Until unregister, this receiver gets every close-system-dialogs broadcast and runs
            // onReceive on the main thread.
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    /**
     * 停止监听，注销广播
     */
    public void unregister() {
        if (mReceiver != null) {
            // Android throws IllegalArgumentException when it is asked to unregister a receiver
            // that is not registered, so call this only after register.
            mContext.unregisterReceiver(mReceiver);
        }
    }

    /**
     * 广播接收者
     */
    public class CloseDialogReceiver extends BroadcastReceiver {

        /**
         * The extra key and its two values are compared with equals, so they must match the
         * broadcast text exactly.
         */
        public final String reasonKey = "reason";

        public final String recentAppsValue = "recentapps";

        public final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                // Broadcasts without a reason are ignored, and so are all broadcasts when no
                // listener is set.
                if (reason != null) {
                    if (mListener != null) {
                        // Only the "homekey" reason reaches the listener, and the recent-apps
                        // branch does nothing.
                        if (reason.equals(homeKeyValue)) {
                            // 按Home键
                            mListener.onHomeKeyPressed();

                        } else if (reason.equals(recentAppsValue)) {
                            // 最近任务键

                        }
                    }
                }
            }
        }
    }

    public interface HomeKeyListener {
        void onHomeKeyPressed();
    }

}
