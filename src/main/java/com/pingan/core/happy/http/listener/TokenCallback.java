package com.pingan.core.happy.http.listener;

import com.pingan.core.happy.http.HttpRequest;

import java.util.HashMap;

/**
 * Gives the token map ("Token" = the download address) of a download without a URL.
 */
public interface TokenCallback {
	HashMap<String, String> getToken(HttpRequest request);
}
