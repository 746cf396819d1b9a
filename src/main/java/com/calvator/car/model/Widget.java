/*
 * Describes one configurable widget: a Long id, a name, an icon, three label strings (commonLable,
 * imgLable, textLable) and a motion made of motionType, motionValue and motionValueRelation. Every
 * field except id is a String, and all start null. WidgetNotify carries the same motionType and
 * motionValue keys, so both objects hold a motion in the same shape.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class Widget extends BaseModelObj {
    @ApiField("id")
    private Long id;
    @ApiField("name")
    private String name;
    @ApiField("icon")
    private String icon;
    /**
     * The label keys are spelled Lable, and the fields and accessors follow that spelling;
     * changing a key string changes which value the field receives.
     */
    @ApiField("commonLable")
    private String commonLable;
    @ApiField("imgLable")
    private String imgLable;
    @ApiField("textLable")
    private String textLable;
    /**
     * motionType, motionValue and motionValueRelation are all free text; this class does not check
     * that they belong together.
     */
    @ApiField("motionType")
    private String motionType;
    @ApiField("motionValue")
    private String motionValue;
    @ApiField("motionValueRelation")
    private String motionValueRelation;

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

    public String getCommonLable() {
        return commonLable;
    }

    public void setCommonLable(String commonLable) {
        this.commonLable = commonLable;
    }

    public String getImgLable() {
        return imgLable;
    }

    public void setImgLable(String imgLable) {
        this.imgLable = imgLable;
    }

    public String getTextLable() {
        return textLable;
    }

    public void setTextLable(String textLable) {
        this.textLable = textLable;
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

    public String getMotionValueRelation() {
        return motionValueRelation;
    }

    public void setMotionValueRelation(String motionValueRelation) {
        this.motionValueRelation = motionValueRelation;
    }
}
