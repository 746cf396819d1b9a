/*
 * Holds one reminder for a vehicle, identified by vehicleNum and hpzl. It carries a date, an
 * Integer isHidden flag, Integer jiange and licheng values, and two reminder dates, remindDate1
 * and remindDate2. All the dates are Strings, so no parsing is done and no order is enforced among
 * date, remindDate1 and remindDate2. RemindNianjian shares the vehicleNum, hpzl, date, isHidden
 * and both reminder-date keys.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class RemindBaoyang extends BaseModelObj {
    @ApiField("vehicleNum")
    private String vehicleNum;
    @ApiField("hpzl")
    private String hpzl;
    @ApiField("date")
    private String date;
    /**
     * isHidden is an Integer rather than a boolean, so it can hold null or any number; this class
     * attaches no meaning to its values.
     */
    @ApiField("isHidden")
    private Integer isHidden;
    @ApiField("jiange")
    private Integer jiange;
    @ApiField("licheng")
    private Integer licheng;
    @ApiField("remindDate1")
    private String remindDate1;
    @ApiField("remindDate2")
    private String remindDate2;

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

    public Integer getJiange() {
        return jiange;
    }

    public void setJiange(Integer jiange) {
        this.jiange = jiange;
    }

    public Integer getLicheng() {
        return licheng;
    }

    public void setLicheng(Integer licheng) {
        this.licheng = licheng;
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
}
