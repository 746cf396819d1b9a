package com.calvator.car.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listeners of the old screens that drop a second tap on the same view within
 * {@link #MIN_CLICK_DELAY_TIME} ms.
 */
public class ClickUtils {

    public static final long MIN_CLICK_DELAY_TIME = 500;

    public interface NoFastClickListener {
        void onNoFastClick(View v);
    }

    public static void setNoFastClickListener(View view, final NoFastClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClickTime = -1;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (lastClickTime >= 0 && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = now;
                listener.onNoFastClick(v);
            }
        });
    }
}
