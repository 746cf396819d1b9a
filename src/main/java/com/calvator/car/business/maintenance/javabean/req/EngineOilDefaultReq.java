/*
 * Request for a car's default maintenance package, given by model code, displacement, year, car
 * type and an engine oil code.
 */
package com.calvator.car.business.maintenance.javabean.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class EngineOilDefaultReq extends HttpReqHeader {
    private String modelCode;
    private String displacement;
    private String carYear;
    private String carType;
    private String engineOilCode;

    /**
     * The five constructor values have getters only, so they are fixed for the life of the
     * request.
     */
    public EngineOilDefaultReq(String modelCode, String displacement, String carYear, String carType, String engineOilCode) {
        this.modelCode = modelCode;
        this.displacement = displacement;
        this.carYear = carYear;
        this.carType = carType;
        this.engineOilCode = engineOilCode;
    }

    public String getModelCode() {
        return modelCode;
    }

    public String getDisplacement() {
        return displacement;
    }

    public String getCarYear() {
        return carYear;
    }

    public String getCarType() {
        return carType;
    }

    public String getEngineOilCode() {
        return engineOilCode;
    }

    /**
     * Unlike the five constructor values, cityName has a setter and no constructor argument, so it
     * stays null until setCityName is called.
     */
    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
