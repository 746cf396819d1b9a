/*
 * Order details nested inside FWRequestInfo: amount, creation time, an order id and order number,
 * settlementDay and a status, each bound by @ApiField to the key it is read under.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class FWOrderInfo extends BaseModelObj {
    @ApiField("amount")
    private Integer amount;
    @ApiField("createTime")
    private String createTime;
    /**
     * orderId is a numeric Long while orderNum is separate text; the two are independent fields
     * and no setter keeps them in step.
     */
    @ApiField("orderId")
    private Long orderId;
    @ApiField("orderNum")
    private String orderNum;
    @ApiField("settlementDay")
    private Integer settlementDay;
    /**
     * status is text here, unlike the Integer status codes of AgainstRecord.
     */
    @ApiField("status")
    private String status;

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public Integer getSettlementDay() {
        return settlementDay;
    }

    public void setSettlementDay(Integer settlementDay) {
        this.settlementDay = settlementDay;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
