/*
 * Request adding a channel code, a city name and a city code to HttpReqHeader's fields. There is
 * no constructor with arguments, so all three start null and each must be set through its setter.
 */
package com.calvator.car.business.home.req;

import com.calvator.car.base.javabean.HttpReqHeader;

public class GetIconInfoReq extends HttpReqHeader {
    private String channelCode;
    private String cityName;
    private String cityCode;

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
