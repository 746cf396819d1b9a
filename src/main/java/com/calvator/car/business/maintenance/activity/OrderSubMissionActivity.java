/*
 * Runs a maintenance order confirmation screen in one of two modes: an engine-oil package
 * (EngineOilDefaultRes, which needs an appointment time) or a single brand service (ServiceBeans,
 * with no appointment). initViews reads the Bundle arguments, binds the views and calls
 * bindServiceData. That method totals the product prices into mSumAmount, passes the price and
 * discount mode to the CashCouponSelector, and then calls bindProductData to refresh the payable
 * amount, the discount labels and the detail popup. Loaded coupon lists, service-VIP toggles,
 * store changes through onNewIntent and returns from the coupon picker all update the selector and
 * end in bindProductData. goPay validates the input, builds an OrderReq, posts its four parts as
 * JSON, and the observed order result opens the payment web page.
 */
package com.calvator.car.business.maintenance.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.maintenance.dialog.AppointMentPopupView;
import com.calvator.car.business.maintenance.dialog.DetailPopupView;
import com.calvator.car.business.maintenance.dialog.ProductDetailsPopupView;
import com.calvator.car.business.maintenance.dialog.entity.ProductInfo;
import com.calvator.car.business.maintenance.javabean.req.OrderDataReq;
import com.calvator.car.business.maintenance.javabean.req.OrderReq;
import com.calvator.car.business.maintenance.javabean.res.EngineOilDefaultRes;
import com.calvator.car.business.maintenance.javabean.res.OrderRes;
import com.calvator.car.business.maintenance.javabean.res.ServiceVipRes;
import com.calvator.car.business.maintenance.javabean.res.StoreListRes;
import com.calvator.car.business.maintenance.view.MaintenancePayCopyView;
import com.calvator.car.business.maintenance.view.OrderVipServiceHolder;
import com.calvator.car.business.user.voucher.javabean.req.TicketForServiceReq;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;
import com.calvator.car.config.Config;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.lxj.xpopup.core.BasePopupView;
import com.umeng.analytics.MobclickAgent;

import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import binder.StoreItemBinder;

import app.transfer.CouponViewModel;

import app.dialog.RefundDialog;

import display.DensityUtil;

import app.fragment.ArgumentFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

import viewmodel.MaintenanceViewModels;

import com.lxj.xpopup.XPopup;

import org.byteam.superadapter.SuperAdapter;

import io.reactivex.Observable;

import app.util.AppHelper;
import app.util.AppUtils;
import app.util.DecimalUtils;
import app.util.DeviceUtils;
import app.util.FrescoImageLoader;
import app.util.LogUtils;
import app.util.PrefsUtil;
import app.util.RequestThrottle;
import app.util.UrlConfig;

import ui.order.VipBannerView;

import app.voucher.select.CashCouponSelector;

import io.reactivex.schedulers.Schedulers;

/**
 * 保养订单提交页面
 */
public class OrderSubMissionActivity extends BaseMVVMActivity implements View.OnClickListener {

    /**
     * 是否加载优惠券数据
     */
    public static boolean isRefresh = false;
    /**
     * Holds the order price, the chosen coupon and the reductions. bindProductData reads most of
     * the amounts it shows from here, so setPrice must be called before bindProductData can show
     * real figures.
     */
    private CashCouponSelector mCouponUtil;
    /**
     * Sum of quantity × unit price of the products (engine-oil mode) or the service's cprice
     * (service mode). It excludes the store work fee, which is added only when the price is handed
     * to mCouponUtil.
     */
    private double mSumAmount;
    /**
     * Car read from ARG_3. It is used for the car line, the order's plate, mileage and car info,
     * and the car type passed to store selection.
     */
    private LoveCarData mLoveCarData;
    private YRecyclerView mSubmissionRecycler;
    /**
     * Rebuilt on each bindServiceData call over ImageUrls.
     */
    private SuperAdapter<String> mSuperAdapter;
    private TextView mSubmissionCommodityTips;
    private VipBannerView mVIPViewUtil;

    private TextView mSubmissionCouponText;
    private TextView mSubmissionPayHint;
    private TextView mSubmissionPayText2;
    /**
     * 界面主体数据
     */
    private EngineOilDefaultRes mEngineOilDefaultRes;
    private ImageView mSubmissionPayText5Orientation;
    private EditText mSubmissionContact;
    private EditText mSubmissionPhonenumber;
    private LinearLayout mSubmissionPayBtn;
    private TextView mSubmissionCarnumber;
    /**
     * Backing list of the image adapter. It is cleared and refilled in place, so the adapter built
     * over it sees the current URLs.
     */
    private List<String> ImageUrls = new ArrayList<>();

    /**
     * The one popup currently on screen. The appointment, product-details and payment-detail
     * popups all share this field, so opening one first dismisses or replaces whatever it held.
     */
    private BasePopupView mXPopup;
    private AppointMentPopupView mAppointMentPopupView;
    /**
     * Parsed products shown in the detail popup. Filled by applyProductList and cleared by
     * transformData.
     */
    private List<ProductInfo> mProductInfos = new ArrayList<>();
    private ProductDetailsPopupView mProductDetailsPopupView;
    /**
     * Payment summary rebuilt by every bindProductData call and handed to mDetailPopupView when
     * the pay button opens it.
     */
    private MaintenancePayCopyView.PayData mPayData;
    private DetailPopupView mDetailPopupView;
    /**
     * 保养门店列表数据
     */
    private StoreListRes.MaintainStoreListBeanBean mMaintainStoreListBean;
    /**
     * Wraps the item_store view so StoreItemBinder can bind the selected store card into it.
     */
    private SuperViewHolder holder;

