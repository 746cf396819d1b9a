/*
 * Request body for adding a car, built on HttpReqHeader: ten string fields with a getter and
 * setter each and no checks, so empty or null values go out exactly as set. All ten fields share
 * names with fields of LoveCarData, so a car read from the list can be copied across one field at
 * a time.
 */
package com.calvator.car.business.car.javabean.req;

import com.calvator.car.base.javabean.HttpReqHeader;

public class CarAddReq extends HttpReqHeader {
    private String id;
    private String plateNumber;
    private String brandCode;
    private String brandName;
    private String modelCode;
    private String modelName;
    /**
     * Kept as text, like displacement; LoveCarData.isCarYearOrDisplacementNull treats an empty
     * string the same as null for these two.
     */
    private String carYear;
    private String displacement;
    private String brandDesc;
    /**
     * A string flag rather than a boolean; LoveCarData.getDefaultCar picks the car whose isDefault
     * equals "1".
     */
    private String isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getBrandDesc() {
        return brandDesc;
    }

    public void setBrandDesc(String brandDesc) {
        this.brandDesc = brandDesc;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
