/*
 * Read-only store details: contact, distance, identity, rating, order count, opening hours,
 * address, coordinates and flags. CarWashMapActivity turns it into a StoreMapBean through
 * parseStoreMapBeanByCarWash to show it on a map. No setters exist, so fields stay null or false
 * until they are filled from outside this class.
 */
package com.calvator.car.business.store.res;

import java.io.Serializable;

public class CarWashStoreDetailBean implements Serializable {
    private String isStatus;
    private String telephone;
    private String distance;
    private String shopCode;
    private String shopName;
    private String rating;
    private String orderNum;
    private String openTimeStart;
    private String openTimeEnd;
    private String address;
    /**
     * Coordinates stay text here. Any parsing to numbers happens elsewhere, such as in
     * CarWashMapActivity.toLatLng.
     */
    private String latitude;
    private String longitude;
    private String endTime;
    /**
     * open and chain are real booleans that read false when absent, while isStatus is a separate
     * String. This class does not keep the two in step.
     */
    private boolean open;
    private boolean chain;
    private String showEvaluateText;
    private String id;

    public String getIsStatus() {
        return isStatus;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getDistance() {
        return distance;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getShopName() {
        return shopName;
    }

    public String getRating() {
        return rating;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOpenTimeStart() {
        return openTimeStart;
    }

    public String getOpenTimeEnd() {
        return openTimeEnd;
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

    public String getEndTime() {
        return endTime;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isChain() {
        return chain;
    }

    public String getShowEvaluateText() {
        return showEvaluateText;
    }

    public String getId() {
        return id;
    }
}
