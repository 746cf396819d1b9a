/*
 * A store-list search request. Its ten query fields are set once by the constructor and have only
 * getters. Four filter strings start null and are filled afterwards through setters, so a search
 * can be narrowed without building a new request.
 */
package com.calvator.car.business.maintenance.javabean.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class StoreListReq extends HttpReqHeader {
    private String shopType;
    private String brandCode;
    private String areaCode;
    private String cityCode;
    private String keyword;
    /**
     * Longitude and latitude are kept as two separate strings here, not as one combined field.
     */
    private String longitude;
    private String latitude;
    private String sortType;
    /**
     * The page to fetch is kept as text, not as a number, like every other field.
     */
    private String pageNum;
    private String serviceType;

    /**
     * Every argument is stored as given, with no checks or conversion, so a null or empty value is
     * sent unchanged.
     */
    public StoreListReq(String shopType, String brandCode, String areaCode, String cityCode, String keyword, String longitude, String latitude, String sortType, String pageNum, String serviceType) {
        this.shopType = shopType;
        this.brandCode = brandCode;
        this.areaCode = areaCode;
        this.cityCode = cityCode;
        this.keyword = keyword;
        this.longitude = longitude;
        this.latitude = latitude;
        this.sortType = sortType;
        this.pageNum = pageNum;
        this.serviceType = serviceType;
    }

    public String getShopType() {
        return shopType;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getSortType() {
        return sortType;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getServiceType() {
        return serviceType;
    }

    /**
     * These filters stay null until a setter fills them, so a request built only through the
     * constructor leaves them unset.
     */
    private String chainStr;
    private String storeTypeStr;
    private String isOpenStr;
    private String stationStr;

    public String getChainStr() {
        return chainStr;
    }

    public void setChainStr(String chainStr) {
        this.chainStr = chainStr;
    }

    public String getStoreTypeStr() {
        return storeTypeStr;
    }

    public void setStoreTypeStr(String storeTypeStr) {
        this.storeTypeStr = storeTypeStr;
    }

    public String getIsOpenStr() {
        return isOpenStr;
    }

    public void setIsOpenStr(String isOpenStr) {
        this.isOpenStr = isOpenStr;
    }

    public String getStationStr() {
        return stationStr;
    }

    public void setStationStr(String stationStr) {
        this.stationStr = stationStr;
    }
}
