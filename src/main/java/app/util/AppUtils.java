/*
 * Static helpers shared across the app: text and number formatting, JSON conversion through the
 * shared Gson from RetrofitManager, view inflation and capture, toasts, navigation gates and the
 * login session. Login state passes between saveLoginData, which writes the user's keys through
 * PrefsUtil and fills AppStateViewModel, and logout with clearLoginData, which remove them again.
 * isLoggedIn and checkLogin read the "loginState" key written there. Shared mutable state is
 * limited to the static toast, reused by showToast, and the static cachedList filled by addRecord.
 * Both login and logout end by broadcasting the same local "dafultCarRefresh" action that
 * sendRefreshBroadcast sends.
 */
package app.util;

import app.config.AppStateViewModel;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileUtils;
import android.provider.OpenableColumns;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.calvator.car.CNApplication;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.car.SeleteBrandCodeActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.common.util.AppActivityMonitor;
import com.calvator.car.business.user.login.LogInActivity;
import com.calvator.car.business.user.login.res.loginResData;
import com.calvator.car.db.LoveCarInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebStorage;
import com.umeng.analytics.MobclickAgent;

import app.network.RetrofitManager;
import app.startup.AppInitializer;

import display.DensityUtil;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.byteam.superadapter.SuperAdapter;

/**
 * Holds only static members and static state; nothing here creates or needs an instance.
 */
public class AppUtils {
    /**
     * Public manifest meta-data key name, available for lookups such as getMetaData.
     */
    public static final String channelKey = "UMENG_CHANNEL";
    /**
     * The most recent toast; showToast cancels it before showing a new one, so at most one of
     * these toasts is visible at a time.
     */
    private static Toast toast;
    /**
     * Process-wide list that addRecord appends to; duplicates are kept and nothing in this class
     * removes entries.
     */
    public static List<String> cachedList = new ArrayList<>();

    /**
     * Any parse failure, including a malformed string, returns 0, which as a color int is fully
     * transparent black.
     */
    public static int parseColorSafe(String colorStr) {
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Walks from the runtime class up toward Object, checking declared fields (any visibility) at
     * each level. The first match wins, so a subclass field hides a same-named superclass field.
     * Fields on Object itself are never checked, and null means no class in the chain declares the
     * name. The field is not made accessible here.
     */
    public static Field findField(Object instance, String name) {
        Class clazz = instance.getClass();
        Field field = null;

        while (clazz != Object.class) {
            try {
                field = clazz.getDeclaredField(name);
                return field;
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }

        return null;
    }

    /**
     * Left-pads values below 10 with one zero: 7 gives "07", 12 gives "12".
     */
    public static String padTwoDigits(int num) {
        if (num < 10) {
            return "0" + num;
        } else {
            return Integer.toString(num);
        }
    }

    /**
     * With a null root the layout_ attributes on the layout's top element are not applied, so
     * callers set LayoutParams themselves when they matter.
     */
    public static View inflateView(@NonNull Context context, @LayoutRes int layoutResID) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(layoutResID, null);
        return view;
    }

    public static View inflateViewInGroup(@NonNull Context context, @LayoutRes int layoutResID, ViewGroup group, boolean isAttachToRoot) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(layoutResID, group, isAttachToRoot);
        return view;
    }

    /**
     * 格式化时间
     *
     * @param format 格式比如: yyyy-MM-dd HH:mm:ss
     */
    public static String formatDate(Date date, String format) {
        // A new formatter is built on every call with the default locale, so the output of
        // locale-sensitive patterns follows the device setting.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static String getUserCode() {
        // Reads the user code stored by saveLoginData; after clearLoginData the key is gone.
        return PrefsUtil.getString("userCode");
    }

