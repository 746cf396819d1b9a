/*
 * Request adding a city name to HttpReqHeader's fields; its only constructor takes the name, so no
 * empty form exists.
 */
package com.calvator.car.business.home.req;

import com.calvator.car.base.javabean.HttpReqHeader;

public class UnconsumedAirBubbleReq extends HttpReqHeader {
    private String cityName;

    public UnconsumedAirBubbleReq(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
