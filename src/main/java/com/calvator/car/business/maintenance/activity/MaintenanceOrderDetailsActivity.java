/*
 * Shows one maintenance order, keyed by the order number passed in under "ARG_1", and offers only
 * the actions its state allows. Loading runs from onLoadData through getOrder to the query
 * ViewModel, whose result comes back through observe to bindDetailData. That method fills the
 * shared IxdaTiaDetailView body and then this screen's own state, goods, prices, time rows and
 * buttons. Cancel and delete use the same loop: a confirm dialog posts a request, and the
 * ViewModel's Boolean result either reloads the order or closes the screen. A local push broadcast
 * for the same order, and the static isRefresh flag checked in onRestart, also start fresh loads.
 */
package com.calvator.car.business.maintenance.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import refresh.DataRefresher;

import app.callback2.Callback;
import app.callback2.ConfirmDialogListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.business.carwash.dialog.CancelReasonPopupView;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.maintenance.javabean.req.OrderNoReq;
import com.calvator.car.business.maintenance.javabean.res.OrderDetailRes;
import com.calvator.car.business.maintenance.view.ItemMaintenanceEngineOil;
import com.calvator.car.business.maintenance.view.ItemMaintenanceGiveaway;
import com.calvator.car.business.order.res.PayCompletedRes;
import com.calvator.car.business.order.res.QrCodeInfoResponseBean;
import com.calvator.car.business.store.CarWashEvaluateActivity;
import com.calvator.car.business.user.javabean.JPushExtra;
import com.calvator.car.business.violation.entity.req.PeccancyTicketDetailReq;
import com.calvator.car.config.Config;
import com.calvator.car.config.Payment;
import com.calvator.car.config.orderstate.OrderStates;
import com.umeng.analytics.MobclickAgent;

import app.dialog.CouponDialogHelper;
import app.dialog.CustomerServiceCaller;
import app.dialog.RefundDialog;

import app.carwash.status.NoticeBarHolder;

import java.util.List;

import app.util.ConfirmDialog;
import app.util.AppUtils;
import app.util.FrescoImageLoader;
import app.util.UrlConfig;

import app.paysuccess.IxdaTiaDetailView;

import viewmodel.MaintenanceViewModels;

/**
 * Detail screen for a maintenance order; its view fields are looked up once in initViews and
 * rewritten on every bind.
 */
public class MaintenanceOrderDetailsActivity  extends BaseMVVMActivity {
    /**
     * Public and static, so any code in the app can set it. When it is true at onRestart it is
     * cleared and the order is reloaded once. initViews also clears it, so a value left from an
     * earlier instance does not trigger an extra load.
     */
    public  static boolean isRefresh =false;

    private TextView mMaintenanceOrderTime;

    private TextView mMaintenanceOrderUsername;

    private TextView mMaintenanceOrderUserphone;

    private LinearLayout mMaintenancedetailsContent;

    private ImageView mMaintenancedetailsImg1;

    private TextView mMaintenancedetailsText1;

    private TextView mMaintenanceDetailsText5;

    private LinearLayout mMaintenanceCommodity;

    private TextView mMaintenanceOrderHourlywage;

    private TextView mMaintenanceOrderPrice;

    private LinearLayout mMaintenanceOrderOfferLayout;

    private LinearLayout mMaintenanceOrderOfferLayoutVip;


    private TextView mMaintenanceOrderOfferText;

    private TextView mMaintenanceOrderOfferTextVIP;

    private TextView mMaintenanceOrderTotalamount;

    private TextView mMaintenanceOrderOrderno;

    private TextView mMaintenanceOrderCopyorderno;

    private LinearLayout mMaintenanceOrderCreatelayout;

    private TextView mMaintenanceOrderCreatetime;

    private LinearLayout mMaintenanceOrderPaylayout;

    private TextView mMaintenanceOrderPaytime;

    private LinearLayout mMaintenanceOrderCancellayout;

    private TextView mMaintenanceOrderCanceltime;

    private LinearLayout mMaintenanceOrderUserlayout;

    private TextView mMaintenanceOrderUsertime;


    private LinearLayout mMaintenanceOrderRefundlayout;


    private TextView mMaintenanceRefundUsertime;

    private RelativeLayout mMaintenanceOrderdetailsBtn1;

    /**
     * 退款
     */
    private TextView mMaintenanceRefundBtn;

    /**
     * 删除订单
     */
    private TextView mMaintenanceDelBtn;

    /**
     * 取消订单
     */
    private TextView mMaintenanceCancelBtn;

