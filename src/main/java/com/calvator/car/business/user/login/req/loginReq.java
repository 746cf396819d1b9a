/*
 * Login request holding a verify code, machine and system details, market source, IP address, wx
 * token data, a union id and a login token. Every field is a String with a getter and setter and
 * starts null. The caller fills only what a given login needs, and the class enforces no
 * combination of fields.
 */
package com.calvator.car.business.user.login.req;

import com.calvator.car.base.javabean.HttpReqHeader;

public class loginReq extends HttpReqHeader {
    private String verifyCode;
    private String machineCode;
    private String operatingSystem;
    private String marketSource;
    private String ipAddress;
    /**
     * wxAccessToken, wxExpireDate and the union id have matching fields in loginResData, so values
     * from a login response can be copied straight across.
     */
    private String wxAccessToken;
    /**
     * A String, not a time type, so its format is whatever the caller supplies.
     */
    private String wxExpireDate;
    /**
     * Spelled unionId here but unionid in loginResData, and each class's accessors follow its own
     * spelling.
     */
    private String unionId;
    private String loginToken;

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public String getMarketSource() {
        return marketSource;
    }

    public void setMarketSource(String marketSource) {
        this.marketSource = marketSource;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getWxAccessToken() {
        return wxAccessToken;
    }

    public void setWxAccessToken(String wxAccessToken) {
        this.wxAccessToken = wxAccessToken;
    }

    public String getWxExpireDate() {
        return wxExpireDate;
    }

    public void setWxExpireDate(String wxExpireDate) {
        this.wxExpireDate = wxExpireDate;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
