package com.pingan.core.happy.http.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import org.json.JSONObject;

/**
 * Records of downloaded files, kept per download key in SharedPreferences: a finished file (status
 * 200) is used again instead of downloading; a broken-off one (status 300) is resumed.
 */
public class DownloadFileSaveUtil {
	private static final String PREFS = "pa_download_files";

	public static class DownloadFileSave {
		public static final int STATUS_DONE = 200;
		public static final int STATUS_PARTIAL = 300;
		public final String mFilePath;
		/** Bytes on disk. */
		public final long mFileLength;
		/** Whole length on the server. */
		public final long mNetworkFileLength;
		private final int mStatus;

		/** A finished file. */
		public DownloadFileSave(String filePath) {
			this(filePath, new File(filePath).length(), new File(filePath).length(), STATUS_DONE);
		}

		/** A file broken off before its whole length arrived. */
		public DownloadFileSave(String filePath, long networkFileLength) {
			this(filePath, new File(filePath).length(), networkFileLength, STATUS_PARTIAL);
		}

		private DownloadFileSave(String filePath, long fileLength, long networkFileLength, int status) {
			this.mFilePath = filePath;
			this.mFileLength = fileLength;
			this.mNetworkFileLength = networkFileLength;
			this.mStatus = status;
		}

		public int getDownloaStatus() {
			return mStatus;
		}
	}

	public static void saveFile(Context context, String key, DownloadFileSave save) {
		if (context == null || key == null || save == null || save.mFilePath == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("path", save.mFilePath);
			json.put("length", save.mFileLength);
			json.put("total", save.mNetworkFileLength);
			json.put("status", save.mStatus);
			prefs(context).edit().putString(key, json.toString()).apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The record of the key whose file is still there, or null. */
	public static DownloadFileSave getFile(Context context, String key) {
		if (context == null || key == null) {
			return null;
		}
		try {
			String text = prefs(context).getString(key, null);
			if (text == null) {
				return null;
			}
			JSONObject json = new JSONObject(text);
			String path = json.getString("path");
			if (!new File(path).isFile()) {
				return null;
			}
			return new DownloadFileSave(path, json.getLong("length"), json.getLong("total"), json.getInt("status"));
		} catch (Exception e) {
			return null;
		}
	}

	/** Path of the finished, unchanged file of the key, or null. */
	public static String getUsableCachePath(Context context, String key) {
		DownloadFileSave save = getFile(context, key);
		if (save == null || save.getDownloaStatus() != DownloadFileSave.STATUS_DONE
				|| new File(save.mFilePath).length() != save.mFileLength) {
			return null;
		}
		return save.mFilePath;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
