/*
 * Holds one entry for a vehicle as read from a response: vehicleNum and hpzl, an address and
 * behavior text, time as an unparsed string, and several integer codes and amounts, each field
 * carrying in @ApiField the key it is read under and exposed through a plain getter and setter.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class AgainstRecord extends BaseModelObj {
    @ApiField("id")
    private Long id;
    @ApiField("vehicleNum")
    private String vehicleNum;
    @ApiField("hpzl")
    private String hpzl;
    @ApiField("address")
    private String address;
    @ApiField("behavior")
    private String behavior;
    /**
     * canSubmit, status and resultType are Integer codes rather than booleans or enums, so callers
     * compare raw numbers; their values are not defined here.
     */
    @ApiField("canSubmit")
    private Integer canSubmit;
    /**
     * Every number is a boxed Integer or Long and may be null when unset, so unboxing it into an
     * int without a null check throws a NullPointerException.
     */
    @ApiField("money")
    private Integer money;
    @ApiField("score")
    private Integer score;
    @ApiField("status")
    private Integer status;
    @ApiField("time")
    private String time;
    @ApiField("resultType")
    private Integer resultType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Integer getCanSubmit() {
        return canSubmit;
    }

    public void setCanSubmit(Integer canSubmit) {
        this.canSubmit = canSubmit;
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getResultType() {
        return resultType;
    }

    public void setResultType(Integer resultType) {
        this.resultType = resultType;
    }
}
