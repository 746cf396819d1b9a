/*
 * Holds how many bytes a picture download has on disk and its total length, beside the state code.
 */
package com.pingan.core.happy.http.bitmapfun;

import com.pingan.core.happy.http.HttpRequest;
import com.pingan.core.happy.http.HttpResponse;

/**
 * Result of an HttpBitmapFunRequest: bytes on disk and the total length (-1 unknown).
 */
public class HttpBitmapFunResponse extends HttpResponse {
	private final long mDownloaded;
	private final long mTotal;

	public HttpBitmapFunResponse(long downloaded, long total, int stateCode, HttpRequest httpTask) {
		super(stateCode, httpTask);
		this.mDownloaded = downloaded;
		this.mTotal = total;
	}

	@Override
	public HttpResponse createSameResponse(HttpRequest task) {
		// Copies both byte counts and the state code onto a response for another request.
		return new HttpBitmapFunResponse(mDownloaded, mTotal, getStateCode(), task);
	}
}
