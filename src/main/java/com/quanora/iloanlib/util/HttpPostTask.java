/*
 * Runs a form-encoded HTTP POST off the main thread and reports to a Handler. doInBackground posts
 * the name-value list passed as the first execute argument. It then sends a Message whose what is
 * the caller's flag and whose obj is either the response body or a user-facing error text. Two
 * fixed parameters are appended to every request, and the shared client from HttpClientHelper does
 * the sending.
 */
package com.quanora.iloanlib.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;


import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpPostTask extends AsyncTask<Object, Void, Void> {
	private String urlString = "";
	private Handler handler = null;

	// 根据不同的任务区分返回的flag
	private int flag = 0;

	public HttpPostTask(String urlString, Handler handler, int flag) {
		this.urlString = urlString;
		this.handler = handler;
		this.flag = flag;
	}

	@Override
	protected Void doInBackground(Object... params) {

		// Only params[0] is used. It must be a mutable List<NameValuePair>, because post appends
		// to it, which also changes the caller's list.
		String responseMsg = post((List<NameValuePair>) params[0]);

		// Success and failure arrive under the same what, so the handler can tell them apart only
		// from the text in obj.
		Message message = Message.obtain(handler);
		message.what = flag;
		message.obj = responseMsg;
		handler.sendMessage(message);
		return null;
	}

	@SuppressWarnings("deprecation")
	private String post(List<NameValuePair> parameters) {
		String responseMsgString;
		// These pairs are added to the caller's list in place, so reusing that list for a second
		// task adds them again.
		parameters.add(new BasicNameValuePair("os","A"));
		parameters.add(new BasicNameValuePair("ACCOUNT_VER","2.1.0"));
		HttpClient httpClient = HttpClientHelper.getHttpClient();

		HttpPost httpPost = new HttpPost(urlString);
		try {

			HttpEntity entity = new UrlEncodedFormEntity(parameters, "UTF-8");
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);

			// Only status 200 returns the body; any other status yields the busy text instead.
			if (response.getStatusLine().getStatusCode() == 200) {

				responseMsgString = EntityUtils.toString(response.getEntity());
			} else {
				responseMsgString = "服务器繁忙，请稍后再试";
			}
			// The request is aborted after the body is read, which releases its connection back to
			// the shared client.
			httpPost.abort();
			
		} catch (ConnectTimeoutException e) {
			// Both timeout exceptions are subclasses of IOException, so they must be caught first
			// to map to the timeout text. Other IOExceptions map to the disconnected text.
			e.printStackTrace();
			httpPost.abort();
			responseMsgString = "网络连接超时，请稍后再试";

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			httpPost.abort();
			responseMsgString = "网络连接超时，请稍后再试";

		} catch (IOException e) {
			e.printStackTrace();
			httpPost.abort();
			responseMsgString = "当前网络已断开，请检查网络设置后再试";
		} catch (Exception e) {
			e.printStackTrace();
			httpPost.abort();
			responseMsgString = "服务器繁忙，请稍后再试";
		}
		// Expired pooled connections are cleared after every request, whatever the outcome.
		httpClient.getConnectionManager().closeExpiredConnections();
		return responseMsgString;
	}
}
