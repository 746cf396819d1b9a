/*
 * Serializable record of a store's rating counts (all, bad and good) as ints, plus the shop code
 * and image URL, with plain getters and setters.
 */
package com.calvator.car.business.store.res;

import java.io.Serializable;

public class StoreEvaluteRatingBean implements Serializable {
    /**
     * The counts default to 0 and are stored independently. Nothing here keeps allEvalute equal to
     * goodEvalute plus badEvalute, and nothing keeps the counts non-negative.
     */
    private int allEvalute;
    private int badEvalute;
    private int goodEvalute;
    private String shopCode;
    private String shopImgUrl;

    public int getAllEvalute() {
        return allEvalute;
    }

    public int getBadEvalute() {
        return badEvalute;
    }

    public int getGoodEvalute() {
        return goodEvalute;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getShopImgUrl() {
        return shopImgUrl;
    }

    public void setAllEvalute(int allEvalute) {
        this.allEvalute = allEvalute;
    }

    public void setBadEvalute(int badEvalute) {
        this.badEvalute = badEvalute;
    }

    public void setGoodEvalute(int goodEvalute) {
        this.goodEvalute = goodEvalute;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public void setShopImgUrl(String shopImgUrl) {
        this.shopImgUrl = shopImgUrl;
    }
}