    /**
     * 评价洗车店，订单状态为'待评价'时显示
     */
    private TextView mMaintenanceEvaluateBtn;
    private TextView mMaintenancePaymentBtn;
    /**
     * Evaluate tip image; shown only with the evaluate button, and only when the response carries
     * a tip image URL.
     */
    private SimpleDraweeView evatip;

    /**
     * Notice bar; it is refreshed by onLoadData but not by getOrder.
     */
    private NoticeBarHolder mNoticeViewUtil;

    /**
     * Shared order body; it is created in initViews after the order number check, so it can be
     * null if the screen closed early.
     */
    private IxdaTiaDetailView mOrderDetailsView;


    /**
     * Order number for this screen. It is read once in initViews and used by the detail query, the
     * cancel popup, the evaluate bundle and the broadcast filter.
     */
    private String orderNo;

    /**
     * Created on the first successful cancel and reused after that.
     */
    private CancelReasonPopupView mCancelReasonPopupView;

    /**
     * Rows for the payment channel and the third-party pay number; bindDetailData hides both on
     * every bind and shows each only when its data is present.
     */
    private LinearLayout pay_channel_layout, pay_orderno_layout;
    private TextView pay_channel, pay_orderno, pay_orderno_copy;



    /**
     * VIP card, shown only when the order has a VIP type.
     */
    private View viewVip;
    private TextView tvVipName, tvVipPrice;

    /**
     * Appointment time row; shown only for maintainType "1".
     */
    private View mMaintenanceOrderTimelayouts;
    /**
     * Hourly wage row; filled from a type "3" goods entry rather than from the order bean.
     */
    private View mMaintenanceOrderHourlywages;


    @Override
    public void initViews(Bundle savedInstanceState) {
        // Cleared on creation so that a flag left set by an earlier instance does not force an
        // extra reload on this one's first restart.
        isRefresh =false;
        setTitle("订单详情");
        orderNo = getString("ARG_1");
        // Without an order number nothing can be loaded, so the screen closes. The return comes
        // before the receiver and the detail view are created, which is why onDestroy null-checks
        // both.
        if (TextUtils.isEmpty(orderNo)) {
            onBackPressed();
            return;
        }

        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("jPushMaintenanceDetailsRefresh");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // reach it; it is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(self).registerReceiver(mMessageReceiver, filter);

        // The shared body gets reloadOrder as its reload callback, so a reload it asks for also
        // refreshes the notice bar.
        mOrderDetailsView = new IxdaTiaDetailView(this, findViewById(R.id.maintenancedetails_content), orderNo, "3", this::reloadOrder);
        // The shared order body's state icon, service line, refund code and buttons are bound for car-wash and
        // paint orders only; this screen shows its own state, goods and buttons.
        for (int id : new int[]{R.id.ixdatia_img1, R.id.ixdatia_commodity_name, R.id.carwashdetails_refunds, R.id.ixdatia_btns}) {
            findViewById(id).setVisibility(View.GONE);
        }
        // The right-hand title action opens the customer-service call dialog.
        mTitleUtil.setRightClickListener(this::onBackClick);

        evatip=findViewById(R.id.evatip);
        mMaintenanceOrderTimelayouts=findViewById(R.id.maintenance_order_timelayouts);
        mMaintenanceOrderTime = findViewById(R.id.maintenance_order_time);
        mMaintenanceOrderUsername = findViewById(R.id.maintenance_order_username);
        mMaintenanceOrderUserphone = findViewById(R.id.maintenance_order_userphone);
        mMaintenancedetailsContent = findViewById(R.id.maintenancedetails_content);
        mMaintenancedetailsImg1 = findViewById(R.id.maintenancedetails_img1);
        mMaintenancedetailsText1 = findViewById(R.id.maintenancedetails_text1);
        mMaintenanceDetailsText5 = findViewById(R.id.maintenancedetails_text5);

        mMaintenanceCommodity = findViewById(R.id.maintenance_commodity);
        mMaintenanceOrderHourlywage = findViewById(R.id.maintenance_order_hourlywage);
        mMaintenanceOrderHourlywages=findViewById(R.id.maintenance_order_hourlywages);
        mMaintenanceOrderPrice = findViewById(R.id.maintenance_order_price);
        mMaintenanceOrderOfferLayout = findViewById(R.id.maintenance_order_offer_layout);
        mMaintenanceOrderOfferLayoutVip = findViewById(R.id.maintenance_order_offer_layoutvip);
        mMaintenanceOrderOfferText = findViewById(R.id.maintenance_order_offer_text);
        mMaintenanceOrderOfferTextVIP = findViewById(R.id.maintenance_order_offer_textvip);
        mMaintenanceOrderTotalamount = findViewById(R.id.maintenance_order_totalamount);
        mMaintenanceOrderOrderno = findViewById(R.id.maintenance_order_orderno);
        mMaintenanceOrderCopyorderno = findViewById(R.id.maintenance_order_copyorderno);
        mMaintenanceOrderCreatelayout = findViewById(R.id.maintenance_order_createlayout);
        mMaintenanceOrderCreatetime = findViewById(R.id.maintenance_order_createtime);
        mMaintenanceOrderPaylayout = findViewById(R.id.maintenance_order_paylayout);
        mMaintenanceOrderPaytime = findViewById(R.id.maintenance_order_paytime);
        mMaintenanceOrderCancellayout = findViewById(R.id.maintenance_order_cancellayout);
        mMaintenanceOrderCanceltime = findViewById(R.id.maintenance_order_canceltime);
        mMaintenanceOrderUserlayout = findViewById(R.id.maintenance_order_userlayout);
        mMaintenanceOrderUsertime = findViewById(R.id.maintenance_order_usertime);
        mMaintenanceOrderRefundlayout = findViewById(R.id.maintenance_order_refundlayout);
        mMaintenanceRefundUsertime = findViewById(R.id.maintenance_order_refundtime);
        mMaintenanceOrderdetailsBtn1 = findViewById(R.id.maintenance_orderdetails_btn1);
        mMaintenanceRefundBtn = findViewById(R.id.maintenance_refund_btn);
        mMaintenanceDelBtn = findViewById(R.id.maintenance_del_btn);
        mMaintenanceCancelBtn = findViewById(R.id.maintenance_cancel_btn);
        mMaintenanceEvaluateBtn = findViewById(R.id.maintenance_evaluate_btn);
        mMaintenancePaymentBtn = findViewById(R.id.maintenance_payment_btn);

        mNoticeViewUtil = new NoticeBarHolder(self, findViewById(R.id.orders_msg));

        pay_channel_layout=findViewById(R.id.pay_channel_layout);
        pay_orderno_layout=findViewById(R.id.pay_orderno_layout);
        pay_channel=findViewById(R.id.pay_channel);
        pay_orderno=findViewById(R.id.pay_orderno);
        pay_orderno_copy=findViewById(R.id.pay_orderno_copy);


        viewVip=findViewById(R.id.view_vip);
        tvVipName=findViewById(R.id.tv_vip_name);
        tvVipPrice=findViewById(R.id.tv_vip_price);

        checkNet();
    }

