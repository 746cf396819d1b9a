/*
 * Runs one HttpRequest synchronously over HttpURLConnection and returns its HttpResponse.
 * excuteHttp builds a new instance per call, so the urlConnection field belongs to that one
 * request only. run checks connectivity and the request's own pre-check. httpConnect then opens,
 * configures, writes and connects, with retries, and httpRepeatFilter lets a registered filter ask
 * for one more full round. Each attempt must go openConnection, setHttpProperty, handleParam,
 * connect, handleResponseHead, then the request's onDoingExecute, because headers and method must
 * be set before the body is written, and the body before the response is read.
 */
package com.pingan.core.happy.http;

import com.quanora.plugin.comm.PALog;
import com.pingan.core.happy.PAConfig;
import com.pingan.core.happy.PAHappy;
import com.pingan.core.happy.http.listener.HttpFilterListener;
import com.pingan.core.happy.http.listener.HttpWriteParamCallback;
import com.pingan.core.happy.http.util.ApplicationUtil;
import com.pingan.core.happy.http.util.DesecUtil;
import com.pingan.core.happy.http.util.NetworkUtils;
import com.pingan.core.happy.http.util.Tools;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONObject;

public class HttpCore {
    private final String  TAG =  HttpCore.class.getSimpleName();
	private HttpRequest mHttpRequest;
	/**
	 * Replaced by openConnection on every retry attempt; every later step of that attempt acts on
	 * whatever connection it holds at that moment.
	 */
	private HttpURLConnection urlConnection;

	private HttpCore(HttpRequest httpRequest) {
		mHttpRequest = httpRequest;
	}

	/**
	 * Blocks the calling thread until the request has finished, including every retry and any
	 * filter round.
	 */
	public static HttpResponse excuteHttp(HttpRequest httpRequest) {
		return new HttpCore(httpRequest).run();
	}

	/**
	 * A non-null result from the request's onPreExecute() or from the offline branch is posted as
	 * finished with no network use, and onPostExecute is not called on that path. Only a real
	 * network round reports through onPostExecute, with true meaning the state code is
	 * STATE_SUCCESS.
	 */
	private HttpResponse run() {
		HttpResponse response = null;

		try {
			// 获取 网络状态
			if (NetworkUtils.isNetworkAvailable(PAHappy.getInstance()
                    .getApplicationContext())) {
				response = mHttpRequest.onPreExecute();
			} else {
				// With no network the request builds its own error response with
				// STATE_NETWORK_ENABLE, which the non-null check below then posts as finished.
				response = mHttpRequest.createErrorResponse(HttpResponse.STATE_NETWORK_ENABLE,
						mHttpRequest);
			}

			if (response != null) {
				HttpThread.postHttpFinish(mHttpRequest, response);
			} else {
				HttpThread.postHttpBegin(mHttpRequest);
				response = httpConnect(mHttpRequest);
				// The filter sees only the final response of the retry loop, not each attempt.
				response = httpRepeatFilter(response, mHttpRequest);
				HttpThread.postHttpFinish(mHttpRequest, response);
				if (response.getStateCode() == HttpResponse.STATE_SUCCESS) {
					// 请求执行成功，返回true
					mHttpRequest.onPostExecute(true);
				} else {
					// 请求执行失败，返回false
					mHttpRequest.onPostExecute(false);
				}
			}
		} catch (HttpOperateException e) {
			e.printStackTrace();
			// The request is told of failure through onPostExecute(false) before the
			// RuntimeException leaves run.
			mHttpRequest.onPostExecute(false);
			throw new RuntimeException("崩溃了");
		} catch (Exception e) {
			e.printStackTrace();
			PALog.e(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
					"  threadName:" + Thread.currentThread().getName() +
					" HttpThread 连接失败 ：url ==> " + mHttpRequest.getUrl() + " Exception:" + e.toString());
			// Any other exception, including one thrown during the filter's second round, becomes
			// the response HttpThread.postHttpError returns; onPostExecute is not called here.
			response = HttpThread.postHttpError(mHttpRequest);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			PALog.e(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
					"  threadName:" + Thread.currentThread().getName() +
					" 内存溺出");
			// Running out of memory is handled like an exception: logged, then the response comes
			// from postHttpError.
			response = HttpThread.postHttpError(mHttpRequest);
		}

		return response;
	}

