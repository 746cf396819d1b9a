/*
 * Runs the app version check and the package download for the singleton instance, which is also
 * the HTTP listener of both requests. checkAppUpgrade posts the app version, platform and app id.
 * onHttpFinish reads the answer, stores the download URL and tells the upgrade listener.
 * downloadApp works only after a check has named a URL, then passes start, progress and result on
 * to the download listener.
 */
package com.pingan.core.happy.network;

import com.pingan.core.happy.AppGlobal;
import com.pingan.core.happy.Constant;
import com.pingan.core.happy.PAConfig;
import com.pingan.core.happy.http.HttpConnector;
import com.pingan.core.happy.http.HttpRequest;
import com.pingan.core.happy.http.HttpResponse;
import com.pingan.core.happy.http.action.HttpActionRequest;
import com.pingan.core.happy.http.action.HttpActionResponse;
import com.pingan.core.happy.http.download.HttpDownloadRequest;
import com.pingan.core.happy.http.download.HttpDownloadResponse;
import com.pingan.core.happy.http.listener.HttpProgressListener;
import com.pingan.core.happy.http.util.ApplicationUtil;
import com.pingan.core.happy.listener.AppDownloadListener;
import com.pingan.core.happy.listener.AppUpgradeListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * App version check against the server (config url_apk_check_upgrade) and download of the new
 * package it names.
 */
public class AppUpgradeManager implements HttpProgressListener {
	/**
	 * Tags stored with setData on each request, so the shared callbacks can tell the check from
	 * the download.
	 */
	private static final int REQUEST_CHECK = 0;
	private static final int REQUEST_DOWNLOAD = 1;
	private static AppUpgradeManager sInstance;
	private AppUpgradeListener mUpgradeListener;
	private AppDownloadListener mDownloadListener;
	/**
	 * Set by the last check answer. It is null before any check, when the flag is 0, or when the
	 * answer has no URL.
	 */
	private String mDownloadUrl;

	public static synchronized AppUpgradeManager getInstance() {
		if (sInstance == null) {
			sInstance = new AppUpgradeManager();
		}
		return sInstance;
	}

	public void checkAppUpgrade(AppUpgradeListener listener) {
		// Only the listener of the latest call is kept, so an earlier caller whose check is still
		// running is not told.
		mUpgradeListener = listener;
		AppGlobal global = AppGlobal.getInstance();
		HttpActionRequest request = new HttpActionRequest(PAConfig.getConfig(Constant.Config.APP_CHECK_UPGRADE), "POST");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Constant.Json.APP_VERSION, ApplicationUtil.getAppVersion(global.getApplicationContext()));
		params.put(Constant.Json.PLATFORM, Constant.Json.ANDROID);
		params.put(Constant.Json.APPID, PAConfig.getConfig(Constant.Config.BANK_APP_ID_SERVER));
		request.setParamData(params);
		request.setData(REQUEST_CHECK);
		request.setHttpListener(this);
		HttpConnector.sendHttpRequest(request);
	}

	/** Downloads the package the last check named; fails at once when there is none. */
	public void downloadApp(AppDownloadListener listener) {
		mDownloadListener = listener;
		if (mDownloadUrl == null) {
			// Reported at once on the caller's thread with status 1, without any request.
			listener.onDownloadFinish(1, Constant.Messages.NO_NEED_TO_UPDATE_APP, null);
			return;
		}
		AppGlobal global = AppGlobal.getInstance();
		HttpDownloadRequest request = new HttpDownloadRequest(global.getApplicationContext(), mDownloadUrl,
				global.getCacheTempPath());
		request.setData(REQUEST_DOWNLOAD);
		request.setHttpListener(this);
		HttpConnector.sendHttpRequest(request);
	}

	@Override
	public void onHttpBegin(HttpRequest request) {
		// Start and progress are passed on only for the download; the check request's events are
		// dropped.
		if ((Integer) request.getData() == REQUEST_DOWNLOAD) {
			mDownloadListener.onDownloadStart();
		}
	}

	@Override
	public void onProgress(HttpRequest request, float percent, long excuteLength, long sumLength) {
		if ((Integer) request.getData() == REQUEST_DOWNLOAD) {
			mDownloadListener.onDownloadProgress(percent, excuteLength, sumLength);
		}
	}

	/**
	 * The check's answer {data: {updateFlag 0|1|2, updateMsg, appSize, appDownLoadUrl}}; a failed
	 * request or an answer without data reports -1.
	 */
	@Override
	public void onHttpFinish(HttpResponse response) {
		if ((Integer) response.getHttpRequest().getData() == REQUEST_DOWNLOAD) {
			String path = ((HttpDownloadResponse) response).getFilePath();
			// Any state code other than 0 becomes status 1. The log is the response text, which
			// ends with the file path.
			mDownloadListener.onDownloadFinish(response.getStateCode() == 0 ? 0 : 1, response.toString(), path);
			return;
		}
		Object answer = ((HttpActionResponse) response).getResponseData();
		// A data object is read only from a successful JSON answer. A text answer, an error or a
		// missing "data" field all lead to -1.
		JSONObject data = response.getStateCode() == 0 && answer instanceof JSONObject
				? ((JSONObject) answer).optJSONObject(Constant.Json.DATA) : null;
		if (data == null) {
			mUpgradeListener.onCheckFinish(-1, response.toString(), "", "");
			return;
		}
		// optInt gives 0 when the flag is missing, so such an answer counts as no update.
		int flag = data.optInt(Constant.Json.APP_UPDATEFLAG);
		// Clearing the URL for flag 0 makes a later downloadApp report that no update is needed.
		mDownloadUrl = flag == 0 ? null : data.optString(Constant.Json.APP_APPDOWNLOADURL, null);
		String log = flag == 0 ? Constant.Messages.NO_NEED_TO_UPDATE_APP : data.optString(Constant.Json.APP_UPDATEMSG);
		mUpgradeListener.onCheckFinish(flag, log, data.optString(Constant.Json.APP_SIZE), mDownloadUrl);
	}
}
