/*
 * Declares the native operations an H5 page can ask for through a JavaScript bridge: loading
 * indicators, header setup, navigation between pages and modules, pull gestures, keyboards and
 * pickers, HTTP requests, dialogs, two sets of key-value storage, device info and statistics. Most
 * methods carry @JavascriptInterface, which the platform uses to decide what page script may call.
 * log, requestImage, TDOnEvent, appVersion, updateApp and bindCard have no such annotation.
 * Results go back to the page through the function names passed in parameters such as callback,
 * callBack or action.
 */
package com.pingan.iloan.web.js;

import android.webkit.JavascriptInterface;

/**
 * H5页面调用的原生接口
 */
public interface WebViewJsApi
{

	/**
	 * 启动加载Loading,，用于页面初始化加载数据 打开菊花
	 */
	@JavascriptInterface
	public void loadingBegin(String message, String isCancelable, String callback);

	/**
	 * 结束加载Loading,，用于页面初始化加载数据 关闭菊花
	 */
	@JavascriptInterface
	public void loadingFinish(String callback);

	/**
	 * 设置头部
	 */
	@JavascriptInterface
	public void setHeader(String title, String isBack, String backIcon, String rightText, String rightIcon);

	/**
	 * 页面跳转
	 */
	@JavascriptInterface
	public void forward(String url, String module, String isLogin);

	/**
	 * 返回
	 */
	@JavascriptInterface
	public void back(String url, String module, String isLogin);
	
	/**
	 * Takes only a module name, unlike back, which also takes a url and an isLogin flag.
	 */
	@JavascriptInterface
	public void backToRootModule(String module);

	/**
	 * 向另外一个module 发送准备就绪就通知
	 */
	@JavascriptInterface
	public void moduleReady(String targetModuleName, String callback);
	
	/**
	 * 上滑
	 */
	@JavascriptInterface
	public void pullUp(String callback);
	
	/**
	 * 下滑
	 */
	@JavascriptInterface
	public void pullDown(String callback);
	
	@JavascriptInterface
	public void closePullDown(String callback);

	@JavascriptInterface
	public void closePullUp(String callback);
	
	@JavascriptInterface
	public void hidePullUpAnim(String callback);
	
	@JavascriptInterface
	public void hidePullDownAnim(String callback);
	
	/**
	 * 键盘
	 */
	@JavascriptInterface
	public void keyboard(String type, String params, String action);
	
	@JavascriptInterface
	public void closeKeyboard(String params);
	
	/**
	 * All eight arguments are strings, including keyboardShow, so flags and times arrive as text
	 * for the implementation to parse.
	 */
	@JavascriptInterface
	public void getDial(String title, String cancel, String bankName, String branchCode, String openAccountTime, String keyboardShow, String password, String callback);
	
	@JavascriptInterface
	public void getSavePassword(String ukeyPwd, String serverPwd, String exchCode, String callBack);
	
	@JavascriptInterface
	public void cleanPassword(String params);
	
	@JavascriptInterface
	public void selectBranch(String params0, String params1, String params2, String callback);
	
	/**
	 * The three toolbar options also arrive as strings rather than booleans.
	 */
	@JavascriptInterface
	public void setToolBox(String numberPad, String goLeft, String showNext);
	
	/**
	 * 日期插件
	 */
	@JavascriptInterface
	public void selectDate(String format,String min,String max, String def, String type,String params, String callback);
	
	@JavascriptInterface
	public void selectBankOfDeposit(String userAgent,String type,String callback);

	@JavascriptInterface
	public void selectBankOfCity(String userAgent,String province,String city, String callback);
	
	/**
	 * 隐藏系统键盘
	 */
	@JavascriptInterface
	public void hideSysKeyboard(String data);

	/**
	 * The outcome goes to one of two page functions, successCallBack or failCallBack, instead of a
	 * single callback.
	 */
	@JavascriptInterface
	public void request(String type, String url, String param, String headFields, String successCallBack, String failCallBack);

	/** 提示信息 */
	@JavascriptInterface
	public void tip(String message, String isCancelable, String callback);

	/**
	 * 提示window弹框
	 */
	@JavascriptInterface
	public void alert(String title, String content, String okText, String callback);

	/**
	 * 确认框
	 */
	@JavascriptInterface
	public void confirm(String title, String content, String okText, String cancelText, String confirmCallback, String cancelCallback);

	/**
	 * 打印日志
	 */
	public void log(String msg);

	/**
	 * 清除指定数据
	 */
	@JavascriptInterface
	public void clearAppointData(String data, String callBack);

	/**
	 * 加载图片
	 */
	public void requestImage(String url, String callBack);

	/**
	 * 设置缓存数据
	 */
	@JavascriptInterface
	public void setData(String key, String value,String callBack);

	@JavascriptInterface
	public void getData(String key, String callBack);

	@JavascriptInterface
	public void removeData(String key, String callBack);

	@JavascriptInterface
	public void clearData(String callBack);

	@JavascriptInterface
	public void setLocalData(String key, String value,String callBack);

	@JavascriptInterface
	public void getLocalData(String key, String callBack);

	@JavascriptInterface
	public void removeLocalData(String key, String callBack);

	@JavascriptInterface
	public void clearLocalData(String callBack);

	@JavascriptInterface
	public void getDeviceInfo(String callBack);

	/**
	 * TD数据统计
	 */
	public void TDOnEvent(String eventId, String eventLable, String parameters,String callBack);

	/**
	 * app version
	 */
	public void appVersion(String callBack);
	
	/**
	 * update app
	 */
	public void updateApp(String callBack);
	
	/**
	 * 绑卡参数获取
	 */
	public void bindCard(String callBack,String action);
}
