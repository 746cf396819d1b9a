package com.calvator.car.business.mine.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class CarConfigReq extends HttpReqHeader {
    // The city the car configuration is asked for (MineFragment passes the current city name).
    private String cityName;

    public CarConfigReq() {
    }

    public CarConfigReq(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