    /**
     * Reload callback handed to the shared detail view; it goes through onLoadData so the notice
     * bar is refreshed together with the order.
     */
    private void reloadOrder() {
        onLoadData();
    }

    /**
     * Handles the title bar's right-side click by offering a customer-service call; it does not
     * navigate back.
     */
    private void onBackClick(View v) {
        CustomerServiceCaller.showServiceCallDialog(self);
    }

    @Override
    public void observe() {
        // Each ViewModel's LiveData is observed with this activity as its lifecycle owner, so
        // results arrive only while the screen is alive. Requests posted in getOrder,
        // onCancelClick and onDeleteClick come back through these three handlers.
        getViewModel(MaintenanceViewModels.QueryOrderDetailViewModel.class).getResult().observe(this, this::onDetailResult);

        getViewModel(MaintenanceViewModels.CancelOrderViewModel.class).getResult().observe(this, this::onCancelResult);

        getViewModel(MaintenanceViewModels.DeleteOrderViewModel.class).getResult().observe(this, this::onDeleteResult);
    }

    private void onDetailResult(OrderDetailRes it) {
        // getOrder is passed as the status callback, so the shared body can re-query only the
        // order, without the notice bar.
        bindDetailData(it, this::getOrder);
    }

    private void onCancelResult(Boolean aBoolean) {
        // A null or false result is ignored, which leaves the screen unchanged after a failed
        // cancel.
        if (aBoolean != null && aBoolean) {
            if (mCancelReasonPopupView == null)
                mCancelReasonPopupView = new CancelReasonPopupView(self);

            // The reason popup gets this screen's order number and the code "6".
            // DataRefresher.refresh() is then called, the shared body's countdown is stopped, and
            // the order is reloaded to show its new state.
            mCancelReasonPopupView.show(orderNo, "6");

            DataRefresher.refresh();
            mOrderDetailsView.cancelCountdown();

            onLoadData();
        }
    }

    private void onDeleteResult(Boolean aBoolean) {
        // After a successful delete there is nothing left to show, so the screen refreshes
        // DataRefresher and closes.
        if (aBoolean != null && aBoolean) {
            DataRefresher.refresh();
            onBackPressed();
        }
    }

