package com.pingan.core.happy.utils;

import com.pingan.core.happy.Constant;
import com.pingan.core.happy.PAConfig;

/**
 * Switches and addresses of the SDK config (PAConfig).
 */
public class PAConfigUtil {
	/** The lender server's base URL, without a trailing "/". */
	public static String getBaseUrl() {
		String url = PAConfig.getConfig(Constant.Config.BASE_URL);
		while (url != null && url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	/** True: module pages are loaded from the server instead of the unpacked local copies. */
	public static boolean isOnlineForH5() {
		return Boolean.parseBoolean(PAConfig.getConfig("isOnlineForH5"));
	}

	/** True: modules are checked and updated from the server at start. */
	public static boolean isUpdateResource() {
		return Boolean.parseBoolean(PAConfig.getConfig(Constant.Config.ISUPDATERESOURCE));
	}
}
