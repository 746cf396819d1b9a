/*
 * Drives the update cycle for web resource modules: reading the modules bundled in the config,
 * asking the server which versions exist, downloading newer packages, verifying them and unpacking
 * them under the web root. Each network call goes through HttpConnector with this singleton as
 * listener and an integer tag as the first request datum, and onHttpFinish branches on that tag.
 * getModuleJSonInfo is called once per module, and its responses fill the shared static
 * mVersionEntities queue. Once ModuleResourceUpdater.size responses have arrived, the result goes
 * to the ModulesRequestListener. downLoadModle then fetches every queued entity. When all
 * downloads pass the MD5 check, decompressModuleZip unzips and records them on a pool thread and
 * reports through the ModuleUpgradeListener.
 */
package com.pingan.core.happy.network;

import android.os.Environment;
import android.text.TextUtils;

import com.quanora.iloanlib.util.PluginUtil;
import com.quanora.plugin.comm.PALog;
import com.quanora.plugin.plugin.APPluginUtils;
import com.pingan.core.happy.AppGlobal;
import com.pingan.core.happy.ModulesScaner;
import com.pingan.core.happy.PAConfig;
import com.pingan.core.happy.PAHappy;
import com.pingan.core.happy.db.FinanceDBController;
import com.pingan.core.happy.entity.ModuleInfo;
import com.pingan.core.happy.entity.ModuleVersionEntity;
import com.pingan.core.happy.http.HttpConnector;
import com.pingan.core.happy.http.HttpRequest;
import com.pingan.core.happy.http.HttpResponse;
import com.pingan.core.happy.http.action.HttpActionRequest;
import com.pingan.core.happy.http.action.HttpActionResponse;
import com.pingan.core.happy.http.download.HttpDownloadRequest;
import com.pingan.core.happy.http.download.HttpDownloadResponse;
import com.pingan.core.happy.http.listener.HttpProgressListener;
import com.pingan.core.happy.listener.CheckInitAppListener;
import com.pingan.core.happy.listener.ModuleUpgradeListener;
import com.pingan.core.happy.listener.ModulesRequestListener;
import com.pingan.core.happy.utils.DecompressZip;
import com.pingan.core.happy.utils.JsonUtils;
import com.pingan.core.happy.utils.ThreadPoolManager;
import com.pingan.iloan.updater.ModuleResourceUpdater;
import com.pingan.iloan.utils.RSAUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块管理 这里管理模块的更新和下载
 * 
 */
public class ModulesManager implements HttpProgressListener {
	private final static String TAG = ModulesManager.class.getSimpleName();
	private AppGlobal mAppGlobal = AppGlobal.getInstance();
	private ModulesRequestListener mModulesRequestListener;
	private ModuleUpgradeListener mModuleUpgradeListener;
	/**
	 * Request tags; each request stores one as objs[0] of its data so the shared callbacks can
	 * tell the responses apart.
	 */
	private static final int REQUEST_TYPE_MODULES = 0;
	private static final int REQUEST_TYPE_MODULES_DOWNLOAD = 1;
	/** 模块更新检查 **/
	private static final int MODULE_CHECK_UPDATE = 2;
	/** 模块更新下载，解压 **/
	private static final int MODULE_UPDATE = 3;
	/**
	 * 获得远程的json信息
	 */
	private static final int GET_MODULE_JSON_INFO = 4;

	private String zipFilePath;
	private static ModulesManager mModulesManager;
	/**
	 * count counts finished MODULE_UPDATE downloads and successLoadCount counts those that also
	 * passed the MD5 check; both are zeroed by downLoadModle, by reset and when a batch is handed
	 * to decompressModuleZip.
	 */
	private int count = 0;
	private int successLoadCount = 0;

	/**
	 * Static outcome of the current JSON-info round: 1 when some module got a package queued, -1
	 * after a failed response, 0 otherwise. Each response may overwrite it, so the value reported
	 * comes from the last response that set it, e.g. an update found for A and then a failed
	 * response for B reports -1.
	 */
	private static int checkedStatue = 0;

