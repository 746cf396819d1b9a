package cn.telratra.safe;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the native "safe" library (libsafe.so, which no host here can load). The package
 * cn.telratra.safe is instrumented (robolectric.properties), so System.loadLibrary("safe") is a
 * no-op and JNIThread's native methods land here: they keep what the thread is told and, on
 * _encrypt, hand the collected values (as JSON, not encrypted) to JNIThread.dataCallback, the way
 * the library calls back.
 */
@Implements(JNIThread.class)
public class ShadowSafeLibrary {
	@RealObject
	private JNIThread real;

	private final JSONObject data = new JSONObject();

	private void put(String k, String v) {
		try {
			data.put(k, v);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Implementation
	protected void _init(Context ctx) {
		put("package", ctx.getPackageName());
		put("model", Build.MODEL);
		put("os", "android " + Build.VERSION.RELEASE);
	}

	@Implementation
	protected void _uninit() {
		data.remove("usr");
	}

	@Implementation
	protected void _setBattery(String status, String level, String use) {
		put("batteryStatus", status);
		put("batteryLevel", level);
		put("batteryUse", use);
	}

	@Implementation
	protected void _setLocate(String longitude, String latitude, String from) {
		put("longitude", longitude);
		put("latitude", latitude);
		put("locateFrom", from);
	}

	@Implementation
	protected void _setUsr(String usr) {
		put("usr", usr);
	}

	@Implementation
	protected void _setPlatform(String msg) {
		put("platform", msg);
	}

	@Implementation
	protected void _setFilename(String name) {
		put("file", name);
	}

	@Implementation
	protected void _encrypt() {
		byte[] out = data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
		ReflectionHelpers.callInstanceMethod(real, "dataCallback", ClassParameter.from(byte[].class, out));
	}
}
