package com.pingan.core.happy.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pingan.core.happy.Constant;
import com.pingan.core.happy.PAConfig;

import org.json.JSONObject;

/**
 * The SDK's web view: JavaScript on, the {@code call://} prompt bridge (BaseWebChromeClient) and
 * the module resource check (BaseWebViewClient); native answers reach the page as
 * {@code callback(data, errorCode)}.
 */
public class BaseWebView extends WebView {
	protected Context context;
	protected BaseWebChromeClient chromeClient;

	public BaseWebView(Context context) {
		super(context);
		this.context = context;
		initWebView();
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		String agent = PAConfig.getConfig(Constant.Config.WEBVIEW_USER_AGENT);
		if (!TextUtils.isEmpty(agent)) {
			settings.setUserAgentString(settings.getUserAgentString() + " " + agent);
		}
		chromeClient = new BaseWebChromeClient(context, this);
		setWebChromeClient(chromeClient);
		setWebViewClient(new BaseWebViewClient(context, this));
	}

	public void addJavascriptInterfaceSafe(Object object) {
		chromeClient.addJavascriptInterfaceSafe(object);
	}

	public void addOtherJavascriptInterfaceSafe(Object object, String module) {
		chromeClient.addOtherJavascriptInterfaceSafe(object, module);
	}

	public void callJS(String callback, String data) {
		callJS(callback, data, null);
	}

	/** Calls the page's function {@code callback(data, errCode)}; nothing when callback is empty. */
	public void callJS(String callback, String data, String errCode) {
		if (TextUtils.isEmpty(callback)) {
			return;
		}
		String js = "javascript:" + callback + "(" + JSONObject.quote(data == null ? "" : data)
				+ (errCode == null ? "" : "," + JSONObject.quote(errCode)) + ")";
		callJSDirectly(js);
	}

	/** Tells the page it was returned to: callback({referer, data}). */
	public void onBack(String referer, String data, String callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("referer", referer == null ? "" : referer);
			json.put("data", data == null ? "" : data);
		} catch (Exception ignored) {
		}
		callJS(callback, json.toString());
	}

	/** Runs a javascript: URL on the view's thread. */
	public void callJSDirectly(final String js) {
		post(new Runnable() {
			@Override
			public void run() {
				loadUrl(js);
			}
		});
	}
}
