/*
 * Mutable request bean extending HttpReqHeader holding a city name and a shop name as strings.
 * Both stay null until set, and neither is trimmed or checked here.
 */
package com.calvator.car.business.store.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class SearchStoreReq extends HttpReqHeader {
    private String cityName;
    private String shopName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
