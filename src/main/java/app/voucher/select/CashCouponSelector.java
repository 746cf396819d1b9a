/*
 * Keeps the coupon state for one checkout price and derives the amount still payable, stored in
 * reduction. Callers supply the price, the coupon list and flags such as VIP mode, stacking and an
 * extra discount rate. setPrice, setCouponList, updateCoupons and setUseVip each clear the picks,
 * take a best coupon from GetCashCouponInfoResData and pass it to chooseCoupon. chooseCoupon
 * weighs the normal and VIP picks against each other and recomputes the payable amount.
 * startSelectVoucher opens a picker screen, and onActivityResult feeds its answer back through
 * applyCoupon; the show and build methods render the state as text.
 */
package app.voucher.select;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.user.login.LogInActivity;
import com.calvator.car.business.user.voucher.SeleteVoucherActivity;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;

import java.util.ArrayList;
import java.util.List;

import app.util.UrlConfig;
import app.util.AppUtils;
import app.util.DecimalUtils;
import app.util.AppHelper;
import app.util.LogUtils;

public class CashCouponSelector {

    /**
     * Decides whether the VIP or the normal best-pick helper supplies the default coupon; the
     * loading methods clear it whenever useVip is false.
     */
    private boolean vipMode = false;
    /**
     * True until a list is loaded or a coupon is picked, and while true both no-coupon hints are
     * empty; updateCoupons sets it back to true on a null list.
     */
    private boolean unselected = true;
    private double price = 0;
    /**
     * Holds the amount left to pay after coupons and any extra discount, not the amount taken off.
     */
    private double reduction = 0;
    /**
     * Whether a normal coupon may apply; chooseCoupon switches off the other kind when a picked
     * coupon excludes it, for example a free normal coupon clears useVip.
     */
    private boolean useCoupon = true;
    private boolean useVip = true;
    /**
     * Rate multiplied into the payable amount when useDeduction is on; zero also resets
     * totalReduction in chooseCoupon.
     */
    private double extraDiscount = 0;
    private boolean useDeduction = false;
    private boolean stackable = false;
    /**
     * Set from the list on every load, while hasActivatableHint records only what
     * showVipCouponText last displayed.
     */
    private boolean hasActivatable = false;
    private boolean hasActivatableHint = false;

    public void setAllowCoupon(boolean hasCoupon) {
        this.allowCoupon = hasCoupon;
    }

    /**
     * When true, loading may override useCoupon: it goes off in VIP mode with no VIP coupon, then
     * back on whenever any normal coupon exists.
     */
    private boolean allowCoupon = false;
    private boolean hasFixedAmount = false;
    private boolean skipFallback = false;

    public void setSkipFallback(boolean skipFallback) {
        this.skipFallback = skipFallback;
    }

    /**
     * Only a positive amount turns hasFixedAmount on; zero or a negative value turns it off but is
     * still stored.
     */
    public void setFixedAmount(double amount) {
        hasFixedAmount = amount > 0;
        this.fixedAmount = amount;
    }

    public void setFixedAmountText(String text) {
        this.fixedAmountText = text;
    }

    /**
     * Read only by getFixedAmount; the fallback in chooseCoupon parses fixedAmountText instead.
     */
    private double fixedAmount = -1;
    private String fixedAmountText;

    /**
     * Unlike updateCoupons, keeps vipMode, treats a null list as empty while still marking a list
     * as loaded, and always passes stackable to the VIP helper.
     */
    public void setCouponList(List<GetCashCouponInfoResData> list) {
        normalCoupon = null;
        vipCoupon = null;
        unselected = false;
        couponList.clear();
        if (list != null && list.size() > 0) {
            couponList.addAll(list);
        }
        // Index 0 is read as no VIP coupon, 1 as no normal coupon, 2 as some coupon can be
        // activated at this price.
        boolean[] result = GetCashCouponInfoResData.isInactivated(price, couponList, vipMode);
        boolean noVipCoupon = result[0];
        boolean noNormalCoupon = result[1];
        hasActivatable = result[2];
        // Writes the field, so VIP mode stays off until setVipMode or updateCoupons turns it on
        // again.
        if (!useVip && vipMode) {
            vipMode = false;
        }
        // The second check runs last, so having any normal coupon outweighs the VIP-mode
        // switch-off.
        if (allowCoupon) {
            if (noVipCoupon && vipMode) useCoupon = false;
            if (!noNormalCoupon) useCoupon = true;
        }
        // Both picks were cleared above, so the coupon returned here becomes the only selection.
        chooseCoupon(vipMode ?
                GetCashCouponInfoResData.getVIPFullReduction(price, couponList, stackable) :
                GetCashCouponInfoResData.getFullReduction(price, couponList, stackable));
    }

