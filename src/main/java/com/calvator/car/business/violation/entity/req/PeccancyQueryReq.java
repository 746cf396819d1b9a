/*
 * Request for a violation query of one vehicle, holding its plate number, VIN, engine number, car
 * model and an isPopup string alongside the fields of HttpReqHeader. Every field is a plain String
 * with a getter and setter and no checks, so any field left unset stays null.
 */
package com.calvator.car.business.violation.entity.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class PeccancyQueryReq extends HttpReqHeader {
    private String plateNumber;
    private String vin;
    private String engine;
    private String carModel;
    private String isPopup;

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getIsPopup() {
        return isPopup;
    }

    public void setIsPopup(String isPopup) {
        this.isPopup = isPopup;
    }
}
