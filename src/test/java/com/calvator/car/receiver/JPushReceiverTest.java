/*
 * Calls JPushReceiver.onReceive directly with notification-opened Intents, then reads the activity
 * it started from the application's shadow. The first test passes a JSON extra whose data field is
 * itself a JSON string. It checks that the started HomePageActivity carries this extra, parsed
 * into a JPushExtra, under "bundle". The second test passes only an alert text.
 */
package com.calvator.car.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.user.javabean.JPushExtra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/**
 * Receivers: an opened push notification leads to the main screen, carrying the
 * parsed extra (its "data" text read into data1).
 */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    @Test
    public void openedNotificationOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The extra nests escaped JSON: the outer object has type "3", and its data is a string
        // that parses to orderNo N42 and userCode U1.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"3\",\"data\":\"{\\\"orderNo\\\":\\\"N42\\\",\\\"userCode\\\":\\\"U1\\\"}\"}");
        new JPushReceiver().onReceive(app, opened);

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from an application Context
        // rather than an Activity.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        JPushExtra extra = (JPushExtra) home.getSerializableExtra("bundle");
        assertEquals("3", extra.getType());
        assertEquals("N42", extra.getData1().getOrderNo());
    }

    /** A plain notification (title and text, no custom extras) still opens the main screen. */
    @Test
    public void openedNotificationWithoutExtrasOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_ALERT, "hello");
        // No EXTRA_EXTRA is set, so the receiver gets no JSON to parse.
        new JPushReceiver().onReceive(app, opened);

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
    }
}
