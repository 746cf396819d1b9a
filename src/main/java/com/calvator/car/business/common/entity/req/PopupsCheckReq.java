/*
 * Request adding a channel code and a city name to the shared HTTP request header. Both are plain
 * mutable strings with no validation, so a null stays null.
 */
package com.calvator.car.business.common.entity.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class PopupsCheckReq extends HttpReqHeader {
    private String channelCode;
    private String cityName;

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
}
