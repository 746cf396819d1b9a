/*
 * A record of one vehicle entry with a date string, an integer money amount and an integer licheng
 * value, each field carrying in @ApiField the key it is read under.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class BaoyangRecord extends BaseModelObj {
    public BaoyangRecord() {
    }

    /**
     * Sets only vehicleNum; hpzl, date, money and licheng stay null until their setters run.
     */
    public BaoyangRecord(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    @ApiField("vehicleNum")
    private String vehicleNum;
    @ApiField("hpzl")
    private String hpzl;
    /**
     * date is kept as text and never parsed here.
     */
    @ApiField("date")
    private String date;
    @ApiField("money")
    private Integer money;
    @ApiField("licheng")
    private Integer licheng;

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

    public Integer getMoney() {
        return money;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }

    public Integer getLicheng() {
        return licheng;
    }

    public void setLicheng(Integer licheng) {
        this.licheng = licheng;
    }
}
