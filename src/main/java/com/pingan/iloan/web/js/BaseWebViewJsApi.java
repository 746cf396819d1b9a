/*
 * Bridges calls from an H5 page to native code: each method takes string arguments from the page,
 * does the native work, and answers by calling webView.callJS with the callback name the page
 * supplied. The work is one of: HTTP through HttpConnector, key/value storage in AppGlobal or
 * WebCacheDao, dialogs or toasts on the UI thread, TCAgent events, or reads of device and location
 * data. request() sends an HttpActionRequest with this object as its listener, and onHttpFinish
 * later picks the success or failure callback stored inside that request. Many interface methods
 * have empty bodies here and do nothing unless a subclass overrides them. dispatchMsg is the hook
 * the inner handler calls for every message.
 */
package com.pingan.iloan.web.js;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.telratra.safe.Log;

import com.quanora.iloanlib.ILoanInitializer;
import com.quanora.iloanlib.MResource;
import com.quanora.iloanlib.dto.UserDTO;
import com.quanora.iloanlib.util.DeviceInfoUtils;
import com.quanora.iloanlib.util.LoginManager;
import com.quanora.iloanlib.util.PafUtil;
import com.quanora.iloanlib.util.PluginUtil;
import com.quanora.plugin.comm.PALog;
import com.pingan.core.happy.AppGlobal;
import com.pingan.core.happy.db.FinanceDBController;
import com.pingan.core.happy.db.WebCacheDao;
import com.pingan.core.happy.http.HttpConnector;
import com.pingan.core.happy.http.HttpResponse;
import com.pingan.core.happy.http.action.HttpActionRequest;
import com.pingan.core.happy.http.action.HttpActionResponse;
import com.pingan.core.happy.http.download.HttpDownloadRequest;
import com.pingan.core.happy.http.download.HttpDownloadResponse;
import com.pingan.core.happy.http.listener.HttpSimpleListener;
import com.pingan.core.happy.utils.FileUtil;
import com.pingan.core.happy.utils.SharedPreferencesUtil;
import com.pingan.iloan.activity.BaseWebActivity;
import com.pingan.iloan.activity.BundPAOneForFDActivity;
import com.pingan.iloan.activity.WebActivity;
import com.pingan.iloan.utils.CommonUtil;
import com.pingan.iloan.utils.CustomDialogFactory;
import com.pingan.iloan.utils.UrlUtils;
import com.pingan.iloan.web.IloanWebView;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/****
 * 基本api实现
 */
public class BaseWebViewJsApi extends BaseWebViewJS implements WebViewJsApi, HttpSimpleListener {
	
	private static final String TAG = BaseWebViewJsApi.class.getSimpleName();
	
	/**
	 * The module id is read once from the activity; an empty id only logs a warning, so forward
	 * and back still run with that empty id.
	 */
	public BaseWebViewJsApi(BaseWebActivity baseWebActivity, IloanWebView webview) {
		super(baseWebActivity, webview);
		curModuleId = baseWebActivity.getModuleId();
		if (TextUtils.isEmpty(curModuleId)) {
			PALog.w(TAG, "该页面没有所属module："+curModuleId);
		}
	}

	
	private Object ILoanPluginExternalAPIObj;
	/**
	 * Field initializers run before the constructor body, so the DAO is fetched from the singleton
	 * once per instance; it backs every *LocalData method and clearAppointData.
	 */
	private WebCacheDao mWebCacheDao = FinanceDBController.getInstance().getWebCacheDao();
	/**
	 * Used by forward to start a WebActivity in the same module, and by back to resolve the target
	 * path.
	 */
	protected String curModuleId;
	