    /**
     * Binds one detail response. If the response or its order bean is missing, the content is
     * hidden and the error layout shown. Otherwise the shared body is bound first, then this
     * screen's state, buttons, prices, goods, times, user and appointment rows, and finally the
     * gift dialog.
     */
    private void bindDetailData(OrderDetailRes response, Callback statusCallback) {
        if (response != null && response.getMaintainOrderResponseBean() != null) {
            QrCodeInfoResponseBean qrCodeInfoResponseBean = response.getQrCodeInfoResponseBean();
            // Bound before the deleted check below, so the shared body is filled even when the
            // order then shows as deleted.
            mOrderDetailsView.bindMaintainOrder(response.getMaintainOrderResponseBean().isDiscount(), qrCodeInfoResponseBean, response, statusCallback);

            OrderDetailRes.MaintainOrderResponseBeanBean maintainOrderResponseBeanBean = response.getMaintainOrderResponseBean();

            // A delete state of "0" replaces the content with the no-order error and skips the
            // rest of the bind.
            if (maintainOrderResponseBeanBean != null && TextUtils.equals("0", maintainOrderResponseBeanBean.getDelState())) {
                mMaintenancedetailsContent.setVisibility(View.GONE);
                mStateUtil.showError(getResources().getString(R.string.state_no_order_detail), R.mipmap.icon_empty_noorder);
                return;
            }
            // Both pay rows are hidden first, so they stay hidden unless the current response
            // brings a channel or a pay order number.
            pay_channel_layout.setVisibility(View.GONE);
            pay_orderno_layout.setVisibility(View.GONE);
            mMaintenanceOrderOrderno.setText(maintainOrderResponseBeanBean.getOrderNo());
            mMaintenancedetailsContent.setVisibility(View.VISIBLE);
            if (maintainOrderResponseBeanBean != null) {
                OrderStates.OrderState vos = OrderStates.OrderState.findNameByValue(maintainOrderResponseBeanBean.getState());
                if (!TextUtils.isEmpty(maintainOrderResponseBeanBean.getPayChannel())) {
                    // This unbraced if covers only the next line, and the coupon amount check
                    // after it can override it. For example, PAYSUCCESS with a channel and
                    // couponAmount 0 shows the row and then hides it, while WAITPAY never shows
                    // it. The channel name is set in every case.
                    if((vos != OrderStates.OrderState.WAITPAY)&&(vos != OrderStates.OrderState.CANCELL))
                    pay_channel_layout.setVisibility(View.VISIBLE);
                    if(maintainOrderResponseBeanBean.getCouponAmount()==0)
                        pay_channel_layout.setVisibility(View.GONE);
                    pay_channel.setText(Payment.findPayName(maintainOrderResponseBeanBean.getPayChannel()).getPayName());
                }
                if(!TextUtils.isEmpty(maintainOrderResponseBeanBean.getPayOrderNo()))
                {
                    pay_orderno_layout.setVisibility(View.VISIBLE);
                    pay_orderno.setText(maintainOrderResponseBeanBean.getPayOrderNo());
                    pay_orderno_copy.setOnClickListener(v -> onCopyPayOrderNoClick(maintainOrderResponseBeanBean,v));
                }
                // The state enum found by value supplies both the icon and the state name.
                mMaintenancedetailsImg1.setImageResource(vos.getIcon());
                mMaintenancedetailsText1.setText(vos.getOrderName());
                // Each action button is hidden and its listener rebound on every bind. The lambdas
                // capture the current bean, so a click always acts on the latest response, and a
                // state change never leaves an old button visible.
                mMaintenanceCancelBtn.setVisibility(View.GONE);
                mMaintenanceCancelBtn.setOnClickListener(v -> onCancelClick(maintainOrderResponseBeanBean,v));

                mMaintenanceRefundBtn.setVisibility(View.GONE);
                mMaintenanceRefundBtn.setOnClickListener(v -> onRefundClick(v));

                mMaintenanceDelBtn.setVisibility(View.GONE);
                mMaintenanceDelBtn.setOnClickListener(v -> onDeleteClick(maintainOrderResponseBeanBean,v));

                evatip.setVisibility(View.GONE);
                mMaintenanceEvaluateBtn.setVisibility(View.GONE);

                evatip.setOnClickListener(v -> onEvaluateTipClick(response, v));
                mMaintenanceEvaluateBtn.setOnClickListener(v -> onEvaluateClick(response,v));

                mMaintenancePaymentBtn.setVisibility(View.GONE);
                mMaintenancePaymentBtn.setOnClickListener(v -> onPayClick(maintainOrderResponseBeanBean,v));

                // The button container is visible by default. Only PAYSUCCESS and REFUNDFAIL hide
                // it, and both show the refund button instead.
                mMaintenanceOrderdetailsBtn1.setVisibility(View.VISIBLE);
                // WAITPAY shows pay and cancel. USED with evaState "1" shows evaluate. USED with
                // "2", REFUNDSUCCESS and CANCELL show delete. REFUNDING shows nothing, and so do
                // USED with any other evaState and any unlisted state.
                if (vos == OrderStates.OrderState.WAITPAY) {
                    mMaintenancePaymentBtn.setVisibility(View.VISIBLE);
                    mMaintenanceCancelBtn.setVisibility(View.VISIBLE);

                } else if (vos == OrderStates.OrderState.USED&&
                        TextUtils.equals("1",maintainOrderResponseBeanBean.getEvaState())) {
                    mMaintenanceEvaluateBtn.setVisibility(View.VISIBLE);
                    // The tip image appears only alongside the evaluate button and only when the
                    // response carries a tip image URL.
                    if (!TextUtils.isEmpty(response.getEvaTip())) {
                        evatip.setVisibility(View.VISIBLE);
                        FrescoImageLoader.showImage(evatip, response.getEvaTip());
                    }
                } else if (vos == OrderStates.OrderState.USED&&
                        TextUtils.equals("2",maintainOrderResponseBeanBean.getEvaState())) {
                    mMaintenanceDelBtn.setVisibility(View.VISIBLE);
                } else if (vos == OrderStates.OrderState.PAYSUCCESS) {
                    mMaintenanceOrderdetailsBtn1.setVisibility(View.GONE);
                    mMaintenanceRefundBtn.setVisibility(View.VISIBLE);

                } else if (vos == OrderStates.OrderState.REFUNDING) {//退款中

                } else if (vos == OrderStates.OrderState.REFUNDSUCCESS) {
                    mMaintenanceDelBtn.setVisibility(View.VISIBLE);
                } else if (vos == OrderStates.OrderState.REFUNDFAIL) {
                    mMaintenanceOrderdetailsBtn1.setVisibility(View.GONE);
                    mMaintenanceRefundBtn.setVisibility(View.VISIBLE);
                } else if (vos == OrderStates.OrderState.CANCELL) {
                    mMaintenanceDelBtn.setVisibility(View.VISIBLE);
                }
                // The order-number copy button is rebound on each bind, like the action buttons.
                mMaintenanceOrderCopyorderno.setOnClickListener(v -> onCopyOrderNoClick(maintainOrderResponseBeanBean, v));
                // The discount row shows only for a positive discount. Its text is "-" followed by
                // the formatted yuan value of the discount turned into a string.
                if (maintainOrderResponseBeanBean.getDiscount() > 0) {
                    mMaintenanceOrderOfferLayout.setVisibility(View.VISIBLE);
                    mMaintenanceOrderOfferText.setText("-" + AppUtils.formatYuan(AppUtils.formatNumber(maintainOrderResponseBeanBean.getDiscount() + "")));
                } else {
                    mMaintenanceOrderOfferLayout.setVisibility(View.GONE);
                }

                // Only the exact strings "", "0" and "0.0" count as no VIP coupon. Any other
                // value, for example "0.00", shows the row as "-¥" followed by the formatted
                // number.
                if (!TextUtils.isEmpty(maintainOrderResponseBeanBean.getVipCoupon())&&!TextUtils.equals(maintainOrderResponseBeanBean.getVipCoupon(),"0")&&!TextUtils.equals(maintainOrderResponseBeanBean.getVipCoupon(),"0.0")) {
                    mMaintenanceOrderOfferLayoutVip.setVisibility(View.VISIBLE);
                    mMaintenanceOrderOfferTextVIP.setText("-¥" + AppUtils.formatNumber(maintainOrderResponseBeanBean.getVipCoupon()));
                } else {
                    mMaintenanceOrderOfferLayoutVip.setVisibility(View.GONE);
                }

                // The VIP card depends only on the VIP type. Its name and price are set only when
                // non-empty, so an empty value leaves whatever text the view already held.
                if (TextUtils.isEmpty(maintainOrderResponseBeanBean.getVipType())) {
                    viewVip.setVisibility(View.GONE);
                } else {
                    viewVip.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(maintainOrderResponseBeanBean.getVipName())) {
                        tvVipName.setText(maintainOrderResponseBeanBean.getVipName());
                    }
                    if (!TextUtils.isEmpty(maintainOrderResponseBeanBean.getVipAmount())) {
                        tvVipPrice.setText(String.format("¥%s", AppUtils.trimTrailingZeros(maintainOrderResponseBeanBean.getVipAmount())));
                    }
                }
                // The price row uses the order amount. The two rows below both show couponAmount
                // with trailing zeros trimmed, as the payable and the paid figure.
                mMaintenanceOrderPrice.setText(AppUtils.formatYuan(AppUtils.formatNumber(maintainOrderResponseBeanBean.getAmount() + "")));
                mMaintenanceDetailsText5.setText(AppUtils.trimTrailingZeros(maintainOrderResponseBeanBean.getCouponAmount() + ""));//应付金额
                mMaintenanceOrderTotalamount.setText(AppUtils.trimTrailingZeros(maintainOrderResponseBeanBean.getCouponAmount() + ""));//实付
            }
            // Goods rows are cleared before each bind, so a reload does not add duplicates.
            mMaintenanceCommodity.removeAllViews();
            List<OrderDetailRes.MaintainOrderDetailResponseListBean> maintainOrderDetailResponseList = response.getMaintainOrderDetailResponseListBySort();
            // Hidden here and shown again only if a type "3" entry exists in this response.
            mMaintenanceOrderHourlywages.setVisibility(View.GONE);
            // Entries come in the order of getMaintainOrderDetailResponseListBySort. Types "1" and
            // "2" add an engine-oil row and "4" adds a giveaway row. Type "3" adds no row but
            // fills the hourly wage; if several type "3" entries exist, the last one's amount
            // stays. Any other type is skipped.
            if (maintainOrderDetailResponseList != null && maintainOrderDetailResponseList.size() > 0) {
                for (int i = 0; i < maintainOrderDetailResponseList.size(); i++) {

                    OrderDetailRes.MaintainOrderDetailResponseListBean maintainOrderDetailResponseListBean = maintainOrderDetailResponseList.get(i);
                    if (TextUtils.equals(maintainOrderDetailResponseListBean.getGoodsDetailType(), "1") || TextUtils.equals(maintainOrderDetailResponseListBean.getGoodsDetailType(), "2")) {//机油
                        ItemMaintenanceEngineOil itemMaintenanceEngineOil = new ItemMaintenanceEngineOil(this, self);
                        itemMaintenanceEngineOil.bindData(maintainOrderDetailResponseListBean);
                        mMaintenanceCommodity.addView(itemMaintenanceEngineOil);
                    }
                    if (TextUtils.equals(maintainOrderDetailResponseListBean.getGoodsDetailType(), "4")) {//赠品
                        ItemMaintenanceGiveaway itemMaintenanceGiveaway = new ItemMaintenanceGiveaway(this, self);
                        itemMaintenanceGiveaway.bindData(maintainOrderDetailResponseListBean);
                        mMaintenanceCommodity.addView(itemMaintenanceGiveaway);
                    }

                    if(TextUtils.equals(maintainOrderDetailResponseListBean.getGoodsDetailType(), "3")){
                        mMaintenanceOrderHourlywages.setVisibility(View.VISIBLE);
                        mMaintenanceOrderHourlywage.setText(AppUtils.formatYuan(AppUtils.formatNumber(maintainOrderDetailResponseListBean.getGoodsSumAmount() + "")));
                    }
                }
            }

            // Each time row is hidden and then shown only when its time is non-empty. If the whole
            // time bean is missing, the rows keep their previous visibility and text.
            OrderDetailRes.OrderChangeTimeBeanBean orderChangeTimeBeanBean = response.getOrderChangeTimeBean();
            if (orderChangeTimeBeanBean != null) {
                String CreateTime = orderChangeTimeBeanBean.getOrderCreateTime();
                String PayTime = orderChangeTimeBeanBean.getOrderPaySuccessTime();
                String UserTime = orderChangeTimeBeanBean.getOrderUsedTime();
                String CancellTime = orderChangeTimeBeanBean.getOrderCancelTime();
                String RefundTime = orderChangeTimeBeanBean.getOrderRefundTime();
                mMaintenanceOrderCreatelayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(CreateTime)) {
                    mMaintenanceOrderCreatelayout.setVisibility(View.VISIBLE);
                    mMaintenanceOrderCreatetime.setText(CreateTime);
                }

                mMaintenanceOrderPaylayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(PayTime)) {
                    mMaintenanceOrderPaylayout.setVisibility(View.VISIBLE);
                    mMaintenanceOrderPaytime.setText(PayTime);
                }

                mMaintenanceOrderCancellayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(CancellTime)) {
                    mMaintenanceOrderCancellayout.setVisibility(View.VISIBLE);
                    mMaintenanceOrderCanceltime.setText(CancellTime);
                }

                mMaintenanceOrderUserlayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(UserTime)) {
                    mMaintenanceOrderUserlayout.setVisibility(View.VISIBLE);
                    mMaintenanceOrderUsertime.setText(UserTime);
                }

                mMaintenanceOrderRefundlayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(RefundTime)) {
                    mMaintenanceOrderRefundlayout.setVisibility(View.VISIBLE);
                    mMaintenanceRefundUsertime.setText(RefundTime);
                }

            }
            // The phone number comes from the order bean. The user name is set only when the user
            // bean exists, and otherwise keeps its earlier text.
            mMaintenanceOrderUserphone.setText(maintainOrderResponseBeanBean.getPhoneNo());
            OrderDetailRes.MaintainOrderUserResponseBeanBean maintainOrderUserResponseBeanBean = response.getMaintainOrderUserResponseBean();
            if (maintainOrderUserResponseBeanBean != null) {
                mMaintenanceOrderUsername.setText(maintainOrderUserResponseBeanBean.getUserName());
            }
            OrderDetailRes.MaintainOrderInfoResponseBeanBean maintainOrderInfoResponseBean = response.getMaintainOrderInfoResponseBean();
            // The appointment row shows only when the info bean exists and maintainType is "1".
            // Its text is the date and the time joined by one space.
            mMaintenanceOrderTimelayouts.setVisibility(View.GONE);
            if (maintainOrderInfoResponseBean != null&&TextUtils.equals("1",response.getMaintainOrderResponseBean().getMaintainType())) {
                mMaintenanceOrderTimelayouts.setVisibility(View.VISIBLE);
                mMaintenanceOrderTime.setText(String.format("%s %s", maintainOrderInfoResponseBean.getAppointmentDate(), maintainOrderInfoResponseBean.getAppointmentTime()));
            }

            // Called on every successful bind, including reloads after cancel, broadcasts and
            // restarts.
            showPayEndGift(response.getVoucherGiftBean());

        } else {
            // A missing response or order bean hides the content and shows the generic error
            // layout, not the no-order state.
            mMaintenancedetailsContent.setVisibility(View.GONE);
            mStateUtil.setErrorLayoutVisible(true);
        }
    }

    /**
     * Posts the detail query for orderNo; the result arrives through observe in onDetailResult.
     * Unlike onLoadData, it does not refresh the notice bar.
     */
    private void getOrder() {

        PeccancyTicketDetailReq peccancyTicketDetailReq=new PeccancyTicketDetailReq(orderNo) ;
        getViewModel(MaintenanceViewModels.QueryOrderDetailViewModel.class).requestPostWithClass("/v6_3/maintain/queryOrderDetail", peccancyTicketDetailReq, OrderDetailRes.class);
    }

    /*跳转评价洗车店页*/
    private void onEvaluateClick(OrderDetailRes it ,View view) {
        toEvaluate( it);
    }

    /*支付*/
    private void onPayClick(OrderDetailRes.MaintainOrderResponseBeanBean maintainOrderResponseBeanBean ,View view) {
        // Logs the analytics event, then opens the web payment page built from the XBY order type
        // and this order's number.
        MobclickAgent.onEvent(self, "maintain_order_detail_pay");
        WebViewActivity.startActivityByPay(self, UrlConfig.buildOrderQuery(Config.OrderType.XBY, maintainOrderResponseBeanBean.getOrderNo()));
    }

    /*复制订单号*/
    private void onCopyOrderNoClick(OrderDetailRes.MaintainOrderResponseBeanBean maintainOrderResponseBeanBean,View view) {
        AppUtils.copyToClipboard(self, maintainOrderResponseBeanBean.getOrderNo());
    }

    /*复制三方流水号*/
    private void onCopyPayOrderNoClick(OrderDetailRes.MaintainOrderResponseBeanBean maintainOrderResponseBeanBean,View view) {
        AppUtils.copyToClipboard(self, maintainOrderResponseBeanBean.getPayOrderNo());
    }

    /*取消订单*/
    private void onCancelClick(OrderDetailRes.MaintainOrderResponseBeanBean maintainOrderResponseBeanBean ,View view) {

        // Only the confirm button posts the cancel request, and its outcome is handled in
        // onCancelResult; dismissing the dialog does nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog(104, "优惠不等人，真的要取消吗？", "确定");
        confirmDialog.setListener(new ConfirmDialogListener() {
            @Override
            public void onConfirmClicked(int type) {
                OrderNoReq orderNoReq = new OrderNoReq();
                orderNoReq.setOrderNo(maintainOrderResponseBeanBean.getOrderNo());
                getViewModel(MaintenanceViewModels.CancelOrderViewModel.class).requestPost("/v6_3/maintain/orderCancel", orderNoReq);
            }

            @Override
            public void onConCancelClicked(int type) {

            }
        });

        confirmDialog.show(self);
    }

    /*跳转订单详情页*/
    public static void startActivity(BaseActivity activity, String orderNo) {
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARG_1", orderNo);
            BaseActivity.startAct(activity, null, MaintenanceOrderDetailsActivity.class,
                    bundle, -1);
        }
    }

    /**
     * Shared by the evaluate button and the tip image. It reads the store info bean without a null
     * check, and marks the evaluation as type "2" for this order and store.
     */
    private void toEvaluate(OrderDetailRes it) {
        DataRefresher.refresh();
        MobclickAgent.onEvent(self, "maintain_order_detail_evaluate");//事件统计
        Bundle bundle = new Bundle();
        bundle.putString("evaluateType", "2");
        bundle.putString("orderNo", orderNo);
        bundle.putString("shopCode", it.getStoreInfoResponseBean().getShopCode());
        bundle.putString("serviceCode", it.getMaintainOrderResponseBean().getServiceCode());
        bundle.putString("shopName", it.getStoreInfoResponseBean().getShopName());
        bundle.putString("doorPhotoUrlImg", it.getStoreInfoResponseBean().getDoorPhotoUrl());
        startActivity(CarWashEvaluateActivity.class, bundle);
    }

    /*退款*/
    private void onRefundClick(View view) {
        // Only logs the event and shows the refund notice dialog; no refund request is posted from
        // this screen.
        MobclickAgent.onEvent(self, "maintain_order_detail_refund");
        new RefundDialog(self).showRefundNoticeDialog();
    }

    /*删除订单*/
    private void onDeleteClick(OrderDetailRes.MaintainOrderResponseBeanBean maintainOrderResponseBeanBean,View view) {
        // Only the confirm button posts the delete request, and its result is handled in
        // onDeleteResult, which closes the screen on success.
        ConfirmDialog confirmDialog = new ConfirmDialog(102, "提示", "确定删除订单?", "确定");
        confirmDialog.setListener(new ConfirmDialogListener() {
            @Override
            public void onConfirmClicked(int type) {
                OrderNoReq orderNoReq = new OrderNoReq();
                orderNoReq.setOrderNo(maintainOrderResponseBeanBean.getOrderNo());
                getViewModel(MaintenanceViewModels.DeleteOrderViewModel.class).requestPost("/v6_3/maintain/orderDelete", orderNoReq);
            }

            @Override
            public void onConCancelClicked(int type) {

            }
        });

        confirmDialog.show(self);
    }

    /**
     * The tip image opens the same evaluate flow as the evaluate button.
     */
    private void onEvaluateTipClick(OrderDetailRes it ,View view) {
        toEvaluate( it);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both null checks are needed because initViews returns before creating the detail view
        // and the receiver when the order number is empty.
        if (mOrderDetailsView != null) {
            mOrderDetailsView.clearActivity();
        }
        if (mMessageReceiver != null)
            LocalBroadcastManager.getInstance(self).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onLoadData() {
        // A full load refreshes the notice bar for code "DDXQ90" and then queries the order.
        mNoticeViewUtil.requestNotice("DDXQ90");
        getOrder();
    }

    private MessageReceiver mMessageReceiver;

    /**
     * Reloads only for a push whose data1 order number is non-empty and equal to this screen's
     * order. It uses getOrder, so the notice bar is not refreshed.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("jPushMaintenanceDetailsRefresh".equals(intent.getAction())) {
                JPushExtra jPushExtra = (JPushExtra) intent.getSerializableExtra("bundle");
                if (jPushExtra != null && jPushExtra.getData1() != null && !TextUtils.isEmpty(jPushExtra.getData1().getOrderNo()) && TextUtils.equals(jPushExtra.getData1().getOrderNo(), orderNo)) {
                    getOrder();
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_maintenance_order_details;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        //每次进来在刷新
        if (mOrderDetailsView != null) {
            // The shared body's dynamic panel is reset on every restart, whether or not a reload
            // follows.
            mOrderDetailsView.resetDynamicPanel();
        }
        // The flag is cleared before the reload so that the next restart does not reload again
        // unless something sets it anew.
        if(isRefresh)
        {
            isRefresh=false;
            onLoadData();
        }
    }

    public void showPayEndGift(PayCompletedRes.PayEndGift gift) {
        // A new dialog helper is made for each call and given the gift exactly as it came in the
        // response.
        CouponDialogHelper dialogHelper = new CouponDialogHelper(self);
        dialogHelper.showCoupon(gift);
    }
}
