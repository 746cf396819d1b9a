/*
 * Drives CollectClient through the calls its callers make: init, the data listener, start with the
 * package name, the user name, then uninit. Collected data reaches the listener as a framed byte
 * array only after the clock moves past the delay; the test then checks the frame's length, CRC16
 * and JSON body. A second test pins BinaryUtils.CRC16CCITT to the standard check value.
 */
package cn.telratra.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The collector as ILoanInitializer and SDKExternalAPI drive it: init, listener, start, user, wrap. */
@RunWith(RobolectricTestRunner.class)
public class CollectClientTest {

	@Test
	public void userSetWrapsCollectedDataForListenerTenSecondsLater() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		CountDownLatch done = new CountDownLatch(1);
		AtomicReference<byte[]> got = new AtomicReference<>();
		CollectClient client = CollectClient.getInstance(app);
		client.init();
		client.setCollectDataList(data -> { got.set(data); done.countDown(); });
		client.start(app.getPackageName());
		client.setUsrName("cust-1");

		// 300 ms of real time pass with nothing delivered, since the delay runs on Robolectric's
		// clock.
		Thread.sleep(300);
		assertEquals(1, done.getCount());
		// Moving the clock 11 s, past the 10 s delay, and idling every looper other than the main
		// one runs the delayed collection work.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
		for (Looper l : ShadowLooper.getAllLoopers()) {
			if (l != Looper.getMainLooper()) {
				org.robolectric.Shadows.shadowOf(l).idle();
			}
		}
		assertTrue(done.await(5, TimeUnit.SECONDS));

		// frame: length (int), CRC16 of the body (2 bytes), body
		byte[] frame = got.get();
		// The first four bytes are the body length, read big-endian as ByteBuffer does by default;
		// bytes 4 and 5 hold the CRC, and the body starts at offset 6.
		int len = java.nio.ByteBuffer.wrap(frame, 0, 4).getInt();
		byte[] body = Arrays.copyOfRange(frame, 6, frame.length);
		assertEquals(len, body.length);
		// The two CRC bytes are compared as four upper-case hex digits.
		assertEquals(BinaryUtils.CRC16CCITT(body), String.format("%02X%02X", frame[4], frame[5]));
		JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
		assertEquals("cust-1", json.getString("usr"));
		assertEquals(app.getPackageName(), json.getString("file"));
		client.uninit();
	}

	@Test
	public void crcIsCcittFalse() throws Exception {
		// 29B1 is the standard check value of CRC-16/CCITT-FALSE over the ASCII digits 1 to 9.
		assertEquals("29B1", BinaryUtils.CRC16CCITT("123456789".getBytes(StandardCharsets.US_ASCII)));
		assertNotNull(HexUtils.hexStringToBytes("29B1"));
	}
}
