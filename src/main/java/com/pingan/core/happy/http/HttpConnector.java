/*
 * Both entry points first check isComplete. An incomplete request ends with
 * STATE_CREATE_REQUEST_ERROR: the async path posts it through HttpThread.postHttpFinish, and the
 * sync path returns it. Otherwise the request is marked executing and run by HttpCore.excuteHttp,
 * either on a pooled thread or on the caller's thread.
 */
package com.pingan.core.happy.http;

import com.pingan.core.happy.http.listener.HttpFilterListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests through HttpCore: asynchronously on a small pool (results reach the request's
 * listener through HttpThread) or on the caller's thread.
 */
public class HttpConnector {
	/**
	 * At most four requests run at once, and further ones wait in the pool's queue.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(4);
	private static HttpFilterListener sHttpFilterListener;

	public static void sendHttpRequest(final HttpRequest request) {
		if (!request.isComplete()) {
			HttpThread.postHttpFinish(request, request.createErrorResponse(HttpResponse.STATE_CREATE_REQUEST_ERROR, request));
			return;
		}
		request.setExecute(true);
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				HttpCore.excuteHttp(request);
			}
		});
	}

	public static HttpResponse sendSynHttpRequest(HttpRequest request) {
		if (!request.isComplete()) {
			return request.createErrorResponse(HttpResponse.STATE_CREATE_REQUEST_ERROR, request);
		}
		request.setExecute(true);
		return HttpCore.excuteHttp(request);
	}

	public static HttpFilterListener getHttpFilterListener() {
		return sHttpFilterListener;
	}
}
