/*
 * Holds process-wide state in one lazily created instance: the application Context, a Handler made
 * when that context is set, a PopupWindow reference, a base URL read once from PAConfig, the
 * server's module map, and a string map of data passed in from H5 pages. Cache paths are built
 * from the context's files directory plus names from Constant. This means setApplicationContext
 * must run before getCachePath or any path derived from it, and before getHandler can return a
 * non-null value. First-launch state is kept through FinanceDBController's config store under the
 * key "first_launch".
 */
package com.pingan.core.happy;

import android.content.Context;
import android.os.Handler;
import android.widget.PopupWindow;

import com.pingan.core.happy.db.FinanceDBController;
import com.pingan.core.happy.entity.ModuleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 应用全局
 * 
 */
public class AppGlobal {
	private static AppGlobal sInstance;
	private Context applicationContext;
	private Handler handler;
	private PopupWindow popupWindow;
	/**
	 * 记录h5传输过来的数据
	 */
	private HashMap<String, String> h5DataMap = new HashMap<String, String>();
	
	/**
	 * 从配置中读取的baseUrl
	 */
	private String baseUrl;
	
	/**
	 * 存放服务器返回的module，方便跟本地对比
	 */
	private HashMap<String, ModuleInfo> serverModulesVersion;
	
	private AppGlobal(){
	
	}
	
	/**
	 * 获取全局对象
	 * 
	 * @return AppGlobal
	 */
	public static AppGlobal getInstance() {
		// Locking on the class object makes the null check and creation one step, so two threads
		// calling at start-up cannot each build an instance.
		synchronized (AppGlobal.class) {
			if (sInstance == null) {
				sInstance = new AppGlobal();
			}
		}
		return sInstance;
	}
	
	/**
	 * 保存ApplicationContext （引用）
	 * 
	 * @param context
	 */
	public void setApplicationContext(Context context) {
		applicationContext = context;
		// new Handler() binds to the Looper of the calling thread, so this must be called on a
		// thread that has one (Android throws otherwise); InitTask later hands this Handler to
		// FinanceDBController.
		this.handler = new Handler();
	}
	
	/**
	 * Application Context
	 * 
	 * @return Application Context
	 */
	public Context getApplicationContext() {
		return applicationContext;
	}
	
	/**
	 * 是否第一次启动
	 */
	public boolean isFirstLaunch() {
		String isFirstLaunch = FinanceDBController.getInstance().getFinanceConfigDao().getConfig("first_launch");
		// Boolean.parseBoolean is true only for "true" (any case), so a missing (null) or other
		// stored value counts as a first launch; once setLaunched has stored "true", this returns
		// false.
		return !Boolean.parseBoolean(isFirstLaunch);
	}
	
	/**
	 * 已经启动
	 */
	public void setLaunched() {
		FinanceDBController.getInstance().getFinanceConfigDao().updateConfig("first_launch", "true");
	}

	/**
	 * 获取Handler
	 * 
	 * @return handler
	 */
	public Handler getHandler() {
		return handler;
	}
	
	/**
	 * 获取popupWindow
	 * 
	 */
	public PopupWindow getPopupWindow() {
		return popupWindow;
	}
	
	/**
	 * 设置popupWindow
	 */
	public void setPopupWindow(PopupWindow window) {
		this.popupWindow = window;
	}

	public String getCachePath() {
		return applicationContext.getFilesDir().getAbsolutePath() + "/" + Constant.CACHE_DIR;
	}
	
	public String getWebroot() {
		return getCachePath() + "/" + Constant.WEBROOT;
	}

	public String getFileWebroot() {
		return "file://" + getWebroot();
	}

	public String getCacheTempPath() {
		return getCachePath() + "/" + Constant.TEMP;
	}

	/**
	 * 获取基础网址，从配置文件取
	 * 
	 * @return baseUrl
	 */
	public String getBaseUrl() {
		// Only a non-null result is cached, so if the config has no value it is looked up again on
		// every call.
		if (baseUrl == null) {
			baseUrl = PAConfig.getConfig(Constant.Config.BASE_URL);
		}
		return baseUrl;
		
	}
	/**
	 * 获取 Api URL
	 * 
	 * @param param
	 *            会变的地址
	 * @return URL
	 */
	public String getApiUrl(String param) {
		// Plain concatenation with no separator handling, so param must start with or omit "/" to
		// match how the configured base ends.
		return getBaseUrl() + param;
	}
	
	
	/**
	 * 缓存服务器返回的模块信息
	 * 
	 * @param map
	 */
	public void cacheServerModulesVersion(HashMap<String, ModuleInfo> map) {
		// The caller's map is kept by reference, so later changes to it show through
		// getServerModulesVersion; it is null until the first call.
		this.serverModulesVersion = map;
	}
	public HashMap<String, ModuleInfo> getServerModulesVersion(){
		return this.serverModulesVersion;
	}
	
	/**
	 * 设置h5传输过来的数据
	 * 
	 * @param key
	 * @param object
	 */
	public boolean setData(String key, String object) {
		boolean isFlag = false;
		// h5DataMap is set by its initializer and never reassigned in this class, so this branch
		// is taken and true is returned on every call.
		if (null != h5DataMap) {
			h5DataMap.put(key, object);
			isFlag = true;
		}
		return isFlag;
	}

	/**
	 * 获取h5传输过来的数据
	 * 
	 * @param key
	 */
	public String getData(String key) {
		return h5DataMap == null ? null : h5DataMap.get(key);
	}
	
	/**
	 * 移除h5传输过来的数据
	 * 
	 * @param key
	 */
	public String removeData(String key) {
		return h5DataMap == null ? null : h5DataMap.remove(key);
	}
	
	/**
	 * 清空h5传输过来的数据
	 */
	public boolean clearData() {
		boolean isFlag = false;
		if (null != h5DataMap) {
			h5DataMap.clear();
			isFlag = true;
		}
		return isFlag;
	}
	
	/**
	 * 清空指定数据，并保留数据key的数据
	 */
	public boolean clearAppointData(List<String> keys){
		boolean isFlag = false;
		if (null != h5DataMap) {
			// Keys to drop are first gathered into temp and removed afterwards, because removing
			// from the map while iterating its keySet would throw ConcurrentModificationException.
			// Example: map {a, b, c} with keys [b] removes a and c and keeps b; a null keys list
			// removes everything.
			Iterator<String> it = h5DataMap.keySet().iterator();
			ArrayList<String> temp = new ArrayList<String>();
			while(it.hasNext()){
				String key = it.next();
				if(keys != null && keys.contains(key)){
					continue;
				}
				temp.add(key);
			}
			for(int i = 0; i< temp.size(); i++){
				h5DataMap.remove(temp.get(i));
			}
			isFlag = true;
		}
		return isFlag;
	}
	
	public boolean isAnydoorEnabled(){
		// Reads the same key as Constant.Config.IS_ANYDOOR_ENABLED; it is enabled only when the
		// config string is "true" in any case.
		return Boolean.parseBoolean(PAConfig.getConfig("IS_ANYDOOR_ENABLED"));
	}

}
