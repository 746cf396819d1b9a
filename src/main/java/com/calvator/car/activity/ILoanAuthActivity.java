/*
 * Collects a name, phone number and ID number for real-name verification and passes them, with the
 * current location, city and address, to an external SDK's silent register-and-login. The phone
 * field is filled in from the application and a location fix is requested when the form loads.
 * Submit goes on only when all three fields and a location are present. A progress dialog stays up
 * until initialization reports a code other than 1 or the login reports a code other than "1", and
 * the SDK is destroyed in onDestroy.
 */
package com.calvator.car.activity;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvator.car.R;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.StringUtils;
import com.calvator.car.util.ToastUtil;
import com.quanora.iloanlib.BaseOnSkipListener;
import com.quanora.iloanlib.SDKExternalAPI;
import com.quanora.iloanlib.dto.MessageInfoDTO;
import com.quanora.plugin.comm.PALog;
import com.pingan.iloan.utils.CustomDialogFactory;

import org.json.JSONObject;

/**
 * iloan 实名认证类
 *
 */
public class ILoanAuthActivity extends BaseActivity implements ClickUtils.NoFastClickListener {

	private EditText etName;
	private EditText etPhone;
	private EditText etZhenghao;

	@Override
	protected void initView() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_iloan_auth);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.daze_title_layout);
		
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("实名认证");
		ImageView ivLeft = (ImageView) findViewById(R.id.ivLeft);
		ivLeft.setImageResource(R.drawable.daze_icon_goback);
		
		etName = (EditText) findViewById(R.id.name);
		etPhone = (EditText) findViewById(R.id.phone);
		etZhenghao = (EditText) findViewById(R.id.zhenghao);
	}
	
	@Override
	protected void loadData() {
		etPhone.setText(mApplication.getContactphone());
		// The position sent at submit is asked for afresh as the form opens.
		mApplication.locate();
	}
	
	@Override
	protected void setListener() {
		ClickUtils.setNoFastClickListener(findViewById(R.id.leftView), this);
		ClickUtils.setNoFastClickListener(findViewById(R.id.submit), this);
	}

	@Override
	public void onNoFastClick(View v) {
		switch (v.getId()) {
		case R.id.leftView:
			finish();
			break;
		case R.id.submit:
			final String name = etName.getText().toString();
			if(StringUtils.isEmpty(name)){
				ToastUtil.makeShortToast(this, "请输入真实姓名");
				return;
			}
			final String phone = etPhone.getText().toString();
			if(StringUtils.isEmpty(phone)){
				ToastUtil.makeShortToast(this, "请输入手机号");
				return;
			}
			final String zhenghao = etZhenghao.getText().toString();
			if(StringUtils.isEmpty(zhenghao)){
				ToastUtil.makeShortToast(this, "请输入真实身份证号");
				return;
			}
			if (mApplication.getLocation() == null) {
				ToastUtil.makeShortToast(this, "获取地理位置信息失败");
				return;
			}
			CustomDialogFactory.showProcessDialog(this, "进入iloan > > >", false);
			// Initialization reports back through startILoanActivityFromExternal, and the flow
			// continues only inside that callback.
			SDKExternalAPI.getInstance().initialize(this, new BaseOnSkipListener() {
				@Override
				public void startILoanActivityFromExternal(int code, Activity act) {
					// Only code 1 goes on to silent registration, sending the form values, a fixed
					// channel string, the location as strings and the city name with a suffix
					// appended; any other code only closes the dialog.
					if (1 == code) {
						// 静默注册并登录
						SDKExternalAPI.getInstance().silentRegisterAndLogin(ILoanAuthActivity.this, phone, name, zhenghao,"WX99BILL",
								String.valueOf(mApplication.getLocation().getLongitude()),
								String.valueOf(mApplication.getLocation().getLatitude()),
								mApplication.getCityName() + "市",
								mApplication.getAddress(),
								new SDKExternalAPI.ILoanSDKDataListener() {
									// Keeps the message from the latest response so the runnable
									// posted to the UI thread can read it.
									private String msg;

									@Override
									public void onFinish(JSONObject jsonObject) {
										PALog.i("ZK", jsonObject.toString());
										// 处理返回的数据，包含成功和错误
										perseJSON(jsonObject);
									}

									/**
									 * 解析json数据
									 * @param jsonData
									 */
									private void perseJSON(JSONObject jsonData) {

										String flag = jsonData.optString("code");// 获取用户登陆成功失败标识
										msg = jsonData.optString("msg");// 获取返回的处理信息（错误信息）

										// Only a code other than "1" is acted on here: the dialog
										// is closed and the message is shown on the UI thread,
										// since UI work must run there. With "1", this listener
										// does nothing.
										if (!"1".equals(flag)) {
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													CustomDialogFactory.closeProcessDialog();
													Toast.makeText(getApplicationContext(),
															msg, Toast.LENGTH_SHORT).show();
												}
											});
										}
									}
								});
					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								CustomDialogFactory.closeProcessDialog();
							}
						});
					}
				}
			});

			// 设置推送通知的点击监听
			SDKExternalAPI.getInstance().setPushNotifyOnClickListener(new SDKExternalAPI.PushNotifyOnClickListener() {
				@Override
				public void pushNotifyOnClick(MessageInfoDTO messageInfoDTO) {
				}
			});
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases the SDK singleton before the activity's own teardown runs.
		SDKExternalAPI.getInstance().destroy();
		super.onDestroy();
	}
}
