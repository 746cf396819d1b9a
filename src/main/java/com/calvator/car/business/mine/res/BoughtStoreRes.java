/*
 * Serializable result row for one store: code, name, type, image, a dataType tag and a distance.
 * All of them are kept as strings, with plain getters and setters and no parsing or validation.
 */
package com.calvator.car.business.mine.res;

import java.io.Serializable;

public class BoughtStoreRes implements Serializable {
    private String dataType;
    private String storeCode;
    private String storeName;
    /**
     * distance stays a string, so any number formatting or sorting by distance must parse it
     * first; a null or non-numeric value passes through unchanged.
     */
    private String distance;
    private String storeType;
    private String storeImg;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public String getStoreImg() {
        return storeImg;
    }

    public void setStoreImg(String storeImg) {
        this.storeImg = storeImg;
    }
}
