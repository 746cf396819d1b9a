/*
 * Entry point for a host app into the loan SDK, used as one shared instance: it sets up the SDK,
 * starts push, stores page styling and runs a silent register-and-login. silentRegisterAndLogin
 * checks eight inputs, builds an encrypted POST, stores location in LoginManager and sends the
 * request with this object as listener. onHttpFinish then routes the server's flag: it saves the
 * user and opens the home screen, opens the OTP screen, or reports an error to the caller's
 * listener and logs an analytics event. Mobile and channel ID stay in fields between request and
 * response so the OTP screen can use them.
 */
package com.quanora.iloanlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenrenix.push.PushManager;
import com.quanora.iloanlib.dto.MessageInfoDTO;
import com.quanora.iloanlib.dto.UserDTO;
import com.quanora.iloanlib.util.DeviceInfoUtils;
import com.quanora.iloanlib.util.EnvHandle;
import com.quanora.iloanlib.util.LoginManager;
import com.quanora.iloanlib.util.PluginUtil;
import com.pingan.core.happy.http.HttpRequest;
import com.pingan.core.happy.http.HttpResponse;
import com.pingan.core.happy.http.action.HttpActionRequest;
import com.pingan.core.happy.http.action.HttpActionResponse;
import com.pingan.core.happy.http.listener.HttpSimpleListener;
import com.pingan.core.happy.utils.SharedPreferencesUtil;
import com.pingan.iloan.activity.IloanHomeActivity;
import com.pingan.iloan.activity.OTPV2CheckActivity;
import com.pingan.iloan.httpmanager.HttpBasicMethod;
import com.pingan.iloan.utils.CardValidateUtils;
import com.pingan.iloan.utils.CustomDialogFactory;
import com.pingan.iloan.utils.JSONUtils;
import com.pingan.iloan.utils.SecurityUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKExternalAPI implements HttpSimpleListener {
    /**
     * Created on first use by getInstance; all callers share it, along with the per-call fields
     * below.
     */
    private static SDKExternalAPI instance;
    /**
     * User parsed from the last successful login response (flag "1"), which is also handed to
     * LoginManager.
     */
    private UserDTO userDto;
    /**注册登录标识**/
    public static final int REGISTER_AND_LOGIN_FLAG=0;

    /**
     * Name of the SharedPreferences file that setPageUI writes the four style keys below into.
     */
    public static final String PREFERENCES = "callback.preferences";

    /*****页面TitleBar declare*****/
    public static final String TITLEBAR_COLOR = "titlebarcolor";
    public static final String LOGO_URL = "logourl";
    public static final String PRO_NAME = "proName";
    public static final String BUTTON_COLOR = "buttonColor";

    /**
     * Channel ID and mobile from the latest silentRegisterAndLogin call, kept so
     * startOTPVerifyActivity can pass them on; each call overwrites them, even one that fails
     * validation.
     */
    private String mChannelId = "";
    private String mobile;
    public PushNotifyOnClickListener pushNotifyOnClickListener;
    /**
     * private constructor.
     */
    private SDKExternalAPI() {

    }

    public PushNotifyOnClickListener getPushNotifyOnClickListener() {
        return pushNotifyOnClickListener;
    }


    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static SDKExternalAPI getInstance() {
        if (instance == null) {
            instance = new SDKExternalAPI();
        }
        return instance;
    }

    /**
     * 初始化
     * @param activity
     * @param onSkipListener
     */
    public void initialize(Activity activity, BaseOnSkipListener onSkipListener) {
        ILoanInitializer.getInstance().initialize(activity,  onSkipListener);
    }

    /**
     * 开始消息推送服务
     * @param ctx
     */
    public void startPushService(Context ctx){
        // Debug mode is switched on before the service starts, and the push ID is then requested
        // for the same context.
        PushManager.setDebugMode(true);
        PushManager.startPushService(ctx);
        PushManager.getPushId(ctx);
    }

    public void setPushNotifyOnClickListener(PushNotifyOnClickListener pushNotifyOnClickListener) {
        this.pushNotifyOnClickListener = pushNotifyOnClickListener;
    }

    /**
     * 启动HomeActivity，开始信贷流程
     * @param context
     */
    public void startIloanActivity(Context context) {
        Intent intent = new Intent(context, IloanHomeActivity.class);
        // NEW_TASK lets a non-Activity context start the screen; onHttpFinish calls this with the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 资源销毁
     */
    public void destroy() {
        // Clears the login data held by LoginManager, then resets ILoanInitializer.
        LoginManager.getInstance().clearLoginData();
        ILoanInitializer.getInstance().clear();
    }

    /**
     * 登录，注册接口，唯一接口
     * @param mContext 上下文
     * @param mobile 手机号
     * @param custName 姓名
     * @param id 证件号
     * @param channelId 渠道标识
     * @param lng 经度
     * @param lat 纬度
     * @param city  城市
     * @param address 详细地址
     * @param listener 返回值监听
     */
    public void silentRegisterAndLogin(final Context mContext, String mobile, String custName, String id, String channelId, String lng, String lat, String city, String address, final ILoanSDKDataListener listener) {
        // Saved before validation, so they change even when the call is rejected.
        mChannelId = channelId;
        this.mobile = mobile;
        //前置条件监验
        boolean paramVerify =paramNotEmpty( mobile,custName, id,channelId,lng,lat,city,address);
        //监验不通过
        if(!paramVerify){
            try {
                // On failure the listener is called at once with an empty code and a fixed
                // message, and no request is sent.
                listener.onFinish(PluginUtil.getstandardJSResponse("", "身份证校验未通过", new JSONObject()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            //监验通过
            HttpBasicMethod httpBasicMethod = HttpBasicMethod.Factory.create();
            Map<String,String> paramData = new HashMap<String,String>() ;
            // Mobile, name and ID are RSA-encoded by SecurityUtils; location, channel and device
            // fields go as plain strings.
            paramData.put("mobile", SecurityUtils.RSAEncode(mobile));
            paramData.put("custName",SecurityUtils.RSAEncode(custName));
            paramData.put("id", SecurityUtils.RSAEncode(id));
            // machineId and machineSN both carry the same device ID.
            paramData.put("machineId", ILoanInitializer.getInstance().getDeviceId(mContext));
            paramData.put("machineSN", ILoanInitializer.getInstance().getDeviceId(mContext));
            paramData.put("city", city);
            paramData.put("lng", lng);
            paramData.put("lat", lat);
            paramData.put("channelId", channelId);
            paramData.put("mobileOsVer", DeviceInfoUtils.getDeviceVersion());//系统版本号
            paramData.put("sdkReturnStr",DeviceInfoUtils.getTDbackInfo(mContext));//sdk返回的数据
            paramData.put("mobileBrand", DeviceInfoUtils.getDeviceBand());//手机品牌
            paramData.put("isEmulator", DeviceInfoUtils.isEmulator());//是否模拟器
            paramData.put("platform", "android");//平台
            paramData.put("os", "A");//平台
            paramData.put("SDKVersion", "1.0.0");
            String urlString = EnvHandle.getInstance().getIpHttpsUrl() + "/common/sdkSilentRegister.do";
            // Location and address are stored in LoginManager before the request is sent, so they
            // stay set whatever the server answers.
            LoginManager.getInstance().setLng(lng);
            LoginManager.getInstance().setLat(lat);
            LoginManager.getInstance().setCity(city);
            LoginManager.getInstance().setAdrress(address);
            // The initializer's client is started with the host app's package name before the
            // request goes out.
            ILoanInitializer.getInstance().getClient().start(ILoanInitializer.getInstance().getApplicationContext().getPackageName());

            // Sent asynchronously with this object as listener; the flag and the caller's listener
            // go in as trailing arguments and are read back in onHttpFinish.
            httpBasicMethod.sendAsyncHttpRequest(HttpRequest.REQUEST_METHOD_POST, urlString ,null ,this, HttpActionRequest.RESULT_TYPE_JSON, paramData,null, REGISTER_AND_LOGIN_FLAG, listener);
        }

    }

    /**
     * 前置条件监验
     * @param mobile
     * @param custName
     * @param id
     * @param channelId
     * @param lng
     * @param lat
     * @param city
     * @param adrress
     * @return
     */
    private boolean paramNotEmpty(String mobile, String custName,  String id, String channelId,String lng, String lat, String city,String adrress) {
        boolean verifyResult=true;
        // TextUtils.isEmpty treats null and "" alike; because || short-circuits, the ID-card check
        // runs only when every field is present.
        if(TextUtils.isEmpty(mobile) || TextUtils.isEmpty(custName) || TextUtils.isEmpty(id)
                ||TextUtils.isEmpty(adrress)||TextUtils.isEmpty(city)||TextUtils.isEmpty(lat)
                ||TextUtils.isEmpty(lng)|| TextUtils.isEmpty(channelId) || !CardValidateUtils.checkIdcard(id)){
            verifyResult=false;
        }
        return verifyResult;
    }

    @Override
    public void onHttpFinish(HttpResponse httpResponse) {

        // Request data is read as an array with the flag at index 0 and the caller's listener at
        // index 1, matching the order given to sendAsyncHttpRequest.
        Object[] requestData = (Object[]) httpResponse.getHttpRequest().getData();
        int flag = (Integer) requestData[0];

        switch (flag) {
            case REGISTER_AND_LOGIN_FLAG:
                // The progress dialog is closed for every outcome of the login request, before the
                // result is examined.
                CustomDialogFactory.closeProcessDialog();
                HttpActionResponse actionResponse = (HttpActionResponse) httpResponse;
                ILoanSDKDataListener listener = (ILoanSDKDataListener) requestData[1];
                String content="";
                int statusCode = actionResponse.getStateCode();

                try {
                    // Only a success state is parsed; any other state goes to the else branch,
                    // with the numeric state code as the result code.
                    if (actionResponse.getStateCode() == HttpResponse.STATE_SUCCESS) {
                        JSONObject responseJson = (JSONObject) actionResponse.getResponseData();
                        // Tests the whole serialized JSON for the text "flag" rather than the key;
                        // without it the call ends as a system error and returns early.
                        if(!responseJson.toString().contains("flag")){
                            startTalkingData("系统类错误","其它错误");
                            listener.onFinish(PluginUtil
                                    .getstandardJSResponse(statusCode + "", "系统繁忙，请稍候再试",new JSONObject()));
                            return;
                        }
                        String flagResponse = responseJson.optString("flag");
                        content = responseJson.optString("msg");
                        switch (flagResponse) {
                            // Example: {"flag":"1","msg":"ok","data":{…}} maps data into UserDTO,
                            // stores it, sets its custId as the client's user name, opens the home
                            // screen and sends code "1" with "ok".
                            case "1"://登录成功
                                //保存用户信息
                                userDto = (UserDTO) JSONUtils.jsonToObject(responseJson.getJSONObject("data"),new UserDTO());
                                LoginManager.getInstance().setLoginUser(userDto);
                                TCAgent.onEvent(ILoanInitializer.getInstance().getApplicationContext(), "01-登录","Kepler0101-登录");
                                //将custId 设置为实体机客户ID
                                ILoanInitializer.getInstance().getClient().setUsrName(userDto.getCustId());
                                startIloanActivity(ILoanInitializer.getInstance().getApplicationContext());
                                listener.onFinish(PluginUtil.getstandardJSResponse(flagResponse, content, new JSONObject()));
                                break;
                            case "4"://已通过其他渠道申请
                                // The server's msg is replaced by a fixed message for this flag.
                                listener.onFinish(PluginUtil.getstandardJSResponse(flagResponse, "您已通过其他渠道申请本产品，请登陆平安易贷APP进行查询", new JSONObject()));
                                break;
                            case "15"://OTPV2 校验
                                // The listener is not called here; the OTP screen opens with the
                                // saved mobile and channel ID instead.
                                startOTPVerifyActivity(ILoanInitializer.getInstance().getApplicationContext());
                                break;
                            default://业务错误
                                startTalkingData("业务类错误","用户身份信息认证失败");
                                listener.onFinish(PluginUtil.getstandardJSResponse(flagResponse, content, new JSONObject()));
                            break;
                        }
                    } else {
                        startTalkingData("系统类错误","网络连接错误");
                        listener.onFinish(PluginUtil.getstandardJSResponse(statusCode + "", "系统繁忙，请稍候再试", new JSONObject()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    startTalkingData("系统类错误","其它错误");
                    try {
                        listener.onFinish(PluginUtil.getstandardJSResponse(statusCode + "系统繁忙，请稍候再试", content,new JSONObject()));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到OTPV2
     * @param context
     */
    private void startOTPVerifyActivity(Context context) {
        // Extras: phone, channelId, and classtype "plugin", which marks where the OTP screen was
        // opened from.
        Intent newIntent = new Intent(context, OTPV2CheckActivity.class);
        newIntent.putExtra("phone",mobile);
        newIntent.putExtra("channelId",mChannelId);//标识渠道号
        newIntent.putExtra("classtype","plugin");//标识进入OTPV2的来源类型
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }

    /**
     * Logs the login-failure analytics event with one detail pair, such as an error category and
     * its reason.
     */
    private void startTalkingData(String key, String value) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put(key, value);
        TCAgent.onEvent(ILoanInitializer.getInstance().getApplicationContext(), "01-登录","Kepler0102-登录失败",dataMap);
    }

    /**
     * 接口数据回调监听器
     */
    public interface ILoanSDKDataListener {
        /**
         * Receives one JSON result that PluginUtil.getstandardJSResponse builds from a code, a
         * message and an empty object.
         */
        void onFinish(JSONObject obj);
    }

    /**
     * 推送点击监听器
     */
    public interface PushNotifyOnClickListener {
        /**
         * Called with the message of a tapped push notification.
         */
        void pushNotifyOnClick(MessageInfoDTO msgInfo);
    }

    /**
     * Writes the four style values into the PREFERENCES file under the key constants above;
     * logoUrl is stored as an int.
     */
    public void setPageUI(Context mContext,String titlebarColor,int logoUrl, String proName,
                          String buttonColor) {

        /*****TitleBar Init*****/
        SharedPreferencesUtil.setValue(mContext, PREFERENCES,
                TITLEBAR_COLOR, titlebarColor);
        SharedPreferencesUtil.setValue(mContext, PREFERENCES,
                LOGO_URL, logoUrl);
        SharedPreferencesUtil.setValue(mContext, PREFERENCES,
                PRO_NAME, proName);
        SharedPreferencesUtil.setValue(mContext, PREFERENCES,
                BUTTON_COLOR, buttonColor);
    }
}
