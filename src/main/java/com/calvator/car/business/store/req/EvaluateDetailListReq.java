/*
 * Mutable request bean extending HttpReqHeader that carries a shop code, a rating code, a label
 * code, paging values and three show flags. Every field is a String with a matching getter and
 * setter, so unset fields stay null, and no value is checked or defaulted here.
 */
package com.calvator.car.business.store.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class EvaluateDetailListReq extends HttpReqHeader {
    private String shopCode;
    private String ratingCode;
    private String showContents;
    /**
     * pageNum and pageSize are text, so page 2 with 10 entries is set as "2" and "10". Nothing
     * here advances the page.
     */
    private String pageNum;
    private String pageSize;
    /**
     * showContents, showSpecial and showMaintian are strings rather than booleans, and whatever
     * text the caller sets is carried unchanged.
     */
    private String showSpecial;
    private String labelCode;
    private String showMaintian;

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getRatingCode() {
        return ratingCode;
    }

    public void setRatingCode(String ratingCode) {
        this.ratingCode = ratingCode;
    }

    public String getShowContents() {
        return showContents;
    }

    public void setShowContents(String showContents) {
        this.showContents = showContents;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getShowSpecial() {
        return showSpecial;
    }

    public void setShowSpecial(String showSpecial) {
        this.showSpecial = showSpecial;
    }

    public String getLabelCode() {
        return labelCode;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    public String getShowMaintian() {
        return showMaintian;
    }

    public void setShowMaintian(String showMaintian) {
        this.showMaintian = showMaintian;
    }
}