    /**
     * Stays true only while every product (or the single service) reports isQHC. When it is false,
     * the free option in the VIP banner is enabled, deduction is turned off in the selector and
     * the service-VIP item is hidden.
     */
    private boolean isUseBYDiscount = true;

    /**
     * Service read from ARG_4. It is non-null only when the screen was opened through the service
     * variant of startAct.
     */
    private StoreListRes.ServiceBeans mServiceBeans;
    private TextView mSubmissionTime;
    private View submission_img3;
    private View submission_hint;
    private View submission_hintico;
    private TextView submission_pay_text3;
    private View submission_hintclick;
    private View submission_changestore;
    private TextView submission_changetime;
    /**
     * Optional service-VIP purchase item. Its selection adds the VIP price to the payable amount
     * and VIP fields to the order.
     */
    private OrderVipServiceHolder orderVipServiceHolder;

    /**
     * Callback given to AppointMentPopupView.onCheckShop. The popup ignores outside touches, so it
     * is closed through dismissAppointPopup.
     */
    private void showAppointPopup() {
        mXPopup = new XPopup.Builder(this).
                dismissOnTouchOutside(Boolean.FALSE)
                .hasShadowBg(true)
                .asCustom(mAppointMentPopupView)
                .show();
    }

    /**
     * Main-thread half of transformData: receives the parsed product list and reprices the screen.
     * Example: products 2 × 150.0 and 1 × 80.0 give mSumAmount 380.0; with workFee "60" the
     * selector price becomes 440.0.
     */
    private void applyProductList(String workFee, List finalList) throws Exception {
        //重新计算商品总价
        mSumAmount = 0;
        //是OE件的就使用大V折扣
        isUseBYDiscount = true;
        if(finalList != null) {
            for (int i = 0; i < finalList.size(); i++) {
                ProductInfo mProductInfo = (ProductInfo) finalList.get(i);
                if (mProductInfo != null) {
                    // Once one product returns false from isQHC the flag stays false, so a single
                    // non-QHC item switches the whole order off the QHC discount.
                    if(isUseBYDiscount) {
                        isUseBYDiscount = mProductInfo.isQHC();
                    }
                    double price = mProductInfo.getAmountToDouble();
                    //数量*价格 不管OE件
                    int count = mProductInfo.getNum();
                    // The product count × price is computed in double, then added through
                    // DecimalUtils on the string forms rather than with plain double addition.
                    mSumAmount = DecimalUtils.addDecimal("" + mSumAmount, "" + (count * price));
                }
            }
        }
        // The banner's free option and the selector's deduction are always set as opposites of
        // each other from the same flag.
        mVIPViewUtil.setFreeEnabled(!isUseBYDiscount);
        mCouponUtil.setUseDeduction(isUseBYDiscount);
        // Only here does the selector price include the work fee, while mSumAmount itself keeps
        // the product-only total.
        mCouponUtil.setPrice(DecimalUtils.addDecimal(workFee, "" + mSumAmount));
        mProductInfos.clear();
        if (null != finalList) {
            mProductInfos.addAll(finalList);
        }
        // Orders with any non-QHC product cannot offer the service-VIP item.
        if (!isUseBYDiscount) {
            orderVipServiceHolder.setItemVisible(false);
        }
        // Has to run after setPrice and setUseDeduction, because it reads the reductions the
        // selector derives from them.
        bindProductData();
        // The store card is bound with mSumAmount, which is the product total without the work
        // fee.
        StoreItemBinder.bind(holder, mMaintainStoreListBean, Double.toString(mSumAmount), true);
        if (mMaintainStoreListBean != null) {
            // Limits the shop name to one line of at most 11 ems with a trailing ellipsis. The
            // same block is repeated in bindServiceData and onNewIntent.
            TextView titlesStore = (TextView) holder.getView(R.id.carwashdetails_shopname);
            titlesStore.setMaxEms(11);
            titlesStore.setSingleLine(false);
            titlesStore.setMaxLines(1);
            titlesStore.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            titlesStore.setText(mMaintainStoreListBean.getShopName());
        }
    }

