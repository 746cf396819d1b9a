package com.calvator.car.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvator.car.KplusApplication;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.util.PrefsUtil;
import server.StandInRule;

/**
 * What the old screens' tests share: the app as the old screens see it, signing in as the stand-in's
 * user U0001 (old user id 1) in Shanghai, and waiting for the old screens' AsyncTasks.
 */
final class OldgenTests {

    private OldgenTests() {
    }

    static KplusApplication app() {
        return (KplusApplication) RuntimeEnvironment.getApplication();
    }

    /** Signs in the way the app's sign-in leaves it, and picks Shanghai. */
    static KplusApplication signedInShanghai() {
        PrefsUtil.put("loginState", "1");
        PrefsUtil.put("userCode", "U0001");
        PrefsUtil.put("phoneNo", "13800000000");
        KplusApplication app = app();
        app.setCityId("310100");
        app.setCityName("上海市");
        return app;
    }

    /** Runs the main looper until the condition holds (the old screens answer on AsyncTasks). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // the old screens post some reloads with a delay: let the clock move on
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next Intent the activity started, or fails. */
    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started");
        }
        return intent;
    }

    /** Fails unless the view is drawn inside its window whole: not clipped by a bar or its parent. */
    static void shownWhole(View view) {
        StandInRule.assertOnScreen(view);
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        if (shown.height() != view.getHeight() || shown.width() != view.getWidth()) {
            throw new AssertionError(view + " is clipped to " + shown);
        }
    }

    /** The first descendant TextView showing exactly this text, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
