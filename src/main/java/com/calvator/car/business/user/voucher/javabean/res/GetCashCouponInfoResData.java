package com.calvator.car.business.user.voucher.javabean.res;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

/**
 * One coupon of the user. ticketMold tells its kind: "2" free, "3" VIP, "4" VIP and free,
 * "5" quota; others are full-cut coupons (ruleReduce off once the price reaches ruleFull).
 * activateState "1" (or none) means activated; useState "1" means usable.
 */
public class GetCashCouponInfoResData implements Serializable {
    private String userCouponId;
    private String ticketId;
    private String ticketName;
    private String ticketMold;
    private String ruleFull;
    private String ruleReduce;
    private String useCount;
    private String useState;
    private String activateState;
    private String conditions;
    private String endTime;
    private String invalidReason;
    private String jumpCode;
    private List<CouponTicketTypes> couponTicketTypes;
    private boolean click;
    private boolean clickRule;

    public String getUserCouponId() {
        return userCouponId;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getTicketName() {
        return ticketName;
    }

    public String getTicketMold() {
        return ticketMold;
    }

    public String getRuleFull() {
        return ruleFull;
    }

    public String getRuleReduce() {
        return ruleReduce;
    }

    /** ruleReduce as a number, 0 when it is missing or not a number. */
    public float getRuleReduceByFloat() {
        return (float) toDouble(ruleReduce);
    }

    /** The amount shown on the coupon: the fixed label for free ones, else ruleReduce. */
    public String getRulbReduceStr() {
        if (isFree()) {
            return "免单";
        }
        return AppUtils.trimTrailingZeros(ruleReduce);
    }

    public String getUseCount() {
        return useCount;
    }

    public String getUseState() {
        return useState;
    }

    public void setActivateState(String activateState) {
        this.activateState = activateState;
    }

    public boolean isNotActivateState() {
        return !TextUtils.isEmpty(activateState) && !TextUtils.equals(activateState, "1");
    }

    public String getConditions() {
        return conditions;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getInvalidReason() {
        return invalidReason;
    }

    public String getJumpCode() {
        return jumpCode;
    }

    public List<CouponTicketTypes> getCouponTicketTypes() {
        return couponTicketTypes;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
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

    public boolean isVIP() {
        return TextUtils.equals(ticketMold, "3") || TextUtils.equals(ticketMold, "4");
    }

    public boolean isVIPFree() {
        return TextUtils.equals(ticketMold, "4");
    }

    public boolean isQuota() {
        return TextUtils.equals(ticketMold, "5");
    }

    /** A full-cut coupon: neither free nor quota, with a reduction of its own. */
    public boolean isFullcut() {
        return !isFree() && !isQuota() && toDouble(ruleReduce) > 0;
    }

    /** Usable on an order of this price: activated, and free/quota ones or price at least ruleFull. */
    private boolean isUsable(double price) {
        if (isNotActivateState()) {
            return false;
        }
        return isFree() || isQuota() || price >= toDouble(ruleFull);
    }

    /** What the coupon takes off this price. */
    private double reductionAt(double price) {
        if (isFree()) {
            return price;
        }
        if (isQuota()) {
            return Math.min(price, toDouble(ruleFull));
        }
        return Math.min(price, toDouble(ruleReduce));
    }

    private static double toDouble(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The VIP coupons (vip true) or the others (vip false) of the list, in list order. */
    public static List<GetCashCouponInfoResData> getVIPGetCashCouponInfoResDatas(double price, List<GetCashCouponInfoResData> list, boolean vip) {
        List<GetCashCouponInfoResData> out = new ArrayList<>();
        if (list == null) {
            return out;
        }
        for (GetCashCouponInfoResData data : list) {
            if (data != null && data.isVIP() == vip) {
                out.add(data);
            }
        }
        return out;
    }

    /**
     * As the three-argument form; with hasVip the ordinary coupons that cannot go with a VIP
     * coupon are still listed, so the flag does not change the result.
     */
    public static List<GetCashCouponInfoResData> getVIPGetCashCouponInfoResDatas(double price, List<GetCashCouponInfoResData> list, boolean vip, boolean hasVip) {
        return getVIPGetCashCouponInfoResDatas(price, list, vip);
    }

    /** Marks the coupon with this id as clicked and clears the others. */
    public static void updateClickDataByPosition(List<GetCashCouponInfoResData> list, String userCouponId) {
        if (list == null) {
            return;
        }
        for (GetCashCouponInfoResData data : list) {
            if (data != null) {
                data.setClick(!TextUtils.isEmpty(userCouponId) && TextUtils.equals(userCouponId, data.getUserCouponId()));
            }
        }
    }

    /**
     * [0] no usable VIP coupon, [1] no usable normal coupon, [2] some coupon still waits for
     * activation.
     */
    public static boolean[] isInactivated(double price, List<GetCashCouponInfoResData> list, boolean vipMode) {
        boolean noVip = true;
        boolean noNormal = true;
        boolean activatable = false;
        if (list != null) {
            for (GetCashCouponInfoResData data : list) {
                if (data == null) continue;
                if (data.isNotActivateState()) {
                    activatable = true;
                    continue;
                }
                if (data.isUsable(price)) {
                    if (data.isVIP()) {
                        noVip = false;
                    } else {
                        noNormal = false;
                    }
                }
            }
        }
        return new boolean[]{noVip, noNormal, activatable};
    }

    /** The usable VIP coupon that takes off most, or null. */
    public static GetCashCouponInfoResData getVIPFullReduction(double price, List<GetCashCouponInfoResData> list, boolean stackable) {
        return best(price, list, true, stackable);
    }

    /** The usable normal coupon that takes off most, or null. Quota ones count only when stackable. */
    public static GetCashCouponInfoResData getFullReduction(double price, List<GetCashCouponInfoResData> list, boolean stackable) {
        return best(price, list, false, stackable);
    }

    private static GetCashCouponInfoResData best(double price, List<GetCashCouponInfoResData> list, boolean vip, boolean stackable) {
        GetCashCouponInfoResData best = null;
        double bestReduction = -1;
        if (list == null) {
            return null;
        }
        for (GetCashCouponInfoResData data : list) {
            if (data == null || data.isVIP() != vip || !data.isUsable(price)) continue;
            if (!vip && data.isQuota() && !stackable) continue;
            double reduction = data.reductionAt(price);
            if (reduction > bestReduction) {
                best = data;
                bestReduction = reduction;
            }
        }
        return best;
    }
}
