/*
 * Read-only result beans. The outer object carries the order's identity, display text and a list
 * of PayEndGift entries, and each entry describes one coupon and where it leads. No setters exist,
 * so every field stays null, false or 0.0 unless it is filled from outside, and callers must
 * expect a null payEndGift list.
 */
package com.calvator.car.business.order.res;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The result of a finished payment: the order, the amount paid, the page's text and button,
 * and the coupons given after paying.
 */
public class PayCompletedRes implements Serializable {
    private String state;
    private String orderType;
    private String orderNo;
    private String couponAmount;
    private String des;
    private String btnName;
    private boolean redBg;
    private List<PayEndGift> payEndGift;

    public String getState() {
        return state;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getDes() {
        return des;
    }

    public String getBtnName() {
        return btnName;
    }

    public boolean isRedBg() {
        return redBg;
    }

    public List<PayEndGift> getPayEndGift() {
        return payEndGift;
    }

    /** A coupon given after paying, with where its button leads. */
    public static class PayEndGift implements Serializable {
        private String ticketId;
        private String ticketName;
        private String des;
        /**
         * Kept as a double. Use getRuleReduceToStr for display so that values such as 5.0 print
         * without a trailing zero.
         */
        private double ruleReduce;
        private String term;
        private String channel;
        private String applicationName;
        private String linkAddress;

        public String getTicketId() {
            return ticketId;
        }

        public String getTicketName() {
            return ticketName;
        }

        public String getDes() {
            return des;
        }

        public double getRuleReduce() {
            return ruleReduce;
        }

        /** The reduction without trailing zeros, e.g. 10.0 gives "10". */
        public String getRuleReduceToStr() {
            // BigDecimal.valueOf goes through Double.toString, so 2.50 becomes "2.5" and 0.0
            // becomes "0" rather than "0.0". toPlainString is needed because stripTrailingZeros
            // turns 10.0 into 1E+1. A NaN or infinite ruleReduce makes valueOf throw
            // NumberFormatException.
            return BigDecimal.valueOf(ruleReduce).stripTrailingZeros().toPlainString();
        }

        public String getTerm() {
            return term;
        }

        public String getChannel() {
            return channel;
        }

        public String getApplicationName() {
            return applicationName;
        }

        public String getLinkAddress() {
            return linkAddress;
        }
    }
}
