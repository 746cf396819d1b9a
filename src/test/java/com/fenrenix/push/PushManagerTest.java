/*
 * Starts the push service with a listener and waits, then checks that a push id exists and that an
 * alias set before the start has been stored. It then feeds the receiver a SHOW broadcast and
 * takes the saved Intent from the one notification's content PendingIntent. That Intent is sent
 * back as the click, which must reach both the service listener and the click listener set on the
 * SDK singleton.
 */
package com.fenrenix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.fenrenix.push.service.PushReceiverListener;
import com.fenrenix.push.service.PushServiceReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Push as SDKExternalAPI.startPushService starts it, then a pushed notification and its click. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

	@Test
	public void startRegistersRunsQueuedTasksAndClickReachesListener() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PushManager.setDebugMode(true);
		// There is no push id before the service starts.
		assertNull(PushManager.getPushId(app));
		PushManager.setAlias("user-7");                 // queued until the client has started
		AtomicReference<String> clicked = new AtomicReference<>();
		PushManager.startPushService(app, new PushReceiverListener() {
			@Override public void onMessage(Context c, String m) { }
			@Override public void onNotificationClicked(Context c, String m) { clicked.set(m); }
		});
		// Polls com.fenrenix.push.common.a.a() every 20 ms, at most 50 times, then waits 50 ms
		// more before reading the id.
		for (int i = 0; i < 50 && !com.fenrenix.push.common.a.a(); i++) Thread.sleep(20);
		Thread.sleep(50);
		String id = PushManager.getPushId(app);
		assertNotNull(id);
		// After the start, the queued alias is saved under mpush_alias in the mpush preferences.
		assertEquals("user-7", app.getSharedPreferences("mpush", 0).getString("mpush_alias", null));

		// the system shows a push, then the user clicks it
		PushServiceReceiver receiver = new PushServiceReceiver();
		receiver.onReceive(app, new Intent("android.mpushservice.action.notification.SHOW")
				.putExtra("id", "m1").putExtra("title", "T").putExtra("content", "C")
				.putExtra("message_string", "{\"id\":\"m1\"}"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		// The click is played back by sending the PendingIntent's saved Intent to the same
		// receiver.
		Intent click = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		receiver.onReceive(app, click);
		assertEquals("{\"id\":\"m1\"}", clicked.get());
		// and the app's own click receiver (MyPushMessageReceiver) hands it to the SDK's click listener
		AtomicReference<String> sdkClicked = new AtomicReference<>();
		com.quanora.iloanlib.SDKExternalAPI.getInstance().setPushNotifyOnClickListener(m -> sdkClicked.set(m.getId()));
		// Idling runs the work the click posted to the main looper; the SDK listener gets the
		// message whose id is m1.
		ShadowLooper.idleMainLooper();
		assertEquals("m1", sdkClicked.get());
		// Showing and clicking a push leaves the push id unchanged.
		assertEquals(id, PushManager.getPushId(app));
	}
}
