/*
 * Plain serializable bean for one goods item. It holds every attribute, prices and stock included,
 * as a String with one getter and one setter each, and has no logic or validation.
 */
package com.calvator.car.business.carwash.res;

import java.io.Serializable;

public class Goods implements Serializable {
    /**
     id,
     goodsName 商品名称
     goodsCode 商品code
     type
     price  售价
     originalPrice 原价
     rebate  折扣
     state
     stock  库存
     addedTime 上架时间
     *
     */

    private String id;
    private String goodsName;
    private String goodsCode;
    /**
     * type and goodsType are separate fields with separate accessors; setting one leaves the other
     * unchanged.
     */
    private String type;
    /**
     * price, originalPrice and rebate are kept as text, so any arithmetic or comparison on them
     * needs parsing by the caller, and nothing here checks that they hold numbers.
     */
    private String price;
    private String originalPrice;
    private String goodsType;
    private String rebate;
    private String state;
    /**
     * stock is text as well, so an empty or non-numeric value is stored exactly as given.
     */
    private String stock;
    /**
     * addedTime, like every date here, is a String, so its format is whatever the sender supplies,
     * and no parsing or time-zone handling happens in the bean.
     */
    private String addedTime ;
    private String payDate;
    /**
     * createDate and updateDate each have a matching Str field. The class never derives one from
     * the other, so a pair stays out of step unless both of its fields are set.
     */
    private String createDate;
    private String operator ;
    private String updateDate ;
    private String remark;
    private String standingRules;
    private String createDateStr;
    private String updateDateStr;

    public String getAddedTime() {
        return addedTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateDateStr() {
        return createDateStr;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getId() {
        return id;
    }

    public String getOperator() {
        return operator;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getPrice() {
        return price;
    }

    public String getRebate() {
        return rebate;
    }

    public String getRemark() {
        return remark;
    }

    public String getStandingRules() {
        return standingRules;
    }

    public String getState() {
        return state;
    }

    public String getStock() {
        return stock;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateDateStr() {
        return updateDateStr;
    }

    public void setAddedTime(String addedTime) {
        this.addedTime = addedTime;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateDateStr(String createDateStr) {
        this.createDateStr = createDateStr;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStandingRules(String standingRules) {
        this.standingRules = standingRules;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateDateStr(String updateDateStr) {
        this.updateDateStr = updateDateStr;
    }
}
