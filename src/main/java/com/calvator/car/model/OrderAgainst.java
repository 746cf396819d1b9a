/*
 * Holds one entry of OrderDetail's againsts list: an address, behavior text, Integer money and
 * score, and a time kept as a String. Nothing here turns the time into a date, and the Integer
 * fields stay null when unset.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class OrderAgainst extends BaseModelObj {
    @ApiField("address")
    private String address;
    @ApiField("behavior")
    private String behavior;
    @ApiField("money")
    private Integer money;
    @ApiField("score")
    private Integer score;
    /**
     * time is stored as the text it was set with, and no format is checked here.
     */
    @ApiField("time")
    private String time;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public Integer getMoney() {
        return money;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
