/*
 * Result of a violation query for one plate: the records in two lists of the same bean type,
 * totals of points, fines and records as Strings, rule and tip texts, and a coupon. Both nested
 * classes implement Serializable too, which Java serialization of the whole object requires. The
 * class holds data only and computes nothing.
 */
package com.calvator.car.business.violation.entity.res;

import java.io.Serializable;
import java.util.List;

public class PeccancyQueryRes implements Serializable {
    private List<PeccancyDetailsBean> peccancyDetails;
    private String deductionTotal;
    private String fineTotal;
    private String plateNumber;
    private String ruleContent;
    private String tipContent;
    /**
     * Same bean type as peccancyDetails; nothing here sorts or relates the two lists.
     */
    private List<PeccancyDetailsBean> peccancyDetailsBySort;
    private String peccancyTotal;
    private CouponMsgBean couponMsgBean;

    public List<PeccancyDetailsBean> getPeccancyDetails() {
        return peccancyDetails;
    }

    public String getDeductionTotal() {
        return deductionTotal;
    }

    public String getFineTotal() {
        return fineTotal;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getRuleContent() {
        return ruleContent;
    }

    public String getTipContent() {
        return tipContent;
    }

    public List<PeccancyDetailsBean> getPeccancyDetailsBySort() {
        return peccancyDetailsBySort;
    }

    public String getPeccancyTotal() {
        return peccancyTotal;
    }

    public CouponMsgBean getCouponMsgBean() {
        return couponMsgBean;
    }

    public static class CouponMsgBean implements Serializable {
        private String ticketAmount;
        private String validDay;

        public String getTicketAmount() {
            return ticketAmount;
        }

        public String getValidDay() {
            return validDay;
        }
    }

    /**
     * Overrides neither equals nor hashCode, so sets and lists such as PeccancyRecordsAdapter's
     * checked set match records by identity.
     */
    public static class PeccancyDetailsBean implements Serializable {
        private String id;
        /**
         * Drives PeccancyRecordsAdapter: it enables the row checkbox, shows the payable tag and
         * limits what selectAll checks.
         */
        private boolean available;
        private String peccancyTime;
        /**
         * Kept as a String apart from available; the adapter reads only available.
         */
        private String isSupportSubstitude;
        private String address;
        private String reason;
        /**
         * Fine and deduction are Strings that the adapter passes through AppUtils.formatNumber for
         * display.
         */
        private String fine;
        private String deduction;
        private String serviceFee;

        public String getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public String getReason() {
            return reason;
        }

        public String getFine() {
            return fine;
        }

        public String getDeduction() {
            return deduction;
        }

        public String getServiceFee() {
            return serviceFee;
        }

        public boolean isAvailable() {
            return available;
        }

        public String getPeccancyTime() {
            return peccancyTime;
        }

        public String getIsSupportSubstitude() {
            return isSupportSubstitude;
        }
    }
}
