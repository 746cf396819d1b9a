package app.util;

import android.os.SystemClock;

/**
 * App-wide throttle for actions that start a request or a screen: one pass per interval.
 */
public class RequestThrottle {

    private static final long INTERVAL_MILLIS = 1000;

    private static long lastTime = -INTERVAL_MILLIS;

    /**
     * True (and the interval restarts) when the last pass is at least the interval ago.
     */
    public static synchronized boolean tryAcquire() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastTime < INTERVAL_MILLIS) {
            return false;
        }
        lastTime = now;
        return true;
    }
}
