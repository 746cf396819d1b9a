/*
 * Read-only refund details: statuses and times as strings, plus two amounts, tkAmount and amount,
 * as doubles that read 0.0 when absent.
 */
package com.calvator.car.business.order.res;

import java.io.Serializable;

public class RefundDetailsData implements Serializable {
    private String examine;
    private String tkState;
    private String cancelTime;
    private String examineTime;
    private String refundChannel;
    /**
     * A double, so an unset value and a real zero both read 0.0, and callers cannot tell them
     * apart.
     */
    private double tkAmount;
    private double amount;

    public String getExamine() {
        return examine;
    }

    public String getTkState() {
        return tkState;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getExamineTime() {
        return examineTime;
    }

    public String getRefundChannel() {
        return refundChannel;
    }

    public double getTkAmount() {
        return tkAmount;
    }

    public double getAmount() {
        return amount;
    }
}
