/*
 * Mutable request bean extending HttpReqHeader for a store list query. Through its setters a
 * caller fills in the user's coordinates, car defaults, city and area, service and category codes,
 * filters and paging. Every field is a String, including numbers and flags, so an unset field is
 * null rather than 0 or false. Nothing here checks formats or ranges.
 */
package com.calvator.car.business.store.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class CarwashStoreListReq extends HttpReqHeader {
    /**
     * Latitude and longitude travel as text exactly as set. No parsing or rounding happens in this
     * class, so the caller must supply them in the form the receiver expects.
     */
    private String cusumerLatitude;
    private String cusumerLongitude;
    private String defaultProductId;
    private String defaultPaiLiang;
    private String defaultYear;
    private String cityName;
    private String areaNumber;
    private String serviceCode;
    private String priority;
    /**
     * bigCar is a String rather than a boolean, so its exact text is up to the caller.
     */
    private String bigCar;
    private String shopName;
    private String subCategoryCode;
    /**
     * Paging values are strings, so page 1 must be set as "1". Nothing here defaults, validates or
     * advances them between calls.
     */
    private String pageNum;
    private String pageSize;
    /**
     * Stays null when no ticket is given; this class adds no placeholder.
     */
    private String ticketId;
    private String isShowOftenBuy;
    /**
     * The last four fields, chainStr through stationStr, have setters but no getters. Code holding
     * this object can write them but cannot read them back through this class.
     */
    private String chainStr;
    private String storeTypeStr;
    private String isOpenStr;
    private String stationStr;

    public String getCusumerLatitude() {
        return cusumerLatitude;
    }

    public void setCusumerLatitude(String cusumerLatitude) {
        this.cusumerLatitude = cusumerLatitude;
    }

    public String getCusumerLongitude() {
        return cusumerLongitude;
    }

    public void setCusumerLongitude(String cusumerLongitude) {
        this.cusumerLongitude = cusumerLongitude;
    }

    public String getDefaultProductId() {
        return defaultProductId;
    }

    public void setDefaultProductId(String defaultProductId) {
        this.defaultProductId = defaultProductId;
    }

    public String getDefaultPaiLiang() {
        return defaultPaiLiang;
    }

    public void setDefaultPaiLiang(String defaultPaiLiang) {
        this.defaultPaiLiang = defaultPaiLiang;
    }

    public String getDefaultYear() {
        return defaultYear;
    }

    public void setDefaultYear(String defaultYear) {
        this.defaultYear = defaultYear;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaNumber() {
        return areaNumber;
    }

    public void setAreaNumber(String areaNumber) {
        this.areaNumber = areaNumber;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getBigCar() {
        return bigCar;
    }

    public void setBigCar(String bigCar) {
        this.bigCar = bigCar;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getSubCategoryCode() {
        return subCategoryCode;
    }

    public void setSubCategoryCode(String subCategoryCode) {
        this.subCategoryCode = subCategoryCode;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getIsShowOftenBuy() {
        return isShowOftenBuy;
    }

    public void setIsShowOftenBuy(String isShowOftenBuy) {
        this.isShowOftenBuy = isShowOftenBuy;
    }

    public void setChainStr(String chainStr) {
        this.chainStr = chainStr;
    }

    public void setStoreTypeStr(String storeTypeStr) {
        this.storeTypeStr = storeTypeStr;
    }

    public void setIsOpenStr(String isOpenStr) {
        this.isOpenStr = isOpenStr;
    }

    public void setStationStr(String stationStr) {
        this.stationStr = stationStr;
    }
}
