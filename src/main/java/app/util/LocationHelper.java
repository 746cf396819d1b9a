/*
 * Gets a Baidu location fix for an activity and, in city-listener mode, caches it in PrefsUtil and
 * may ask the user to switch city. The caller constructs it, optionally sets the dialog key and
 * the GPS-dialog flag, then calls requestLocation or locate; locate stops the client, may prompt
 * the user to turn on location services, and starts the client on TaskExecutor. Each fix goes to
 * BaiduLocationListener, which stops the client and then reports. onResume restarts locating after
 * the user comes back from system settings, and release unregisters the listener and stops the
 * client.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.ui.dialog.ChangeCityDialog;
import com.calvator.car.util.DialogPriorityManage;

import app.callback2.CityLocationListener;

import kotlin.Unit;

import java.util.List;

/**
 * Wraps a Baidu LocationClient for one activity. Built with a LocationCallback, each fix goes
 * straight to that callback and nothing is cached. Built with a CityLocationListener, the fix is
 * kept in fields, compared with the cached city and written to PrefsUtil.
 */
public class LocationHelper {

    /**
     * One instance, registered by both constructors and removed in release; unregistering needs
     * this same reference.
     */
    private BaiduLocationListener locationListener = new BaiduLocationListener();
    /**
     * Zero latitude or longitude is treated as no fix: onReceiveLocation rejects zero and
     * updateLocationCache requires both values to be positive.
     */
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String addrStr;
    /**
     * Only set when a fix has a non-empty POI list, so an earlier name survives a later fix
     * without POIs.
     */
    private String poiValue;
    public LocationClient locationClient;
    /**
     * True until the first change-city dialog is shown; after that, later city changes only report
     * failure.
     */
    private boolean showChangeCityDialog = true;
    private CityLocationListener cityCallback;
    /**
     * Key passed to DialogPriorityManage with id 777 for the city dialog and 888 for the
     * location-service dialog; subscribe and dismiss must use the same key.
     */
    private String dialogKey = "else_channel";
    private BaseActivity activity;
    /**
     * Set when the user opens location settings from the dialog, and read and cleared by onResume.
     */
    private boolean gpsSettingPending = false;
    /**
     * When true, dialogs are queued through DialogPriorityManage instead of being shown at once.
     */
    private boolean gpsDialogEnabled = false;
    /**
     * When set, it takes precedence: each fix goes straight to it and the caching and city-dialog
     * flow is skipped.
     */
    private LocationCallback callback;

    public interface LocationCallback {
        void onLocationResult(BDLocation location);
    }

    /**
     * 定位回调监听
     */
    public class BaiduLocationListener extends BDAbstractLocationListener {

        /**
         * Called by the Baidu client for each fix. Both branches stop the client, so one locate
         * call yields one report.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (callback != null) {
                // A fix without an address string is reported as null, so the direct callback
                // never gets a location without an address.
                if (location != null && !TextUtils.isEmpty(location.getAddrStr())) {
                    callback.onLocationResult(location);
                } else {
                    callback.onLocationResult(null);
                }
                stopLocating();
                return;
            }

            // A null location leaves the previous field values in place, and the checks below then
            // judge those values.
            if (location != null) {
                latitude = (location.getLatitude());
                longitude = (location.getLongitude());
                province = (location.getProvince());
                city = (location.getCity());
                cityCode = (location.getCityCode());
                district = (location.getDistrict());
                addrStr = (location.getAddrStr());
                List<Poi> pois = location.getPoiList();
                if (pois != null && pois.size() > 0) {
                    poiValue = pois.get(0).getName();
                }
            }

            LogUtils.logVerbose("---location---poiValue=" + poiValue);

            // Stopping before dialogs and cache writes keeps the 1000 ms scan from delivering more
            // fixes while the city flow runs.
            stopLocating();

            // Success needs a city, an address and non-zero coordinates; a fix at latitude 0 takes
            // the failure branch even if it has a city.
            if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(addrStr) && latitude != 0 && longitude != 0) {
                // When the city changed, the dialog handlers report the result later, so nothing
                // is cached or reported here.
                if (handleCityChange()) {
                    return;
                }
                updateLocationCache(true);
                if (cityCallback != null) {
                    cityCallback.locationSuccess(true);
                }
            } else {
                // A failed fix keeps any earlier cache and only writes defaults when the cache is
                // empty.
                updateLocationCache(false);
                if (cityCallback != null) {
                    cityCallback.locationSuccess(false);
                }
            }
        }

        /**
         * Returns true only when a city is already cached and differs from the new one; with an
         * empty cache the first fix is accepted through the normal path. Cached "A" with a fix in
         * "B" returns true.
         */
        private boolean handleCityChange() {
            if (!TextUtils.isEmpty(PrefsUtil.getString("city")) && !TextUtils.equals(PrefsUtil.getString("city"), city)) {

                // Coordinates and address are saved before the user answers, but the city is
                // written only on confirm, through updateLocationCache(true).
                if (latitude > 0 && longitude > 0) {
                    PrefsUtil.put("lat", String.valueOf(latitude));
                    PrefsUtil.put("log", String.valueOf(longitude));
                }
                if (!TextUtils.isEmpty(addrStr)) {
                    PrefsUtil.put("addrStr", String.valueOf(addrStr));
                }

                if (gpsDialogEnabled) {
                    DialogPriorityManage.Companion.getSingleton().subscribe(dialogKey, 777, () -> showCityDialogTask());
                } else {
                    showChangeCityDialog();
                }
                return true;
            }
            return false;
        }

