/*
 * Adapts package download to IDownloadApk. downloadAPk starts the download with this object as
 * PAHappy's listener, and each download event is forwarded to the AppDownloadListener given at
 * construction, or dropped if that was null.
 */
package com.pingan.iloan.updater;

import com.pingan.core.happy.PAHappy;
import com.pingan.core.happy.listener.AppDownloadListener;

public class DownloadAPk implements IDownloadApk{
	private AppDownloadListener mAppDownloadListener;
	public DownloadAPk(AppDownloadListener appDownloadListener){
		mAppDownloadListener = appDownloadListener;
	}
	/**
	 * Stores nothing, so the path has no effect on downloadAPk.
	 */
	@Override
	public void setDownloadPath(String path) {
		
	}

	@Override
	public void downloadAPk() {
		PAHappy.getInstance().downloadApp(this);
	}

	@Override
	public void onDownloadStart() {
		if(mAppDownloadListener != null){
			mAppDownloadListener.onDownloadStart();
		}
	}

	@Override
	public void onDownloadProgress(float percent, long downloadedSize,
			long totalSize) {
		if(mAppDownloadListener != null){
			mAppDownloadListener.onDownloadProgress(percent, downloadedSize, totalSize);
		}
	}

	@Override
	public void onDownloadFinish(int status, String log, String pathFileName) {
		if(mAppDownloadListener != null){
			mAppDownloadListener.onDownloadFinish(status, log, pathFileName);
		}
	}

}
