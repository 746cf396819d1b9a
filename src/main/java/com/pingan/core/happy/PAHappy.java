/*
 * Acts as a process-wide singleton that holds the application context, the current module and some
 * runtime flags, and routes module and app-upgrade work to other singletons. init has to run
 * first, because persistAppVersion, isExistAppUpdate and the module-config methods all depend on
 * the context it stores and hands to AppGlobal and PAConfig. To load a module's manifest, the
 * module's record is read from FinanceDBController's module DAO and then passed to ModulesScaner.
 * Upgrade checks, downloads and module-list requests are passed on to AppUpgradeManager or
 * ModulesManager, and their results arrive through the listeners. Persisted settings such as the
 * app version, the last module id and the test path are stored as key/value pairs in the finance
 * config DAO.
 */
package com.pingan.core.happy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quanora.plugin.comm.PALog;
import com.pingan.core.happy.db.FinanceDBController;
import com.pingan.core.happy.entity.ModuleInfo;
import com.pingan.core.happy.http.util.ApplicationUtil;
import com.pingan.core.happy.listener.AppDownloadListener;
import com.pingan.core.happy.listener.AppUpgradeListener;
import com.pingan.core.happy.listener.CheckInitAppListener;
import com.pingan.core.happy.listener.ModuleUpgradeListener;
import com.pingan.core.happy.listener.ModulesRequestListener;
import com.pingan.core.happy.listener.ModulesScanListener;
import com.pingan.core.happy.network.AppUpgradeManager;
import com.pingan.core.happy.network.ModulesManager;
import com.pingan.core.happy.utils.MD5;

import java.util.List;

/**
 * <p>
 * this file is used as : 核心管理类
 * </p>
 * 
 */
public class PAHappy {
    /**
     * Created lazily by getInstance and never reset in the shown code, so every caller shares one
     * set of fields.
     */
    private static PAHappy sInstance;
    private static String TAG = PAHappy.class.getSimpleName();
    // moduleInfo
    private ModuleInfo mModuleInfo;
    private String mLastModuleId;
    private InitTask mInitTask;
    private Context applicationContext;

    /**
     * 此字段是用来保存运行时异常信息
     */
    private StringBuilder mUpdateInfiBuilder;

    private String mTestUrl;

    private boolean isResourceModified;

    /**
     * <p>
     * this file is used as : 用来保存当前的DeviceId
     * </p>
     */
    private String deviceId;

    /**
     * Each lookup locks on the class object, so two threads can never both see null and create
     * separate instances.
     */
    public static PAHappy getInstance() {
        synchronized (PAHappy.class) {
            if (sInstance == null) {
                sInstance = new PAHappy();
            }
            return sInstance;
        }
    }

    private PAHappy() {
    }

    private boolean isAnydoorInitialized;

    /**
     * The context is stored only while none is held, so later calls do nothing. If null is passed,
     * the field stays null and the next call tries again.
     */
    public void init(Context context) {
        if (applicationContext == null) {
            // An Activity is replaced by its application context, so the singleton does not keep a
            // single screen referenced after it is gone.
            if (context instanceof Activity) {
                applicationContext = ((Activity) context).getApplicationContext();
            } else {
                applicationContext = context;
            }
            AppGlobal.getInstance().setApplicationContext(applicationContext);
            PAConfig.init(applicationContext);
        }
    }

