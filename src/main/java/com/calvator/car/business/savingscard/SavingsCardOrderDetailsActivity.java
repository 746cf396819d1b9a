/*
 * Shows the details of one stored-value card order, looked up by the order number passed under
 * "ARG_1". initViews binds the views and subscribes to three view models: the detail result goes
 * through onDetailLoaded to processDetailData, which fills in the state, amounts, time rows and
 * the action buttons for that state, and the cancel and delete results go to their own handlers.
 * Cancel and delete are confirmed in a dialog, then posted; on success a toast is shown and
 * DataRefresher is notified, and the screen either reloads or closes. Unpaid orders run a
 * countdown that reloads the detail when it expires. cancelTime stops it before each render, after
 * a cancel and on destroy.
 */
package com.calvator.car.business.savingscard;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import refresh.DataRefresher;

import app.callback2.ConfirmDialogListener;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.maintenance.javabean.req.OrderNoReq;
import com.calvator.car.business.order.res.OderInfo;
import com.calvator.car.business.savingscard.javabean.res.SavingsCardOrderDetailRes;
import com.calvator.car.business.violation.entity.req.PeccancyTicketDetailReq;
import com.calvator.car.config.Config;
import com.calvator.car.config.Payment;

import app.dialog.CustomerServiceCaller;

import java.util.ArrayList;
import java.util.List;

import app.orderdetail.DetailViewModelHolder;
import viewmodel.ShopViewModelHolder;
import app.util.UrlConfig;
import app.util.DateUtils;
import app.util.ConfirmDialog;
import app.util.AppUtils;
import app.util.DecimalUtils;

/**
 * 储值卡订单详情
 */
public class SavingsCardOrderDetailsActivity extends BaseActivity {

    /**
     * Countdown for unpaid orders. onPerformCountDown replaces it with a new timer; cancelTime
     * stops it.
     */
    private CountDownTimer mTimer;

    /**
     * Order number read from the "ARG_1" extra in initViews and sent by onLoadData. Cancel and
     * delete instead use the number held by the loaded detail.
     */
    private String orderNo;

    private ImageView orderStateImg1;
    private TextView orderStateText1;
    private ImageView orderStateImg2;
    private TextView orderStateText2;
    private TextView savingscard_cancel_btn;
    private TextView savingscard_payment_btn;
    private TextView savingscard_del_btn;
    private TextView savingscard_use_btn;

    private TextView shopValidityTex;
    private TextView couponTex;
    private TextView couponAmountTex1;
    private TextView amountTex1;
    private TextView oderNoTex;
    private TextView copy;
    private TextView pay_channel;
    private LinearLayout pay_channel_layout;
    private RelativeLayout discountsRel;
    private TextView order_state_text4;

    private LinearLayout savingscard_context;
    private RelativeLayout savingscard_orderdetails_btn1;
    private LinearLayout pay_orderno_layout;
    private TextView pay_orderno;
    private TextView couponText;
    private RelativeLayout couponRel;
    private TextView pay_orderno_copy;
    private LinearLayout orderInfoLin;
    /**
     * Static, so one value is shared by every instance. initViews clears it, and onRestart reloads
     * once when it is true, then clears it again.
     */
    public static boolean isRefresh = false;

    /**
     * Used only by the use button, which is shown for state "2". It opens the H5 page built from
     * the "oil-store" path.
     */
    private void openOilStore(View v) {
        WebViewActivity.startActivity(self, UrlConfig.buildH5Url("oil-store"),null);
    }


    /**
     * Bound to the title bar's right-hand action in initViews; it opens the customer service call
     * dialog.
     */
    private void onTitleBackClick(View v) {
        CustomerServiceCaller.showServiceCallDialog(self);
    }

    private void onDetailLoaded(SavingsCardOrderDetailRes orderInfo) {
        processDetailData(orderInfo);
    }

