/*
 * Models the cash-coupon reply for a car wash: an optional voucher bag with its detail entries, a
 * plain voucher list and a reminder text. The logic lives in DetailsBean. Its ticketMold code
 * decides whether an entry counts as free, VIP or quota, and getRuleFullDes turns that decision
 * into display text by choosing between ruleFull and ruleReduce. VoucherBagInfo only groups the
 * bag's id, name, prices and details.
 */
package com.calvator.car.business.carwash.res;

import android.text.TextUtils;

import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;

import java.io.Serializable;
import java.util.List;

import app.util.AppUtils;

public class GetCashCouponInfoRes implements Serializable {

    private VoucherBagInfo voucherBagInfo;
    private List<GetCashCouponInfoResData> voucherList;
    private String remindInfo;

    public String getRemindInfo() {
        return remindInfo;
    }

    public VoucherBagInfo getVoucherBagInfo() {
        return voucherBagInfo;
    }

    public List<GetCashCouponInfoResData> getVoucherList() {
        return voucherList;
    }

    public void setRemindInfo(String remindInfo) {
        this.remindInfo = remindInfo;
    }

    public void setVoucherBagInfo(VoucherBagInfo voucherBagInfo) {
        this.voucherBagInfo = voucherBagInfo;
    }

    public void setVoucherList(List<GetCashCouponInfoResData> voucherList) {
        this.voucherList = voucherList;
    }

    /**
     * Declared as a non-static inner class, so every instance holds a reference to its enclosing
     * GetCashCouponInfoRes. It can only be created through an outer instance, and Java
     * serialization of a bag also writes that outer object.
     */
    public class VoucherBagInfo implements Serializable{

        private int id;
        private String ticketBagId;
        private String ticketBagName;
        /**
         * price is an int and so holds whole numbers only, while cprice beside it is a double that
         * can keep fractions such as 29.9.
         */
        private int price;
        private double cprice;
        private String discount;
        private String state;
        /**
         * Detail entries of the bag; each carries its own ticketBagId, which nothing here checks
         * against the bag's ticketBagId.
         */
        private List<DetailsBean> details;

        public double getCprice() {
            return cprice;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public String getDiscount() {
            return discount;
        }

        public int getId() {
            return id;
        }

        public int getPrice() {
            return price;
        }

        public String getState() {
            return state;
        }

        public String getTicketBagId() {
            return ticketBagId;
        }

        public String getTicketBagName() {
            return ticketBagName;
        }

        public void setCprice(double cprice) {
            this.cprice = cprice;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTicketBagId(String ticketBagId) {
            this.ticketBagId = ticketBagId;
        }

        public void setTicketBagName(String ticketBagName) {
            this.ticketBagName = ticketBagName;
        }
    }

    /**
     * Static nested class, so unlike VoucherBagInfo it needs no enclosing instance.
     */
    public static class DetailsBean implements Serializable {

        private int id;
        private String ticketId;
        private String serviceName;
        private String ticketName;
        /**
         * count is an int but remainingCount is a String; nothing here converts between them, so a
         * caller comparing the two must parse remainingCount first.
         */
        private int count;
        /**
         * Mold code read by isFree, isVIP and isQuota: "2" and "4" are free, "3" and "4" are VIP,
         * and "5" is quota. So "4" is both free and VIP, and any other value, including null, is
         * none of the three.
         */
        private String ticketMold;
        private String remark;
        private String conditions;
        /**
         * Boxed Double so the field can be absent; getRuleFullDes unboxes whichever of ruleFull or
         * ruleReduce it picks, and this throws NullPointerException if that one is null.
         */
        private Double ruleFull;
        private Double ruleReduce;
        private String jumpUrl;
        private String orderList;
        private String remainingCount;
        private String ticketBagId;
        private String createDate;
        private String updateDate;
        private String createDateStr;
        private String updateDateStr;

        public String getConditions() {
            return conditions;
        }

        public int getCount() {
            return count;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getCreateDateStr() {
            return createDateStr;
        }

        public int getId() {
            return id;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getOrderList() {
            return orderList;
        }

        public String getRemainingCount() {
            return remainingCount;
        }

        public String getRemark() {
            return remark;
        }

        public Double getRuleFull() {
            return ruleFull;
        }

        public String getRuleFullDes() {
            // The free check runs first, so a free mold returns the fixed label without touching
            // either rule value, even if both are null.
            if(isFree()){
                return "免单";
            } else {
                // Quota mold "5" formats ruleFull and every other non-free mold formats
                // ruleReduce. For example, mold "1" with ruleReduce 10.0 gives the Double.toString
                // text "10.0", which is then passed to AppUtils.trimTrailingZeros.
                return AppUtils.trimTrailingZeros(Double.toString((isQuota() ? ruleFull : ruleReduce)));
            }
        }

        public Double getRuleReduce() {
            return ruleReduce;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getTicketBagId() {
            return ticketBagId;
        }

        public String getTicketId() {
            return ticketId;
        }

        public String getTicketMold() {
            return ticketMold;
        }

        public String getTicketName() {
            return ticketName;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getUpdateDateStr() {
            return updateDateStr;
        }

        public boolean isFree(){
            // TextUtils.equals compares null-safely, so a null ticketMold gives false here and in
            // isVIP and isQuota instead of throwing.
            return TextUtils.equals(ticketMold, "2") || TextUtils.equals(ticketMold, "4");
        }
        public boolean isVIP(){
            return TextUtils.equals(ticketMold, "3") || TextUtils.equals(ticketMold, "4");
        }

        public boolean isQuota() {
            return TextUtils.equals(ticketMold, "5");
        }

        public void setConditions(String conditions) {
            this.conditions = conditions;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setCreateDateStr(String createDateStr) {
            this.createDateStr = createDateStr;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setOrderList(String orderList) {
            this.orderList = orderList;
        }

        public void setRemainingCount(String remainingCount) {
            this.remainingCount = remainingCount;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRuleFull(Double ruleFull) {
            this.ruleFull = ruleFull;
        }

        public void setRuleReduce(Double ruleReduce) {
            this.ruleReduce = ruleReduce;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setTicketBagId(String ticketBagId) {
            this.ticketBagId = ticketBagId;
        }

        public void setTicketId(String ticketId) {
            this.ticketId = ticketId;
        }

        public void setTicketMold(String ticketMold) {
            this.ticketMold = ticketMold;
        }

        public void setTicketName(String ticketName) {
            this.ticketName = ticketName;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateDateStr(String updateDateStr) {
            this.updateDateStr = updateDateStr;
        }
    }
}
