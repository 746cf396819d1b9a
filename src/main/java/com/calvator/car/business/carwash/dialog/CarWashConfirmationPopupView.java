/*
 * Shows a bottom confirmation sheet for a car-wash order: store and service details, the user's
 * vouchers for that service, an optional voucher bag to buy with the order, and a checkout bar
 * whose totals follow the current choice. It is fed from one of two paths, store detail
 * (CarWashStoreDetailBean plus SubcategoryinfoBeanList) or store list (CarWashStoreListBean plus
 * ServiceListBean). The setter for each path binds the views and requests the voucher list.
 * Replies from the voucher, order and activation requests arrive through activity view-model
 * observers. The CashCouponSelector holds which VIP and ordinary coupon is chosen;
 * checkGetCashCouponInfo copies that choice back into the list flags, the adapters and the
 * checkout bar. A successful order reply dismisses the sheet and opens the payment page.
 */
package com.calvator.car.business.carwash.dialog;

import android.graphics.Paint;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.callback2.Callback;

import ui.order.CheckoutBarView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.carwash.req.CarWashOrderReq;
import com.calvator.car.business.carwash.res.CarWashOrderRes;
import com.calvator.car.business.carwash.res.GetCashCouponInfoRes;
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.store.res.CarWashStoreDetailBean;
import com.calvator.car.business.store.res.StoreDedtailData;
import com.calvator.car.business.user.javabean.req.PropertyUpdateReq;
import com.calvator.car.business.user.login.res.IsVIPRRes;
import com.calvator.car.business.user.voucher.javabean.req.CheckTaskReq;
import com.calvator.car.business.user.voucher.javabean.req.TicketForServiceReq;
import com.calvator.car.business.user.voucher.javabean.res.CheckTaskRes;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;
import com.calvator.car.config.Config;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.lxj.xpopup.core.BottomPopupView;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLView;
import com.umeng.analytics.MobclickAgent;

import app.voucher.select.CashCouponSelector;

import display.DensityUtil;

import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.payment.ChannelNavigator;

import app.viewmodel.ViewModels;

import org.byteam.superadapter.SuperAdapter;

import refresh.DataRefresher;

import app.config.AppStateViewModel;

import app.util.AppHelper;
import app.util.AppUtils;
import app.util.DecimalUtils;
import app.util.LogUtils;
import app.util.RequestThrottle;
import app.util.SpanBuilder;
import app.util.UrlConfig;

import app.voucher.callback.VoucherCallbacks;

/**
 * @Description: 洗车确认信息弹窗
 */
public class CarWashConfirmationPopupView extends BottomPopupView {

    /**
     * 是否为VIP会员
     */
    private boolean isVIP;

    /**
     * Host activity; it provides the view models whose observers are tied to its lifecycle, and it
     * is the context for colors and navigation.
     */
    private BaseActivity mBaseActivity;
    private TextView mPopupService;
    private TextView mPopupStoreName;
    private TextView mPopupStoreAddress;
    private TextView popup_store_suvhint;
    private TextView mPopupStoreDistance;
    private TextView mPopupStoreMemberCoupon;
    private YRecyclerView mPopupStoreMemberCouponRecycler;
    private TextView mPopupStoreCoupon;
    private YRecyclerView mPopupStoreCouponRecycler;
    /**
     * Checkout bar bound to the settleRel view in onCreate; it stays null until then, which is why
     * checkVoucherBag and checkGetCashCouponInfo test it before use.
     */
    private CheckoutBarView mCarWashVIPViewUtil;
    /**
     * Created anew in each onCreate; it holds the service price, the first-order fixed amount and
     * the chosen VIP and ordinary coupons. The isClick flags in the lists are derived from it.
     */
    private CashCouponSelector mCouponUtil;
    /**
     * Optional callback, run on every voucher-list reply before the reply is processed.
     */
    private Callback mInotification;

    /**
     * Car description copied into every order request; it can be replaced later through
     * setCarInfo.
     */
    private String mCarInfo;
    /**
     * 来源
     */
    private String mSouce;
    /**
     * Latest voucher-list reply, kept so onCreate can replay it when the reply arrived before the
     * views existed.
     */
    private GetCashCouponInfoRes mGetCashCouponInfoRes;

    /**
     * 洗车门店
     */
    private CarWashStoreDetailBean carWashStoreDetailBean;
    /**
     * 项目
     */
    private StoreDedtailData.SubcategoryinfoBeanList subcategoryinfoBeanList;

    /**
     * 洗车门店
     */
    private StoreEvaluateLabelDataRes.CarWashStoreListBean carWashStore;
    /**
     * 项目
     */
    private StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean serviceListBean;

    /**
     * Backing list of the member coupon adapter, which holds this same reference, so it is cleared
     * and refilled in place and never reassigned.
     */
    private List<GetCashCouponInfoResData> mVIPs = new ArrayList<>();
    /**
     * Backing list of the ordinary coupon adapter; it is filled in place like mVIPs, and
     * checkVoucher may prune unactivated entries from it.
     */
    private List<GetCashCouponInfoResData> mOrdinarys = new ArrayList<>();

    private SuperAdapter<GetCashCouponInfoResData> mStoreCouponAdapter;
    private SuperAdapter<GetCashCouponInfoResData> mStoreMemberCouponAdpater;

    private View mPopupStoreMemberCouponView;
    private View mPopupStoreMemberCouponView2;
    private View mPopupStoreMemberCouponView3;
    private TextView popup_store_member_vp_title;
    private TextView popup_store_member_vp_title_hint;
    private TextView popup_store_member_vp_amount;
    private TextView popup_store_member_vp_name;
    private TextView popup_store_member_vp_cprice;
    private TextView popup_store_member_vp_delcprice;
    private ImageView popup_store_member_vp_radio;
    private TextView popup_store_coupon_voucherpackage_text;
    private View popup_store_suvlayouts;
    private View popup_store_distancelayouts;
    private View popup_store_coupon_voucherpackage;
    private View popup_store_member_vp_layout;
    private View popup_store_member_vp_radioclick;
    private TextView tvTicketPacketHint;


