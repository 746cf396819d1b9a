/*
 * A store's two offer groups: vouchers the user can take (VoucherBeanBean) and vouchers bought
 * with points (IntegralBeanBean), each with a type string and its entries. The two entry classes
 * read the ticketMold code the same way through TextUtils.equals, so a null or unlisted mold makes
 * every check false. Each entry keeps a state string in which "1" marks the done case, plus a
 * clickRule flag. These values and the points total have setters, so an entry can be changed in
 * place after loading without reading the response again.
 */
package com.calvator.car.business.store.res;

import android.text.TextUtils;
import com.calvator.car.business.user.voucher.javabean.res.CouponTicketTypes;
import java.io.Serializable;
import java.util.List;

public class StoreActivityQueryRes implements Serializable {
    private VoucherBeanBean voucherBean;
    private IntegralBeanBean integralBean;

    public VoucherBeanBean getVoucherBean() {
        return voucherBean;
    }

    public IntegralBeanBean getIntegralBean() {
        return integralBean;
    }

    /**
     * Points offer group: the user's totalPoints, the vouchers that cost points, and a type
     * string.
     */
    public static class IntegralBeanBean implements Serializable {
        private int totalPoints;
        private List<IntegralVouchersBean> integralVouchers;
        private String type;

        public int getTotalPoints() {
            return totalPoints;
        }

        /**
         * totalPoints is a primitive int, so it reads 0 until it is set; the setter lets the
         * balance be changed after loading.
         */
        public void setTotalPoints(int totalPoints) {
            this.totalPoints = totalPoints;
        }

        public List<IntegralVouchersBean> getIntegralVouchers() {
            return integralVouchers;
        }

        public String getType() {
            return type;
        }

        /**
         * One voucher bought with points. consumePoints is its cost as a string and id is its key,
         * whereas VouchersBean uses ticketId instead.
         */
        public static class IntegralVouchersBean implements Serializable {
            private String exchangeState;
            private boolean clickRule;
            private String rulbReduceStr;
            private String ruleFullDes;
            private boolean notstock;
            private String consumePoints;
            private String id;
            private String ticketMold;
            /**
             * ruleFull is the only numeric rule field and starts at 0; the reduce side exists only
             * as the string rulbReduceStr.
             */
            private double ruleFull;
            private String useCount;
            /**
             * Stays null, not empty, when it was never filled, so callers must check for null
             * before iterating.
             */
            private List<CouponTicketTypes> couponTicketTypes;
            private String conditions;
            private String term;
            private String ticketName;

            public String getExchangeState() {
                return exchangeState;
            }

            /**
             * Setting exchangeState to "1" makes isConvertSuccess true. Any other value, or null,
             * makes it false, because the comparison is exact.
             */
            public void setExchangeState(String exchangeState) {
                this.exchangeState = exchangeState;
            }

            /**
             * getClickRule and isClickRule read the same field, so the two always agree.
             */
            public boolean getClickRule() {
                return clickRule;
            }

            public boolean isClickRule() {
                return clickRule;
            }

            public void setClickRule(boolean clickRule) {
                this.clickRule = clickRule;
            }

            /**
             * Mold "4" counts as free here and also as VIP in isVIP, so one entry can be both,
             * while "2" is only free. Example: ticketMold "4" gives isFree true, isVIP true and
             * isQuota false.
             */
            public boolean isFree() {
                return TextUtils.equals(ticketMold, "2") || TextUtils.equals(ticketMold, "4");
            }

            /**
             * Only mold "5" is a quota voucher, and neither isFree nor isVIP accepts "5", so a
             * quota voucher is never free or VIP.
             */
            public boolean isQuota() {
                return TextUtils.equals(ticketMold, "5");
            }

            public String getRulbReduceStr() {
                return rulbReduceStr;
            }

            public String getRuleFullDes() {
                return ruleFullDes;
            }

            public boolean isConvertSuccess() {
                return TextUtils.equals(exchangeState, "1");
            }

            public boolean isNotstock() {
                return notstock;
            }

            public String getConsumePoints() {
                return consumePoints;
            }

            public String getId() {
                return id;
            }

            public String getTicketMold() {
                return ticketMold;
            }

            public double getRuleFull() {
                return ruleFull;
            }

            public String getUseCount() {
                return useCount;
            }

            public boolean isVIP() {
                return TextUtils.equals(ticketMold, "3") || TextUtils.equals(ticketMold, "4");
            }

            public List<CouponTicketTypes> getCouponTicketTypes() {
                return couponTicketTypes;
            }

            public String getConditions() {
                return conditions;
            }

            public String getTerm() {
                return term;
            }

            public String getTicketName() {
                return ticketName;
            }
        }
    }

    /**
     * Group of vouchers taken without points, holding their list and a type string.
     */
    public static class VoucherBeanBean implements Serializable {
        private List<VouchersBean> vouchers;
        private String type;

        public List<VouchersBean> getVouchers() {
            return vouchers;
        }

        public String getType() {
            return type;
        }

        /**
         * One voucher that can be taken. It uses the same mold checks as IntegralVouchersBean, but
         * its state is takenState, and it carries ruleReduce and vouchersDes where the points
         * voucher has consumePoints.
         */
        public static class VouchersBean implements Serializable {
            private String takenState;
            private boolean clickRule;
            private String ruleReduce;
            private String vouchersDes;
            private boolean notstock;
            private String ticketId;
            private String ticketMold;
            private String rulbReduceStr;
            /**
             * As in IntegralVouchersBean, ruleFull is a double that starts at 0, while ruleReduce
             * here is a string.
             */
            private double ruleFull;
            private String useCount;
            private List<CouponTicketTypes> couponTicketTypes;
            private String conditions;
            private String term;
            private String ticketName;

            public String getTakenState() {
                return takenState;
            }

            /**
             * Setting takenState to "1" makes isReceivedSuccessfully true; because the match is
             * exact, "01" or " 1" stays false.
             */
            public void setTakenState(String takenState) {
                this.takenState = takenState;
            }

            public boolean getClickRule() {
                return clickRule;
            }

            public boolean isClickRule() {
                return clickRule;
            }

            public void setClickRule(boolean clickRule) {
                this.clickRule = clickRule;
            }

            public boolean isFree() {
                return TextUtils.equals(ticketMold, "2") || TextUtils.equals(ticketMold, "4");
            }

            public boolean isQuota() {
                return TextUtils.equals(ticketMold, "5");
            }

            public String getRuleReduce() {
                return ruleReduce;
            }

            public String getVouchersDes() {
                return vouchersDes;
            }

            public boolean isReceivedSuccessfully() {
                return TextUtils.equals(takenState, "1");
            }

            public boolean isNotstock() {
                return notstock;
            }

            public String getTicketId() {
                return ticketId;
            }

            public String getTicketMold() {
                return ticketMold;
            }

            public String getRulbReduceStr() {
                return rulbReduceStr;
            }

            public double getRuleFull() {
                return ruleFull;
            }

            public String getUseCount() {
                return useCount;
            }

            /**
             * The same rule as IntegralVouchersBean.isVIP: mold "3" or "4" gives true, and null
             * gives false.
             */
            public boolean isVIP() {
                return TextUtils.equals(ticketMold, "3") || TextUtils.equals(ticketMold, "4");
            }

            public List<CouponTicketTypes> getCouponTicketTypes() {
                return couponTicketTypes;
            }

            public String getConditions() {
                return conditions;
            }

            public String getTerm() {
                return term;
            }

            public String getTicketName() {
                return ticketName;
            }
        }
    }
}
