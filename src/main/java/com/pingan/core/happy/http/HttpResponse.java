/*
 * Base class for the result of one HttpRequest: a state code, the request it answers and an
 * optional follow-up request, with subclasses adding their own data and copies through
 * createSameResponse. HttpCore treats only STATE_SUCCESS (0) as success; the other constants name
 * causes of failure.
 */
package com.pingan.core.happy.http;

public abstract class HttpResponse {
	public final static int STATE_SUCCESS = 0;
	public final static int STATE_HTTP_FALSE = 2;
	public final static int STATE_READ_FALSE = 3;
	public final static int STATE_MEMORY_NOT_ENOUGH = 4;
	public final static int STATE_CREATE_REQUEST_ERROR = 5;
	public final static int STATE_DOWNLOAD_TIME_OUT = 6;
	public final static int STATE_FAILED = 7;
	public final static int STATE_NETWORK_TIMEOUT = 102;
	public final static int STATE_NETWORK_ENABLE = 101;

	private HttpRequest mHttpTask;
	private int mStateCode;
	/**
	 * Follow-up request, set only by the three-argument constructor and null otherwise.
	 */
	private HttpRequest mHttpContinueTask;
	public HttpResponse(int stateCode, HttpRequest httpTask) {
		this.mStateCode = stateCode;
		this.mHttpTask = httpTask;
	}

	public HttpResponse( int stateCode, HttpRequest httpTask, HttpRequest  httpContinueTask) {
		this.mStateCode = stateCode;
		this.mHttpTask = httpTask;
		this.mHttpContinueTask = httpContinueTask;
	}
	
	public HttpRequest getHttpContinueRequest() {
		return mHttpContinueTask;
	}
	
	@Override
	public String toString() {
		return "mStateCode:"+mStateCode + "  url:" + mHttpTask.getUrl();
	}

	

	public int getStateCode() {
		return mStateCode;
	}

	public HttpRequest getHttpRequest() {
		return mHttpTask;
	}

	public abstract HttpResponse createSameResponse(HttpRequest task);

}
