/*
 * A key and value pair with getters only; nothing in this class sets either field.
 */
package com.calvator.car.business.common.entity;

import java.io.Serializable;

public class WebPageNavigationJsObject implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
