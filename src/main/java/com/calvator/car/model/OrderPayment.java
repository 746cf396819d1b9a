/*
 * Records one payment: its creation time as a String, the amount as a Float under the key "money",
 * and an Integer payType code whose values this class does not interpret. All three are null until
 * set.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class OrderPayment extends BaseModelObj {
    @ApiField("createTime")
    private String createTime;
    @ApiField("money")
    private Float money;
    @ApiField("payType")
    private Integer payType;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Float getMoney() {
        return money;
    }

    public void setMoney(Float money) {
        this.money = money;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }
}