    /**
     * Each call builds and starts a new InitTask and overwrites the field. Any earlier task is not
     * stopped here.
     */
    public void initInfoTask(CheckInitAppListener initAppListener) {
        mInitTask = new InitTask(initAppListener);
        mInitTask.start();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * <p>
     * this method is used as : 记录当前App的版本信息
     * </p>
     */
    public void persistAppVersion() {
        // A write under "app_version" happens only when nothing is stored yet or the stored value
        // differs. For example, stored "1.0" and current "1.1" overwrites the value with "1.1",
        // while stored "1.1" and current "1.1" writes nothing.
        String curApkVersion = ApplicationUtil.getAppVersion(getApplicationContext());
        String lastApkVersion = FinanceDBController.getInstance().getFinanceConfigDao().getConfig("app_version");
        if (TextUtils.isEmpty(lastApkVersion)) {
            FinanceDBController.getInstance().getFinanceConfigDao().updateConfig("app_version", curApkVersion);
        } else {
            if (!lastApkVersion.equals(curApkVersion)) {
                FinanceDBController.getInstance().getFinanceConfigDao().updateConfig("app_version", curApkVersion);
            }
        }
    }

    /**
     * <p>
     * this method is used as : 判断当前App是否更新完成
     * </p>
     * <p>
     * 比较持久化的Apk版本信息与当前Apk版本，如果版本号一致，则完成更新操作
     * </p>
     * 
     * @return 是否更新完毕App;
     */
    public boolean isExistAppUpdate() {
        // Returns true only when a stored version exists and equals the current one, so an empty
        // or missing value gives false. Once persistAppVersion has run, this returns true until
        // the installed version changes.
        boolean flag = false;
        String curApkVersion = ApplicationUtil.getAppVersion(getApplicationContext());
        String lastApkVersion = FinanceDBController.getInstance().getFinanceConfigDao().getConfig("app_version");
        if (!TextUtils.isEmpty(lastApkVersion)) {
            if (lastApkVersion.equals(curApkVersion)) {
                flag = true;
            }
        }
        return flag;
    }

    public void checkInitApp(CheckInitAppListener initAppListener) {
    }

    /**
     * 用于初始化核心模块的配置
     * 
     * @return 所有核心模块是否都初始化成功
     */
    public boolean initModulesConfig() {
        // Only modules of type Core are loaded. The loop keeps going after a failure so that each
        // core module still gets a load attempt, and any single failure makes the result false. An
        // empty module list returns true.
        boolean flag = true;
        List<ModuleInfo> modules = ModulesManager.getInstance().readModulesFromConfig();
        for (ModuleInfo m : modules) {
            if (ModuleInfo.ModuleType.Core.equals(m.getType())) {
                boolean initResult = initCurrentModuleConfig(m.getMid());
                if (!initResult) {
                    flag = false;
                }
            }
        }
        return flag;
    }

    public String getHomeModuleId() {
        // A null config value is logged as the text "null" through String.valueOf. The config is
        // read a second time for the return value.
        Log.i(TAG, String.valueOf(PAConfig.getConfig("home_module")));
        return PAConfig.getConfig("home_module");
    }

    public ModuleInfo getModuleInfo(String mid) {
        return FinanceDBController.getInstance().getModuleDao().getModule(mid);
    }

    /**
     * The order is: keep the id in memory, persist it as "last_mid", reload the module record into
     * mModuleInfo, then load its manifest. The boolean from initCurrentModuleConfig is discarded
     * here.
     */
    public void updateLastModule(String mid) {
        mLastModuleId = mid;
        FinanceDBController.getInstance().getFinanceConfigDao().updateConfig("last_mid", mid);
        mModuleInfo = FinanceDBController.getInstance().getModuleDao().getModule(mLastModuleId);
        initCurrentModuleConfig(mid);
    }

    /**
     * 加载指定模块的清单文件
     * 
     * @return 模块不存在或加载成功时返回true，出现异常时返回false
     */
    public boolean initCurrentModuleConfig(String moduleId) {
        // The flag turns true only if loadManifest returns without throwing. Exceptions are
        // printed and swallowed, so callers see only false.
        boolean flag = false;
        try {
            ModuleInfo m = FinanceDBController.getInstance().getModuleDao().getModule(moduleId);
            // A module id with no database record counts as success, which means initModulesConfig
            // is not made false by a missing module.
            if (m == null) {
                return true;
            }
            // 取得模块清单文档
            PALog.i(TAG, "开始加载" + m.getMid() + " 的清单文件");
            ModulesScaner.getInstance().loadManifest(m);
            flag = true;
            PALog.i(TAG, "完成加载" + m.getMid() + " 的清单文件");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @SuppressWarnings("unused")
    private boolean initCurrentModuleConfigZED(String moduleId) {
        boolean flag = false;
        try {
            ModuleInfo m = FinanceDBController.getInstance().getModuleDao().getModule(moduleId);
            if (m == null) {
                return true;
            }
            ModulesScaner.getInstance().loadManifest(m);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 当前文件版本与上一个版本作比较
     * 
     * @return 是否继续执行(true继续执行,false终止程序)
     */
    @SuppressWarnings("unused")
    private boolean validateFileMD5(byte[] content, String filePath) {
        boolean result = true;
        // 未开启md5校验时直接通过
        if (!"true".equalsIgnoreCase(PAConfig.getConfig("isCheckFileMD5"))) {
            return result;
        }
        result = false;
        String fileArg = "file://" + filePath;
        String currentMd5 = MD5.GetMD5Code(content);
        String lastMd5 = ModulesScaner.getInstance().getFileMD5(fileArg);
        if (currentMd5 != null) {
            result = lastMd5 != null & currentMd5.equals(lastMd5);
        }
        return result;
    }

    /**
     * 检查当前App的Apk版本更新
     * 
     * @param listener
     *            新版本检测监听
     */
    public void checkAppUpgrade(AppUpgradeListener listener) {
        // The result of the check reaches the caller only through the listener. Nothing is
        // returned here.
        AppUpgradeManager mAppUpgradeManager = AppUpgradeManager.getInstance();
        mAppUpgradeManager.checkAppUpgrade(listener);
    }

    /**
     * 当App有新版本时，进行下载
     * 
     * @param listener
     *            App更新下载监听
     */
    public void downloadApp(AppDownloadListener listener) {
        AppUpgradeManager mAppUpgradeManager = AppUpgradeManager.getInstance();
        mAppUpgradeManager.downloadApp(listener);
    }

    /**
     * <p>
     * this method is used as : 下载module
     * </p>
     * 
     * @param upgradeListener
     *            下载结果接口
     */
    public void downloadModule(ModuleUpgradeListener upgradeListener) {
        // Delegates to ModulesManager's download method, which reports progress and results
        // through upgradeListener.
        ModulesManager mModulesManager = ModulesManager.getInstance();
        mModulesManager.downLoadModle(upgradeListener);
    }

    /**
     * <p>
     * this method is used as : 获取当前App可用微应用清单,经纬度默认为0
     * </p>
     * 
     * @param listener
     *            返回监听
     */
    public void requestModules(ModulesRequestListener listener) {
        ModulesManager mModulesManager = ModulesManager.getInstance();
        // Sends 0 for both longitude and latitude, matching what the documentation above says
        // about the default coordinates.
        mModulesManager.requestModules(0, 0, listener);
    }

    /**
     * <p>
     * this method is used as : 获取当前App可用微应用清单
     * </p>
     * 
     * @param longitude
     *            经度
     * @param latitude
     *            纬度
     * @param listener
     *            返回监听
     */
    public void requestModules(double longitude, double latitude, ModulesRequestListener listener) {
        ModulesManager mModulesManager = ModulesManager.getInstance();
        mModulesManager.requestModules(longitude, latitude, listener);
    }

    /**
     * <p>
     * this method is used as : 检测当前微应用升级(多个)
     * </p>
     * 
     * @param listener
     *            检测结果回调接口
     * @param modules
     *            待检测微应用数组
     */
    public boolean checkModulesUpgrade(ModulesRequestListener listener, ModuleInfo... modules) {
        ModulesManager mModulesManager = ModulesManager.getInstance();
        // Returns exactly the boolean that ModulesManager gives back for the varargs module list.
        return mModulesManager.checkModuleUpgrade(listener, modules);
    }

    /**
     * 获取指定模块的最新信息
     * 
     * @param listener
     *            检测结果回调接口
     * @param moduleInfo
     *            待检测微应用
     */
    public boolean checkModulesUpgradeNew(ModulesRequestListener listener, ModuleInfo moduleInfo) {
        ModulesManager mModulesManager = ModulesManager.getInstance();
        // Despite its name, this forwards to getModuleJSonInfo for a single module rather than to
        // the multi-module upgrade check.
        return mModulesManager.getModuleJSonInfo(listener, moduleInfo);
    }

    /***
     * 设置模块扫描监听
     * 
     * @param mModulesListener
     *            模块扫描监听
     */
    public void setModulesScanListener(ModulesScanListener mModulesListener) {
        // The listener is kept by the ModulesScaner singleton, not by this class.
        ModulesScaner.getInstance().setModulesScanListener(mModulesListener);
    }

    /**
     * 提供对外的指定路径设置
     */
    public String getmTestUrl() {
        // The database is read only while the cached value is empty. After a non-empty value has
        // been loaded or set, "testpath_setting" is not read again until setmTestUrl clears it.
        if (TextUtils.isEmpty(mTestUrl)) {
            mTestUrl = FinanceDBController.getInstance().getFinanceConfigDao().getConfig("testpath_setting");
        }
        return mTestUrl;
    }

    public void setmTestUrl(String mTestUrl) {
        // Changes only the in-memory value. A later getmTestUrl falls back to the database only if
        // this is null or empty.
        this.mTestUrl = mTestUrl;
    }

    /**
     * 是否对apk的资源进行了写操作
     */
    public boolean isResourceModified() {
        return isResourceModified;
    }

    public void setResourceModified(boolean isResourceModified) {
        this.isResourceModified = isResourceModified;
    }

    /**
     * 将出现的异常信息存储起来
     */
    public void appendUpdateInf(String info) {
        // The builder is created on first use. Entries are joined with no separator, so appending
        // "a" and then "b" gives "ab", and nothing in the shown code clears it.
        if (mUpdateInfiBuilder == null) {
            mUpdateInfiBuilder = new StringBuilder();
        }
        mUpdateInfiBuilder.append(info);
    }

    /**
     * 获取存储的异常信息，没有时返回null
     */
    public String getUpdateInfo() {
        // Returns null until appendUpdateInf has been called at least once, which lets callers
        // tell "no entries" apart from an empty entry.
        return mUpdateInfiBuilder != null ? mUpdateInfiBuilder.toString() : null;
    }

    public void onAnydoorInitialized() {
        // A one-way flag: no method in the class sets it back to false.
        isAnydoorInitialized = true;
    }

    public boolean isAnydoorInitialized() {
        return isAnydoorInitialized;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        // The value is held only in memory and is not persisted, unlike the config-backed
        // settings.
        this.deviceId = deviceId;
    }

}
