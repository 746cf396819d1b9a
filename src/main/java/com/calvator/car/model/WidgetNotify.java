/*
 * Carries an Integer type plus a motion given by motionType and motionValue, the same keys Widget
 * uses, but without Widget's motionValueRelation. Values are stored and returned exactly as set,
 * and all start null.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class WidgetNotify extends BaseModelObj {
    @ApiField("type")
    private Integer type;
    @ApiField("motionType")
    private String motionType;
    @ApiField("motionValue")
    private String motionValue;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getMotionType() {
        return motionType;
    }

    public void setMotionType(String motionType) {
        this.motionType = motionType;
    }

    public String getMotionValue() {
        return motionValue;
    }

    public void setMotionValue(String motionValue) {
        this.motionValue = motionValue;
    }
}
