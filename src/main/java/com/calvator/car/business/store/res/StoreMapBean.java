/*
 * Collects a store's latitude, longitude, address and shop name as strings. It is filled by the
 * four-argument constructor, by setters, or by one of two parse methods that copy the same four
 * fields from an order-detail store record or a car-wash store detail record.
 */
package com.calvator.car.business.store.res;

import com.calvator.car.business.maintenance.javabean.res.OrderDetailRes;

import java.io.Serializable;

public class StoreMapBean implements Serializable {
    private String latitude;
    private String longitude;
    private String address;
    private String shopName;

    public StoreMapBean() {
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getShopName() {
        return shopName;
    }

    /**
     * Copies the four fields from the order-detail record. A null argument leaves every field as
     * it was rather than clearing it, and a later parse call overwrites earlier values.
     */
    public void parseStoreInfoResponseBeanBean(
            OrderDetailRes.StoreInfoResponseBeanBean storeInfoResponseBean) {
        if (storeInfoResponseBean != null) {
            this.latitude = storeInfoResponseBean.getLatitude();
            this.longitude = storeInfoResponseBean.getLongitude();
            this.shopName = storeInfoResponseBean.getShopName();
            this.address = storeInfoResponseBean.getAddress();
        }
    }

    /**
     * Makes the same copy from a car-wash store detail record and follows the same null rule.
     */
    public void parseStoreMapBeanByCarWash(CarWashStoreDetailBean carWashStoreDetailBean) {
        if (carWashStoreDetailBean != null) {
            this.latitude = carWashStoreDetailBean.getLatitude();
            this.longitude = carWashStoreDetailBean.getLongitude();
            this.shopName = carWashStoreDetailBean.getShopName();
            this.address = carWashStoreDetailBean.getAddress();
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * The argument order is latitude, longitude, address, shopName, which differs from the field
     * declaration order, so callers must pass the address before the name.
     */
    public StoreMapBean(String latitude, String longitude, String address, String shopName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.shopName = shopName;
    }
}
