/*
 * Mutable request bean extending HttpReqHeader that gathers one evaluation: shop, order, service,
 * score, type, label code, text content and user code. All eight fields are Strings with getters
 * and setters. Unset ones stay null, and this class checks none of them.
 */
package com.calvator.car.business.store.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class EveluteInfReq extends HttpReqHeader {
    private String shopCode;
    private String orderNo;
    private String serviceCode;
    /**
     * The score is text, so a score of 5 is set as "5". No range is enforced here.
     */
    private String score;
    private String evaluateType;
    private String labelCode;
    /**
     * content is stored exactly as given, with no trimming or length limit in this class.
     */
    private String content;
    private String userCode;

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getEvaluateType() {
        return evaluateType;
    }

    public void setEvaluateType(String evaluateType) {
        this.evaluateType = evaluateType;
    }

    public String getLabelCode() {
        return labelCode;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
