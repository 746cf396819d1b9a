/*
 * Every event goes through deliver. deliver posts the event to the request's handler, or to a
 * main-looper handler made on first use, so callbacks run on that handler's thread rather than on
 * the calling thread. Begin and progress events reach only an HttpProgressListener. The finish
 * event reaches any listener, and a request without a listener is still marked as answered.
 */
package com.pingan.core.happy.http;

import android.os.Handler;
import android.os.Looper;

import com.pingan.core.happy.http.listener.HttpProgressListener;
import com.pingan.core.happy.http.listener.HttpSimpleListener;

/**
 * Hands request events to the request's listener on the request's handler (the main thread when the
 * request has none).
 */
public class HttpThread {
	private static Handler sMainHandler;

	private static void deliver(HttpRequest request, Runnable event) {
		Handler handler = request.getHandler();
		if (handler == null) {
			// The shared main handler is created once, under the class lock, because several pool
			// threads can reach this point at the same time.
			synchronized (HttpThread.class) {
				if (sMainHandler == null) {
					sMainHandler = new Handler(Looper.getMainLooper());
				}
				handler = sMainHandler;
			}
		}
		handler.post(event);
	}

	public static void postHttpBegin(final HttpRequest request) {
		final HttpSimpleListener listener = request.getHttpListener();
		if (listener instanceof HttpProgressListener) {
			deliver(request, new Runnable() {
				@Override
				public void run() {
					((HttpProgressListener) listener).onHttpBegin(request);
				}
			});
		}
	}

	public static void postHttpFinish(HttpRequest request, final HttpResponse response) {
		// The request is marked answered before delivery, even when there is no listener to tell.
		request.setResponse(true);
		final HttpSimpleListener listener = request.getHttpListener();
		if (listener != null) {
			deliver(request, new Runnable() {
				@Override
				public void run() {
					listener.onHttpFinish(response);
				}
			});
		}
	}

	/** Ends the request with STATE_FAILED and returns that response. */
	public static HttpResponse postHttpError(HttpRequest request) {
		// The same response object is both posted to the listener and returned, so a synchronous
		// caller gets what the listener will see.
		HttpResponse response = request.createErrorResponse(HttpResponse.STATE_FAILED, request);
		postHttpFinish(request, response);
		return response;
	}

	public static void postUploadProgress(final HttpRequest request, final long done, final long total) {
		final HttpSimpleListener listener = request.getHttpListener();
		if (listener instanceof HttpProgressListener) {
			// Gives the percent of total, e.g. 250 of 1000 bytes gives 25.0. A zero or negative
			// total gives 0 instead of an infinite or NaN value.
			final float percent = total > 0 ? done * 100f / total : 0f;
			deliver(request, new Runnable() {
				@Override
				public void run() {
					((HttpProgressListener) listener).onProgress(request, percent, done, total);
				}
			});
		}
	}
}
