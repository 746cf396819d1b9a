package com.pingan.core.happy.http.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small text helpers of the HTTP layer.
 */
public class Tools {
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** Reads the stream to its end as UTF-8 text and closes it. */
	public static String inputStream2String(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
