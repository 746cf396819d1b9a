/*
 * Runs one-off startup work selected by an integer code: runInitTask switches on an INIT_*
 * constant and either starts a library or SDK, or sends a background request whose result lands in
 * the AppStateViewModel singleton. Some codes chain. INIT_LITEPAL initializes the database and,
 * outside debug mode, then runs INIT_USER_CAR, INIT_VIP_INFO and INIT_SWITCH_LIST in that order.
 * uploadLocalLoveCar queries LitePal, so INIT_LITEPAL must have run first; it then re-enters
 * runInitTask with INIT_USER_CAR once the upload answers. Private helpers build the image cache
 * config and the crash-report, OCR, SE pay and car-list callbacks, and BlockCanaryConfig holds
 * fixed stall-detection settings.
 */
package app.startup;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.callback2.ApiCallback;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.facebook.stetho.Stetho;
import com.calvator.car.CNApplication;
import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.business.car.javabean.req.CarAddReq;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.car.javabean.res.LoveCarRes;
import com.calvator.car.business.common.entity.res.SwitAllListResData;
import com.calvator.car.business.user.login.req.GetIsVIPReq;
import com.calvator.car.business.user.login.res.IsVIPRRes;
import com.calvator.car.db.LoveCarInfo;
import com.calvator.car.util.logger.LogLevel;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.util.UrlConfig;
import app.util.SignatureUtils;
import app.util.CityXmlTask;
import app.util.PrefsUtil;
import app.util.AppUtils;
import app.util.LogUtils;

import org.litepal.LitePal;

import com.facebook.cache.disk.DiskCacheConfig;

import app.network.ApiRequest;
import app.network.RetrofitManager;

import carmodel.CarViewModels;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import app.config.AppStateViewModel;
import app.download.DownloadHelper;
import app.logger.LogConfig;

/**
 * Application初始化管理
 */
public class AppInitializer {
    /**
     * Bundle key that INIT_DOWNLOAD reads the package URL from; a caller must put the URL under
     * exactly this key in the extras passed to runInitTask.
     */
    public static final String DOWNLOAD_URL = "DOWNLOAD_URL";
    /**
     * The codes are only compared by value in runInitTask's switch, so each must stay distinct; a
     * code with no case falls to default and does nothing.
     */
    public static final int INIT_CRASH_REPORT = 0x1;// 崩溃上报模块
    public static final int INIT_STETHO = 0x2;// Chrome 调试 UI 和 Console
    public static final int INIT_IMAGE_LOADER = 0x3;// 图片加载模块
    public static final int INIT_MAP_SDK = 0x4;// 百度地图初始化
    public static final int INIT_UMENG = 0x5;// 友盟统计初始化
    public static final int INIT_WECHAT = 0x6;// 微信初始化注册
    public static final int INIT_JPUSH = 0x7;// 极光推送 sdk 初始化
    public static final int INIT_ACCESS_TOKEN = 0x8;
    public static final int INIT_LOGGER = 0x9;// 日志打印模块
    public static final int INIT_UNUSED_10 = 0xA;
    public static final int INIT_DOWNLOAD = 0xB;// 下载管理框架
    public static final int INIT_LITEPAL = 0xC;// 数据库框架 LitePal
    public static final int INIT_USER_CAR = 0xD;// 获取默认车辆
    public static final int INIT_SE_PAY = 0xE;// 银联SE支付
    public static final int INIT_VIP_INFO = 0xF;// 初始化VIP信息
    public static final int INIT_X5_WEBVIEW = 0x10;// 腾讯X5webview
    public static final int INIT_SWITCH_LIST = 0x11;// 获取开关列表

    /**
     * 上传本地车型信息
     */
    public static void uploadLocalLoveCar() {
        // Only the first stored car is sent. Every stored row is deleted once the server has
        // taken it.
        final List<LoveCarInfo> list = LitePal.findAll(LoveCarInfo.class);
        // A null or empty table sends nothing, and INIT_USER_CAR is not rerun from here.
        if (list != null && list.size() > 0) {
            final LoveCarData loveCarInfo = list.get(0).toLoveCarInfoByLoveCarInfo();
            // If the stored row cannot be converted, the method returns before any request, so the
            // local rows stay and no refresh follows.
            if (loveCarInfo == null) return;
            final CarAddReq req = new CarAddReq();
            req.setBrandCode(loveCarInfo.getBrandCode());
            req.setModelCode(loveCarInfo.getModelCode());
            req.setCarYear(loveCarInfo.getCarYear());
            req.setIsDefault("0");
            req.setDisplacement(loveCarInfo.getDisplacement());
            req.setBrandDesc(loveCarInfo.getBrandDesc());
            CarViewModels.EmptyRequest vm = new CarViewModels.EmptyRequest();
            // The observer fires on any result, success or not, and reruns INIT_USER_CAR to
            // republish the default car. A failure comes as null and keeps the stored cars.
            vm.getResult().observeForever(res -> {
                if (res != null) LitePal.deleteAll(LoveCarInfo.class);
                runInitTask(CNApplication.getInstance(), AppInitializer.INIT_USER_CAR, null);
            });
            // The observer is attached before this call fires the request. With tracking and retry
            // off, a failed post yields a single result and no second attempt.
            vm.setTrackRequest(false).setRetryOnFailure(false).requestPostWithClass("/v6_1/personcar/addNotPlateNumber", req, LoveCarData.class);
        }
    }

