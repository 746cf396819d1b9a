/*
 * Holds the path a download was saved to, next to the state code of HttpResponse. Subclasses add
 * their own payload on top of it.
 */
package com.pingan.core.happy.http.download;

import com.pingan.core.happy.http.HttpRequest;
import com.pingan.core.happy.http.HttpResponse;

/**
 * Result of a download: the saved file's path when the state code is 0.
 */
public class HttpDownloadResponse extends HttpResponse {
	private final String mFilePath;

	/**
	 * Used for results without a file; the path is null.
	 */
	public HttpDownloadResponse(int stateCode, HttpRequest httpTask) {
		this(stateCode, httpTask, null);
	}

	public HttpDownloadResponse(int stateCode, HttpRequest httpTask, String filePath) {
		super(stateCode, httpTask);
		this.mFilePath = filePath;
	}

	public String getFilePath() {
		return mFilePath;
	}

	@Override
	public HttpResponse createSameResponse(HttpRequest task) {
		return new HttpDownloadResponse(getStateCode(), task, mFilePath);
	}

	@Override
	public String toString() {
		// The path is appended after the base text. A null path shows as "file:null".
		return super.toString() + "  file:" + mFilePath;
	}
}
