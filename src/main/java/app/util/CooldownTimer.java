package app.util;

import android.os.SystemClock;

/**
 * Drops repeated taps: the first call passes and starts a cooldown, calls inside it are refused.
 */
public class CooldownTimer {

    private static final long COOLDOWN_MILLIS = 500;

    private long lastTime = -COOLDOWN_MILLIS;

    /**
     * True while the previous accepted call is less than the cooldown ago; otherwise the call is
     * accepted (false) and starts a new cooldown.
     */
    public boolean isInCooldown() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastTime < COOLDOWN_MILLIS) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