	private HttpResponse httpRepeatFilter(HttpResponse response, HttpRequest httpRequest)
			throws Exception {
		// Without a registered listener the response passes through unchanged. When the listener
		// answers true, httpConnect runs once more as a complete round with its own retries, and
		// that second result is returned without being filtered again.
		boolean isRepeat = false;
		HttpFilterListener httpFilterListener = HttpConnector
				.getHttpFilterListener();
		if (httpFilterListener != null) {
			isRepeat = httpFilterListener.onRepeatFilter(httpRequest, response);
		}

		if (isRepeat) {
			return httpConnect(httpRequest);
		} else {
			return response;
		}

	}

	private HttpResponse httpConnect(HttpRequest httpRequest) throws Exception {
		HttpResponse response = null;
		int hasRepeatCount = 0;
		// repeatCount counts extra attempts: the loop runs while repeatCount >= hasRepeatCount, so
		// the default 0 gives one attempt and 2 gives three (hasRepeatCount 0, 1, 2). An attempt
		// that ends with STATE_SUCCESS breaks out at once, and a negative count still gives one
		// attempt because the body runs before the check.
		int repeatCount = httpRequest.getRepeatCount();

		do {
			try {
				// 1.打开连接
				openConnection(httpRequest);
				// 2.设置属性
				setHttpProperty(httpRequest);
				// 3.设置参数
				handleParam(httpRequest);
				PALog.i(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
						"  threadName:" + Thread.currentThread().getName() +
						" HttpThread  准备开始建立连接");
				// 4.连接
				urlConnection.connect();
				PALog.i(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
						"  threadName:" + Thread.currentThread().getName() +
						" HttpThread  已经成功建立连接");
			 
				// 5.处理 响应头
				if (handleResponseHead()) {
					// Response cookies are stored only after the status check has passed, keyed by
					// the request class name that setHttpProperty later uses to look them up.
					HttpCookie.getResponseCookies(urlConnection, mHttpRequest
							.getClass().getSimpleName());
					// A response that is not STATE_SUCCESS is kept and the loop tries again; it
					// stays the result if later attempts fail with a non-timeout exception, since
					// that catch leaves response untouched.
					response = handleResponseData(httpRequest);
					if (response.getStateCode() == HttpResponse.STATE_SUCCESS) {
						break;
					}
				}
			} catch (SocketTimeoutException e) {
				// A timeout replaces any earlier response with STATE_NETWORK_TIMEOUT, so if the
				// last attempt times out that is the result even when an earlier attempt produced
				// one.
				response = httpRequest.createErrorResponse(
						HttpResponse.STATE_NETWORK_TIMEOUT, httpRequest);
				PALog.w(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
						"  threadName:" + Thread.currentThread().getName() +
						" HttpThread  网络交互失败  " + e.toString());
				e.printStackTrace();
			} catch (Exception e) {
				// Other failures, including the exception handleResponseHead throws for any status
				// but 200 or 206, only log and fall through to the next attempt.
				PALog.w(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
						"  threadName:" + Thread.currentThread().getName() +
						" HttpThread  网络交互失败  " + e.toString());
				e.printStackTrace();

			}
			PALog.w(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
					"  threadName:" + Thread.currentThread().getName() +
					" HttpThread  网络交互失败  当前尝试次数" + hasRepeatCount + "  需要尝试次数" + (repeatCount));
			hasRepeatCount++;
		} while (repeatCount >= hasRepeatCount);

		// Reached when every attempt threw a non-timeout exception, so the caller always gets a
		// non-null response.
		if (response == null) {
			response = httpRequest.createErrorResponse(
					HttpResponse.STATE_FAILED, httpRequest);
		}

		return response;
	}

