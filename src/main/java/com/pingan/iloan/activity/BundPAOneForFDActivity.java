package com.pingan.iloan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.quanora.iloanlib.MResource;
import com.quanora.iloanlib.dto.UserDTO;
import com.quanora.iloanlib.util.EnvHandle;
import com.quanora.iloanlib.util.HttpPostTask;
import com.quanora.iloanlib.util.HttpPostTaskAddHeader;
import com.quanora.iloanlib.util.LoginManager;
import com.quanora.iloanlib.util.PluginUtil;
import com.pingan.iloan.utils.CustomDialogFactory;
import com.pingan.iloan.utils.SecurityUtils;
import com.pingan.iloan.web.js.PABaseActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转三方绑定平安支付One H5页面
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class BundPAOneForFDActivity extends PABaseActivity {

	
	/**
	 * Authorization code parsed from the redirect URL; read by both getTokenByCode and
	 * sendSSTokenCode, and stays empty until a redirect is parsed.
	 */
	private String code = "";
	/**
	 * Set from the 0x07D1 reply, then sent RSA-encoded to the server and returned in the result
	 * Intent once the 0x07D6 reply succeeds.
	 */
	private String access_token = "";
	/**
	 * Logged-in user from LoginManager; initData reads its name and id, so it has to be set before
	 * initData runs.
	 */
	private UserDTO userDto = null;
	
	private WebView paymentWebView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must hold the WebView with id myWebView1 that initData looks up.
		setContentView(MResource.getIdByName(this, "layout", "frequent_question"));
		if(userDto == null){
			userDto = LoginManager.getInstance().getLoginUser();
		}
		initData();
	}
	
	@SuppressLint("NewApi")
	private void addJsSafe() {
		// removeJavascriptInterface exists only from API 11, so older devices keep these three
		// names registered.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			paymentWebView.removeJavascriptInterface("searchBoxJavaBridge_");
			paymentWebView.removeJavascriptInterface("accessibility");
			paymentWebView.removeJavascriptInterface("accessibilityTraversal");
		}

	}
	
	
	@SuppressLint("NewApi")
	private void initData(){
		paymentWebView = (WebView) findViewById(MResource.getIdByName(getApplicationContext(),"id", "myWebView1"));
		WebSettings webSettings = paymentWebView.getSettings();  
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		
		// The interfaces are removed right after JavaScript is turned on and before any page is
		// loaded.
		addJsSafe();

		webSettings.setAppCacheEnabled(false);
		// Together with LOAD_NO_CACHE and the app cache turned off, each page is fetched from the
		// network instead of from a cache.
		paymentWebView.clearCache(true);
		webSettings.setAllowFileAccess(true);
		paymentWebView.setWebViewClient(new WebViewClient(){
			@Override  
		     public void onPageFinished(WebView view, String url) {
				CustomDialogFactory.closeProcessDialog();
				super.onPageFinished(view, url); 
			}
		@Override  
	     public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A progress dialog is shown at every page start and closed in onPageFinished,
			// onReceivedError or the handler.
			CustomDialogFactory.showProcessDialog(BundPAOneForFDActivity.this,"",true);
			super.onPageStarted(view, url, favicon);
		}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				if(url.startsWith("http://success")){
					//抓取返回的code
					String startString = "http://success" + "/?";
					// If the first parameter has no value, codes[1] throws; the catch shows a
					// toast and returns without asking for a token.
					try{
							String code_temp = url.substring(startString.length());
							String[] params = code_temp.split("&");
							String[] codes = params[0].split("=");
							code = codes[1];
					}catch (Exception e) {
						Toast.makeText(BundPAOneForFDActivity.this, "系统繁忙，请稍后再试(P01)", Toast.LENGTH_LONG).show();
						// Returning true stops the WebView from trying to load the redirect host
						// itself.
						return true;
					}
					// The dialog stays up until handler closes it on the token reply.
					CustomDialogFactory.showProcessDialog(BundPAOneForFDActivity.this,"",true);
						//通过code去获取token
					getTokenByCode();
				}else{
					// All other URLs load in this same WebView rather than in an external browser.
					view.loadUrl(url);
				}
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				CustomDialogFactory.closeProcessDialog();
				view.stopLoading();
				view.clearView();
				// Blanks the page body so the WebView's own error page is not left on screen.
				view.loadUrl("javascript:document.body.innerHTML=\"\"");
				Toast.makeText(BundPAOneForFDActivity.this, "服务器连接超时，请检查网络或重新请求", Toast.LENGTH_LONG).show();
				// Waits 2 seconds so the toast can be read, then posts 0x07D5, which finishes the
				// activity with RESULT_CANCELED.
				new Thread(new Runnable(){
					@Override
					public void run() {
						try {
							Thread.sleep(2000);
						} catch (Exception e) {
						}
						handler.sendEmptyMessage(0x07D5);
					}
				}).start();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
			@Override
			public void onReceivedSslError(WebView view,
					android.webkit.SslErrorHandler handler, SslError error) {
				// Any SSL error cancels that load.
				handler.cancel();
			}
		});
		
		try{
			// Builds the constraints JSON from the user's name and id; it is appended to the URL
			// below.
			JSONObject jsonObj = new JSONObject();
			/**
	   		 * name 姓名
	   		 * idNumber 身份证号
	   		 */
			try{
				jsonObj.put("name", userDto.getCustName());
				jsonObj.put("idNumber", userDto.getId());
			}catch (JSONException e) {
			}
			
			String merchantId = EnvHandle.getInstance().getPaOneMerchantId();
			
			//注册授权登陆
			String urlString  = EnvHandle.getInstance()
					.getHttpsPAOneBundUrl()
					+"?response_type=code&client_id="+merchantId+"&redirect_uri=http://success&mustLogout=1&scope=user:balance placeorder headlesspayment&constraints="+jsonObj.toString();
			paymentWebView.loadUrl(urlString);
		}catch(OutOfMemoryError om) {
			
		}
	}
	
	/**
	 * 通过接口返回的code，去请求获取access_token
	 */
	private void getTokenByCode(){
		// Sends the code with the merchant id and key from EnvHandle; the reply comes back to
		// handler as 0x07D1.
		List<NameValuePair> staffParams = new ArrayList<NameValuePair>();
		String merchantId = EnvHandle.getInstance().getPaOneMerchantId();
		String client_secret = EnvHandle.getInstance().getPaOneKey();
		staffParams.add(new BasicNameValuePair("code", code));
		staffParams.add(new BasicNameValuePair("client_id", merchantId));
		staffParams.add(new BasicNameValuePair("client_secret", client_secret));
		staffParams.add(new BasicNameValuePair("grant_type", "Bearer"));
		String url = EnvHandle.getInstance().getHttpsGetTokenByCodeUrl();
		new HttpPostTaskAddHeader(url, handler, 0x07D1).execute(staffParams);
	}
	
	/**
     * 使用http post的方式发送token，code
     */
    private void sendSSTokenCode(){
    	// The access token is RSA-encoded before sending; the reply comes back to handler as
    	// 0x07D6.
    	String curVer = PluginUtil.getVersion();
    	List<NameValuePair> staffParams = new ArrayList<NameValuePair>();
    	
		staffParams.add(new BasicNameValuePair("accountId", userDto.getAccountId()));
		staffParams.add(new BasicNameValuePair("code", code));
		staffParams.add(new BasicNameValuePair("paPayToken", SecurityUtils.RSAEncode(access_token)));
		staffParams.add(new BasicNameValuePair("token", userDto.getToken()));
		staffParams.add(new BasicNameValuePair("curVer", curVer));
		staffParams.add(new BasicNameValuePair("os", "A"));
		//添加RSA版本号
		staffParams.add(new BasicNameValuePair("_RSAVER", "2.1.0"));
		
		String url = EnvHandle.getInstance().getIpRootUrl()+ "/V2/pay/savePayToken.do";
		new HttpPostTask(url, handler, 0x07D6).execute(staffParams);
    }
	
	/**
	 * 发送http请求，获取平安付商户号和key
	 */
	private void getPaPayKey(){
		// Asks for the merchant id and key; the reply is handled as 0x07D3.
		List<NameValuePair> staffParams = new ArrayList<NameValuePair>();
		String curVer = PluginUtil.getVersion();
		staffParams.add(new BasicNameValuePair("token", userDto.getToken()));
		staffParams.add(new BasicNameValuePair("curVer", curVer));
		staffParams.add(new BasicNameValuePair("os", "A"));
		//添加商户接口版本号
		staffParams.add(new BasicNameValuePair("_PAPAYMERCHANTVER", "2"));
		String url = EnvHandle.getInstance().getIpRootUrl() + "/pay/queryPaPayKey.do";
		new HttpPostTask(url, handler, 0x07D3).execute(staffParams);
	}
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			CustomDialogFactory.closeProcessDialog();
			dispatch(msg);
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * Any exception, such as a missing JSON key or a null msg.obj, is only logged, which leaves
	 * the activity open with no dialog.
	 */
	private void dispatch(Message msg){
		try{
			String msgString = "";
			switch (msg.what) 
			{	
				// 获取平安付商户号和key接口返回消息
				case 0x07D3:
					msgString = msg.obj.toString();
					// Flag 1 rebuilds and reloads the page through initData. Flag 0 closes the
					// dialog, flag 7 only reads verUrl, and any other flag shows msg.
					if(msgString.contains("flag")){
						JSONObject jsonOb1 = new JSONObject(msgString);
						String flag = jsonOb1.getString("flag");
						String returnMsg = jsonOb1.getString("msg");
						if("1".equals(flag)){
							//封装参数
							JSONObject object2 = jsonOb1.getJSONObject("data");
							String merchantId = object2.getString("merchantId");
							String key = object2.getString("key");
							initData();
						}else if ("0".equals(flag)) {
							CustomDialogFactory.closeProcessDialog();
						} else if ("7".equals(flag)) {
							try {
								jsonOb1.getString("verUrl");
							} catch (Exception e) {
							}
						}else{
							CustomDialogFactory.closeProcessDialog();
							Toast.makeText(this, returnMsg, Toast.LENGTH_SHORT).show();
						}
					}else{
						CustomDialogFactory.closeProcessDialog();
						Toast.makeText(this, msgString, Toast.LENGTH_SHORT).show();
					}
					break;
					
				// 获取access_token接口返回消息
				case 0x07D1:
					msgString = msg.obj.toString();
					if (msgString.contains("access_token")) {	
						// Removes a leading U+FEFF byte order mark, which would make JSONObject
						// fail to parse the reply.
						if(msgString != null && msgString.startsWith("\ufeff")){
							msgString = msgString.substring(1);
						}
						try{
							JSONObject jsonObject = new JSONObject(msgString);
							// Kept in a field because the 0x07D6 branch reads it again after the
							// save request returns.
							access_token = jsonObject.getString("access_token");
							sendSSTokenCode();
						} catch (Exception  e) {
							CustomDialogFactory.closeProcessDialog();
							Toast.makeText(this, "系统繁忙，请稍后再试(P02)", Toast.LENGTH_LONG).show();
						}
					}else{
						CustomDialogFactory.closeProcessDialog();
						Toast.makeText(this, "系统繁忙，请稍后再试(P02)", Toast.LENGTH_LONG).show();
					}
					break; 
					
				case 0x07D5://webview接口请求失败
					CustomDialogFactory.closeProcessDialog();
					// Same blanking as onReceivedError, then the activity closes with
					// RESULT_CANCELED.
					if(paymentWebView != null){
						paymentWebView.stopLoading();
						paymentWebView.clearView();
						paymentWebView.loadUrl("javascript:document.body.innerHTML=\"\"");
					}
					setResult(RESULT_CANCELED);
					finish();
					break;
					
				// 发送http请求，存储三方token和code返回
				case 0x07D6:
					String msgString2 = msg.obj.toString();
					if(msgString2.contains("flag")){
						JSONObject jsonOb1 = new JSONObject(msgString2);
						String flag = jsonOb1.getString("flag");
						String returnMsg = jsonOb1.getString("msg");
						// On success the token goes onto the shared UserDTO and back to the caller
						// as the paPayToken extra.
						if("1".equals(flag)){
							userDto.setPaPayToken(access_token);
							Intent intent = new Intent();
							intent.putExtra("paPayToken", access_token);
							setResult(RESULT_OK,intent);
							finish();
						}else if ("0".equals(flag)) {
							CustomDialogFactory.closeProcessDialog();
						} else if ("7".equals(flag)) {
							try {
								jsonOb1.getString("verUrl");
							} catch (Exception e) {
							}
						}else{
							CustomDialogFactory.closeProcessDialog();
							Toast.makeText(this, returnMsg, Toast.LENGTH_LONG).show();
						}
					}else{
						// A reply without a flag is shown raw.
						Toast.makeText(this, msgString2, Toast.LENGTH_LONG).show();
					}
					break;
			}
		}catch(Exception e){
			Log.e("~~~error", e.toString());
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before finishing so the caller sees RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		finish();
		super.onBackPressed();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// The analytics pause call pairs with TCAgent.onResume below.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// Reloads the user if the field is still null when the activity resumes.
		if(userDto == null){
			userDto = LoginManager.getInstance().getLoginUser();
		}
		super.onResume();
		TCAgent.onResume(this);
	}

}
