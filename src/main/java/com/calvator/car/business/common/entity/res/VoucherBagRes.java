/*
 * Holds a response whose data is a list of bags, each with prices, a state and a list of detail
 * entries, and adds a few derived read-only values on top of the raw fields. The price helpers
 * split the voucherPrice string at its first dot, so the whole part and the dotted fraction can be
 * shown apart. The detail helpers turn ticketMold into type checks and serviceName into a short
 * label. Both nested classes are Serializable, and every list field is only assigned and returned,
 * never copied or checked for null.
 */
package com.calvator.car.business.common.entity.res;

import android.text.TextUtils;

import com.calvator.car.base.javabean.HttpResHeader;

import java.io.Serializable;
import java.util.List;

/**
 * getData returns the stored list itself, so callers share and can change the same list and must
 * handle a null value.
 */
public class VoucherBagRes extends HttpResHeader {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One bag. The prices are doubles, while voucherPrice is a separate string form that the Int
     * and Flat helpers below work on.
     */
    public static class DataBean implements Serializable{

        private double cprice;
        private String discount;
        private int id;
        private String jumpUrl;
        private String prefixStr;
        private double price;
        private String state;
        private String ticketBagId;
        private String ticketBagName;
        private String ticketCount;
        private String version;
        private String voucherPrice;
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

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getPrefixStr() {
            return prefixStr;
        }

        public double getPrice() {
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

        public String getTicketCount() {
            return ticketCount;
        }

        public String getVersion() {
            return version;
        }

        public String getVoucherPrice() {
            return voucherPrice;
        }

        /**
         * Returns voucherPrice from its first dot onward, dot included, or empty text when there
         * is no dot or no price. "12.50" gives ".50", "12" or null gives "", and "1.2.3" gives
         * ".2.3" because only the first dot is looked for.
         */
        public String getVoucherPriceFlat() {
            if (!TextUtils.isEmpty(voucherPrice)) {
                int indexOf = voucherPrice.indexOf(".");
                if (indexOf != -1) {
                    return voucherPrice.substring(indexOf);
                }
            }
            return "";
        }

        /**
         * Returns the part before the first dot, the counterpart of getVoucherPriceFlat, so
         * joining the two rebuilds the value: "12.50" gives "12" here and ".50" there. Without a
         * dot the value comes back unchanged, so "12" stays "12", and null or empty text is
         * returned as is rather than turned into "".
         */
        public String getVoucherPriceInt() {
            if (!TextUtils.isEmpty(voucherPrice)) {
                int indexOf = voucherPrice.indexOf(".");
                if (indexOf != -1) {
                    return voucherPrice.substring(0, indexOf);
                }
            }
            return voucherPrice;
        }

        public void setCprice(int cprice) {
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

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setPrefixStr(String prefixStr) {
            this.prefixStr = prefixStr;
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

        public void setTicketCount(String ticketCount) {
            this.ticketCount = ticketCount;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setVoucherPrice(String voucherPrice) {
            this.voucherPrice = voucherPrice;
        }

        /**
         * One entry inside a bag. ticketMold drives the three type checks below and serviceName
         * feeds the short label.
         */
        public static class DetailsBean implements Serializable {

            private String conditions;
            private int count;
            private String createDate;
            private String createDateStr;
            private int id;
            private String jumpUrl;
            private String orderList;
            private String remainingCount;
            private String remark;
            private double ruleFull;
            private double ruleReduce;
            private String serviceName;
            private String ticketBagId;
            private String ticketBagVersion;
            private String ticketId;
            private String ticketMold;
            private String ticketName;
            private String updateDate;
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

            /**
             * Returns the text before the first comma of serviceName, or empty text when it is
             * null or empty. "a,b" gives "a" and "a" gives "a". ",b" gives "" because split keeps
             * the empty leading piece. The -1 limit keeps trailing empty pieces, so index 0 always
             * exists for any non-empty input.
             */
            public String getDesByServiceName() {
                if (!TextUtils.isEmpty(serviceName)) {
                    String[] split = serviceName.split(",", -1);
                    return split[0];
                }
                return "";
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

            public double getRuleFull() {
                return ruleFull;
            }

            public double getRuleReduce() {
                return ruleReduce;
            }

            public String getServiceName() {
                return serviceName;
            }

            public String getTicketBagId() {
                return ticketBagId;
            }

            public String getTicketBagVersion() {
                return ticketBagVersion;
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

            /**
             * The three checks compare ticketMold with fixed codes through the null-safe
             * TextUtils.equals, so a missing ticketMold makes all of them false, and at most one
             * can be true for any value.
             */
            public boolean isFree() {
                return TextUtils.equals(ticketMold, "2");
            }

            /**
             * Reads the field through its getter while the other two read it directly; the result
             * is the same, since getTicketMold only returns the field.
             */
            public boolean isFullcut() {
                return TextUtils.equals(getTicketMold(), "1");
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

            public void setRuleFull(double ruleFull) {
                this.ruleFull = ruleFull;
            }

            public void setRuleReduce(double ruleReduce) {
                this.ruleReduce = ruleReduce;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public void setTicketBagId(String ticketBagId) {
                this.ticketBagId = ticketBagId;
            }

            public void setTicketBagVersion(String ticketBagVersion) {
                this.ticketBagVersion = ticketBagVersion;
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
}
