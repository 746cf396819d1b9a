package cn.telratra.safe;

/**
 * The collector's log, handed on to android.util.Log under one tag when no tag is given.
 */
public class Log {
	private static final String TAG = "safe";

	public static void i(String msg) {
		android.util.Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, String.valueOf(msg));
	}
}
