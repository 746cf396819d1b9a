/*
 * Payload of PayRequestResponse: a boxed paid flag and a payStatus string, each set on its own.
 * Check paid for null before unboxing it, since it stays null until set.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.parser.ApiField;

public class PayRequestJson extends BaseModelObj {
    @ApiField("paid")
    private Boolean paid;
    @ApiField("payStatus")
    private String payStatus;

    public Boolean getPaid() {
        return paid;
    }

    public void setPaid(Boolean paid) {
        this.paid = paid;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
}