    /**
     * True while the voucher bag is chosen for purchase; every voucher reply resets it, and so
     * does tapping any coupon.
     */
    private boolean isCheckVoucherBag;
    private boolean isSupportBag;
    /**
     * Amount still to pay for the service when the bag is chosen, as a string; it is set by
     * checkVoucherBag and parsed into couponAmount when the order is submitted.
     */
    private String paymentAmount;
    /**
     * Sale price of the voucher bag; it is added to the payable total and sent as ticketBagPrice.
     * It is 0 when the reply offers no bag.
     */
    private double mCprice;
    private String mTicketBagId;
    /**
     * Coupon whose activation check is in flight; processCheckTask reads it and clears it.
     */
    private GetCashCouponInfoResData mCheckGetCashCouponInfoResData;
    /**
     * Mirrors of the selector's current VIP and ordinary coupons, refreshed by
     * checkGetCashCouponInfo; a tap compares against them by userCouponId to detect a deselect.
     */
    private GetCashCouponInfoResData checkVIPGetCashCouponInfoResData;
    private GetCashCouponInfoResData checkGetCashCouponInfoResData;
    /**
     * First detail entry of the voucher bag; it is non-null only when it passed the quota/ruleFull
     * check in processVoucher.
     */
    private GetCashCouponInfoRes.DetailsBean mDetails;
    /**
     * Service category name passed to the checkout bar; it becomes "" when the service bean given
     * to a setter is null.
     */
    private String mCategoryName;
    /**
     * First-order discount hint, shown only when no coupon and no bag is chosen and the selector
     * has a fixed amount.
     */
    private View tvFirstOrderTip;


    /**
     * The voucher-list observer is registered here, before onCreate inflates the views, so a reply
     * can arrive early. onVoucherLoaded keeps that reply, and onCreate replays it through
     * processVoucher.
     * The order and activation observers are registered here too, once per popup: onCreate runs
     * again on each show of a popup destroyed on dismiss.
     */
    public CarWashConfirmationPopupView(@NonNull BaseActivity context, String mCarInfo) {
        super(context);
        this.mCarInfo = mCarInfo;
        this.mBaseActivity = context;
        context.getViewModel(VoucherCallbacks.CashCouponInfoCallback.class).getResult().observe(mBaseActivity, (o) -> {
            onVoucherLoaded((GetCashCouponInfoRes) o);
        });
        mBaseActivity.getViewModel(ViewModels.CarWashOrderViewModel.class).getResult().observe(mBaseActivity, (o -> {
            processCarWashOrderRes((CarWashOrderRes) o);
        }));
        mBaseActivity.getViewModel(VoucherCallbacks.CheckTaskCallback.class).getResult().observe(mBaseActivity, (o -> {
            processCheckTask((CheckTaskRes) o);
        }));

    }

    /**
     * 选中或取消选中已激活的优惠券
     */
    private void onCouponItemClick(GetCashCouponInfoResData getCashCouponInfoResDatas, boolean isVip, View view) {
        // An unactivated coupon cannot be chosen; its card offers a separate activation button,
        // handled by onActivateClick.
        if (getCashCouponInfoResDatas.isNotActivateState()) {
            return;
        }
        checkGetCashCouponInfo(isVip, getCashCouponInfoResDatas);
    }


