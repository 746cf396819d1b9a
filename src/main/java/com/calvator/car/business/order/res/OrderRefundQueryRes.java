/*
 * A single read-only flag, showDialog, which stays false until it is set from outside this class.
 */
package com.calvator.car.business.order.res;

import java.io.Serializable;

public class OrderRefundQueryRes implements Serializable {
    private boolean showDialog;

    public boolean isShowDialog() {
        return showDialog;
    }
}
