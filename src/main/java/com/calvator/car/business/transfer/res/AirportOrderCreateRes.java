/*
 * Response to order creation; it holds only the new order's number.
 */
package com.calvator.car.business.transfer.res;

import java.io.Serializable;

public class AirportOrderCreateRes implements Serializable {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
