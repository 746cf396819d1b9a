/*
 * Bridges an H5 page shown in an IloanWebView to native features. Most methods only delegate to
 * BaseWebViewJsApi. The rest read the logged-in user from LoginManager, start plugin activities
 * through APPluginProxyActivity, or encrypt, decrypt or assemble data, and hand the result back by
 * calling webView.callJS with the callback name the page passed in. Methods that start a plugin
 * activity for a result first save that callback name in the callback.preferences file under one
 * of the PREF_KEY constants, because the answer arrives later through the activity result, not
 * from the call itself.
 */
package com.pingan.iloan.web.js;

import Decoder.BASE64Encoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.quanora.iloanlib.ILoanInitializer;
import com.quanora.iloanlib.dto.UserDTO;
import com.quanora.iloanlib.util.DeviceInfoUtils;
import com.quanora.iloanlib.util.EnvHandle;
import com.quanora.iloanlib.util.LoginManager;
import com.quanora.iloanlib.util.PluginUtil;
import com.quanora.plugin.comm.PALog;
import com.quanora.plugin.plugin.APPluginProxyActivity;
import com.pingan.core.happy.http.HttpResponse;
import com.pingan.core.happy.utils.SharedPreferencesUtil;
import com.pingan.iloan.activity.BaseWebActivity;
import com.pingan.iloan.activity.WebActivity;
import com.pingan.iloan.utils.CommonUtil;
import com.pingan.iloan.utils.RSAUtils;
import com.pingan.iloan.utils.SecurityUtils;
import com.pingan.iloan.utils.UrlUtils;
import com.pingan.iloan.web.IloanWebView;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 文件描述：kepler JS处理类
 */
public class KeplerAndroidJS extends BaseWebViewJsApi {

    private final String TAG = KeplerAndroidJS.class.getSimpleName();

    /** 保存调早JS方法的缓存 **/
    public static final String PREFERENCES = "callback.preferences";
    /**
     * Keys within PREFERENCES that hold the saved callback names: checkContact is written by
     * getContactsInfo, loginOrRegistPaOne by loginOrRegistPaOne and faceDistinguish by
     * faceRecognise.
     */
    public static final String PREF_KEY_CHECK_CONTACT_CALLBACK = "checkContact";
    public static final String PREF_KEY_LOGIN_OR_REGIST_CALLBACK = "loginOrRegistPaOne";
    public static final String PREF_KEY_FACE_DISTINGUISH = "faceDistinguish";
    /**
     * The activity passed to the constructor, kept as a Context for preference and resource
     * access; dial casts it back to Activity to start the dialer.
     */
    protected Context context;

    public KeplerAndroidJS(BaseWebActivity baseWebActivity, IloanWebView webview) {
        super(baseWebActivity, webview);
        this.context = baseWebActivity;
    }

    /**
     * This override and the others below that only call super add no behavior of their own; what
     * they do is defined in BaseWebViewJsApi.
     */
    @Override
    public void loadingBegin() {
        super.loadingBegin();
    }

    @Override
    public void loadingBegin(String data) {
        super.loadingBegin(data);
    }

    @Override
    public void loadingFinish() {
        super.loadingFinish();
    }

    @Override
    public void tip(String data) {
        super.tip(data);
    }

    @Override
    public void request(String type, String url, String param, String headFields, String successCallBack,
            String failCallBack) {
        super.request(type, url, param, headFields, successCallBack, failCallBack);
    }

    @Override
    public void forward(String url, String data) {
        super.forward(url, data);
    }

    /**
     * Starts a new WebActivity for the given module and url; data is not passed to it.
     */
    public void forwardModule(String url, String module, String data) {
        WebActivity.actionStart(baseWebActivity, module, url);
    }