        /**
         * Adapts showChangeCityDialog to the Kotlin function type that subscribe expects.
         */
        private Unit showCityDialogTask() {
            showChangeCityDialog();
            return null;
        }

        private void showChangeCityDialog() {
            // Shown at most once per helper; later calls report failure without a dialog.
            if (showChangeCityDialog) {
                final ChangeCityDialog changeCityDialog = new ChangeCityDialog(activity);
                changeCityDialog.setCancelClickListener(() -> onCityDialogCancel());
                changeCityDialog.setConfirmClickListener(() -> onCityDialogConfirm());
                changeCityDialog.showHitDialog("是否切换到" + city);
                showChangeCityDialog = false;
            } else {
                if (cityCallback != null) {
                    cityCallback.locationSuccess(false);
                }
            }
        }

        /**
         * Cancel keeps the cached city but leaves the coordinates and address already saved by
         * handleCityChange, then reports failure.
         */
        private void onCityDialogCancel() {
            DialogPriorityManage.Companion.getSingleton().dismiss(dialogKey, 777);
            if (cityCallback != null) {
                cityCallback.locationSuccess(false);
            }
        }

        /**
         * Confirm writes the whole fix, including the new city, before reporting success and
         * releasing queue entry 777.
         */
        private void onCityDialogConfirm() {
            updateLocationCache(true);
            if (cityCallback != null) {
                cityCallback.locationSuccess(true);
            }
            DialogPriorityManage.Companion.getSingleton().dismiss(dialogKey, 777);
        }
    }

    /**
     * Adapts showLocationServiceDialog to the Kotlin function type that subscribe expects.
     */
    private Unit showLocationDialogTask() {
        showLocationServiceDialog();
        return null;
    }

    private void startLocating() {
        locationClient.start();
    }

    /**
     * Each of the three handlers dismisses entry 888, so a queued dialog is released however it
     * closes.
     */
    private void showLocationServiceDialog() {
        DialogUtil.showConfirmDialog(
                activity,
                "定位服务未开启",
                "请在设置中开启位置信息，路安助手需要知道您的位置才能提供更好的服务",
                "去开启",
                (dialog, which) -> onGoToSettings(dialog, which),
                "暂不开启",
                (dialog, which) -> onSkipLocation(dialog, which),
                dialog -> onDismissDialog(dialog)
        );
    }

    /**
     * Marks the trip to settings so that onResume can relocate when the activity comes back.
     */
    private void onGoToSettings(DialogInterface dialog, int which) {
        gpsSettingPending = true;
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
        DialogPriorityManage.Companion.getSingleton().dismiss(dialogKey, 888);
    }

    /**
     * Only reports failure; locate has already started the client whatever the user picks here.
     */
    private void onSkipLocation(DialogInterface dialog, int which) {
        if (cityCallback != null) {
            cityCallback.locationSuccess(false);
        }
        DialogPriorityManage.Companion.getSingleton().dismiss(dialogKey, 888);
    }

