/*
 * Holds a download result that also carries a decoded Bitmap, adding it to the file path kept by
 * HttpDownloadResponse.
 */
package com.pingan.core.happy.http.bitmap;

import android.graphics.Bitmap;

import com.pingan.core.happy.http.HttpRequest;
import com.pingan.core.happy.http.HttpResponse;
import com.pingan.core.happy.http.download.HttpDownloadResponse;

/**
 * Result of an HttpBitmapRequest: the decoded picture and the file it was saved to.
 */
public class HttpBitmapResponse extends HttpDownloadResponse {
	private final Bitmap mBitmap;

	/**
	 * Used for results with no picture and no file, such as errors. The bitmap and the path are
	 * both null.
	 */
	public HttpBitmapResponse(int stateCode, HttpRequest httpTask) {
		this(stateCode, httpTask, null, null);
	}

	public HttpBitmapResponse(int stateCode, HttpRequest httpTask, Bitmap bitmap, String filePath) {
		super(stateCode, httpTask, filePath);
		this.mBitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	@Override
	public HttpResponse createSameResponse(HttpRequest task) {
		// Gives another request this state code, bitmap and path. The same Bitmap object is shared
		// by both responses.
		return new HttpBitmapResponse(getStateCode(), task, mBitmap, getFilePath());
	}
}
