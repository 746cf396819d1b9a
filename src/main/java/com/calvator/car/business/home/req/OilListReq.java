package com.calvator.car.business.home.req;

import com.calvator.car.base.javabean.HttpReqHeader;

/**
 * Filling-station list query: city, paging, oil number, sort order and the user's position.
 */
public class OilListReq extends HttpReqHeader {
    private String subCategoryCode;
    private String cityName;
    private String type;
    private String pageNum;
    private String pageSize;
    private String oilNo;
    private String priority;
    private String cusumerLatitude;
    private String cusumerLongitude;

    public OilListReq() {
    }

    public OilListReq(String cityName, int pageNum) {
        this.cityName = cityName;
        this.pageNum = String.valueOf(pageNum);
    }

    public OilListReq(String subCategoryCode, String cityName, int type) {
        this.subCategoryCode = subCategoryCode;
        this.cityName = cityName;
        this.type = String.valueOf(type);
    }

    public String getSubCategoryCode() {
        return subCategoryCode;
    }

    public void setSubCategoryCode(String subCategoryCode) {
        this.subCategoryCode = subCategoryCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getOilNo() {
        return oilNo;
    }

    public void setOilNo(String oilNo) {
        this.oilNo = oilNo;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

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
}
