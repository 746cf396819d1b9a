/*
 * Request for a page of engine oils for a car, given by model code, displacement and year, within
 * a city, with brand, synthetic and viscosity as filter values. All eight values are set by the
 * constructor, and each also has a setter, so the same instance can move to another page by
 * changing pageNum.
 */
package com.calvator.car.business.maintenance.javabean.req;

import com.calvator.car.base.javabean.HttpReqHeader;

public class EngineOilListReq extends HttpReqHeader {
    private String modelCode;
    private String displacement;
    private String carYear;
    private String cityName;
    /**
     * pageNum is text, not a number, so the caller formats it first, e.g. String.valueOf(page).
     */
    private String pageNum;
    private String brand;
    private String synthetic;
    private String viscosity;

    /**
     * Argument order is car (model, displacement, year), then city, then page, then the three
     * filters. All are Strings, so the compiler will not catch a swap.
     */
    public EngineOilListReq(String modelCode, String displacement, String carYear, String cityName, String pageNum, String brand, String synthetic, String viscosity) {
        this.modelCode = modelCode;
        this.displacement = displacement;
        this.carYear = carYear;
        this.cityName = cityName;
        this.pageNum = pageNum;
        this.brand = brand;
        this.synthetic = synthetic;
        this.viscosity = viscosity;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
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

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSynthetic() {
        return synthetic;
    }

    public void setSynthetic(String synthetic) {
        this.synthetic = synthetic;
    }

    public String getViscosity() {
        return viscosity;
    }

    public void setViscosity(String viscosity) {
        this.viscosity = viscosity;
    }
}
