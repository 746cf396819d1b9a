/*
 * Verifies the user's phone by SMS code before binding the login to this device, then logs the
 * user in and opens the home screen. The phone number and other login data come in as intent
 * extras. Tapping the send button requests a code and starts a 90-second countdown. A successful
 * send enables the confirm button, which validates the input and posts the rebind request. Both
 * responses return through one Handler keyed by request code. A rebind success stores the user,
 * shows a success dialog and launches the home screen 1.5 s later.
 */
package com.pingan.iloan.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quanora.iloanlib.ILoanInitializer;
import com.quanora.iloanlib.MResource;
import com.quanora.iloanlib.dto.UserDTO;
import com.quanora.iloanlib.util.EnvHandle;
import com.quanora.iloanlib.util.HttpPostTask;
import com.quanora.iloanlib.util.LoginManager;
import com.pingan.iloan.utils.ActivityHolder;
import com.pingan.iloan.utils.CommonUtil;
import com.pingan.iloan.utils.CustomDialogFactory;
import com.pingan.iloan.utils.JSONUtils;
import com.pingan.iloan.utils.SecurityUtils;
import com.pingan.iloan.view.HeadView;
import com.pingan.iloan.web.js.PABaseActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 设备验证界面--更改OTP需要验证短信
 */
public class OTPV2CheckActivity extends PABaseActivity {
	private Button changeOTPBtn;
	private Button freeGetVerificationCodeBtn;
	private EditText verificationCodeEdt;
	private TextView titleView;
	/**
	 * Comes from the "phone" extra and must have at least 7 characters, since initData masks it by
	 * cutting at indexes 3 and 7.
	 */
	private String phone = "";
	/**
	 * Filled by check() from the input field and sent, RSA-encoded, as smsCode.
	 */
	private String verifiCode = "";
	private TextView textView;
	private UserDTO userDto = null;
	/**
	 * Created anew on each send tap; resetTime cancels it when a send fails.
	 */
	private TimeCountNew time;
	/**
	 * Success dialog; handleRegister and onDestroy dismiss it and set it to null.
	 */
	private Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(MResource.getIdByName(getApplication(),
				"style", "iloan_activityTitlebarNoSearch"));
		// requestWindowFeature must come before setContentView, and the custom title layout is set
		// afterwards in initTitleBar.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(this, "layout", "v2_activity_otp_check"));
		
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);
		
		ActivityHolder.getInstance().addActivity(this);
		
		phone = getIntent().getStringExtra("phone");
		
		//初始化titlebar
		initTitleBar();
		
		//初始化数据
		initData();
		
	}
	
	
	/**
	 * 初始化titlebar
	 */
	private void initTitleBar() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					MResource.getIdByName(getApplication(),
							"layout", "iloan_head_view_base_header_activity"));
		HeadView headView = (HeadView)findViewById(MResource.getIdByName(getApplication(), "id", "headView"));
		headView.setTitle("设备验证");
		ImageButton leftImgBtn = (ImageButton)headView.findViewById(MResource.getIdByName(this, "id", "back_btn"));
		leftImgBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		changeOTPBtn = (Button) findViewById(MResource.getIdByName(this, "id", "registerBtn"));
		freeGetVerificationCodeBtn = (Button) findViewById(MResource.getIdByName(this, "id", "freeGetVerificationCodeBtn"));
		verificationCodeEdt = (EditText) findViewById(MResource.getIdByName(this, "id", "verificationCodeEdt"));
		textView = (TextView) findViewById(MResource.getIdByName(this, "id", "text"));
		// Masks the middle digits: "12345678901" is shown as "123****8901".
		textView.setText("您此前已经在其他设备登陆，更换设备请验证您的手机。我们将会发送验证码到"
				+ phone.substring(0, 3)
				+ "****"
				+ phone.substring(7));
		findViewById(MResource.getIdByName(this, "id", "cancel_verificationCode_Btn")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				verificationCodeEdt.setText("");
				
			}
		});
		// Confirm stays disabled until a code has been sent; handleSmsVerifyCode enables it on
		// success.
		changeOTPBtn.setEnabled(false);
		freeGetVerificationCodeBtn.setEnabled(true);
		changeOTPBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (check()) {
					CustomDialogFactory.showProcessDialog(OTPV2CheckActivity.this);
					changeMachineIdByOtp();
				} 
			}
		});

		freeGetVerificationCodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomDialogFactory.showProcessDialog(OTPV2CheckActivity.this);
				changeOTPBtn.setEnabled(false);
				freeGetVerificationCodeBtn.setEnabled(true);
				// 90000 ms total with a tick every 1000 ms. The timer exists before the request
				// goes out, so a failed response can cancel it through resetTime.
				time = new TimeCountNew(90000, 1000);
				getSMSOtp();
				time.start();
			}
		});
		
	}
	
	/**
	 * 更换otp绑定
	 */
	private void changeMachineIdByOtp() {
		
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		// "classtype" selects the parameter set. For a value other than payzt, um or plugin, only
		// mobile and smsCode are sent.
		String class_type = getIntent().getStringExtra("classtype");
		String password = getIntent().getStringExtra("password");
		String channelId = getIntent().getStringExtra("channelId");
		String curVer = CommonUtil.getVersion(this);
		String machineSN = CommonUtil.getMachineSN(this);
		if(class_type.equals("payzt")){
			pairList.add(new BasicNameValuePair("userID", SecurityUtils
					.RSAEncode(phone)));
			pairList.add(new BasicNameValuePair("key", SecurityUtils
					.RSAEncode(password)));
			pairList.add(new BasicNameValuePair("curVer", curVer));
			pairList.add(new BasicNameValuePair("machineSN", machineSN));
			pairList.add(new BasicNameValuePair("os", "A"));
			pairList.add(new BasicNameValuePair("strResult",getIntent().getStringExtra("strResult")));
			pairList.add(new BasicNameValuePair("_RSAVER", "2.1.0"));
		}else if(class_type.equals("um")){
		pairList.add(new BasicNameValuePair("platform", "android"));
		pairList.add(new BasicNameValuePair("mobile", SecurityUtils
				.RSAEncode(phone)));
		pairList.add(new BasicNameValuePair("key", SecurityUtils
				.RSAEncode(password)));
		pairList.add(new BasicNameValuePair("machineSN", machineSN));
		pairList.add(new BasicNameValuePair("_UMLOGINVER", "2.0"));
		pairList.add(new BasicNameValuePair("isEmulator", isEmulator()));
		pairList.add(new BasicNameValuePair("curVer", curVer));
		pairList.add(new BasicNameValuePair("os", "A"));
		pairList.add(new BasicNameValuePair("_RSAVER", "2.1.0"));
		}else if(class_type.equals("plugin")){
		pairList.add(new BasicNameValuePair("platform", "android"));
		pairList.add(new BasicNameValuePair("key", SecurityUtils
				.RSAEncode(password)));
		pairList.add(new BasicNameValuePair("machineSN", machineSN));
		pairList.add(new BasicNameValuePair("channelId", channelId));
		pairList.add(new BasicNameValuePair("_UMLOGINVER", "2.0"));
		pairList.add(new BasicNameValuePair("isEmulator", isEmulator()));
		pairList.add(new BasicNameValuePair("isPlugin", "Y"));
		pairList.add(new BasicNameValuePair("curVer", curVer));
		pairList.add(new BasicNameValuePair("os", "A"));
		pairList.add(new BasicNameValuePair("_RSAVER", "2.1.0"));
		}
		
			// Appended for every class type, after the type-specific fields.
			pairList.add(new BasicNameValuePair("mobile", SecurityUtils
					.RSAEncode(phone)));
			pairList.add(new BasicNameValuePair("smsCode", SecurityUtils
					.RSAEncode(verifiCode)));
		String urlString = EnvHandle.getInstance().getIpHttpsUrl()
				+ "/V2/login/changeMachineIdByOtpValidate.do;";
			// The response comes back to handler as SAVE_REGIST_URL_FLAG and is handled in
			// handleRegister.
			new HttpPostTask(urlString, handler, SAVE_REGIST_URL_FLAG)
					.execute(pairList);
		
	}
	/**
	 * 返回该设备是否为模拟器
	 * 
	 * @return Y：是；N：否。
	 */
	public static String isEmulator(){
		// Returns "Y" only when Build.MODEL equals "sdk" or "google_sdk" exactly; every other
		// model gives "N".
		return ("sdk".equals(Build.MODEL) 
                || "google_sdk".equals(Build.MODEL)) ? "Y" : "N";
	}
	
	private void registerSuccessDialog() {
		dialog = CommonUtil.createDialog(MResource.getIdByName(
				OTPV2CheckActivity.this, "layout", "register_dialog"),
				OTPV2CheckActivity.this, "center");
		TextView successText = (TextView) dialog.findViewById(MResource
				.getIdByName(OTPV2CheckActivity.this, "id", "success_text"));
		successText.setText("更改设备号成功");
		dialog.show();
	}

	/**
	 * Closes the progress dialog first on every path. A response without "flag" is otherwise
	 * ignored. A flag other than "1" shows the server's msg and clears the client user name. Any
	 * parse or lookup exception shows a generic busy message.
	 */
	private void handleRegister(String string) {
		CustomDialogFactory.closeProcessDialog();
		try {
			if (string.contains("flag")) {
				JSONObject jsonObject = new JSONObject(string);
				String flag = jsonObject.getString("flag");
				String msg = jsonObject.getString("msg");
				// On success the "data" object is mapped into a UserDTO, set as the login user,
				// and its custId becomes the client user name.
				if ("1".equals(flag)) {
					userDto = (UserDTO) JSONUtils.jsonToObject(
							jsonObject.getJSONObject("data"), new UserDTO());
					LoginManager.getInstance().setLoginUser(userDto);
					TCAgent.onEvent(
							ILoanInitializer.getInstance()
									.getApplicationContext(), "01-登录",
							"kepler0101-登录");

					ILoanInitializer.getInstance().getClient()
							.setUsrName(userDto.getCustId());
					if (userDto != null) {
						// Dismisses any earlier success dialog before a new one replaces it in the
						// field.
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						try {
							registerSuccessDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// After 1.5 s of the success dialog, this launches the home screen and
						// finishes this screen.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Uses the application context, so startIloanActivity must add
								// FLAG_ACTIVITY_NEW_TASK.
								startIloanActivity(ILoanInitializer.getInstance()
										.getApplicationContext());
							}
						}, 1500);
					} else {
						dialogRegister("系统繁忙，请稍后再试");
						ILoanInitializer.getInstance().getClient()
								.setUsrName("");
					}
				} else {
					dialogRegister(msg);
					ILoanInitializer.getInstance().getClient().setUsrName("");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			dialogRegister("系统繁忙，请稍后再试");
		}
	}
	
	/**
	 * 获取短信验证码
	 */
	private void getSMSOtp() {
		String curVer = CommonUtil.getVersion(this);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(new BasicNameValuePair("mobile", SecurityUtils
				.RSAEncode(phone)));
		pairList.add(new BasicNameValuePair("smsType", "changeMachineId"));
		pairList.add(new BasicNameValuePair("curVer", curVer));
		pairList.add(new BasicNameValuePair("os", "A"));
		pairList.add(new BasicNameValuePair("_RSAVER", "2.1.0"));

		String urlString = EnvHandle.getInstance().getIpRootUrl()
				+ "/common/getSMSOtp.do";

		new HttpPostTask(urlString, handler, GET_SMS_CODE).execute(pairList);
	}

	/**
	 * 信息校验
	 * 
	 * @return 所有信息是否校验通过
	 */
	public boolean check() {
		// 验证码
		boolean result = false;
		verifiCode = verificationCodeEdt.getText().toString().trim();
		// Blank or whitespace-only input is rejected, because the text is trimmed.
		if ("".equals(verifiCode) || verifiCode == null) { 
			CommonUtil.showInfoDialog(OTPV2CheckActivity.this, "请输入短信校验码", null, null);

		} else if (verifiCode != null
				&& (verifiCode.length() < 6 || verifiCode.length() > 10)) {
			CommonUtil.showInfoDialog(OTPV2CheckActivity.this, "短信校验码错误", null, null);
			verificationCodeEdt.setText("");
		} else {
			result = true;
		}
		return result;
	}

	protected static final int SAVE_REGIST_URL_FLAG = 0x7755;// 更换otp绑定
	protected static final int GET_SMS_CODE = 0x7756;// 获取短信验证码

	/**
	 * Runs on the main thread and routes each HttpPostTask result by the request code passed to
	 * that task. msg.obj holds the response text.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SAVE_REGIST_URL_FLAG:// 更换otp绑定
				handleRegister(msg.obj.toString());
				break;
			case GET_SMS_CODE:// 获取短信验证码
				handleSmsVerifyCode(msg.obj.toString().trim());
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 处理获取短信验证码的返回结果
	 */
	private void handleSmsVerifyCode(String msg) {
		CustomDialogFactory.closeProcessDialog();
		try {

			if (msg.contains("flag")) {
				JSONObject jsonObject = new JSONObject(msg);

				String flag = jsonObject.getString("flag");
				String msg1 = jsonObject.getString("msg");
				if ("1".equals(flag)) {
					Toast.makeText(this, "短信发送成功", Toast.LENGTH_SHORT).show();
					changeOTPBtn.setEnabled(true);
				} else {
					dialogRegister(msg1);
					resetTime("重新获取");
				}
			} else {
				dialogRegister(msg);
				resetTime("重新获取");
			}
		} catch (Exception e) {
			dialogRegister("获取短信验证码失败");
		}
	}
	private void resetTime(String text) {
		// Stops the countdown so onFinish and onTick cannot overwrite the button text set next.
		time.cancel();
		freeGetVerificationCodeBtn.setText(text);
		freeGetVerificationCodeBtn.setEnabled(true);
		// Confirm is disabled again, so a new code must be sent before another attempt.
		changeOTPBtn.setEnabled(false);
	}
	
	/**
	 * dialog
	 */
	private void dialogRegister(String msg) {
		CommonUtil.showInfoDialog(OTPV2CheckActivity.this, msg, null, null);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back simply finishes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onDestroy() {
		ActivityHolder.getInstance().removeActivity(this);
		// Dismisses the success dialog so no window stays attached to the destroyed activity.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}
	/**
	 * 启动首页
	 */
	public void startIloanActivity(Context context) {
		Intent intent = new Intent(context, IloanHomeActivity.class);
		// Required by Android when starting an activity from a non-activity context such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// Finishes this screen so back from the home screen does not return to verification.
		finish();
	}

	/**
	 * 获取验证码倒计时类
	 * 
	 */
	class TimeCountNew extends CountDownTimer {
		public TimeCountNew(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			freeGetVerificationCodeBtn.setText("重新获取");
			freeGetVerificationCodeBtn.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Keeps the send button disabled while counting. For example, 45300 ms remaining shows
			// "45s后重新发送".
			freeGetVerificationCodeBtn.setEnabled(false);
			freeGetVerificationCodeBtn
					.setText(millisUntilFinished / 1000 + "s后重新发送");
		}
	}

}
