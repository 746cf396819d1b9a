/*
 * Base screen for web-page activities that keeps a static list of open web screens, closes them
 * back to a chosen page, and hands the closed page's URL and data to the page being returned to.
 * Back presses, title-bar clicks and activity results are forwarded to the page's JavaScript
 * through mWebView, with callback names set by the page through onHeader or read from the
 * callback.preferences store. Each resumed screen registers as the module scan listener, and a
 * reported modified module opens a blocking upgrade dialog. The referer and data are cached
 * statically when screens are closed and consumed once in the next onResume.
 */
package com.pingan.iloan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanora.iloanlib.ILoanInitializer;
import com.quanora.iloanlib.util.PluginUtil;
import com.quanora.plugin.comm.PALog;
import com.pingan.core.happy.PAHappy;
import com.pingan.core.happy.entity.ModuleInfo;
import com.pingan.core.happy.listener.ModulesScanListener;
import com.pingan.core.happy.utils.SharedPreferencesUtil;
import com.pingan.iloan.updater.AppUpdater;
import com.pingan.iloan.updater.OnSkipListener;
import com.pingan.iloan.view.ChoiceDialog;
import com.pingan.iloan.view.HeadView;
import com.pingan.iloan.view.HeaderListener;
import com.pingan.iloan.view.IloanBaseWebView;
import com.pingan.iloan.web.IloanWebView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWebActivity extends BaseHeaderActiivity implements
		HeaderListener, HeadView.OnTitleBarClickListener {
	/**
	 * Shared by every web screen; backToActivity closes higher indices first, getTopWebActivity
	 * returns index 0 and getLatestWebActivity returns the last index.
	 */
	protected static ArrayList<BaseWebActivity> sListActivity = new ArrayList<BaseWebActivity>();
	/**
	 * referer and mData hold the URL and data of the page being closed until the next onBack call
	 * consumes and clears them.
	 */
	private static String referer;
	private static String mData = "";
	private static String TAG = BaseWebActivity.class.getSimpleName();
	protected IloanWebView mWebView;

	/**
	 * Set only after the first onResume has run refreshContentWhenNeed, so the first showing skips
	 * the JS refresh event.
	 */
	private boolean activityNotfirstOpen = false;
	private boolean loginStatechangedBeforeRefresh = false;

	public static int MY_SCAN_REQUEST_CODE = 100;

	protected String url;
	private String curModuleId;
	
	/**保存onClick回调callback**/
	private String backCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		headView.setOnTitleBarClickListener(this);
		
		//监听模块是否被篡改
		PAHappy.getInstance().setModulesScanListener(mModulesScanListener);
		// Records which screen registered, so onDestroy only unregisters a listener this screen
		// owns.
		sScanListenerOwner = this;
	}

	/** The web screen whose listener is currently registered with PAHappy. */
	private static BaseWebActivity sScanListenerOwner;
	private boolean mForceUpdateDialogPosted = false;
	
	
	/**
	 * 当模块被篡改，需要升级，显示升级版本选择Dialog
	 * @param title
	 */
	private ChoiceDialog mForceUpdateDialog;
	/**
	 * The field is assigned inside the posted runnable, so mForceUpdateDialogPosted keeps a later
	 * call from posting a second dialog before that runnable has run on the UI thread.
	 */
	private void showSelectDownloadAppDialog(String title) {//已有dialog时不再显示
		if (mForceUpdateDialog == null && !mForceUpdateDialogPosted) {
			mForceUpdateDialogPosted = true;
			// The dialog is hosted by the screen at index 0 of the list when there is one,
			// otherwise by this screen.
			Activity topActivityTmp = BaseWebActivity.getTopWebActivity();
			if (topActivityTmp == null) {
				topActivityTmp = BaseWebActivity.this;
			}
			final Activity topActivity = topActivityTmp;
			
			runOnUiThread(new Runnable() {
				public void run() {
					mForceUpdateDialog = new ChoiceDialog(topActivity, title, "取消", "升级");
					mForceUpdateDialog.setOnDialogButtonClickedListener(new ChoiceDialog.OnDialogButtonClickedListener() {
						@Override
						public void onRightBtnClicked(View v) {//升级
							mForceUpdateDialog.cancel();
							AppUpdater mAppUpdater = new AppUpdater(topActivity);
							mAppUpdater.update(new OnSkipListener() {
								@Override
								public void startIloanActivity(int loginState,Activity av) {
									if(loginState == 1){
										final Intent intent = new Intent(topActivity,IloanHomeActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										topActivity.startActivity(intent);
									}else{
										ILoanInitializer.getInstance().exitIloan();
									}
								}
							});
						}
						
						@Override
						public void onLeftBtnClicked(View v) {//退出
							ILoanInitializer.getInstance().exitIloan();
						}
					});
					// Neither outside touches nor the back key can dismiss the dialog, so the user
					// must pick upgrade or exit.
					mForceUpdateDialog.setCanceledOnTouchOutside(false);
					mForceUpdateDialog.etCanceledOnKeyBack(false);
					mForceUpdateDialog.show();
				}
			});
		}
	}
	
	/**
	 * 得到顶部的WebAcitivty
	 * 
	 * @return
	 */
	public static BaseWebActivity getTopWebActivity() {
		return sListActivity.size() > 0 ? sListActivity.get(0) : null;
	}

	/**
	 * 得到最上层的WebAcitivty
	 * 
	 * @return
	 */
	public static BaseWebActivity getLatestWebActivity() {
		return sListActivity.size() > 0 ? sListActivity.get(sListActivity
				.size() - 1) : null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration is repeated on every resume so the scanner reports to whichever web screen
		// is in front.
		PAHappy.getInstance().setModulesScanListener(mModulesScanListener);
		sScanListenerOwner = this;
		// The refresh runs before activityNotfirstOpen is set, and onBack runs last, so a
		// returned-to page is told it reappeared before it receives the closed page's referer and
		// data.
		refreshContentWhenNeed();
		if (url != null) {
			lastUrl = new String(url);
		}
		activityNotfirstOpen = true;
		onBack(mWebView);
	}

	/**
	 * 在某些条件下刷新页面
	 */
	private void refreshContentWhenNeed() {
		// 非第一次显示时刷新
		if (activityNotfirstOpen) {
			refreshWebContentInNeed();
		}
		// onLoginStateChanged is called on every resume with the pending flag, which is then reset
		// so a change is reported only once.
		onLoginStateChanged(loginStatechangedBeforeRefresh);
		// 调用完登陆时间需要改为false
		loginStatechangedBeforeRefresh = false;
	}

	protected void refreshWebContentInNeed() {
		// A login change during pause triggers the page's onRefresh handler; otherwise the page
		// only gets pageDidAppear.
		if (loginStatechangedBeforeRefresh && mWebView != null) {// 在onPause过程中登陆状态已经变化了
			mWebView.loadUrl("javascript:$$.EventListener.onRefresh()");
		} else {
			mWebView.loadUrl("javascript:$$.EventListener.pageDidAppear()");
		}
	}

	/**
	 * 认证发生变化回调
	 * 
	 * @param isIdentifyChanged
	 *            true没用刷新过登录态，false已经刷新过
	 */
	protected void onLoginStateChanged(boolean isIdentifyChanged) {
	};

	/**
	 * 本界面是否需要登陆才显示
	 * 
	 * @return
	 */
	@Override
	protected boolean needLoginState() {
		return false;
	};

	/**
	 * 是否需要在刷新后刷新界面 false 第一次打开也好，重1新显示界面也好，都是不需要刷新的。 true 界面在第一次打开的时候，重新显示都需要刷新
	 * 
	 * @return
	 */
	protected boolean needRefresh() {
		return true;
	}

	/** 当前url */
	protected static String lastUrl;
	protected static long lastUrlTime;

	@Override
	protected void onStop() {
		super.onStop();
		lastUrl = null;
	}

	@Override
	public void onHeader(String title, String isBack, String backCallback,
			String rightText, String rightImg, String rightCallback, String data) {
		// The back callback saved here is what onBackPressed later passes to onClickLeftButton.
		this.backCallback = backCallback;
		headView.setOnTitleBarClickListener(this);
		if (headView != null) {
			if (headView.getOnTitleBarClickListener() == null) {
				headView.setOnTitleBarClickListener(this);
			}
			headView.onHeader(title, isBack, backCallback, rightText, rightImg,
					rightCallback, data);
		}
	}

	// ///////////////////以下为保存网页数据///////////////////
	public void back(String v, String data, String onBack) {
		// numberInListTab always returns -1, so v is looked up in the activity list; with no match
		// only the newest screen is closed. Example: with 4 screens and no match, index becomes 3
		// and backToActivity(2) closes index 3.
		this.backCallback = onBack;
		int index = numberInListTab(v);
		if (index >= 0) {
		} else {
			index = numberInActivityList(v);
			if (index >= 0) {
				backToActivity(index, data);
			} else {// 使用栈的顶层
				index = activityStackSize() - 1;
				backToActivity(index - 1, data);
				if (activityStackSize() == 0) {
				}
			}
		}
	}

	private int numberInListTab(String v) {
		return -1;
	}

	/**
	 * Searches from the newest screen down, so with duplicate URLs the most recent match wins;
	 * returns -1 when none matches.
	 */
	public static int numberInActivityList(String url) {
		int result = -1;
		for (int i = sListActivity.size() - 1; i >= 0; i--) {
			BaseWebActivity act = sListActivity.get(i);
			if (act != null && act.getUrl().equals(url)) {
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * Caches the newest screen's URL as referer before closing anything, then finishes and removes
	 * every screen above index. Example: size 4 with index 1 finishes indices 3 and 2, leaving 0
	 * and 1; an index of -1 closes all.
	 */
	public static void backToActivity(int index, String data) {
		cacheRefererAndData(data);
		// 关闭index之上的所有页面
		for (int i = sListActivity.size() - 1; i > index; i--) {
			BaseWebActivity topActivity = sListActivity.get(i);
			if (topActivity != null) {
				topActivity.finish();
			}
			sListActivity.remove(i);
		}
	}

	/**
	 * Works like backToActivity(-1, data): the referer is taken from the newest screen, then the
	 * whole list is finished and emptied.
	 */
	public static void clearAllActivities(String data) {
		cacheRefererAndData(data);
		if (sListActivity.size() > 0) {
			for (int i = sListActivity.size() - 1; i >= 0; i--) {
				BaseWebActivity topActivity = sListActivity.get(i);
				if (topActivity != null) {
					topActivity.finish();
				}
				sListActivity.remove(i);
			}
		}
	}

	public static int activityStackSize() {
		return sListActivity.size();
	}

	private static void cacheRefererAndData(String data) {
		// With an empty list nothing is cached, so referer and mData keep their previous values.
		if (sListActivity != null && sListActivity.size() > 0) {
			String url = sListActivity.get(sListActivity.size() - 1).getUrl();
			cacheRefererAndData(url, data);
		}
	}

	public static void cacheRefererAndData(String url, String data) {
		// Empty or null data is stored as an empty string; an empty URL is only logged and is
		// still stored as referer.
		if (TextUtils.isEmpty(data)) {// 清空
			mData = "";
		} else {
			mData = data;
		}
		if (TextUtils.isEmpty(url)) {
			PALog.w(TAG, ("传入的referer错误，空字符串或者空指针"));
		}
		referer = url;
	}

	public void onBack(IloanBaseWebView webView) {
		// Delivers the cached referer and data to the page once; both are cleared even when
		// nothing was delivered, so a later resume does not repeat it.
		if (!TextUtils.isEmpty(referer) && webView != null) {
			PALog.d(TAG, "baseactivity调用>>>>>onBack(" + referer + "," + mData
					+ ",onBack)");
			webView.onBack(referer, mData, "onBack");
		}
		referer = null;
		mData = null;
	}

	public static String getLastUrl() {
		return lastUrl;
	}

	public static long getLastUrlTime() {
		return lastUrlTime;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void onBackPressed() {
		onClickLeftButton(backCallback);
	}

	@Override
	public void onClickLeftButton(String callback) {
		// With no page callback the press goes to back() with an empty target, which closes the
		// newest listed screen unless a screen's URL matches the empty string.
		if (TextUtils.isEmpty(callback)) {
			back("", "", "");
		} else {
			mWebView.callJS(callback, "");
		}
	}

	@Override
	public void onClickRightButton(String callback) {
		mWebView.callJS(callback, "");
	}

	@Override
	public void onClickTitleText() {
		mWebView.callJS("titleClick", "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the screen that last registered clears the scanner listener, so destroying an older
		// screen leaves the front screen's registration in place.
		if (sScanListenerOwner == this) {
			PAHappy.getInstance().setModulesScanListener(null);
			sScanListenerOwner = null;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mWebView != null) {
			mWebView.destroy();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 获取模块唯一标识
	 * 
	 * @return
	 */
	public String getModuleId() {
		// Read lazily from the mid intent extra and cached; while it stays empty the extra is read
		// again on each call.
		if (TextUtils.isEmpty(curModuleId)) {
			curModuleId = getIntent().getStringExtra("mid");
		}
		return curModuleId;
	}

	ModulesScanListener mModulesScanListener = new ModulesScanListener() {
		
		@Override
		public void onModuleScanException(int code, String errMess,
				final ModuleInfo moduleInfo, final String  listFileName) {
			PALog.i(TAG, "发现文件－－》" + listFileName + "－－》被篡改");
			// Marks resources as modified and asks for the upgrade dialog, which this screen shows
			// at most once.
			PAHappy.getInstance().setResourceModified(true);
			showSelectDownloadAppDialog("您需要升级才可以继续使用!");
		}
	};

	private final int ESIGNATURE = 100;
	
	public void setBackCallback(String backCallback) {
		this.backCallback = backCallback;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * iLoan请求系统读取手机通讯录权限
		 */
		if (requestCode == 1112) {
			// resultCode 0 with data sends status 1 and the contact fields to the JS callback
			// named by the checkContact preference; any other resultCode sends status 0 with an
			// empty object.
			if (resultCode == 0) {
				if(data != null) {
					Bundle bundle = data.getExtras();
					String name = bundle.getString("name");
					// Spaces are stripped from the number, e.g. "12 34 56" becomes "123456".
					String phone = bundle.getString("number").replaceAll(" ", "");
					String addressBook = bundle.getString("paem");
					String contactNum = bundle.getString("contactNum");
					String callLogs = bundle.getString("callLogs");
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("contactName", name);
						jsonObj.put("phoneNumber", phone);
						jsonObj.put("addressBook", addressBook);
						jsonObj.put("contactNum", contactNum);  
						jsonObj.put("callLogs", callLogs);
						mWebView.callJS(SharedPreferencesUtil.getValue(getApplicationContext(), 
								"callback.preferences", "checkContact", "").toString(), 
								PluginUtil.getstandardJSResponse("1", "", jsonObj).toString());
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				try {
					mWebView.callJS(SharedPreferencesUtil.getValue(getApplicationContext(), 
							"callback.preferences", "checkContact", "").toString(), 
							PluginUtil.getstandardJSResponse("0", "", new JSONObject()).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if(requestCode == 4371) {//调用人脸识别back
			// Face-recognition results come from the peamPrefrence store, not the intent; flag
			// defaults to "10" and empty data becomes {}. Data that is not a JSON object throws
			// and is only printed, so no callback is made.
			SharedPreferences sp = this.getSharedPreferences("peamPrefrence", MODE_PRIVATE);
			String flag = sp.getString("flag", "10");
			String data1 = sp.getString("data", "");
			String msg = sp.getString("msg", "");
			try {
				JSONObject jsonObj = null;
				if(TextUtils.isEmpty(data1)) {
					jsonObj = new JSONObject();
				} else {
					jsonObj = new JSONObject(data1);
				}
				JSONObject json = new JSONObject();
				json.put("flag", flag);    
				json.put("data", jsonObj);
				json.put("msg", msg);
				mWebView.callJS(SharedPreferencesUtil.getValue(getApplicationContext(), 
						"callback.preferences", "faceDistinguish", "").toString(), json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(requestCode == 2002) {
			// flag is 1 only for RESULT_OK; paPayToken is a field, so a failed result still sends
			// the last token received, or an empty string if none was.
			String flag = "0";
			if(resultCode == Activity.RESULT_OK) {  
				PALog.i(TAG, "接受到壹钱包登录或注册的结果，成功");
				if(data != null) {
					paPayToken = data.getStringExtra("paPayToken");
				}
				flag = "1";
			} else if(resultCode == Activity.RESULT_CANCELED) {  
				PALog.i(TAG, "接受到壹钱包登录或注册的结果，失败");
				flag = "0";
			}
			try {
				JSONObject json = new JSONObject();
				json.put("flag", flag);
				json.put("paPayToken", paPayToken);
				mWebView.callJS(SharedPreferencesUtil.getValue(getApplicationContext(), 
						"callback.preferences", "loginOrRegistPaOne", "").toString(), json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
	}
	
	private String paPayToken = "";
}
