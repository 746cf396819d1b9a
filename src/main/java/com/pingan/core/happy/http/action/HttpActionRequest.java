package com.pingan.core.happy.http.action;

import com.pingan.core.happy.http.HttpRequest;
import com.pingan.core.happy.http.HttpResponse;
import com.pingan.core.happy.http.util.Tools;

import java.net.HttpURLConnection;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose answer is text: a JSONObject (result type 200, the default) or the plain text
 * (result type 100). The method may be given in any case ("post", "GET").
 */
public class HttpActionRequest extends HttpRequest {
	public static final int RESULT_TYPE_STRING = 100;
	public static final int RESULT_TYPE_JSON = 200;
	private int mResultType = RESULT_TYPE_JSON;

	public HttpActionRequest(String url, String requestMethod) {
		super(url, requestMethod == null ? REQUEST_METHOD_GET : requestMethod.toUpperCase(Locale.US));
	}

	public void setResultType(int resultType) {
		this.mResultType = resultType;
	}

	@Override
	public void onPreExecute(HttpURLConnection urlConnection) throws Exception {
	}

	@Override
	public HttpResponse onPreExecute() throws Exception {
		return null;
	}

	/** A JSON answer that does not parse gives STATE_READ_FALSE. */
	@Override
	public HttpResponse onDoingExecute(HttpURLConnection urlConnection) throws Exception {
		String text = Tools.inputStream2String(urlConnection.getInputStream());
		if (mResultType == RESULT_TYPE_STRING) {
			return new HttpActionResponse(HttpResponse.STATE_SUCCESS, this, text);
		}
		try {
			return new HttpActionResponse(HttpResponse.STATE_SUCCESS, this, new JSONObject(text));
		} catch (JSONException e) {
			return new HttpActionResponse(HttpResponse.STATE_READ_FALSE, this, text);
		}
	}

	@Override
	public void onPostExecute(boolean isSuccess) {
	}

	@Override
	public int getRequestType() {
		return REQUEST_TYPE_ACTION;
	}

	@Override
	public HttpResponse createErrorResponse(int errorCode, HttpRequest httpRequest) {
		return new HttpActionResponse(errorCode, httpRequest, null);
	}

	@Override
	public int getFirstLevel() {
		return mFirstLevel;
	}
}
