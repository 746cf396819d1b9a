/*
 * Car configuration response made of a display block with titles and a jump address, plus an
 * optional oil price section. The state flags arrive as strings, and isDisplayState and
 * isOilDisplay turn them into booleans. The raw values stay available through getDisplayState and
 * getOilDisplay.
 */
package com.calvator.car.business.mine.res;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 汽车配置返回
 */
public class CarConfigRes implements Serializable {

    private String displayState;
    private String mainTitle;
    private String subtitle;
    private String jumpAddress;
    private String oilDisplay;
    /**
     * May be null when the response has no price section, because nothing here creates a default.
     */
    private OilPriceBean oilPriceBean;

    public void setOilDisplay(String oilDisplay) {
        this.oilDisplay = oilDisplay;
    }

    public void setOilPriceBean(OilPriceBean oilPriceBean) {
        this.oilPriceBean = oilPriceBean;
    }

    public String getOilDisplay() {
        return oilDisplay;
    }

    public OilPriceBean getOilPriceBean() {
        return oilPriceBean;
    }

    /**
     * True only for the exact string 1; null, empty or any other value such as 0 or true gives
     * false, and TextUtils.equals handles null without throwing.
     */
    public boolean isOilDisplay() {
        return TextUtils.equals(oilDisplay, "1");
    }

    /**
     * Serializable so that a CarConfigRes holding one can itself be serialized; its four prices
     * and area are strings that are never parsed here.
     */
    public static class OilPriceBean implements Serializable {
        private String priceOf0;
        private String priceOf92;
        private String priceOf95;
        private String priceOf98;
        private String area;

        public String getPriceOf0() {
            return priceOf0;
        }

        public String getPriceOf92() {
            return priceOf92;
        }

        public String getPriceOf95() {
            return priceOf95;
        }

        public String getPriceOf98() {
            return priceOf98;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setPriceOf0(String priceOf0) {
            this.priceOf0 = priceOf0;
        }

        public void setPriceOf92(String priceOf92) {
            this.priceOf92 = priceOf92;
        }

        public void setPriceOf95(String priceOf95) {
            this.priceOf95 = priceOf95;
        }

        public void setPriceOf98(String priceOf98) {
            this.priceOf98 = priceOf98;
        }
    }

    public String getDisplayState() {
        return displayState;
    }

    /**
     * Follows the same rule as isOilDisplay, so displayState must equal 1 exactly, and null gives
     * false.
     */
    public boolean isDisplayState() {
        return TextUtils.equals(displayState, "1");
    }

    public void setDisplayState(String displayState) {
        this.displayState = displayState;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getJumpAddress() {
        return jumpAddress;
    }

    public void setJumpAddress(String jumpAddress) {
        this.jumpAddress = jumpAddress;
    }
}
