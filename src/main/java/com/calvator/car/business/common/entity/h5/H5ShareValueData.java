/*
 * Serializable holder of one mutable page string with a plain getter and setter.
 */
package com.calvator.car.business.common.entity.h5;

import java.io.Serializable;

public class H5ShareValueData implements Serializable {
    private String page;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
