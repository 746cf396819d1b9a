/*
 * Runs a phone-number-and-password login screen. A button click reads and trims both fields, and
 * check() validates them. Only if they pass does a progress dialog open and UMLogin() post an
 * encoded form through HttpPostTask, passing mHandler and UM_LOGIN_URL_FLAG. Replies reach
 * mHandler, whose dispatchMsg() closes the dialog and parses the JSON. It then either stores the
 * user and starts the loan activity or shows a toast.
 */
package com.pingan.iloan.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.quanora.iloanlib.ILoanInitializer;
import com.quanora.iloanlib.MResource;
import com.quanora.iloanlib.SDKExternalAPI;
import com.quanora.iloanlib.dto.UserDTO;
import com.quanora.iloanlib.util.DeviceHandle;
import com.quanora.iloanlib.util.DeviceInfoUtils;
import com.quanora.iloanlib.util.HttpPostTask;
import com.quanora.iloanlib.util.LoginManager;
import com.quanora.iloanlib.util.ToastUtil;
import com.pingan.iloan.utils.CommonUtil;
import com.pingan.iloan.utils.CustomDialogFactory;
import com.pingan.iloan.utils.SecurityUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 登录页面
 */
@SuppressLint("ShowToast")
public class LoginForUMActivity extends BaseHeaderActiivity{
	/**
	 * Request code given to HttpPostTask, which dispatchMsg() matches against msg.what.
	 */
	private static final int UM_LOGIN_URL_FLAG=0;//UM登录
	private Button loginBtn;
	private EditText uIdEdt;
	private EditText passwordEdt;
	private ImageButton phoneNumDelBtn;
	private String uId;
	private String password;
	public static int isSilence = 0;//默认为0
	private UserDTO userDto = null;
	/**
	 * Fixed location values that UMLogin() both sends as lng, lat, address and city and stores in
	 * LoginManager.
	 */
	private String city = "深圳市";
	private String curLon = "114.1019";
	private String curLat = "22.5671";
	private String addressBD = "示例省示例市示例区示例路1号";
	
