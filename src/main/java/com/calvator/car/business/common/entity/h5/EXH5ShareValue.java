/*
 * Serializable holder of a single page type string, exposed read-only.
 */
package com.calvator.car.business.common.entity.h5;

import java.io.Serializable;

public class EXH5ShareValue implements Serializable {
    private String pageType;

    public String getPageType() {
        return pageType;
    }
}