    /**
     * 获取URL中参数的值
     *
     * @param key 参数名
     * @return 参数值
     */
    public static String getQueryParam(String url, String key) {
        // Null or empty input returns "" rather than null.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {

            // Only the text after the first "?" is searched; without a "?" the whole string is
            // treated as the query.
            if (url.contains("?")) {
                url = url.substring(url.indexOf("?") + 1);
            }
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        String[] params = url.split("&");
        for (String param : params) {
            if (param.startsWith(key + "=")) {
                return param.substring(key.length() + 1);
            }
        }
        return "";
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 选择车页面
     */
    public static void startActivityForCar(BaseActivity activity, Intent intent) {
        // -1 is the marker that tells startActivityForCarWithResult to use startActivity instead
        // of startActivityForResult.
        startActivityForCarWithResult(activity, intent, -1);
    }

    /**
     * Precondition: the intent must name an explicit component, since its class name is read when
     * no car is set. In that case the same intent is retargeted to SeleteBrandCodeActivity and
     * requestCode is ignored.
     */
    public static void startActivityForCarWithResult(BaseActivity activity, Intent intent,int requestCode) {
        //没车跳到添加车页面
        if (AppStateViewModel.getInstance().getLoveCarData() == null) {
            intent.putExtra("actType", "addlocalcar");
            // Passes along the originally requested activity's class name under
            // SeleteBrandCodeActivity.CLASSNAME, together with the "addlocalcar" marker set just
            // above.
            intent.putExtra(SeleteBrandCodeActivity.CLASSNAME, intent.getComponent().getClassName());
            ComponentName componentName = new ComponentName(activity, SeleteBrandCodeActivity.class);
            LogUtils.logInfo("------------------去添加车className = " + intent.getComponent().getClassName());
            intent.setComponent(componentName);
            activity.startActivity(intent);
        } else {
            LogUtils.logInfo("------------------走去指定页面");
            //已有车就走去指定页面
            if(requestCode == -1){
                activity.startActivity(intent);
            }else{
                activity.startActivityForResult(intent,requestCode);
            }
        }
    }

    /**
     * The 1-based position used in analytics event ids.
     */
    public static String formatIndex(int position) {
        // Adds one to a zero-based position, so position 0 becomes "1".
        return String.valueOf(position + 1);
    }

    /**
     * A nickname keeps only Chinese characters, letters and digits.
     */
    public static String filterNickname(String text) {
        // Null or empty input is returned unchanged, so null stays null.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // The character class keeps ASCII letters, digits and the range U+4E00 to U+9FA5. Spaces
        // and punctuation are dropped, so "Ab c_12" becomes "Abc12".
        return text.replaceAll("[^a-zA-Z0-9\u4E00-\u9FA5]", "");
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Collects the package names reported by PackageManager and checks membership; a null list
        // from the manager counts as not installed.
        List<PackageInfo> packInfos = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packInfos != null) {
            for (int i = 0; i < packInfos.size(); i++) {
                String packName = packInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }

    public static boolean isActivityFinished(Context context) {
        // The context is unwrapped through getActivity, so a context that leads to no Activity
        // counts as finished. Callers can use true to skip UI work.
        Activity activity = getActivity(context);
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isLoggedIn() {
        // True only when the stored "loginState" is exactly "1", the value saveLoginData writes
        // and clearLoginData removes.
        return TextUtils.equals(PrefsUtil.getString("loginState"), "1");
    }

    public static boolean checkLogin(BaseActivity activity) {
        boolean loggedIn = isLoggedIn();
        // When logged out, the login screen opens only if an activity was given. The return value
        // is the state before that screen is shown.
        if (!loggedIn) {
            if(activity!=null){
                LogInActivity.startAct(activity);

            }
        }
        return loggedIn;
    }

    /**
     * 如果是null则替换成空字符串，否则返回原字符串
     */
    public static String nullToEmpty(String str) {
        // Empty and null both map to "".
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    /**
     * 口令长度需大于6位且小于13位
     */
    public static boolean isLengthValid(String mPass) {
        if (TextUtils.isEmpty(mPass)) {
            return false;
        }
        // Accepts lengths 7 through 12 inclusive: "abcdef" (6) fails and "abcdefg" (7) passes.
        if (mPass.length() > 6 && mPass.length() < 13) {
            return true;
        }
        return false;
    }

    /**
     * Order matters: the analytics profile is signed off before clearLoginData removes the stored
     * data, and the in-memory user, VIP and car state are reset after the stored data.
     */
    public static void logout(Activity activity) {
        MobclickAgent.onProfileSignOff();
        clearLoginData();
        AppStateViewModel.getInstance().getPreferenceStore().setData(null);
        AppStateViewModel.getInstance().getVipState().clearUserVipInfo();
        LoveCarInfo.deleteAllLoveCarInfo();
        AppStateViewModel.getInstance().setLoveCarData(null);

        // A NullPointerException from the push alias removal is swallowed, so the remaining
        // cleanup still runs.
        try {
            JPushInterface.deleteAlias(CNApplication.getInstance(), 1);

        } catch (NullPointerException e) {
        }
        if (activity != null) {
            // Receivers of this local action reload the default car, which was just cleared above.
            LocalBroadcastManager.getInstance(activity)
                    .sendBroadcast(new Intent("dafultCarRefresh"));
        }
        //清除h5缓存
        WebStorage webStorage = WebStorage.getInstance();
        // Stored web data is cleared in both the X5 WebStorage and the platform
        // android.webkit.WebStorage, since each web engine keeps its own.
        webStorage.deleteAllData();
        android.webkit.WebStorage.getInstance().deleteAllData();
        //清除一键登录缓存
        JVerificationInterface.clearPreLoginCache();
    }

    /**
     * 格式化距离
     *
     * @param distance 原始距离的字符串
     * @return 转换后的字符串 m或者km为单位
     */
    public static String formatDistance(String distance) {
        // Empty input returns "". Non-numeric text makes Double.parseDouble throw
        // NumberFormatException.
        if (TextUtils.isEmpty(distance) || distance.equals("")) {
            return "";
        }
        DecimalFormat df = new DecimalFormat("######0.0");
        Double aDouble = Double.parseDouble(distance);
        // Values below 1000 stay in meters: "850" formats as "850.0" and trims to "850m".
        // Otherwise the value is divided by 1000: "1234" becomes 1.234, formats as "1.2" and gives
        // "1.2km".
        if (aDouble < 1000) {
            return AppUtils.trimTrailingZeros(df.format(aDouble)) + "m";
        } else {
            return AppUtils.trimTrailingZeros(df.format(aDouble / 1000)) + "km";
        }
    }

    /**
     * 序列化对象，支持复杂Map键
     */
    public static String toJson2(Object src) {
        // A new Gson is built per call. With complex map key serialization, maps with
        // non-primitive keys are written as arrays of key/value pairs instead of using the keys'
        // toString.
        return new GsonBuilder().enableComplexMapKeySerialization().create().toJson(src);
    }

    /**
     * 根据keyWord标记查询文本
     */
    public static SpannableString highlightText(int color, String text, String keyWord)
    {
        SpannableString spannableString = new SpannableString(text);
        // 找到keyWord对应的所有字符串
        Pattern p = Pattern.compile(Pattern.quote("" + keyWord));
        Matcher m = p.matcher(spannableString);
        // Each non-overlapping match gets its own span: text "abcab" with keyword "ab" colors
        // ranges 0 to 2 and 3 to 5.
        while (m.find())
        { // 开始查找
            int start = m.start(); // 记录起始下标
            int end = m.end(); // 记录结束下标
            // 设置字符串的前景颜色，开始和结束下标，和标记
            spannableString.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static Map<String, Object> objectToMap(Object obj)
            throws IllegalAccessException {
        // Null input gives null, not an empty map.
        if (obj == null) {
            return null;
        }

        Map<String, Object> map = new HashMap<String, Object>();

        // Reads the object's own declared fields, static ones included, with access checks turned
        // off. Names excluded in the condition below are skipped.
        Field[] declaredFields = obj.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            if (!TextUtils.equals("package_name", field.getName())
                    && !TextUtils.equals("serialVersionUID", field.getName())) {
                map.put(field.getName(), field.get(obj));
            }

        }
        //父类
        if (obj.getClass().getSuperclass() == null) {
            return map;
        }
        // Only the direct superclass is added, not classes further up. A superclass field with the
        // same name as a subclass field overwrites its map entry.
        declaredFields = obj.getClass().getSuperclass().getDeclaredFields();
        if (declaredFields != null) {
            for (Field field : declaredFields) {
                field.setAccessible(true);
                // The superclass pass also skips the two shadow$ field names, which appear when
                // the direct superclass is the runtime's Object class.
                if (!TextUtils.equals("package_name", field.getName())
                        && !TextUtils.equals("shadow$_klass_", field.getName())
                        && !TextUtils.equals("shadow$_monitor_", field.getName())
                        && !TextUtils.equals("serialVersionUID", field.getName())) {
                    map.put(field.getName(), field.get(obj));
                }

            }
        }
        return map;
    }

    /**
     * 打开一个URL
     */
    public static void openUrl(String url, Context mContext) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // No resolvability check is made, so if no app handles the URI, startActivity throws
        // ActivityNotFoundException. A non-Activity context also needs FLAG_ACTIVITY_NEW_TASK,
        // which is not set here.
        mContext.startActivity(intent);
    }

    /**
     * 解析颜色设置默认颜色
     */
    public static int parseColorOrDefault(String str, int defaultColor) {
        // Unlike parseColorSafe, a bad color string falls back to the caller's default instead of
        // 0.
        try {
            return Color.parseColor(str);
        } catch (IllegalArgumentException e) {
        }
        return defaultColor;
    }

    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order.
            // Interfaces without such an address are passed over, and failures or no match give
            // "".
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    public static <T> T fromJson2(String json, Class<T> type) {
        // Empty or null JSON returns null without calling Gson. A JsonSyntaxException is logged
        // and also yields null, so null means either missing or malformed input.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        T t = null;
        try {
            t = RetrofitManager.getGson().fromJson(json, type);
        }catch (JsonSyntaxException e){
            LogUtils.logDebug("-----------------------json e = "+e.getMessage() + "e = "+e.toString());
        }



        return t;
    }

    /**
     * 格式化输出保留两位小数点，以及能转成整数的字符串，去除".00"
     *
     * @param input 输入值
     * @return 格式化后的字符串
     */
    public static String formatNumber(String input) {
        // Empty input and text BigDecimal can't parse both give "0".
        if (TextUtils.isEmpty(input)) {
            return "0";
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(input);
        } catch (Exception e) {
            return "0";
        }
        // Whole values drop their fraction: "3.00" gives "3". Other values are rounded half-up to
        // two places: "2.345" gives "2.35" and "1.5" gives "1.50".
        if (amount.doubleValue() % 1 == 0) {
            return String.valueOf(new BigDecimal(input).intValue());
        } else {
            return new BigDecimal(input).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        }
    }

    /**
     * Takes a java.lang.reflect.Type, so generic targets such as a parameterized list can be
     * decoded. Besides JsonSyntaxException, IllegalArgumentException is also caught, and both
     * cases log the input and return null.
     */
    public static <T> T fromJsonWithType(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        T t = null;
        try {
            t = RetrofitManager.getGson().fromJson(json, type);
        }catch (JsonSyntaxException e){
            LogUtils.logDebug("-----------------------json e = "+e.getMessage() + "e = "+e.toString()+json);
        }catch (IllegalArgumentException e){
            LogUtils.logDebug("-----------------------json e = "+e.getMessage() + "e = "+e.toString()+json);

        }

        return t;
    }

    /**
     * 去掉小数位
     */
    public static String toIntString(String in) {
        // Empty input and numeric zero give "0". Other values are truncated toward zero by the int
        // cast: "3.9" gives "3" and "-2.7" gives "-2".
        if (TextUtils.isEmpty(in) || Double.parseDouble(in) == 0) {
            return "0";
        } else {
            return "" + (int) Double.parseDouble(in);
        }

    }

    /**
     * Reads only Fresco's main disk cache, keyed by the URI string, and starts no download. Null
     * means the image has not been cached yet.
     */
    public static Bitmap loadCachedBitmap(Uri uri) {

        FileBinaryResource cachedImage = (FileBinaryResource) Fresco.getImagePipelineFactory()
                .getMainFileCache().getResource(new SimpleCacheKey(uri.toString()));
        if (cachedImage == null || cachedImage.getFile() == null) {
            return null;
        }
        File cachedImageFile = cachedImage.getFile();
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes the full-size image as ARGB_8888, four bytes per pixel, with no downsampling.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmap = BitmapFactory.decodeFile(cachedImageFile.getPath(), options);
        return bitmap;
    }

    public static void addRecord(String id) {
        // Appends to the shared cachedList without deduplication.
        cachedList.add(id);
    }

    /**
     * 重新加载默认车辆数据
     */
    public static void sendRefreshBroadcast(Context context) {
        // Sends the same local action that logout and saveLoginData send after changing the car
        // data.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("dafultCarRefresh"));
    }

    public static void addFooterSpace(BaseActivity activity, SuperAdapter adapter, int dip) {
        // An empty view serves as a fixed-height spacer at the end of the list. Its height is the
        // given dip value converted with DensityUtil.dp2px.
        View footer = new View(activity);
        // The height is converted from dip to px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(dip));
        adapter.addFooterView(footer);
        footer.setLayoutParams(params);
    }

    public static void sendPeccancibroadcast(Context context) {
        // Broadcasts the local "peccancy" action; only receivers registered on
        // LocalBroadcastManager for that action receive it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("peccancy"));
    }

    public static String formatYuan(Object price) {
        // The price's string form is appended to the symbol, so a null price becomes "¥null".
        return "¥" + price;
    }

    /**
     * 设置控件大小
     *
     * @param view view
     * @param width w
     * @param height h
     */
    public static void setViewSize(View view, int width, int height) {
        // The existing LayoutParams are changed in place without setLayoutParams, so the new size
        // takes effect on the next layout pass. The view must already have layout params.
        if (view != null) {
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
        }
    }

    /**
     * 保存各种登录信息,内存，文件存储,更新Alias状态
     */
    public static void saveLoginData(Context context, loginResData loginResData) {
        // With a null response the user sees a toast and nothing stored or in memory changes.
        if (loginResData == null) {
            showToast(context, "服务器响应数据失败");
            return;

        }
        LogUtils.logVerbose("---dd---getUserImg=" + loginResData.getUserImg());
        //异常监控
        CrashReport.setUserId(loginResData.getPhoneNo());
        PrefsUtil.put("phoneNo", loginResData.getPhoneNo());
        PrefsUtil.put("userCode", loginResData.getUserCode());
        PrefsUtil.put("nickname", loginResData.getNickname());
        PrefsUtil.put("userImg", loginResData.getUserImg());
        // "1" is the value isLoggedIn checks. clearLoginData removes these same keys on logout.
        PrefsUtil.put("loginState", "1");
        PrefsUtil.put("accessToken", loginResData.getAccessToken());
        PrefsUtil.put("sessionToken", loginResData.getSessionToken());
        PrefsUtil.put("whitelist", loginResData.getWhitelist());
        PrefsUtil.put("isOldUser", loginResData.getIsOldUser());
        PrefsUtil.apply();
        // The in-memory user code and VIP info are set after the stored keys, matching logout,
        // which clears them after the stored data.
        AppStateViewModel.getInstance().getPreferenceStore().setData(loginResData.getUserCode());
        AppStateViewModel.getInstance().getVipState().setVipInfo(loginResData.getVipInfo());
        JPushInterface.setAlias(context, 1, loginResData.getUserCode());
        //友盟登录
        MobclickAgent.onProfileSignIn(loginResData.getUserCode());
        //更新车辆
        AppInitializer.uploadLocalLoveCar();
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("dafultCarRefresh"));
    }

    public static String maskPhone(String phone) {

        // Keeps the first three and last four digits of each eleven-digit run: "13812345678"
        // becomes "138****5678". A null phone throws.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 压缩图片
     */
    public static byte[] compressBitmap(Bitmap bitmap, boolean needRecyle, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes as JPEG, so any transparency is lost. Quality runs from 0 to 100 as the platform
        // defines it.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        if (needRecyle) {
            // Recycling happens only after compress has finished with the pixels; once recycled,
            // the caller must not draw or reuse the bitmap.
            bitmap.recycle();
        }

        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Bitmap captureScrollView(ScrollView scrollView) {

        if (scrollView == null) {
            return null;
        }

        // The children's heights are summed, so the bitmap covers the whole scrollable content,
        // not just the visible window. The view must be laid out, since a zero width or height
        // makes createBitmap throw.
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }

        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 获取一个字符串长度，ASCII字符按半个计算
     *
     * @return 四舍五入后的长度
     */
    public static long getCharLength(CharSequence sequence) {
        // Characters from 1 to 126 count as half and all others as one, then the total is rounded
        // half-up: "ab中" gives 2, and "a中" gives 1.5, which rounds to 2.
        double len = 0;
        int index = 0;
        while (index < sequence.length()) {
            char c = sequence.charAt(index);
            if (c > 0 && c < 127) {
                len += 0.5;
            } else {
                len += 1;
            }
            index++;

        }

        return Math.round(len);
    }

    public static Bitmap captureView(View view) {

        // Same capture as captureScrollView, but limited to the view's own laid-out size.
        if (view == null) {
            return null;
        }

        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 微信是否安装
     */
    public static boolean isWeChatInstalled(Context context) {
        // The fixed package name is passed to isPackageInstalled.
        String packageName = "com.tencent.mm";
        return isPackageInstalled(context, packageName);
    }

    public static void showKeyboardDelayed(final Context context, EditText etPwdEnsure) {
        // A new Timer is created per call. The 200 ms delay gives the field time to be shown and
        // focused before the keyboard is requested.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inManager != null) {
                    inManager.showSoftInput(etPwdEnsure, 0);
                }
            }
        }, 200);
    }

    /**
     * 支付宝是否安装
     */
    public static boolean isAlipayInstalled(Context context) {
        // The fixed package name is passed to isPackageInstalled.
        String packageName = "com.eg.android.AlipayGphone";
        return isPackageInstalled(context, packageName);
    }

    public static void showToastRes(Context context, @StringRes int resId) {
        // The resource is resolved with the given context, so a null context throws here, before
        // showToast's application fallback.
        showToast(context, context.getString(resId));
    }

    /**
     * 验证车牌号
     */
    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNo(String phone) {
        // The whole string must match: "1" followed by exactly ten more digits, eleven digits in
        // all, with no spaces or country code.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isPlateNumber(String plateNumber) {
        String plate = plateNumber.trim();
        if (TextUtils.isEmpty(plateNumber) && plateNumber.length() < 8) {
            return false;
        }
        if (TextUtils.isEmpty(plate)) {
            return false;
        }
        // Accepts seven or eight characters: a listed region character or A to Z, then an
        // uppercase letter, then four or five uppercase letters or digits, then a final letter,
        // digit or listed suffix character. Lowercase letters are rejected.
        return plate.matches("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z][A-Z][A-Z0-9]{4,5}[A-Z0-9挂学警港澳领]$");
    }

    public static void showToast(final Context context, final String msg) {
        LogUtils.logInfo("------------------msg = " + msg);
        // When no activity is being tracked, the message is only logged and no toast is shown.
        if(AppActivityMonitor.getActivityCount() == 0){
            //全部Activity退到后台时，不进行弹出
            return;
        }
        TaskExecutor.getInstance().executeTask(() -> {
            // The previous toast is cancelled first, so rapid calls replace each other instead of
            // queueing.
            if (toast != null) {
                toast.cancel();
            }
            // A null context falls back to the application instance.
            toast = Toast.makeText(context == null ? CNApplication.getInstance() : context,
                    msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    /**
     * 字符串null转空
     */
    public static String defaultString(String src) {
        // Same result as nullToEmpty: null or empty becomes "".
        if (!TextUtils.isEmpty(src)) {
            return src;
        }
        return "";
    }

    public static void showToastApp(String msg) {
        showToast(CNApplication.getInstance(), msg);
    }

    public static void copyToClipboard(Activity activity, String src) {
        // A null source is copied as "". The confirmation toast appears only when the clipboard
        // service is available.
        ClipData clip = ClipData.newPlainText("text", defaultString(src));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            AppUtils.showToast(activity, "复制成功");
        }
    }

    /**
     * 字符串转double
     */
    public static double parseDoubleSafe(String s) {
        // Null or empty gives 0. Other text is parsed through BigDecimal, so non-numeric input
        // throws NumberFormatException.
        if (TextUtils.isEmpty(s) || s.equals(0.0) || s.equals(0) || s.equals("")) {
            return 0d;
        } else {
            return new BigDecimal(s).doubleValue();
        }
    }

    /**
     * 深拷贝
     */
    public static <T> T deepCopy(T obj) {
        if (obj == null) {
            return null;
        }
        //将对象写到流里
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        try {
            new ObjectOutputStream(byteOut).writeObject(obj);
            //从流里读出来
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(byteIn);
            return (T) oi.readObject();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 去掉字符串小数点后面无用的零
     *
     * @param num 字符串
     */
    public static String trimTrailingZeros(String num) {
        // Strings without a "." after the first character are returned unchanged, so "100" keeps
        // its zeros.
        if (num == null || num.indexOf(".") <= 0)
            return num;
        // Trailing zeros are removed, then a dangling dot: "1.50" gives "1.5" and "2.0" gives "2."
        // and then "2".
        return num.replaceAll("0+?$", "").replaceAll("[.]$", "");
    }

    public static RequestBody createImagePart(File file) {
        MediaType mediaType = MediaType.parse("image/*");
        // The file is read when the request body is written, not here, so it must still exist at
        // upload time.
        return RequestBody.create(mediaType, file);
    }

    /**
     * 删除非数字,英文和中文汉字
     *
     * @throws PatternSyntaxException
     */
    public static String removeSpecialChars(String src) throws PatternSyntaxException {
        // 只允许字母和数字,也允许汉字
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        // Uses the same character class as filterNickname, but null input throws instead of being
        // returned, and the result is trimmed.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(src);
        return m.replaceAll("").trim();

    }

    /**
     * url解码
     */
    public static String urlDecode(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        String decoded = null;
        try {
            // Decodes percent escapes as UTF-8 and turns "+" into a space: "a%20b+c" becomes "a b
            // c".
            decoded = URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return s;
        }
        return decoded;

    }

    public static String toJsonString(Object object) {
        // Serializes with the shared Gson from RetrofitManager, unlike toJson2, which builds its
        // own.
        return RetrofitManager.getGson().toJson(object);
    }

    /**
     * 设置默认城市
     */
    public static void setDefaultCity() {
        // Writes the default value through PrefsUtil under "city"; setDefaultProvince and
        // setDefaultDistrict fill the related keys.
        PrefsUtil.put("city", "上海市");
    }

    public static void startLoginByNet() {
        LogInActivity.startActByNet();
    }

    /**
     * 设置默认地区
     */
    public static void setDefaultDistrict() {
        PrefsUtil.put("district", "静安区");
    }

    /**
     * A link as pages hand it over, made parseable: trimmed, "//host/..." gets "https:", a link
     * without a scheme gets "https://". Null or empty stays as it is.
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String u = url.trim();
        if (u.startsWith("//")) {
            return "https:" + u;
        }
        if (!u.contains("://")) {
            return "https://" + u;
        }
        return u;
    }

    /**
     * Tells the user that the page address can't be opened.
     */
    public static void showUrlError(Context context) {
        showToast(context, context.getString(com.calvator.car.R.string.url_error));
    }

    /**
     * 打开web页面
     */
    public static void openWebView(BaseActivity activity, String url, String title) {
        // The last argument passed to WebViewActivity.startActivity is always null here.
        WebViewActivity.startActivity(activity, url, title, null);
    }

    /**
     * 设置默认经纬度
     */
    public static void setDefaultLocation() {
        // The two values are stored as strings under the keys "lat" and "log".
        PrefsUtil.put("lat", "31.23136");
        PrefsUtil.put("log", "121.47004");
    }

    /**
     * FileUtils.copy, used for content URIs, exists only from API 29.
     */
    @RequiresApi(api = 29)
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        File file = null;
        // File URIs return their path directly with no copy. Schemes other than file and content
        // give null.
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor.moveToFirst()) {
                String displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                if (displayName != null) {
                    displayName = new File(displayName).getName();
                }
                // The stream is copied to the external cache under the display name's last
                // segment, prefixed by a number from 1000 to 2000. For display name "a.jpg" this
                // gives a name like "1437a.jpg". Each call makes a new copy in the cache.
                File cache = new File(context.getExternalCacheDir().getAbsolutePath(), (Math.round((Math.random() + 1) * 1000) + displayName));
                try (InputStream is = contentResolver.openInputStream(uri);
                     FileOutputStream fos = new FileOutputStream(cache)) {
                    FileUtils.copy(is, fos);
                    // The path is set only after a complete copy, so a failed copy returns null
                    // rather than a partial file.
                    file = cache;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return file == null ? null : file.getPath();
    }

    /**
     * 设置默认省份
     */
    public static void setDefaultProvince() {
        PrefsUtil.put("province", "上海市");
    }

    /**
     * 清除保存的登录数据
     */
    public static void clearLoginData() {
        // Removes the keys saveLoginData writes plus two display flags, so isLoggedIn turns false
        // once "loginState" is gone.
        PrefsUtil.remove("phoneNo");
        PrefsUtil.remove("userCode");
        PrefsUtil.remove("sessionToken");
        PrefsUtil.remove("accessToken");
        PrefsUtil.remove("nickname");
        PrefsUtil.remove("userImg");
        PrefsUtil.remove("loginState");
        PrefsUtil.remove("whitelist");
        PrefsUtil.remove("isOldUser");
        PrefsUtil.remove("SHOWHITVIOLATETAG");
        PrefsUtil.remove("SHOWANNUALREVIEWTAG");
    }

    public static String formatOneDecimal(double dou) {
        // Always gives exactly one decimal and at least one integer digit: 0.5 gives "0.5" and
        // 3.14159 gives "3.1".
        return new DecimalFormat("0.0").format(dou);

    }

    @Nullable
    public static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers recursively until an Activity is found. An application
        // context unwraps to a base context that is not a wrapper, so it gives null.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static void flushPendingData() {
        // Clears both Fresco's memory and disk caches, so loadCachedBitmap finds nothing until
        // images are fetched again.
        Fresco.getImagePipeline().clearCaches();
    }

    public static String getMetaData(Context context, String key) {
        String s = null;
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                PackageManager manager = context.getPackageManager();
                if (manager != null) {
                    // Reads the application-level meta-data from the manifest. Null is returned
                    // for a null context, an empty key, a missing entry or a value not stored as a
                    // string.
                    ApplicationInfo applicationInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle bundle = applicationInfo.metaData;
                    if (bundle != null) {
                        s = bundle.getString(key);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return s;
    }
}
