/*
 * Immutable request extending HttpReqHeader. The constructor fixes all six values, and with no
 * setters they can only be read back.
 */
package com.calvator.car.business.store.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class StoreServiceReq extends HttpReqHeader {
    private String shopCode;
    private String serviceCode;
    private String longitude;
    private String latitude;
    private String bigCar;
    private String userCarId;

    /**
     * The argument order is shopCode, serviceCode, longitude, latitude, bigCar, userCarId. With
     * six Strings in a row, the compiler cannot catch swapped arguments such as latitude passed
     * where longitude belongs.
     */
    public StoreServiceReq(String shopCode, String serviceCode, String longitude, String latitude, String bigCar, String userCarId) {
        this.shopCode = shopCode;
        this.serviceCode = serviceCode;
        this.longitude = longitude;
        this.latitude = latitude;
        this.bigCar = bigCar;
        this.userCarId = userCarId;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getBigCar() {
        return bigCar;
    }

    public String getUserCarId() {
        return userCarId;
    }
}
