/*
 * Reads module files from disk as streams, bytes or UTF-8 text.
 */
package com.pingan.core.happy.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads module files.
 */
public class FileUtil {
	public static InputStream readFile(String path) throws IOException {
		return new FileInputStream(path);
	}

	/** All bytes of the stream; the stream is closed. */
	public static byte[] readStream(InputStream in) throws IOException {
		// The stream is closed in every case, including read errors.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	public static String readFileToString(String path) throws IOException {
		// readStream closes the file stream that readFile opened, and the bytes are decoded as
		// UTF-8.
		return new String(readStream(readFile(path)), "UTF-8");
	}
}
