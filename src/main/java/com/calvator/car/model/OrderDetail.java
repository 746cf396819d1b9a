/*
 * Describes one order in detail: vehicle number, order number and time, status and pay status
 * codes, total price, service cost, balance paid, a description and a flag. It also holds a list
 * of OrderAgainst entries under the key "againsts". That list is the only field marked with
 * @ApiListField, and all the others use @ApiField. The numeric fields are wrapper types, so each
 * is null until set.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;
import com.calvator.car.parser.ApiListField;
import java.util.List;

public class OrderDetail extends BaseModelObj {
    @ApiListField("againsts")
    private List<OrderAgainst> againsts;
    @ApiField("balancePay")
    private Float balancePay;
    @ApiField("desc")
    private String desc;
    @ApiField("orderInfoFlag")
    private String orderInfoFlag;
    @ApiField("orderNum")
    private String orderNum;
    @ApiField("orderTime")
    private String orderTime;
    /**
     * payStatus and status are separate Integer codes; this class gives no meaning to their values
     * and compares neither.
     */
    @ApiField("payStatus")
    private Integer payStatus;
    @ApiField("serviceCost")
    private Float serviceCost;
    @ApiField("status")
    private Integer status;
    @ApiField("totalPrice")
    private Float totalPrice;
    @ApiField("vehicleNum")
    private String vehicleNum;

    public List<OrderAgainst> getAgainsts() {
        return againsts;
    }

    /**
     * setAgainsts stores the list reference itself and getAgainsts returns that same reference, so
     * changes made to the list through either side show up in this object.
     */
    public void setAgainsts(List<OrderAgainst> againsts) {
        this.againsts = againsts;
    }

    public Float getBalancePay() {
        return balancePay;
    }

    public void setBalancePay(Float balancePay) {
        this.balancePay = balancePay;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOrderInfoFlag() {
        return orderInfoFlag;
    }

    public void setOrderInfoFlag(String orderInfoFlag) {
        this.orderInfoFlag = orderInfoFlag;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public Float getServiceCost() {
        return serviceCost;
    }

    public void setServiceCost(Float serviceCost) {
        this.serviceCost = serviceCost;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }
}
