/*
 * Groups a Long orderId with a String orderNum, the same key that OrderDetail carries, and a
 * String requestCode; each is null until set. orderNum is text both here and in OrderDetail, so
 * the two can be compared with equals.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class RequestOrderPutResult extends BaseModelObj {
    @ApiField("orderId")
    private Long orderId;
    @ApiField("orderNum")
    private String orderNum;
    @ApiField("requestCode")
    private String requestCode;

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

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }
}
