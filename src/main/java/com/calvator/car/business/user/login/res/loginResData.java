/*
 * User data from a login: user code, phone, nickname, image, access and session tokens, whitelist
 * and old-user markers, nested VIP info, wx token fields and a union id. Every field has a getter
 * and setter, so the object can be filled from a response and edited afterwards.
 */
package com.calvator.car.business.user.login.res;

import java.io.Serializable;

public class loginResData implements Serializable {
    private String userCode;
    private String phoneNo;
    private String nickname;
    private String userImg;
    private String accessToken;
    private String sessionToken;
    /**
     * whitelist and isOldUser are Strings, not booleans, so callers test them by string
     * comparison.
     */
    private String whitelist;
    private String isOldUser;
    /**
     * A full IsVIPRRes nested here lets VIP state come with the login itself. It is null unless
     * filled.
     */
    private IsVIPRRes vipInfo;
    private String wxAccessToken;
    private String wxExpireDate;
    /**
     * Spelled unionid here but unionId in loginReq, and the accessors follow each spelling.
     */
    private String unionid;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getWhitelist() {
        return whitelist;
    }

    public void setWhitelist(String whitelist) {
        this.whitelist = whitelist;
    }

    public String getIsOldUser() {
        return isOldUser;
    }

    public void setIsOldUser(String isOldUser) {
        this.isOldUser = isOldUser;
    }

    public IsVIPRRes getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(IsVIPRRes vipInfo) {
        this.vipInfo = vipInfo;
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

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