    private List<GetCashCouponInfoResData> couponList = new ArrayList<>();

    public void updateCouponsDefault(List<GetCashCouponInfoResData> couponList, boolean vipMode) {
        updateCoupons(couponList, vipMode, false);
    }

    public void updateCoupons(List<GetCashCouponInfoResData> couponList,
                              boolean vipMode,
                              boolean hasFullReduction) {
        this.vipMode = vipMode;
        totalReduction = 0;
        normalCoupon = null;
        vipCoupon = null;
        this.couponList.clear();
        if (couponList != null) {
            unselected = false;
            this.couponList.addAll(couponList);
        } else {
            this.couponList.clear();
            unselected = true;
        }
        boolean[] result = GetCashCouponInfoResData.isInactivated(price, this.couponList, vipMode);
        boolean noVipCoupon = result[0];
        boolean noNormalCoupon = result[1];
        hasActivatable = result[2];
        // Both the parameter and the field are reset so the ternary below also takes the normal
        // path.
        if (!useVip && this.vipMode) {
            vipMode = false;
            this.vipMode = false;
        }
        if (allowCoupon) {
            if (noVipCoupon && vipMode) useCoupon = false;
            if (!noNormalCoupon) useCoupon = true;
        }
        // A fixed amount switches off both coupon kinds, which is what lets the fallback in
        // chooseCoupon apply.
        if (hasFixedAmount) {
            useVip = false;
            useCoupon = false;
        }
        // In VIP mode the third argument is !hasFullReduction, not stackable as in the other
        // loaders.
        chooseCoupon(vipMode ?
                GetCashCouponInfoResData.getVIPFullReduction(price, this.couponList, !hasFullReduction) :
                GetCashCouponInfoResData.getFullReduction(price, this.couponList, stackable)
        );

        // After the VIP pick, a best normal coupon is added only if isFullcut holds; being
        // non-VIP, it leaves vipCoupon in place unless its own rules in chooseCoupon clear it.
        if (autoSelect && useVip && useCoupon && vipMode) {
            GetCashCouponInfoResData bestCoupon = GetCashCouponInfoResData.getFullReduction(price, this.couponList, stackable);
            if (bestCoupon != null && bestCoupon.isFullcut()) {
                chooseCoupon(bestCoupon);
            }
        }

    }

    /**
     * Amount taken off by the extra rate, for example payable 80 at rate 0.9 becomes 72 and this
     * stores 8.
     */
    private double totalReduction = 0;

    /**
     * Only stores the flag; nothing is recomputed until a loader or chooseCoupon runs.
     */
    public void setVipMode(boolean vipMode) {
        this.vipMode = vipMode;
    }

    /**
     * chooseCoupon(null) keeps both current picks and only recomputes the payable amount with the
     * new rate.
     */
    public void setDeduction(double discount) {
        setExtraDiscount(discount);
        chooseCoupon(null);
    }

    public void setPrice(double price) {
        LogUtils.logVerbose("---kk---setPrice=" + price);
        this.price = price;
        normalCoupon = null;
        vipCoupon = null;
        boolean[] result = GetCashCouponInfoResData.isInactivated(price, couponList, vipMode);
        boolean noVipCoupon = result[0];
        boolean noNormalCoupon = result[1];
        hasActivatable = result[2];
        if (!useVip && vipMode) {
            vipMode = false;
        }
        if (allowCoupon) {
            if (noVipCoupon && vipMode) useCoupon = false;
            if (!noNormalCoupon) useCoupon = true;
        }
        chooseCoupon(vipMode ?
                GetCashCouponInfoResData.getVIPFullReduction(price, couponList, stackable) :
                GetCashCouponInfoResData.getFullReduction(price, couponList, stackable));
    }

    /**
     * Resets totalReduction but not reduction; the new setting takes effect on the next
     * chooseCoupon.
     */
    public void setUseDeduction(boolean useDeduction) {
        this.useDeduction = useDeduction;
        totalReduction = 0;
    }

    private GetCashCouponInfoResData normalCoupon;

    public void setHasFixedAmount(boolean hasFixedAmount) {
        this.hasFixedAmount = hasFixedAmount;
    }

