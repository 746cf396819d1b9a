/*
 * Serializable holder of one activity code string, set and read through plain accessors with no
 * checks.
 */
package com.calvator.car.business.common.entity.h5;

import java.io.Serializable;

public class H5SourceActivityInfo implements Serializable {
    private String activityCode;

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }
}
