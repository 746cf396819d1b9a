/*
 * Checks CooldownTimer and RequestThrottle against Robolectric's system clock, which moves only
 * when the test advances it, so each check happens at an exact time.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Repeated taps on submit and login buttons: the first passes, taps inside the window are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickThrottleTest {

    @Test
    public void cooldownDropsRepeatedTaps() {
        // The first check passes; one 100 ms later is inside the cooldown, and one 500 ms after
        // that is out of it again.
        CooldownTimer timer = new CooldownTimer();
        assertFalse(timer.isInCooldown());
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        assertTrue(timer.isInCooldown());
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        assertFalse(timer.isInCooldown());
    }

    @Test
    public void requestThrottlePassesOncePerSecond() {
        // RequestThrottle is used statically and keeps its last pass across calls, so 2 s are let
        // pass first. After a pass, 300 ms later is refused and 1100 ms later passes.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertTrue(RequestThrottle.tryAcquire());
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        assertFalse(RequestThrottle.tryAcquire());
        ShadowSystemClock.advanceBy(Duration.ofMillis(800));
        assertTrue(RequestThrottle.tryAcquire());
    }
}
