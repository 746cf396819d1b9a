/*
 * Holds another kind of vehicle reminder: vehicleNum and hpzl, an Integer accident value, a date,
 * isHidden, Integer mark and type codes, orignalDate, startDate and two reminder dates. It reuses
 * RemindBaoyang's vehicleNum, hpzl, date, isHidden, remindDate1 and remindDate2 keys. It has no
 * jiange or licheng and adds accident, mark, orignalDate, startDate and type instead.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class RemindNianjian extends BaseModelObj {
    @ApiField("vehicleNum")
    private String vehicleNum;
    @ApiField("hpzl")
    private String hpzl;
    @ApiField("accident")
    private Integer accident;
    @ApiField("date")
    private String date;
    @ApiField("isHidden")
    private Integer isHidden;
    @ApiField("mark")
    private Integer mark;
    /**
     * The key is spelled "orignalDate", and the field and accessors match it; changing the string
     * changes which key this field receives.
     */
    @ApiField("orignalDate")
    private String orignalDate;
    @ApiField("remindDate1")
    private String remindDate1;
    @ApiField("remindDate2")
    private String remindDate2;
    /**
     * startDate, orignalDate, date and both reminder dates are plain Strings, so nothing here
     * checks their format or that one comes before another.
     */
    @ApiField("startDate")
    private String startDate;
    @ApiField("type")
    private Integer type;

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

    public Integer getAccident() {
        return accident;
    }

    public void setAccident(Integer accident) {
        this.accident = accident;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(Integer isHidden) {
        this.isHidden = isHidden;
    }

    public Integer getMark() {
        return mark;
    }

    public void setMark(Integer mark) {
        this.mark = mark;
    }

    public String getOrignalDate() {
        return orignalDate;
    }

    public void setOrignalDate(String orignalDate) {
        this.orignalDate = orignalDate;
    }

    public String getRemindDate1() {
        return remindDate1;
    }

    public void setRemindDate1(String remindDate1) {
        this.remindDate1 = remindDate1;
    }

    public String getRemindDate2() {
        return remindDate2;
    }

    public void setRemindDate2(String remindDate2) {
        this.remindDate2 = remindDate2;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
