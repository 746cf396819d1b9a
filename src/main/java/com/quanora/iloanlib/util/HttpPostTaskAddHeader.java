/*
 * Does the same POST-to-Handler work as HttpPostTask, with three differences. It adds an
 * Authorization header built from EnvHandle's merchant id and key. It leaves the parameter list
 * unchanged. It returns the raw body for any status, or an empty string on any exception.
 */
package com.quanora.iloanlib.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

public class HttpPostTaskAddHeader extends AsyncTask<Object, Void, Void> {
	private String urlString = "";
	private Handler handler = null;
	
	//根据不同的任务区分返回的flag
	private int flag = 0;

	public HttpPostTaskAddHeader(String urlString, Handler handler, int flag) {
		this.urlString = urlString;
		this.handler = handler;
		this.flag = flag;
	}

	@Override
	protected Void doInBackground(Object... params) {
		
		String responseMsg = post((List<NameValuePair>) params[0]);

		Message message = Message.obtain(handler);
		message.what = flag;
		message.obj = responseMsg;
		handler.sendMessage(message);
		return null;
	}

	private String post(List<NameValuePair> parameters) {
	    String responseMsgString;
		HttpClient httpClient = HttpClientHelper.getHttpClient();
		// Both values are read on every request, so changes made through EnvHandle's setters apply
		// to the next post.
		String merchantId=EnvHandle.getInstance().getPaOneMerchantId();
		String client_secret=EnvHandle.getInstance().getPaOneKey();
		 
		 
		HttpPost httpPost = new HttpPost(urlString);
		//Authorization merchantId client_secret
		httpPost.addHeader("Authorization", merchantId+" "+client_secret);
		try {

			HttpEntity entity = new UrlEncodedFormEntity(parameters, "UTF-8");
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);
			
			// Both branches read the body, so the handler receives the server's reply text
			// whatever the status code.
			if (response.getStatusLine().getStatusCode() == 200){

				responseMsgString = EntityUtils.toString(response.getEntity());
			} else {
				responseMsgString = EntityUtils.toString(response.getEntity());
			}
			httpPost.abort();
		} catch (Exception e) {
			httpPost.abort();
			// On failure the handler gets "", which PafUtil reads as a reply without access_token.
			responseMsgString ="";
		}
		httpClient.getConnectionManager().closeExpiredConnections();
		return responseMsgString;
	}
}
