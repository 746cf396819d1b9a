/*
 * Serializable holder of one inform string, exposed only through a getter.
 */
package com.calvator.car.business.common.entity.h5;

import java.io.Serializable;

public class H5BackInfo implements Serializable {
    private String inform;

    public String getInform() {
        return inform;
    }
}