    private void onDismissDialog(DialogInterface dialog) {
        DialogPriorityManage.Companion.getSingleton().dismiss(dialogKey, 888);
    }

    /**
     * Runs last in both constructors, after the client exists. The 1000 ms scan span would give
     * repeated fixes, but the listener stops the client after the first one. With the bd09ll
     * coordinate type, the cached lat and log values are in Baidu's BD-09 system.
     */
    private void configureClientOptions() {
        LocationClientOption option = new LocationClientOption();
        // 定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 坐标系类型
        option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔，单位ms
        option.setScanSpan(1000);
        // 需要地址信息
        option.setIsNeedAddress(true);
        // 使用 gps
        option.setOpenGps(true);
        // GPS有效时输出GPS结果
        option.setLocationNotify(true);
        // 设置stop时是否忽略结束定位进程
        option.setIgnoreKillProcess(false);
        // 设置是否忽略缓存异常
        option.SetIgnoreCacheException(false);
        // wifi位置缓存超时时间，单位：ms
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        // 不允许模拟GPS结果
        option.setEnableSimulateGps(false);
        // 需要POI列表
        option.setIsNeedLocationPoiList(true);
        // 应用定位参数
        locationClient.setLocOption(option);
    }

    /**
     * 创建带前台定位通知的定位辅助
     */
    public LocationHelper(BaseActivity act, CityLocationListener callback) {
        // City-listener mode: the client runs with a foreground notification and fixes go through
        // the caching and dialog flow.
        this.cityCallback = callback;
        locationClient = new LocationClient(CNApplication.getInstance());
        this.activity = act;
        locationClient.registerLocationListener(locationListener);

        Intent intent = new Intent(CNApplication.getInstance(), HomePageActivity.class);
        String channelId = "myservice";
        String channelName = "mybackgroundservice";
        // Notification channels only exist on Android O and later; below that, the builder's
        // channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel(channelId,  channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) CNApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(chan);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(CNApplication.getInstance(), channelId);
        // FLAG_IMMUTABLE only exists from API 23, so older versions pass 0.
        Notification notification = builder.setContentIntent(PendingIntent.getActivity(act, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0))
                .setContentTitle("正在进行定位")
                .setSmallIcon(R.mipmap.cn_icon)
                .setContentText("定位通知")
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis()).build();
        notification.defaults = Notification.DEFAULT_SOUND;

        // Keeps locating in the foreground with notification id 1001 until release calls
        // disableLocInForeground.
        locationClient.enableLocInForeground(1001, notification);