    /**
     * A null or false result is ignored. On success the timer is stopped before reloading, so its
     * onFinish cannot start a second load while the closed state is fetched.
     */
    private void onCancelResult(Boolean isSuccess) {
        if (isSuccess != null && isSuccess) {
            AppUtils.showToast(CNApplication.getInstance(), "订单取消成功");
            DataRefresher.refresh();
            cancelTime();
            onLoadData();
        }
    }

    /**
     * On success the screen is closed rather than reloaded.
     */
    private void onDeleteResult(Boolean isSuccess) {
        if (isSuccess != null && isSuccess) {
            AppUtils.showToast(CNApplication.getInstance(), "订单删除成功");
            DataRefresher.refresh();
            onBackPressed();
        }
    }

    // 处理订单详情数据
    private void processDetailData(SavingsCardOrderDetailRes orderInfo) {
        // A null detail hides the content and shows the empty-order state, leaving the earlier
        // views untouched.
        if (orderInfo == null) {
            savingscard_context.setVisibility(View.GONE);
            mStateUtil.showError(getResources().getString(R.string.state_no_order_detail), R.mipmap.icon_empty_noorder);
            return;
        } else {
            mStateUtil.setErrorLayoutVisible(false);
            savingscard_context.setVisibility(View.VISIBLE);
        }

        // Only states "1", "2", "4", "5" and "6" set a label; any other value keeps the previous
        // text and image.
        if (TextUtils.equals(orderInfo.getState(), "1")) {
            orderStateText1.setText("待付款");
            orderStateImg1.setImageResource(R.mipmap.icon_state_dfk);
        } else if (TextUtils.equals(orderInfo.getState(), "2") || TextUtils.equals(orderInfo.getState(), "4")) {
            orderStateText1.setText("交易成功");
            orderStateImg1.setImageResource(R.mipmap.icon_state_jycg);
        } else if (TextUtils.equals(orderInfo.getState(), "5") || TextUtils.equals(orderInfo.getState(), "6")) {
            orderStateText1.setText("交易关闭");
            orderStateImg1.setImageResource(R.mipmap.icon_state_jygb);
        }

        // All four action buttons are hidden first and re-shown at the end according to state, so
        // a reload never leaves a button from an earlier state visible.
        savingscard_cancel_btn.setVisibility(View.GONE);
        savingscard_payment_btn.setVisibility(View.GONE);
        savingscard_del_btn.setVisibility(View.GONE);
        savingscard_use_btn.setVisibility(View.GONE);

        //储值卡卡号
        shopValidityTex.setText("");
        // The card number text was cleared just above, so a reload with no card number shows blank
        // instead of the old value. Amounts are concatenated with "" to get a string before
        // trailing zeros are trimmed.
        if (!TextUtils.isEmpty(orderInfo.getVirtualOilcard())){
            shopValidityTex.setText("卡号："+orderInfo.getVirtualOilcard());
        }
        //充值金额
        amountTex1.setText("¥"+AppUtils.trimTrailingZeros(orderInfo.getAmount()+""));

        //立减
        if (orderInfo.getDiscount() <= 0) {
            // A discount of zero or less hides the row; any positive value is shown with a "-¥"
            // prefix.
            discountsRel.setVisibility(View.GONE);
        } else {
            discountsRel.setVisibility(View.VISIBLE);
            couponTex.setText("-¥"+AppUtils.trimTrailingZeros(orderInfo.getDiscount()+""));
        }

        //优惠券
        if (orderInfo.getCoupon() <= 0) {
            // Same rule as the discount: a coupon value of zero or less hides the row.
            couponRel.setVisibility(View.GONE);
        } else {
            couponRel.setVisibility(View.VISIBLE);
            couponText.setText("-¥"+AppUtils.trimTrailingZeros(orderInfo.getCoupon()+""));
        }

        //实付优惠(实付金额)，总的支付金额
        order_state_text4.setText(AppUtils.trimTrailingZeros(orderInfo.getCouponAmount()+""));
        // The same paid amount fills both the header text and the amount row.
        couponAmountTex1.setText(AppUtils.trimTrailingZeros(orderInfo.getCouponAmount()+""));
        oderNoTex.setText(AppUtils.defaultString(orderInfo.getOrderNo()));
        // Rebound on every render, so the copy action always uses the most recently loaded order.
        copy.setOnClickListener(v -> copyOrderNo(orderInfo, v));

        //支付方式布局，优惠券全部优惠时，不显示支付方式
        if (TextUtils.equals("1", orderInfo.getState()) || TextUtils.equals("6", orderInfo.getState())) {
            // States "1" and "6" hide the payment channel. These are also the two states that get
            // no payment-time row below.
            pay_channel_layout.setVisibility(View.GONE);
        } else {
            pay_channel_layout.setVisibility(View.VISIBLE);
        }
        // Runs after the state check and can only hide the channel. A paid amount that rounds to
        // zero hides it even for a completed order.
        if (DecimalUtils.roundDecimal(orderInfo.getCouponAmount() + "") == 0){
            pay_channel_layout.setVisibility(View.GONE);
        }


        //支付方式
        pay_channel.setText(Payment.findPayName(orderInfo.getPayChannel()).getPayName());


        //支付流水号布局
        pay_orderno_layout.setVisibility(View.GONE);
        //支付流水号
        if (!TextUtils.isEmpty(orderInfo.getPayOrderNo())) {
            // The serial-number row and its copy action appear only when a payment serial number
            // is present.
            pay_orderno_layout.setVisibility(View.VISIBLE);
            pay_orderno.setText(orderInfo.getPayOrderNo());
            pay_orderno_copy.setOnClickListener(v -> copyPayOrderNo(orderInfo, v));
        }

        // Rows are cleared before rebuilding, so reloads don't stack duplicates. For example,
        // state "5" gives creation, payment and refund rows; "6" gives creation and cancel rows;
        // "1" gives only the creation row.
        orderInfoLin.removeAllViews();
        List<OderInfo> orderInfos = new ArrayList<>();
        orderInfos.add(new OderInfo("创建时间", orderInfo.getCreateDate()));
        if (!TextUtils.equals(orderInfo.getState(), "1") && !TextUtils.equals(orderInfo.getState(), "6")) {
            orderInfos.add(new OderInfo("支付时间", orderInfo.getPayDate()));
        }
        if (TextUtils.equals(orderInfo.getState(), "6")) {
            orderInfos.add(new OderInfo("取消时间", orderInfo.getCancelDate()));
        }
        if (TextUtils.equals(orderInfo.getState(), "5")) {
            orderInfos.add(new OderInfo("退款时间", orderInfo.getRefundDate()));
        }
        for (OderInfo mInfo : orderInfos) {
            // Each row is inflated without a parent and added afterwards. Its hint gets a
            // full-width colon appended.
            View mView = ((LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_order_info, null);
            TextView hintTex = mView.findViewById(R.id.hintTex);
            TextView contentTex = mView.findViewById(R.id.contentTex);
            hintTex.setText(mInfo.getHint() + "：");
            contentTex.setText(mInfo.getContent());
            orderInfoLin.addView(mView);
        }
        // The action area stays hidden from initViews until the first non-null detail is rendered.
        savingscard_orderdetails_btn1.setVisibility(View.VISIBLE);
        // Stops any earlier countdown before a new one may start, so reloads never run two timers
        // at once.
        cancelTime();
        if (TextUtils.equals(orderInfo.getState(), "1")) {
            orderStateImg2.setVisibility(View.VISIBLE);
            orderStateText2.setVisibility(View.VISIBLE);
            // countdownTime is handed to CountDownTimer as its duration in milliseconds.
            onPerformCountDown(orderInfo.getCountdownTime());
            savingscard_cancel_btn.setVisibility(View.VISIBLE);
            savingscard_payment_btn.setVisibility(View.VISIBLE);
            savingscard_payment_btn.setOnClickListener(v -> payOrder(orderInfo, v));
            savingscard_cancel_btn.setOnClickListener(v -> showCancelDialog(orderInfo, v));
        } else if (TextUtils.equals("5", orderInfo.getState()) || TextUtils.equals("6", orderInfo.getState())) {
            savingscard_del_btn.setVisibility(View.VISIBLE);
            savingscard_del_btn.setOnClickListener(v -> showDeleteDialog(orderInfo, v));
        } else if (TextUtils.equals("2", orderInfo.getState())) {
            savingscard_use_btn.setVisibility(View.VISIBLE);
            savingscard_use_btn.setOnClickListener(v -> openOilStore(v));
        }
    }

    private void copyOrderNo(SavingsCardOrderDetailRes orderInfo, View v) {
        AppUtils.copyToClipboard(self, orderInfo.getOrderNo());
    }

    private void copyPayOrderNo(SavingsCardOrderDetailRes orderInfo, View v) {
        AppUtils.copyToClipboard(self, orderInfo.getPayOrderNo());
    }

    /**
     * A null activity is ignored. The order number travels under "ARG_1", the key initViews reads
     * back.
     */
    public static void startActivity(BaseActivity activity, String orderId) {
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARG_1", orderId);
            BaseActivity.startAct(activity, null, SavingsCardOrderDetailsActivity.class, bundle);
        }
    }

