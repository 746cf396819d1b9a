package com.pingan.core.happy.http.listener;

import com.pingan.core.happy.http.HttpRequest;

/**
 * A listener that is also told when the request starts and how far it got.
 */
public interface HttpProgressListener extends HttpSimpleListener {
	void onHttpBegin(HttpRequest request);

	void onProgress(HttpRequest request, float percent, long excuteLength, long sumLength);
}
