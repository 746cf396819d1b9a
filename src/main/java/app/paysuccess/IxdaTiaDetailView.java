/*
 * Shows the detail screen of a service order and keeps it in step with the order's state. initView
 * must run before any bind method, because it looks up every view and builds the QR and refund
 * helper panels. One of three entry points then fills the screen: bindDetail (which delegates to
 * bindOrderDetail), bindRefundOrder or bindMaintainOrder. Each one picks a write-off display from
 * the order state: a dynamic QR card, a write-off QR holder, the static QR controller or a list of
 * coupon codes. Each ends in bindStoreInfo, whose flag sets the top card's corners and margin. One
 * CountDownTimer field drives the unpaid-order countdown and fires the stored callback when it
 * expires.
 */
package app.paysuccess;

import app.ixdatia.ui.IxdaTiaQrView;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import app.callback2.ConfirmDialogListener;
import app.callback2.Callback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.maintenance.javabean.req.OrderNoReq;
import com.calvator.car.business.maintenance.javabean.res.OrderDetailRes;
import com.calvator.car.business.maintenance.javabean.res.OrderDetailRes.OrderChangeTimeBeanBean;
import com.calvator.car.business.maintenance.javabean.res.OrderDetailRes.StoreInfoResponseBeanBean;
import com.calvator.car.business.order.RefundApplyActivity;
import com.calvator.car.business.order.res.CWOrderDetailData;
import com.calvator.car.business.order.res.QrCodeInfoResponseBean;
import com.calvator.car.business.ixdatia.res.OrderRefundAmountRes;
import com.calvator.car.business.ixdatia.res.IxdaTiaOrderDetail;
import com.calvator.car.business.ixdatia.res.IxdaTiaOrderDetail.GoodsInfoResponseBeanBean;
import com.calvator.car.business.ixdatia.res.IxdaTiaOrderDetail.OrderInfoResponseBeanBean;
import com.calvator.car.business.store.CarWashDetailsActivity;
import com.calvator.car.business.store.CarWashEvaluateActivity;
import com.calvator.car.business.store.CarWashMapActivity;
import com.calvator.car.config.Config;
import com.calvator.car.config.Payment;
import com.calvator.car.config.orderstate.OrderStates.OrderState;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import app.dialog.RefundDialog;
import app.dialog.CustomerServiceCaller;

import app.ui.state.BaseStateView;

import org.byteam.superadapter.SuperViewHolder;

import app.carwash.status.QrCodeCard;
import app.carwash.status.WriteOffQrHolder;
import app.carwash.status.RefundTimePanel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.UrlConfig;
import app.util.ConfirmDialog;
import app.util.FrescoImageLoader;
import app.util.AppUtils;
import app.util.AppHelper;
import app.util.DateUtils;

import org.byteam.superadapter.SuperAdapter;

import net.sydalor.ResponseTypes;
import refresh.DataRefresher;
import display.DensityUtil;

/**
 * Builds on BaseStateView, which supplies findView, the activity reference and clearActivity. The
 * constructor only stores the order number, type and callback, so every view field stays null
 * until initView has run.
 */
public class IxdaTiaDetailView extends BaseStateView {

    /**
     * Every bindStoreInfo call rebuilds this view's background and top margin, so changes made
     * elsewhere are overwritten.
     */
    private BLRelativeLayout topLayout; // 顶部布局包括订单状态和门店信息

    // -------------------- 按钮布局 --------------------------
    private SimpleDraweeView evaTipView; //评价标签
    private RelativeLayout buttonLayout; //底部按钮布局
    private TextView deleteBtn; //删除订单
    private TextView evaluateBtn; //评价订单
    private TextView cancelBtn; //取消
    private TextView payBtn;//支付
    private TextView refundBtn; //退款

    //------------------------- 内容布局 ----------------------------
    private LinearLayout contentLayout; // 内容布局，无网络或者无数据可以设置隐藏
    /**
     * A ConstraintLayout Group, so one visibility call shows or hides all the views it references
     * together.
     */
    private Group payOrderNoGroup; // 支付流水
    private ImageView statusIcon; //订单状态icon
    private TextView statusText; //订单状态
    private ImageView countdownIcon; //倒计时icon
    private TextView countdownText; //倒计时文字
    private SimpleDraweeView shopImage; //商户入口照片
    private TextView shopNameText; //商户名字
    private TextView locationText; //商户地址
    private TextView phoneText; //商户电话
    private TextView commodityNameText; //车辆信息或商品名称
    private TextView commodityDesText; //商品描述

    private TextView originalPriceText; // 原价
    private TextView discountText; //优惠券
    private TextView discountLabel; //优惠券标签
    private TextView memberDiscountText; //会员特权
    private TextView memberDiscountLabel; // 会员特权标签
    private TextView vipText; //会员标签
    private TextView vipPriceText; //会员价
    private TextView amountText; //订单金额
    private TextView realAmountText; //实付金额
    private TextView orderNoText; //订单号
    private TextView orderNoCopyBtn; //订单号复制按钮
    private TextView payMethodLabel; //支付方式
    private TextView payMethodText; //支付方式
    private TextView payOrderNoText; //支付流水号
    private TextView payOrderNoCopyBtn; //支付流水复制按钮
    private TextView createTimeLabel; //创建时间
    private TextView createTimeText; //创建时间
    private TextView payTimeLabel; //支付时间
    private TextView payTimeText; //支付时间
    private TextView cancelTimeLabel; //取消时间
    private TextView cancelTimeText; //取消时间
    private TextView completeTimeLabel; //完成时间
    private TextView completeTimeText; //完成时间
    private TextView refundTimeLabel; //退款时间
    private TextView refundTimeText; //退款时间

    // -------------------- 动态码，适用于支付成功或者退款失败的订单 --------------------------
    private View dynamicQrView; //动态码布局
    /**
     * bindOrderDetail shows this view by default and hides it only for REFUNDSUCCESS.
     * bindRefundOrder and bindMaintainOrder set its visibility in each of their branches.
     */
    private View writeOffLayout; // 核销布局
    private TextView writeOffHintText; //核销二维码时候提示文字
    // ----------------------- 动态码特价，已经支付，退款失败 --------------------------------------
    private View suvImageView;
    private TextView suvHintText; //快检小保养，加油等特殊商品提示

    // ----------------------- 退单信息, 适用于状态是退款中或者退款成功的状态 -------------------------
    private View refundTimeLayout; // 退款布局
    /**
     * This field and refundTimePanel are created only when the layout contains
     * writeoffqrcode_dynamic. bindRefundOrder uses both without null checks, so it needs that
     * layout.
     */
    private WriteOffQrHolder writeOffQrPanel; // 动态码
    private RefundTimePanel refundTimePanel;// 退款布局

    // ----------------------- 静止二维码 --------------------------------------
    private TextView qrHintText; // 小保养
    private TextView qrHintText2; // 您有3此机会，请让商户扫描3次
    private View qrCodeView; // 门店二维码
    private View writeOffHorizontal; // 横线
    private View staticRootView; //静止二维码一开始隐藏，当需要显示的时候进行显示
    /**
     * Always created in initView. bindCouponCodes and bindMaintainOrder switch it between an error
     * view, a disabled QR, and order display.
     */
    private IxdaTiaQrView writeOffController; // 静止二维码控制器
    private View couponCodeLayout; // 绑定核销码view
    private YRecyclerView couponRecycler; //绑定核销码

    // ----------------------- 特殊动态码情况 --------------------------------------
    private QrCodeCard dynamicController; //小保养