    private void payOrder(SavingsCardOrderDetailRes orderInfo, View v) {
        // Payment takes place in a web view opened with the order-query URL for the stored-value
        // card order type.
        WebViewActivity.startActivityByPay(self, UrlConfig.buildOrderQuery(Config.OrderType.STOREDVALUECARD, orderInfo.getOrderNo()));
    }


    private void showCancelDialog(SavingsCardOrderDetailRes a, View v) {
        // Confirming posts a cancel request for the order; the result arrives at onCancelResult
        // through the observer set in initViews. Declining does nothing.
        ConfirmDialog noOrderDialog = new ConfirmDialog(104, "优惠不等人，真的要取消吗？", "确定");
        noOrderDialog.setListener(new ConfirmDialogListener() {

            @Override
            public void onConfirmClicked(int dialogType) {
                OrderNoReq req = new OrderNoReq();
                req.setOrderNo(a.getOrderNo());
                getViewModel(ShopViewModelHolder.CancelOrderViewModel.class).requestPost(
                        "/v6_4/virtual/recharge/order/cancel", req);
            }

            @Override
            public void onConCancelClicked(int dialogType) {
            }
        });
        noOrderDialog.show(self);
    }

    private void showDeleteDialog(SavingsCardOrderDetailRes a, View v) {
        // Confirming posts the delete request, whose result reaches onDeleteResult; declining
        // leaves the order as it is.
        ConfirmDialog noOrderDialog = new ConfirmDialog(102, "提示", "确定删除订单?", "确定");
        noOrderDialog.setListener(new ConfirmDialogListener() {

            @Override
            public void onConfirmClicked(int dialogType) {
                OrderNoReq req = new OrderNoReq();
                req.setOrderNo(a.getOrderNo());
                getViewModel(ShopViewModelHolder.DeleteOrderViewModel.class).requestPost("v6_4/virtual/recharge/order/del", req);
            }

            @Override
            public void onConCancelClicked(int dialogType) {
            }
        });
        noOrderDialog.show(self);
    }

