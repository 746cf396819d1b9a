package com.pingan.core.happy.http;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookies the servers set, kept per host in memory and sent back on the next request to that host.
 */
public class HttpCookie {
	private static final Map<String, Map<String, String>> COOKIES = new HashMap<String, Map<String, String>>();

	public static synchronized void getResponseCookies(HttpURLConnection connection, String tag) {
		List<String> setCookies = connection.getHeaderFields().get("Set-Cookie");
		if (setCookies == null) {
			return;
		}
		String host = connection.getURL().getHost();
		Map<String, String> jar = COOKIES.get(host);
		if (jar == null) {
			jar = new LinkedHashMap<String, String>();
			COOKIES.put(host, jar);
		}
		for (String line : setCookies) {
			String pair = line.split(";", 2)[0];
			int eq = pair.indexOf('=');
			if (eq > 0) {
				jar.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
	}

	/** The Cookie header for the URL's host, or null when it has none. */
	public static synchronized Object getRequestCookies(String url, String tag) {
		try {
			Map<String, String> jar = COOKIES.get(new java.net.URL(url).getHost());
			if (jar == null || jar.isEmpty()) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : jar.entrySet()) {
				sb.append(sb.length() > 0 ? "; " : "").append(e.getKey()).append('=').append(e.getValue());
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