	/**
	 * Set when any JSON-info response in the round threw; it forces a -1 report regardless of
	 * checkedStatue and is cleared when the round is reported.
	 */
	private boolean exception;

	/**
	 * Lazily creates the single instance; the check and the creation happen under the class lock,
	 * so concurrent first calls share one object.
	 */
	public static ModulesManager getInstance() {
		synchronized (ModulesManager.class) {
			if (null == mModulesManager) {
				mModulesManager = new ModulesManager();
			}
		}
		return mModulesManager;
	}

	private ModulesManager() {
	}

	/**
	 * Clears isCalled before storing the listener, so each newly set listener can be marked once;
	 * if initDecompressCompleted is already true, the completion step runs at once.
	 */
	public void setCheckInitAppListener(CheckInitAppListener listener){
		this.isCalled = false;//每次设置前都讲标志设置为false
		this.mCheckInitAppListener = listener;
		if(this.initDecompressCompleted) onInitCompleted();
	}
	
	/**
	 * Checks and sets isCalled under the instance lock, so of several concurrent calls only the
	 * first passes until setCheckInitAppListener clears the flag again.
	 */
	private void onInitCompleted(){
		synchronized(this){
			if(this.isCalled) return;
			this.isCalled = true;
		}
	}
	
	private boolean initDecompressCompleted;
	private boolean isCalled;
	private CheckInitAppListener mCheckInitAppListener;
	
	/**
	 * Entities whose download returned state 0, in response order; handed to decompressModuleZip
	 * once every queued entity has been verified.
	 */
	private List<ModuleVersionEntity> mDownloadedModules = new ArrayList<ModuleVersionEntity>();
	
	
	/**
	 * Packages queued for download by JSON-info responses. It is static, and its size is the
	 * target that count and successLoadCount are compared against; only reset clears it, so
	 * entries from successive getModuleJSonInfo calls accumulate.
	 */
	public static List<ModuleVersionEntity> mVersionEntities = new ArrayList<ModuleVersionEntity>();
	
	
	private ArrayList<ModuleInfo> modulesInConfig;
	
	private String updateZipMD5;

	/**
	 * 从配置文件中读取Module
	 */
	public List<ModuleInfo> readModulesFromConfig() {
		// Parsed on the first call only; later calls return the same cached list object.
		if (null == modulesInConfig) {
			PALog.i(TAG, "开始读取apk配置文件，解析模块信息");
			modulesInConfig = new ArrayList<ModuleInfo>();
			List<HashMap<String, String>> maps = PAConfig.getList("webresource");
			for (int i = 0; i < maps.size(); i++) {
				HashMap<String, String> item = maps.get(i);
				ModuleInfo m = new ModuleInfo();
				m.setMid(item.get("name"));
				m.setVersion(item.get("version"));
				// Only the exact value "Y" makes an App module; anything else, including "y",
				// gives Core.
				if (item.get("isModule").equals("Y")) {
					m.setType(ModuleInfo.ModuleType.App);
				} else {
					m.setType(ModuleInfo.ModuleType.Core);
				}
				m.setAssestPath(item.get("path"));
				modulesInConfig.add(m);
				PALog.i(TAG, "成功读取：" + m.getMid());
			}
			PALog.i(TAG, "开始读取apk配置文件，完成");
		}
		return modulesInConfig;
	}

	public boolean isPluginModel(String moduleName) {
		
		if (TextUtils.isEmpty(moduleName)) {
			return false;
		}
		
		// Matches any name ending in "apk", with or without a dot: "loan.apk" and "loanapk" both
		// count as plugins, while null or empty names do not.
		return moduleName.endsWith("apk");
	}