    /**
     * Works with a null timer or unbound views. Besides stopping the timer, it hides the countdown
     * image and text, which initViews binds together.
     */
    public void cancelTime() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (orderStateImg2 != null) {
            orderStateImg2.setVisibility(View.GONE);
            orderStateText2.setVisibility(View.GONE);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_savingscard_orderdetails;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Clears a flag left over from an earlier instance, since the field is static.
        isRefresh = false;
        setTitle("订单详情");
        orderNo = getString("ARG_1");
        // With no order number there is nothing to load, so the screen closes before any view is
        // bound or observer registered.
        if (TextUtils.isEmpty(orderNo)) {
            onBackPressed();
            return;
        }
        mTitleUtil.setRightClickListener((v) -> onTitleBackClick(v));
        couponText = findViewById(R.id.couponText);
        couponRel = findViewById(R.id.couponRel);
        savingscard_orderdetails_btn1 = findViewById(R.id.savingscard_orderdetails_btn1);
        savingscard_orderdetails_btn1.setVisibility(View.GONE);
        savingscard_use_btn = findViewById(R.id.savingscard_use_btn);
        order_state_text4 = findViewById(R.id.order_state_text4);
        savingscard_context = findViewById(R.id.savingscard_context);
        // The cancel and pay buttons are bound through the layout's maintenance_ ids.
        savingscard_cancel_btn = (TextView) findViewById(R.id.maintenance_cancel_btn);
        savingscard_payment_btn = findViewById(R.id.maintenance_payment_btn);
        savingscard_del_btn = findViewById(R.id.savingscard_del_btn);
        pay_channel_layout = findViewById(R.id.pay_channel_layout);
        pay_channel = findViewById(R.id.pay_channel);
        orderStateImg1 = findViewById(R.id.order_state_img1);
        orderStateText1 = findViewById(R.id.order_state_text1);
        orderStateImg2 = findViewById(R.id.order_state_img2);
        orderStateText2 = findViewById(R.id.order_state_text2);
        shopValidityTex = findViewById(R.id.shopValidityTex);
        pay_orderno_copy = findViewById(R.id.pay_orderno_copy);
        orderInfoLin = findViewById(R.id.orderInfoLin);
        pay_orderno = findViewById(R.id.pay_orderno);
        pay_orderno_layout = findViewById(R.id.pay_orderno_layout);
        amountTex1 = findViewById(R.id.amountTex1);
        discountsRel = findViewById(R.id.discountsRel);
        couponTex = findViewById(R.id.couponTex);
        couponAmountTex1 = findViewById(R.id.couponAmountTex1);
        oderNoTex = findViewById(R.id.oderNoTex);
        copy = findViewById(R.id.copy);

        // Observers are registered before checkNet, so every response is delivered, tied to this
        // activity's lifecycle: detail to rendering, cancel and delete to their handlers.
        getViewModel(DetailViewModelHolder.OrderDetailViewModel.class).getResult().observe(this, orderInfo -> onDetailLoaded(orderInfo));
        getViewModel(ShopViewModelHolder.CancelOrderViewModel.class).getResult().observe(this, this::onCancelResult);
        getViewModel(ShopViewModelHolder.DeleteOrderViewModel.class).getResult().observe(this, this::onDeleteResult);
        checkNet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer drive a reload after destruction.
        cancelTime();
    }

