package com.calvator.car.db;

import com.calvator.car.business.car.javabean.res.LoveCarData;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

import java.util.List;

/**
 * A car kept on the device (LitePal table), uploaded to the user's cars after login.
 */
public class LoveCarInfo extends LitePalSupport {
    private String plateNumber;
    private String brandCode;
    private String brandName;
    private String brandUrl;
    private String brandDesc;
    private String modelCode;
    private String modelName;
    private String carYear;
    private String displacement;
    private String carType;

    /** This stored car as a LoveCarData. */
    public LoveCarData toLoveCarInfoByLoveCarInfo() {
        LoveCarData car = new LoveCarData();
        car.setPlateNumber(plateNumber);
        car.setBrandCode(brandCode);
        car.setBrandName(brandName);
        car.setBrandUrl(brandUrl);
        car.setBrandDesc(brandDesc);
        car.setModelCode(modelCode);
        car.setModelName(modelName);
        car.setCarYear(carYear);
        car.setDisplacement(displacement);
        car.setCarType(carType);
        return car;
    }

    /** The first stored car, or null when none is stored. */
    public static LoveCarData getLoveCarInfo() {
        List<LoveCarInfo> list = LitePal.findAll(LoveCarInfo.class);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0).toLoveCarInfoByLoveCarInfo();
    }

    public static void deleteAllLoveCarInfo() {
        LitePal.deleteAll(LoveCarInfo.class);
    }
}
