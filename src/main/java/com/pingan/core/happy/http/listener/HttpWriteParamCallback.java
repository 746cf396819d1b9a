package com.pingan.core.happy.http.listener;

import java.net.HttpURLConnection;

/**
 * Parameter data that writes the POST body itself.
 */
public interface HttpWriteParamCallback {
	void writeParam(HttpURLConnection urlConnection) throws Exception;
}
