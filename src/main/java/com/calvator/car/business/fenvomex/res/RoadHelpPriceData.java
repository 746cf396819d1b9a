/*
 * One price entry; startingPrice is a double that reads 0.0 when unset.
 */
package com.calvator.car.business.fenvomex.res;

import java.io.Serializable;

public class RoadHelpPriceData implements Serializable {
    private double startingPrice;

    public double getStartingPrice() {
        return startingPrice;
    }
}
