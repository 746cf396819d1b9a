package com.pingan.core.happy.http.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * File helpers of the download requests.
 */
public class FileUtil {

	/** Joins two path parts with exactly one "/" between them. */
	public static String splitJointPath(String first, String second) {
		String a = first == null ? "" : first;
		String b = second == null ? "" : second;
		while (a.endsWith("/")) {
			a = a.substring(0, a.length() - 1);
		}
		while (b.startsWith("/")) {
			b = b.substring(1);
		}
		return a + "/" + b;
	}

	/** Text after the last "." of the name (case kept), "" when there is none. */
	public static String getExtensionName(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		if (dot < 0 || dot < fileName.lastIndexOf('/')) {
			return "";
		}
		return fileName.substring(dot + 1);
	}

	/** Free bytes where the folder is; the folder is made first, as the download writes into it. */
	public static long getSDFreeSize(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getUsableSpace();
	}

	public static String getTimeMillisFileName() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** Saves the bytes as dir/&lt;time&gt;.ext; returns the path, or null when it fails. */
	public static String saveFile(String dirPath, String extension, byte[] data) {
		File file = newFile(dirPath, extension);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(out);
		}
	}

	public static String saveBitmap(String dirPath, Bitmap bitmap, Bitmap.CompressFormat format, String extension) {
		File file = newFile(dirPath, extension);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(format, 100, out) ? file.getAbsolutePath() : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(out);
		}
	}

	public static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}

	private static File newFile(String dirPath, String extension) {
		new File(dirPath).mkdirs();
		String name = getTimeMillisFileName() + (Tools.isEmpty(extension) ? "" : "." + extension);
		return new File(dirPath, name);
	}

	private static void close(OutputStream out) {
		try {
			if (out != null) {
				out.close();
			}
		} catch (Exception ignored) {
		}
	}
}
