/*
 * Singleton that sets up the loan SDK from a host activity. initialize stores the activity and its
 * application context. While hasInit is false it sets up TCAgent, DeviceManager and the
 * CollectClient. While the static hasInitPlugin is false it configures PAHappy, may install the
 * plugin and starts the init-info task. Once hasInitPlugin is set, it records the launch event and
 * calls the skip listener at once. initPlugin, called from BaseOnSkipListener, may compare MD5
 * values before setting hasInitPlugin; clear releases the collectors and resets hasInit only.
 */
package com.quanora.iloanlib;

import android.app.Activity;
import android.content.Context;

import cn.fraudmetrix.android.sdk.DeviceManager;
import cn.telratra.safe.CollectClient;

import com.quanora.iloanlib.util.CollectDataListener;
import com.quanora.plugin.comm.PALog;
import com.quanora.plugin.plugin.APPluginUtils;
import com.pingan.core.happy.ModulesScaner;
import com.pingan.core.happy.PAConfig;
import com.pingan.core.happy.PAHappy;
import com.pingan.core.happy.db.FinanceDBController;
import com.pingan.core.happy.entity.ModuleInfo;
import com.pingan.core.happy.listener.CheckInitAppListener;
import com.pingan.core.happy.utils.PAConfigUtil;
import com.pingan.iloan.updater.CheckInitAppListenerFacotry;
import com.pingan.iloan.utils.ActivityHolder;
import com.tendcloud.tenddata.TCAgent;

/**
 * 原生到ILoanSDK 的初始化函数
 */
public class ILoanInitializer {
    public final String TAG = ILoanInitializer.class.getSimpleName();

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static ILoanInitializer iLoanInitializer = null;

    /**
     * Per-instance flag. clear resets it, so the next initialize repeats the third-party setup.
     */
    private boolean hasInit = false;
    /**
     * Static and set only by initPlugin after the MD5 check passes or is skipped. Nothing here
     * resets it.
     */
    private static boolean hasInitPlugin = false;

    private Context applicationContext;
    private Activity activity;

    private CollectClient client;//同盾的风控client

    private ILoanInitializer() {
    }

    /**
     * 线程安全
     */
    public synchronized static ILoanInitializer getInstance() {
        if (iLoanInitializer == null) {
            iLoanInitializer = new ILoanInitializer();
        }
        return iLoanInitializer;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * 初始化整个iloanSDK
     */
    public void initialize(Activity activity, BaseOnSkipListener onSkipListener) {
        this.activity = activity;
        // initPlugin and ILoanModulesScanListener read this context, so initialize must run before
        // them or they receive null.
        this.applicationContext = activity.getApplicationContext();

        /*** 1、初始化第三方信息：统计，同盾风控，借款人行为风控 ***/
        if (!hasInit) {

     /*** 初始化统计 ***/
            TCAgent.init(applicationContext);
    /*** 初始化同盾风控 ***/
            DeviceManager.init(applicationContext);
    /*** 初始化借款人行为风控 ***/
            client = CollectClient.getInstance(applicationContext);
            client.init();
            client.setCollectDataList(new CollectDataListener());//借款人行为风控的 监听器
            hasInit = true;
        }
        /***2、初始化 资源更新模块 */

        if (!hasInitPlugin) {
            /*** 1\初始化PAHappySDK ***/
            //设置deviceId , 该deviceId 和 TCAgent.getDeviceId()保持一致
            PAHappy.getInstance().setDeviceId(getDeviceId(applicationContext));
            PAHappy.getInstance().init(applicationContext);
            PAHappy.getInstance().setModulesScanListener(new ILoanModulesScanListener());

            /*** 2\不是资源更新时直接安装插件 */
            if (!PAConfigUtil.isUpdateResource()) {
                PALog.d(TAG, "......initialize APPluginUtils.installPlugin(applicationContext)");
                APPluginUtils.installPlugin(applicationContext);
            }

            CheckInitAppListener mInitAppListener = CheckInitAppListenerFacotry.create(activity, onSkipListener, null);
            /*** 3\初始化InitAppInfo ***/
            PAHappy.getInstance().initInfoTask(mInitAppListener);

        } else {
            //统计
            TCAgent.onEvent(activity, "00-启动",
                    "0002SDK启动");
            // Matches the code-1 launch that BaseOnSkipListener makes after initPlugin returns 0.
            onSkipListener.startILoanActivityFromExternal(1, activity);
        }

    }

    public int initPlugin() {
        if (!hasInitPlugin) {
            // The check runs only when the config value equals "true", ignoring case. A missing
            // value makes equalsIgnoreCase return false, so the check is skipped.
            if ("true".equalsIgnoreCase(PAConfig.getConfig("isCheckFileMD5"))) {// 判断装载之前的文件是否被篡改
                String srcMD5 = ModulesScaner.getInstance().getFileMD5("ILoanPlugin.apk");
                // With no source MD5 the comparison is skipped and the plugin is marked
                // initialized.
                if (srcMD5 != null) {
                    String destMD5 = APPluginUtils.getPluginMD5(applicationContext, "ILoanPlugin");
                    if (srcMD5 != null && !destMD5.equals(srcMD5)) {
                        // 读取出错，资源被篡改
                        ModuleInfo info = FinanceDBController.getInstance().getModuleDao().getModule("ILoanPlugin");
                        // On a mismatch, code 2 goes to the listener held by ModulesScaner.
                        // Returning -1 leaves hasInitPlugin false, so the next call checks again.
                        ModulesScaner.getInstance().getModulesScanListener().onModuleScanException(2,
                                "资源被篡改", info, "");
                        return -1;
                    }
                }
            }
            // Example: config "TRUE" with matching MD5 values sets the flag and returns 0; later
            // calls return 0 without checking.
            hasInitPlugin = true;
        }

        return 0;
    }

    public String getDeviceId(Context ctx) {
        return TCAgent.getDeviceId(ctx);
    }

    /**
     * 获取 TD 设备信息
     */
    public String getTDDeviceInfo(Context context) {
        return DeviceManager.getDeviceInfo(context);
    }

    /**
     * 结束iLoan
     */
    public void exitIloan() {
        PALog.d(TAG, "....exitIloan()");
        ActivityHolder.getInstance().finishAllActivity();
    }

    public void clear() {
        PALog.d(TAG, "....clear()方法被调用！");
        //在该方法中释放内存
        DeviceManager.finishDeviceInfo();

        if (client != null) {
            client.uninit();
        }
        activity = null;
        // client and applicationContext are kept, and hasInitPlugin stays true. The next
        // initialize therefore redoes the third-party setup and then takes the direct-launch
        // branch.
        hasInit = false;// 清除标志位
    }

    public CollectClient getClient() {
        return client;
    }
}
