/*
 * Flat bundle of strings: coordinates, a pay-way value, car identity and appearance, two city
 * names and a userCode. Every field is a mutable string with a getter and setter and no checks,
 * and EXH5LocationPassValue holds one as its data.
 */
package com.calvator.car.business.common.entity.h5;

import java.io.Serializable;

public class EXH5LocationData implements Serializable {
    /**
     * Coordinates as strings with no parsing or range check, so whatever text is set is what is
     * read back.
     */
    private String latitude;
    private String longitude;
    private String asPayWay;
    private String id;
    /**
     * brandName, brandUrl, modelName and carType share names with LoveCarData fields, so they can
     * be copied over from a car one to one.
     */
    private String brandName;
    private String brandUrl;
    private String modelName;
    private String carType;
    /**
     * Kept apart from id; setting one leaves the other unchanged.
     */
    private String currentCarId;
    /**
     * cityName and locationCityName are separate fields, so the two can hold different names at
     * once.
     */
    private String cityName;
    private String locationCityName;
    private String userCode;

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

    public String getAsPayWay() {
        return asPayWay;
    }

    public void setAsPayWay(String asPayWay) {
        this.asPayWay = asPayWay;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandUrl() {
        return brandUrl;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCurrentCarId() {
        return currentCarId;
    }

    public void setCurrentCarId(String currentCarId) {
        this.currentCarId = currentCarId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLocationCityName() {
        return locationCityName;
    }

    public void setLocationCityName(String locationCityName) {
        this.locationCityName = locationCityName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