    /**
     * 重新计算总价 刷新界面数据
     */
    private void bindProductData() {
        // The total reduction decides the banner. If it is positive, its text is shown. Otherwise,
        // if an extra VIP discount exists, "0" is shown. Otherwise the non-VIP hint from the
        // selector is shown.
        final double sumReduction = mCouponUtil.getTotalReduction();
        //显示优惠金额
        if (sumReduction > 0) {
            mVIPViewUtil.showDiscountAmount(mCouponUtil.getTotalReductionText());
        } else if (mCouponUtil.getExtraDiscount() > 0) {
            mVIPViewUtil.showDiscountAmount("0");
        } else {
            //非VIP提示。。。
            mVIPViewUtil.showVipHintAmount(mCouponUtil.getVipNoCouponHint());
        }
        // A VIP user on an order with non-QHC items sees no banner at all.
        if (VipBannerView.isVip() && !isUseBYDiscount) {
            mVIPViewUtil.setVisible(false);
        }
        mPayData = new MaintenancePayCopyView.PayData();
        mPayData.isType1 = false;
        //服务VIp和优惠券
        String vipPrice = "0";
        ProductInfo vipProduct = null;
        if (orderVipServiceHolder != null && orderVipServiceHolder.isSelected()) {
            ServiceVipRes serviceVip = orderVipServiceHolder.getServiceVip();
            if (serviceVip != null && serviceVip.getAmount() != null) {
                vipPrice = serviceVip.getAmount();
                vipProduct = new ProductInfo(serviceVip.getVipName(), "", vipPrice);
            }
        }
        // Payable amount = the selector's getReduction value plus the VIP price. Example:
        // getReduction 299.0 and VIP amount "99" give 398.0 before trimTrailingZeros.
        String amo = "" + DecimalUtils.addDecimal("" + mCouponUtil.getReduction(), vipPrice);
        amo = AppUtils.trimTrailingZeros(amo);
        mPayData.price = amo;
        mPayData.favourable = null;
        // The "已优惠" label is hidden only when there is neither a normal coupon nor total-reduction
        // text. Otherwise the favourable amount is the normal rule text plus the total reduction
        // text, with each null taken as "0". Example: "20" and "15" give 35.
        if (mCouponUtil.getNormalCoupon() == null && mCouponUtil.getTotalReductionText() == null) {
            submission_pay_text3.setVisibility(View.GONE);
        } else {
            submission_pay_text3.setVisibility(View.VISIBLE);
            mPayData.favourable = AppUtils.trimTrailingZeros("" + DecimalUtils.addDecimal(mCouponUtil.getNormalRuleText() == null ? "0" :
                    mCouponUtil.getNormalRuleText(), mCouponUtil.getTotalReductionText() == null ? "0" : mCouponUtil.getTotalReductionText()));
            submission_pay_text3.setText(String.format("已优惠%s元", AppUtils.trimTrailingZeros("" + DecimalUtils.addDecimal(mCouponUtil.getNormalRuleText() == null ? "0" : mCouponUtil.getNormalRuleText(), mCouponUtil.getTotalReductionText() != null ? mCouponUtil.getTotalReductionText() : "0"))));
        }
        // The coupon row shows the chosen normal coupon, or the VIP coupon text when none is
        // chosen.
        if (null != mCouponUtil.getNormalCoupon()) {
            mCouponUtil.showNormalCouponText(mSubmissionCouponText);
        } else {
            mCouponUtil.showVipCouponText(mSubmissionCouponText);
        }

        //支付金额
        mSubmissionPayText2.setText(amo);
        // With a selected service VIP, the hint lists the VIP name and price plus the getReduction
        // value as the 小保养 price. Otherwise it only says the work fee is included.
        String tip = orderVipServiceHolder != null && orderVipServiceHolder.isSelected() ? String.format("%s\u00A5%s+小保养\u00A5%s已含工时费", orderVipServiceHolder.getServiceVip().getVipName(), orderVipServiceHolder.getServiceVip().getAmount(), mCouponUtil.getReduction()) : "已含工时费";
        mSubmissionPayHint.setText(tip);
        //更新弹窗信息
        mDetailPopupView.setProductInfos(mProductInfos, mCouponUtil.getNormalRuleText(),
                mCouponUtil.getTotalReductionText(), vipProduct, tip);
    }