	@Override
	protected boolean needLoginState() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TCAgent.init(this);
		// Uncaught exceptions from this screen are reported through the analytics agent started on
		// the line above.
		TCAgent.setReportUncaughtExceptions(true);
		initTitleBar();
		initData();
	}
	
	@Override
	protected int getLayoutResID() {
		return MResource.getIdByName(getApplication(), "layout", "login_for_um");
	}
	
	private void initTitleBar(){
		headView.setTitle("登录");
	}
	
	@SuppressLint("NewApi")
	private void initData(){
		loginBtn = (Button) this.findViewById(MResource.getIdByName(getApplication(), "id", "loginBtn"));
		uIdEdt = (EditText) this.findViewById(MResource.getIdByName(getApplication(), "id", "loginPhoEdt"));
		passwordEdt = (EditText) this.findViewById(MResource.getIdByName(getApplication(), "id", "loginPwdEdt"));
		
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are trimmed, so leading or trailing spaces never reach check() or
				// the server.
				uId = uIdEdt.getText().toString().trim();
				password = passwordEdt.getText().toString().trim();
				boolean isRight = check();
				if(isRight){
					// The dialog opened here is closed in dispatchMsg() when the UM_LOGIN_URL_FLAG
					// message arrives.
					CustomDialogFactory.showProcessDialog(LoginForUMActivity.this);
					UMLogin();
				}
			}
		});
	}
	
	/**
	 * UM登录请求
	 */
	private void UMLogin() {
		String curVer = DeviceInfoUtils.getDeviceVersion();
		String machineSN = ILoanInitializer.getInstance().getDeviceId(this);
		String isEmulator = DeviceInfoUtils.isEmulator();

		ArrayList<NameValuePair> pairList  = new ArrayList<NameValuePair>();
		pairList.add(new BasicNameValuePair("platform", "android"));
		// Only the phone number and password are RSA-encoded; every other pair goes in plain form.
		pairList.add(new BasicNameValuePair("mobile", SecurityUtils.RSAEncode(uId)));
		pairList.add(new BasicNameValuePair("key", SecurityUtils.RSAEncode(password)));
		pairList.add(new BasicNameValuePair("machineSN", machineSN));
		pairList.add(new BasicNameValuePair("_UMLOGINVER", "2.0"));
		pairList.add(new BasicNameValuePair("isEmulator", isEmulator));
		pairList.add(new BasicNameValuePair("curVer", curVer));
		pairList.add(new BasicNameValuePair("os", "A"));
		pairList.add(new BasicNameValuePair("_RSAVER", "2.1.0"));
		pairList.add(new BasicNameValuePair("mobileOsVer", "android"+DeviceHandle.getInstance().getOsVer()));
		pairList.add(new BasicNameValuePair("mobileBrand", DeviceHandle.getInstance().getDeviceBand()));
		pairList.add(new BasicNameValuePair("sdkReturnStr", DeviceInfoUtils.getTDbackInfo(this)));
		pairList.add(new BasicNameValuePair("lng", curLon));
		pairList.add(new BasicNameValuePair("lat", curLat));
		pairList.add(new BasicNameValuePair("address", addressBD));
		pairList.add(new BasicNameValuePair("city", city));
		// LoginManager gets the location before the request is sent, so it keeps these values even
		// if the login then fails.
		LoginManager.getInstance().setLng(curLon);
		LoginManager.getInstance().setLat(curLat);
		LoginManager.getInstance().setCity(city);
		LoginManager.getInstance().setAdrress(addressBD);
		
		String url = "https://test1-server.example/cfsssfront//V2/login/umLogin.do";
		// dispatchMsg() expects msg.obj for this flag to be the response body as a String.
		HttpPostTask task = new HttpPostTask(url, mHandler, UM_LOGIN_URL_FLAG);
		task.execute(pairList);
		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Every message goes to dispatchMsg() before the default Handler processing.
		public void handleMessage(android.os.Message msg) {
			dispatchMsg(msg);
			super.handleMessage(msg);
		}
	};
	
	private void dispatchMsg(Message msg) {
		try {
			switch (msg.what) {
			case UM_LOGIN_URL_FLAG://UM登录请求
				// Closed before any parsing, so the dialog goes away even if parsing then throws.
				CustomDialogFactory.closeProcessDialog();
				String json = (String) msg.obj;
				Log.i(TAG, "login response received");
				// This is a substring test, so a reply without "flag" anywhere does nothing beyond
				// closing the dialog.
				if(json.contains("flag")){
					JSONObject obj = new JSONObject(json);
					String flag = obj.getString("flag");
					// getString throws if "msg" is absent, so even a flag "1" reply without msg
					// ends in the catch toast instead of logging in.
					String msg1 = obj.getString("msg");
					if("1".equals(flag)){
						// Flag "1" is the only success path: "data" is mapped onto a new UserDTO,
						// stored as the login user, and the loan activity is started.
						userDto = (UserDTO) CommonUtil.jsonToObject(obj.getJSONObject("data"), new UserDTO());
						LoginManager.getInstance().setLoginUser(userDto);
						SDKExternalAPI.getInstance().startIloanActivity(this);
					}else if("3".equals(flag)){
						// Flag "3" shows a fixed not-registered text; every other flag value shows
						// the server's msg.
						ToastUtil.showToast(getApplicationContext(), "尚未注册，请先注册", Toast.LENGTH_LONG);
					}else if("15".equals(flag)){
						ToastUtil.showToast(getApplicationContext(), msg1, Toast.LENGTH_LONG);
					}else if("8".equals(flag)){
						ToastUtil.showToast(getApplicationContext(), msg1, Toast.LENGTH_LONG);
					}else if("7".equals(flag)){
						ToastUtil.showToast(getApplicationContext(), msg1, Toast.LENGTH_LONG);
					}else if("10".equals(flag)){
						ToastUtil.showToast(getApplicationContext(), msg1, Toast.LENGTH_LONG);
					}else{
						ToastUtil.showToast(getApplicationContext(), msg1, Toast.LENGTH_LONG);
					}
				}else if(json.contains("html") || json.contains("HTML")){
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Any exception above, such as a non-JSON body, a missing key or a null obj, ends here
			// with one fixed failure toast.
			ToastUtil.showToast(getApplicationContext(), "登录失败，01",Toast.LENGTH_LONG);
		}
	}

	private void saveLogin() {
	}
	
	/**
	 * 检查输入信息
	 */
	private boolean check(){
		// Rules are checked in order, and the first one that fails shows its toast and leaves bool
		// false. The phone must be exactly 11 digits and the password 6 to 16 ASCII letters or
		// digits. For example, "1381234567" (10 digits) fails the phone rule, and "abc12!" fails
		// the password rule because of "!".
		uId = uIdEdt.getText().toString().trim();
		password = passwordEdt.getText().toString().trim();
		boolean bool = false;
		if(!TextUtils.isEmpty(uId)){
			boolean b = Pattern.matches("^\\d{11}$", uId);
			if(!b){
				ToastUtil.showToast(getApplicationContext(), "手机号必须为11位数字", Toast.LENGTH_LONG);
			}else{
				if(!TextUtils.isEmpty(password)){
					boolean c = Pattern.matches("^[A-Za-z0-9]{6,16}$", password);
					if(!c){
						ToastUtil.showToast(getApplicationContext(), "密码为6-16位数字或字母", Toast.LENGTH_LONG);
					}else{
						bool = true;
					}
				}else{
					ToastUtil.showToast(getApplicationContext(), "密码不能为空", Toast.LENGTH_LONG);
				}
			}
		}else{
			ToastUtil.showToast(getApplicationContext(), "手机号不能为空", Toast.LENGTH_LONG);
		}
		return bool;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with TCAgent.init in onCreate, so the analytics session is paused along with the
		// activity.
		TCAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