    @Override
    public void onLoadData() {
        // The request object wraps only the order number, and the response is parsed as
        // SavingsCardOrderDetailRes.
        PeccancyTicketDetailReq req = new PeccancyTicketDetailReq(orderNo);
        getViewModel(DetailViewModelHolder.OrderDetailViewModel.class).requestPostWithClass("/v6_4/virtual/recharge/order/info",
                req, SavingsCardOrderDetailRes.class);
    }


    public void onPerformCountDown(long countdownTime) {
        orderStateText2.setVisibility(View.VISIBLE);
        // Ticks once per second and writes the remaining time as zero-padded minutes and seconds
        // joined by a colon.
        mTimer = new CountDownTimer(countdownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Both callbacks skip UI work once the activity is finishing, because the timer
                // may outlive it.
                if (!AppUtils.isActivityFinished(SavingsCardOrderDetailsActivity.this.self)) {
                    String minute = AppUtils.padTwoDigits(Integer.parseInt(DateUtils.formatMinute(millisUntilFinished)));
                    String second = AppUtils.padTwoDigits(Integer.parseInt(DateUtils.formatSecond(millisUntilFinished)));
                    orderStateText2.setText(minute + ":" + second);
                }
            }

            @Override
            public void onFinish() {
                if (!AppUtils.isActivityFinished(SavingsCardOrderDetailsActivity.this.self)) {
                    // When the countdown expires, the detail is fetched again so the order's
                    // current state replaces the unpaid view.
                    onLoadData();
                }
            }
        };
        mTimer.start();
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads at most once per time the flag is set, because it is cleared right after the
        // request.
        if (isRefresh){
            onLoadData();
            isRefresh = false;
        }
    }
}
