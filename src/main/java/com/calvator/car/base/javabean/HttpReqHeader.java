/*
 * Common header fields sent with requests, filled at construction from saved preferences and
 * device details. The constructor takes a stored device number, or generates one and saves it
 * unless it is "0", falling back to another device id while still empty. It also records the
 * model, OS version, a fixed app version and a channel read from app metadata. The saved phone
 * number, session token, user code and access token are copied in, with an empty string for any
 * missing value.
 */
package com.calvator.car.base.javabean;

import android.text.TextUtils;

import com.calvator.car.CNApplication;

import java.io.Serializable;

import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.LogUtils;
import app.util.PrefsUtil;

public abstract class HttpReqHeader implements Serializable {

    public String phoneNo;//当次登录的用户手机号码
    public String deviceNo;
    public String sysVersion;
    public String phoneModel;
    public String appVersion;
    public String sessionToken;//当次登录的sessionToken
    public String userCode;
    public String accessToken;
    /**
     * Defaults to "1" for every request unless setSourceApp changes it.
     */
    public String sourceApp = "1";//指定sourceApp，表示请求来自哪端
    /**
     * Captured when the object is created, as epoch milliseconds in text; a reused header keeps
     * this value unless setTimestamp replaces it.
     */
    public String timestamp = "" + System.currentTimeMillis();//当前时间戳
    public String channel;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

   public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getSourceApp() {
        return sourceApp;
    }

    public void setSourceApp(String sourceApp) {
        this.sourceApp = sourceApp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public HttpReqHeader() {
        String deviceNo = PrefsUtil.getString("deviceNo");
        LogUtils.logVerbose("---device---HttpReqHeader deviceNo=" + deviceNo);

        if (TextUtils.isEmpty(deviceNo)) {
            // A "0" result is not saved, so the next header generates again, but it is not empty
            // and is still used for this header.
            deviceNo = DeviceUtils.getUniqueId();
            if (!TextUtils.equals("0", deviceNo))
                PrefsUtil.put("deviceNo", deviceNo);
        }
        // Reached with an empty value only when nothing was stored and generation also gave
        // nothing; this fallback id is not saved.
        if (TextUtils.isEmpty(deviceNo)) {
            deviceNo = DeviceUtils.getAndroidUniqueId();
        }

        this.phoneModel = DeviceUtils.getModel();
        this.sysVersion = "Android" + DeviceUtils.getOsVersion();
        this.deviceNo = deviceNo;
        this.appVersion = "6.6.9";
        this.channel = AppUtils.getMetaData(CNApplication.getInstance(), "UMENG_CHANNEL");
        // Each of these preferences is read twice, once to test for empty and once to assign.
        if (!TextUtils.isEmpty(PrefsUtil.getString("phoneNo"))) {
            this.phoneNo = PrefsUtil.getString("phoneNo");
        } else {
            this.phoneNo = "";
        }
        if (TextUtils.isEmpty(PrefsUtil.getString("sessionToken"))) {
            this.sessionToken = "";
        } else {
            sessionToken = PrefsUtil.getString("sessionToken");
        }
        if (TextUtils.isEmpty(PrefsUtil.getString("userCode"))) {
            this.userCode = "";
        } else {
            userCode = PrefsUtil.getString("userCode");
        }
        if (TextUtils.isEmpty(PrefsUtil.getString("accessToken"))) {
            accessToken = "";
        } else {
            accessToken = PrefsUtil.getString("accessToken");
        }
    }

}