        configureClientOptions();
    }

    /**
     * Direct-callback mode: no notification, and each fix goes to the listener without being
     * cached.
     */
    public LocationHelper(LocationCallback listener, BaseActivity act) {
        this.callback = listener;
        this.locationClient = new LocationClient(act.getApplicationContext());
        this.activity = act;
        locationClient.registerLocationListener(locationListener);
        configureClientOptions();
    }

    /**
     * 停止定位并释放
     */
    public void release() {
        // Unregisters before stopping, so a fix that arrives during shutdown does not reach the
        // listener.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            // 移除通知
            locationClient.disableLocInForeground(true);
        }
        stopLocating();
    }

    /**
     * Relocates only when GPS is now on, and passes false so that the location-service dialog is
     * not shown again.
     */
    public void onResume() {
        if (gpsSettingPending) {
            gpsSettingPending = false;
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locate(false);
            }
        }
    }

    /**
     * A success write needs both coordinates positive and a city; otherwise the else branch runs
     * even when success is true. Longitude goes under the "log" key, and the city is stored under
     * both "city" and "locationCity".
     */
    public void updateLocationCache(boolean success) {
        if (success && latitude > 0 && longitude > 0 && !TextUtils.isEmpty(city)) {
            PrefsUtil.put("lat", String.valueOf(latitude));
            PrefsUtil.put("log", String.valueOf(longitude));
            PrefsUtil.put("province", province);
            PrefsUtil.put("city", String.valueOf(city));
            PrefsUtil.put("locationCity", String.valueOf(city));
            PrefsUtil.put("district", district);
            PrefsUtil.put("addrStr", String.valueOf(addrStr));
            PrefsUtil.put("cityCode", String.valueOf(cityCode));
            PrefsUtil.put("poiValue", String.valueOf(poiValue));

        } else {
            // Defaults are written only when no latitude or no city is cached, so an earlier good
            // location survives later failures.
            if (TextUtils.isEmpty(PrefsUtil.getString("lat")) || TextUtils.isEmpty(PrefsUtil.getString("city"))) {
                AppUtils.setDefaultLocation();
                AppUtils.setDefaultProvince();
                AppUtils.setDefaultCity();
                AppUtils.setDefaultDistrict();
                PrefsUtil.remove("addrStr");
                PrefsUtil.remove("cityCode");
            }
        }
    }

    /**
     * Set this before locating, because subscribe and dismiss read the current key when they run.
     */
    public void setDialogKey(String dialogKey) {
        this.dialogKey = dialogKey;
    }

    public void setGpsDialogEnabled(boolean enabled) {
        this.gpsDialogEnabled = enabled;
    }

    public void setCityCallback(CityLocationListener callback) {
        this.cityCallback = callback;
    }

    public void requestLocation() {
        locate(true);
    }

    /**
     * Stops any running client first, so that calling this again restarts locating.
     */
    public void locate(boolean showDialogIfNeeded) {
        stopLocating();

        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The prompt appears only when the caller asks for it and the GPS provider is off;
        // locating starts in either case.
        if (showDialogIfNeeded && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (gpsDialogEnabled) {
                DialogPriorityManage.Companion.getSingleton().subscribe(dialogKey, 888, () -> showLocationDialogTask());
            } else {
                showLocationServiceDialog();
            }
        }
        TaskExecutor.getInstance().executeTask(() -> startLocating());
    }

    public void stopLocating() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Static accessors that take the helper as an argument; each setter returns the value it
     * assigned.
     */
    public static LocationCallback getCallbackHolder(LocationHelper locationHelper) {
        return locationHelper.callback;
    }

    public static double getLatitude(LocationHelper locationHelper) {
        return locationHelper.latitude;
    }

    public static boolean isGpsDialogEnabled(LocationHelper locationHelper) {
        return locationHelper.gpsDialogEnabled;
    }

    public static double setLatitude(LocationHelper locationHelper, double latitude) {
        locationHelper.latitude = latitude;
        return latitude;
    }

    public static String getDialogKey(LocationHelper locationHelper) {
        return locationHelper.dialogKey;
    }

    public static boolean isShowChangeCityDialog(LocationHelper locationHelper) {
        return locationHelper.showChangeCityDialog;
    }

    public static boolean setShowChangeCityDialog(LocationHelper locationHelper, boolean showChangeCityDialog) {
        locationHelper.showChangeCityDialog = showChangeCityDialog;
        return showChangeCityDialog;
    }

    public static BaseActivity getActivity(LocationHelper locationHelper) {
        return locationHelper.activity;
    }

    public static double getLongitude(LocationHelper locationHelper) {
        return locationHelper.longitude;
    }

    public static double setLongitude(LocationHelper locationHelper, double longitude) {
        locationHelper.longitude = longitude;
        return longitude;
    }

    public static String setProvince(LocationHelper locationHelper, String province) {
        locationHelper.province = province;
        return province;
    }

    public static String getCity(LocationHelper locationHelper) {
        return locationHelper.city;
    }

    public static String setCity(LocationHelper locationHelper, String city) {
        locationHelper.city = city;
        return city;
    }

    public static  String setCityCode(LocationHelper locationHelper, String cityCode) {
        locationHelper.cityCode = cityCode;
        return cityCode;
    }

    public static String setDistrict(LocationHelper locationHelper, String district) {
        locationHelper.district = district;
        return district;
    }

    public static String getAddrStr(LocationHelper locationHelper) {
        return locationHelper.addrStr;
    }

    public static String setAddrStr(LocationHelper locationHelper, String addrStr) {
        locationHelper.addrStr = addrStr;
        return addrStr;
    }

    public static String getPoiValue(LocationHelper locationHelper) {
        return locationHelper.poiValue;
    }

    public static String setPoiValue(LocationHelper locationHelper, String poiValue) {
        locationHelper.poiValue = poiValue;
        return poiValue;
    }

    public static CityLocationListener getCityCallback(LocationHelper locationHelper) {
        return locationHelper.cityCallback;
    }

}