    /**
     * 绑定服务信息
     */
    private void bindServiceData(EngineOilDefaultRes engineOilDefaultRes, StoreListRes.ServiceBeans serviceBeans) {
        // Everything tied to store change, appointment time, hints and the payment-detail button
        // is hidden first. Only the engine-oil branch shows it again, so service mode keeps these
        // hidden.
        submission_changestore.setVisibility(View.GONE);
        submission_img3.setVisibility(View.GONE);
        submission_hint.setVisibility(View.GONE);
        submission_hintico.setVisibility(View.GONE);
        submission_hintclick.setVisibility(View.GONE);
        mSubmissionTime.setVisibility(View.GONE);
        submission_changetime.setVisibility(View.GONE);
        mSubmissionPayBtn.setVisibility(View.GONE);

        if (engineOilDefaultRes != null) {
            submission_changestore.setVisibility(View.VISIBLE);
            submission_img3.setVisibility(View.VISIBLE);
            submission_hint.setVisibility(View.VISIBLE);
            submission_hintico.setVisibility(View.VISIBLE);
            submission_hintclick.setVisibility(View.VISIBLE);
            mSubmissionTime.setVisibility(View.VISIBLE);
            submission_changetime.setVisibility(View.VISIBLE);
            mSubmissionPayBtn.setVisibility(View.VISIBLE);
            //图片
            List<String> list = ProductInfo.parseUrls(engineOilDefaultRes);
            ImageUrls.clear();
            if (list.size() > 0) {
                ImageUrls.addAll(list);
            }
            mSubmissionCommodityTips.setText(String.format("共%s件商品，%s项服务",
                    ProductInfo.getCommodityCount(engineOilDefaultRes), ProductInfo.getServiceyCount(engineOilDefaultRes)));
            // Product parsing and pricing continue asynchronously in transformData →
            // applyProductList, with the current store's work fee.
            transformData(mMaintainStoreListBean.getWorkFee());
            // Only in engine-oil mode does tapping the store card open the store detail page.
            findViewById(R.id.item_store).setOnClickListener(this::openStoreDetail);
        } else if (serviceBeans != null) {
            // Service mode shows a single image and a fixed count of one service.
            ImageUrls.clear();
            ImageUrls.add(serviceBeans.getServiceImg());
            mSubmissionCommodityTips.setText("共1项服务");
            mSumAmount = 0;
            //是OE件的就使用大V折扣
            isUseBYDiscount = true;
            if (null != serviceBeans) {
                // The QHC flag comes straight from the service instead of from a product list.
                isUseBYDiscount = serviceBeans.isQHC();
                LogUtils.logVerbose("---kk---品牌下单 isUseBYDiscount=" + isUseBYDiscount);
                double price = serviceBeans.getCprice();
                //数量*价格 不管OE件
                mSumAmount = DecimalUtils.addDecimal("" + mSumAmount, "" + price);
            }
            mVIPViewUtil.setFreeEnabled(!isUseBYDiscount);
            mCouponUtil.setUseDeduction(isUseBYDiscount);
            // In service mode the selector price is the service price alone, with no work fee
            // added.
            mCouponUtil.setPrice(mSumAmount);
            bindProductData();

            // Overwrites the store bean's cprice with the service price so the store card shows
            // it.
            mMaintainStoreListBean.setCprice(serviceBeans.getCprice()); // 价格
            StoreItemBinder.bind(holder, mMaintainStoreListBean, Double.toString(mSumAmount), true);
            if (mMaintainStoreListBean != null) {
                TextView titlesStore = (TextView) holder.getView(R.id.carwashdetails_shopname);
                titlesStore.setMaxEms(11);
                titlesStore.setSingleLine(false);
                titlesStore.setMaxLines(1);
                titlesStore.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                titlesStore.setText(mMaintainStoreListBean.getShopName());
            }
        }
        //正方形大小 图片个数  (屏幕总宽度-margin间隔)/图片个数
        int size = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(126)) / 5;
        mSuperAdapter = new SuperAdapter<String>(self, ImageUrls, R.layout.item_fresco_imageview5) {
            // Tapping a thumbnail behaves like tapping submission_layout3, which opens the product
            // details popup.
            private void onImageClick(View view) {
                OrderSubMissionActivity.this.findViewById(R.id.submission_layout3).performClick();
            }

            @Override
            public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, String item) {
                SimpleDraweeView fresco_img = (SimpleDraweeView) viewHolder.getView(R.id.item_fresco_img);
                fresco_img.setOnClickListener(this::onImageClick);
                ViewGroup.LayoutParams params = fresco_img.getLayoutParams();
                // Width and height are both set to the computed size so each image is square.
                params.width = params.height = size;
                fresco_img.setLayoutParams(params);
                FrescoImageLoader.showImage(fresco_img, item);
            }
        };
        mSubmissionRecycler.bindAdapter(mSuperAdapter);
        // A touch that ends on the list also opens the product details popup. See onRecyclerTouch.
        mSubmissionRecycler.setOnTouchListener(this::onRecyclerTouch);
        //设置间距
        mSubmissionRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 10 dp gap to the right of each thumbnail.
                outRect.right = DensityUtil.dp2px(10);
            }
        });
    }

    /**
     * 绑定车辆信息
     */
    private void bindStoreData() {
        // Joins plate, brand, model, displacement and year with single spaces into the car line.
        mSubmissionCarnumber.setText(String.format("%s %s %s %s %s",
                mLoveCarData.getPlateNumber(),
                mLoveCarData.getBrandName(),
                mLoveCarData.getModelName(),
                mLoveCarData.getDisplacement(),
                mLoveCarData.getCarYear()));
    }


    /**
     * 获取产品定义的优惠券
     */
    private void getVoucher() {
        // Requests the service voucher list for the current store. The result arrives through the
        // CouponViewModel observer in observe and goes to onCouponsLoaded.
        TicketForServiceReq req = new TicketForServiceReq();
        req.setIsVipVoucher("0");
        req.setPrice("0");
        req.setCityName(AppHelper.getCity());
        if (mEngineOilDefaultRes != null) {
            // Engine-oil mode uses the fixed code "9090"; service mode uses the service's own
            // code. initViews and the coupon click use the same choice.
            req.setTicketTypeCode("9090");
        } else if (mServiceBeans != null) {
            req.setTicketTypeCode(mServiceBeans.getServiceCode());
        }
        // Depends on the current store, so a store change in onNewIntent triggers this request
        // again through onLoadData.
        req.setShopCode(mMaintainStoreListBean.getShopCode());
        getViewModel(CouponViewModel.class).requestWithHeader("v6_5/personalCenter/queryServiceVoucherList", req, GetCashCouponInfoResData[].class);
    }

    /**
     * Checks run in this order: the appointment (engine-oil mode only), the car bound to a
     * selected service VIP, then the contact name and phone after the request is assembled. Any
     * failed check shows a toast and sends nothing.
     */
    private void goPay() {
        if (null != mEngineOilDefaultRes) {
            if (mAppointMentPopupView.getmCheckTimeInfos() == null || mAppointMentPopupView.getmCheckDateInfo() == null) {
                AppUtils.showToast(CNApplication.getInstance(), "请选择预约时间");
                return;
            }
        }
        if (orderVipServiceHolder != null && orderVipServiceHolder.isSelected()) {
            LoveCarData carData = orderVipServiceHolder.getCarData();
            if (carData == null || TextUtils.isEmpty(carData.getPlateNumber()) || TextUtils.isEmpty(carData.getCarType())) {
                AppUtils.showToastApp("绑定的车辆信息不完善，请重新选择。");
                return;
            }
        }
        OrderReq order = new OrderReq();
        OrderReq.OrderBeanBean orderBean = new OrderReq.OrderBeanBean();
        // The user code is read from preferences for both the order bean and the user info bean.
        orderBean.setUserCode(PrefsUtil.getString("userCode"));
        orderBean.setShopCode(mMaintainStoreListBean.getShopCode());
        orderBean.setOrderChannel("1");
        orderBean.setDeviceNo(DeviceUtils.getUniqueId());
        OrderReq.OrderInfoBeanBean orderInfoBean = new OrderReq.OrderInfoBeanBean();
        if (mEngineOilDefaultRes != null) {
            // Engine-oil orders are maintain type "1" with the chosen appointment slot. Service
            // orders are type "2" with empty appointment fields.
            orderBean.setMaintainType("1");
            orderBean.setServiceCode("9090");
            order.setOrderDetailList(ProductInfo.parseOrderDetailListBeans(mEngineOilDefaultRes));
            orderInfoBean.setAppointmentId(mAppointMentPopupView.getmCheckTimeInfos().getAppointTimeId());
            orderInfoBean.setAppointmentDate(mAppointMentPopupView.getmCheckDateInfo().getDataStr());
            orderInfoBean.setAppointmentTime(mAppointMentPopupView.getmCheckTimeInfos().getAppointTimeName());
        } else if (mServiceBeans != null) {
            orderBean.setMaintainType("2");
            orderBean.setServiceCode(mServiceBeans.getServiceCode());
            order.setOrderDetailList(ProductInfo.parseOrderDetailListBeans(mServiceBeans));
            orderInfoBean.setAppointmentId("");
            orderInfoBean.setAppointmentDate("");
            orderInfoBean.setAppointmentTime("");
        }
        // VIP type, amount and car id are added only when the service-VIP item is selected.
        LoveCarData carData = null;
        if (orderVipServiceHolder != null && orderVipServiceHolder.isSelected()) {
            ServiceVipRes serviceVip = orderVipServiceHolder.getServiceVip();
            carData = orderVipServiceHolder.getCarData();
            if (serviceVip != null) {
                orderBean.setVipType(serviceVip.getVipType());
                orderBean.setVipAmount(serviceVip.getAmount());
                orderBean.setCarId(carData.getId());
            }
        }

        order.setOrderBean(orderBean);
        orderInfoBean.setPlateNumber(mLoveCarData.getPlateNumber());
        // An empty mileage is sent as "0".
        orderInfoBean.setCarMileage(TextUtils.isEmpty(mLoveCarData.getMileage()) ? "0" : mLoveCarData.getMileage());
        orderInfoBean.setCarInfo(mLoveCarData.getCarInfo());
        order.setOrderInfoBean(orderInfoBean);
        OrderReq.UserInfoBeanBean userInfoBeanBean = new OrderReq.UserInfoBeanBean();
        userInfoBeanBean.setUserCode(PrefsUtil.getString("userCode"));
        userInfoBeanBean.setCarInfo(mLoveCarData.getCarInfo());
        order.setUserInfoBean(userInfoBeanBean);
        String contact = mSubmissionContact.getText().toString();
        if (TextUtils.isEmpty(contact)) {
            AppUtils.showToast(CNApplication.getInstance(), "请输入联系人姓名");
            return;
        }
        String phone = mSubmissionPhonenumber.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(CNApplication.getInstance(), "请输入联系人手机号");
            return;
        }
        // Accepts exactly 11 characters starting with "1". For example, "12345678901" passes,
        // while a 10-character value or one starting with "0" is rejected.
        if (phone.length() != 11 || !TextUtils.equals("1", phone.substring(0, 1))) {
            AppUtils.showToast(CNApplication.getInstance(), "请输入正确的手机号");
            return;
        }
        // Re-reads the same user info bean set above and adds the phone and contact name.
        userInfoBeanBean = order.getUserInfoBean();
        userInfoBeanBean.setPhoneNo(phone);
        userInfoBeanBean.setUserName(contact);
        order.setUserInfoBean(userInfoBeanBean);
        orderBean = order.getOrderBean();
        // VIP state is "1" for a VIP user with only QHC items, or whenever a service VIP is being
        // bought; otherwise it is "0".
        orderBean.setVipState((VipBannerView.isVip() && isUseBYDiscount) ? "1" : "0");
        if(orderVipServiceHolder != null && orderVipServiceHolder.isSelected()) {
            orderBean.setVipState("1");
        }
        // Amount is the selector price, which includes the work fee in engine-oil mode. Coupon
        // amount is the selector's getReduction value.
        orderBean.setAmount("" + mCouponUtil.getPrice());
        orderBean.setCouponAmount("" + mCouponUtil.getReduction());
        GetCashCouponInfoResData normalCoupon = mCouponUtil.getNormalCoupon();
        //根据优惠券出现与否
        if (null != normalCoupon) {
            // Without a chosen normal coupon, an empty coupon id is sent.
            orderBean.setUserCouponId(normalCoupon.getUserCouponId());
        } else {
            orderBean.setUserCouponId("");
        }
        // RequestThrottle gates repeated taps. When it refuses, nothing is sent and no message is
        // shown.
        if (RequestThrottle.tryAcquire()) {
            OrderDataReq reqData = new OrderDataReq();
            // Each part of the order is sent as a JSON string field. The response goes to
            // openPayWebView through the OrderViewModel observer.
            reqData.setOrderBean(AppUtils.toJsonString(order.getOrderBean()));
            reqData.setOrderDetailList(AppUtils.toJsonString(order.getOrderDetailList()));
            reqData.setOrderInfoBean(AppUtils.toJsonString(order.getOrderInfoBean()));
            reqData.setUserInfoBean(AppUtils.toJsonString(order.getUserInfoBean()));
            getViewModel(MaintenanceViewModels.OrderViewModel.class).requestPostWithClass("/v6_3/maintain/order", reqData, OrderRes.class);
        }
    }

    /**
     * 跳转门店详情
     */
    private void openStoreDetail(View viewType) {
        // Opens the detail page for the current store, passing the store bean and mode 1.
        StoreDetailsActivity.startAct(self, mMaintainStoreListBean.getShopCode(), null, 1, mMaintainStoreListBean);
    }

    /**
     * Touch listener of the image list. It fires the product-details click on ACTION_UP and
     * returns false, so the list still gets the event for scrolling.
     */
    private boolean onRecyclerTouch(View v, MotionEvent event) {
        //跳转
        if (event.getAction() == MotionEvent.ACTION_UP) {
            findViewById(R.id.submission_layout3).performClick();
        }
        return false;
    }

    /**
     * Callback of ProductDetailsPopupView; it closes whichever popup mXPopup currently holds.
     */
    private void dismissProductPopup() {
        mXPopup.dismiss();
    }

    /**
     * Callback of AppointMentPopupView; it closes the shared popup field as well.
     */
    private void dismissAppointPopup() {
        mXPopup.dismiss();
    }

    /**
     * Called by the appointment popup with the chosen slot text. The button label switches to
     * "更换", and onNewIntent resets it to "选择".
     */
    private void showAppointTime(String selectData) {
        mSubmissionTime.setText(selectData);
        submission_changetime.setText("更换");
    }

    /**
     * Entry point for engine-oil mode: puts the package, store and car under ARG_1, ARG_2 and
     * ARG_3, with no ARG_4.
     */
    public static void startAct(BaseActivity a, EngineOilDefaultRes engineOilDefaultRes, StoreListRes.MaintainStoreListBeanBean mMaintainStoreListBean, LoveCarData mLoveCarData) {
        if (a != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARG_1", engineOilDefaultRes);
            bundle.putSerializable("ARG_2", mMaintainStoreListBean);
            bundle.putSerializable("ARG_3", mLoveCarData);
            a.startActivity(OrderSubMissionActivity.class, bundle);
        }
    }

    /**
     * Puts only the store under ARG_5. onNewIntent reads that key to switch stores, while
     * initViews does not read it.
     */
    public static void startActivity(BaseActivity fragment, ArgumentFragment f, StoreListRes.MaintainStoreListBeanBean selectedStore) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_5", selectedStore);
        BaseActivity.startAct(fragment, f, OrderSubMissionActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_submission;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Clears the static refresh flag so a value left over from an earlier screen does not
        // force an immediate voucher reload in onRestart.
        isRefresh = false;
        setWaitClosed(true);
        setTitle("订单提交");
        setBgWhite();
        mEngineOilDefaultRes = getSerializable("ARG_1");
        mServiceBeans = getSerializable("ARG_4");
        mMaintainStoreListBean = getSerializable("ARG_2");
        mLoveCarData = getSerializable("ARG_3");
        // By Java precedence this is (no package AND no service) OR no store. Either case leaves
        // the screen before any view is bound.
        if (null == mEngineOilDefaultRes && null == mServiceBeans || null == mMaintainStoreListBean) {
            onBackPressed();
            return;
        }
        submission_img3 = findViewById(R.id.submission_img3);
        submission_hint = findViewById(R.id.submission_hint);
        submission_hintico = findViewById(R.id.submission_hintico);
        submission_pay_text3 = findViewById(R.id.submission_pay_text3);
        submission_hintclick = findViewById(R.id.submission_hintclick);
        submission_changestore = findViewById(R.id.submission_changestore);
        mProductDetailsPopupView = new ProductDetailsPopupView(this, this::dismissProductPopup);
        mSubmissionTime = findViewById(R.id.submission_time);
        submission_changetime = findViewById(R.id.submission_changetime);
        mAppointMentPopupView = new AppointMentPopupView(this, this::dismissAppointPopup, this::showAppointTime);
        // Wraps the store card view so StoreItemBinder and the shop-name block can reach its
        // children.
        holder = new SuperViewHolder(findViewById(R.id.item_store));
        orderVipServiceHolder = new OrderVipServiceHolder(self, findViewById(R.id.order_service_vip));
        // The VIP type passed to the holder follows the same rule as the voucher ticket type:
        // "9090" for engine oil, otherwise the service code.
        String carType = null;
        if (mEngineOilDefaultRes != null) {
            carType = "9090";
        } else if (mServiceBeans != null) {
            carType = mServiceBeans.getServiceCode();
        }
        orderVipServiceHolder.setVipType(carType);
        // Selecting or deselecting the service VIP toggles the banner discount, sets the selector
        // deduction to the VIP amount and redraws all prices.
        orderVipServiceHolder.setDiscountListener(new OrderVipServiceHolder.DiscountListener() {
            @Override
            public void onDiscountChanged(boolean useBYDiscount, double serviceVipAmount) {
                if (mVIPViewUtil != null) {
                    mVIPViewUtil.setDiscountEnabled(useBYDiscount);
                }
                if (mCouponUtil != null) {
                    mCouponUtil.setDeduction(serviceVipAmount);
                }
                bindProductData();
            }
        });
        mVIPViewUtil = new VipBannerView(self, findViewById(R.id.include_vip_root));
        mVIPViewUtil.applyXbyType();
        mVIPViewUtil.setVipClickListener(this);

        mSubmissionCarnumber = findViewById(R.id.submission_carnumber);
        mSubmissionRecycler = findViewById(R.id.submission_recycler);
        mSubmissionCouponText = findViewById(R.id.submission_coupon_text);
        mSubmissionCommodityTips = findViewById(R.id.submission_commodity_tips);
        findViewById(R.id.submission_coupon).setOnClickListener(this);
        findViewById(R.id.submission_layout3).setOnClickListener(this);
        findViewById(R.id.submission_pay_text6).setOnClickListener(this);
        mSubmissionPayText2 = findViewById(R.id.submission_pay_text2);
        mSubmissionPayHint = findViewById(R.id.submission_pay_hint);
        mSubmissionPayBtn = findViewById(R.id.submission_pay_btn);
        mSubmissionPayBtn.setOnClickListener(this);
        mSubmissionPayText5Orientation = findViewById(R.id.submission_pay_text5_orientation);
        mSubmissionPayText5Orientation.setImageResource(R.mipmap.icon_up_style1);
        mSubmissionContact = findViewById(R.id.submission_contact);
        // Filters the contact name as it is typed. The setText below fires this watcher again, but
        // the filtered text then equals itself, so the loop ends after one pass.
        mSubmissionContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = mSubmissionContact.getText().toString();
                String str = stringFilter(editable);
                if (!editable.equals(str)) {
                    mSubmissionContact.setText(str);
                    //设置新的光标所在位置
                    mSubmissionContact.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSubmissionPhonenumber = findViewById(R.id.submission_phonenumber);
        // The phone field is prefilled from the stored phoneNo preference.
        mSubmissionPhonenumber.setText(PrefsUtil.getString("phoneNo"));
        mSubmissionPayText5Orientation.setImageResource(R.mipmap.icon_up_style1);
        // The detail popup's submit button goes through clickPayButton, which is the same path as
        // the main submit button.
        mDetailPopupView = new DetailPopupView(self, true, this::clickPayButton);

        // Created after mVIPViewUtil so the maintenance discount can be read, and before
        // bindServiceData, which calls setPrice on it.
        mCouponUtil = new CashCouponSelector();
        mCouponUtil.setExtraDiscount(mVIPViewUtil.getMaintainDiscount());
        findViewById(R.id.submission_hintclick).setOnClickListener(this::showHintDialog);
        findViewById(R.id.submission_changetime).setOnClickListener(this);
        findViewById(R.id.submission_changestore).setOnClickListener(this);
        bindServiceData(mEngineOilDefaultRes, mServiceBeans);
        bindStoreData();
        // The service-VIP item starts hidden in both branches. Only non-VIP users with a QHC order
        // request service-VIP info. In engine-oil mode applyProductList has not run yet, because
        // its result is posted to the main thread after initViews returns, so the flag still holds
        // its initial true here.
        if(!VipBannerView.isVip() && isUseBYDiscount) {
            orderVipServiceHolder.setItemVisible(false);
            if (orderVipServiceHolder != null) {
                orderVipServiceHolder.requestServiceVipInfo();//获取服务VIP信息
            }
        } else {
            orderVipServiceHolder.setItemVisible(false);
        }
        checkNet();
    }

    private void clickPayButton() {
        // Reuses the submit click so analytics events and goPay run exactly as for the main
        // button.
        onClick(findViewById(R.id.submission_pay_text6));
    }

    private void showHintDialog(View viewType) {
        new RefundDialog(self).showReserveRefundNoticeDialog();
    }

    //---预支付跳转逻辑---
    private void openPayWebView(OrderRes data) {
        // On a created order, closeActivity is called and the payment web page is opened for the
        // returned order number.
        if (data != null) {
            CNApplication.getInstance().closeActivity();
            WebViewActivity.startActivityByPay(self, UrlConfig.buildOrderQuery(Config.OrderType.XBY, data.getOrderNo()));
        }
    }

    private void onCouponsLoaded(List vouchers) {
        // Re-reads the VIP maintenance discount before applying the new coupon list, then redraws
        // the prices.
        mCouponUtil.setExtraDiscount(mVIPViewUtil.getMaintainDiscount());
        mCouponUtil.updateCoupons(vouchers, VipBannerView.isVip(), true);
        bindProductData();
    }

    @Override
    public void observe() {
        // Wires the two ViewModel results: the order response opens payment, and the voucher list
        // updates coupons. The holder registers its own observer.
        getViewModel(MaintenanceViewModels.OrderViewModel.class).getResult().observe(this, this::openPayWebView);
        getViewModel(CouponViewModel.class).getResult().observe(self, this::onCouponsLoaded);
        if (orderVipServiceHolder != null) {
            orderVipServiceHolder.observeServiceVip();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwards the result to the VIP holder and the coupon selector. Prices are redrawn only
        // when the selector reports that it handled the result.
        super.onActivityResult(requestCode, resultCode, data);
        if (orderVipServiceHolder != null) {
            orderVipServiceHolder.onActivityResult(requestCode, resultCode, data);
        }
        if (mCouponUtil.onActivityResult(requestCode, resultCode, data)) {
            bindProductData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submission_changestore) {
            MobclickAgent.onEvent(self, "maintain_date_other_shop");
            // Store selection receives the package codes, the product total without the work fee,
            // the current shop and the car type. The chosen store comes back through onNewIntent.
            SelectStoreActivity.startActivity(this,
                    EngineOilDefaultRes.getEngineOilCodes(mEngineOilDefaultRes),
                    "" + mSumAmount,
                    mMaintainStoreListBean.getShopCode(),
                    mLoveCarData.getCarType());
        } else if (id == R.id.submission_changetime) {
            // Closes any open popup before loading time slots for the current shop. The
            // appointment popup is shown only when onCheckShop calls showAppointPopup.
            if (mXPopup != null && mXPopup.isShow()) {
                mXPopup.dismiss();
            }
            mAppointMentPopupView.onCheckShop(mMaintainStoreListBean.getShopCode(), this::showAppointPopup);
        } else if (id == R.id.submission_coupon) {
            //优惠券入口判断
            String ticketTypeCode = mServiceBeans != null ? mServiceBeans.getServiceCode() : "9090";
            // The voucher picker's result returns through onActivityResult to mCouponUtil.
            mCouponUtil.startSelectVoucher(self, ticketTypeCode, mMaintainStoreListBean.getShopCode(), false);
        } else if (id == R.id.submission_layout3) {
            // Opens product details for whichever mode is active, replacing any popup already
            // showing.
            if (mXPopup != null && mXPopup.isShow()) {
                mXPopup.dismiss();
            }
            if (null != mEngineOilDefaultRes) {
                mXPopup = new XPopup.Builder(this).
                        dismissOnTouchOutside(Boolean.FALSE)
                        .hasShadowBg(true)
                        .asCustom(mProductDetailsPopupView.processData(mEngineOilDefaultRes))
                        .show();
            } else if (null != mServiceBeans) {
                mXPopup = new XPopup.Builder(this).
                        dismissOnTouchOutside(Boolean.FALSE)
                        .hasShadowBg(true)
                        .asCustom(mProductDetailsPopupView.processData(mServiceBeans))
                        .show();
            }
        } else if (id == R.id.submission_pay_text6) {
            // Logs a mode-specific analytics event before submitting.
            if (mServiceBeans != null) {
                MobclickAgent.onEvent(self, "maintain_brand_order_submit");
            } else if (null != mEngineOilDefaultRes) {
                MobclickAgent.onEvent(self, "maintain_prepare_order_submit");
            }
            goPay();
        } else if (id == R.id.submission_pay_btn) {
            // The pay-detail button works as a toggle: if any popup is showing it is closed,
            // otherwise the detail popup opens with the latest mPayData.
            if (mXPopup != null && mXPopup.isShow()) {
                mXPopup.dismiss();
            } else {
                mXPopup = new XPopup.Builder(self)
                        .asCustom(mDetailPopupView.setPayData(mPayData))
                        .show();
            }
        }
    }

    @Override
    public void onLoadData() {
        // The appointment popup needs the shop code only in engine-oil mode. Vouchers are fetched
        // in both modes.
        if (mEngineOilDefaultRes != null)
            mAppointMentPopupView.setShopCode(mMaintainStoreListBean.getShopCode());
        getVoucher();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new store arrives from store selection. The appointment is cleared because slots
        // belong to the old shop, the card is rebound, the price is recomputed with the new
        // store's work fee, and the vouchers and appointment shop are reloaded.
        StoreListRes.MaintainStoreListBeanBean item = getSerializable(intent, "ARG_5");
        if (item != null) {
            mSubmissionTime.setText("请选择预约时间");
            submission_changetime.setText("选择");
            mMaintainStoreListBean = item;
            StoreItemBinder.bind(holder, mMaintainStoreListBean, Double.toString(mSumAmount), true);
            if (mMaintainStoreListBean != null) {
                TextView titlesStore = (TextView) holder.getView(R.id.carwashdetails_shopname);
                titlesStore.setMaxEms(11);
                titlesStore.setSingleLine(false);
                titlesStore.setMaxLines(1);
                titlesStore.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                titlesStore.setText(mMaintainStoreListBean.getShopName());
            }
            // Reprices from the current mSumAmount without parsing the products again.
            mCouponUtil.setPrice(DecimalUtils.addDecimal(item.getWorkFee(), "" + mSumAmount));
            bindProductData();
            onLoadData();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Vouchers are reloaded when the static flag was set or the selector reports a coupon that
        // can be activated. The flag is cleared first so it triggers only once.
        if (isRefresh || mCouponUtil.hasActivatableCoupon()) {
            isRefresh = false;
            getVoucher();
        }
    }

    /**
     * Removes every character that is not an ASCII letter or in U+4E00–U+9FA5, then trims.
     * Example: "Li 李3" becomes "Li李", since the space and the digit are both dropped.
     */
    public static String stringFilter(String str) throws PatternSyntaxException { // 只允许字母和中文
        String regEx = "[^a-zA-Z\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Clears the products, then in engine-oil mode parses them on the IO scheduler and hands the
     * list to applyProductList on the main thread. In service mode it stops after clearing.
     */
    public void transformData(String workFee) {
        mProductInfos.clear();
        if (null == mEngineOilDefaultRes) {
            return;
        }
        Observable.just(mEngineOilDefaultRes)
                .subscribeOn(Schedulers.io())
                .map(res -> ProductInfo.parseProductInfos(res, workFee))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> applyProductList(workFee, list));
    }

    /**
     * Entry point for service mode: puts the store, car and service under ARG_2, ARG_3 and ARG_4,
     * with no ARG_1, so initViews takes the service branch.
     */
    public static void startAct(BaseActivity a, StoreListRes.ServiceBeans serviceBeans, StoreListRes.MaintainStoreListBeanBean maintainStoreListBean, LoveCarData loveCarData) {
        if (a != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARG_2", maintainStoreListBean);
            bundle.putSerializable("ARG_3", loveCarData);
            bundle.putSerializable("ARG_4", serviceBeans);
            a.startActivity(OrderSubMissionActivity.class, bundle);
        }
    }
}
