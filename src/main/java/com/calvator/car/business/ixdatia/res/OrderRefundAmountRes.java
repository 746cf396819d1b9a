/*
 * Serializable bean carrying one refund amount, kept as a string.
 */
package com.calvator.car.business.ixdatia.res;

import java.io.Serializable;

public class OrderRefundAmountRes implements Serializable {
    private String refundAmount;

    public String getRefundAmount() {
        return refundAmount;
    }
}
