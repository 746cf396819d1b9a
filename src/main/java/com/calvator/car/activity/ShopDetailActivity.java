/*
 * Shows a provider's detail screen. loadData reads a provider id and a city id from the launching
 * intent, and getShopDetail fetches the detail on a background task. updateUI then fills the
 * summary, introduction and services sections from the shared guanjiaInfo and
 * providerServiceDetails fields. Every click is routed through onNoFastClick; dial and follow
 * actions first open a confirmation activity whose result returns to onActivityResult. Opening a
 * chat needs an app login and then an IM login; if the IM session is not up yet, a receiver is
 * registered for a login broadcast and onReceiverBroadcast opens the chat when that broadcast
 * arrives.
 */
package com.calvator.car.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.login.YWLoginState;
import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.adapter.ShopIntroductionViewHolder;
import com.calvator.car.adapter.ShopServicesViewHolder;
import com.calvator.car.adapter.ShopSummaryViewHolder;
import com.calvator.car.model.GuanjiaInfo;
import com.calvator.car.model.ProviderDetail;
import com.calvator.car.model.ProviderInfo;
import com.calvator.car.model.ProviderServiceDetail;
import com.calvator.car.model.UserOpenIm;
import com.calvator.car.model.response.GetUserOpenImResponse;
import com.calvator.car.model.response.ProvidersDetailResponse;
import com.calvator.car.model.response.request.GetUserOpenImRequest;
import com.calvator.car.model.response.request.ProvidersDetailRequest;
import com.calvator.car.util.BroadcastReceiverUtil;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.StringUtils;
import com.calvator.car.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailActivity extends BaseActivity implements ClickUtils.NoFastClickListener, BroadcastReceiverUtil.BroadcastListener {

	/**
	 * Request codes passed to startActivityForResult so onActivityResult can tell which
	 * confirmation returned; they must stay distinct.
	 */
	private final int REQUEST_FOR_DIAL = 1;
	private final int REQUEST_FOR_GUANZHU = 2;
	private final int REQUEST_FOR_QUXIAOGUANZHU = 3;
	
	private ImageView ivLeft, ivRight;
	private View shopSummary;
	private ShopSummaryViewHolder shopSummaryViewHolder;
	private View shopServices;
	private ShopServicesViewHolder shopServicesViewHolder;
	private View shopIntroduction;
	private ShopIntroductionViewHolder shopIntroductionViewHolder;
	private View dialBtn;
	private View danbaojiaoyiBtn;
	private View consultantBtn;
	private View bottomView;
	
	/**
	 * Set only by a successful detail response and null until then, which is why the click
	 * handlers check it before dialing or chatting.
	 */
	private GuanjiaInfo guanjiaInfo;
	/**
	 * The service list taken from guanjiaInfo, with stopped entries removed in place; updateUI
	 * hides the services section when it is null or empty.
	 */
	private List<ProviderServiceDetail> providerServiceDetails;
	
	/**
	 * Read once in loadData and sent with the detail request; it is also forwarded to
	 * GuanjiaServiceActivity when a service row is clicked.
	 */
	private String providerId;
	private long cityId;
	
	private View page_loading;
	/**
	 * Non-null only while a login broadcast receiver is registered; openIm and getOpenImParams
	 * check it so that at most one is registered, and onPause unregisters and clears it.
	 */
	private BroadcastReceiver receiver;
	/**
	 * True between onPause and onResume; getOpenImParams reads it because its result can arrive
	 * after onPause has already done its receiver cleanup.
	 */
	private boolean paused;
	
	@Override
	protected void initView() {
		// requestWindowFeature must come before setContentView or the framework throws;
		// setFeatureInt then puts the custom title layout in place.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.daze_shop_detail_layout);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.daze_title_layout);
		ivLeft = (ImageView)findViewById(R.id.ivLeft);
		ivLeft.setImageResource(R.drawable.daze_icon_goback);
		
		TextView title = (TextView)findViewById(R.id.tvTitle);
		title.setText("管家详情");
		
		ivRight = (ImageView)findViewById(R.id.ivRight);
		ivRight.setImageResource(R.drawable.daze_icon_refresh);
		
		page_loading = findViewById(R.id.page_loading);
		
		shopSummary = findViewById(R.id.shopSummary);
		// This activity is passed to each holder; onNoFastClick also handles the serviceRootView
		// and guanzhuBtn ids, which initView itself never looks up.
		shopSummaryViewHolder = new ShopSummaryViewHolder(this, shopSummary, this);
		shopServices = findViewById(R.id.shopServices);
		shopServicesViewHolder = new ShopServicesViewHolder(this, shopServices, this);
		shopIntroduction = findViewById(R.id.shopIntroduction);
		shopIntroductionViewHolder = new ShopIntroductionViewHolder(shopIntroduction, this);
		
		dialBtn = findViewById(R.id.dialBtn);
		consultantBtn = findViewById(R.id.consultantBtn);
		danbaojiaoyiBtn = findViewById(R.id.danbaojiaoyiBtn);
		bottomView = findViewById(R.id.bottomView);
	}
	
	@Override
	protected void loadData() {
		providerId = getIntent().getStringExtra("providerId");
		// cityId falls back to 0 when the extra is absent, but a missing or empty providerId shows
		// a toast and closes the screen, since the request cannot be made without it.
		cityId = getIntent().getLongExtra("cityId", 0);
		if(StringUtils.isEmpty(providerId)) {
			ToastUtil.TextToast(this, "参数错误", Toast.LENGTH_SHORT, Gravity.CENTER);
			finish();
			// Returning here keeps getShopDetail from starting on a finishing activity.
			return;
		}
		getShopDetail();
	}

	@Override
	protected void setListener() {
		// These fields are assigned in initView, so this must run after it.
		ClickUtils.setNoFastClickListener(ivLeft, this);
		ClickUtils.setNoFastClickListener(ivRight, this);
		ClickUtils.setNoFastClickListener(dialBtn, this);
		ClickUtils.setNoFastClickListener(consultantBtn, this);
		ClickUtils.setNoFastClickListener(danbaojiaoyiBtn, this);
	}

	@Override
	public void onNoFastClick(View v) {
		switch(v.getId()) {
			case R.id.ivLeft : {
				finish();
				break;
			}
			case R.id.dialBtn : {
				// Before the detail has loaded guanjiaInfo is null, and the click does nothing.
				if(guanjiaInfo != null) {
					ProviderDetail providerDetail = guanjiaInfo.getProviderDetail();
					String tempStr = null;
					if(providerDetail != null) {
						tempStr = providerDetail.getPhone();
					}
					
					if(StringUtils.isEmpty(tempStr)) {
						ToastUtil.TextToast(this, "缺少电话号码", Toast.LENGTH_SHORT, Gravity.CENTER);
					} else {
						String str = "是否拨打号码" + tempStr;
						// Nothing is dialed here; a RESULT_OK from the confirmation returns to
						// onActivityResult under REQUEST_FOR_DIAL, which builds the dial intent.
						Intent tempIntent = new Intent(this, AlertDialogActivity.class);
						tempIntent.putExtra("alertType", 2);
						tempIntent.putExtra("message", str);
						startActivityForResult(tempIntent, REQUEST_FOR_DIAL);
					}
				}
				break;
			}
			case R.id.consultantBtn : {
				// An id of 0 is treated as not logged in, so the login screen opens and no chat is
				// attempted.
				if(mApplication.getId() == 0) {
					startActivity(new Intent().setClassName(this, KplusApplication.LOGIN_SCREEN));
					return;
				}
				
				if(guanjiaInfo != null) {
					openIm();
				}
				
				break;
			}
			case R.id.ivRight : {
				getShopDetail();
				break;
			}
			case R.id.danbaojiaoyiBtn : {
				// guanjiaInfo is passed as is, so it may be null if the detail has not loaded yet.
				Intent tempIntent = new Intent(this, DanbaojiaoyiActivity.class);
				tempIntent.putExtra("guanjiaInfo", guanjiaInfo);
				startActivity(tempIntent);
				break;
			}
			case R.id.serviceRootView : {
				try {
					// The row's tag is expected to hold its ProviderServiceDetail; a tag of
					// another type throws ClassCastException, which is caught below so the click
					// is ignored.
					ProviderServiceDetail providerServiceDetail = (ProviderServiceDetail)v.getTag();
					if(providerServiceDetail != null) {
						Intent tempIntent = new Intent(this, GuanjiaServiceActivity.class);
						tempIntent.putExtra("providerId", providerId);
						tempIntent.putExtra("cityId", cityId);
						tempIntent.putExtra("serviceId", providerServiceDetail.getServiceId());
						startActivity(tempIntent);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case R.id.guanzhuBtn : {
				TextView guanzhuView = (TextView)v;
				String str = guanzhuView.getText().toString();
				// The follow state is read from the button's current label: only that exact label
				// starts a follow confirmation, and any other text starts an unfollow
				// confirmation.
				if(str.equals("+关注")) {
					str = "是否关注该商户";
					Intent tempIntent = new Intent(this, AlertDialogActivity.class);
					tempIntent.putExtra("alertType", 2);
					tempIntent.putExtra("message", str);
					startActivityForResult(tempIntent, REQUEST_FOR_GUANZHU);
					
				} else {
					str = "是否取消关注";
					Intent tempIntent = new Intent(this, AlertDialogActivity.class);
					tempIntent.putExtra("alertType", 2);
					tempIntent.putExtra("message", str);
					startActivityForResult(tempIntent, REQUEST_FOR_QUXIAOGUANZHU);
					
				}
				
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK counts. For the dial request the number is read again from guanjiaInfo
		// and put in a tel: URI for ACTION_DIAL, which opens the dialer with the number filled in
		// rather than placing the call.
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
				case REQUEST_FOR_DIAL : {
					// A missing detail or no app to handle the intent throws; the exception is
					// caught and printed.
					try {
						Intent tempIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
								+ guanjiaInfo.getProviderDetail().getPhone()));
						startActivity(tempIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
		
	}
	
	@Override
	public void onReceiverBroadcast(Intent intent) {
		if(intent == null) {
			return;
		}
		
		String action = intent.getAction();
		if(action == null) {
			return;
		}
		
		// The action registered by openIm and getOpenImParams. On receipt this repeats the success
		// branch of openIm: cache the provider as an IM contact if new, then open the chat.
		if(action.equals("android.kplus.car.action.login.ali")) {
			ProviderDetail providerDetail = guanjiaInfo.getProviderDetail();
			if(providerDetail == null) {
				return;
			}
			String openUserId = providerDetail.getOpenUserId();
			if(!StringUtils.isEmpty(openUserId)) {
				// Keyed by openUserId, so a provider already in the map is neither replaced nor
				// saved to dbCache again.
				if(!mApplication.getOpenImUsers().containsKey(openUserId)) {
					ProviderInfo providerInfo = new ProviderInfo();
					providerInfo.setOpenUserId(openUserId);
					providerInfo.setName(providerDetail.getName());
					providerInfo.setImage(providerDetail.getImage());
					mApplication.getOpenImUsers().put(openUserId, providerInfo);
					mApplication.dbCache.saveProviderInfo(providerInfo);
				}
				
				Intent tempIntent = mApplication.mYWIMKIT.getChattingActivityIntent(openUserId, "YOUR_OPENIM_APP_KEY");
				startActivity(tempIntent);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		
		// Back is consumed here and just finishes the activity; returning true keeps the default
		// handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		
		if(receiver != null) {
			// Unregistered on every pause, so a login broadcast that arrives while the screen is
			// hidden opens no chat; the next openIm attempt registers again.
			BroadcastReceiverUtil.unRegisterReceiver(getApplicationContext(), receiver);
			receiver = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}
	
	private void getShopDetail() {
		// The spinner stays visible until onPostExecute hides it, whatever the outcome.
		page_loading.setVisibility(View.VISIBLE);
		new AsyncTask<Void, Void, ProvidersDetailResponse>() {

			@Override
			protected ProvidersDetailResponse doInBackground(Void... params) {
				ProvidersDetailRequest request = new ProvidersDetailRequest();
				request.setParams(providerId, cityId + "", mApplication.getId() + "");
				
				ProvidersDetailResponse response = null;
				try {
					// Any failure leaves response null, which onPostExecute reports with the
					// generic failure toast.
					response = mApplication.client.execute(request);
				} catch (Exception e) {
				}
				
				return response;
			}
			
			@Override
			protected void onPostExecute(ProvidersDetailResponse result) {
				super.onPostExecute(result);
				
				page_loading.setVisibility(View.GONE);
				
				// Success needs a code that is non-null and equal to 0; the null check must come
				// first because comparing the boxed code with 0 unboxes it.
				if(result != null && result.getCode() != null 
						&& result.getCode() == 0) {
					guanjiaInfo = result.getData();
					if(guanjiaInfo != null) {
						providerServiceDetails = guanjiaInfo.getProviderServiceDetail();
						if(providerServiceDetails != null && !providerServiceDetails.isEmpty()) {
							// drop services that have been stopped
							List<ProviderServiceDetail> temp = null;
							// Stopped entries (stoped == 1) are gathered first and removed after
							// the loop, because removing from the list while iterating over it
							// would throw ConcurrentModificationException. For example, stoped
							// values [0, 1, null] keep the first and third entries.
							for(ProviderServiceDetail tt : providerServiceDetails) {
								if(tt.getStoped() != null && tt.getStoped() == 1) {
									if(temp == null) {
										temp = new ArrayList<ProviderServiceDetail>();
									}
									temp.add(tt);
								}
							}
							
							if(temp != null && !temp.isEmpty()) {
								providerServiceDetails.removeAll(temp);
							}
						}
						
						updateUI();
						
					} else {
						// Code 0 with no data still counts as a failure, and the server message is
						// shown when there is one.
						String hintStr = null;
						if(StringUtils.isEmpty(result.getMsg())) {
							hintStr = "获取管家详情失败";
						} else {
							hintStr = result.getMsg();
						}
						ToastUtil.TextToast(ShopDetailActivity.this, hintStr, Toast.LENGTH_SHORT, Gravity.CENTER);
					}
					
				} else {
					String hintStr = null;
					if(result == null || StringUtils.isEmpty(result.getMsg())) {
						hintStr = "获取管家详情失败";
					} else {
						hintStr = result.getMsg();
					}
					ToastUtil.TextToast(ShopDetailActivity.this, hintStr, Toast.LENGTH_SHORT, Gravity.CENTER);
				}
				
			}
			
		}.execute();
	}
	
	private void updateUI() {
		shopSummaryViewHolder.setShowGuanzhu(false);
		shopSummaryViewHolder.setValue(0, guanjiaInfo);
		
		ProviderDetail providerDetail = guanjiaInfo.getProviderDetail();
		if(providerDetail == null) {
			shopIntroduction.setVisibility(View.GONE);
			
		} else {
			// The introduction is shown only when the detail has an address or a remark; with
			// neither it would be empty.
			if(StringUtils.isEmpty(providerDetail.getAddress()) && StringUtils.isEmpty(providerDetail.getRemark())) {
				shopIntroduction.setVisibility(View.GONE);
				
			} else {
				shopIntroduction.setVisibility(View.VISIBLE);
				shopIntroductionViewHolder.setShowLabel(true);
				shopIntroductionViewHolder.setValue(0, guanjiaInfo);
			}
			
		}
		
		// Checks the filtered list, so a provider whose services are all stopped shows no services
		// section.
		if(providerServiceDetails == null || providerServiceDetails.isEmpty()) {
			shopServices.setVisibility(View.GONE);
			
		} else {
			shopServices.setVisibility(View.VISIBLE);
			shopServicesViewHolder.setValue(0, providerServiceDetails);
		}
	}
	
	private void openIm() {
		ProviderDetail providerDetail = guanjiaInfo.getProviderDetail();
		if(providerDetail != null) {
			String openUserId = providerDetail.getOpenUserId();
			if(StringUtils.isEmpty(openUserId)) {
				ToastUtil.TextToast(this, "缺少用户信息", Toast.LENGTH_SHORT, Gravity.CENTER);
				return;
			}
			
			// Three IM states: logged in opens the chat at once, logging in only asks the user to
			// wait, and any other state starts a login and leaves opening the chat to
			// onReceiverBroadcast.
			if(mApplication.mYWIMKIT.getIMCore().getLoginState() == YWLoginState.success) {
				mApplication.setContactProfileCallback();
				if(!mApplication.getOpenImUsers().containsKey(openUserId)) {
					ProviderInfo providerInfo = new ProviderInfo();
					providerInfo.setOpenUserId(openUserId);
					providerInfo.setName(providerDetail.getName());
					providerInfo.setImage(providerDetail.getImage());
					mApplication.getOpenImUsers().put(openUserId, providerInfo);
					mApplication.dbCache.saveProviderInfo(providerInfo);
				}
				
				Intent tempIntent = mApplication.mYWIMKIT.getChattingActivityIntent(openUserId, "YOUR_OPENIM_APP_KEY");
				startActivity(tempIntent);
				
			} else if(mApplication.mYWIMKIT.getIMCore().getLoginState() == YWLoginState.logining) {
				ToastUtil.TextToast(this, "正在开启聊天，请稍候", Toast.LENGTH_SHORT, Gravity.CENTER);
				
			} else {
				String loginId = mApplication.getOpenImUserId();
				String loginPassword = mApplication.getOpenImPassWord();
				// With no stored IM credentials they are fetched from the server first;
				// getOpenImParams then stores them and logs in on its own.
				if(StringUtils.isEmpty(loginId) || StringUtils.isEmpty(loginPassword)) {
					getOpenImParams();
					return;
				}
				
				// Registered before the login starts so its broadcast is not missed.
				if(receiver == null) {
					receiver = BroadcastReceiverUtil.createBroadcastReceiver(this);
					BroadcastReceiverUtil.registerReceiver(getApplicationContext(), "android.kplus.car.action.login.ali", receiver);
				}
				
				mApplication.initTaobao();
				mApplication.loginTaobao(loginId, loginPassword);
				
			}
		}
	}
	
	private void getOpenImParams() {
		new AsyncTask<Void, Void, GetUserOpenImResponse>() {

			@Override
			protected GetUserOpenImResponse doInBackground(Void... params) {
				GetUserOpenImRequest request = new GetUserOpenImRequest();
				request.setParams(mApplication.getId());
				
				GetUserOpenImResponse result = null;
				try {
					result = mApplication.client.execute(request);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return result;
				
			}

			@Override
			protected void onPostExecute(GetUserOpenImResponse result) {
				if(result != null && result.getCode() != null && result.getCode() == 0) {
					UserOpenIm userOpenIm = result.getData();
					// A response missing either the IM user id or the password counts as a
					// failure.
					if(userOpenIm == null || StringUtils.isEmpty(userOpenIm.getOpenUserid())
							|| StringUtils.isEmpty(userOpenIm.getOpenPassword())) {
						// A duration of 0 is the value of Toast.LENGTH_SHORT.
						ToastUtil.TextToast(ShopDetailActivity.this, 
								StringUtils.isEmpty(result.getMsg()) ? "获取账户信息失败" : result.getMsg(), 
								0, Gravity.CENTER);
						return;
					}
					
					// Skipped while paused, because onPause has already run its cleanup and would
					// not unregister a receiver added now.
					if(receiver == null && !paused) {
						receiver = BroadcastReceiverUtil.createBroadcastReceiver(ShopDetailActivity.this);
						BroadcastReceiverUtil.registerReceiver(getApplicationContext(), "android.kplus.car.action.login.ali", receiver);
					}
					
					// Stored on the application so the next openIm call finds them and logs in
					// directly, without this request.
					mApplication.setOpenImUserId(userOpenIm.getOpenUserid());
					mApplication.setOpenImPassWord(userOpenIm.getOpenPassword());
					
					mApplication.initTaobao();
					mApplication.loginTaobao(userOpenIm.getOpenUserid(), userOpenIm.getOpenPassword());
					
				} else {
					ToastUtil.TextToast(ShopDetailActivity.this, 
							result == null || StringUtils.isEmpty(result.getMsg()) ? "获取账户信息失败" : result.getMsg(), 
							0, Gravity.CENTER);
				}
			}
			
		}.execute();
	}
	
}
