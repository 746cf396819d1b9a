/*
 * Base class for one HTTP call that HttpCore executes: it holds the URL, method, headers,
 * parameter data, retry count and timeouts, and subclasses supply the hooks HttpCore calls in
 * order. onPreExecute() runs first and can answer without any network use.
 * onPreExecute(urlConnection) adjusts each connection, onDoingExecute reads the response into an
 * HttpResponse, and onPostExecute reports the outcome. createErrorResponse turns failures such as
 * no network or a timeout into responses.
 */
package com.pingan.core.happy.http;

import android.os.Handler;

import com.pingan.core.happy.http.listener.HttpSimpleListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class HttpRequest {
	public static final int REQUEST_TYPE_ACTION = 1;
	public static final int REQUEST_TYPE_DOWNLOAD = 2;
	public static final int REQUEST_TYPE_UPLOAD = 3;
	/**
	 * Values for mFirstLevel; the three constructors that take no level keep FIRST_LEVEL_TOP.
	 */
	public static final int FIRST_LEVEL_TOP = 1;
	public static final int FIRST_LEVEL_BOTTOM = 2;
	public static final int FIRST_LEVEL_SOON = 3;
	public static final int FIRST_LEVEL_CLEAR_TOP = 4;
	public static final String REQUEST_METHOD_GET = "GET";
	public static final String REQUEST_METHOD_POST = "POST";
	protected String mRequestMethod;

	protected int mFirstLevel = FIRST_LEVEL_TOP;
	protected String mUrl;
	private Handler mHandler;
	private Object[] mObArrary;
	private boolean isResponse = false;
	private boolean isExecute = false;
	protected HttpSimpleListener mHttpListener = null;
	/**
	 * Extra attempts after the first; 0 means HttpCore connects once.
	 */
	private int mRepeatCount = 0;
	/**
	 * Milliseconds, cast to int when HttpCore applies them to the connection.
	 */
	private long mReadTimeOut = 20000;
	private long mConnectTimeOut = 20000;
	private List<HttpRequest> mSameRequestList = new ArrayList<HttpRequest>();
	/**
	 * POST writes this as the body; GET hands it to HttpHelper.initURL to build the URL.
	 */
	private Object  mURLParam;

	public HttpRequest(String url, Handler handler, String request_method) {
		this.mUrl = url;
		this.mHandler = handler;
		this.mRequestMethod = request_method;
		this.mHeaderMap = null;
	}

	public HttpRequest(String url, String request_method) {
		this.mUrl = url;
		this.mHandler = null;
		this.mRequestMethod = request_method;
		this.mHeaderMap = null;

	}

	public HttpRequest(String url, Handler handler, String requestMethod,
			HashMap<String, Object> headerMap) {
		this.mUrl = url;
		this.mHandler = handler;
		this.mRequestMethod = requestMethod;
		this.mHeaderMap = headerMap;
	}

	public HttpRequest(String url, int firstLevel, Handler handler,
			String requestMethod, HashMap<String, Object> headerMap) {
		this.mUrl = url;
		this.mFirstLevel = firstLevel;
		this.mHandler = handler;
		this.mRequestMethod = requestMethod;
		this.mHeaderMap = headerMap;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public void setHeaderMap(HashMap<String, Object> mHeaderMap) {
		this.mHeaderMap = mHeaderMap;
	}

	/**
	 * 获取请求url之外的 Property 如果需要，重写
	 */
	private HashMap<String, Object> mHeaderMap = null;

	/**
	 * The mHeaderMap field initializer runs before any constructor body, so declaring it after the
	 * constructors does not undo the map they assign. HttpCore applies these entries after its
	 * default headers, replacing any with the same name.
	 */
	public HashMap<String, Object> getHeaderMap() {
		return mHeaderMap;
	}

	public void setData(Object... ob) {
		mObArrary = ob;
	}

	/**
	 * A single value is unwrapped, so setData("a") gives "a" while setData("a", "b") gives the
	 * two-element array. setData() with no arguments gives an empty array, not null.
	 */
	public Object getData() {
		if (mObArrary != null) {
			if (mObArrary.length == 1) {
				return mObArrary[0];
			} else {
				return mObArrary;
			}
		}
		return null;
	}

	public boolean isResponse() {
		return isResponse;
	}

	public void setResponse(boolean isResponced) {
		this.isResponse = isResponced;
	}

	public boolean isExecute() {
		return isExecute;
	}

	public void setExecute(boolean isExecuted) {
		this.isExecute = isExecuted;
	}

	public String getUrl() {
		return mUrl;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public HttpSimpleListener getHttpListener() {
		return mHttpListener;
	}

	public void setParamData(String data) {
		mURLParam = data;
	}

	
	public void setParamData(JSONObject data) {
		mURLParam = data;
	}
	
	public void setParamData(HashMap<String, String> data) {
		mURLParam = data;
	}
	
	public Object getParamData() throws Exception {
		return mURLParam;
	}

	/**
	 * Needs a URL that HttpHelper.hasProtocol accepts and a method exactly equal to "GET" or
	 * "POST", so "post" in lowercase fails.
	 */
	public boolean isComplete() {
		if (!HttpHelper.hasProtocol(mUrl)) {
			return false;
		}
		if(!HttpRequest.REQUEST_METHOD_GET.equals(mRequestMethod)
				&& !HttpRequest.REQUEST_METHOD_POST.equals(mRequestMethod)){
			return false;
		}
		return true;
	}

	public void setHttpListener(HttpSimpleListener httpSimpleListener) {
		this.mHttpListener = httpSimpleListener;
	}

	/**
	 * HttpCore calls this on every attempt, after the default request headers are set and before
	 * the header map is applied.
	 */
	public abstract void onPreExecute(HttpURLConnection urlConnection)
			throws Exception;

	/**
	 * 执行thread中执行之前回调
	 * 
	 * @throws Exception 
	 */
	public abstract HttpResponse onPreExecute() throws Exception;

	/**
	 * 在正常执行网络请求的时候执行的方法
	 * 
	 * @throws Exception
	 */
	public abstract HttpResponse onDoingExecute(HttpURLConnection urlConnection)
			throws Exception;

	/**
	 * 请求执行结束后的回调事件
	 */
	public abstract void onPostExecute(boolean isSuccess);

	/**
	 * 获取request的类型
	 */
	public abstract int getRequestType();

	/**
	 * 在网络不给力的情况下，产生的错误方案
	 * 
	 * @param errorCode
	 *            错误的状态
	 * @return Response
	 */
	public abstract HttpResponse createErrorResponse(int errorCode,
			HttpRequest httpRequest);

	/**
	 * 获取 First Level
	 */
	public abstract int getFirstLevel();

	/**
	 * By default no request is treated as a duplicate of container; subclasses override it to
	 * compare.
	 */
	public boolean isRepeatRequest(HttpRequest container) {
		return false;
	}

	public String getRequestMethod() {
		return mRequestMethod;
	}

	public void setRequestMethod(String requestMethod) {
		this.mRequestMethod = requestMethod;
	}

	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
	
	protected void addSameRequest(HttpRequest httpRequest) {
		mSameRequestList.add(httpRequest);
	}
	
	protected List<HttpRequest> getSameRequestList() {
		return mSameRequestList;
	}

	public void setRepeatCount(int mRepeatCount) {
		this.mRepeatCount = mRepeatCount;
	}

	public int getRepeatCount() {
		return mRepeatCount;
	}

	public long getReadTimeout() {
		return mReadTimeOut;
	}

	public void setReadTimeOut(long timeout) {
		mReadTimeOut = timeout;
	}

	public long getConnectTimeout() {
		return mConnectTimeOut;
	}

	public void setConnectTimeOut(long timeout) {
		mConnectTimeOut = timeout;
	}
	
	
}
