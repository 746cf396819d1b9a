/*
 * Payload inside EXH5PassValue: an add flag, car details as a LoveCarData, order and payment
 * fields, city fields and a store as MaintainStoreListBeanBean. Only add, carInfo, cityName,
 * cityCode and shopInfo have setters; the rest are read-only here. The setters store the given car
 * and shop objects by reference, so later changes to them show through this one.
 */
package com.calvator.car.business.common.entity.h5;

import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.maintenance.javabean.res.StoreListRes.MaintainStoreListBeanBean;
import java.io.Serializable;

public class EXH5PassValueData implements Serializable {
    private boolean add;
    private String addCarType;
    private LoveCarData carInfo;
    private String amount;
    private String orderNo;
    private String orderType;
    private String phoneNo;
    private String channel;
    private String linkAddress;
    private String cityName;
    private String cityCode;
    /**
     * Holding this type makes serializing the whole payload depend on MaintainStoreListBeanBean
     * being serializable as well.
     */
    private MaintainStoreListBeanBean shopInfo;
    private String payWay;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int orderNum;
    private String tn;

    /**
     * getAdd and isAdd both read the same add field, so either accessor name finds one value.
     */
    public boolean getAdd() {
        return add;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public String getAddCarType() {
        return addCarType;
    }

    public LoveCarData getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(LoveCarData carInfo) {
        this.carInfo = carInfo;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getChannel() {
        return channel;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public MaintainStoreListBeanBean getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(MaintainStoreListBeanBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    public String getPayWay() {
        return payWay;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public String getTn() {
        return tn;
    }
}
