/*
 * Holds one push message as plain mutable data: text and image fields, a time window kept as two
 * unparsed strings, jump and trigger settings, and three optional nested objects for an address, a
 * business map and an order. No method here validates, converts or derives anything, and each
 * getter returns the field exactly as last set, or null if no setter has run. Coupon data sits two
 * levels down and is reached through getBusinessMap() and then getCoupon(), so a reader must
 * null-check both steps. Every nested type also implements Serializable, so a filled PushRes can
 * be written whole by Java serialization.
 */
package com.calvator.car.business.home.res;

import java.io.Serializable;

public class PushRes implements Serializable {
   
    /**
     * startTime and endTime stay raw strings, and nothing here parses or compares them, so any
     * format or ordering check is up to the caller.
     */
    private  String  startTime;
    private  String  endTime;
    private  String  content;
    private  String  pushCode;
    private  String  pushName;
    private  String  imgUrl;
    private  String  jumpPage;
    private  String  jumpType;
    private  String  triggerType;
    /**
     * The three nested objects start as null and change only through their setters; nothing here
     * builds them on demand.
     */
    private  AddressBeanBean  addressBean;
    private  BusinessMapBean  businessMap;
    private OrderBean orderBean;

    public AddressBeanBean getAddressBean() {
        return addressBean;
    }

    /**
     * May return null, so a chained call such as getBusinessMap().getCoupon() throws a
     * NullPointerException when no business map was set.
     */
    public BusinessMapBean getBusinessMap() {
        return businessMap;
    }

    public String getContent() {
        return content;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJumpPage() {
        return jumpPage;
    }

    public String getJumpType() {
        return jumpType;
    }

    public OrderBean getOrderBean() {
        return orderBean;
    }

    public String getPushCode() {
        return pushCode;
    }

    public String getPushName() {
        return pushName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public void setAddressBean(AddressBeanBean addressBean) {
        this.addressBean = addressBean;
    }

    public void setBusinessMap(BusinessMapBean businessMap) {
        this.businessMap = businessMap;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setJumpPage(String jumpPage) {
        this.jumpPage = jumpPage;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setOrderBean(OrderBean orderBean) {
        this.orderBean = orderBean;
    }

    public void setPushCode(String pushCode) {
        this.pushCode = pushCode;
    }

    public void setPushName(String pushName) {
        this.pushName = pushName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    /**
     * Order details attached to a push, all held as strings, so codes and order numbers are
     * compared as text and keep any leading zeros.
     */
    public static class OrderBean implements Serializable {
        private String evaluateType;
        private String orderNo;
        private String serviceCode;
        private String serviceName;
        private String shopCode;
        private String shopName;

        public String getEvaluateType() {
            return evaluateType;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getShopCode() {
            return shopCode;
        }

        public String getShopName() {
            return shopName;
        }

        public void setEvaluateType(String evaluateType) {
            this.evaluateType = evaluateType;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setShopCode(String shopCode) {
            this.shopCode = shopCode;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }
    }

    /**
     * Four independent string fields; linkAddress is stored as given, with no check that it is
     * well formed.
     */
    public static class AddressBeanBean implements Serializable {
        private String applicationName;
        private String applicationType;
        private String channel;
        private String linkAddress;

        public String getApplicationName() {
            return applicationName;
        }

        public String getApplicationType() {
            return applicationType;
        }

        public String getChannel() {
            return channel;
        }

        public String getLinkAddress() {
            return linkAddress;
        }

        public void setApplicationName(String applicationName) {
            this.applicationName = applicationName;
        }

        public void setApplicationType(String applicationType) {
            this.applicationType = applicationType;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setLinkAddress(String linkAddress) {
            this.linkAddress = linkAddress;
        }
    }

    /**
     * Wraps a single coupon, so there are two possible nulls: the map itself, or a map whose
     * coupon was never set.
     */
    public static class BusinessMapBean implements Serializable {
        private CouponBean coupon;

        public CouponBean getCoupon() {
            return coupon;
        }

        public void setCoupon(CouponBean coupon) {
            this.coupon = coupon;
        }
    }

    /**
     * Amounts and rules are kept as strings and nothing here parses them, so a caller that
     * calculates with them must convert them itself and handle a NumberFormatException.
     */
    public static class CouponBean implements Serializable {
       
        private String discount;
        private String quotaAmount;
        private String ruleFull;
        private String ruleReduce;
        private String ticketId;
        private String ticketMold;
        private String ticketService;
        private String userCode;

        public String getDiscount() {
            return discount;
        }

        public String getQuotaAmount() {
            return quotaAmount;
        }

        public String getRuleFull() {
            return ruleFull;
        }

        public String getRuleReduce() {
            return ruleReduce;
        }

        public String getTicketId() {
            return ticketId;
        }

        public String getTicketMold() {
            return ticketMold;
        }

        public String getTicketService() {
            return ticketService;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setQuotaAmount(String quotaAmount) {
            this.quotaAmount = quotaAmount;
        }

        public void setRuleFull(String ruleFull) {
            this.ruleFull = ruleFull;
        }

        public void setRuleReduce(String ruleReduce) {
            this.ruleReduce = ruleReduce;
        }

        public void setTicketId(String ticketId) {
            this.ticketId = ticketId;
        }

        public void setTicketMold(String ticketMold) {
            this.ticketMold = ticketMold;
        }

        public void setTicketService(String ticketService) {
            this.ticketService = ticketService;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }
    }
}
