package com.pingan.core.happy.http.util;

import android.content.Context;
import android.os.Build;

import com.pingan.core.happy.PAHappy;

/**
 * The app's version and the User-Agent the HTTP layer sends.
 */
public class ApplicationUtil {
	/** versionName of the app, "" when unknown. */
	public static String getAppVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAppInfo() {
		Context context = PAHappy.getInstance().getApplicationContext();
		String app = context == null ? "" : context.getPackageName() + "/" + getAppVersion(context);
		return "PAHappy " + app + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
	}
}
