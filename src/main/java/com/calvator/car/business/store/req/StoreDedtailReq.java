/*
 * Mutable request bean extending HttpReqHeader for one shop, identified by shopCode, plus the
 * user's position, a user car id, a page source and car model details. All nine fields are Strings
 * with getters and setters, so unset ones stay null, and none is checked here.
 */
package com.calvator.car.business.store.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class StoreDedtailReq extends HttpReqHeader {
    /**
     * latitude comes before longitude here, while StoreServiceReq's constructor takes longitude
     * first. Setting them through the named setters avoids mixing the two up.
     */
    private String latitude;
    private String longitude;
    private String shopCode;
    private String userCarId;
    private String pageSource;
    /**
     * modelCode, displacement and carYear are strings, so numeric values such as a displacement
     * are set as text.
     */
    private String modelCode;
    private String displacement;
    private String carYear;
    /**
     * bigCar is a String rather than a boolean, and its exact text is left to the caller.
     */
    private String bigCar;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getUserCarId() {
        return userCarId;
    }

    public void setUserCarId(String userCarId) {
        this.userCarId = userCarId;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public String getBigCar() {
        return bigCar;
    }

    public void setBigCar(String bigCar) {
        this.bigCar = bigCar;
    }
}
