package com.pingan.core.happy.http.listener;

import com.pingan.core.happy.http.HttpResponse;

/**
 * Told the result of a request, on the request's handler thread (the main thread when it has none).
 */
public interface HttpSimpleListener {
	void onHttpFinish(HttpResponse response);
}
