package com.pingan.core.happy.http.listener;

import com.pingan.core.happy.http.HttpRequest;
import com.pingan.core.happy.http.HttpResponse;

/**
 * Asked after each request whether it must run once more.
 */
public interface HttpFilterListener {
	boolean onRepeatFilter(HttpRequest request, HttpResponse response);
}