	/**
	 * 打开连接
	 * 
	 * @throws Exception
	 */
	private void openConnection(HttpRequest httpRequest) throws Exception {
		String url = null;
		// For POST, initURL gets null parameters because handleParam writes them into the body;
		// for GET the parameter data is passed to initURL with the URL instead.
		if (HttpRequest.REQUEST_METHOD_POST.equals(httpRequest.getRequestMethod())) {
			url = HttpHelper.initURL(httpRequest.getUrl(), null, httpRequest
					.getClass().getSimpleName());
			PALog.i(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
					"  threadName:" + Thread.currentThread().getName() +
					" POST 打开连接：");
		} else {
			url = HttpHelper.initURL(httpRequest.getUrl(), httpRequest
					.getParamData(), httpRequest.getClass().getSimpleName());
			PALog.i(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
					"  threadName:" + Thread.currentThread().getName() +
					" GET 打开连接：");
		}
		PALog.d(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
				"  threadName:" + Thread.currentThread().getName() +
				"  开始请求==> " + url);
		// A null result from initURL stops this attempt with an exception, which httpConnect
		// catches and then retries.
		if (url == null) {
			throw new Exception("请求url地址错误  url:" + url);
		}

		URL reqUrl = new URL(url);
		// The scheme test is a case-sensitive prefix check on the built URL string, so only a
		// lowercase https URL takes the HttpsURLConnection path.
		if (url.startsWith("https")) {
			try {
				// 支持SSL
				SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(null, null, null);
				// setDefaultSSLSocketFactory changes the default for every HttpsURLConnection
				// created afterwards in the process, not only this one; an exception while
				// building the context is only printed and the connection is still opened.
				HttpsURLConnection.setDefaultSSLSocketFactory(sc
						.getSocketFactory());
			} catch (Exception e) {
				e.printStackTrace();
			}
			urlConnection = (HttpsURLConnection) reqUrl.openConnection();

			((HttpsURLConnection) urlConnection)
					.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

		} else {
			urlConnection = (HttpURLConnection) reqUrl.openConnection();
		}

		urlConnection.setDoInput(true);
	}

