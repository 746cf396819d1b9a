/*
 * Runs SMS-code login and WeChat login. sendCodeIfPhoneValid checks the number and asks for a
 * code, and success starts the view's countdown. login sends the phone, code, device identifier,
 * channel, IP and optional WeChat fields. wxLogin swaps a WeChat code for user data. If that data
 * has no user code, the view is sent to bind the account, carrying the token, expiry and unionid
 * that login also accepts. Both paths save the user and finish the view through saveUserAndFinish.
 */
package app.presenter;

import android.text.TextUtils;

import com.calvator.car.CNApplication;
import com.calvator.car.business.user.login.req.SendVerificationCodeReq;
import com.calvator.car.business.user.login.req.WxLoginReq;
import com.calvator.car.business.user.login.req.loginReq;
import com.calvator.car.business.user.login.res.LoginDataRes;
import com.calvator.car.business.user.login.res.SendVerificationCodeRes;
import com.calvator.car.business.user.login.res.WxLoginDataRes;
import com.calvator.car.business.user.login.res.loginResData;

import contract.LoginContract;
import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.NetworkHelper;

public class LoginPresenter extends LoginContract.LoginPresenterBase {

    @Override
    public void onError(String req, Class classObject) {
        super.onError(req, classObject);
        getView().hideLoadding();
    }

    @Override
    public void onResponse(String req, Class classObject) {
        super.onResponse(req, classObject);
        // Loading is hidden for every response before branching, including WeChat login, which
        // never showed it.
        getView().hideLoadding();
        if (SendVerificationCodeRes.class == classObject) {
            SendVerificationCodeRes res = AppUtils.fromJson2(req, SendVerificationCodeRes.class);
            if (res == null) {
                onError(req, classObject);
                return;
            }
            if (res.getResultCode().equals("0000")) {
                // Only a successful send starts the countdown, so a failed send lets the user
                // retry at once.
                getView().triggerVerificationCodeTime();
            } else {
                AppUtils.showToast(getBaseActivity(), res.getResultDesc());
            }
        } else if (LoginDataRes.class == classObject) {
            LoginDataRes res = AppUtils.fromJson2(req, LoginDataRes.class);
            if (res == null) {
                onError(req, classObject);
                return;
            }
            if (res.getResultCode().equals("0000")) {
                // A success code without a user bean is treated as a bad server response, not a
                // login.
                if (res.getLoginData() != null && res.getLoginData().getUserBean() != null) {
                    saveUserAndFinish(res.getLoginData().getUserBean());
                } else {
                    AppUtils.showToast(getBaseActivity(), "服务器响应数据失败");
                }
            } else {
                AppUtils.showToast(getBaseActivity(), res.getResultDesc());
            }
        } else if (WxLoginDataRes.class == classObject) {
            WxLoginDataRes res = AppUtils.fromJson2(req, WxLoginDataRes.class);
            if (res == null) {
                onError(req, classObject);
                return;
            }
            // WeChat login checks isComplete() instead of comparing the result code.
            if (res.isComplete() && res.getData() != null) {
                loginResData data = res.getData();
                // no user code yet: the WeChat account still has to be bound
                if (data == null || TextUtils.isEmpty(data.getUserCode())) {
                    getView().toWxBind(data.getWxAccessToken(), data.getWxExpireDate(), data.getUnionid());
                } else {
                    saveUserAndFinish(data);
                }
            } else {
                AppUtils.showToast(getBaseActivity(), res.getResultDesc());
            }
        }
    }

    /**
     * Login data is saved before the view finishes, so the screen that follows can read it.
     */
    private void saveUserAndFinish(loginResData data) {
        AppUtils.saveLoginData(getBaseActivity(), data);
        getView().finishAct();
    }

    @Override
    public void release() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void loginWithVerifyCode(String phoneNo, String code, String wxAccessToken, String wxExpireDate, String unionId) {
        // Only forwards to login, with the same optional WeChat fields.
        login(phoneNo, code, wxAccessToken, wxExpireDate, unionId);
    }

    @Override
    public void sendCodeIfPhoneValid(String phoneNo) {
        // Numbers that fail isMobileNo never reach the network; the user only sees a toast.
        if (AppUtils.isMobileNo(phoneNo)) {
            sendVerificationCode(phoneNo);
        } else {
            AppUtils.showToast(getBaseActivity(), "请输入正确的手机号");
        }
    }

    @Override
    public String getMachineCode() {
        return DeviceUtils.getDeviceIdentifier(getBaseActivity());
    }

    @Override
    public void login(String phoneNo, String code, String wxAccessToken, String wxExpireDate, String unionId) {
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            loginReq req = new loginReq();
            req.setPhoneNo(phoneNo);
            req.setVerifyCode(code);
            req.setMachineCode(getMachineCode());
            req.setOperatingSystem("1");
            // The channel name is read from the app's manifest meta-data.
            req.setMarketSource(AppUtils.getMetaData(CNApplication.getInstance(), "UMENG_CHANNEL"));
            req.setIpAddress(AppUtils.getLocalIpAddress());
            // Each WeChat field is set only when non-empty, so a plain SMS login sends none of
            // them.
            if (!TextUtils.isEmpty(wxAccessToken)) {
                req.setWxAccessToken(wxAccessToken);
            }
            if (!TextUtils.isEmpty(wxExpireDate)) {
                req.setWxExpireDate(wxExpireDate);
            }
            if (!TextUtils.isEmpty(unionId)) {
                req.setUnionId(unionId);
            }
            sendRequest(req, LoginDataRes.class, "v6_2/personalCenter/login");
        } else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    @Override
    public void sendVerificationCode(String phoneNo) {
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            SendVerificationCodeReq req = new SendVerificationCodeReq();
            req.setPhone(phoneNo);
            sendRequest(req, SendVerificationCodeRes.class, "v6_1/personalCenter/sms/send");
        } else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    @Override
    public void wxLogin(String wxCode) {
        // No loading indicator is shown for WeChat login, but the offline branch still calls
        // hideLoadding.
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            WxLoginReq wxLoginReq = new WxLoginReq();
            wxLoginReq.setCode(wxCode);
            sendRequest(wxLoginReq, WxLoginDataRes.class, "v6_2/personalCenter/wxbind/login");
        } else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }
}