	@Override
	public void request(String url, String type, String headers, String data, String successCallBack, String failCallBack) {
		PALog.i(TAG, "request url:" + url + " type:" + type + " data:" + data + " success:" + successCallBack);

		// The page's type string is handed to the request together with the url, and the raw data
		// string becomes the parameter data.
		HttpActionRequest request = new HttpActionRequest(url, type);
		request.setParamData(data);
		try {
			// A header map is built only when headers is non-empty, so SDKVersion is sent only
			// alongside page headers; invalid header JSON is caught below and the request still
			// goes out with no header map.
			if (!TextUtils.isEmpty(headers)) {
				HashMap<String, Object> headerMap = new HashMap<String, Object>();
				JSONObject json = new JSONObject(headers);
				int dataNum = json.length();
				Iterator<String> it = json.keys();
				// getString coerces each value to text, so {"a":"1","b":2} becomes a→"1", b→"2"
				// before SDKVersion is added.
				for (int i = 0; i < dataNum; i++) {
					if (it.hasNext()) {
						String key = it.next();
						String value = json.getString(key);
						headerMap.put(key, value);
					} else {
						break;
					}
				}
				headerMap.put("SDKVersion", "1.0.0");
				request.setHeaderMap(headerMap);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// onHttpFinish casts the request data to Object[] and reads index 0 as the success
		// callback and index 1 as the failure callback, so the argument order here matters.
		request.setData(successCallBack, failCallBack);
		request.setHttpListener(this);
		request.setResultType(100);
		// Read and connect timeouts are both set to 30000, so a slow server or an unreachable one
		// ends in the failure callback.
		request.setReadTimeOut(30000);
		request.setConnectTimeOut(30000);
		HttpConnector.sendHttpRequest(request);
	}

	/**
	 * The callback argument is ignored; the url is opened in a new WebActivity under curModuleId.
	 */
	public void forward(String url, String callBack) {
		PALog.i(TAG, "forward  url:" + url);
		WebActivity.actionStart(baseWebActivity, curModuleId, url);
	}

	/**
	 * Same as the two-argument forward: the title and callback are accepted but not used.
	 */
	@Override
	public void forward(String title, String url, String callBack) {
		PALog.i(TAG, "forward title:" + title + " url:" + url);
		WebActivity.actionStart(baseWebActivity, curModuleId, url);
	}

	@Override
	public void back(String url, String data, String callBack) {
		PALog.i(TAG, "back url:" + url);
		// The url is resolved against curModuleId by UrlUtils.computePath before data and callback
		// go to the activity, which handles the return.
		baseWebActivity.back(UrlUtils.computePath(curModuleId, url), data, callBack);
	}
	
	public void setHeader(String title, String isBack, String backCallback, String rightText, String rightIcon, String rightCallback, String data){
		PALog.i(TAG, "setHeader title:" + title + " isBack:" + isBack + " backCallback:" + backCallback + " rightText:"
				+ rightText + " rightIcon:" + rightIcon + " rightCallback:" + rightCallback);
		// All header settings, including data (which is not logged), are passed straight to the
		// activity to render.
		baseWebActivity.onHeader(title, isBack, backCallback, rightText, rightIcon, rightCallback,data);
		
	}
	
    /**
     * Shows the progress dialog before the token refresh, and the refresh callback closes it, so
     * the dialog stays until a response arrives.
     */
    public void updatePapayToken(String oldPaPayToken,final String callback) {
    	CustomDialogFactory.showProcessDialog(baseWebActivity);
    
    	PafUtil.getInstance().updateTokenByToken(oldPaPayToken, new PafUtil.OnReceivedPaPayTokenCallback() {
			
			@Override
			public void onReceivedPapayToken(int code, String newPaPayToken, String responseMsg) {
				Log.i("ZK",responseMsg);
				CustomDialogFactory.closeProcessDialog();
				// The int code is turned into a string and paired with the new token, so the page
				// gets both under "code" and "paPayToken".
				String data = PluginUtil.parseParisToJson("code", code+"", "paPayToken", newPaPayToken);
				webView.callJS(callback, data);
			}
		});
    }

	
	


	/**
	 * 开示加载
	 */
	public void loadingBegin() {
		// The null is turned into an empty message inside the overload.
		loadingBegin(null);
	}
	
	/**
	 * 开示加载,文字
	 */
	public void loadingBegin(String msg) {
		// JavascriptInterface methods are called on a background thread, so dialog work is posted
		// to the UI thread through runOnUiThread.
		baseWebActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CustomDialogFactory.showProcessDialog(baseWebActivity, msg == null ? "" : msg, false);
			}
		});
	}

	/**
	 * 结束加载
	 */
	public void loadingFinish() {
		baseWebActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CustomDialogFactory.closeProcessDialog();
			}
		});
	}
	
	/**
	 * 弹提示
	 */
	public void tip(String msg) {
		// The toast is posted to the UI thread for the same reason as the loading dialog.
		baseWebActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(baseWebActivity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 公共数据存储
	@Override
	public void setData(String name, String value, String callback) {
		// Store shared through AppGlobal: on success the callback gets a null third argument, and
		// on failure it gets "001".
		PALog.i(TAG, "setData name:" + name + " value:" + value + " callback:" + callback);
		if(AppGlobal.getInstance().setData(name, value)){
			webView.callJS(callback, "", null);
		}else{
			webView.callJS(callback, "", "001");
		}
	}

	@Override
	public void getData(String name, String callback) {
		PALog.i(TAG, "getData name:" + name + " callback:" + callback);
		
		// The stored value, null included, is handed to the callback unchanged.
		String data = AppGlobal.getInstance().getData(name);
		webView.callJS(callback, data);
	}

	@Override
	public void removeData(String name, String callback) {
		PALog.i(TAG, "removeData name:" + name + " callback:" + callback);
		// The callback fires whether or not the name existed.
		AppGlobal.getInstance().removeData(name);
		webView.callJS(callback, "");
	}
	
	@Override
	public void clearData(String callback) {
		PALog.i(TAG, "clearData callback:" + callback);
		// The callback fires only when clearData returns true, so on failure the page gets no
		// reply.
		if(AppGlobal.getInstance().clearData()){
			webView.callJS(callback, "");
		}
	}

	// 独立数据存储
	@Override
	public void setLocalData(String name, String value, String callback) {
		PALog.i(TAG, "setLocalData name:" + name + " value:" + value + " callback:" + callback);
		// Same reply pattern as setData, but the value is written to WebCacheDao instead of
		// AppGlobal.
		if(mWebCacheDao.updateConfig(name, value)){
			webView.callJS(callback, "", null);
		}else{
			webView.callJS(callback, "", "001");
		}
	}

	@Override
	public void getLocalData(String name, String callback) {
		PALog.i(TAG, "getLocalData name:" + name + " callback:" + callback);
		String value = mWebCacheDao.getConfig(name);
		webView.callJS(callback, value);
	}

	@Override
	public void removeLocalData(String name, String callback) {
		PALog.i(TAG, "removeLocalData name:" + name + " callback:" + callback);
		// As with clearLocalData, the callback fires only on success; a failed removal sends
		// nothing.
		if(mWebCacheDao.removeConfig(name)){
			webView.callJS(callback, "");
		}
	}
	
	@Override
	public void clearLocalData(String callback) {
		PALog.i(TAG, "clearLocalData callback:" + callback);
		if(mWebCacheDao.clear()){
			webView.callJS(callback, "");
		}
	}

	/**
	 * Only logs; the callback is never called.
	 */
	@JavascriptInterface
	@Override
	public void getDeviceInfo(String callback){
		PALog.i(TAG, "getDeviceInfo callback:" + callback);
		
	}

	@Override
	public void log(String txt) {
		PALog.i(TAG, "log:" + txt);
	}

	/**
	 * A null text is logged as an empty string.
	 */
	public void log(String tag, String txt) {
		PALog.i(tag, txt == null ? "" : txt);
	}

	/**
	 * This four-argument form has an empty body; events are sent only by the three-argument
	 * overload.
	 */
	@Override
	public void TDOnEvent(String eventId, String eventLable, String jsonData, String callback) {
	}
	
	/**
	 * @function java调native方法：H5上传TD	
	 */
	public void TDOnEvent(String eventId, String eventLable, String jsonData) {
		// Three cases. With no label and no JSON, only the id is sent; with a label and no JSON,
		// the label gets the "Kepler" prefix. With both, the JSON is flattened into a map, e.g.
		// ("e1","click","{\"k\":1}") → onEvent(ctx,"e1","Keplerclick",{k=1}). JSON without a label
		// matches no branch, and invalid JSON is caught, so nothing is sent in either case.
		try {
			if (!TextUtils.isEmpty(eventId)) {
				if(TextUtils.isEmpty(eventLable) && TextUtils.isEmpty(jsonData)){
					TCAgent.onEvent(baseWebActivity, eventId);
				}else if(!TextUtils.isEmpty(eventLable) && TextUtils.isEmpty(jsonData)){
					TCAgent.onEvent(baseWebActivity, eventId,"Kepler"+eventLable);
				}else if(!TextUtils.isEmpty(eventLable) && !TextUtils.isEmpty(jsonData)){
					JSONObject jsonObject = new JSONObject(jsonData);
					Iterator<String> keysItr = jsonObject.keys();
					Map<String,Object> kv = new HashMap<String, Object>();
					while(keysItr.hasNext()){
						String key = keysItr.next();
						kv.put(key, jsonObject.get(key));
					}
					TCAgent.onEvent(baseWebActivity, eventId,"Kepler"+eventLable,kv);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Holds the last TD info read by getTDDeviceInfo and is written only there.
	 */
	private String deviceInfo;
	/**
	 * @功能 获取TD插件回传内容
	 */
	public void getTDDeviceInfo(String callback) {
		JSONObject giveBack;
		try {
			deviceInfo = DeviceInfoUtils.getTDbackInfo(baseWebActivity);
			// With no device info, the callback gets null data and "001".
			if(deviceInfo == null ||TextUtils.isEmpty(deviceInfo)) {
				webView.callJS(callback, null, "001");
				return;
			}
			// The reply has the shape {"flag":"1","data":{"tdDeviceInfo":...},"msg":""}.
			giveBack = new JSONObject();
			giveBack.put("flag", "1");
			//加入TD采集deviceinfo
			giveBack.put("data", new JSONObject().put("tdDeviceInfo", deviceInfo));
			giveBack.put("msg", "");
			giveBack.toString();
			webView.callJS(callback, giveBack.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	@JavascriptInterface
	public void alert(String url, String text, String btnText, String btnCallback) {
		
	}

	@Override
	public void clearAppointData(String data, String callback) {
		PALog.i(TAG, "clearAppointData callback:" + callback);
		JSONArray array;
		try {
			 array = new JSONArray(data);
			 if(array==null){
				 return;
			 }
		} catch (JSONException e) {
			e.printStackTrace();
			PALog.w(TAG, "clearAppointData传入的data不是一个json数组");
			return;
		}
		
		if(array.length()==0){
			clearLocalData(callback);
		}else{
			String[] keys = new String[array.length()];
			for(int i = 0 ; i < array.length(); i++){
				// optString turns each element into text, so ["a",1] gives keys {"a","1"}.
				keys[i] = array.optString(i);
				
			}
			
			// As elsewhere, the callback fires only when the DAO reports success.
			if(mWebCacheDao.removeConfigExcept(keys)){
				webView.callJS(callback, "");
			}
		}
	}

	
	@Override
	public void requestImage(String url, final String callback) {
		PALog.i(TAG, "requestImage url:" + url + " callback:" + callback);
		
		HttpDownloadRequest request = new HttpDownloadRequest(AppGlobal.getInstance().getApplicationContext(), url,AppGlobal.getInstance().getCacheTempPath());
		request.setHttpListener(new HttpSimpleListener() {
			
			@Override
			public void onHttpFinish(HttpResponse response) {
				HttpDownloadResponse mHttpDownloadResponse = (HttpDownloadResponse)response;
				PALog.i(TAG, "onHttpFinish "+mHttpDownloadResponse);
				// The download finishes later, so callbacks are skipped if the web view is gone by
				// then.
				if(webView == null){
					PALog.e(TAG, "onHttpFinish webView == null "+mHttpDownloadResponse);
					return;
				}
				if(response.getStateCode() == 0){
					PALog.i(TAG, "onHttpFinish success ");
					String filePath = mHttpDownloadResponse.getFilePath();
					PALog.i(TAG, "onHttpFinish success filePath:"+filePath);
					String imgBase64 = null;
					try {
						// The downloaded file is read back and encoded with Base64.DEFAULT, which
						// inserts line breaks; an IOException leaves imgBase64 null, which turns
						// into the "001" reply below.
						imgBase64 = Base64.encodeToString(FileUtil.readStream(FileUtil.readFile(filePath)), Base64.DEFAULT);
					} catch (IOException e) {
						e.printStackTrace();
					}
					PALog.i(TAG, "imgBase64 "+imgBase64);
					if(imgBase64 == null){
						webView.callJS(callback, imgBase64, "001");
					}else{
						webView.callJS(callback, imgBase64);
					}
				}else{
					PALog.i(TAG, "onHttpFinish fail ");
					// A non-zero state code is mapped by WebViewErrorCode into the code the page
					// receives.
					webView.callJS(callback, null, WebViewErrorCode.getWebViewCode(response.getStateCode()));
				}
				
				
				
			}
		});
		request.setReadTimeOut(30000);
		request.setConnectTimeOut(30000);
		HttpConnector.sendHttpRequest(request);
	}
	
	@Override
	public void onHttpFinish(HttpResponse response) {
		// Completes request(). State 0 sends the response data to obj[0]; any other state sends
		// null data and the mapped error code to obj[1].
		HttpActionResponse mHttpActionResponse = (HttpActionResponse) response;
		PALog.i(TAG, "onHttpFinish " + mHttpActionResponse);
		Object obj[] = (Object[]) mHttpActionResponse.getHttpRequest().getData();
		if (webView == null) {
			PALog.e(TAG, "onHttpFinish webView == null " + mHttpActionResponse);
			return;
		}
		if (response.getStateCode() == 0) {
			PALog.i(TAG, "onHttpFinish success ");
			// Appending "" makes a string; a null callback or null response data becomes the text
			// "null".
			String successCallBack = obj[0] +""; 
			String data = mHttpActionResponse.getResponseData()+"";
			webView.callJS(successCallBack, data);
		} else {
			PALog.i(TAG, "onHttpFinish fail ");
			String failCallBack = obj[1] +""; 
			webView.callJS(failCallBack, null, WebViewErrorCode.getWebViewCode(response.getStateCode()));
		}
	}

	/**API实现模块准备就绪
	 */
	@Override
	@JavascriptInterface
	public void moduleReady(String moduleId, String callback) {
		
	}
	

	@Override
	public void appVersion(String callback) {
		
	}

	/**
	 * Exposes the handler so other code can post messages that reach dispatchMsg.
	 */
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Created by a field initializer with the no-argument Handler constructor, so it binds to the
	 * Looper of the thread that constructs this object.
	 */
	private class MYHandler extends Handler {
		
		private String callback;

		public void setCallback(String callback) {
			this.callback = callback;
		}

		@Override
		public void dispatchMessage(Message msg) {
			// The hook runs first, and super.dispatchMessage then does the normal callback or
			// handleMessage handling.
			dispatchMsg(msg);
			super.dispatchMessage(msg);
		}
	}

	/**
	 * The preference file and key used to keep the bind-card callback name.
	 */
	private static final String PREFERENCES = "callback.preferences";
	private static final String PREF_KEY_GET_BIND_CARD_PARMAS = "getBingCardParmas";

	private MYHandler handler = new MYHandler();

	/**
	 * Empty here; subclasses receive every handler message through it.
	 */
	protected void dispatchMsg(Message msg){};
	
	public BaseWebActivity getBaseWebActivity() {
		return baseWebActivity;
	}
	
	@Override
	public void bindCard(String paPayToken,String callback) {
		
	}

	/**
	 * 获取绑卡所需参数
	 */
	public void getBindCardParams(String callback){
		// The callback name is saved to preferences first and read back below, and the reply goes
		// to the stored value.
		SharedPreferencesUtil.setValue(baseWebActivity, PREFERENCES, PREF_KEY_GET_BIND_CARD_PARMAS, callback);
		String machinesn = ILoanInitializer.getInstance().getDeviceId(baseWebActivity);
		String simMobile = DeviceInfoUtils.getDeviceMobileNum(baseWebActivity);
		String address = LoginManager.getInstance().getAdrress();
		String latitude = LoginManager.getInstance().getLat();
		String longitude = LoginManager.getInstance().getLng();
		String gpsCity = LoginManager.getInstance().getCity();
		// The "ip" entry is filled from DeviceInfoUtils.getWifiMacTryOpenWifi.
		String ip = DeviceInfoUtils.getWifiMacTryOpenWifi(baseWebActivity);
		String mobileBrand = DeviceInfoUtils.getDeviceBand();
		// The OS version is prefixed with "android".
		String mobileOsVer = "android"+DeviceInfoUtils.getDeviceVersion();
		String appVersion = CommonUtil.getVersion(baseWebActivity);
		String sdkReturnStr = DeviceInfoUtils.getTDbackInfo(baseWebActivity);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("MachineSN", machinesn);
			jsonObject.put("simMobile", simMobile);
			jsonObject.put("address", address);
			jsonObject.put("latitude", latitude);
			jsonObject.put("longitude", longitude);
			jsonObject.put("gpsCity", gpsCity);
			jsonObject.put("ip", ip);
			jsonObject.put("mobileBrand", mobileBrand);
			jsonObject.put("mobileOsVer", mobileOsVer);
			jsonObject.put("appVersion", appVersion);
			// JSONObject.put with a null value removes the key, so any field that could not be
			// read is left out of the reply.
			jsonObject.put("sdkReturnStr", sdkReturnStr);
		
			// The reply uses the callback read back from preferences, with "" as its default.
			callback = SharedPreferencesUtil.getValue(baseWebActivity.getApplicationContext(), PREFERENCES, PREF_KEY_GET_BIND_CARD_PARMAS, "").toString();
			// The device fields are wrapped by getstandardJSResponse with flag "1" and an empty
			// message.
			webView.callJS(callback, CommonUtil.getstandardJSResponse("1", "", jsonObject).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 获取地址信息
	 */
	public void getAddressInfo(String callback){
		// Reads the cached location from LoginManager; a null value drops its key because of put's
		// null rule.
		try {
			String lat = LoginManager.getInstance().getLat();
			String lng = LoginManager.getInstance().getLng();
			String city = LoginManager.getInstance().getCity();
			String address = LoginManager.getInstance().getAdrress();
			JSONObject addressInfo = new JSONObject();
			addressInfo.put("lat", lat);
			addressInfo.put("lng", lng);
			addressInfo.put("city", city);
			addressInfo.put("address", address);
			webView.callJS(callback, addressInfo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Same as getAddressInfo, except the city is sent under "cityName" instead of "city".
	 */
	public void getCityName(String callback){
		try {
			String lat = LoginManager.getInstance().getLat();
			String lng = LoginManager.getInstance().getLng();
			String city = LoginManager.getInstance().getCity();
			String address = LoginManager.getInstance().getAdrress();
			JSONObject addressInfo = new JSONObject();
			addressInfo.put("lat", lat);
			addressInfo.put("lng", lng);
			addressInfo.put("cityName", city);
			addressInfo.put("address", address);
			webView.callJS(callback, addressInfo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	private static final int RESULT_GET_EBANK = 113;
	@Override
	public void updateApp(final String callback) {
	}

	/**
	 * The version goes out as {"version":...}; any exception is caught and the page gets no reply.
	 */
	public void getAppVersion(String callback) {
		 try {
			String versionName = PluginUtil.getVersion();
			JSONObject versionJson = new JSONObject();
			versionJson.put("version", versionName);
			webView.callJS(callback, versionJson.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void getUserPAOneInfo() {
		
	}

	@Override
	@JavascriptInterface
	public void setHeader(String title, String isBack, String backCallback, String isClose, String closeCallback) {
		
	}

	@Override
	@JavascriptInterface
	public void keyboard(String keyPressCallback, String completeCallback, String defaultValue) {
		
	}

	@Override
	@JavascriptInterface
	public void getSavePassword(String timestamp, String callback, String publicKey, String password) {
		
	}

	@Override
	@JavascriptInterface
	public void cleanPassword(String callBack) {
		
	}

	@Override
	@JavascriptInterface
	public void closeKeyboard(String callBack) {
		
	}

	@Override
	@JavascriptInterface
	public void getDial(String url, String data, String defaultId, String changeCallback, String leftBtnText,
			String leftBtnCallback, String completeText, String completeCallback) {
		
	}

	@Override
	@JavascriptInterface
	public void loadingBegin(String isCancel, String msg, String callBack) {
		
	}

	@Override
	@JavascriptInterface
	public void loadingFinish(String callBack) {
		
	}

	@Override
	@JavascriptInterface
	public void tip(String text, String time, String callBack) {
		
	}

	@Override
	@JavascriptInterface
	public void confirm(String url, String text, String leftBtnText, String leftBtnCallback, String rightBtnText,
			String rightBtnCallback) {
		
	}

	@Override
	@JavascriptInterface
	public void pullDown(String callback) {
		
	}

	@Override
	@JavascriptInterface
	public void closePullDown(String callBack) {
		
	}

	@Override
	@JavascriptInterface
	public void hidePullDownAnim(String callBack) {
		
	}

	@Override
	@JavascriptInterface
	public void pullUp(String callback) {
		
	}

	@Override
	@JavascriptInterface
	public void closePullUp(String callBack) {
		
	}

	@Override
	@JavascriptInterface
	public void hidePullUpAnim(String callBack) {
		
	}

	@Override
	@JavascriptInterface
	public void hideSysKeyboard(String callBack) {
		
	}

	@Override
	@JavascriptInterface
	public void selectBankOfDeposit(String url, String list, String callback) {
		
	}

	@Override
	@JavascriptInterface
	public void selectBankOfCity(String url, String historyList, String cityList, String callback) {
		
	}

	@Override
	@JavascriptInterface
	public void selectBranch(String url, String city, String list, String callback) {
		
	}

	@Override
	@JavascriptInterface
	public void selectDate(String url, String format, String type, String completeValue, String completeCallback,
			String startValue, String startCallback) {
		
	}

	@Override
	@JavascriptInterface
	public void setToolBox(String data, String tDOnEventInfo, String callback) {
		
	}

	/**
	 * With no stored token, the user is asked to bind through the dialog; otherwise the callback
	 * gets flag "1" at once.
	 */
	public void loginOrRegistPaOne(String callback) {
		PALog.i(TAG, "h5登录或注册壹钱包方法");
		UserDTO userDto = LoginManager.getInstance().getLoginUser();
		if (TextUtils.isEmpty(userDto.getPaPayToken())) {
			showAskIfRegistPaOneDialog(callback);
		} else {
			String json = PluginUtil.parseValueParisToJson("flag", "1");
			webView.callJS(callback, json,null);
		}
	}

	@Override
	@JavascriptInterface
	public void backToRootModule(String callback) {
		
	}
	/**
	 * Reused between calls and set back to null by either button, so the next call builds a fresh
	 * dialog.
	 */
	private Dialog dialog = null;
	/**
	 * The click listeners are set again on every call, so each one closes over the current
	 * callback.
	 */
	private void showAskIfRegistPaOneDialog(final String callback) {
		if (dialog == null) {
			/** 弹出dialog的皮肤布局 **/
			dialog = CommonUtil.createDialog(MResource.getIdByName(baseWebActivity, "layout", "iloan_safe_exit_dialog"),
					baseWebActivity, "center");
		}

		TextView titleTextView = (TextView) dialog.findViewById(MResource.getIdByName(baseWebActivity, "id", "dialog_title"));
		titleTextView.setText("壹钱包将帮助您完成转账，您需要先绑定壹钱包。");
		// setPadding takes pixels, so this adds 30 px on the left and right of the title.
		titleTextView.setPadding(30, 0, 30, 0);
		/*
		 * 点击 确定 按钮 监听的事件,跳转到绑定壹钱包页面
		 */
		((Button) dialog.findViewById(MResource.getIdByName(baseWebActivity, "id", "bt_normal_dialog_ok"))).setText("去绑定");
		dialog.findViewById(MResource.getIdByName(baseWebActivity, "id", "bt_normal_dialog_ok")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The dialog is set to null after dismissal, so a second click finds it
						// null and does nothing.
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						Intent intent = new Intent(baseWebActivity,BundPAOneForFDActivity.class);
						// This path does not call the page back; the result of request code 2002
						// goes to the activity's onActivityResult.
						baseWebActivity.startActivityForResult(intent, 2002);
					}
				});

		/*
		 * 点击 取消 按钮 监听的事件
		 */
		dialog.findViewById(MResource.getIdByName(baseWebActivity, "id", "bt_normal_dialog_cancle")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
							PALog.i(TAG, "取消壹钱包登录或注册");
							// On cancel the page gets flag "0", the counterpart of the "1" sent
							// when a token already exists.
							String json = PluginUtil.parseValueParisToJson("flag", "0");
							webView.callJS(callback, json);
						}
					}
				});
		dialog.show();
	}
}
