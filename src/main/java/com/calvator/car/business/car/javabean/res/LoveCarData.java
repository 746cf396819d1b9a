/*
 * Holds one saved car as the server sends it and derives display strings and checks from its
 * fields. Almost every field is a string stored as received; lastInspectionDay is a boxed Integer
 * so a missing value stays distinct from zero, and peccancydetailsbean reuses the details type of
 * PeccancyQueryRes. The title and info methods build their text through the private join helper,
 * which skips empty parts, while getDefaultCar picks one car from a list such as LoveCarRes's
 * data. Because the class is Serializable, a whole object serializes only if the nested details
 * object, when present, is serializable too.
 */
package com.calvator.car.business.car.javabean.res;

import android.text.TextUtils;

import com.calvator.car.business.violation.entity.res.PeccancyQueryRes;

import java.io.Serializable;
import java.util.List;

public class LoveCarData implements Serializable {
    private String brandUrl;
    private String plateNumber;
    private String vinNo;
    private String engineNo;
    private String peccancyCar;
    private String brandCode;
    private String modelCode;
    private String carYear;
    private String displacement;
    private String brandDesc;
    private String id;
    private String brandName;
    private String modelName;
    private String carType;
    private String createDate;
    /**
     * Compared as text: getDefaultCar looks for exactly "1", so any other value, null included,
     * counts as not default.
     */
    private String isDefault;
    /**
     * Totals kept as strings and never parsed or checked here, so a caller doing arithmetic must
     * handle empty or non-numeric values.
     */
    private String sumPeccancy;
    private String sumDeduction;
    private String sumfine;
    private PeccancyQueryRes.PeccancyDetailsBean peccancydetailsbean;
    /**
     * Boxed so that null can mean no value came; getLastInspectionDay hides that case and
     * isExistLastInspectionDay reveals it.
     */
    private Integer lastInspectionDay;
    private String registerDate;
    private String validityDate;
    /**
     * Primitive booleans: an object with no value set reads false, not unknown.
     */
    private boolean payable;
    private boolean reviewing;
    private String mileage;
    private String isAddCar;

    public String getBrandUrl() {
        return brandUrl;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getVinNo() {
        return vinNo;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getPeccancyCar() {
        return peccancyCar;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public String getModelCode() {
        return modelCode;
    }

    public String getCarYear() {
        return carYear;
    }

    public String getDisplacement() {
        return displacement;
    }

    public String getBrandDesc() {
        return brandDesc;
    }

    public String getId() {
        return id;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getCarType() {
        return carType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getSumPeccancy() {
        return sumPeccancy;
    }

    public void setSumPeccancy(String sumPeccancy) {
        this.sumPeccancy = sumPeccancy;
    }

    public String getSumDeduction() {
        return sumDeduction;
    }

    public void setSumDeduction(String sumDeduction) {
        this.sumDeduction = sumDeduction;
    }

    public String getSumfine() {
        return sumfine;
    }

    public void setSumfine(String sumfine) {
        this.sumfine = sumfine;
    }

    public PeccancyQueryRes.PeccancyDetailsBean getPeccancydetailsbean() {
        return peccancydetailsbean;
    }

    public void setPeccancydetailsbean(PeccancyQueryRes.PeccancyDetailsBean peccancydetailsbean) {
        this.peccancydetailsbean = peccancydetailsbean;
    }

    /**
     * Unboxes with null read as 0, so 0 here may mean zero days or no data; ask
     * isExistLastInspectionDay when the two cases must be told apart.
     */
    public int getLastInspectionDay() {
        return lastInspectionDay == null ? 0 : lastInspectionDay;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public boolean isPayable() {
        return payable;
    }

    public boolean isReviewing() {
        return reviewing;
    }

    public String getMileage() {
        return mileage;
    }

    public String getIsAddCar() {
        return isAddCar;
    }

    /** Days to the annual inspection are known only when the server sent them. */
    public boolean isExistLastInspectionDay() {
        return lastInspectionDay != null;
    }

    public boolean isNullPlateNumber() {
        // TextUtils.isEmpty is true for both null and "", so an empty plate counts as missing; a
        // string of spaces does not.
        return TextUtils.isEmpty(plateNumber);
    }

    public boolean isCarYearOrDisplacementNull() {
        // True if either part is null or empty, e.g. carYear "2018" with displacement "" gives
        // true.
        return TextUtils.isEmpty(carYear) || TextUtils.isEmpty(displacement);
    }

    /** Brand and model, e.g. "A•B"; compared to tell a change of car. */
    public String getCarTitle() {
        // Plain concatenation, unlike join: the "•" always appears, so brandName "" with modelName
        // "Y" gives "•Y".
        return brandName + "•" + modelName;
    }

    /** Brand and model for a title, empty parts left out. */
    public String getCarToTitle() {
        // Goes through join, so brandName "X" with a null modelName gives "X", and with both
        // missing the result is "".
        return join(brandName, modelName);
    }

    /** Brand, model, displacement and year, without the plate. */
    public String getCarInfoNoPlateNumber() {
        // E.g. "X", "Y", "1.6L", "2018" gives "X Y 1.6L 2018", while an empty displacement gives
        // "X Y 2018".
        return join(brandName, modelName, displacement, carYear);
    }

    /** Plate, then the car as getCarInfoNoPlateNumber gives it. */
    public String getCarInfo() {
        // The car text goes in as one part, so a car with nothing but a plate gives just the
        // plate, and a missing plate leaves no leading space.
        return join(plateNumber, getCarInfoNoPlateNumber());
    }

    /**
     * Keeps each non-empty part in order with one space between the kept parts; returns "" when
     * all parts are null or empty.
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (TextUtils.isEmpty(p)) continue;
            // Tests the builder rather than the loop index, so skipped leading parts add no space:
            // (null, "A", "B") gives "A B".
            if (sb.length() > 0) sb.append(' ');
            sb.append(p);
        }
        return sb.toString();
    }

    /** The car marked default (isDefault "1"), else the first one; null for no cars. */
    public static LoveCarData getDefaultCar(List<LoveCarData> cars) {
        // Null and empty lists both give null, so callers must check before using the result.
        if (cars == null || cars.isEmpty()) return null;
        for (LoveCarData car : cars) {
            // Null entries are skipped, and when several cars are marked "1" the first one wins.
            if (car != null && TextUtils.equals(car.getIsDefault(), "1")) return car;
        }
        return cars.get(0);
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public void setPeccancyCar(String peccancyCar) {
        this.peccancyCar = peccancyCar;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public void setBrandDesc(String brandDesc) {
        this.brandDesc = brandDesc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Passing null puts the field back in the no-value state, which isExistLastInspectionDay then
     * reports as false.
     */
    public void setLastInspectionDay(Integer lastInspectionDay) {
        this.lastInspectionDay = lastInspectionDay;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public void setPayable(boolean payable) {
        this.payable = payable;
    }

    public void setReviewing(boolean reviewing) {
        this.reviewing = reviewing;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setIsAddCar(String isAddCar) {
        this.isAddCar = isAddCar;
    }
}
