/*
 * One selectable refund reason. select is the only field with a setter, so it is the one piece of
 * state a list can toggle.
 */
package com.calvator.car.business.order.res;

import java.io.Serializable;

public class RefundReason implements Serializable {
    private boolean select;
    private boolean myReason;
    private String refundCode;
    private String refundDes;

    /**
     * Returns the same select field as isSelect.
     */
    public boolean getSelect() {
        return select;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isMyReason() {
        return myReason;
    }

    public String getRefundCode() {
        return refundCode;
    }

    public String getRefundDes() {
        return refundDes;
    }
}
