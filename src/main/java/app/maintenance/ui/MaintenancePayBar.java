/*
 * Drives the payment bar on the maintenance page: it prices the selected oil products, applies the
 * member discount and coupons, and opens either the price-detail popup or the booking flow.
 * refreshProducts parses products on an IO thread and hands them to calculateTotal on the main
 * thread, which sums num × amount, feeds the CashCouponSelector and calls updateView. Coupon
 * results observed from CouponViewModel re-run the selector and updateView as well. The
 * appointment path checks for a car with a plate, requests stores, and the observed
 * StoreListViewModel result opens order submission with the first store. initView must run first,
 * since it creates the popup, selector and observers the other methods use.
 */
package app.maintenance.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.business.car.AddCarActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.maintenance.activity.OrderSubMissionActivity;
import com.calvator.car.business.maintenance.dialog.DetailPopupView;
import com.calvator.car.business.maintenance.dialog.entity.ProductInfo;
import com.calvator.car.business.maintenance.javabean.req.StoreListReq;
import com.calvator.car.business.maintenance.javabean.res.EngineOilDefaultRes;
import com.calvator.car.business.maintenance.javabean.res.StoreListRes;
import com.calvator.car.business.maintenance.view.MaintenancePayCopyView;
import com.calvator.car.business.user.voucher.javabean.req.TicketForServiceReq;
import com.calvator.car.config.Store;
import com.lxj.xpopup.core.BasePopupView;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import java.util.ArrayList;
import java.util.List;

import ui.order.VipBannerView;

import app.transfer.CouponViewModel;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;

import app.util.AppHelper;
import app.util.AppUtils;
import app.util.DecimalUtils;
import app.util.PrefsUtil;

import app.fragment.ArgumentFragment;

import app.voucher.select.CashCouponSelector;

import com.lxj.xpopup.XPopup;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import viewmodel.MaintenanceViewModels;

import io.reactivex.schedulers.Schedulers;

/**
 * 维保详情 - 支付栏
 */
public class MaintenancePayBar extends BaseStateView implements View.OnClickListener {
    private LinearLayout payButton;
    private View payLayout;
    private TextView totalPrice, discountText;
    private TextView appointmentButton;
    private TextView couponAmount;          // 发券
    private ImageView arrowImage;

    private DetailPopupView detailPopup;
    private BasePopupView payPopup;

    // 已选中的机油
    private List<ProductInfo> products = new ArrayList<>();
    /**
     * True only while every non-null product seen so far reports isQHC; calculateTotal recomputes
     * it.
     */
    private boolean allQhc = true;
    private EngineOilDefaultRes oilDefault;
    private MaintenancePayCopyView.PayData payData;
    private LoveCarData carData;
    /**
     * Holds the base price and the coupons, and yields the amount after reductions and the rule
     * texts shown in the bar and the popup.
     */
    private CashCouponSelector priceCalculator;
    private double totalAmount;
    /**
     * Store chosen beforehand; it is sent with the store query and compared with the first store
     * returned.
     */
    private String shopCode = null;
    // 发券
    private LinearLayout couponLayout;

    public MaintenancePayBar(ArgumentFragment activity, View root) {
        super(activity, root);
    }

    @Override
    public void initView() {
        // 发券
        couponLayout = findView(R.id.maintenance_layout_coupon);
        couponAmount = findView(R.id.maintenance_coupon_amount);

        // 支付
        payLayout = findView(R.id.maintenance_rlayout_pay);
        totalPrice = findView(R.id.maintenance_pay_text2);
        discountText = findView(R.id.maintenance_pay_text3);
        arrowImage = findView(R.id.maintenance_pay_text5_orientation);
        appointmentButton = findView(R.id.maintenance_pay_text6);
        appointmentButton.setOnClickListener(this);
        payButton = findView(R.id.maintenance_pay_btn);
        payButton.setOnClickListener(this);
        arrowImage.setImageResource(R.mipmap.icon_up_style1);

        // The popup's own callback goes through onClick with the appointment button, so it shares
        // the event tracking and the booking path.
        detailPopup = new DetailPopupView(activity, false, () -> clickAppointment());

        priceCalculator = new CashCouponSelector();
        // 会员保养折扣
        if (VipBannerView.vipInfo != null) {
            priceCalculator.setExtraDiscount(VipBannerView.vipInfo.getVipMaintainDiscount());
        }
        // 获取优惠券列表
        activity.getViewModel(CouponViewModel.class)
                .getResult().observe(activity, this::applyCoupons);
        // 读取优惠券
        requestVoucher();
        //默认不显示
        setVisible(false);

        activity.getViewModel(MaintenanceViewModels.StoreListViewModel.class)
                .getResult()
                .observe(activity, this::handleStoreList);
    }

