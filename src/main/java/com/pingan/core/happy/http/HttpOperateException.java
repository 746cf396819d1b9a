package com.pingan.core.happy.http;

/**
 * A request that must not go on; HttpCore ends the request with a failure and rethrows.
 */
public class HttpOperateException extends Exception {
	public HttpOperateException(String message) {
		super(message);
	}
}
