/*
 * One provider entry in FWRequestInfo's providerList: name, phone, image address, identifiers,
 * amounts, a score and a count, plus two flags, each bound by @ApiField to the key it is read
 * under and exposed through a plain getter and setter.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class FWProviderInfo extends BaseModelObj {
    /**
     * abandoned is a Boolean wrapper and stays null when unset, so an unguarded if on it throws a
     * NullPointerException.
     */
    @ApiField("abandoned")
    private Boolean abandoned;
    @ApiField("assessNum")
    private Integer assessNum;
    @ApiField("deposit")
    private Integer deposit;
    @ApiField("imgUrl")
    private String imgUrl;
    /**
     * isOrder is text rather than a Boolean, so callers compare strings; which values it takes is
     * not defined here.
     */
    @ApiField("isOrder")
    private String isOrder;
    @ApiField("name")
    private String name;
    @ApiField("openUserId")
    private String openUserId;
    @ApiField("phone")
    private String phone;
    /**
     * providerId and openUserId are both strings, kept apart from any number, so compare them with
     * equals.
     */
    @ApiField("providerId")
    private String providerId;
    /**
     * quoteAmount, deposit, score and assessNum are boxed Integers that may be null.
     */
    @ApiField("quoteAmount")
    private Integer quoteAmount;
    @ApiField("score")
    private Integer score;

    public Boolean getAbandoned() {
        return abandoned;
    }

    public void setAbandoned(Boolean abandoned) {
        this.abandoned = abandoned;
    }

    public Integer getAssessNum() {
        return assessNum;
    }

    public void setAssessNum(Integer assessNum) {
        this.assessNum = assessNum;
    }

    public Integer getDeposit() {
        return deposit;
    }

    public void setDeposit(Integer deposit) {
        this.deposit = deposit;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(String isOrder) {
        this.isOrder = isOrder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpenUserId() {
        return openUserId;
    }

    public void setOpenUserId(String openUserId) {
        this.openUserId = openUserId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public Integer getQuoteAmount() {
        return quoteAmount;
    }

    public void setQuoteAmount(Integer quoteAmount) {
        this.quoteAmount = quoteAmount;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