    private void queryStoresOrAddCar() {
        // A missing car or plate sends the user to add a vehicle with request code 108 instead of
        // querying stores; the current carData travels in the bundle.
        if (carData == null || carData.isNullPlateNumber()) {           // 没有完善车牌，跳转到添加车辆
            AppUtils.showToast(CNApplication.getInstance(), "请完善车牌后再下订单哦");
            Bundle bundle = new Bundle();
            bundle.putString("checkRule", "maintenance");
            bundle.putBoolean("addLicenseplate", true);
            bundle.putSerializable("bundle", carData);
            activity.startActivity(AddCarActivity.class, bundle, 108);
            return;
        }

        // The store query carries the chosen oil codes, the current city and the saved
        // coordinates; the result arrives in handleStoreList through the observer set in initView.
        String codes = EngineOilDefaultRes.getEngineOilCodes(oilDefault);
        activity.getViewModel(MaintenanceViewModels.StoreListViewModel.class)
                .requestPostWithClass("/v6_3/maintain/storeList",
                        new StoreListReq(shopCode, null, null, AppHelper.getCity(),
                                Store.Priority.defaults.getValues(),
                                PrefsUtil.getString("log"),
                                PrefsUtil.getString("lat"), codes, "1", null),
                        StoreListRes.class);
    }

    private void calculateTotal(List<ProductInfo> r) throws Exception {
        // Sums each non-null product's num × amount through DecimalUtils using string forms; e.g.
        // 2 × 39.9 then 1 × 100 gives 79.8, then 179.8. A null or empty list gives 0, and
        // updateView then hides the bar.
        totalAmount = 0;
        allQhc = true;
        //计算机油总价
        if (null != r) {
            for (int i = 0; i < r.size(); i++) {
                ProductInfo bean = r.get(i);
                if (null != bean) {
                    // Once one product is not QHC, the flag stays false for the rest of the pass.
                    if (allQhc) {
                        allQhc = bean.isQHC();
                    }

                    int num = bean.getNum();
                    double mount = bean.getAmountToDouble();
                    totalAmount = DecimalUtils.addDecimal(Double.toString(totalAmount), Double.toString(num * mount));

                }
            }
        }
        // 初始化优惠券
        priceCalculator.setUseDeduction(false);
        // The selector gets this call's fresh total before updateView reads its reduction and rule
        // texts.
        priceCalculator.setPrice(totalAmount);
        // 显示套餐列表
        products.clear();
        // Products are replaced only after pricing, since updateView reads both the list and the
        // selector.
        if (null != r) {
            products.addAll(r);
        }
        updateView();
    }


    private void clickAppointment() {
        onClick(appointmentButton);
    }

    private void applyCoupons(List coupons) {
        // Member info is read again here, so a change after initView is picked up; no member info
        // means a discount of 0.
        priceCalculator.setExtraDiscount(VipBannerView.vipInfo == null ? 0 :
                VipBannerView.vipInfo.getVipMaintainDiscount());
        priceCalculator.updateCoupons(coupons, VipBannerView.isVip(), true);
        updateView();
    }

