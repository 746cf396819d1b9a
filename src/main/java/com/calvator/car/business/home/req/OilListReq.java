/*
 * Every field is a string, so numeric values such as the page number, page size and coordinates
 * travel as text. Two constructors convert an int page into text; the other fields stay null until
 * their setters run.
 */
package com.calvator.car.business.home.req;

import com.calvator.car.base.javabean.HttpReqHeader;

/**
 * Filling-station list query: city, paging, oil number, sort order and the user's position.
 */
public class OilListReq extends HttpReqHeader {
    private String cityName;
    private String pageNum;
    /**
     * No constructor sets pageSize; it stays null unless setPageSize is called.
     */
    private String pageSize;
    private String oilNo;
    /**
     * priority is stored as given; nothing here limits it to particular values.
     */
    private String priority;
    private String cusumerLatitude;
    private String cusumerLongitude;

    public OilListReq() {
    }

    public OilListReq(String cityName, int pageNum) {
        this.cityName = cityName;
        // String.valueOf turns the int into text, so page 2 becomes "2"; oilNo, pageSize, priority
        // and both coordinates stay null.
        this.pageNum = String.valueOf(pageNum);
    }

    /** The stations for one oil grade (e.g. "92") in a city, one page of them. */
    public OilListReq(String oilNo, String cityName, int pageNum) {
        // This works like the two-argument form plus oilNo, but the oil number comes first, so
        // swapping it with cityName still compiles without error.
        this.oilNo = oilNo;
        this.cityName = cityName;
        this.pageNum = String.valueOf(pageNum);
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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