	public void decompressModuleZip(final List<ModuleVersionEntity> entities) {

		// Runs on a pool thread, so the upgrade listener is called off the caller's thread.
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			
			public void run() {
				int resultModulesCount = 0;
				boolean flag = false;
				try {
					AppGlobal mAppGlobal = AppGlobal.getInstance();

					for (ModuleVersionEntity entity : entities) {

						// Each module unpacks into a folder named after it under the web root;
						// entities built by parseUpdateVersion carry a name without path
						// separators, so target is a direct child of the web root.
						String target = mAppGlobal.getWebroot() + File.separator + entity.getModulesName();
						DecompressZip decompressZipTool = new DecompressZip(entity.getLocalPath(), target);

						// unzip reports success as the string "0"; a failed unzip leaves the
						// module uncounted, which blocks the database update for the whole batch.
						if (decompressZipTool.unzip().equals("0")) {
							PALog.i(TAG, "成功解压Modules到" + target);

							int code = 0;
							// Plugin modules are also installed from the unpacked folder; a
							// non-zero install code counts as failure, just like a failed unzip.
							if (isPluginModel(entity.getModulesName())) {
								code = APPluginUtils.installFromLocal(mAppGlobal.getApplicationContext(), target);
							}

							if (0 == code) {
								resultModulesCount++;
							}
						}

					}

					// All or nothing: versions are written to the database and configs reloaded
					// only when every entity unpacked and installed; with 3 entities and 2
					// successes nothing is recorded.
					if (resultModulesCount == entities.size()) {
						for (ModuleVersionEntity entity : entities) {

							FinanceDBController.getInstance().getModuleDao().updateModule(entity.getModuleInfo());
							PAHappy.getInstance().initCurrentModuleConfig(entity.getModulesName());
						}
						flag = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {

					// Runs after success, failure or exception alike: status 0 when flag is set, 1
					// otherwise, with the failure text passed in both cases.
					mModuleUpgradeListener.onUpgradeFinish(!flag ? 1 : 0, "资源包更新失败！", null);
				}
			}
		});

	}

	/**
	 * 
	 * 请求模块版本信息
	 *
	 */
	public void requestModules(double longitude, double latitude, ModulesRequestListener listener) {
		// Listener and reset come first; reset also empties the static queue of pending packages.
		mModulesRequestListener = listener;
		reset();
		AppGlobal mAppGlobal = AppGlobal.getInstance();
		String modulesApi = PAConfig.getConfig("url_modules");

		// Posts to the base URL plus the configured path with 20-second connect and read timeouts;
		// the answer comes back in onHttpFinish under REQUEST_TYPE_MODULES.
		HttpActionRequest mHttpActionRequest = new HttpActionRequest(mAppGlobal.getBaseUrl() + modulesApi, "post");
		HashMap<String, String> mParamData = new HashMap<String, String>();
		mParamData.put("platform", "Android");

		mParamData.put("longitude", "");
		mParamData.put("latitude", "");

		mHttpActionRequest.setParamData(mParamData);
		mHttpActionRequest.setData(REQUEST_TYPE_MODULES, "");
		mHttpActionRequest.setConnectTimeOut(20 * 1000);
		mHttpActionRequest.setReadTimeOut(20 * 1000);
		mHttpActionRequest.setHttpListener(this);
		HttpConnector.sendHttpRequest(mHttpActionRequest);

	}

	/**
	 * 检查模块是否有更新
	 * 
	 * @param moduleInfo
	 * @return
	 */
	public boolean checkModuleUpgrade(ModuleInfo moduleInfo) {
		return false;
	}

