/*
 * Holds the answer of an HttpActionRequest beside the state code and request kept by HttpResponse.
 * The data is a JSONObject, the raw text, or null for an error response.
 */
package com.pingan.core.happy.http.action;

import com.pingan.core.happy.http.HttpRequest;
import com.pingan.core.happy.http.HttpResponse;

/**
 * Answer of an HttpActionRequest: a JSONObject or the text, by the request's result type.
 */
public class HttpActionResponse extends HttpResponse {
	private final Object mResponseData;

	public HttpActionResponse(int stateCode, HttpRequest httpTask, Object responseData) {
		super(stateCode, httpTask);
		this.mResponseData = responseData;
	}

	public Object getResponseData() {
		return mResponseData;
	}

	@Override
	public HttpResponse createSameResponse(HttpRequest task) {
		// Gives another request the same state code and data. The data object is passed on as the
		// same reference, not copied.
		return new HttpActionResponse(getStateCode(), task, mResponseData);
	}

	@Override
	public String toString() {
		return super.toString() + "  data:" + mResponseData;
	}
}
