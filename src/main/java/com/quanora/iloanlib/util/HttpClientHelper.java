/*
 * Lazily builds a single HttpClient under the class lock and hands the same instance to every
 * caller.
 */
package com.quanora.iloanlib.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The one HttpClient the SDK's form posts share (thread-safe, 30 s connect and read timeouts).
 */
public class HttpClientHelper {
	/**
	 * Applied both to connecting and to waiting for data on a read.
	 */
	private static final int TIMEOUT_MS = 30 * 1000;
	private static HttpClient httpClient;

	@SuppressWarnings("deprecation")
	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
			// This first client is only used to borrow its default scheme registry for the
			// thread-safe connection manager, which lets concurrent requests share the final
			// client.
			DefaultHttpClient base = new DefaultHttpClient(params);
			httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params,
					base.getConnectionManager().getSchemeRegistry()), params);
		}
		return httpClient;
	}
}