    /**
     * Renders one coupon card. The colors and background follow data.isVIP(), not the list the
     * card sits in, while isVip (the list) is only forwarded to the click handlers so they act on
     * the right selector slot and list.
     */
    private void bindCouponInfoData(SuperViewHolder holder, GetCashCouponInfoResData data, int position, boolean isVip) {
        if (data == null) {
            return;
        }

        View bg1View = (BLView) holder.findView(R.id.item_carwash_account_bg_1);
        View bg2View = (BLView) holder.findView(R.id.item_carwash_account_bg_3);
        // builder1 rounds its first and third corner arguments and builder2 its second and fourth,
        // each by 10dp, for the two background halves bg_1 and bg_3.
        DrawableCreator.Builder builder1 = new DrawableCreator.Builder()
                .setCornersRadius(DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10), 0);
        DrawableCreator.Builder builder2 = new DrawableCreator.Builder()
                .setCornersRadius(0, DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10));

        if (data.isVIP()) {
            builder1.setSolidColor(ContextCompat.getColor(getContext(), R.color.cf8e8ca));
            builder1.setStrokeWidth(DensityUtil.dp2px(0.0f));
            builder1.setStrokeColor(getContext().getResources().getColor(R.color.transparent));

            builder2.setSolidColor(ContextCompat.getColor(getContext(), R.color.cf8e8ca));
            builder2.setStrokeWidth(DensityUtil.dp2px(0.0f));
            builder2.setStrokeColor(getContext().getResources().getColor(R.color.transparent));

            holder.setImageResource(R.id.item_carwash_account_bg_2, R.mipmap.icon_bg_coupon_member);
            holder.setTextColor(R.id.carwash_account_symbol, getColor(R.color.c644830));
            holder.setTextColor(R.id.carwash_account_less, getColor(R.color.c644830));
            holder.setTextColor(R.id.carwash_account_full, getColor(R.color.c644830));
            holder.setTextColor(R.id.carwash_account_des, getColor(R.color.c644830));
            holder.setTextColor(R.id.carwash_account_effective_time, getColor(R.color.c644830));

        } else {
            builder1.setSolidColor(ContextCompat.getColor(getContext(), R.color.white));
            builder1.setStrokeWidth(DensityUtil.dp2px(0.5f));
            builder1.setStrokeColor(ContextCompat.getColor(getContext(), R.color.cfd7e2d));
            builder2.setSolidColor(ContextCompat.getColor(getContext(), R.color.white));
            builder2.setStrokeWidth(DensityUtil.dp2px(0.5f));
            builder2.setStrokeColor(ContextCompat.getColor(getContext(), R.color.cfebe96));

            holder.setImageResource(R.id.item_carwash_account_bg_2, R.mipmap.icon_bg_coupon);
            holder.setTextColor(R.id.carwash_account_symbol, getColor(R.color.cff4c4c));
            holder.setTextColor(R.id.carwash_account_less, getColor(R.color.cff4c4c));
            holder.setTextColor(R.id.carwash_account_full, getColor(R.color.c999999));
            holder.setTextColor(R.id.carwash_account_des, getColor(R.color.c222222));
            holder.setTextColor(R.id.carwash_account_effective_time, getColor(R.color.c666666));
        }

        bg1View.setBackground(builder1.build());
        bg2View.setBackground(builder2.build());

        // Holders are recycled, so the default visibility is restored on every bind; otherwise a
        // card bound earlier with mold "2", "4" or "5" would leave its hidden fields hidden.
        holder.setVisibility(R.id.carwash_account_full, View.VISIBLE);
        holder.setVisibility(R.id.carwash_account_symbol, View.VISIBLE);
        holder.setVisibility(R.id.carwash_account_less, View.VISIBLE);
        holder.setVisibility(R.id.carwash_account_hint, View.GONE);

        // Molds "1" and "3" show the reduce amount and a threshold line; for example ruleFull
        // "20.00" gives "满20可用", assuming trimTrailingZeros drops the zero decimals.
        if (TextUtils.equals(data.getTicketMold(), "1") || TextUtils.equals(data.getTicketMold(), "3")) {
            holder.setText(R.id.carwash_account_less, data.getRulbReduceStr());
            holder.setText(R.id.carwash_account_full, "满" + AppUtils.trimTrailingZeros(data.getRuleFull()) + "可用");
        } else if (TextUtils.equals(data.getTicketMold(), "2") || TextUtils.equals(data.getTicketMold(), "4")) {
            holder.setVisibility(R.id.carwash_account_symbol, View.GONE);
            holder.setVisibility(R.id.carwash_account_hint, View.VISIBLE);
            holder.setVisibility(R.id.carwash_account_less, View.INVISIBLE);
            holder.setTextColor(R.id.carwash_account_hint, ContextCompat.getColor(mBaseActivity, TextUtils.equals(data.getTicketMold(), "4") ? R.color.c644830 : R.color.cff4c4c));
            holder.setText(R.id.carwash_account_full, "剩余" + AppUtils.toIntString(data.getUseCount()) + "次");
        } else if (TextUtils.equals(data.getTicketMold(), "5")) {
            holder.setText(R.id.carwash_account_less, data.getRuleFull());
            holder.setVisibility(R.id.carwash_account_full, View.GONE);
        }

        // Exactly one of the select radio and the activate button is shown, depending on the
        // activation state.
        holder.setVisibility(R.id.carwash_account_radio, data.isNotActivateState() ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.carwash_account_go_activation, data.isNotActivateState() ? View.VISIBLE : View.GONE);
        holder.setText(R.id.carwash_account_des, data.getTicketName());
        holder.setText(R.id.carwash_account_effective_time, "有效期至 " + data.getEndTime());
        // Picks one of four radio icons, from selected or not and member style or not.
        holder.setImageResource(R.id.carwash_account_radio, data.isClick() ? (data.isVIP() ? R.mipmap.icon_voucher_vip_check : R.mipmap.icon_voucher_check) : (data.isVIP() ? R.mipmap.icon_voucher_vip_nocheck : R.mipmap.icon_voucher_nocheck));
        // Listeners are set again on each bind so they capture this bind's item and position, not
        // those of a recycled holder.
        holder.setOnClickListener(R.id.item_carwash_account_bg, v -> {
            onCouponItemClick(data, isVip, v);
        });
        holder.setOnClickListener(R.id.carwash_account_go_activation, v -> {
            onActivateClick(data, isVip, position, v);
        });
    }

    /**
     * Toggles a coupon. Tapping the coupon already held in its slot (same userCouponId) clears
     * that slot; any other tap applies it to the slot. Example: with VIP coupon A chosen, tapping
     * A again clears the VIP slot, and tapping B calls applyCoupon(B, true).
     */
    private void checkGetCashCouponInfo(boolean isVip, GetCashCouponInfoResData getCashCouponInfoResData) {
        if (isVip && checkVIPGetCashCouponInfoResData != null && TextUtils.equals(getCashCouponInfoResData.getUserCouponId(), checkVIPGetCashCouponInfoResData.getUserCouponId())) {
            checkVIPGetCashCouponInfoResData = null;
            mCouponUtil.applyCoupon(null, true);
        } else if (!isVip && checkGetCashCouponInfoResData != null && TextUtils.equals(getCashCouponInfoResData.getUserCouponId(), checkGetCashCouponInfoResData.getUserCouponId())) {
            checkGetCashCouponInfoResData = null;
            mCouponUtil.applyCoupon(null, false);
        } else {
            mCouponUtil.applyCoupon(getCashCouponInfoResData, isVip);
        }

        // Choosing or clearing a coupon cancels the bag purchase; checkVoucherBag then switches
        // skip-fallback off and refreshes the totals.
        isCheckVoucherBag = false;

        checkVoucherBag();
        checkGetCashCouponInfo();
    }

    /**
     * Rebuilds the coupon sections after the lists change. It prunes the ordinary list, shows each
     * non-empty section, and hands both lists to the selector with auto-select on so it can pick
     * defaults. It then syncs the flags and totals.
     */
    private void checkVoucher() {
        List<GetCashCouponInfoResData> vouchers = new ArrayList<>();
        getShowGetCashCouponInfoResData();

        // Every section is hidden first and only the non-empty ones are shown again, so a list
        // that became empty loses its header.
        mPopupStoreMemberCoupon.setVisibility(View.GONE);
        mPopupStoreMemberCouponView2.setVisibility(View.GONE);
        mPopupStoreMemberCouponView3.setVisibility(View.GONE);

        if (mVIPs.size() > 0) {
            vouchers.addAll(mVIPs);
            mPopupStoreMemberCoupon.setVisibility(View.VISIBLE);
            mPopupStoreMemberCouponView2.setVisibility(View.VISIBLE);
            mPopupStoreMemberCouponRecycler.setVisibility(View.VISIBLE);
        }
        if (mOrdinarys.size() > 0) {
            vouchers.addAll(mOrdinarys);
            mPopupStoreCoupon.setVisibility(View.VISIBLE);
            mPopupStoreMemberCouponView3.setVisibility(View.VISIBLE);
            mPopupStoreCouponRecycler.setVisibility(View.VISIBLE);
        }
        // Auto-select is switched on before the coupons are passed in, so updateCouponsDefault may
        // choose coupons itself.
        mCouponUtil.enableAutoSelect();
        mCouponUtil.updateCouponsDefault(vouchers, isVIP);

        //处理 立即购买弹窗中的合计
        checkGetCashCouponInfo();
    }

    /**
     * Applies the bag choice. It uses the same eligibility test as processVoucher, so a bag is
     * only applied when its first detail was accepted.
     */
    private void checkVoucherBag() {
        popup_store_member_vp_radio.setImageResource(isCheckVoucherBag ? R.mipmap.icon_voucher_check : R.mipmap.icon_voucher_nocheck);
        popup_store_coupon_voucherpackage.setVisibility(isCheckVoucherBag ? View.VISIBLE : View.GONE);
        boolean needTicketPacket = mDetails != null && (!mDetails.isQuota() || (mDetails.isQuota() && mDetails.getRuleFull() != null));
        if (isCheckVoucherBag && needTicketPacket) {
            // While the bag is chosen, skip-fallback is switched on and both coupon slots are
            // emptied, because the bag takes the place of coupons.
            mCouponUtil.setSkipFallback(true);
            mCouponUtil.applyCoupon(null, false);
            mCouponUtil.applyCoupon(null, true);
            // The coupon-based totals are drawn first, and the bag totals below then overwrite
            // them in the checkout bar; swapping the two steps would show the coupon totals
            // instead.
            checkGetCashCouponInfo();
            // 选中券包时按券包规则计算抵扣金额和实付金额
            if (mCarWashVIPViewUtil != null) {
                final double deductionPrice;
                // Worked figures with a service price of 30 and a bag price of 5. Free: deduction
                // 30, payment "0", total 5. Quota with ruleFull 9.9: deduction 20.1, payment
                // "9.9", total 14.9. Otherwise, with ruleReduce 10: deduction 10, payment "20.0",
                // total 25.0.
                if (mDetails.isFree()) {
                    deductionPrice = mCouponUtil.getPrice(); //全免时优惠 100%，实付金额为 0
                    paymentAmount = "0";
                } else if (mDetails.isQuota()) {
                    String pay_description = mCouponUtil.getPrice() + "";
                    String pay_description1 = mDetails.getRuleFull() + "";
                    deductionPrice = DecimalUtils.subtractDecimal(pay_description, pay_description1);
                    paymentAmount = mDetails.getRuleFull() + "";
                } else {
                    String pay_description = mDetails.getRuleReduce() + "";
                    String pay_description1 = 0 + "";
                    deductionPrice = DecimalUtils.subtractDecimal(pay_description, pay_description1);
                    String pay_description2 = mCouponUtil.getPrice() + "";
                    String pay_description3 = mDetails.getRuleReduce() + "";
                    double v = DecimalUtils.subtractDecimal(pay_description2, pay_description3);
                    paymentAmount = Double.toString(v);
                }
                mCarWashVIPViewUtil.showDiscountInfo(false, deductionPrice, DecimalUtils.addDecimal(paymentAmount, mCprice + "") + "", false, false, mCategoryName);
            }

        } else {
            mCouponUtil.setSkipFallback(false);
            checkGetCashCouponInfo();
        }

    }

    /**
     * Only unactivated coupons start an activation check; taps on any other card are ignored here.
     */
    private void onActivateClick(GetCashCouponInfoResData getShowGetCashCouponInfoResData, boolean isVip, int position, View clickView) {
        if (!getShowGetCashCouponInfoResData.isNotActivateState()) {
            return;
        }
        goActivateState(isVip, position, getShowGetCashCouponInfoResData);
    }

    /**
     * Submit action for the store-detail path. The analytics info is "4" when the source is
     * "store_service_account" and "2" otherwise. Bag fields go into the order only when the bag is
     * chosen and both its details and its id exist.
     */
    private void submitOrderByDetail() {
        Map<String, String> map = new HashMap<>();
        if ("store_service_account".equals(mSouce)) {
            map.put("info", "4");
        } else {
            map.put("info", "2");
        }
        MobclickAgent.onEvent(mBaseActivity, "shop_detail_submit_order", map);

        // The request is built from the selector, so the chosen coupons go out as they are at tap
        // time.
        CarWashOrderReq req = new CarWashOrderReq(mCouponUtil);
        req.setShopCode(subcategoryinfoBeanList.getShopCode());
        req.setServiceCode(subcategoryinfoBeanList.getServiceCode());
        req.setCarInfo(mCarInfo);
        if (isCheckVoucherBag && mDetails != null && !TextUtils.isEmpty(mTicketBagId)) {
            req.setTicketBagId(mTicketBagId);
            req.setTicketBagPrice(mCprice + "");
            req.setCouponAmount(Double.parseDouble(paymentAmount));
        }
        mBaseActivity.getViewModel(ViewModels.CarWashOrderViewModel.class)
                .requestPostWithClass("/v6_4/carwashStore/order", req, CarWashOrderRes.class);

        // A second, silent request goes out after the order, with tracking and the loading
        // indicator off, and updates property code "8".
        PropertyUpdateReq mPropertyUpdateReq = new PropertyUpdateReq();
        mPropertyUpdateReq.setPropertyCode("8");
        mBaseActivity.getViewModel(VoucherCallbacks.UntypedResultCallback.class)
                .setTrackRequest(false)
                .setShowLoading(false)
                .requestPost("v6_1/property/update", mPropertyUpdateReq);
    }

    /**
     * On API 23 and above it uses the overload that takes a theme, passing null; older versions
     * use the single-argument call.
     */
    private int getColor(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mBaseActivity.getResources().getColor(colorId, null);
        }
        return mBaseActivity.getResources().getColor(colorId);
    }

    /**
     * 只要有一张已激活的普通券，就移除未激活的普通券
     */
    private void getShowGetCashCouponInfoResData() {
        // Only when at least one ordinary coupon is activated are all unactivated ones removed;
        // for example [unactivated X, activated Y, unactivated Z] becomes [Y], while a list with
        // no activated coupon stays unchanged.
        if (mOrdinarys.size() == 0) {
            return;
        }
        boolean hasOne = false;
        GetCashCouponInfoResData getCashCouponInfoResData = null;
        for (int i = 0; i < mOrdinarys.size(); i++) {
            getCashCouponInfoResData = mOrdinarys.get(i);
            if (!getCashCouponInfoResData.isNotActivateState()) {
                hasOne = true;
                break;
            }
        }
        if (!hasOne) {
            return;
        }
        // The loop walks backwards so that removing an entry does not shift the indexes still to
        // be visited.
        for (int i = mOrdinarys.size() - 1; i >= 0; i--) {
            getCashCouponInfoResData = mOrdinarys.get(i);
            if (getCashCouponInfoResData != null && getCashCouponInfoResData.isNotActivateState()) {
                mOrdinarys.remove(i);
            }
        }

    }

    /**
     * Target of the pending activation check: which list it is in and its adapter position, with
     * -1 meaning none is pending.
     */
    private boolean isCheckVIP = false;
    private int mCheckPosition = -1;

    /**
     * Records the coupon, its list and its position, then requests the task check; the reply is
     * handled in processCheckTask through the observer registered in the constructor.
     */
    private void goActivateState(boolean isVIP, int postion, GetCashCouponInfoResData getShowGetCashCouponInfoResData) {
        isCheckVIP = isVIP;
        mCheckPosition = postion;
        mCheckGetCashCouponInfoResData = getShowGetCashCouponInfoResData;
        CheckTaskReq mReq = new CheckTaskReq(getShowGetCashCouponInfoResData.getUserCouponId());
        mBaseActivity.getViewModel(VoucherCallbacks.CheckTaskCallback.class)
                .requestPostWithClass("/v6_4/personalCenter/checkTask", mReq, CheckTaskRes.class);
    }


    /**
     * Submit action for the store-list path. RequestThrottle drops repeated taps, and the rest
     * matches submitOrderByDetail but takes the shop and service codes from serviceListBean.
     */
    private void submitOrderByList() {
        if (!RequestThrottle.tryAcquire()) {
            return;
        }
        MobclickAgent.onEvent(mBaseActivity, "shop_list_submit_order");
        CarWashOrderReq req = new CarWashOrderReq(mCouponUtil);
        req.setShopCode(serviceListBean.getShopCode());
        req.setServiceCode(serviceListBean.getServiceCode());
        req.setCarInfo(mCarInfo);
        if (isCheckVoucherBag && mDetails != null && !TextUtils.isEmpty(mTicketBagId)) {
            req.setTicketBagId(mTicketBagId);
            req.setTicketBagPrice(mCprice + "");
            req.setCouponAmount(Double.parseDouble(paymentAmount));
        }
        mBaseActivity.getViewModel(ViewModels.CarWashOrderViewModel.class)
                .requestPostWithClass("/v6_4/carwashStore/order", req, CarWashOrderRes.class);

        PropertyUpdateReq mPropertyUpdateReq = new PropertyUpdateReq();
        mPropertyUpdateReq.setPropertyCode("8");
        mBaseActivity.getViewModel(VoucherCallbacks.UntypedResultCallback.class)
                .setTrackRequest(false)
                .setShowLoading(false)
                .requestPost("v6_1/property/update", mPropertyUpdateReq);
    }
    /**
     * The reply is cached before it is processed, because processVoucher returns early until
     * onCreate has inflated the views, and onCreate then replays the cached reply.
     */
    private void onVoucherLoaded(GetCashCouponInfoRes res) {
        if (mInotification != null) {
            mInotification.onCallback();
        }
        mGetCashCouponInfoRes = res;
        processVoucher(res);
    }
    /**
     * Opens the voucher-bag usage rules in a web view.
     */
    private void onRuleClick(View v) {
        String url = UrlConfig.buildActivityUrl("coupon-bag/rule");
        AppUtils.openWebView(mBaseActivity, url, "使用规则");
    }
    /**
     * Flips the bag choice; checkVoucherBag then redraws the radio, the price row and the totals.
     */
    private void toggleVoucherBag(View view) {
        isCheckVoucherBag = !isCheckVoucherBag;
        popup_store_member_vp_radio.setImageResource(isCheckVoucherBag ? R.mipmap.icon_voucher_check : R.mipmap.icon_voucher_nocheck);
        checkVoucherBag();
    }

    /**
     * A null reply is ignored. Otherwise the sheet closes, registered data is refreshed, and the
     * payment page opens for the returned order number under order type XC.
     */
    private void processCarWashOrderRes(CarWashOrderRes resp) {
        if (resp != null) {
            dismiss();
            DataRefresher.refresh();
            WebViewActivity.startActivityByPay(mBaseActivity, UrlConfig.buildOrderQuery(Config.OrderType.XC, resp.getOrderNo()));
        }
    }

    /**
     * If the task is not yet done, the user is sent through the coupon's jump code and the pending
     * state is kept. If it is done, the recorded item is marked activated ("1"), the pending state
     * is cleared and checkVoucher runs again, which can now drop unactivated ordinary coupons and
     * reselect.
     */
    private void processCheckTask(CheckTaskRes resp) {
        if (resp != null) {
            if (!resp.isActivation()) {
                if (mCheckGetCashCouponInfoResData != null) {
                    ChannelNavigator.navigateWithExtra(mBaseActivity, mCheckGetCashCouponInfoResData.getJumpCode(), mCheckGetCashCouponInfoResData.getUserCouponId());
                }
            } else {
                if (isCheckVIP) {
                    // The bounds check skips the update when the lists have been rebuilt since the
                    // tap and the recorded position no longer exists.
                    if (mVIPs != null && mCheckPosition >= 0 && mCheckPosition < mVIPs.size()) {
                        mVIPs.get(mCheckPosition).setActivateState("1");
                    }
                    mStoreMemberCouponAdpater.notifyDataSetHasChanged();
                } else {
                    if (mOrdinarys != null && mCheckPosition >= 0 && mCheckPosition < mOrdinarys.size()) {
                        mOrdinarys.get(mCheckPosition).setActivateState("1");
                    }
                    mStoreCouponAdapter.notifyDataSetHasChanged();
                }
                isCheckVIP = false;
                mCheckPosition = -1;
                mCheckGetCashCouponInfoResData = null;
                checkVoucher();


            }
        }
    }
    /**
     * Rebuilds every part of the sheet that depends on vouchers. The views and the bag state are
     * reset first, then the bag row and both coupon lists are refilled from the reply. A null
     * reply leaves everything hidden and empty.
     */
    private void processVoucher(GetCashCouponInfoRes res) {
        if (mPopupStoreMemberCoupon == null) {
            return;
        }
        popup_store_suvlayouts.setVisibility(View.GONE);
        if (res != null) {
            if (!TextUtils.isEmpty(res.getRemindInfo())) {
                popup_store_suvhint.setText(res.getRemindInfo());
                popup_store_suvlayouts.setVisibility(View.VISIBLE);
            }
        }
        isSupportBag = false;
        mPopupStoreCoupon.setVisibility(View.GONE);
        mPopupStoreMemberCoupon.setVisibility(View.GONE);
        mPopupStoreCouponRecycler.setVisibility(View.GONE);
        popup_store_member_vp_layout.setVisibility(View.GONE);
        tvTicketPacketHint.setVisibility(View.GONE);
        mPopupStoreMemberCouponView.setVisibility(View.GONE);
        mPopupStoreMemberCouponRecycler.setVisibility(View.GONE);
        popup_store_member_vp_radioclick.setVisibility(View.GONE);
        popup_store_coupon_voucherpackage.setVisibility(View.GONE);
        isCheckVoucherBag = false;

        mVIPs.clear();
        mOrdinarys.clear();

        mDetails = null;
        mTicketBagId = null;
        paymentAmount = null;
        mCprice = 0;

        // A bag is accepted only if its first detail exists and is either not a quota type, or a
        // quota type with a non-null ruleFull.
        if (res != null && res.getVoucherBagInfo() != null && res.getVoucherBagInfo().getDetails() != null &&
                res.getVoucherBagInfo().getDetails().size() > 0 && res.getVoucherBagInfo().getDetails().get(0) != null
                && (!((GetCashCouponInfoRes.DetailsBean) res.getVoucherBagInfo().getDetails().get(0)).isQuota() || (((GetCashCouponInfoRes.DetailsBean) res.getVoucherBagInfo().getDetails().get(0)).isQuota() && ((GetCashCouponInfoRes.DetailsBean) res.getVoucherBagInfo().getDetails().get(0)).getRuleFull() != null))) {
            GetCashCouponInfoRes.VoucherBagInfo voucherBagInfo = res.getVoucherBagInfo();
            mDetails = (GetCashCouponInfoRes.DetailsBean) voucherBagInfo.getDetails().get(0);
            mCprice = voucherBagInfo.getCprice();
            mTicketBagId = voucherBagInfo.getTicketBagId();
            mPopupStoreMemberCouponView.setVisibility(View.VISIBLE);
            popup_store_member_vp_layout.setVisibility(View.VISIBLE);
            tvTicketPacketHint.setVisibility(View.VISIBLE);
            popup_store_member_vp_radioclick.setVisibility(View.VISIBLE);
            popup_store_member_vp_title_hint.setVisibility(View.VISIBLE);
            // The title defaults to 18sp with no margin; the free variant hides the hint and
            // switches to 15sp with a 9dp start margin.
            popup_store_member_vp_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            if (mDetails.isQuota()) {
                ((ConstraintLayout.LayoutParams) popup_store_member_vp_title.getLayoutParams()).setMargins(0, 0, 0, 0);
                popup_store_member_vp_title.setText(mDetails.getRuleFullDes());
                popup_store_member_vp_amount.setText(String.format("%s", mDetails.getCount()));
            } else if (mDetails.isFree()) {
                popup_store_member_vp_title_hint.setVisibility(View.GONE);
                ((ConstraintLayout.LayoutParams) popup_store_member_vp_title.getLayoutParams()).setMargins(DensityUtil.dp2px(9), 0, 0, 0);
                popup_store_member_vp_title.setText(mDetails.getRuleFullDes());
                popup_store_member_vp_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                popup_store_member_vp_amount.setText(String.format("%s", mDetails.getCount()));
            } else {
                ((ConstraintLayout.LayoutParams) popup_store_member_vp_title.getLayoutParams()).setMargins(0, 0, 0, 0);
                popup_store_member_vp_title.setText(mDetails.getRuleFullDes());
                popup_store_member_vp_amount.setText(String.format("%s", mDetails.getCount()));
            }
            popup_store_coupon_voucherpackage_text.setText(AppUtils.formatYuan(AppUtils.trimTrailingZeros(voucherBagInfo.getCprice() + "")));
            popup_store_member_vp_name.setText(voucherBagInfo.getTicketBagName());
            popup_store_member_vp_cprice.setText(AppUtils.trimTrailingZeros(voucherBagInfo.getCprice() + ""));
            popup_store_member_vp_delcprice.setText(AppUtils.formatYuan(AppUtils.trimTrailingZeros(voucherBagInfo.getPrice() + "")));
            // setFlags replaces all paint flags, so anti-aliasing is set together with the
            // strike-through on the original price.
            popup_store_member_vp_delcprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            popup_store_member_vp_delcprice.getPaint().setAntiAlias(true);//抗锯齿
            isSupportBag = true;
            isCheckVoucherBag = false;
            popup_store_coupon_voucherpackage.setVisibility(View.GONE);
            popup_store_member_vp_radio.setImageResource(isCheckVoucherBag ? R.mipmap.icon_voucher_check : R.mipmap.icon_voucher_nocheck);
            popup_store_member_vp_radioclick.setOnClickListener(this::toggleVoucherBag);
        }
        if (res != null && res.getVoucherList() != null && res.getVoucherList().size() > 0) {
            // Both lists come from the same reply, filtered against the current service price:
            // first with true for the member list, then with false for the ordinary list. The
            // ordinary build is also told whether any member coupon was found.
            mVIPs.addAll(GetCashCouponInfoResData.getVIPGetCashCouponInfoResDatas(mCouponUtil.getPrice(), res.getVoucherList(), true));
            mOrdinarys.addAll(GetCashCouponInfoResData.getVIPGetCashCouponInfoResDatas(mCouponUtil.getPrice(), res.getVoucherList(), false, mVIPs.size() <= 0 ? false : true));
        }

        checkVoucher();

        if (isCheckVoucherBag) {
            checkVoucherBag();
        }

        // Both lists scroll back to the top, because their content was just replaced.
        mPopupStoreCouponRecycler.scrollToPosition(0);
        mPopupStoreMemberCouponRecycler.scrollToPosition(0);
    }

    /**
     * Binds the store-detail path. It is called from the setter and from onCreate, and it returns
     * until both the data and the views exist, so whichever call comes last does the binding.
     */
    public void bindStoreEvaluateLabelDataRes() {
        if (carWashStoreDetailBean == null || subcategoryinfoBeanList == null || mPopupService == null) {
            return;
        }

        mPopupStoreMemberCoupon.setVisibility(View.GONE);
        mPopupStoreMemberCouponView.setVisibility(View.GONE);
        mPopupStoreMemberCouponView2.setVisibility(View.GONE);
        mPopupStoreMemberCouponRecycler.setVisibility(View.GONE);

        mPopupStoreCoupon.setVisibility(View.GONE);
        mPopupStoreCouponRecycler.setVisibility(View.GONE);
        // Clears the selector's coupons before the new price is set; the voucher reply fills them
        // in again later.
        mCouponUtil.updateCouponsDefault(null, isVIP);

        // A missing first-order discount becomes -1 before it reaches the selector.
        double firstOrderDiscount = subcategoryinfoBeanList.getFirstOrderDiscount() == null ? -1 : subcategoryinfoBeanList.getFirstOrderDiscount();
        mCouponUtil.setFixedAmount(firstOrderDiscount);
        mCouponUtil.setFixedAmountText(subcategoryinfoBeanList.getPayPrice());
        mCouponUtil.setPrice(subcategoryinfoBeanList.getCprice());

        mPopupService.setText(subcategoryinfoBeanList.getServiceName());
        mPopupStoreName.setText(carWashStoreDetailBean.getShopName());
        mPopupStoreAddress.setText(carWashStoreDetailBean.getAddress());

        popup_store_distancelayouts.setVisibility(View.VISIBLE);

        mPopupStoreDistance.setText(AppUtils.formatDistance(carWashStoreDetailBean.getDistance()));
        // The checkout bar gets price minus reduction and the reduction itself, for example 30 and
        // 8 give 22 and "8.0", and its submit button runs submitOrderByDetail.
        mCarWashVIPViewUtil.bindStoreDetail(carWashStoreDetailBean, subcategoryinfoBeanList,
                DecimalUtils.subtractDecimal(mCouponUtil.getPrice() + "", mCouponUtil.getReduction() + ""), mCouponUtil.getReduction() + "", mCouponUtil.getNormalCoupon() != null ? mCouponUtil.getNormalCoupon().isVIP() : false, mCouponUtil.getNormalCoupon() != null ? mCouponUtil.getNormalCoupon().isFree() : false,
                mCouponUtil.getNormalCoupon() != null ? mCouponUtil.getNormalCoupon().isQuota() : false, mCategoryName, () -> submitOrderByDetail());

    }

    /**
     * Binds the store-list path. It uses the same guard-and-replay pattern as the detail path and
     * also waits for the coupon views.
     */
    public void bindStoreEvaluateLabelDataResByList() {
        if (carWashStore == null || serviceListBean == null || mPopupService == null || mPopupStoreMemberCoupon == null) {
            return;
        }

        mPopupStoreMemberCoupon.setVisibility(View.GONE);
        mPopupStoreMemberCouponView.setVisibility(View.GONE);
        mPopupStoreMemberCouponView2.setVisibility(View.GONE);
        mPopupStoreMemberCouponRecycler.setVisibility(View.GONE);

        mPopupStoreCoupon.setVisibility(View.GONE);
        mPopupStoreCouponRecycler.setVisibility(View.GONE);
        mCouponUtil.updateCouponsDefault(null, isVIP);
        mCouponUtil.setPrice(serviceListBean.getCprice());

        // The discount here is a string. If it cannot be parsed, the exception is printed and the
        // fixed amount is not set.
        try {
            double firstOrderDiscount = serviceListBean.getFirstOrderDiscount() == null ? -1 : Double.parseDouble(serviceListBean.getFirstOrderDiscount());
            mCouponUtil.setFixedAmount(firstOrderDiscount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        mCouponUtil.setFixedAmountText(serviceListBean.getPayPrice());
        mPopupService.setText(serviceListBean.getServiceName());
        mPopupStoreName.setText(carWashStore.getShopName());
        mPopupStoreAddress.setText(carWashStore.getAddress());

        mPopupStoreDistance.setText(AppUtils.formatDistance(carWashStore.getDistance()));
        // The checkout bar uses the same figures as the detail path, but its submit button runs
        // submitOrderByList.
        mCarWashVIPViewUtil.bindStoreService(carWashStore, serviceListBean,
                DecimalUtils.subtractDecimal(mCouponUtil.getPrice() + "", mCouponUtil.getReduction() + ""), mCouponUtil.getReduction() + "", mCouponUtil.getNormalCoupon() != null ? mCouponUtil.getNormalCoupon().isVIP() : false, mCouponUtil.getNormalCoupon() != null ? mCouponUtil.getNormalCoupon().isFree() : false,
                mCouponUtil.getNormalCoupon() != null ? mCouponUtil.getNormalCoupon().isQuota() : false, mCategoryName, () -> submitOrderByList());
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_car_wash_order_confirmation;
    }

    /**
     * Runs on each show. It reads the VIP state as it is at that moment, makes a fresh stackable
     * selector, wires the views and both adapters, binds whichever data path has data, and replays
     * the cached voucher reply.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AppStateViewModel vm = AppStateViewModel.getInstance();
        IsVIPRRes vipState = (IsVIPRRes) vm.getVipState().getResult().getValue();
        // A missing VIP state counts as not VIP.
        isVIP = vipState != null && vipState.isVIP();
        mCouponUtil = new CashCouponSelector();
        mCouponUtil.setStackable(true);//洗车设置
        tvTicketPacketHint = findViewById(R.id.tv_ticket_packet_hint);
        SpannableStringBuilder builder = SpanBuilder.INSTANCE.setText("购买前请点击 X 查看券包购买须知")
                .setImage(7, 8, R.mipmap.icon_tip_30)
                .getBuilder();
        tvTicketPacketHint.setText(builder);
        tvFirstOrderTip = findViewById(R.id.tv_first_order_tip);

        mPopupService = findViewById(R.id.popup_service);
        mPopupStoreName = findViewById(R.id.popup_store_name);
        mPopupStoreAddress = findViewById(R.id.popup_store_address);
        popup_store_suvhint = findViewById(R.id.popup_store_suvhint);
        mPopupStoreDistance = findViewById(R.id.popup_store_distance);
        popup_store_suvlayouts = findViewById(R.id.popup_store_suvlayouts);
        popup_store_distancelayouts = findViewById(R.id.popup_store_distancelayouts);
        mPopupStoreMemberCoupon = findViewById(R.id.popup_store_member_coupon);
        mPopupStoreMemberCouponView = findViewById(R.id.popup_store_member_coupon_view);
        mPopupStoreMemberCouponView2 = findViewById(R.id.popup_store_member_coupon_view2);
        mPopupStoreMemberCouponView3 = findViewById(R.id.popup_store_member_coupon_view3);
        mPopupStoreMemberCouponRecycler = findViewById(R.id.popup_store_member_coupon_recycler);
        mPopupStoreMemberCouponRecycler.configure();
        findViewById(R.id.popup_store_member_vp_hint).setOnClickListener(this::onRuleClick);
        popup_store_member_vp_title = findViewById(R.id.popup_store_member_vp_title);
        popup_store_member_vp_title_hint = findViewById(R.id.popup_store_member_vp_title_hint);
        popup_store_member_vp_amount = findViewById(R.id.popup_store_member_vp_amount);
        popup_store_member_vp_name = findViewById(R.id.popup_store_member_vp_name);
        popup_store_member_vp_cprice = findViewById(R.id.popup_store_member_vp_cprice);
        popup_store_member_vp_delcprice = findViewById(R.id.popup_store_member_vp_delcprice);
        popup_store_coupon_voucherpackage_text = findViewById(R.id.popup_store_coupon_voucherpackage_text);
        popup_store_member_vp_radio = findViewById(R.id.popup_store_member_vp_radio);
        popup_store_member_vp_layout = findViewById(R.id.popup_store_member_vp_layout);
        popup_store_member_vp_radioclick = findViewById(R.id.popup_store_member_vp_radioclick);
        popup_store_coupon_voucherpackage = findViewById(R.id.popup_store_coupon_voucherpackage);

        // The member and ordinary adapters share the same item layout and bind code; only the list
        // and the isVip flag passed to bindCouponInfoData differ.
        mStoreMemberCouponAdpater = new SuperAdapter<GetCashCouponInfoResData>(mBaseActivity, mVIPs, R.layout.item_carwash_account) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, GetCashCouponInfoResData item) {
                bindCouponInfoData(holder, item, layoutPosition, true);
            }
        };
        mPopupStoreMemberCouponRecycler.bindAdapter(mStoreMemberCouponAdpater);
        mPopupStoreCoupon = findViewById(R.id.popup_store_coupon);
        mPopupStoreCouponRecycler = findViewById(R.id.popup_store_coupon_recycler);
        mStoreCouponAdapter = new SuperAdapter<GetCashCouponInfoResData>(mBaseActivity, mOrdinarys, R.layout.item_carwash_account) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, GetCashCouponInfoResData item) {
                bindCouponInfoData(holder, item, layoutPosition, false);
            }
        };
        mPopupStoreCouponRecycler.configure();
        mPopupStoreCouponRecycler.bindAdapter(mStoreCouponAdapter);

        // The checkout bar is created before the bind calls below, because both bind methods use
        // it.
        mCarWashVIPViewUtil = new CheckoutBarView(mBaseActivity, findViewById(R.id.settleRel));
        // Only the path whose setter was called passes its guard; the other returns at once.
        bindStoreEvaluateLabelDataRes();
        bindStoreEvaluateLabelDataResByList();
        processVoucher(mGetCashCouponInfoRes);
    }

    public void setCarInfo(String carInfo) {
        this.mCarInfo = carInfo;
    }

    public void setInotification(Callback callback) {
        this.mInotification = callback;
    }
    public void setSouce(String souce) {
        this.mSouce = souce;
    }

    /**
     * List-path setter. It binds at once if the views exist, and requests the voucher list when
     * the user is logged in and both beans are present. The price is sent through Double.toString,
     * so 25 goes out as "25.0".
     */
    public void setStoreEvaluateLabelDataRes(StoreEvaluateLabelDataRes.CarWashStoreListBean carWashStore, StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean serviceListBean) {
        this.carWashStore = carWashStore;
        this.serviceListBean = serviceListBean;
        mCategoryName = serviceListBean!=null?serviceListBean.getCategoryName():"";
        bindStoreEvaluateLabelDataResByList();
        /*请求数据*/
        if (AppUtils.isLoggedIn() && serviceListBean != null && carWashStore != null) {
            TicketForServiceReq mVoucherReq = new TicketForServiceReq();
            mVoucherReq.setIsVipVoucher("1");
            mVoucherReq.setPrice(Double.toString(serviceListBean.getCprice()));
            mVoucherReq.setCityName(AppHelper.getCity());
            mVoucherReq.setShopCode(carWashStore.getShopCode());
            mVoucherReq.setIsVipVoucher(null);
            mVoucherReq.setTicketTypeCode(serviceListBean.getServiceCode());
            mBaseActivity.getViewModel(VoucherCallbacks.CashCouponInfoCallback.class)
                    .requestPostWithClass("v6_5/personalCenter/queryServiceVoucherList", mVoucherReq, GetCashCouponInfoRes.class);
        }
    }

    /**
     * Syncs everything from the selector. It copies both slots into the mirrors, marks matching
     * list items by userCouponId ("" when a slot is empty), redraws both lists, then updates the
     * first-order tip and the checkout totals.
     */
    private void checkGetCashCouponInfo() {
        checkVIPGetCashCouponInfoResData = mCouponUtil.getVipCoupon();
        checkGetCashCouponInfoResData = mCouponUtil.getNormalCoupon();

        GetCashCouponInfoResData.updateClickDataByPosition(mVIPs, checkVIPGetCashCouponInfoResData != null ? checkVIPGetCashCouponInfoResData.getUserCouponId() : "");
        GetCashCouponInfoResData.updateClickDataByPosition(mOrdinarys, checkGetCashCouponInfoResData != null ? checkGetCashCouponInfoResData.getUserCouponId() : "");

        mStoreMemberCouponAdpater.notifyDataSetHasChanged();
        mStoreCouponAdapter.notifyDataSetHasChanged();
        LogUtils.logVerbose("---carWashPay---isUseFirstOrder="+mCouponUtil.hasFixedAmount());
        boolean isSelectFirstOrder =false;
        // The first-order price applies only when no coupon is chosen in either slot, the bag is
        // not chosen, and the selector reports a fixed amount.
        if (checkVIPGetCashCouponInfoResData == null && checkGetCashCouponInfoResData == null && !isCheckVoucherBag && mCouponUtil.hasFixedAmount()) {
            isSelectFirstOrder =true;
            tvFirstOrderTip.setVisibility(View.VISIBLE);
        } else {
            tvFirstOrderTip.setVisibility(View.GONE);
        }
        LogUtils.logVerbose("---carWashPay---isSelectFirstOrder="+isSelectFirstOrder);

        if (mCarWashVIPViewUtil != null) {
            boolean isVipFree = checkVIPGetCashCouponInfoResData != null ? checkVIPGetCashCouponInfoResData.isVIPFree() : false;
            // Worked figures: with price 30 and reduction 8, the bar gets 22 and "8.0"; the
            // member-free flag comes from the VIP coupon, while the free and quota flags come from
            // the ordinary coupon.
            mCarWashVIPViewUtil.showDiscountInfo(isVipFree,
                    DecimalUtils.subtractDecimal(mCouponUtil.getPrice() + "", mCouponUtil.getReduction() + ""),
                    Double.toString(mCouponUtil.getReduction()),
                    mCouponUtil.getNormalCoupon() != null ? mCouponUtil.getNormalCoupon().isFree() : false,
                    mCouponUtil.getNormalCoupon() != null ? mCouponUtil.getNormalCoupon().isQuota() : false,
                    mCategoryName);
        }
        // The first-order price is drawn after the discount info, so it replaces those totals in
        // the bar.
        if (isSelectFirstOrder && mCarWashVIPViewUtil != null && mCouponUtil != null) {
            mCarWashVIPViewUtil.showFirstOrderPrice(mCouponUtil.getFixedAmountText());
        }
    }

    /**
     * Detail-path setter. It binds at once if the views exist and requests the voucher list
     * whenever the user is logged in.
     */
    public void setStoreEvaluateLabelDataRes(CarWashStoreDetailBean carWashStoreDetailBean, StoreDedtailData.SubcategoryinfoBeanList subcategoryinfoBeanList) {
        this.carWashStoreDetailBean = carWashStoreDetailBean;
        this.subcategoryinfoBeanList = subcategoryinfoBeanList;
        mCategoryName = subcategoryinfoBeanList!=null?subcategoryinfoBeanList.getCategoryName():"";
        bindStoreEvaluateLabelDataRes();
        if (AppUtils.isLoggedIn()) {
            TicketForServiceReq mVoucherReq = new TicketForServiceReq();
            //  这个非会员服务查询为null
            mVoucherReq.setIsVipVoucher(null);
            mVoucherReq.setPrice(Double.toString(subcategoryinfoBeanList.getCprice()));
            mVoucherReq.setCityName(AppHelper.getCity());
            mVoucherReq.setShopCode(carWashStoreDetailBean.getShopCode());
            mVoucherReq.setTicketTypeCode(subcategoryinfoBeanList.getServiceCode());
            mBaseActivity.getViewModel(VoucherCallbacks.CashCouponInfoCallback.class)
                    .requestPostWithClass("v6_5/personalCenter/queryServiceVoucherList", mVoucherReq, GetCashCouponInfoRes.class);
        }
    }

}
