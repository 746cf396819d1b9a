/*
 * Request body on top of HttpReqHeader that adds the customer's coordinates as strings.
 */
package com.calvator.car.business.mine.req;

import com.calvator.car.base.javabean.HttpReqHeader;

public class BoughtStoreReq extends HttpReqHeader {
    private String cusLatitude;
    private String cusLongitude;

    public BoughtStoreReq() {

    }

    /**
     * Takes longitude first and latitude second, the reverse of the field order, so swapped
     * arguments silently swap the coordinates.
     */
    public BoughtStoreReq(String cusLongitude, String cusLatitude) {
        this.cusLatitude = cusLatitude;
        this.cusLongitude = cusLongitude;
    }

    public String getCusLatitude() {
        return cusLatitude;
    }

    public void setCusLatitude(String cusLatitude) {
        this.cusLatitude = cusLatitude;
    }


    public String getCusLongitude() {
        return cusLongitude;
    }

    public void setCusLongitude(String cusLongitude) {
        this.cusLongitude = cusLongitude;
    }
}
