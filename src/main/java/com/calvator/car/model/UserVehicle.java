/*
 * Describes one user vehicle record: userVehicleId, vehicleNum and hpzl, cityId, company, descr,
 * phone, a request time, an Integer seq, an update time, three flags and a newRecordNumber. It
 * mixes primitive and wrapper fields. requestTime is a long and the three flags are booleans, so
 * they read as 0 and false when never set, while the other numeric fields read as null. cityId is
 * a String here, though CarServicesJson keeps cityId as a Long.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class UserVehicle extends BaseModelObj {
    @ApiField("userVehicleId")
    private Long userVehicleId;
    @ApiField("vehicleNum")
    private String vehicleNum;
    @ApiField("hpzl")
    private String hpzl;
    @ApiField("cityId")
    private String cityId;
    @ApiField("company")
    private String company;
    @ApiField("descr")
    private String descr;
    @ApiField("phone")
    private String phone;
    /**
     * requestTime is a number while updateTime is a String, so the two times cannot be compared
     * without converting one of them.
     */
    @ApiField("requestTime")
    private long requestTime;
    @ApiField("seq")
    private Integer seq;
    @ApiField("updateTime")
    private String updateTime;
    /**
     * bigCarUnsupport, hasParamError and hasRuleError are primitive booleans whose getters are
     * named with is, so an unset flag cannot be told apart from false.
     */
    @ApiField("bigCarUnsupport")
    private boolean bigCarUnsupport;
    @ApiField("hasParamError")
    private boolean hasParamError;
    @ApiField("hasRuleError")
    private boolean hasRuleError;
    /**
     * newRecordNumber stays an Integer, so null means it was never set, which a zero count would
     * not show.
     */
    @ApiField("newRecordNumber")
    private Integer newRecordNumber;

    public Long getUserVehicleId() {
        return userVehicleId;
    }

    public void setUserVehicleId(Long userVehicleId) {
        this.userVehicleId = userVehicleId;
    }

    public String getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public String getHpzl() {
        return hpzl;
    }

    public void setHpzl(String hpzl) {
        this.hpzl = hpzl;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isBigCarUnsupport() {
        return bigCarUnsupport;
    }

    public void setBigCarUnsupport(boolean bigCarUnsupport) {
        this.bigCarUnsupport = bigCarUnsupport;
    }

    public boolean isHasParamError() {
        return hasParamError;
    }

    public void setHasParamError(boolean hasParamError) {
        this.hasParamError = hasParamError;
    }

    public boolean isHasRuleError() {
        return hasRuleError;
    }

    public void setHasRuleError(boolean hasRuleError) {
        this.hasRuleError = hasRuleError;
    }

    public Integer getNewRecordNumber() {
        return newRecordNumber;
    }

    public void setNewRecordNumber(Integer newRecordNumber) {
        this.newRecordNumber = newRecordNumber;
    }
}
