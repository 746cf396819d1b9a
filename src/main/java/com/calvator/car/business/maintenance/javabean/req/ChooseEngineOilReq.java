/*
 * Request that carries a car and an engine oil choice. The car is given by model code,
 * displacement and year, and the oil by brand, series, type code, viscosity, level and series
 * number, plus a city name. Every value is passed in the constructor and also has a setter, so one
 * instance can be adjusted and sent again.
 */
package com.calvator.car.business.maintenance.javabean.req;

import com.calvator.car.base.javabean.HttpReqHeader;

public class ChooseEngineOilReq extends HttpReqHeader {
    /**
     * The first three fields describe the car with the same names as EngineOilDefaultReq and
     * EngineOilListReq use (modelCode, displacement, carYear).
     */
    private String modelCode;
    private String displacement;
    private String carYear;
    private String brand;
    /**
     * brand through seriesNo share their names with the fields of an engine oil entry in
     * EngineOilDefaultRes, so the values of a chosen oil can be handed across one by one.
     */
    private String brandName;
    private String series;
    private String engineOilTypeCode;
    private String viscosity;
    private String oilLevel;
    private String seriesNo;
    private String cityName;

    /**
     * Argument order matters: car, then oil, then city. All eleven are Strings, so swapping two
     * still compiles but sends wrong values.
     */
    public ChooseEngineOilReq(String modelCode, String displacement, String carYear, String brand, String brandName, String series, String engineOilTypeCode, String viscosity, String oilLevel, String seriesNo, String cityName) {
        this.modelCode = modelCode;
        this.displacement = displacement;
        this.carYear = carYear;
        this.brand = brand;
        this.brandName = brandName;
        this.series = series;
        this.engineOilTypeCode = engineOilTypeCode;
        this.viscosity = viscosity;
        this.oilLevel = oilLevel;
        this.seriesNo = seriesNo;
        this.cityName = cityName;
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

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getEngineOilTypeCode() {
        return engineOilTypeCode;
    }

    public void setEngineOilTypeCode(String engineOilTypeCode) {
        this.engineOilTypeCode = engineOilTypeCode;
    }

    public String getViscosity() {
        return viscosity;
    }

    public void setViscosity(String viscosity) {
        this.viscosity = viscosity;
    }

    public String getOilLevel() {
        return oilLevel;
    }

    public void setOilLevel(String oilLevel) {
        this.oilLevel = oilLevel;
    }

    public String getSeriesNo() {
        return seriesNo;
    }

    public void setSeriesNo(String seriesNo) {
        this.seriesNo = seriesNo;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