    /**
     * 打开选择联系人页面
     *
     * @param data     可选联系人数量
     * @param callback 回调方法名
     */
    public void getContactsInfo(String data, String callback) {

        PALog.i(TAG, "H5点击-----方法  " + callback);

        // The callback name is stored before the contact picker opens, because the picker's answer
        // comes back later through the activity result with request code 1112, not as a return
        // value here.
        SharedPreferencesUtil.setValue(context, PREFERENCES, PREF_KEY_CHECK_CONTACT_CALLBACK, callback);

        Intent contactIntent = new Intent(context, APPluginProxyActivity.class);
        contactIntent.putExtra("PARAM_PLUGIN_INTERNAL_ACTIVITIES_ONLY", true);
        // data must be a decimal integer such as "3", which becomes transferContactNum 3; null or
        // non-numeric text throws NumberFormatException before any activity is opened.
        contactIntent.putExtra("transferContactNum", Integer.parseInt(data));

        // Request code 1112 is how the result for this picker is told apart when the activity
        // result comes back.
        APPluginProxyActivity.openActivityForResult(baseWebActivity, "ILoanPlugin", "", "com.quanora.iloanplugin.CheckContactActivity",
                contactIntent, 1112);
    }

    /**
     * 调用此方法进行人脸识别
     *
     * @param callback 回调方法名
     */
    public void faceRecognise(String data, String param, String data1, String callback) {

        UserDTO loginUser = LoginManager.getInstance().getLoginUser();

        // Face recognition needs an account id and a token, so a missing user or either missing
        // field shows a toast and returns without launching anything.
        if (loginUser == null || loginUser.getAccountId() == null || loginUser.getToken() == null) {
            Toast.makeText(context, "您尚未登陆，请先登陆", Toast.LENGTH_SHORT).show();
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("peamPrefrence", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // The peamPrefrence file is emptied with commit, which writes synchronously, so no entries
        // from an earlier run are still there when the face activity starts.
        edit.clear();
        edit.commit();

        String accountID = loginUser.getAccountId();
        String token = loginUser.getToken();
        String ssUrl = EnvHandle.getInstance().getIpHttpsUrl();
        // 获取设备指纹
        String tdDeviceInfo = ILoanInitializer.getInstance().getTDDeviceInfo(context);

        SharedPreferencesUtil.setValue(context, PREFERENCES, PREF_KEY_FACE_DISTINGUISH, callback);
        Intent faceIntent = new Intent(context, APPluginProxyActivity.class);
        faceIntent.putExtra("PARAM_PLUGIN_INTERNAL_ACTIVITIES_ONLY", true);
        Bundle bundle = new Bundle();
        bundle.putString("ssUrl", ssUrl);
        bundle.putString("accountID", accountID);
        bundle.putString("token", token);
        // The three page arguments are renamed on the way in: data becomes faceParam, param
        // becomes applNo and data1 becomes faceStartTime.
        bundle.putString("faceParam", data);
        bundle.putString("applNo", param);
        bundle.putString("sdkReturnStr", tdDeviceInfo);
        bundle.putString("faceStartTime", data1);
        // Passes the name of the preferences file cleared above, so the plugin can find that file
        // by name.
        bundle.putString("peamPrefrence", "peamPrefrence");
        faceIntent.putExtra("bundle", bundle);
        // Request code 4371 identifies the face recognition result, whose callback name was saved
        // under PREF_KEY_FACE_DISTINGUISH just above.
        APPluginProxyActivity.openActivityForResult(baseWebActivity, "ILoanPlugin", "", "com.quanora.facedistinguish.FaceDistinguishActivity",
                faceIntent, 4371);
    }

    @Override
    public void updatePapayToken(String data, String callBack) {
        super.updatePapayToken(data, callBack);
    }

    /**
     * JS调用Native端获取用户信息
     *
     * @param callback 回调方法名
     */
    public void getUserInfo(String callback) {
        UserDTO user = LoginManager.getInstance().getLoginUser();
        if (user != null) {
            // Version and device id are set on the user object returned by LoginManager before it
            // is serialized, so they appear in the JSON sent to the page.
            user.setCurVer(PluginUtil.getVersion());
            user.setMachineSN(ILoanInitializer.getInstance().getDeviceId(context));
        }

        String json = PluginUtil.parseUserDTO2Json(user);
        // When no user is logged in, or serialization yields null, the page callback still runs
        // and receives an empty string.
        webView.callJS(callback, json == null ? "" : json);
    }

    public void isLogined(String callback) {
        // Login state is sent as a one-field JSON object whose key is flag, holding "1" when
        // logged in and "0" otherwise.
        String value = LoginManager.getInstance().isLogin() ? "1" : "0";

        String result = PluginUtil.parseValueParisToJson("flag", value);
        webView.callJS(callback, result);
    }

    @Override
    public void back(String data, String action, String flag) {
        super.back(data, action, flag);
    }

    @Override
    public void setHeader(String data1, String data2, String data3, String data4, String data5, String data6,
            String data7) {
        super.setHeader(data1, data2, data3, data4, data5, data6, data7);
    }

    @Override
    public void setData(String data1, String data2, String action) {
        super.setData(data1, data2, action);
    }

    @Override
    public void getData(String data, String action) {
        super.getData(data, action);
    }

    @Override
    public void removeData(String data, String action) {
        super.removeData(data, action);
    }

    @Override
    public void clearData(String action) {
        super.clearData(action);
    }

    @Override
    public void setLocalData(String data1, String data2, String action) {
        super.setLocalData(data1, data2, action);
    }

    @Override
    public void getLocalData(String data, String action) {
        super.getLocalData(data, action);
    }

    @Override
    public void removeLocalData(String data, String action) {
        super.removeLocalData(data, action);
    }

    @Override
    public void clearLocalData(String action) {
        super.clearLocalData(action);
    }

    @Override
    public void getDeviceInfo(String action) {
        super.getDeviceInfo(action);
    }

    @Override
    public void log(String data1, String data2) {
        // Does not call super; it logs directly, using data1 as the tag and "h5Log" as a third
        // argument, and turns a null message into an empty string.
        PALog.i(data1, data2 == null ? "" : data2, "h5Log");
    }


    @Override
    public void TDOnEvent(String data1, String data2, String data3) {
        super.TDOnEvent(data1, data2, data3);
    }

    @Override
    public void getTDDeviceInfo(String tip) {
        super.getTDDeviceInfo(tip);
    }

    @Override
    public void clearAppointData(String data, String callBack) {
        super.clearAppointData(data, callBack);
    }

    @Override
    public void requestImage(String data, String callBack) {
        super.requestImage(data, callBack);
    }

    @Override
    public void onHttpFinish(HttpResponse response) {
        super.onHttpFinish(response);
    }

    public void dealTimeOut(String data) {

        // A null or empty message is replaced by the default text meaning "login timed out, please
        // log in again".
        PluginUtil
                .dealTimeOut(baseWebActivity, TextUtils.isEmpty(data) ? "登录超时，请重新登录" : data);
    }

    @Override
    public void getAppVersion(String data) {
        super.getAppVersion(data);
    }

    public void dial(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; the
        // number is appended to the tel: scheme unchanged.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phone));
        ((Activity) context).startActivity(callIntent);
    }

    public void getTalkingDataMsg(String callback) {

        String jsonInfo = DeviceInfoUtils.getMerReserved(context);
        webView.callJS(callback, jsonInfo);
    }

    @Override
    public void getCityName(String data) {
        super.getCityName(data);
    }

    @Override
    public void getAddressInfo(String data) {
        super.getAddressInfo(data);
    }

    @Override
    public void getBindCardParams(String data) {
        super.getBindCardParams(data);
    }

    /**
     * 加载页面地址
     * @param url
     * @param callback
     */
    public void loadPage(String url, String callback){
        // The page is loaded only when the web view, url, activity and module id are all non-null;
        // UrlUtils.computePath resolves url against the current module id.
        if (webView != null && url != null && baseWebActivity != null && baseWebActivity.getModuleId() != null) {
            webView.loadUrl(UrlUtils.computePath(baseWebActivity.getModuleId(),url));
        }
    }

    public void logout(String callback) {
        LoginManager.getInstance().clearLoginData();
    }

    @Override
    public void loginOrRegistPaOne(String callback) {
          // The callback name is saved before delegating, so it can be found again after the login
          // or registration flow returns.
          SharedPreferencesUtil.setValue(context, PREFERENCES, PREF_KEY_LOGIN_OR_REGIST_CALLBACK, callback);
          super.loginOrRegistPaOne(callback);
    }

    /**
     * 解密方法
     * @param params
     * @param callback
     */
    public void getRSADecryptString(String params, String callback){
        // A null or empty params string still answers the page, with an empty string.
        if (params == null || "".equals(params)) {
            webView.callJS(callback, "");
            return;
        }
        // params must be a JSON object whose values are Base64 ciphertexts. For example, {"a":
        // cipherA} yields {"a": plainA}, with each value decrypted on its own under the same key.
        Map<String, Object> map = CommonUtil.getMapForJson(params);
        Set<String> keySet = map.keySet();
        JSONObject json = new JSONObject();
        for (String string : keySet) {
            byte[] decryptByPublicKey;
            try {
                // Any failure for one entry, such as a value that is not a String, bad Base64 or a
                // failed decryption, is only printed, and that key is left out of the reply while
                // the other keys are still processed.
                String result = (String)map.get(string);
                // Each value is Base64-decoded, then decrypted with RSAUtils.decryptByPublicKey
                // using the key string embedded here; the resulting bytes are read as UTF-8.
                decryptByPublicKey = RSAUtils.decryptByPublicKey(Base64.decode(result.getBytes(),Base64.DEFAULT), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDwHQU77tsMBNbKnzVd+OZeINs7rPgGdV8owrau1Ox9a5axrJ2nak3dDQiD9Zt/UfkckZhqFYhDmzxYOgkYDmoP4fTMeqIwY4e0m4+WDTF6Ef74tEW2SeNwUVqBtcKD+DGEx9QTaWjOLu+wIw4f4gRuuro27oSctyNJfiJ625C32QIDAQAB");
                json.put(string, new String(decryptByPublicKey, Charset.forName("UTF-8")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        webView.callJS(callback, json.toString());
    }

    /**
     * 加密方法
     * @param params
     * @param callback
     */
    public void getRSAEncodeString(String params, String callback){
        if (params == null || "".equals(params)) {
            webView.callJS(callback, "");
            return;
        }
        try {
             // Unlike decryption, the whole params string is passed as one value to
             // SecurityUtils.RSAEncodeSection; any exception makes the page receive an empty
             // string instead of a result.
             String result = SecurityUtils.RSAEncodeSection(params);
             webView.callJS(callback, result);
        } catch (Exception e) {
            e.printStackTrace();
             webView.callJS(callback, "");
        }

    }

    /**
     * 从缓存中获取顶部LOGO、产品名称和按钮颜色
     * @param callback
     */
    public void getUIParams(String callback){
        JSONObject json = new JSONObject();
        try{
            // The logourl preference is expected to hold a raw resource id stored as a number; its
            // default of 0 is converted to text and then parsed back to an int on the next line.
            String logoUrl = SharedPreferencesUtil.getValue(context, PREFERENCES, "logourl", 0).toString();
            InputStream inputStream = context.getResources().openRawResource(Integer.parseInt(logoUrl));
            // The buffer is sized by available(), and a single read fills it; the bytes are then
            // Base64-encoded so the image can travel inside the JSON string.
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();
            BASE64Encoder encoder = new BASE64Encoder();
            String img = encoder.encode(bytes);
            // proName and buttonColor default to empty strings when absent.
            String proName = SharedPreferencesUtil.getValue(context, PREFERENCES, "proName", "").toString();
            String buttonColor = SharedPreferencesUtil.getValue(context, PREFERENCES, "buttonColor", "").toString();

            json.put("logoUrl", img);
            json.put("proName", proName);
            json.put("buttonColor", buttonColor);
        }catch(Exception e){
            e.printStackTrace();
            return;
        }finally {
            // The finally block runs even after the return in catch, so the callback always fires.
            // Because every put comes after all reads, a failure in any read leaves the object
            // empty and the page receives {}.
            webView.callJS(callback, json.toString());
        }
    }

}
