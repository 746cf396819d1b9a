/*
 * Pairs the download events with calls to choose a target path and to start the download.
 */
package com.pingan.iloan.updater;

import com.pingan.core.happy.listener.AppDownloadListener;

public interface IDownloadApk extends AppDownloadListener{
	public void setDownloadPath(String path);
	public void downloadAPk();
}
