/*
 * One review of a store: the reviewer's nickname, phone and VIP type, the date, the service name,
 * the score, the text and the shop image URLs, all kept as strings. Only isShowContent has a
 * setter, so it is the one field a caller can change after loading. Every other field here can
 * only be read.
 */
package com.calvator.car.business.store.res;

import java.io.Serializable;

public class EvaluateDetailList implements Serializable {
    private String isShowContent;
    private String vipType;
    private String nickName;
    private String userPhone;
    private String createDate;
    private String serviceName;
    private String score;
    private String content;
    private String shopImgUrls;

    public String getIsShowContent() {
        return isShowContent;
    }

    public void setIsShowContent(String isShowContent) {
        this.isShowContent = isShowContent;
    }

    public String getVipType() {
        return vipType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public String getShopImgUrls() {
        return shopImgUrls;
    }
}
