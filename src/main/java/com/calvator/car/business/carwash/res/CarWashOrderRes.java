/*
 * Holds an order number; it has a getter but no setter.
 */
package com.calvator.car.business.carwash.res;

import java.io.Serializable;

public class CarWashOrderRes implements Serializable {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