	public boolean checkModuleUpgrade(ModulesRequestListener listener, ModuleInfo... moduleInfo) {
		// An absent or empty array answers the listener at once with status 0 and sends nothing.
		if(moduleInfo==null||moduleInfo.length==0){
			PALog.w(TAG, "要检测更新的模块数组为空,不需要更新");
			listener.onCheckFinish(0, "");
			return false;
		}
		
		int count=moduleInfo.length  ;
		PALog.w(TAG, count+"");
		
		
		
		mModulesRequestListener = listener;
		reset();
		// Unlike requestModules, the configured URL is used as is, without the base URL.
		String url = PAConfig.getConfig("url_module_check_upgrade");
		HttpActionRequest mHttpActionRequest = new HttpActionRequest(url, "get");

		HashMap<String, String> mParamData = new HashMap<String, String>();
		String modulesNames = computeModulesParams(1, moduleInfo);
		String modulesVersions = computeModulesParams(2, moduleInfo);
		mParamData.put("modulesNames", modulesNames);
		mParamData.put("modulesVersions", modulesVersions);
		mParamData.put("platform", "Android");
		mParamData.put("appVersion", PluginUtil.getVersion());
		mParamData.put("appID", PAConfig.getConfig("bank_app_id"));/* 获取银行appid */
		mHttpActionRequest.setParamData(mParamData);
		mHttpActionRequest.setData(MODULE_CHECK_UPDATE, "defalut");
		mHttpActionRequest.setHttpListener(this);
		HttpConnector.sendHttpRequest(mHttpActionRequest);

		String info = "本地资源包 " + modulesNames + " 最新版本：" + modulesVersions + "\r\n";

		PALog.i(TAG, "检查模块是否需要升级-----" + "url:" + url);
		PALog.i(TAG, "检查模块是否需要升级-----" + "modulesVersions:" + modulesVersions);

		PALog.i(TAG, "-----" + info);
		// Adds the names and versions that were sent to PAHappy's update log.
		PAHappy.getInstance().appendUpdateInf(info);
		
		return false;
	}

	/** type=1,modulesNames type=2,modulesVersions **/
	private String computeModulesParams(int resultType, ModuleInfo... modulesArray) {

		// Joins the values with commas and drops the last comma: mids "a" and "b" give "a,b". At
		// least one element is needed, since on an empty array lastIndexOf returns -1 and
		// deleteCharAt throws; checkModuleUpgrade rules out that case.
		StringBuilder sb = new StringBuilder();
		if (resultType == 1) {

			for (ModuleInfo m : modulesArray) {
				sb.append(m.getMid()).append(",");
			}

		}
		else {
			for (ModuleInfo m : modulesArray) {
				// While PAHappy reports modified resources, every version is sent as "0", e.g.
				// "0,0" for two modules.
				sb.append(PAHappy.getInstance().isResourceModified() ? "0" : m.getVersion()).append(",");
			}

		}
		sb.deleteCharAt(sb.lastIndexOf(","));

		return sb.toString();

	}

	/**
	 * 下载模块
	 */
	public void downLoadModle(ModuleUpgradeListener upgradeListener) {
		mModuleUpgradeListener = upgradeListener;
		count = 0;
		successLoadCount = 0;
		// With an empty queue nothing is sent, so neither the upgrade listener nor the download
		// callbacks are invoked.
		if (null != mVersionEntities && mVersionEntities.size() > 0) {
			for (int i = 0; i < mVersionEntities.size(); i++) {
				ModuleVersionEntity moduleVersionEntity = mVersionEntities.get(i);
				downLoadModle(moduleVersionEntity);
			}
		}
	}

	private void downLoadModle(ModuleVersionEntity moduleVersionEntity) {

		AppGlobal mAppGlobal = AppGlobal.getInstance();
		// Each package is saved as modulesName plus ".zip" in a download folder on external
		// storage; an older file of that name is deleted first.
		String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "download";

		HttpDownloadRequest mHttpDownloadRequest = new HttpDownloadRequest(mAppGlobal.getApplicationContext(),
				moduleVersionEntity.getUpdateUrl(), savePath);
		PALog.i(TAG, moduleVersionEntity.getUpdateUrl());
		mHttpDownloadRequest.setHttpListener(this);
		String downloadFileName = moduleVersionEntity.getModulesName() + ".zip";

		File file = new File(savePath + "/" + downloadFileName);
		if (file.exists()) {
			file.delete();
		}
		mHttpDownloadRequest.setSaveFileName(downloadFileName);

		// The entity is the second request datum, so onHttpFinish reads it back as objs[1].
		mHttpDownloadRequest.setData(MODULE_UPDATE, moduleVersionEntity);
		mHttpDownloadRequest.setConnectTimeOut(20 * 1000);
		mHttpDownloadRequest.setReadTimeOut(20 * 1000);

		HttpConnector.sendHttpRequest(mHttpDownloadRequest);

		PALog.i(TAG, "下载最新资源-----" + "savePath：" + savePath);
		PALog.i(TAG, "下载最新资源-----" + "UpdateUrl：" + moduleVersionEntity.getUpdateUrl());

	}

