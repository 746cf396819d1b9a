/*
 * Serializable, read-only set of title and status bar settings: text, icons and status bar values
 * for the top and bottom states, theme flags, a background colour, tap data and type, and a slide
 * flag. The status bar values are plain strings. isLight reads none of the fields, so callers pass
 * in whichever of status_bar, status_bar_top or status_bar_bottom applies.
 */
package com.calvator.car.business.common.entity.h5;

import java.io.Serializable;

public class H5TitleInfo implements Serializable {
    private String status_bar;
    private boolean statusbarLight;
    private boolean slide;
    private boolean topThemeDark;
    private String text;
    private String icon_top;
    private String status_bar_top;
    private boolean bottomThemeLight;
    private String icon_bottom;
    private String status_bar_bottom;
    private String icon;
    private String bgColor;
    private String tapData;
    private String tapType;

    public String getStatus_bar() {
        return status_bar;
    }

    public boolean isStatusbarLight() {
        return statusbarLight;
    }

    public boolean isSlide() {
        return slide;
    }

    public boolean isTopThemeDark() {
        return topThemeDark;
    }

    public String getText() {
        return text;
    }

    public String getIcon_top() {
        return icon_top;
    }

    public String getStatus_bar_top() {
        return status_bar_top;
    }

    public boolean isBottomThemeLight() {
        return bottomThemeLight;
    }

    public String getIcon_bottom() {
        return icon_bottom;
    }

    public String getStatus_bar_bottom() {
        return status_bar_bottom;
    }

    public String getIcon() {
        return icon;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getTapData() {
        return tapData;
    }

    public String getTapType() {
        return tapType;
    }
    /** Whether a status bar colour value asks for light (dark-text) mode: "1" or "light". */
    public boolean isLight(String statusBar) {
        // "1" must match exactly, while "light" matches in any case, so "LIGHT" gives true; null,
        // "0" or any other text gives false.
        return "1".equals(statusBar) || "light".equalsIgnoreCase(statusBar);
    }
}
