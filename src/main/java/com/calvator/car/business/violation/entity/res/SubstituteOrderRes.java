/*
 * Response describing one order: its number, plate, amount, fine total and service fee as Strings,
 * creation time, a state code with its description, and the violation records it covers, using the
 * query's bean type.
 */
package com.calvator.car.business.violation.entity.res;

import java.io.Serializable;
import java.util.List;

public class SubstituteOrderRes implements Serializable {
    private String orderNo;
    private String plateNumber;
    /**
     * Money values stay Strings; nothing here checks that amount relates to fineTotal and
     * serviceFee.
     */
    private String amount;
    private String fineTotal;
    private String serviceFee;
    private String createTime;
    private String state;
    private String stateDesc;
    private List<PeccancyQueryRes.PeccancyDetailsBean> peccancyDetails;

    public String getOrderNo() {
        return orderNo;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getFineTotal() {
        return fineTotal;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getState() {
        return state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public List<PeccancyQueryRes.PeccancyDetailsBean> getPeccancyDetails() {
        return peccancyDetails;
    }
}