    /**
     * 初始化SDK
     */
    public static void runInitTask(Application app, int initWhat, Bundle extras) {
        // There is no guard against repeats, so calling the same code twice repeats its SDK init
        // or request; extras is read only by INIT_DOWNLOAD, and the other cases ignore it.
        switch (initWhat) {
            case INIT_CRASH_REPORT:
                initCrashReport(app);
                break;
            case INIT_STETHO:
                // Stetho's Chrome inspection is started only in debug builds.
                if (UrlConfig.isDebugMode()) {
                    Stetho.initializeWithDefaults(app);
                }
                break;
            case INIT_IMAGE_LOADER:
                // The pipeline config built here binds Fresco's disk cache and network fetching,
                // so Fresco must not be initialized elsewhere first.
                Fresco.initialize(app, buildImageLoader(app));
                break;
            case INIT_MAP_SDK:
                // The OCR token request is asynchronous and does not hold up the map SDK init that
                // follows.
                initOcr(app);//百度OCR识别
                SDKInitializer.initialize(app);
                // Map coordinates are then taken as BD09 latitude/longitude, so positions from
                // other coordinate systems must be converted before use.
                SDKInitializer.setCoordType(CoordType.BD09LL);//使用百度坐标
                break;
            case INIT_UMENG:
                UMConfigure.setLogEnabled(UrlConfig.isDebugMode());
                UMConfigure.setEncryptEnabled(true);
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                // Only the app key differs between debug and release; both read the channel from
                // the manifest meta-data "UMENG_CHANNEL".
                if (UrlConfig.isDebugMode()) {
                    UMConfigure.init(app, "YOUR_UMENG_DEBUG_APPKEY", AppUtils.getMetaData(CNApplication.getInstance(), "UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, null);
                } else {
                    UMConfigure.init(app, "YOUR_UMENG_RELEASE_APPKEY", AppUtils.getMetaData(CNApplication.getInstance(), "UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, null);
                }
                break;
            case INIT_WECHAT:
                // The API object is not kept; registering the app id is the only lasting effect.
                IWXAPI api = WXAPIFactory.createWXAPI(app, "YOUR_WECHAT_APP_ID", false);
                api.registerApp("YOUR_WECHAT_APP_ID");
                break;
            case INIT_JPUSH:
                JPushInterface.setDebugMode(UrlConfig.isDebugMode());
                JPushInterface.init(app);
                // The verification init callback only logs its result code and message; no app
                // state depends on it.
                JVerificationInterface.init(app, (i, s) -> LogUtils.logInfo("-----------极光验证初始化 i = " + i + " s = " + s));
                JVerificationInterface.setDebugMode(UrlConfig.isDebugMode());
                JAnalyticsInterface.init(app);
                JAnalyticsInterface.setDebugMode(UrlConfig.isDebugMode());
                break;
            case INIT_ACCESS_TOKEN:
                // A new CityXmlTask is created and executed on each call with this code.
                new CityXmlTask(app).execute();
                break;
            case INIT_LOGGER:
                // 出包OFF日志
                LogConfig.init("CN")
                        .setMethodCount(5)
                        .setLogLevel(UrlConfig.isDebugMode() ? LogLevel.FULL : LogLevel.NONE);
                break;
            case INIT_DOWNLOAD:
                if (extras != null) {
                    String packageURl = extras.getString(DOWNLOAD_URL);
                    // A missing or empty URL ends quietly, and null extras also skip the download.
                    if (TextUtils.isEmpty(packageURl)) return;
                    new DownloadHelper(app).download(packageURl);
                }
                break;
            case INIT_LITEPAL:
                // 初始化数据库LitePal
                LitePal.initialize(app);
                // In debug builds none of the three follow-up loads run here, so the default car,
                // VIP state and switch list must come from elsewhere.
                if (!UrlConfig.isDebugMode()) {
                    runInitTask(app, INIT_USER_CAR, null);
                    //获取用户VIP数据信息
                    runInitTask(app, INIT_VIP_INFO, null);
                    //获取开关数据
                    runInitTask(app, INIT_SWITCH_LIST, null);
                }
                break;
            case INIT_USER_CAR:
                // The locally stored car is published first, so observers have a value at once;
                // for a logged-in user, a successful refreshDefaultCar later replaces it with the
                // server's choice.
                AppStateViewModel.getInstance().setLoveCarData(LoveCarInfo.getLoveCarInfo());
                if (AppUtils.isLoggedIn()) {
                    refreshDefaultCar(app);
                }
                break;
            //银联SE支付
            case INIT_SE_PAY:
                // The SE pay answer arrives asynchronously through the callback in
                // checkHuaweiPaySupport and sets the VIP flag there.
                checkHuaweiPaySupport(app);
                break;
            case INIT_VIP_INFO:
                //获取VIP信息
                AppStateViewModel.getInstance().getVipState()
                        .setTrackRequest(false)
                        .setRetryOnFailure(false)
                        .requestPostWithClass("/v6_4/vip/userInfo", new GetIsVIPReq(), IsVIPRRes.class);
                break;
            case INIT_X5_WEBVIEW:
                // Only the view-init callback reports anything: it logs whether the X5 core was
                // loaded. Core-init completion is ignored.
                QbSdk.initX5Environment(app, new QbSdk.PreInitCallback() {
                    @Override
                    public void onCoreInitFinished() {
                    }
                    @Override
                    public void onViewInitFinished(boolean isX5) {
                        LogUtils.logInfo("----------加载x5内核是否成功----" + isX5);
                    }
                });
                break;
            case INIT_SWITCH_LIST:
                //获取开关数据
                AppStateViewModel.getInstance().getRepository()
                        .setTrackRequest(false)
                        .setShowLoading(false)
                        .requestWithHeader("v6_1/switch/allList", new BaseHttpReq(), SwitAllListResData[].class);
                break;
            default:
                break;
        }
    }

    //百度OCR初始化
    private static void initOcr(Application application) {
        // The token is fetched with an API key and secret; a failure is only printed and logged,
        // with no retry.
        OCR.getInstance(application).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                accessToken.getAccessToken();
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                LogUtils.logInfo("----------AK，SK方式获取token失败" + error.getMessage());
            }
        }, application.getApplicationContext(),
                "YOUR_BAIDU_OCR_API_KEY", "YOUR_BAIDU_OCR_SECRET_KEY");
    }

    /**
     * 腾讯Bugly 崩溃上报
     */
    private static void initCrashReport(Application app) {
        // The process name is compared with the package name below to decide where reports are
        // uploaded.
        String packageName = app.getPackageName();
        // 获取当前进程名
        String processName = SignatureUtils.getProcessName(app, android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(app);
        // 崩溃时附带X5内核信息
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("x5crashInfo", WebView.getCrashExtraMessage(app));
                return map;
            }
            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    // getBytes with a charset name declares UnsupportedEncodingException, so this
                    // returns null instead of throwing inside the crash handler.
                    return null;
                }
            }
        });
        // Uploads happen from the main process, whose name equals the package name, or when the
        // name cannot be read; a process named "com.x:push" under package "com.x" gets false.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(app, "YOUR_BUGLY_APP_ID", false, strategy);
        // The channel reported with crashes is the one the analytics config resolves.
        CrashReport.setAppChannel(app, AnalyticsConfig.getChannel(app));
        CrashReport.setAppPackage(app, "com.calvator.car");
        CrashReport.setAppVersion(app, "6.6.9");
        // 以手机号作为用户ID
        String phoneNo = PrefsUtil.getString("phoneNo");
        // A null or empty stored number leaves the crash user ID unset.
        if (!TextUtils.isEmpty(phoneNo)) {
            CrashReport.setUserId(phoneNo);
        }
    }

    private static ImagePipelineConfig buildImageLoader(Application app) {
        // Images are cached on disk under the external cache directory in "CNImageCache". The cap
        // is 100 MiB (104,857,600 bytes) normally, shrinking to 10 MiB when disk space is low and
        // 5 MiB when it is very low.
        DiskCacheConfig imageCacheParams = DiskCacheConfig.newBuilder(app)
                .setBaseDirectoryPath(app.getExternalCacheDir())                  // 缓存到外部存储
                .setBaseDirectoryName("CNImageCache")   // 缓存目录名称
                .setMaxCacheSize(100 * 1024 * 1024)
                .setMaxCacheSizeOnLowDiskSpace(10 * 1024 * 1024)
                .setMaxCacheSizeOnVeryLowDiskSpace(5 * 1024 * 1024)
                .setVersion(1)
                .build();
        // Downsampling is on, so large images are decoded near view size; buffer memory chunks and
        // the Java transcoder are chosen explicitly.
        return OkHttpImagePipelineConfigFactory.newBuilder(app, RetrofitManager.getRetrofit()).setMainDiskCacheConfig(imageCacheParams).setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build();
    }

    /**
     * 检测华为pay 支持状态
     *
     * @param application 应用上下文
     */
    private static void checkHuaweiPaySupport(Application application) {
        // The result is asynchronous. An seType of "04" sets the VIP flag true, and any other
        // seType or an error sets it false.
        UPPayAssistEx.getSEPayInfo(application, new UPQuerySEPayInfoCallback() {
            @Override
            public void onResult(String s, String s2, int i, Bundle bundle) {
                if ("04".equals(s2)) {
                    LogUtils.logInfo("--------------------支持华为Pay SEName = " + s + " seType = " + s2 + "---cardNumbers = " + i);
                    AppStateViewModel.getInstance().setVip(true);
                } else {
                    LogUtils.logInfo("--------------------不支持华为Pay SEName = " + s + "  seType = " + s2 + "---cardNumbers = " + i);
                    AppStateViewModel.getInstance().setVip(false);
                }
            }

            @Override
            public void onError(String s, String s2, String s3, String s4) {
                LogUtils.logInfo("--------------------不支持华为Pay SEName = " + s + "  seType = " + s2 + "---errorDesc = " + s4);
                AppStateViewModel.getInstance().setVip(false);
            }
        });
    }

    /**
     * 刷新默认车辆
     *
     * @param application 应用上下文
     */
    private static void refreshDefaultCar(Application application) {
        // A failed request leaves the locally published car untouched, because onFailure does
        // nothing.
        new ApiRequest<>(new ApiCallback() {
            @Override
            public void onFailure(int responseStatus, String message, int apiService) {

            }

            @Override
            public void onSuccess(String json, int apiService) {
                if (application == null) {
                    return;
                }
                LoveCarData defaultCar;
                // An empty body leaves state unchanged. A non-empty body with no parsable cars
                // publishes null, which clears the current car.
                if (!TextUtils.isEmpty(json)) {
                    final LoveCarRes res = AppUtils.fromJson2(json, LoveCarRes.class);
                    if (res != null && res.getData() != null && res.getData().size() > 0) {
                        defaultCar = LoveCarData.getDefaultCar(res.getData());
                    } else {
                        defaultCar = null;
                    }
                    AppStateViewModel.getInstance().setLoveCarData(defaultCar);
                }
            }
        }, new BaseHttpReq(), "v6_1/personcar/list", application).execute();
    }

    /**
     * BlockCanary 卡顿检测配置
     */
    public static class BlockCanaryConfig extends com.github.moduth.blockcanary.BlockCanaryContext {
        /**
         * provideDumpInterval returns provideBlockThreshold, so both yield 1000.
         */
        @Override
        public int provideDumpInterval() {
            // Changing provideBlockThreshold also changes the dump interval.
            return provideBlockThreshold();
        }

        @Override
        public List<String> provideWhiteList() {
            // A fresh list is built on each call, holding the single package prefix
            // "org.chromium".
            LinkedList<String> whiteList = new LinkedList<String>();
            whiteList.add("org.chromium");
            return whiteList;
        }

        @Override
        public void upload(File file) {
            // Calling upload always throws UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

        @Override
        public void onBlock(final Context context, final com.github.moduth.blockcanary.internal.BlockInfo blockInfo) {
        }

        @Override
        public List<String> concernPackages() {
            // No packages of concern are named here; only the library's default handling applies.
            return null;
        }

        @Override
        public boolean displayNotification() {
            return true;
        }

        @Override
        public boolean stopWhenDebugging() {
            return true;
        }

        @Override
        public boolean deleteFilesInWhiteList() {
            return false;
        }

        // 阻塞监测时长阈值：1000毫秒
        @Override
        public int provideBlockThreshold() {
            return 1000;
        }

        @Override
        public int provideMonitorDuration() {
            // The monitor duration is returned as -1.
            return -1;
        }

        @Override
        public String provideNetworkType() {
            return "unknown";
        }

        @Override
        public String providePath() {
            // Relative directory name handed to BlockCanary for its block logs.
            return "/blockcanary/";
        }

        @Override
        public String provideQualifier() {
            return "unknown";
        }

        @Override
        public String provideUid() {
            return "uid";
        }

        @Override
        public boolean zip(File[] files, File file) {
            // Returns false without writing the target file.
            return false;
        }
    }
}