    /**
     * Set by bindDetail before validation, so openRefundApply passes the last detail it was given
     * to the refund screen.
     */
    private IxdaTiaOrderDetail orderDetail;
    /**
     * Taken from the constructor's orderId. Used for the refund-amount request, the evaluation
     * bundle and the dynamic QR card.
     */
    private String orderNo;
    /**
     * Only compared with "8" when building the flag passed to writeOffController.showOrder.
     */
    private String orderType;
    /**
     * At most one timer runs, because startCountdown cancels the previous one before it creates a
     * new one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Read through getCallback when the countdown finishes. clearActivity nulls it, so a timer
     * that finishes after teardown skips the call.
     */
    private Callback callback;

    /**
     * Looks up all view fields in the data view and builds the helper panels. Optional includes
     * are checked first, so layouts without them leave the related fields null. It also registers
     * openRefundApply to receive the refund-amount view model's result; requestRefundAmount posts
     * through that same view model, which closes the loop.
     */
    @Override
    public void initView() {

        // The QR card is only built when its include exists, and it starts hidden until
        // bindMaintainOrder decides to show it.
        View includeView = findView(R.id.include_dynamic_root);
        if (includeView != null) {
            dynamicController = new QrCodeCard(getActivity(), includeView);
            dynamicController.setVisible(false);
        }

        // If this view is present, four fields are set; if not, all four stay null. dynamicQrView
        // points at the ..._dynamic2 view, while writeOffQrPanel wraps ..._dynamic.
        if (findView(R.id.writeoffqrcode_dynamic) != null) {
            dynamicQrView = findView(R.id.writeoffqrcode_dynamic2);
            refundTimeLayout = findView(R.id.refund_time_layouts);
            refundTimePanel = new RefundTimePanel(activity, findView(R.id.refund_time_layout));
            writeOffQrPanel = new WriteOffQrHolder(activity, findView(R.id.writeoffqrcode_dynamic));
        }

        evaTipView = findView(R.id.evatip);
        qrHintText = findView(R.id.static_qrcode_hint_text);
        qrHintText2 = findView(R.id.static_qrcode_hint_text2);
        qrCodeView = findView(R.id.ixdatia_qrcode);
        writeOffHorizontal = findView(R.id.ixdatia_writeoff_hlayout);
        staticRootView = findView(R.id.include_static_root);
        // Created with no presence check, so the layout must contain ixdatia_writeoff_layout.
        writeOffController = new IxdaTiaQrView(getActivity(), findView(R.id.ixdatia_writeoff_layout));

        topLayout = findView(R.id.ixdatia_rlayout1);
        couponRecycler = findView(R.id.ixdatia_couponcode_recycler);
        contentLayout = findView(R.id.ixdatia_context);
        payOrderNoGroup = findView(R.id.ixdatia_product_payorderno_layout);
        statusIcon = findView(R.id.ixdatia_img1);
        statusText = findView(R.id.ixdatia_text1);
        countdownIcon = findView(R.id.ixdatia_img2);
        countdownText = findView(R.id.ixdatia_text2);
        realAmountText = findView(R.id.ixdatia_text4);
        shopImage = findView(R.id.ixdatia_shopurl);
        refundBtn = findView(R.id.ixdatia_refund_btn);
        shopNameText = findView(R.id.ixdatia_shopname);
        storeClickView = findView(R.id.ixdatia_store_click);
        navigationView = findView(R.id.ixdatia_navigation_click);
        locationText = findView(R.id.ixdatia_location);
        phoneText = findView(R.id.ixdatia_phone);
        carText = findView(R.id.ixdatia_car);
        carIcon = findView(R.id.ixdatia_car_ico);
        carDivider = findView(R.id.ixdatia_view1);
        commodityNameText = findView(R.id.ixdatia_commodity_name);
        commodityDesText = findView(R.id.ixdatia_commodity_des);
        originalPriceText = findView(R.id.ixdatia_product_originalprice);
        discountLabel = findView(R.id.ixdatia_product_discount_hint);
        discountText = findView(R.id.ixdatia_product_discount);
        memberDiscountLabel = findView(R.id.ixdatia_product_memberdiscount_hint);
        memberDiscountText = findView(R.id.ixdatia_product_memberdiscount);
        amountText = findView(R.id.ixdatia_product_amount);
        orderNoText = findView(R.id.ixdatia_product_orderno);
        orderNoCopyBtn = findView(R.id.ixdatia_product_orderno_copy);
        payMethodLabel = findView(R.id.ixdatia_product_paymethod_hint);
        payMethodText = findView(R.id.ixdatia_product_paymethod);
        payOrderNoText = findView(R.id.ixdatia_product_number);
        payOrderNoCopyBtn = findView(R.id.ixdatia_product_number_copy);
        createTimeLabel = findView(R.id.ixdatia_product_createtime_hint);
        createTimeText = findView(R.id.ixdatia_product_createtime);
        payTimeLabel = findView(R.id.ixdatia_product_paytime_hint);
        payTimeText = findView(R.id.ixdatia_product_paytime);
        refundTimeLabel = findView(R.id.ixdatia_product_refundtime_hint);
        refundTimeText = findView(R.id.ixdatia_product_refundtime);
        cancelTimeLabel = findView(R.id.ixdatia_product_canceltime_hint);
        cancelTimeText = findView(R.id.ixdatia_product_canceltime);
        completeTimeLabel = findView(R.id.ixdatia_product_completetime_hint);
        completeTimeText = findView(R.id.ixdatia_product_completetime);
        buttonLayout = findView(R.id.ixdatia_btns);
        deleteBtn = findView(R.id.ixdatia_del_btn);
        evaluateBtn = findView(R.id.ixdatia_evaluate_btn);
        cancelBtn = findView(R.id.ixdatia_cancel_btn);
        payBtn = findView(R.id.ixdatia_payment_btn);
        couponCodeLayout = findView(R.id.ixdatia_couponcode_layout);
        // The observer is bound to the activity. Every result the refund-amount view model
        // publishes is passed to openRefundApply, which ignores null.
        activity.getViewModel(ResponseTypes.RefundAmountResponse.class).getResult().observe(activity, this::openRefundApply);
        // This hint view is optional and is hidden whenever it exists.
        if (findView(R.id.ixdatia_hint) != null) {
            findView(R.id.ixdatia_hint).setVisibility(View.GONE);
        }
        // These four views form the write-off hint block. Its special-goods hint and icon are
        // hidden by default in every bind path and shown only when there is remind info.
        writeOffLayout = findView(R.id.dialog_writeoffqrcode_layouts1);
        writeOffHintText = findView(R.id.dialog_writeoffqrcode_hint);
        suvImageView = findView(R.id.dialog_writeoffqrcode_suvimg);
        suvHintText = findView(R.id.dialog_writeoffqrcode_suvhint);

        vipText = findView(R.id.tv_vip);
        vipPriceText = findView(R.id.tv_vip_price);
    }

    //------------------- 门店定位 ------------------
    private TextView carText; // 车辆信息
    private View carIcon;
    private View carDivider;
    /**
     * The click listeners for this view and navigationView are set inside bindStoreInfo, with the
     * store bean in use at that moment.
     */
    private View storeClickView; // 门店信息
    private View navigationView; // 导航布局

    /**
     * Only stores the arguments; orderId becomes orderNo. No view is touched, so initView still
     * has to run before binding.
     */
    public IxdaTiaDetailView(BaseActivity activity, View dataView, String orderId, String orderType, Callback callback) {
        super(activity, dataView);
        this.orderNo = orderId;
        this.orderType = orderType;
        this.callback = callback;
    }

    /**
     * Releases the base references, the dynamic QR card and the callback. After this, a countdown
     * that finishes finds no callback and does nothing.
     */
    @Override
    public void clearActivity() {
        super.clearActivity();
        if (dynamicController != null) {
            dynamicController.clearActivity();
        }
        if (callback != null) {
            callback = null;
        }
    }

