/*
 * Request for ad-related popups built on the shared HTTP request header. It carries an
 * advertisement id, a channel code and the city by both name and code, each with a plain getter
 * and setter and no validation.
 */
package com.calvator.car.business.common.entity.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class AdRelatePopupsReq extends HttpReqHeader {
    /**
     * Primitive int, so the id stays 0 until it is set.
     */
    private int adveId;
    private String channelCode;
    private String cityName;
    private String cityCode;

    public int getAdveId() {
        return adveId;
    }

    public void setAdveId(int adveId) {
        this.adveId = adveId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
