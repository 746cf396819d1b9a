package com.pingan.core.happy.http;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * URL and form-parameter helpers of the HTTP layer.
 */
public class HttpHelper {

	/** The URL with the parameters appended as a query; null when it is no http(s) URL. */
	public static String initURL(String url, Object paramData, String tag) throws Exception {
		if (!hasProtocol(url)) {
			return null;
		}
		String query = paramData == null ? "" : getRequestURLParam(paramData);
		if (query.length() == 0) {
			return url;
		}
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
	}

	/** Form encoding (UTF-8) of a JSONObject or Map; any other value as its text. */
	public static String getRequestURLParam(Object paramData) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (paramData instanceof JSONObject) {
			JSONObject json = (JSONObject) paramData;
			for (Iterator<String> it = json.keys(); it.hasNext();) {
				String key = it.next();
				append(sb, key, json.opt(key));
			}
		} else if (paramData instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) paramData).entrySet()) {
				append(sb, String.valueOf(e.getKey()), e.getValue());
			}
		} else if (paramData != null) {
			sb.append(paramData);
		}
		return sb.toString();
	}

	private static void append(StringBuilder sb, String key, Object value) throws Exception {
		if (sb.length() > 0) {
			sb.append('&');
		}
		sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
				.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
	}

	public static boolean hasProtocol(String url) {
		if (url == null) {
			return false;
		}
		String lower = url.trim().toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}

	/** scheme://host[:port] of a URL; the text itself when it is no URL. */
	public static String getHostFromUrl(String url) {
		try {
			URL u = new URL(url);
			return u.getProtocol() + "://" + u.getAuthority();
		} catch (Exception e) {
			return url;
		}
	}
}
