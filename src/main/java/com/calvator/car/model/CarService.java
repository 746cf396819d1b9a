/*
 * One entry in a service group: id, display name, icon address and a motionType/motionValue pair
 * like Advert's, each bound by @ApiField to the key it is read under.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class CarService extends BaseModelObj {
    /**
     * id is a boxed Long and stays null when unset; compare it with equals, not ==, since == on
     * two Long objects compares references.
     */
    @ApiField("id")
    private Long id;
    @ApiField("name")
    private String name;
    @ApiField("icon")
    private String icon;
    @ApiField("motionType")
    private String motionType;
    @ApiField("motionValue")
    private String motionValue;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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
