/*
 * Holds one theme's data as strings plus an int id. The only derived value is getThemeColor, which
 * passes themeColorCode to AppUtils.parseColorSafe and returns the int it gives back.
 */
package com.calvator.car.business.home.res;

import java.io.Serializable;

import app.util.AppUtils;

public class ThemeInfoRes implements Serializable {

    private String cardImg;
    private int id;
    private String state;
    private String themeCode;
    private String themeColorCode;
    private String themeImg;
    private String themeName;

    public String getCardImg() {
        return cardImg;
    }

    public int getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public String getThemeCode() {
        return themeCode;
    }

    /**
     * Recomputed on every call and not cached, so a later setThemeColorCode shows up on the next
     * read; getThemeColorCode returns the raw string instead.
     */
    public int getThemeColor() {

        return AppUtils.parseColorSafe(themeColorCode);
    }

    public String getThemeColorCode() {
        return themeColorCode;
    }

    public String getThemeImg() {
        return themeImg;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setCardImg(String cardImg) {
        this.cardImg = cardImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setThemeCode(String themeCode) {
        this.themeCode = themeCode;
    }

    public void setThemeColorCode(String themeColorCode) {
        this.themeColorCode = themeColorCode;
    }

    public void setThemeImg(String themeImg) {
        this.themeImg = themeImg;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }
}
