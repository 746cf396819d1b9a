/*
 * One request as read from a response, carrying its own summary fields together with a nested
 * FWOrderInfo and a list of FWProviderInfo. Several values appear twice: orderId and orderNum sit
 * both here and inside orderInfo, providerId and providerName sit here while each entry of
 * providerList carries its own, and status sits beside orderStatus. Every setter writes only its
 * own field, so nothing keeps these copies in step, and a caller that changes one must decide
 * which copy it reads.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;
import com.calvator.car.parser.ApiListField;
import java.util.List;

public class FWRequestInfo extends BaseModelObj {
    @ApiField("code")
    private String code;
    @ApiField("cityName")
    private String cityName;
    @ApiField("createTime")
    private String createTime;
    @ApiField("imgUrl")
    private String imgUrl;
    @ApiField("joinNum")
    private Integer joinNum;
    @ApiField("nickName")
    private String nickName;
    /**
     * orderId here is a Long, the same type as FWOrderInfo's orderId, so the two can be compared
     * with equals once both are non-null.
     */
    @ApiField("orderId")
    private Long orderId;
    @ApiField("orderNum")
    private String orderNum;
    @ApiField("orderInfo")
    private FWOrderInfo orderInfo;
    @ApiField("orderStatus")
    private String orderStatus;
    /**
     * price is a boxed Integer that may be null when unset, like quoteNum and joinNum.
     */
    @ApiField("price")
    private Integer price;
    @ApiListField("providerList")
    private List<FWProviderInfo> providerList;
    @ApiField("providerName")
    private String providerName;
    @ApiField("providerId")
    private String providerId;
    @ApiField("quoteNum")
    private Integer quoteNum;
    @ApiField("remark")
    private String remark;
    /**
     * createTime and serviceCompleteTime stay strings; nothing here parses or orders them.
     */
    @ApiField("serviceCompleteTime")
    private String serviceCompleteTime;
    @ApiField("serviceName")
    private String serviceName;
    /**
     * serviceType is a Long while serviceName is text; the two are set independently.
     */
    @ApiField("serviceType")
    private Long serviceType;
    /**
     * status and orderStatus are both free strings with no values defined here.
     */
    @ApiField("status")
    private String status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Integer getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(Integer joinNum) {
        this.joinNum = joinNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public FWOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(FWOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public List<FWProviderInfo> getProviderList() {
        return providerList;
    }

    public void setProviderList(List<FWProviderInfo> providerList) {
        this.providerList = providerList;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public Integer getQuoteNum() {
        return quoteNum;
    }

    public void setQuoteNum(Integer quoteNum) {
        this.quoteNum = quoteNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getServiceCompleteTime() {
        return serviceCompleteTime;
    }

    public void setServiceCompleteTime(String serviceCompleteTime) {
        this.serviceCompleteTime = serviceCompleteTime;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Long getServiceType() {
        return serviceType;
    }

    public void setServiceType(Long serviceType) {
        this.serviceType = serviceType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