	private void setHttpProperty(HttpRequest httpRequest) throws Exception {
		// Timeouts are kept as long in HttpRequest and cast to int milliseconds here; the default
		// 20000 means 20 seconds.
		urlConnection.setConnectTimeout((int) httpRequest.getConnectTimeout());
		urlConnection.setReadTimeout((int) httpRequest.getReadTimeout());

		// cookie增加方法
		String cookie = null;
		// Cookies are looked up by request URL and request class name, matching how
		// HttpCookie.getResponseCookies stores them after a good response.
		Object storedCookie = HttpCookie.getRequestCookies(httpRequest
				.getUrl(), httpRequest.getClass().getSimpleName());
		if (storedCookie != null) {
			cookie = storedCookie.toString();
		}

		urlConnection.setRequestProperty("Cookie", cookie);
		urlConnection.setRequestProperty("connection", "keep-alive");
		urlConnection
				.setRequestProperty(
						"Accept",
						"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
		urlConnection.setRequestProperty("Accept-Language", "zh-CN");
		urlConnection.setRequestProperty("Charset", "UTF-8");
		urlConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		// Order matters: the request's onPreExecute(urlConnection) hook and then the header map
		// run after the defaults above, so either can replace them through setRequestProperty.
		// setGeneralHttpProperty runs last and uses addRequestProperty, which appends rather than
		// replaces.
		httpRequest.onPreExecute(urlConnection);
		HashMap<String, Object> map = httpRequest.getHeaderMap();
		if (map != null) {
			Iterator<String> iterator = map.keySet().iterator();

			while (iterator.hasNext()) {
				String key = iterator.next();
				Object value = map.get(key);

				String headerValue = null;
				// byte[] header values become a String in the platform default charset; any other
				// value, null included, goes through string concatenation, so null is sent as the
				// text null.
				if (value instanceof byte[]) {
					headerValue = new String((byte[]) value);
				} else
					headerValue = value + "";

				urlConnection.setRequestProperty(key, headerValue);
			}
		}

		setGeneralHttpProperty();
	}
	private void setGeneralHttpProperty() {
		// 增加user-agent属性 保留项
		urlConnection.addRequestProperty("User-Agent",
				ApplicationUtil.getAppInfo());
		urlConnection.addRequestProperty("rymsdkversion", "20141130");
	}

	/**
	 * 设置参数
	 * 
	 * @throws Exception
	 */
	private void handleParam(HttpRequest httpRequest) throws Exception {

		// setDoOutput and setRequestMethod must come before getOutputStream below; a POST whose
		// parameter data is null sends no body at all.
		if (HttpRequest.REQUEST_METHOD_POST.equals(httpRequest.getRequestMethod())) {
			PALog.d(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
					"  threadName:" + Thread.currentThread().getName() +
					" handleParam  POST 正在设置参数");
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("POST");
			Object paramData = httpRequest.getParamData();

			if (paramData != null) {
				// setParamData only stores a String, JSONObject or HashMap, so the byte[] and
				// HttpWriteParamCallback branches are reached only when a subclass overrides
				// getParamData.
				if (paramData instanceof byte[]) {
					byte[] requestData = (byte[]) paramData;
					DataOutputStream out = null;
					try {
						out = new DataOutputStream(urlConnection
								.getOutputStream());
						out.write(requestData, 0, requestData.length);
						out.flush();
					} finally {
						if (out != null) {
							out.close();
						}
					}

					PALog.d(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
							"  threadName:" + Thread.currentThread().getName() +
							" handleParam  POST paramData 二进制数据");

				} else if (paramData instanceof JSONObject) {
					// JSON and map parameters both become a parameter string through
					// HttpHelper.getRequestURLParam, which DesecUtil.compressByteArrary then
					// processes with the request before it is printed into the body.
					String data = HttpHelper.getRequestURLParam(paramData);
					PALog.d(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
							"  threadName:" + Thread.currentThread().getName() +
							" handleParam  POST JsonParam :" + data);
					PrintStream ps = null;

					try {
						ps = new PrintStream(urlConnection.getOutputStream());
						ps.print(DesecUtil.compressByteArrary(data, httpRequest));
						ps.flush();
					} finally {
						if (ps != null) {
							ps.close();
						}
					}

				} else if (paramData instanceof HashMap) {

					String data = HttpHelper.getRequestURLParam(paramData);
					PALog.d(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
							"  threadName:" + Thread.currentThread().getName() +
							" handleParam  POST mapParam :" + data);
					PrintStream ps = null;
					try {
						ps = new PrintStream(urlConnection.getOutputStream());
						ps.print(DesecUtil.compressByteArrary(data, httpRequest));
						ps.flush();
					} finally {
						if (ps != null) {
							ps.close();
						}
					}

				} else if (paramData instanceof HttpWriteParamCallback) {
					((HttpWriteParamCallback) paramData)
							.writeParam(urlConnection);
					PALog.d(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
							"  threadName:" + Thread.currentThread().getName() +
							" handleParam  POST paramData 自定义格式  ");
				} else {
					// Any other object, such as a plain String, is printed in its string form,
					// with PrintStream using the platform default charset.
					PrintStream ps = null;
					try {
						ps = new PrintStream(urlConnection.getOutputStream());
						ps.print(httpRequest.getParamData());
						ps.flush();
					} finally {
						if (ps != null) {
							ps.close();
						}
					}
					PALog.d(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
							"  threadName:" + Thread.currentThread().getName() +
							" handleParam  POST paramData ：" + httpRequest.getParamData());
				}
				PALog.d(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
						"  threadName:" + Thread.currentThread().getName() +
						" handleParam  POST 设置参数完毕");
			}
		} else {
			PALog.d(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
					"  threadName:" + Thread.currentThread().getName() +
					" HttpThread  本次请求是GET");
			urlConnection.setRequestMethod("GET");
		}

	}
	/**
	 * 处理 响应头
	 * 
	 * @return 是否可以继续进行 false 不可以继续 ，true 可以继续
	 * @throws Exception
	 */
	private boolean handleResponseHead() throws Exception {
		// Only 200 and 206 continue. Every other code reads the error body for the log,
		// disconnects and throws, so this method never returns false and httpConnect treats the
		// failure as an attempt to retry.
		int reponseCode = urlConnection.getResponseCode();
		
		PALog.d(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
				"  threadName:" + Thread.currentThread().getName() + " handleResponseHead reponseCode = "+reponseCode);

		if (reponseCode == HttpURLConnection.HTTP_OK
				|| reponseCode == HttpURLConnection.HTTP_PARTIAL) {
			return true;
		}
		String responseMessage  = urlConnection.getResponseMessage();
		InputStream  errStream = urlConnection.getErrorStream();
		String errorMsg = "";
		if(errStream!=null){
			 errorMsg = Tools.inputStream2String(urlConnection.getErrorStream());
		}
		PALog.e(TAG, "httpFrame  " + mHttpRequest.getClass().getSimpleName() +
				"  threadName:" + Thread.currentThread().getName() + " handleResponseHead reponseCode = " +reponseCode+
				"   responseMessage:"+responseMessage+ "  errorMsg:"+errorMsg);
		urlConnection.disconnect();
		throw new Exception("网络请求错误");
	}
	/**
	 * 处理数据
	 * 
	 * @throws Exception
	 */
	private HttpResponse handleResponseData(HttpRequest httpRequest) throws Exception {
		// The request's onDoingExecute reads the body and sets the state code, and that code alone
		// decides whether httpConnect stops retrying.
		return httpRequest.onDoingExecute(urlConnection);
	}

}