    /**
     * Binds a wash order from CWOrderDetailData. Refund states show the refund-time panel; a used
     * order shows its coupon code; paid or refund-failed orders show the write-off QR panel with a
     * store hint; an unpaid order starts the countdown. Each branch ends by binding the store
     * info.
     */
    public void bindRefundOrder(CWOrderDetailData cwOrderDetailData) {
        // All refund and dynamic parts are hidden first, so each branch shows only its own
        // section. These fields must have been created in initView.
        refundTimeLayout.setVisibility(View.GONE);
        refundTimePanel.setVisible(false);
        writeOffQrPanel.setVisible(false);
        dynamicQrView.setVisibility(View.GONE);
        // orderState is null when order info is missing. Every enum comparison below then fails,
        // and control reaches the final bindStoreInfo(true, ...).
        OrderState orderState = cwOrderDetailData.getOrderInfoResponseBean() == null ? null : OrderState.findNameByValue(cwOrderDetailData.getOrderInfoResponseBean().getState());
        if (cwOrderDetailData.getOrderInfoResponseBean() != null) {
            String state = cwOrderDetailData.getOrderInfoResponseBean().getState();
            // Maps the raw state to the panel mode: "4" gives 1, "5" gives 2, anything else gives
            // 3. Only modes 1 and 2 show the refund panel. For example, state "5" binds the panel
            // with mode 2 and returns early.
            int refund = 0;
            if (TextUtils.equals("4", state)) {
                refund = 1;
            } else if (TextUtils.equals("5", state)) {
                refund = 2;
            } else {
                refund = 3;
            }
            // In the refund modes the write-off block is hidden and the store is bound with false.
            // That keeps the QR view visible and gives the top card a 10dp top margin.
            if (refund <= 2) {
                refundTimeLayout.setVisibility(View.VISIBLE);
                writeOffLayout.setVisibility(View.GONE);
                refundTimePanel.setVisible(true);
                refundTimePanel.bind(cwOrderDetailData.getOrderChangeTimeBean(), refund);
                bindStoreInfo(false, cwOrderDetailData.getStoreInfoResponseBean(), cwOrderDetailData.getGoodsInfoResponseBean());
                return;
            }
        }
        // The used-coupon section is hidden unless the USED branch below turns it back on.
        findView(R.id.carwashdetails_refunds).setVisibility(View.GONE);
        if (cwOrderDetailData.getOrderInfoResponseBean() != null && orderState == OrderState.USED) {
            // 已经核销
            writeOffLayout.setVisibility(View.GONE);
            findView(R.id.carwashdetails_refunds).setVisibility(View.VISIBLE);
            TextView carwashdetailsRefundsPrice = findView(R.id.ixdatia_couponcode_text1);
            // The USED branch reads the QR info's service order number directly, so it needs a QR
            // info bean.
            carwashdetailsRefundsPrice.setText(String.format("券码：%s", cwOrderDetailData.getQrCodeInfoResponseBean().getSerOrderNo()));

            if (OrderState.REFUNDSUCCESS == orderState) {
                carwashdetailsRefundsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            findView(R.id.ixdatia_couponcode_ico).setVisibility(View.VISIBLE);
            TextView carwashdetailsRefundsTime = findView(R.id.ixdatia_couponcode_text2);
            // Order info is already known to be non-null here. The thank-you text is used when a
            // change-time bean exists; otherwise the order's update date is shown as the usage
            // time.
            if (cwOrderDetailData.getOrderInfoResponseBean() != null && cwOrderDetailData.getOrderChangeTimeBean() != null) {
                carwashdetailsRefundsTime.setText("感谢您对示例车服的信任，期待您再次光临示例车服!");
            } else if (cwOrderDetailData.getOrderInfoResponseBean() != null) {
                carwashdetailsRefundsTime.setText(String.format("使用时间：%s", cwOrderDetailData.getOrderInfoResponseBean().getUpdateDate()));
            }
            findView(R.id.ixdatia_couponcode_view1).setVisibility(View.GONE);
            TextView carwashdetailsRefundsTextView = findView(R.id.ixdatia_couponcode_state);
            carwashdetailsRefundsTextView.setVisibility(View.GONE);
            // The state label stays hidden, but its click still opens the refund detail dialog for
            // this order.
            carwashdetailsRefundsTextView.setOnClickListener(view -> openRefundDetail(cwOrderDetailData, view));
            bindStoreInfo(false, cwOrderDetailData.getStoreInfoResponseBean(), cwOrderDetailData.getGoodsInfoResponseBean());
            return;
        } else if (orderState == OrderState.PAYSUCCESS || orderState == OrderState.REFUNDFAIL) {
            // 已支付，退款失败
            writeOffLayout.setVisibility(View.VISIBLE);
            suvImageView.setVisibility(View.GONE);
            suvHintText.setVisibility(View.GONE);
            // The special-goods icon and hint appear only when the order carries non-empty remind
            // info.
            if (!TextUtils.isEmpty(cwOrderDetailData.getOrderInfoResponseBean().getRemindInfo())) {
                suvHintText.setText(cwOrderDetailData.getOrderInfoResponseBean().getRemindInfo());
                suvImageView.setVisibility(View.VISIBLE);
                suvHintText.setVisibility(View.VISIBLE);
            }

            // The store hint depends on store status. "2" gives the partnership-ended text. "3"
            // gives the paused text with the store's end time, switched to the ended text when
            // daysBetween(effTime, endTime) is positive. Any other status gives the resting text
            // with opening hours, but only if the store is not open. Without store info the hint
            // stays null.
            String hint = null;
            if (cwOrderDetailData.getStoreInfoResponseBean() != null) {
                if (TextUtils.equals(cwOrderDetailData.getStoreInfoResponseBean().getIsStatus(), "2")) { //删除
                    hint = "商户已取消合作 请退款后选择其他门店服务";
                } else if (TextUtils.equals(cwOrderDetailData.getStoreInfoResponseBean().getIsStatus(), "3")) { // 停止营业
                    hint = "商户暂停营业无法核销 " + cwOrderDetailData.getStoreInfoResponseBean().getEndTime() + "日上线";

                    // effTime comes from the QR info. Both dates must parse strictly; if either is
                    // null, the paused text is kept.
                    Date effTime = cwOrderDetailData.getQrCodeInfoResponseBean() == null ? null : DateUtils.parseDateStrict(cwOrderDetailData.getQrCodeInfoResponseBean().getEffTime());
                    Date outTime = DateUtils.parseDateStrict(cwOrderDetailData.getStoreInfoResponseBean().getEndTime());
                    if (effTime != null && outTime != null && DateUtils.daysBetween(effTime, outTime) > 0) {
                        hint = "商户已取消合作 请退款后选择其他门店服务";
                    }
                } else {
                    if (!cwOrderDetailData.getStoreInfoResponseBean().isOpen()) { // 休息
                        hint = "商户休息无法核销 营业时间" + cwOrderDetailData.getStoreInfoResponseBean().getOpenTimeStart() + "-" + cwOrderDetailData.getStoreInfoResponseBean().getOpenTimeEnd();
                    }
                }
            }

            // The QR panel is shown only when both QR info and store info exist. Otherwise
            // execution falls through to bindStoreInfo(true, ...), which hides the QR view.
            if (cwOrderDetailData.getQrCodeInfoResponseBean() != null && cwOrderDetailData.getStoreInfoResponseBean() != null) {
                writeOffQrPanel.setVisible(true);
                dynamicQrView.setVisibility(View.VISIBLE);
                writeOffQrPanel.bindOrder(cwOrderDetailData, hint, cwOrderDetailData.getOrderInfoResponseBean().isCarWashRefundFail());
                // 底部绑定商户信息
                bindStoreInfo(false, cwOrderDetailData.getStoreInfoResponseBean(), cwOrderDetailData.getGoodsInfoResponseBean());
                return;
            }
        } else if (cwOrderDetailData.getOrderInfoResponseBean() != null && orderState == OrderState.WAITPAY) {
            countdownIcon.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.VISIBLE);
            startCountdown(cwOrderDetailData.getOrderInfoResponseBean().getTime());
        }
        // 底部绑定商户信息
        bindStoreInfo(true, cwOrderDetailData.getStoreInfoResponseBean(), cwOrderDetailData.getGoodsInfoResponseBean());
    }

