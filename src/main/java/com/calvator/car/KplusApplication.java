package com.calvator.car;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.alibaba.mobileim.IWxCallback;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.calvator.car.comm.TaskInfo;
import com.calvator.car.db.DbCache;
import com.calvator.car.model.Advert;
import com.calvator.car.model.AgainstRecord;
import com.calvator.car.model.CityVehicle;
import com.calvator.car.model.ProviderInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.calvator.car.wxapi.WXPayListener;

import app.util.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The old generation's Application members. The manifest keeps one Application,
 * {@link CNApplication}, which extends this class, so old screens' {@code (KplusApplication)
 * getApplication()} is the same object. The old account and city state lives in the
 * {@value #PREFS} preferences: client id, user id, partner id, city, contact phone.
 */
public class KplusApplication extends Application {

    public static final String PREFS = "kplus";
    /** The app's add-a-car screen, which the old screens' missing add-vehicle screen is joined to. */
    public static final String ADD_VEHICLE_SCREEN = "com.calvator.car.business.car.AddCarActivity";
    /** The app's web screen (extra "URL"), which the old screens' missing web screen is joined to. */
    public static final String WEB_SCREEN = "com.calvator.car.business.common.WebViewActivity";
    /** The app's sign-in screen, which the old screens' missing phone sign-up screen is joined to. */
    public static final String LOGIN_SCREEN = "com.calvator.car.business.user.login.LogInActivity";
    /** Broadcast (local) once the chat login succeeded. */
    public static final String ACTION_LOGIN_ALI = "android.kplus.car.action.login.ali";
    private static final String OPENIM_APP_KEY = "YOUR_OPENIM_APP_KEY";

    /** Client of the {@code *.htm} backend requests. */
    public KplusClient client;
    /** Local cache of the old screens (key/value, vehicles, providers, ...). */
    public DbCache dbCache;
    /** The chat kit (OpenIM) of the client's chat account. */
    public YWIMKit mYWIMKIT;
    /** Image loader of the old screens' lists (Universal Image Loader). */
    public ImageLoader imageLoader;

    private Location location;
    private String address;
    /** The app's location source (Baidu), whose fixes getLocation and getAddress hold. */
    private LocationClient locator;
    private final Map<String, ProviderInfo> openImUsers = new HashMap<>();
    private String openImUserId;
    private String openImPassWord;
    private WXPayListener wxPayListener;
    private List<Advert> myCarListAdvert;
    private ArrayList<Advert> mGuanjiaReleaseHeadAdvert;
    private ArrayList<Advert> mHomepageTopAdvert;
    private ArrayList<Advert> homepageMiddleAadvert;
    private List<AgainstRecord> againstRecordList;
    private final Map<String, CityVehicle> cities = new HashMap<>();
    private final Map<Long, TaskInfo> tasks = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        client = new KplusClient();
        dbCache = new DbCache(this);
        mYWIMKIT = YWAPI.getIMKitInstance(null, OPENIM_APP_KEY);
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }
        locator = new LocationClient(this);
        locator.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation fix) {
                locator.stop();
                if (fix != null && (fix.getLocType() == BDLocation.TypeGpsLocation
                        || fix.getLocType() == BDLocation.TypeNetWorkLocation)) {
                    Location here = new Location("baidu");
                    here.setLatitude(fix.getLatitude());
                    here.setLongitude(fix.getLongitude());
                    setLocation(here, fix.getAddrStr());
                }
            }
        });
        locate();
    }

    /** Asks the location source for a fix; when one comes, it is the held position (getLocation). */
    public void locate() {
        locator.start();
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The client id sent as "uid" with the old requests. The old client registration is not part of
     * this build: the id is the signed-in user's (getUserId_), 0 when nobody is signed in.
     */
    public long getId() {
        return getUserId_();
    }

    /**
     * The signed-in user's numeric id: the number in the user code of the app's sign-in
     * (PrefsUtil "userCode", e.g. "U0001" is 1); 0 when nobody is signed in.
     */
    public long getUserId_() {
        if (!"1".equals(PrefsUtil.getString("loginState"))) {
            return 0L;
        }
        String digits = PrefsUtil.getString("userCode").replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0L : Long.parseLong(digits);
    }

    /** The partner (channel) id sent with order requests. */
    public long getpId() {
        return prefs().getLong("pId", 0L);
    }

    public String getCityId() {
        return prefs().getString("cityId", null);
    }

    public void setCityId(String cityId) {
        prefs().edit().putString("cityId", cityId).apply();
    }

    public String getCityName() {
        return prefs().getString("cityName", null);
    }

    public void setCityName(String cityName) {
        prefs().edit().putString("cityName", cityName).apply();
    }

    public String getProvince() {
        return prefs().getString("province", null);
    }

    public void setProvince(String province) {
        prefs().edit().putString("province", province).apply();
    }

    /** The signed-in user's phone (PrefsUtil "phoneNo"), null when unknown. */
    public String getContactphone() {
        String phone = PrefsUtil.getString("phoneNo");
        return phone.isEmpty() ? null : phone;
    }

    /** The last known position, null until a fix has been set. */
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location, String address) {
        this.location = location;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Whether a user is signed in (the app's sign-in, PrefsUtil "loginState"). When not, and {@code toLogin} is set, shows {@code msg} and
     * opens the sign-in screen.
     */
    public boolean isUserLogin(boolean toLogin, String msg) {
        if ("1".equals(PrefsUtil.getString("loginState"))) {
            return true;
        }
        if (toLogin) {
            if (msg != null && msg.length() > 0) {
                android.widget.Toast.makeText(this, msg, android.widget.Toast.LENGTH_SHORT).show();
            }
            android.content.Intent intent = new android.content.Intent()
                    .setClassName(this, LOGIN_SCREEN);
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        return false;
    }

    /** Providers met in chats, by their open user id. */
    public Map<String, ProviderInfo> getOpenImUsers() {
        return openImUsers;
    }

    public String getOpenImUserId() {
        return openImUserId;
    }

    public void setOpenImUserId(String openImUserId) {
        this.openImUserId = openImUserId;
    }

    public String getOpenImPassWord() {
        return openImPassWord;
    }

    public void setOpenImPassWord(String openImPassWord) {
        this.openImPassWord = openImPassWord;
    }

    /** The screen that WeChat payment results go to, or null. */
    public WXPayListener getWxPayListener() {
        return wxPayListener;
    }

    public void setWxPayListener(WXPayListener wxPayListener) {
        this.wxPayListener = wxPayListener;
    }

    public List<Advert> getMyCarListAdvert() {
        return myCarListAdvert;
    }

    public void setMyCarListAdvert(List<Advert> adverts) {
        this.myCarListAdvert = adverts;
    }

    public ArrayList<Advert> getmGuanjiaReleaseHeadAdvert() {
        return mGuanjiaReleaseHeadAdvert;
    }

    public void setmGuanjiaReleaseHeadAdvert(ArrayList<Advert> adverts) {
        this.mGuanjiaReleaseHeadAdvert = adverts;
    }

    public ArrayList<Advert> getmHomepageTopAdvert() {
        return mHomepageTopAdvert;
    }

    public void setmHomepageTopAdvert(ArrayList<Advert> adverts) {
        this.mHomepageTopAdvert = adverts;
    }

    public ArrayList<Advert> getHomepageMiddleAadvert() {
        return homepageMiddleAadvert;
    }

    public void setHomepageMiddleAadvert(ArrayList<Advert> adverts) {
        this.homepageMiddleAadvert = adverts;
    }

    /** The violation records chosen for the next old violation order (SubmitOrderActivity). */
    public List<AgainstRecord> getAgainstRecordList() {
        return againstRecordList;
    }

    public void setAgainstRecordList(List<AgainstRecord> againstRecordList) {
        this.againstRecordList = againstRecordList;
    }

    /** Keeps the latest state of the given cities (whether violation queries work there). */
    public void updateCities(List<CityVehicle> list) {
        if (list == null) {
            return;
        }
        for (CityVehicle cv : list) {
            cities.put(cv.getCityId(), cv);
        }
    }

    public CityVehicle getCity(String cityId) {
        return cities.get(cityId);
    }

    /** Queues (or replaces) the violation query of a vehicle. */
    public synchronized void addTasks(String vehicleNum, long updateTime, boolean hasEnterVerifyCode, Long userVehicleId) {
        long id = userVehicleId == null ? 0L : userVehicleId;
        tasks.put(id, new TaskInfo(vehicleNum, updateTime, hasEnterVerifyCode, id));
    }

    public synchronized TaskInfo getTask(long userVehicleId) {
        return tasks.get(userVehicleId);
    }

    /** Takes the oldest queued query off the queue, or null. */
    public synchronized TaskInfo pollTask() {
        if (tasks.isEmpty()) {
            return null;
        }
        Long first = tasks.keySet().iterator().next();
        return tasks.remove(first);
    }

    /** Makes the chat kit of the client's chat account (getOpenImUserId) before a login. */
    public void initTaobao() {
        if (mYWIMKIT == null || openImUserId == null || !openImUserId.equals(mYWIMKIT.getUserId())) {
            mYWIMKIT = YWAPI.getIMKitInstance(openImUserId, OPENIM_APP_KEY);
        }
    }

    /** Logs the chat account in; on success ACTION_LOGIN_ALI is broadcast. */
    public void loginTaobao(String userId, String password) {
        mYWIMKIT.getIMCore().login(userId, password, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(KplusApplication.this)
                        .sendBroadcast(new android.content.Intent(ACTION_LOGIN_ALI));
            }

            @Override
            public void onError(int code, String info) {
                android.util.Log.d("KplusApplication", "chat login failed: " + code + " " + info);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /** The chat screen shows providers (getOpenImUsers, else the cache) by their name and image. */
    public void setContactProfileCallback() {
        mYWIMKIT.setContactProfileCallback(new IYWContactProfileCallback() {
            @Override
            public IYWContact onFetchContactInfo(final String userId) {
                ProviderInfo p = openImUsers.get(userId);
                if (p == null) {
                    p = dbCache.getProviderInfo(userId);
                }
                if (p == null) {
                    return null;
                }
                final ProviderInfo provider = p;
                return new IYWContact() {
                    @Override
                    public String getUserId() {
                        return userId;
                    }

                    @Override
                    public String getShowName() {
                        return provider.getName();
                    }

                    @Override
                    public String getAvatarPath() {
                        return provider.getImage();
                    }
                };
            }
        });
    }
}