    private void handleStoreList(StoreListRes res) {
        if (res != null && res.getMaintainStoreListBean() != null) {
            List<StoreListRes.MaintainStoreListBeanBean> storeList = res.getMaintainStoreListBean();
            if (storeList != null && storeList.size() > 0 && storeList.get(0) != null) {
                // Toast appears only when a store was preset and the top result differs; the order
                // still goes ahead with the first store.
                if (!TextUtils.isEmpty(shopCode) && !TextUtils.equals(shopCode, storeList.get(0).getShopCode())) {
                    AppUtils.showToast(CNApplication.getInstance(), "该门店不提供所选机油，已为您推荐其他门店");
                }
                OrderSubMissionActivity.startAct(activity, oilDefault, storeList.get(0), carData);
                return;
            }
        }
        // Reached for a null response, a null or empty list, or a null first entry.
        AppUtils.showToast(CNApplication.getInstance(), "暂时没有门店提供该款机油，换个机油吧");
    }

    /**
     * 刷新产品，带入产品默认值
     */
    public void refreshProducts(EngineOilDefaultRes d) {
        this.oilDefault = d;
        // Cleared at once; the new list is set only when calculateTotal runs on the main thread.
        products.clear();

        if (d == null) {
            setVisible(false);
            return;
        }

        // Parsing runs on the IO scheduler, and calculateTotal runs on the main thread because it
        // updates views.
        Observable.just(d)
                .subscribeOn(Schedulers.io())
                .map(ProductInfo::parseProductInfos)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::calculateTotal);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.maintenance_pay_btn) {
            // The pay button toggles: a second tap while the popup is shown closes it.
            if (payPopup != null && payPopup.isShow()) {
                payPopup.dismiss();
                return;
            }
            // A new popup is built on each open with the latest payData from updateView, anchored
            // to the pay layout.
            payPopup = new XPopup.Builder(activity)
                    .hasShadowBg(true)
                    .atView(payLayout)
                    .asCustom(detailPopup.setPayData(payData))
                    .show();
        } else if (id == R.id.maintenance_pay_text6) {
            MobclickAgent.onEvent(activity, "maintain_home_appointment");
            queryStoresOrAddCar();
        }
    }

    /**
     * 优惠券
     */
    public void requestVoucher() {
        // Coupons are requested only for a logged-in user, with fixed request values; the result
        // reaches applyCoupons through the observer set in initView.
        if (AppUtils.isLoggedIn()) {
            TicketForServiceReq r = new TicketForServiceReq();
            r.setIsVipVoucher("0");
            r.setPrice("0");
            r.setCityName(AppHelper.getCity());
            r.setTicketTypeCode("9090");
            activity.getViewModel(CouponViewModel.class).setShowLoading(true).requestWithHeader("v6_5/personalCenter/queryServiceVoucherList", r, GetCashCouponInfoResData[].class);
        }
    }

    public void setCarData(LoveCarData carData) {
        this.carData = carData;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    /**
     * 刷新支付栏显示
     */
    public void updateView() {
        // payData and the popup contents are refreshed before the early return, so an empty list
        // also clears what the popup shows.
        setVisible(products.size() > 0);

        payData = new MaintenancePayCopyView.PayData();
        payData.isType1 = true;
        payData.price = AppUtils.trimTrailingZeros("" + priceCalculator.getReduction());
        payData.favourable = null;

        detailPopup.setProductInfos(products,
                priceCalculator.getNormalRuleText(),
                priceCalculator.getTotalReductionText(),
                null, null);

        // Both coupon views are hidden first and shown again only when the selector has a normal
        // coupon.
        couponLayout.setVisibility(View.GONE);
        discountText.setVisibility(View.GONE);

        if (products.size() == 0) {
            return;
        }
        // Shows the amount after reductions with trailing zeros trimmed, the same figure stored in
        // payData.price.
        totalPrice.setText(AppUtils.trimTrailingZeros("" + priceCalculator.getReduction()));
        if (priceCalculator.getNormalCoupon() != null) {
            payData.favourable = AppUtils.trimTrailingZeros(priceCalculator.getNormalRuleText());
            discountText.setVisibility(View.VISIBLE);
            discountText.setText(String.format("已优惠%s元", priceCalculator.getNormalRuleText()));
            couponLayout.setVisibility(View.VISIBLE);
            couponAmount.setText(String.format("¥%s", priceCalculator.getNormalRuleText()));
        }
    }
}
