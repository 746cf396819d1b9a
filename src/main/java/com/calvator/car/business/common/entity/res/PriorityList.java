/*
 * Read-only pair of a priority code and its display name, both strings, with no setters.
 */
package com.calvator.car.business.common.entity.res;

import java.io.Serializable;

public class PriorityList implements Serializable {
    private String priorityCode;
    private String priorityName;

    public String getPriorityCode() {
        return priorityCode;
    }

    public String getPriorityName() {
        return priorityName;
    }
}