	/**
	 * Compares the database's core record with the server versions cached by a
	 * REQUEST_TYPE_MODULES response; true only when the local core is older, false when there is
	 * no local record.
	 */
	private boolean checkCoreModuleUpgrade() {

		AppGlobal mAppGlobal = AppGlobal.getInstance();
		ModuleInfo currentCore = FinanceDBController.getInstance().getModuleDao().getModule("core");

		if (null == currentCore) {
			// 数据库中没有记录core
			return false;
		}

		if (currentCore.compareVersion((ModuleInfo) mAppGlobal.getServerModulesVersion().get("core")) < 0) {
			return true;
		}

		return false;

	}

	@Override
	public void onHttpFinish(HttpResponse response) {
		// Every request built here carries an Object array whose first element is its Integer tag.
		Object[] objs = (Object[]) response.getHttpRequest().getData();
		int requestType = (Integer) objs[0];
		AppGlobal mAppGlobal = AppGlobal.getInstance();
		switch (requestType) {
		case REQUEST_TYPE_MODULES:

			HttpActionResponse modulesResponse = (HttpActionResponse) response;
			JSONObject modules = (JSONObject) modulesResponse.getResponseData();
			JSONObject dataObject = null;
			try {
				dataObject = modules.getJSONObject("data");
			} catch (JSONException e1) {
				e1.printStackTrace();
				PALog.w(TAG, "json解析找不到data");
			}
			// modules holds the list matched to location and allModules every server module; only
			// allModules feeds the version cache that checkCoreModuleUpgrade reads.
			JSONArray clJsonArray = JsonUtils.getJsonArray(dataObject, "modules");
			JSONArray allJsonArray = JsonUtils.getJsonArray(dataObject, "allModules");

			// 这是根据定位返回的模块
			ArrayList<ModuleInfo> currentLocationModule = JsonUtils.convertJsonToList(clJsonArray);
			// 这是服务器所有的模块
			ArrayList<ModuleInfo> allModule = JsonUtils.convertJsonToList(allJsonArray);

			// 缓存服务器版本信息
			mAppGlobal.cacheServerModulesVersion(JsonUtils.convertJsonToMap(allJsonArray));

			// Status is always 0 on this path.
			mModulesRequestListener.onRequestFinish(0, currentLocationModule, allModule);
			break;

		case MODULE_CHECK_UPDATE:

			break;

		case MODULE_UPDATE:

			PALog.i(TAG, "onHttpFinish-----" + "更新资源包 ：");

			HttpDownloadResponse appDownloadResponse = (HttpDownloadResponse) response;

			ModuleVersionEntity versionEntity = (ModuleVersionEntity) objs[1];

			// State 0 means downloaded; the file counts as good only when its computed MD5 matches
			// the RSA-decoded value from the JSON, ignoring case.
			if (appDownloadResponse.getStateCode() == 0) {
				// 下载成功
				versionEntity.setLocalPath(appDownloadResponse.getFilePath());

				mDownloadedModules.add(versionEntity);
				
				// 下载成功 校验md5
				
				String target=versionEntity.getLocalPath();
				String calculationMD5 = ModulesScaner.getInstance().calculationMD5(target);
				String md5FromJson = versionEntity.getMd5();

				if (calculationMD5 != null&&!calculationMD5.isEmpty()) {

					if (md5FromJson != null && calculationMD5.equalsIgnoreCase(md5FromJson)) {
						successLoadCount++;
					}
				}
			}
			
			// Every response, good or bad, advances count. With two entities: the first verified
			// gives success 1, count 1; the second failing MD5 gives success 1, count 2, so the
			// round ends with status 1 and reset. If both verify, success reaches 2 and the batch
			// is unpacked.
			count++;
			if (successLoadCount == mVersionEntities.size()) {
				successLoadCount = 0;
				count = 0;
				decompressModuleZip(mDownloadedModules);
			}
			else if (count == mVersionEntities.size()) {
				mModuleUpgradeListener.onUpgradeFinish(1, "", null);
				reset();
			}

			break;
		case GET_MODULE_JSON_INFO:

			PALog.i(TAG, "onHttpFinish-----" + "获取模块json信息 ：");

			HttpActionResponse moduleJsonInfo = (HttpActionResponse) response;
			try {
				if (moduleJsonInfo.getStateCode() == 0) {

					JSONObject moduleJson = (JSONObject) moduleJsonInfo.getResponseData();
					String flag = moduleJson.optString("flag");

					// Only flag "1" is processed; any other flag leaves checkedStatue unchanged
					// but still counts the response.
					if (flag.equals("1")) {

						JSONObject moduleVersionJson = moduleJson.getJSONObject("data");
						Iterator<String> iterator = moduleVersionJson.keys();
						Map<String, JSONObject> jSONVersionEntities = new HashMap<String, JSONObject>();

						while (iterator.hasNext()) {

							String versionKey = iterator.next();

							// updateUrl,modulesName,md5,lastVersion
							JSONObject updateJsonInfo = moduleVersionJson.getJSONObject(versionKey);
							jSONVersionEntities.put(versionKey, updateJsonInfo);
						}

						// Key "0000" holds the full package, while the other keys are local
						// versions that have a delta package. Without "0000", parseUpdateVersion
						// returns null and the next line throws, which ends as -1.
						JSONObject totallyPackage = jSONVersionEntities.get("0000");
						ModuleVersionEntity fullPackageEntity = parseUpdateVersion(totallyPackage);

						String lastVersion = fullPackageEntity.getLastVersion();

						// A module missing from the database, or any module while resources are
						// modified, reports "0000".
						String currentVesion = getCurrentVersion(fullPackageEntity.getModulesName());

						// Versions compare as integers, so "0009" is below "0010", and non-numeric
						// values throw into the catch branch. Example: local "0003", last "0005"
						// and a "0003" key queue that delta. A local "0000" always matches the
						// full-package key, so the full package is queued through this first
						// branch.
						if (Integer.parseInt(currentVesion) < Integer.parseInt(lastVersion)) {

							if (jSONVersionEntities.containsKey(currentVesion)) {
								// 有相应版本的增量包
								ModuleVersionEntity updateVersionEntity = parseUpdateVersion(jSONVersionEntities
										.get(currentVesion));
								if (null != updateVersionEntity) {
									mVersionEntities.add(updateVersionEntity);
									checkedStatue = 1;
								}
							}
							else {

								// 无相应增量包，获取完整包

								if (!lastVersion.isEmpty() && !currentVesion.equalsIgnoreCase(lastVersion)) {
									mVersionEntities.add(fullPackageEntity);
									checkedStatue = 1;
								}

							}
						}
					}
				}
				else {
					checkedStatue = -1;
				}

			} catch (Exception e) {
				e.printStackTrace();
				checkedStatue = -1;
				exception = true;
			} finally {
				// A round ends once ModuleResourceUpdater.size responses, successful or not, have
				// been counted; the listener then gets -1 if any of them threw, otherwise
				// checkedStatue, and the round state is cleared.
				checkedModule++;
				if (checkedModule == ModuleResourceUpdater.size) {
					checkedModule = 0;
					if (exception) {
						mModulesRequestListener.onCheckFinish(-1, "");
					}
					else {
						mModulesRequestListener.onCheckFinish(checkedStatue, "");
					}
					checkedStatue = 0;
					exception = false;
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Counts JSON-info responses in the current round.
	 */
	private int checkedModule = 0;

	private String getCurrentVersion(String modulesName) {

		ModuleInfo moduleInDb = FinanceDBController.getInstance().getModuleDao().getModule(modulesName);

		// Returning "0000" makes the caller treat the module as not installed and fetch the full
		// package.
		if (moduleInDb != null && !PAHappy.getInstance().isResourceModified()) {
			return moduleInDb.getVersion();
		}
		else {
			return "0000";
		}
	}

	/**
	 * Returns null when a field is missing, the name is not a plain file name or MD5 decoding
	 * throws; the error is only printed.
	 */
	private ModuleVersionEntity parseUpdateVersion(JSONObject updateInfo) {
		ModuleVersionEntity entity = null;

		try {
			String updateUrl = updateInfo.getString("updateUrl");
			String modulesName = updateInfo.getString("modulesName");
			if (!isPlainFileName(modulesName)) {
				throw new IllegalArgumentException("invalid modulesName: " + modulesName);
			}
			// The md5 field arrives RSA-encoded and is decoded here before being stored for the
			// download check.
			String md5 = RSAUtils.RSADecodeSection(updateInfo.getString("md5"));
			String lastVersion = updateInfo.getString("lastVersion");
			// The local path stays empty until the download succeeds.
			entity = new ModuleVersionEntity(modulesName, "", updateUrl, lastVersion, md5);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * Rejects names that File would read as a path: "a/b" fails because getName() gives "b"; "."
	 * and ".." are rejected separately because getName() returns them unchanged.
	 */
	private static boolean isPlainFileName(String name) {
		return !TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)
				&& new File(name).getName().equals(name);
	}

	@Override
	public void onHttpBegin(HttpRequest request) {
		// Only the REQUEST_TYPE_MODULES_DOWNLOAD tag triggers onUpgradeStart; the other tags
		// ignore the start event.
		Object[] objs = (Object[]) request.getData();
		int requestType = (Integer) objs[0];

		switch (requestType) {
		case REQUEST_TYPE_MODULES:

			break;
		case REQUEST_TYPE_MODULES_DOWNLOAD:

			mModuleUpgradeListener.onUpgradeStart();

			break;

		case MODULE_CHECK_UPDATE:

			break;
		case MODULE_UPDATE:
			break;
		case GET_MODULE_JSON_INFO:

			break;

		default:
			break;
		}
	}

	@Override
	public void onProgress(HttpRequest request, float percent, long excuteLength, long sumLength) {
		// The tag is decoded, but every case is empty, so no request kind passes progress on.
		Object[] objs = (Object[]) request.getData();
		int requestType = (Integer) objs[0];

		switch (requestType) {
		case REQUEST_TYPE_MODULES:

			break;
		case REQUEST_TYPE_MODULES_DOWNLOAD:

			break;
		case MODULE_CHECK_UPDATE:

			break;
		case MODULE_UPDATE:

			break;
		case GET_MODULE_JSON_INFO:

			break;

		default:
			break;
		}

	}

	/**
	 * Clears the static package queue as well as the download list, so running it between queuing
	 * packages and downLoadModle drops them; getModuleJSonInfo does not call it, so entities from
	 * several modules accumulate.
	 */
	private void reset() {
		count = 0;
		successLoadCount = 0;
		if (mVersionEntities != null) {
			mVersionEntities.clear();
		}
		if (mDownloadedModules != null) {
			mDownloadedModules.clear();
		}
	}

	/**
	 * 获得远程的模块信息
	 * 
	 * @param listener
	 * @param moduleInfo
	 * @return
	 */
	public boolean getModuleJSonInfo(ModulesRequestListener listener, ModuleInfo moduleInfo) {
		// A null module answers at once with status 0 and is not counted toward the
		// ModuleResourceUpdater.size responses that close a round.
		if (null == moduleInfo) {
			PALog.w(TAG, "要检测更新的模块为空,不需要更新");
			listener.onCheckFinish(0, "");
		}
		else {

			mModulesRequestListener = listener;
			String url = PAConfig.getConfig("url_module_json_info_base");
			StringBuilder builder = new StringBuilder(url);
			String mid = moduleInfo.getMid();
			// The URL is the configured base plus "100/", the module id and ".json"; mid "home"
			// gives base + "100/home.json".
			url = builder.append("100/").append(mid).append(".json").toString();

			HttpActionRequest mHttpActionRequest = new HttpActionRequest(url, "get");
			mHttpActionRequest.setData(GET_MODULE_JSON_INFO, "defalut");
			mHttpActionRequest.setHttpListener(this);
			HttpConnector.sendHttpRequest(mHttpActionRequest);
		}

		return false;
	}
}