    /**
     * Resets the car row and the QR view, then styles the top card. With false the card keeps
     * square corners, the QR view stays visible and the card gets a 10dp top margin. With true the
     * QR view is hidden, the bottom corners get a 10dp radius and the top margin is 0. After that
     * it copies goods and store fields into their views.
     */
    public void bindStoreInfo(boolean showOrderHint, StoreInfoResponseBeanBean storeInfoBean, GoodsInfoResponseBeanBean goodsInfoBean) {
        carText.setVisibility(View.GONE);
        carIcon.setVisibility(View.GONE);
        carDivider.setVisibility(View.GONE);
        qrCodeView.setVisibility(View.VISIBLE);
        // The first background is square and white. It is replaced only when showOrderHint is
        // true.
        DrawableCreator.Builder builder = new DrawableCreator.Builder().setCornersRadius(0, 0, 0, 0).setSolidColor(ContextCompat.getColor(getActivity(), R.color.white));
        topLayout.setBackground(builder.build());
        int topBarViewCornerRadiusTopY = DensityUtil.dp2px(10);
        if (showOrderHint) {
            qrCodeView.setVisibility(View.GONE);
            builder = new DrawableCreator.Builder().setCornersRadius(0, 0, DensityUtil.dp2px(10), DensityUtil.dp2px(10)).setSolidColor(ContextCompat.getColor(getActivity(), R.color.white));
            topLayout.setBackground(builder.build());
            topBarViewCornerRadiusTopY = 0;
        }

        // The margin is applied only when the parent uses ConstraintLayout or LinearLayout params;
        // for any other parent the existing margin stays.
        ViewGroup.LayoutParams layoutParams = topLayout.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) layoutParams).setMargins(0, topBarViewCornerRadiusTopY, 0, 0);
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).setMargins(0, topBarViewCornerRadiusTopY, 0, 0);
        }

        // The car row is shown only for non-empty car info, but the car, name and description
        // texts are set whenever goods info is present.
        if (goodsInfoBean != null) {
            if (carText != null) {
                if (!TextUtils.isEmpty(goodsInfoBean.getCarInfo())) {
                    carText.setVisibility(View.VISIBLE);
                    carIcon.setVisibility(View.VISIBLE);
                    carDivider.setVisibility(View.VISIBLE);
                }
                carText.setText(goodsInfoBean.getCarInfo());
            }
            if (commodityNameText != null) {
                commodityNameText.setText(goodsInfoBean.getIxdaTiaServiceNoPaintInfo());
            }

            if (commodityDesText != null) {
                commodityDesText.setText(goodsInfoBean.getPaintInfo());
            }
        }


        // A null store bean leaves the previous texts and click listeners in place. Otherwise the
        // listeners capture this bean for the detail, map and call actions.
        if (storeInfoBean != null) {
            FrescoImageLoader.showImage(shopImage, storeInfoBean.getDoorPhotoUrl());
            storeClickView.setOnClickListener(view -> openCarWashDetails(storeInfoBean, view));
            shopNameText.setText(storeInfoBean.getShopName());
            locationText.setText(storeInfoBean.getAddress());
            navigationView.setOnClickListener(view -> openStoreMap(storeInfoBean, view));
            phoneText.setText(storeInfoBean.getTelephone());
            phoneText.setOnClickListener(view -> callStore(storeInfoBean, view));
        }
    }

    /**
     * Binds a maintenance order by turning its response into a sub-order list of at most one
     * entry, so bindCouponCodes can handle it. The callback parameter hides the field of the same
     * name and is used only for the QR error and order displays.
     */
    public void bindMaintainOrder(boolean webUrlOrder, QrCodeInfoResponseBean qrCodeInfoResponseBean, OrderDetailRes orderDetailRes, Callback callback) {
        // Calls dynamicController directly, so the layout must include include_dynamic_root.
        dynamicController.setVisible(false);
        staticRootView.setVisibility(View.GONE);
        writeOffHorizontal.setVisibility(View.GONE);
        qrHintText.setText("小保养");
        dynamicController.setStaticHintVisible(false);
        writeOffHintText.setText("使用时请告知商户是样例车行券码");
        // orderState is null when the maintenance order bean is missing, which sends control to
        // the else branch with no countdown.
        OrderState orderState = orderDetailRes.getMaintainOrderResponseBean() == null ? null : OrderState.findNameByValue(orderDetailRes.getMaintainOrderResponseBean().getState());
        List<IxdaTiaOrderDetail.SubOrderInfosBean> details = new ArrayList<>();
        // convert may return null. In that case details stays empty, and bindCouponCodes shows the
        // QR error for paid states.
        IxdaTiaOrderDetail.SubOrderInfosBean info = IxdaTiaOrderDetail.SubOrderInfosBean.convert(orderDetailRes.getMaintainOrderResponseBean(),
                orderDetailRes.getQrCodeInfoResponseBean(), orderDetailRes.getOrderChangeTimeBean());
        if (info != null) {
            details.add(info);
        }
        // A goods bean is created only to carry non-empty car info, so that bindStoreInfo shows
        // the car row.
        GoodsInfoResponseBeanBean goodsInfoBean = null;
        if (orderDetailRes.getMaintainOrderInfoResponseBean() != null && !TextUtils.isEmpty(orderDetailRes.getMaintainOrderInfoResponseBean().getCarInfo())) {
            goodsInfoBean = new GoodsInfoResponseBeanBean();
            goodsInfoBean.setCarInfo(orderDetailRes.getMaintainOrderInfoResponseBean().getCarInfo());
        }
        writeOffLayout.setVisibility(View.GONE);
        suvHintText.setVisibility(View.GONE);
        suvImageView.setVisibility(View.GONE);
        // Paid or refund-failed orders with a QR bean use one of three displays. Web-URL orders
        // use the dynamic card; an empty QR string means offline write-off with a disabled QR,
        // flagged true for REFUNDFAIL; otherwise the static root and the coupon codes are shown.
        if ((orderState == OrderState.PAYSUCCESS || orderState == OrderState.REFUNDFAIL) && qrCodeInfoResponseBean != null) {
            dynamicController.setStaticHintVisible(false);
            writeOffLayout.setVisibility(View.VISIBLE);
            // showQrCode stays false in the first two modes, so bindStoreInfo keeps the QR view
            // visible and the card's top square.
            boolean showQrCode = false;
            if (webUrlOrder) {
                writeOffHorizontal.setVisibility(View.VISIBLE);
                dynamicController.setVisible(true);
                dynamicController.bindCarWashWithHint(orderNo, "小保养", qrCodeInfoResponseBean);
            } else if (TextUtils.isEmpty(qrCodeInfoResponseBean.getQrString())) { // 线下核销
                writeOffHorizontal.setVisibility(View.GONE);
                writeOffController.setVisible(true);
                writeOffController.showQrDisabled(orderState == OrderState.REFUNDFAIL ? true : false);
            } else {
                staticRootView.setVisibility(View.VISIBLE);
                writeOffHorizontal.setVisibility(View.VISIBLE);
                // Here the effective time comes from the response's own QR info bean, not from the
                // qrCodeInfoResponseBean parameter.
                showQrCode = bindCouponCodes(orderDetailRes.getStoreInfoResponseBean(), details, orderState, "小保养",
                        orderDetailRes.getQrCodeInfoResponseBean().getEffTime(), orderDetailRes.getOrderChangeTimeBean(), callback);
            }
            bindStoreInfo(showQrCode, orderDetailRes.getStoreInfoResponseBean(), goodsInfoBean);
        } else {
            // For other states only WAITPAY with an order bean starts the countdown. The top
            // card's shape then follows bindCouponCodes, which returns true for CANCELL and
            // WAITPAY.
            if (orderState == OrderState.WAITPAY && orderDetailRes.getMaintainOrderResponseBean() != null) {
                countdownIcon.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.VISIBLE);
                startCountdown(orderDetailRes.getMaintainOrderResponseBean().getTime());
            }
            // When there is no QR info, the effective time falls back to an empty string.
            bindStoreInfo(bindCouponCodes(orderDetailRes.getStoreInfoResponseBean(), details, orderState, "小保养",
                    orderDetailRes.getQrCodeInfoResponseBean() != null ? orderDetailRes.getQrCodeInfoResponseBean().getEffTime() : "",
                    orderDetailRes.getOrderChangeTimeBean(), callback), orderDetailRes.getStoreInfoResponseBean(), goodsInfoBean);
        }
    }

    /**
     * A static accessor used by the timer's anonymous class to reach the countdown text of this
     * view.
     */
    public static TextView getCountdownText(IxdaTiaDetailView carWashComDetailsView) {
        return carWashComDetailsView.countdownText;
    }

    /**
     * Stores the detail, then checks it. Missing detail, order info or goods info shows the
     * network-error state; a delState of "0" shows the empty-order state. In both cases the
     * content is hidden and the method returns. Otherwise it clears the error layout and binds the
     * detail.
     */
    public void bindDetail(IxdaTiaOrderDetail orderDetail, Callback callback) {
        this.orderDetail = orderDetail;
        if (orderDetail == null
                || orderDetail.getOrderInfoResponseBean() == null
                || orderDetail.getGoodsInfoResponseBean() == null) {
            contentLayout.setVisibility(View.GONE);
            getActivity().mStateUtil.showError(getActivity().getResources().getString(R.string.state_nonet), R.mipmap.myddts);
            return;
        }
        IxdaTiaOrderDetail.OrderInfoResponseBeanBean orderInfo = orderDetail.getOrderInfoResponseBean();
        if (TextUtils.equals("0", orderInfo.getDelState())) {
            contentLayout.setVisibility(View.GONE);
            getActivity().mStateUtil.showError(getActivity().getResources().getString(R.string.state_no_order_detail), R.mipmap.icon_empty_noorder);
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);
        // Hiding the error layout matters when a later bind succeeds after an earlier one showed
        // an error.
        getActivity().mStateUtil.setErrorLayoutVisible(false);
        bindOrderDetail(orderDetail, orderInfo, callback);
    }

    /**
     * 倒计时
     *
     * @param time
     */
    public void startCountdown(long time) {
        // Cancelling first keeps a single timer and also hides the countdown views. A non-positive
        // time leaves them hidden with no timer; for example, time 0 returns right after this
        // line.
        cancelCountdown();
        if (time <= 0L) {
            return;
        }
        if (countdownText != null) {
            countdownText.setVisibility(View.VISIBLE);
            countdownIcon.setVisibility(View.VISIBLE);
        }
        // CountDownTimer reads time as milliseconds and ticks every 1000 ms. For example, 900000
        // runs for 15 minutes with about 900 text updates.
        countDownTimer = new CountDownTimer(time, 1000L) {
            @Override
            public void onFinish() {
                // The activity check stops the timer's callbacks from touching views or calling
                // back after the screen has finished.
                if (AppUtils.isActivityFinished(getActivity())) {
                    return;
                }
                // Hides the countdown views before the callback runs, so whatever the callback
                // binds starts with them hidden.
                cancelCountdown();
                if (getCallback(IxdaTiaDetailView.this) != null) {
                    getCallback(IxdaTiaDetailView.this).onCallback();
                }
            }

            @Override
            public void onTick(long time) {
                if (AppUtils.isActivityFinished(getActivity())) {
                    return;
                }
                // Integer.parseInt needs formatMinute and formatSecond to return digit strings.
                // The values are padded to two digits and joined as minutes:seconds.
                String minute = AppUtils.padTwoDigits(Integer.parseInt(DateUtils.formatMinute(time)));
                String second = AppUtils.padTwoDigits(Integer.parseInt(DateUtils.formatSecond(time)));
                String timeStr = String.format("%s:%s", minute, second);
                getCountdownText(IxdaTiaDetailView.this).setText(timeStr);
            }
        };
        countDownTimer.start();
    }

    /**
     * 取消计时
     */
    public void cancelCountdown() {
        // The timer reference is kept after cancel. The icon's null check also guards the text
        // view, because initView sets both together.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countdownIcon != null) {
            countdownIcon.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新小保养
     */
    public void resetDynamicPanel() {
        // Does nothing when the dynamic QR card was never built.
        if (dynamicController != null) {
            QrCodeCard.refreshLocationQr(dynamicController);
        }
    }

    /**
     * Fills the screen for a validated detail. It first resets the pay rows, the buttons and the
     * write-off block to their defaults, then shows the state icon and text, the state buttons,
     * the QR section, prices and the time rows. bindDetail has already checked that order info and
     * goods info are non-null.
     */
    private void bindOrderDetail(IxdaTiaOrderDetail orderDetail, OrderInfoResponseBeanBean orderInfoBean, Callback callback) {
        //核销动态码
        writeOffLayout.setVisibility(View.VISIBLE);
        //特殊商品提示
        suvImageView.setVisibility(View.GONE);
        suvHintText.setVisibility(View.GONE);
        //支付方式
        payMethodLabel.setVisibility(View.GONE);
        payMethodText.setVisibility(View.GONE);
        //支付流水
        payOrderNoGroup.setVisibility(View.GONE);

        if (orderDetail.getGoodsInfoResponseBean() != null) {
            qrHintText.setText(orderDetail.getGoodsInfoResponseBean().getServiceNameToString());
        }
        orderNoText.setText(orderInfoBean.getOrderNo());
        orderNoCopyBtn.setOnClickListener(view -> copyOrderNo(orderInfoBean, view));
        GoodsInfoResponseBeanBean goodInfo = orderDetail.getGoodsInfoResponseBean();
        OrderChangeTimeBeanBean changeTimeBean = orderDetail.getOrderChangeTimeBean();
        String orderState = orderInfoBean.getState();
        OrderState state = OrderState.findNameByValue(orderState);

        // The pay method is shown only when there is a channel, the state is neither WAITPAY nor
        // CANCELL, and the real amount is non-null and non-zero. For example, a paid order with
        // real amount 0 keeps it hidden. The text is set in all cases.
        if (!TextUtils.isEmpty(orderInfoBean.getPayChannel())) {
            if (state != OrderState.WAITPAY && state != OrderState.CANCELL) {
                payMethodLabel.setVisibility(View.VISIBLE);
                payMethodText.setVisibility(View.VISIBLE);
            }
            if (orderInfoBean.getRealAmount() == null || orderInfoBean.getRealAmount().doubleValue() == 0.0) {
                payMethodLabel.setVisibility(View.GONE);
                payMethodText.setVisibility(View.GONE);
            }
            payMethodText.setText(Payment.findPayName(orderInfoBean.getPayChannel()).getPayName());
        }

        // The pay serial group and its copy action appear only when a pay order number exists.
        if (!TextUtils.isEmpty(orderInfoBean.getPayOrderNo())) {
            payOrderNoGroup.setVisibility(View.VISIBLE);
            payOrderNoText.setText(orderInfoBean.getPayOrderNo());
            payOrderNoCopyBtn.setOnClickListener(view -> copyPayOrderNo(orderInfoBean, view));
        }

        // The icon and name come straight from the state found for the raw state value.
        statusIcon.setImageResource(state.getIcon());
        statusText.setText(state.getOrderName());

        // Every button is hidden and given a fresh listener on each call, so a rebind after a
        // state change starts from a clean bar.
        cancelBtn.setVisibility(View.GONE);
        cancelBtn.setOnClickListener(view -> showCancelDialog(orderInfoBean, view));
        refundBtn.setVisibility(View.GONE);
        refundBtn.setOnClickListener(view -> requestRefundAmount(view));
        deleteBtn.setVisibility(View.GONE);
        deleteBtn.setOnClickListener(view -> showDeleteDialog(orderInfoBean, view));
        evaTipView.setVisibility(View.GONE);
        evaTipView.setOnClickListener(view -> onEvaluateTipClick(orderDetail, view));
        evaluateBtn.setVisibility(View.GONE);
        evaluateBtn.setOnClickListener(view -> onEvaluateClick(orderDetail, view));
        payBtn.setVisibility(View.GONE);
        payBtn.setOnClickListener(view -> openPayment(orderInfoBean, view));
        // The button bar is visible by default. The PAYSUCCESS, REFUNDING and REFUNDFAIL branches
        // hide it.
        buttonLayout.setVisibility(View.VISIBLE);

        // WAITPAY adds the countdown to pay and cancel; PAYFAIL gets pay and cancel only. USED
        // with evaState "1" gets evaluate and an optional tip image; USED with "2" gets delete.
        // PAYSUCCESS and REFUNDFAIL show refund; REFUNDSUCCESS hides the write-off block and shows
        // delete; CANCELL shows delete. Any other state leaves every button hidden.
        if (state == OrderState.WAITPAY || state == OrderState.PAYFAIL) {
            if (state == OrderState.WAITPAY) {
                countdownIcon.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.VISIBLE);
                startCountdown(orderInfoBean.getTime());
            }
            payBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
        } else if (state == OrderState.USED && TextUtils.equals("1", orderInfoBean.getEvaState())) {
            if (!TextUtils.isEmpty(orderDetail.getEvaTip())) {
                evaTipView.setVisibility(View.VISIBLE);
                FrescoImageLoader.showImage(evaTipView, orderDetail.getEvaTip());
            }
            evaluateBtn.setVisibility(View.VISIBLE);
        } else if (state == OrderState.USED && TextUtils.equals("2", orderInfoBean.getEvaState())) {
            deleteBtn.setVisibility(View.VISIBLE);
        } else if (state == OrderState.PAYSUCCESS) {
            buttonLayout.setVisibility(View.GONE);
            refundBtn.setVisibility(View.VISIBLE);
        } else if (state == OrderState.REFUNDING) {
            // 退款中隐藏取消订单
            buttonLayout.setVisibility(View.GONE);
        } else if (state == OrderState.REFUNDSUCCESS) {
            // 退款成功隐藏核销二维码
            writeOffLayout.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.VISIBLE);
        } else if (state == OrderState.REFUNDFAIL) {
            // 退款失败，重新申请
            buttonLayout.setVisibility(View.GONE);
            refundBtn.setVisibility(View.VISIBLE);
        } else if (state == OrderState.CANCELL) {
            deleteBtn.setVisibility(View.VISIBLE);
        }

        // Without goods info, the service name and valid time stay empty strings.
        String washName = "";
        String validTime = "";
        if (orderDetail.getGoodsInfoResponseBean() != null) {
            washName = orderDetail.getGoodsInfoResponseBean().getServiceNameToString();
            validTime = orderDetail.getGoodsInfoResponseBean().getEffTime();
        }
        qrHintText2.setVisibility(View.GONE);
        // The second hint appears only for more than one sub-order. For example, three sub-orders
        // fill both placeholders with 3.
        if (orderDetail.getSubOrderInfos() != null && orderDetail.getSubOrderInfos().size() > 1) {
            qrHintText2.setVisibility(View.VISIBLE);
            qrHintText2.setText(String.format("您有%s个码，请让商户扫%s次", orderDetail.getSubOrderInfos().size(),
                    orderDetail.getSubOrderInfos().size()));
        }
        // bindCouponCodes returns true only for CANCELL and WAITPAY, and bindStoreInfo uses that
        // to hide the QR view and round the card's bottom.
        boolean showQrCode = bindCouponCodes(orderDetail.getStoreInfoResponseBean(), orderDetail.getSubOrderInfos(), state, washName, validTime, changeTimeBean, callback);
        bindStoreInfo(showQrCode, orderDetail.getStoreInfoResponseBean(), goodInfo);
        discountText.setVisibility(View.GONE);
        discountLabel.setVisibility(View.GONE);
        // The coupon is numeric. A positive value is shown with a leading minus, formatted, and
        // with trailing zeros trimmed.
        if (goodInfo.getCoupon() > 0) {
            discountText.setVisibility(View.VISIBLE);
            discountLabel.setVisibility(View.VISIBLE);
            discountText.setText(String.format("-%s", AppUtils.trimTrailingZeros(AppUtils.formatNumber(goodInfo.getCoupon() + ""))));
        }
        // The member discount is a string. It counts as absent when it is empty, "0" or "0.0".
        if (TextUtils.isEmpty(goodInfo.getVipCoupon()) || TextUtils.equals(goodInfo.getVipCoupon(), "0") || TextUtils.equals(goodInfo.getVipCoupon(), "0.0")) {
            memberDiscountLabel.setVisibility(View.GONE);
            memberDiscountText.setVisibility(View.GONE);
        } else {
            memberDiscountLabel.setVisibility(View.VISIBLE);
            memberDiscountText.setVisibility(View.VISIBLE);
            memberDiscountText.setText(String.format("-¥%s", AppUtils.formatNumber(goodInfo.getVipCoupon())));
        }

        // The VIP name replaces the label text only when it is non-empty; otherwise the label
        // keeps its current text.
        if (!TextUtils.isEmpty(orderInfoBean.getVipAmount())) {
            vipPriceText.setVisibility(View.VISIBLE);
            vipText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderInfoBean.getVipName())) {
                vipText.setText(orderInfoBean.getVipName());
            }
            vipPriceText.setText(String.format("¥%s", AppUtils.formatNumber(orderInfoBean.getVipAmount())));
        } else {
            vipPriceText.setVisibility(View.GONE);
            vipText.setVisibility(View.GONE);
        }

        originalPriceText.setText(AppUtils.trimTrailingZeros(AppUtils.formatNumber(goodInfo.getAmount() + "")));
        // The same formatted order amount goes into both the real-amount and the amount views.
        // When it is empty, both keep their previous text.
        if (!TextUtils.isEmpty(orderInfoBean.getOrderRealAmount())) {
            realAmountText.setText(AppUtils.formatNumber(orderInfoBean.getOrderRealAmount()));
        }
        if (!TextUtils.isEmpty(orderInfoBean.getOrderRealAmount())) {
            amountText.setText(AppUtils.formatNumber(orderInfoBean.getOrderRealAmount()));
        }

        // All time rows start hidden, and each one appears only if its timestamp is non-empty.
        createTimeLabel.setVisibility(View.GONE);
        createTimeText.setVisibility(View.GONE);
        payTimeLabel.setVisibility(View.GONE);
        payTimeText.setVisibility(View.GONE);
        cancelTimeLabel.setVisibility(View.GONE);
        cancelTimeText.setVisibility(View.GONE);
        completeTimeLabel.setVisibility(View.GONE);
        completeTimeText.setVisibility(View.GONE);
        refundTimeLabel.setVisibility(View.GONE);
        refundTimeText.setVisibility(View.GONE);

        if (changeTimeBean != null) {
            String createTime = changeTimeBean.getOrderCreateTime();
            String payTime = changeTimeBean.getOrderPaySuccessTime();
            String completeTime = changeTimeBean.getOrderUsedTime();
            String cancelTime = changeTimeBean.getOrderCancelTime();
            String refundTime = changeTimeBean.getOrderRefundTime();
            // In refund states with no refund time, the refund-success time is used instead.
            if (TextUtils.isEmpty(refundTime) && (state == OrderState.REFUNDING || state == OrderState.REFUNDFAIL || state == OrderState.REFUNDSUCCESS)) {
                refundTime = changeTimeBean.getOrderRefundSuccessTime();
            }
            if (!TextUtils.isEmpty(createTime)) {
                createTimeLabel.setVisibility(View.VISIBLE);
                createTimeText.setVisibility(View.VISIBLE);
                createTimeText.setText(createTime);
            }
            if (!TextUtils.isEmpty(payTime)) {
                payTimeLabel.setVisibility(View.VISIBLE);
                payTimeText.setVisibility(View.VISIBLE);
                payTimeText.setText(payTime);
            }
            if (!TextUtils.isEmpty(cancelTime)) {
                cancelTimeLabel.setVisibility(View.VISIBLE);
                cancelTimeText.setVisibility(View.VISIBLE);
                cancelTimeText.setText(cancelTime);
            }
            // 完成时间与退款时间共用同一行
            if (!TextUtils.isEmpty(completeTime)) {
                // The completion time is shown in the refund row, relabelled, so completeTimeLabel
                // and completeTimeText stay hidden.
                refundTimeLabel.setVisibility(View.VISIBLE);
                refundTimeLabel.setText("完成时间：");
                refundTimeText.setVisibility(View.VISIBLE);
                refundTimeText.setText(completeTime);
            }
            // In refund states with a refund time, this block runs after the completion block and
            // overwrites the shared row. The refund time wins when both exist.
            if (!TextUtils.isEmpty(refundTime) && (state == OrderState.REFUNDING || state == OrderState.REFUNDFAIL || state == OrderState.REFUNDSUCCESS)) {
                refundTimeLabel.setVisibility(View.VISIBLE);
                refundTimeLabel.setText("退款时间：");
                refundTimeText.setVisibility(View.VISIBLE);
                refundTimeText.setText(refundTime);
            }
        }

    }

    /**
     * 绑定状态信息
     *
     * @param carwash    carwash
     * @param subOrders  subOrders
     * @param orderState orderState
     * @param washName   washName
     * @param validTime  validTime
     * @param callback   callback
     */
    private boolean bindCouponCodes(StoreInfoResponseBeanBean carwash, List<IxdaTiaOrderDetail.SubOrderInfosBean> subOrders, OrderState orderState, String washName, String validTime, OrderChangeTimeBeanBean changeTimeBean, Callback callback) {
        writeOffController.setVisible(false);
        couponCodeLayout.setVisibility(View.GONE);
        writeOffHorizontal.setVisibility(View.VISIBLE);
        // CANCELL and WAITPAY return true and PAYFAIL returns false. These three show neither the
        // QR controller nor the coupon list.
        if (orderState == OrderState.CANCELL || orderState == OrderState.WAITPAY) {
            // 取消或未支付隐藏二维码
            return true;
        } else if (orderState == OrderState.PAYFAIL) {
            return false;
        } else if (subOrders == null || subOrders.size() <= 0) {
            writeOffHorizontal.setVisibility(View.GONE);
            writeOffController.setVisible(true);
            writeOffController.showQrError(callback);
            return false;
        } else if ((orderState == OrderState.REFUNDFAIL || orderState == OrderState.PAYSUCCESS) &&
                subOrders.size() == 1 && (subOrders.get(0) == null || TextUtils.isEmpty(subOrders.get(0).getQrString()))) {
            writeOffHorizontal.setVisibility(View.GONE);
            writeOffController.setVisible(true);
            writeOffController.showQrError(callback);
            return false;
        } else {
            // Counts sub-orders by state: REFUNDING into refundSize, REFUNDSUCCESS into useSize,
            // PAYFAIL into payFailSize, and PAYSUCCESS or REFUNDFAIL into payNotFailSize. Other
            // states, and null entries, count nowhere, but they still count toward size.
            int type = 0;
            boolean isFail = orderState == OrderState.REFUNDFAIL || orderState == OrderState.REFUNDING || orderState == OrderState.PAYSUCCESS;
            int refundSize = 0;
            int useSize = 0;
            int payFailSize = 0;
            int payNotFailSize = 0;
            int size = subOrders.size();
            for (int i = 0; i < size; i++) {
                IxdaTiaOrderDetail.SubOrderInfosBean subOrderInfos = subOrders.get(i);
                if (subOrderInfos == null) {
                    continue;
                }
                OrderState state = OrderState.findNameByValue(subOrderInfos.getState());
                if (state == OrderState.REFUNDING) {
                    refundSize++;
                } else if (state == OrderState.REFUNDSUCCESS) {
                    useSize++;
                } else if (state == OrderState.PAYFAIL) {
                    payFailSize++;
                } else {
                    if (state == OrderState.PAYSUCCESS || state == OrderState.REFUNDFAIL) {
                        payNotFailSize++;
                    }
                }
            }

            // type is 1 when all are refunding, 2 when all are refund-successful, 3 when all have
            // failed payment, and 4 otherwise. For example, two USED and one REFUNDSUCCESS give
            // type 4 with payNotFailSize 0, so the coupon list is shown.
            if (refundSize == size) {
                type = 1;
            } else if (useSize == size) {
                type = 2;
            } else if (payFailSize == size) {
                type = 3;
            } else {
                type = 4;
            }
            // The coupon list appears only for a mixed set with no paid or refund-failed codes. A
            // set with one PAYSUCCESS among USED codes goes to the controller instead.
            if (type >= 4 && payNotFailSize <= 0) {
                writeOffHorizontal.setVisibility(View.GONE);
                couponCodeLayout.setVisibility(View.VISIBLE);
                couponRecycler.setColumns(1);
                couponRecycler.configure();
                couponRecycler.setCanScroll(false);
                couponRecycler.setNoSlide(true);
                // The adapter binds the same list instance that was counted above, with one column
                // and scrolling turned off inside the page.
                couponRecycler.bindAdapter(new SuperAdapter<IxdaTiaOrderDetail.SubOrderInfosBean>(getActivity(), subOrders, R.layout.item_ixdatia_couponcode) {
                    @Override
                    public void onBind(SuperViewHolder adapterHolder, int viewType, int layoutPosition, IxdaTiaOrderDetail.SubOrderInfosBean model) {
                        OrderState state = OrderState.findNameByValue(model.getState());
                        TextView couponText1 = adapterHolder.getView(R.id.ixdatia_couponcode_text1);
                        couponText1.setText(String.format("券码：%s", model.getSerOrderNo()));
                        if (OrderState.REFUNDSUCCESS == state) {
                            // setFlags replaces the paint's flags with strike-through plus
                            // anti-aliasing for refunded codes.
                            couponText1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }
                        adapterHolder.setVisibility(R.id.ixdatia_couponcode_ico, OrderState.USED == state ? View.VISIBLE : View.GONE);
                        // A single code shows the thank-you text. With several codes, each row
                        // shows its usage or refund time, or an empty string for other states.
                        if (subOrders.size() <= 1) {
                            adapterHolder.setText(R.id.ixdatia_couponcode_text2, "感谢您对示例车服的信任，期待您再次光临示例车服!");
                        } else {
                            String couponText2 = "";
                            if (OrderState.USED == state) {
                                couponText2 = "使用时间：" + model.getOrderUsedTime();
                            } else if (OrderState.REFUNDING == state || OrderState.REFUNDSUCCESS == state) {
                                couponText2 = "退款时间：" + model.getUpdateDate();
                            }
                            adapterHolder.setText(R.id.ixdatia_couponcode_text2, couponText2);
                        }
                        // The divider is hidden under a single row and under the last row.
                        adapterHolder.setVisibility(R.id.ixdatia_couponcode_view1, subOrders.size() == 1 || layoutPosition == subOrders.size() - 1 ? View.GONE : View.VISIBLE);
                        TextView stateTextView = adapterHolder.getView(R.id.ixdatia_couponcode_state);
                        // The state label appears only for refunded codes. Tapping it opens the
                        // refund dialog with that sub-order's refund amount and the order-level
                        // change times.
                        stateTextView.setVisibility(OrderState.REFUNDSUCCESS == state ? View.VISIBLE : View.GONE);
                        stateTextView.setOnClickListener(v -> {
                            onRefundStateClick(model, changeTimeBean, v);
                        });
                    }

                    private void onRefundStateClick(IxdaTiaOrderDetail.SubOrderInfosBean bean, final OrderChangeTimeBeanBean bean1, View view) {
                        new RefundDialog(IxdaTiaDetailView.this.getActivity()).showRefundDialog(bean.getRefundAmount() + "", bean1);
                    }
                });
            } else {
                // Gets the refund-failed flags, order type "8" check, counted type, store and
                // valid time. isFail is true for REFUNDFAIL, REFUNDING and PAYSUCCESS.
                writeOffController.setVisible(true);
                writeOffController.showOrder(isFail, washName, TextUtils.equals("8", orderType), type, changeTimeBean, carwash, orderState == OrderState.REFUNDFAIL ? true : false, validTime, subOrders, callback);
            }
            return false;
        }
    }

    /**
     * Refreshes data, logs an analytics event, then opens the evaluation screen with evaluateType
     * "4". It reads store and goods info without null checks.
     */
    private void openEvaluate(IxdaTiaOrderDetail orderDetail) {
        DataRefresher.refresh();
        MobclickAgent.onEvent(getActivity(), "maintain_order_detail_evaluate");
        Bundle bundle = new Bundle();
        bundle.putString("evaluateType", "4");
        bundle.putString("orderNo", orderNo);
        bundle.putString("shopCode", orderDetail.getStoreInfoResponseBean().getShopCode());
        bundle.putString("serviceCode", orderDetail.getGoodsInfoResponseBean().getServiceCode());
        bundle.putString("shopName", orderDetail.getStoreInfoResponseBean().getShopName());
        bundle.putString("doorPhotoUrlImg", orderDetail.getStoreInfoResponseBean().getDoorPhotoUrl());
        getActivity().startActivity(CarWashEvaluateActivity.class, bundle);
    }

    /**
     * A static accessor used by the timer's anonymous class. It may return null after
     * clearActivity.
     */
    public static Callback getCallback(IxdaTiaDetailView carWashComDetailsView) {
        return carWashComDetailsView.callback;
    }

    /**
     * The dialog shows the order's real amount as a string together with its change-time bean.
     */
    private void openRefundDetail(CWOrderDetailData cwOrderDetailData, View view) {
        new RefundDialog(activity).showRefundDialog(cwOrderDetailData.getOrderInfoResponseBean().getRealAmount() + "", cwOrderDetailData.getOrderChangeTimeBean());
    }

    /**
     * Opens store details unless the status is exactly "2", so an empty status still opens them.
     */
    private void openCarWashDetails(StoreInfoResponseBeanBean carwash, View view) {
        if (TextUtils.isEmpty(carwash.getIsStatus()) || !TextUtils.equals(carwash.getIsStatus(), "2")) {
            CarWashDetailsActivity.startAct(getActivity(), AppHelper.getCity(), carwash.getShopCode(), null, null, null, false, null);
        }
    }

    private void openStoreMap(StoreInfoResponseBeanBean carwash, View view) {
        CarWashMapActivity.startActivity(getActivity(), carwash);
    }

    private void callStore(StoreInfoResponseBeanBean carwash, View view) {
        CustomerServiceCaller.showCallDialogWithTitle(getActivity(), getActivity().getString(R.string.call_store_phone), carwash.getTelephone());
    }

    /**
     * Posts the order number to the refund-amount endpoint. The response reaches openRefundApply
     * through the observer registered in initView.
     */
    private void requestRefundAmount(View view) {
        String orderNo = this.orderNo;
        OrderNoReq orderNoReq = new OrderNoReq(orderNo);
        activity.getViewModel(ResponseTypes.RefundAmountResponse.class).requestPostWithClass("v6_4/app/carPaintOrder/orderRefundAmount", orderNoReq, OrderRefundAmountRes.class);
    }

    /**
     * A null response is ignored. Otherwise the refund screen receives the stored order detail and
     * the refund amount.
     */
    private void openRefundApply(OrderRefundAmountRes responseBean) {
        if (responseBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle4", orderDetail);
            bundle.putSerializable("RefundAmount", responseBean.getRefundAmount());
            getActivity().startActivity(RefundApplyActivity.class, bundle);
        }
    }

    /* 复制支付流水号
     */
    private void copyPayOrderNo(final OrderInfoResponseBeanBean orderInfoBean, final View view) {
        AppUtils.copyToClipboard(getActivity(), orderInfoBean.getPayOrderNo());
    }

    /**
     * 复制订单号
     */
    private void copyOrderNo(final OrderInfoResponseBeanBean orderInfoBean, final View view) {
        AppUtils.copyToClipboard(getActivity(), orderInfoBean.getOrderNo());
    }

    /**
     * 打开支付
     */
    private void openPayment(final OrderInfoResponseBeanBean orderInfoBean, final View view) {
        // Opens the payment web page for this order number, using order type PQ.
        WebViewActivity.startActivityByPay(getActivity(), UrlConfig.buildOrderQuery(Config.OrderType.PQ, orderInfoBean.getOrderNo()));
    }

    /**
     * 显示取消订单
     */
    private void showCancelDialog(final OrderInfoResponseBeanBean orderInfoBean, final View view) {
        // Only confirming posts the cancel request, to the EmptyRequest view model; nothing on
        // this view refreshes here.
        ConfirmDialog confirmDialog = new ConfirmDialog(104, "优惠不等人，真的要取消吗？", "确定");
        confirmDialog.setListener(new ConfirmDialogListener() {
            @Override
            public void onConfirmClicked(int resId) {
                OrderNoReq req = new OrderNoReq();
                req.setOrderNo(orderInfoBean.getOrderNo());
                getActivity().getViewModel(ResponseTypes.EmptyRequest.class).requestPost("v6_4/app/carPaintOrder/orderCancel", req);
            }

            @Override
            public void onConCancelClicked(int resId) {

            }
        });
        confirmDialog.show(getActivity());
    }

    /**
     * 显示删除订单
     */
    private void showDeleteDialog(final OrderInfoResponseBeanBean orderInfoBean, final View view) {
        // Confirming posts the delete request to the VoidRequest view model; the cancel button
        // does nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog(102, "提示", "确定删除订单?", "确定");
        confirmDialog.setListener(new ConfirmDialogListener() {
            @Override
            public void onConfirmClicked(int resId) {
                OrderNoReq req = new OrderNoReq();
                req.setOrderNo(orderInfoBean.getOrderNo());
                getActivity().getViewModel(ResponseTypes.VoidRequest.class).requestPost("v6_4/app/carPaintOrder/orderDelete", req);
            }

            @Override
            public void onConCancelClicked(int resId) {

            }
        });
        confirmDialog.show(getActivity());
    }

    /**
     * 评价订单
     */
    private void onEvaluateClick(IxdaTiaOrderDetail orderDetail, View view) {
        // The evaluate button and the tip image both lead to openEvaluate with the same detail.
        openEvaluate(orderDetail);
    }

    /**
     * 评价
     */
    private void onEvaluateTipClick(IxdaTiaOrderDetail orderDetail, View view) {
        openEvaluate(orderDetail);
    }
}
