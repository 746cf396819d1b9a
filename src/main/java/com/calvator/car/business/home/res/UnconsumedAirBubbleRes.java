/*
 * Plain holder for one tip bubble: an image path and its text, both null until set and returned
 * unchanged.
 */
package com.calvator.car.business.home.res;

import java.io.Serializable;

public class UnconsumedAirBubbleRes implements Serializable {
    private String imgUrl;// 图片路径
    private String tipsContent;// 内容

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }
}