    public void setStackable(boolean stackable) {
        this.stackable = stackable;
    }

    private GetCashCouponInfoResData vipCoupon;

    /**
     * Re-enables normal coupons as well and re-picks from scratch, replacing any manual choice
     * with the helper's best coupon.
     */
    public void setUseVip(boolean useVip) {
        useCoupon = true;
        this.useVip = useVip;
        normalCoupon = null;
        vipCoupon = null;
        chooseCoupon(vipMode ?
                GetCashCouponInfoResData.getVIPFullReduction(price, couponList, stackable) :
                GetCashCouponInfoResData.getFullReduction(price, couponList, stackable));
    }

    /**
     * Read only by updateCoupons, and set only by enableAutoSelect.
     */
    private boolean autoSelect = false;

    public void setExtraDiscount(double extraDiscount) {
        this.extraDiscount = extraDiscount;
    }

    /**
     * A null candidate, or one of the other kind, leaves a pick unchanged while its kind is
     * enabled; a disabled kind always loses its pick.
     */
    public void chooseCoupon(GetCashCouponInfoResData checkGetCashCouponInfoResData) {
        LogUtils.logInfo("---kk---checkGetCashCouponInfoResData---data = " + new Gson().toJson(checkGetCashCouponInfoResData));
        boolean vipStickable = false;
        if (useVip && vipMode) {
            if (checkGetCashCouponInfoResData != null && checkGetCashCouponInfoResData.isVIP()) {
                vipCoupon = checkGetCashCouponInfoResData;
                if (checkGetCashCouponInfoResData.isVIPFree()) {
                    useCoupon = false;
                } else {
                    vipStickable = true;
                    // With stacking, a VIP coupon that is not VIP-free displaces a normal quota
                    // coupon.
                    if (stackable && normalCoupon != null && normalCoupon.isQuota()) {
                        normalCoupon = null;
                    }
                }
            }
        } else {
            vipCoupon = null;
        }
        // A free normal coupon already held excludes a newly set VIP coupon, so the normal kind is
        // switched off and cleared below.
        if (normalCoupon != null && normalCoupon.isFree() && vipStickable) {
            useCoupon = false;
        }
        // A free normal coupon drops the VIP pick, a quota coupon drops it only when stacking, and
        // any other coupon drops it only if the VIP pick is VIP-free.
        if (useCoupon) {
            if (checkGetCashCouponInfoResData != null && !checkGetCashCouponInfoResData.isVIP()) {
                normalCoupon = checkGetCashCouponInfoResData;
                if (normalCoupon.isFree()) {
                    useVip = false;
                    vipCoupon = null;
                } else {
                    if (normalCoupon.isQuota()) {
                        if (stackable) {
                            useVip = false;
                            vipCoupon = null;
                        }
                    } else {
                        if (vipCoupon != null && vipCoupon.isVIPFree()) {
                            useVip = false;
                            vipCoupon = null;
                        }
                    }
                }
            }
        } else {
            normalCoupon = null;
        }

        // A stacking quota coupon sets the payable amount straight to its ruleFull value, skipping
        // the subtractions, the floor at zero and the extra rate.
        if (stackable && normalCoupon != null && normalCoupon.isQuota()) {
            reduction = DecimalUtils.subtractDecimal(normalCoupon.getRuleFull() + "", "0");
        } else {
            // VIP ticket mold "4" leaves nothing to pay; otherwise its ruleReduce comes off the
            // price, for example 100 - 20 = 80. Without a VIP pick the full price is the start.
            if (vipCoupon != null && price > 0.00) {
                if (TextUtils.equals("4", vipCoupon.getTicketMold())) {
                    reduction = 0.00;
                } else if (!TextUtils.isEmpty(vipCoupon.getRuleReduce())) {
                    reduction = DecimalUtils.subtractDecimal(Double.toString(price), Double.toString(Double.parseDouble(vipCoupon.getRuleReduce())));
                }
            } else {
                reduction = price;
            }

            // The normal coupon applies only while something is left: mold "2" brings it to zero,
            // otherwise its ruleReduce comes off, for example 80 - 10 = 70.
            if (normalCoupon != null && reduction > 0.00) {
                if (TextUtils.equals("2", normalCoupon.getTicketMold())) {
                    reduction = 0;
                } else if (!TextUtils.isEmpty(normalCoupon.getRuleReduce())) {
                    reduction = DecimalUtils.subtractDecimal(Double.toString(reduction), Double.toString(Double.parseDouble(normalCoupon.getRuleReduce())));
                }
            }
            if (reduction < 0.00) {
                reduction = 0.00;
            }
            // With rate 0.9 and useDeduction on, 70 becomes 63 and totalReduction 7; a non-zero
            // rate with useDeduction off keeps the earlier totalReduction.
            if (extraDiscount != 0 && useDeduction) {
                double temp = reduction;
                reduction = DecimalUtils.multiplyDecimal(reduction + "", extraDiscount + "");
                totalReduction = DecimalUtils.subtractDecimal(temp + "", reduction + "");
            } else if (extraDiscount == 0) {
                totalReduction = 0;
            }
        }
        // Only when both kinds are off does fixedAmountText replace the payable amount; text that
        // fails to parse as a number leaves the computed value.
        if (hasFixedAmount && !useVip && !useCoupon && !skipFallback) {
            try {
                reduction = Double.parseDouble(fixedAmountText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        LogUtils.logInfo("-------------isUseACoupon = " + useCoupon + "mCheckGetCashCouponInfoResData = " + new Gson().toJson(normalCoupon));
        LogUtils.logInfo("-------------isUseVIPACoupon = " + useVip + "mVIPCheckGetCashCouponInfoResData = " + new Gson().toJson(vipCoupon));
    }

    /**
     * Logged-in users get the picker with the price, token and vvip flag, plus order number and
     * city when an order number is given; others are sent to login.
     */
    public void startSelectVoucher(BaseActivity activity, String token,
                                   String orderNumber, boolean vvip) {
        if (AppUtils.isLoggedIn()) {
            Intent intent = new Intent(activity, SeleteVoucherActivity.class);
            intent.putExtra("intent1", price);
            intent.putExtra(UrlConfig.TOKEN_CODE_T, token);
            if (!TextUtils.isEmpty(orderNumber)) {
                intent.putExtra("ARG_1", orderNumber);
                intent.putExtra("ARG_2", AppHelper.getCity());
            }
            intent.putExtra("ARG_3", vvip);
            Bundle bundle = new Bundle();
            // Only the current pick of the kind named by vvip is sent, and only if it exists.
            if (vvip ? getVipCoupon() != null : getNormalCoupon() != null) {
                bundle.putSerializable("bundle", (vvip ? getVipCoupon() : getNormalCoupon()));
            }
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, CashCouponSelector.REQUEST_SELECT_VOUCHER);
        } else {
            LogInActivity.startAct(activity);
        }
    }

    public void startSelectCoupon(BaseActivity activity, String token, boolean vvip) {
        startSelectVoucher(activity, token, null, vvip);
    }

    public GetCashCouponInfoResData getNormalCoupon() {
        return normalCoupon;
    }

    public double getFixedAmount() {
        return fixedAmount;
    }

    public String getFixedAmountText() {
        return fixedAmountText;
    }

    public double getReduction() {
        return reduction;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Null when no normal coupon is picked.
     */
    public String getNormalRuleText() {
        if (normalCoupon != null)
            return AppUtils.formatNumber(normalCoupon.getRuleReduce() + "");
        return null;
    }

    public void showNormalCouponText(TextView tvCashCoupon) {
        tvCashCoupon.setText(buildNormalCouponLabel());
        tvCashCoupon.setTextColor(tvCashCoupon.getResources().getColor(R.color.cff3f40));
    }

    /**
     * Mold "2" shows the whole price as the deduction, matching chooseCoupon zeroing the payable
     * amount for that mold; null without a normal coupon.
     */
    public String buildNormalCouponLabel() {
        String priceDeduct = null;
        if (normalCoupon != null) {
            if (TextUtils.equals("2", normalCoupon.getTicketMold())) {
                priceDeduct = "-" + AppUtils.formatYuan(AppUtils.formatNumber(price + ""));
            } else {
                priceDeduct = "-" + AppUtils.formatYuan(AppUtils.formatNumber(normalCoupon.getRuleReduce() + ""));
            }
        }
        return priceDeduct;
    }

    /**
     * Empty before any list is loaded; otherwise one fixed text while normal coupons are enabled
     * and another once they are switched off.
     */
    public String getNoCouponHint() {
        return unselected ? "" : useCoupon ? "无可用代金券" : "不使用代金券";
    }

    /**
     * hasActivatableCoupon returns the flag set here, so it reflects the last call, not the latest
     * coupon list.
     */
    public void showVipCouponText(TextView tvCashCoupon) {
        if (hasActivatable) {
            hasActivatableHint = true;
            tvCashCoupon.setText("有可激活代金券");
            tvCashCoupon.setTextColor(tvCashCoupon.getResources().getColor(R.color.cff3f40));
        } else {
            hasActivatableHint = false;
            tvCashCoupon.setText(getNoCouponHint());
            tvCashCoupon.setTextColor(tvCashCoupon.getResources().getColor(R.color.fF999999));
        }
    }

    /**
     * Null rather than "0" when no extra discount applied.
     */
    public String getTotalReductionText() {
        if (totalReduction == 0) return null;
        return AppUtils.formatNumber(Double.toString(totalReduction));
    }

    public GetCashCouponInfoResData getVipCoupon() {
        return vipCoupon;
    }

    /**
     * Mold "4" shows the price; unlike the normal label there is no minus sign or formatYuan step,
     * and it is null without a VIP pick.
     */
    public String buildVipCouponLabel() {
        String priceDeduct = null;
        if (vipCoupon != null) {
            if (TextUtils.equals("4", vipCoupon.getTicketMold())) {
                priceDeduct = AppUtils.formatNumber(price + "");
            } else {
                priceDeduct = AppUtils.formatNumber(vipCoupon.getRuleReduce() + "");
            }
        }
        return priceDeduct;
    }

    /**
     * Same rule as getNoCouponHint, driven by useVip instead.
     */
    public String getVipNoCouponHint() {
        return unselected ? "" : useVip ? "无可用会员专享券" : "不使用会员专享券";
    }

    public double getTotalReduction() {
        return totalReduction;
    }

    public double getExtraDiscount() {
        return extraDiscount;
    }

    /**
     * Also enables both coupon kinds, so the next updateCoupons in VIP mode may add a full-cut
     * normal coupon.
     */
    public void enableAutoSelect() {
        autoSelect = true;
        useCoupon = true;
        useVip = true;
    }

    public boolean hasActivatableCoupon() {
        return hasActivatableHint;
    }

    public boolean isSkipFallback() {
        return skipFallback;
    }

    public boolean hasFixedAmount() {
        return hasFixedAmount;
    }

    private boolean changed = false;

    /** True once after a coupon came back from the selector (the caller then reloads its coupons). */
    public boolean isChanged() {
        boolean wasChanged = changed;
        changed = false;
        return wasChanged;
    }

    public void showNoneSelected(TextView tvCashCoupon) {
        tvCashCoupon.setText(getNoCouponHint());
        tvCashCoupon.setTextColor(tvCashCoupon.getResources().getColor(R.color.c999999));
    }

    /**
     * Consumes only the picker's request and result codes with extras present; the returned
     * "ARG_1" boolean picks the kind, and a missing "bundle" clears that kind. Anything else
     * returns false for the caller to handle.
     */
    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case CashCouponSelector.REQUEST_SELECT_VOUCHER:
                if (resultCode == CashCouponSelector.RESULT_SELECT_VOUCHER && data != null && data.getExtras() != null) {
                    applyCoupon(data.getExtras().getSerializable("bundle")
                                    != null ? (GetCashCouponInfoResData) data.getExtras().getSerializable("bundle")
                                    : null,
                            data.getExtras().getBoolean("ARG_1"));
                    changed = true;
                    return true;
                }
                break;
        }
        return false;
    }
    /**
     * One value serves as request code and as the only accepted result code.
     */
    private static final int REQUEST_SELECT_VOUCHER = 112;
    private static final int RESULT_SELECT_VOUCHER = 112;

    /**
     * useCoupon follows the argument before the kind check, so a coupon of the wrong kind keeps
     * coupons enabled and chooseCoupon(null) keeps the earlier pick.
     */
    public void selectNormalCoupon(GetCashCouponInfoResData coupon) {
        unselected = false;
        useCoupon = coupon != null;
        if (coupon != null) {
            // drops a coupon whose VIP kind does not match the current mode
            coupon = !vipMode == coupon.isVIP() ? null : coupon;
        }
        chooseCoupon(coupon);
    }

    /**
     * A null coupon switches its kind off, so chooseCoupon clears that pick; a non-null one
     * switches it on before being applied.
     */
    public void applyCoupon(GetCashCouponInfoResData coupon, boolean isVip) {
        if (isVip) {
            useVip = coupon != null;
        } else {
            useCoupon = coupon != null;
        }
        chooseCoupon(coupon);
    }

}
