package com.pingan.core.happy.http.util;

import com.pingan.core.happy.http.HttpRequest;

/**
 * Body encoding hook of the form POSTs. No body encoding is set up for the servers this app talks
 * to, so the form text goes out as it is.
 */
public class DesecUtil {
	public static String compressByteArrary(String data, HttpRequest request) {
		return data;
	}
}
