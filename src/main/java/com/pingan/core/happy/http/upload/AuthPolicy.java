package com.pingan.core.happy.http.upload;

import java.util.HashMap;

/**
 * Token used by downloads that have no TokenCallback. No token service is configured, so the map is
 * empty and such a download fails.
 */
public class AuthPolicy {
	public static HashMap<String, String> getDefaultToken() {
		return new HashMap<String, String>();
	}
}
