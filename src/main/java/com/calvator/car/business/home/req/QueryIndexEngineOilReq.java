/*
 * Request adding six strings to HttpReqHeader's fields: a city code and name, paiLiang, productId,
 * year and bigCar. It has only the default constructor, so each field starts null and is filled
 * through its setter.
 */
package com.calvator.car.business.home.req;

import com.calvator.car.base.javabean.HttpReqHeader;

public class QueryIndexEngineOilReq extends HttpReqHeader {
    private String cityCode;
    private String cityName;
    private String paiLiang;
    private String productId;
    private String year;
    /**
     * bigCar is a string, not a boolean, so the caller picks its text form; nothing here checks
     * it.
     */
    private String bigCar;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPaiLiang() {
        return paiLiang;
    }

    public void setPaiLiang(String paiLiang) {
        this.paiLiang = paiLiang;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getBigCar() {
        return bigCar;
    }

    public void setBigCar(String bigCar) {
        this.bigCar = bigCar;
    }
}
