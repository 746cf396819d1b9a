package com.pingan.core.happy.listener;

/**
 * App package download callbacks (PAHappy.downloadApp).
 */
public interface AppDownloadListener {
	void onDownloadStart();

	void onDownloadProgress(float percent, long downloadedSize, long totalSize);

	/** status 0 = saved at pathFileName, other = failed (log says why). */
	void onDownloadFinish(int status, String log, String pathFileName);
}
