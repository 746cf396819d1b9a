/*
 * Shows one car-wash order's details and the actions its state allows. The order number, launch
 * source and list position come from the launching intent, and the presenter fetches the order.
 * Results come back through the view-contract callbacks, which fill the goods, price, payment and
 * status areas and choose which action buttons appear. Button taps go through one click handler;
 * delete and cancel go through confirm-dialog callbacks to the presenter. On leaving, the delete,
 * cancel and pay flags and the list position are returned to the caller, and the static refresh
 * flag triggers a reload when a launched screen returns.
 */
package com.calvator.car.business.carwash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import evaluate.CardBagView;

import app.callback2.ConfirmDialogListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.carwash.dialog.CancelReasonPopupView;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.order.DialogCancelPayUtil;
import com.calvator.car.business.order.RefundApplyActivity;
import com.calvator.car.business.order.res.CWOrderDetailData;
import com.calvator.car.business.order.res.OderInfo;
import com.calvator.car.business.order.res.OrderInfoResponseBean;
import com.calvator.car.business.order.res.PayCompletedRes;
import com.calvator.car.business.store.CarWashEvaluateActivity;
import com.calvator.car.config.Config;
import com.calvator.car.config.Payment;
import com.calvator.car.mvp.presenter.ObligationDetailsPresenter;
import com.noober.background.view.BLTextView;
import com.umeng.analytics.MobclickAgent;

import contract.OrderDetailsContract;

import app.dialog.CouponDialogHelper;
import app.dialog.CustomerServiceCaller;

import app.carwash.status.NoticeBarHolder;

import java.util.List;

import app.util.UrlConfig;
import app.util.ConfirmDialog;
import app.util.FrescoImageLoader;
import app.util.AppUtils;
import app.util.DecimalUtils;

import app.paysuccess.IxdaTiaDetailView;

public class CarWashOrderDetailsActivity extends BaseMvpActivity<OrderDetailsContract.OrderDetailsContractView, ObligationDetailsPresenter> implements OrderDetailsContract.OrderDetailsContractView, View.OnClickListener, ConfirmDialogListener {
    /**
     * Static, so one value is shared by every instance of this screen. It is set to true before
     * starting the refund or evaluate screen, and onRestart consumes it to reload the order.
     * initViews clears it so a value left from an earlier instance does not force a reload.
     */
    public static boolean isRefresh = false;

    private RelativeLayout paymentRel, discountsRel, vipdiscountsRel;
    private ScrollView scrollView;
    private TextView loadBut, cancelTex, paymentBut;
    private LinearLayout erroLin;
    private ImageView erroImage;
    private TextView erroTex;
    private TextView serviceNameTex;
    private TextView shopValidityTex;
    private TextView amountTex1;
    private TextView couponTex;
    private TextView vipcouponTex;
    private TextView couponAmountTex1;
    private TextView oderNoTex;
    private LinearLayout orderInfoLin;
    private View delBtn;
    private IxdaTiaDetailView mOrderDetailsView;

    private String orderNo;
    /**
     * Last order loaded by setUIContent. It stays null until the first load succeeds, which is why
     * click handlers check it before use.
     */
    private CWOrderDetailData data;
    private NoticeBarHolder mNoticeViewUtil;
    private ImageView mOrderStateImg1;
    private TextView mOrderStateText1,mOrderStateText3, mOrderStateText4;
    private LinearLayout pay_channel_layout;
    private LinearLayout pay_orderno_layout;
    private TextView pay_channel;
    private TextView pay_orderno;
    private TextView pay_orderno_copy;
    private CardBagView mCardBagView;
    private BLTextView refund_btn;
    private TextView refund_time_hint;
    private TextView copy;
    private View ticketBagPriceRel;
    private TextView ticketBagPrice;
    /**
     * Created on the first successful cancel and reused after that.
     */
    private CancelReasonPopupView mCancelReasonPopupView;
    // 是否已删除
    private boolean isDel = false;
    // 是否已取消
    private boolean isCancel = false;
    // 是否已付款成功
    private boolean isPay = false;
    /**
     * Position of the order in the caller's list, passed back unchanged in the result bundle.
     * Bundle.getInt gives 0 when the extra is missing.
     */
    private int position;
    /**
     * Only the exact value "isH5Url" changes how back navigation behaves in resultActivity.
     */
    private String isH5Url;
    private SimpleDraweeView evatip;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Clears a flag that may be left over from an earlier instance, since the field is static.
        isRefresh = false;
        setTitle("订单详情");
        mTitleUtil.setRightClickListener(view -> {
            CustomerServiceCaller.showServiceCallDialog(self);
        });

        // 解析数据
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isH5Url = extras.getString("isH5Url");
            orderNo = extras.getString("orderNo");
            position = extras.getInt("position");
        }

        // With no order number nothing can be fetched, so the screen closes before any views are
        // bound.
        if (TextUtils.isEmpty(orderNo)) {
            this.finish();
            return;
        }
        setBgWhite();
        mCardBagView = new CardBagView(this, findViewById(R.id.carwashdetails_cardbag), true, false, "coupon_package_order_detail");
        // Passes onLoadData as the reload callback, so a reload from that view and a reload from
        // this activity fetch the same data.
        mOrderDetailsView = new IxdaTiaDetailView(this, findViewById(R.id.scrollView), orderNo, "1", this::onLoadData);

        findViewById(R.id.back).setOnClickListener(this);
        cancelTex = findViewById(R.id.cancelTex);
        cancelTex.setOnClickListener(this);
        paymentBut = findViewById(R.id.paymentBut);
        paymentBut.setOnClickListener(this);
        delBtn = findViewById(R.id.delBtn);
        delBtn.setOnClickListener(this);
        evatip = findViewById(R.id.evatip);
        refund_btn = findViewById(R.id.refund_btn);
        refund_btn.setOnClickListener(this);

        scrollView = findViewById(R.id.scrollView);
        paymentRel = findViewById(R.id.paymentRel);

        erroLin = findViewById(R.id.erroLin);
        erroImage = findViewById(R.id.erroImage);
        erroTex = findViewById(R.id.erroTex);
        loadBut = findViewById(R.id.loadBut);
        loadBut.setOnClickListener(this);

        discountsRel = findViewById(R.id.discountsRel);
        vipdiscountsRel = findViewById(R.id.vipdiscountsRel);
        oderNoTex = findViewById(R.id.oderNoTex);
        orderInfoLin = findViewById(R.id.orderInfoLin);
        serviceNameTex = findViewById(R.id.serviceNameTex);
        shopValidityTex = findViewById(R.id.shopValidityTex);
        amountTex1 = findViewById(R.id.amountTex1);
        couponTex = findViewById(R.id.couponTex);
        vipcouponTex = findViewById(R.id.vipcouponTex);
        couponAmountTex1 = findViewById(R.id.couponAmountTex1);
        // oderNoTex is looked up a second time here; both lookups return the same view.
        oderNoTex = findViewById(R.id.oderNoTex);

        // Content and the pay bar stay hidden until manageErroLin's default branch shows them once
        // the order has loaded.
        paymentRel.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        mOrderStateImg1 = findViewById(R.id.order_state_img1);
        mOrderStateText1 = findViewById(R.id.order_state_text1);
        mOrderStateText3 = findViewById(R.id.order_state_text3);
        mOrderStateText4 = findViewById(R.id.order_state_text4);

        pay_channel_layout = findViewById(R.id.pay_channel_layout);
        pay_orderno_layout = findViewById(R.id.pay_orderno_layout);
        pay_channel = findViewById(R.id.pay_channel);
        pay_orderno = findViewById(R.id.pay_orderno);
        pay_orderno_copy = findViewById(R.id.pay_orderno_copy);

        refund_time_hint = findViewById(R.id.refund_time_hint);
        copy = findViewById(R.id.copy);

        ticketBagPriceRel = findViewById(R.id.ticketBagPriceRel);
        ticketBagPrice = findViewById(R.id.ticketBagPrice);

        mNoticeViewUtil = new NoticeBarHolder(self, findViewById(R.id.orders_msg));
        // Registers this activity with the shared cancel helper as context, contract view and
        // confirm listener.
        DialogCancelPayUtil.INSTANCE.bindActivity(this,this,this);
        checkNet();
    }

    @Override
    public ObligationDetailsPresenter initPresenter() {
        return new ObligationDetailsPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_carwashorder_details;
    }

    /**
     * 错误布局显示状态
     *
     * @param state state
     */
    @Override
    public void manageErroLin(String state) {
        // "3" shows the empty-order message with no reload button. "1" shows the network-error
        // message with a reload button wired to loadBut in onClick. Any other value hides the
        // error area and shows the content and the pay bar.
        if (state.equals("3")) {
            erroLin.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            paymentRel.setVisibility(View.GONE);
            erroImage.setImageResource(R.mipmap.icon_empty_noorder);
            erroTex.setText(getResources().getString(R.string.state_no_order_detail));
            loadBut.setText("");
            loadBut.setVisibility(View.GONE);
        } else if (state.equals("1")) {
            erroLin.setVisibility(View.VISIBLE);
            paymentRel.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            erroImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            erroTex.setText("网络异常");
            loadBut.setText("重新加载");
            loadBut.setVisibility(View.VISIBLE);
        } else {
            erroLin.setVisibility(View.GONE);
            paymentRel.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadData() {
        // Also passed to IxdaTiaDetailView as its reload callback, so both paths fetch the same
        // three things.
        presenter.onCreate();
        // Only the detail request uses the order number; the notice bar is fetched with its own
        // fixed key.
        presenter.loadOrderDetail(orderNo);

        mNoticeViewUtil.requestNotice("DDXQ90");
    }

    /**
     * 更新界面
     *
     * @param data data
     */
    @Override
    public void setUIContent(CWOrderDetailData data) {
        // Stored so later callbacks and click handlers (setPayRelUI, refund, evaluate, cancel) can
        // read the same order.
        this.data = data;

        // 商品信息
        mOrderDetailsView.bindRefundOrder(data);
        mOrderStateText3.setVisibility(View.VISIBLE);
        serviceNameTex.setText(AppUtils.defaultString(data.getGoodsInfoResponseBean().getServiceName()));
        if (TextUtils.isEmpty(data.getGoodsInfoResponseBean().getEffTime())) {
            shopValidityTex.setVisibility(View.GONE);
        } else {
            shopValidityTex.setText(String.format("有效期至：%s", data.getGoodsInfoResponseBean().getEffTime()));
            shopValidityTex.setVisibility(View.VISIBLE);
        }
        // The goods amount is turned into a string and passed to trimTrailingZeros before the yuan
        // sign is added.
        amountTex1.setText(String.format("¥%s", AppUtils.trimTrailingZeros(data.getGoodsInfoResponseBean().getGoodsAmount() + "")));
        // The refund hint depends only on whether the order-level ticket-bag price is null, not on
        // its value.
        if (data.getOrderInfoResponseBean().getTicketBagPrice() == null) {
            refund_time_hint.setText("很遗憾未能为您服务，期待您再次光临青禾！");
        } else {
            refund_time_hint.setText("退款金额仅为服务券后价，券包代金券已退回您的账号内！");
        }
        //优惠券
        if (!TextUtils.isEmpty(data.getGoodsInfoResponseBean().getCoupon() + "") && !(data.getGoodsInfoResponseBean().getCoupon() + "").equals("0.0")) {
            discountsRel.setVisibility(View.VISIBLE);
            couponTex.setText(String.format("-¥%s", AppUtils.formatNumber(data.getGoodsInfoResponseBean().getCoupon() + "")));
        } else {
            discountsRel.setVisibility(View.GONE);
        }

        //VIP抵扣
        if (TextUtils.isEmpty(data.getGoodsInfoResponseBean().getVipCoupon()) || data.getGoodsInfoResponseBean().getVipCoupon().equals("0") || data.getGoodsInfoResponseBean().getVipCoupon().equals("0.0")) {
            vipdiscountsRel.setVisibility(View.GONE);
        } else {
            vipdiscountsRel.setVisibility(View.VISIBLE);
            vipcouponTex.setText(String.format("-¥%s", AppUtils.formatNumber(data.getGoodsInfoResponseBean().getVipCoupon())));
        }

        //券包代金券
        if (!TextUtils.isEmpty(data.getGoodsInfoResponseBean().getTicketBagPrice())
                && !data.getGoodsInfoResponseBean().getTicketBagPrice().equals("0")
                && !data.getGoodsInfoResponseBean().getTicketBagPrice().equals("0.0")) {
            ticketBagPriceRel.setVisibility(View.VISIBLE);
            ticketBagPrice.setText(String.format("¥%s", AppUtils.formatNumber(data.getGoodsInfoResponseBean().getTicketBagPrice())));
        } else {
            ticketBagPriceRel.setVisibility(View.GONE);
        }

        mOrderStateText4.setVisibility(View.VISIBLE);
        // The same trimmed car-wash coupon amount fills both the status-area text and the price
        // summary.
        mOrderStateText4.setText(AppUtils.trimTrailingZeros(data.getOrderInfoResponseBean().getCouponAmountByCarWash()));
        couponAmountTex1.setText(AppUtils.trimTrailingZeros(data.getOrderInfoResponseBean().getCouponAmountByCarWash()));
        // 订单号
        oderNoTex.setText(AppUtils.defaultString(data.getOrderInfoResponseBean().getOrderNo()));

        // The listener is set again on every load and reads the order number from the data
        // captured in that call.
        copy.setOnClickListener(v -> AppUtils.copyToClipboard(self, data.getOrderInfoResponseBean().getOrderNo()));

        String orderState = data.getOrderInfoResponseBean().getState();// 订单当前状态
        OrderInfoResponseBean orderInfoResponseBean = data.getOrderInfoResponseBean();
        // Both payment rows start hidden on every load, so a row shown for an earlier state cannot
        // stay visible after a reload.
        pay_channel_layout.setVisibility(View.GONE);
        pay_orderno_layout.setVisibility(View.GONE);
        if (orderInfoResponseBean != null) {
            if (!TextUtils.isEmpty(orderInfoResponseBean.getPayChannel())) {
                // The channel row shows only when the state is neither "1" nor "8". The check
                // below then hides it again when the paid amount rounds to zero. For example,
                // state "2" with couponAmount 0 still leaves the row hidden.
                if (!TextUtils.equals("1", orderState) && !TextUtils.equals("8", orderState)) {
                    pay_channel_layout.setVisibility(View.VISIBLE);
                }
                // 实付金额为0时不显示支付渠道
                if (DecimalUtils.roundDecimal(orderInfoResponseBean.getCouponAmount()) == 0) {
                    pay_channel_layout.setVisibility(View.GONE);
                }
                // The channel name is set even when the row stays hidden, so it is ready if the
                // row shows on a later load.
                pay_channel.setText(Payment.findPayName(orderInfoResponseBean.getPayChannel()).getPayName());
            }
            // The payment order number row and its copy button appear whenever that number is
            // present, whatever the order state.
            if (!TextUtils.isEmpty(orderInfoResponseBean.getPayOrderNo())) {
                pay_orderno_layout.setVisibility(View.VISIBLE);
                pay_orderno.setText(orderInfoResponseBean.getPayOrderNo());
                pay_orderno_copy.setOnClickListener(v -> AppUtils.copyToClipboard(self, orderInfoResponseBean.getPayOrderNo()));
            }
        }
    }

    @Override
    public void setstateTex(String data, int image) {
        mOrderStateText1.setText(data);
        mOrderStateImg1.setImageResource(image);
    }

    /**
     * Intentionally empty: this screen shows nothing for the refund section of the contract.
     */
    @Override
    public void setRefundLin(String orderState, boolean isShow, String hint1, String hint2, String hint3, String hint4) {
    }

    @Override
    public void setOrderInfoLin(List<OderInfo> orderInfoList) {
        // Old rows are cleared first, so each reload rebuilds the list instead of adding
        // duplicates.
        orderInfoLin.removeAllViews();
        for (OderInfo oderInfo : orderInfoList) {
            LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated with a null parent, and addView below attaches it to
            // orderInfoLin.
            View view = inflater.inflate(R.layout.view_order_info, null);

            TextView hintTex = view.findViewById(R.id.hintTex);
            TextView contentTex = view.findViewById(R.id.contentTex);

            hintTex.setText(String.format("%s：", oderInfo.getHint()));
            contentTex.setText(oderInfo.getContent());
            orderInfoLin.addView(view);
        }
    }

    /**
     * 更新底层Pay UI
     */
    @Override
    public void setPayRelUI(String orderState, String payState) {
        // 先隐藏评价引导图和各按钮
        evatip.setVisibility(View.GONE);
        // All buttons start hidden on every call, so each branch below only turns on what its
        // state needs. A state not listed keeps everything hidden and leaves paymentRel as it was.
        delBtn.setVisibility(View.GONE);
        paymentBut.setVisibility(View.GONE);
        refund_btn.setVisibility(View.GONE);

        // State "7" with payState "1" offers evaluation. The button text "去评价" set here is also
        // the marker that onClick reads, so any change to this text must match there.
        if (orderState.equals("7") && payState.equals("1")) {
            // 可去评价
            if (data != null && data.getStoreInfoResponseBean() != null) {
                mCardBagView.setShopCode(data.getStoreInfoResponseBean().getShopCode());
                mCardBagView.requestCardBag();
            }
            paymentRel.setVisibility(View.VISIBLE);
            cancelTex.setVisibility(View.INVISIBLE);
            paymentBut.setText("去评价");
            paymentBut.setVisibility(View.VISIBLE);

            // 评价引导图片展示，点击等同去评价
            if (!TextUtils.isEmpty(data.getEvaTip())) {
                evatip.setVisibility(View.VISIBLE);
                // Tapping the guide image takes the same path as tapping the evaluate button.
                evatip.setOnClickListener(v -> onClick(paymentBut));
                FrescoImageLoader.showImage(evatip, data.getEvaTip());
            }

        } else if (orderState.equals("7") && payState.equals("2")) {
            if (data != null && data.getStoreInfoResponseBean() != null) {
                mCardBagView.setShopCode(data.getStoreInfoResponseBean().getShopCode());
                mCardBagView.requestCardBag();
            }
            paymentRel.setVisibility(View.VISIBLE);
            cancelTex.setVisibility(View.INVISIBLE);
            delBtn.setVisibility(View.VISIBLE);

        } else if (orderState.equals("1") || orderState.equals("3")) {
            // 待付款订单
            paymentRel.setVisibility(View.VISIBLE);
            cancelTex.setVisibility(View.VISIBLE);
            // The text "付款" is what onClick matches to open the payment page.
            paymentBut.setText("付款");
            paymentBut.setVisibility(View.VISIBLE);
        } else if (orderState.equals("2")) {
            // States "2" and "6" both show only the refund button and hide the whole pay bar.
            refund_btn.setVisibility(View.VISIBLE);
            paymentRel.setVisibility(View.GONE);
        } else if (orderState.equals("4")) {
            // 隐藏整个支付区域
            paymentRel.setVisibility(View.GONE);
        } else if (orderState.equals("5")) {
            // States "5" and "8" show only the delete button. cancelTex is INVISIBLE rather than
            // GONE, so it still takes up its space in the layout.
            paymentRel.setVisibility(View.VISIBLE);
            cancelTex.setVisibility(View.INVISIBLE);
            delBtn.setVisibility(View.VISIBLE);
        } else if (orderState.equals("6")) {
            refund_btn.setVisibility(View.VISIBLE);
            paymentRel.setVisibility(View.GONE);
        } else if (orderState.equals("8")) {
            paymentRel.setVisibility(View.VISIBLE);
            cancelTex.setVisibility(View.INVISIBLE);
            delBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Intentionally empty: no countdown hint is shown through this callback.
     */
    @Override
    public void setTimeHint(String time, boolean isShow, String state) {
    }

    @Override
    public void cwDelOderSucceed() {
        // isCancel is cleared so that the result reports only a delete; resultActivity then closes
        // the screen at once.
        isDel = true;
        isCancel = false;
        resultActivity();
    }

    @Override
    public void cwCancelOderSucceed() {
        if (mCancelReasonPopupView == null) {
            mCancelReasonPopupView = new CancelReasonPopupView(self);
        }
        // Shows the reason popup, stops the countdown, and reloads so the new state redraws the
        // buttons. Setting isCancel makes back navigation return a result code.
        mCancelReasonPopupView.show(orderNo, "1");
        mOrderDetailsView.cancelCountdown();
        presenter.loadOrderDetail(orderNo);
        isCancel = true;
    }

    @Override
    public String getOderNo() {
        return orderNo;
    }

    public void callPhone(String customerPhone) {
        if (ContextCompat.checkSelfPermission(self, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 3 is not handled anywhere in this class. The toast is shown at the same
            // moment as the permission prompt, not after the user answers it.
            ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.CALL_PHONE}, 3);
            AppUtils.showToast(self,"请在设置权限管理中对该应用授予拨打电话权限");
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customerPhone));
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 重新加载
            case R.id.loadBut:
                // Reloads only the order detail; the presenter and notice setup in onLoadData are
                // not run again.
                presenter.loadOrderDetail(orderNo);
                break;
            // 返回
            case R.id.back:
                resultActivity();
                break;

            case R.id.refund_btn:
                // 退款
                isRefresh = true;
                MobclickAgent.onEvent(self, "order_refund_sure");
                MobclickAgent.onEvent(self, "order_use_refund");
                Bundle bundle1 = new Bundle();
                // The whole loaded order is passed under the key "bundle1". It can be null if the
                // order never loaded.
                bundle1.putSerializable("bundle1", data);
                startActivity(RefundApplyActivity.class, bundle1);
                break;
            case R.id.cancelTex:
                // 取消订单
                MobclickAgent.onEvent(self, "order_use_refund");
                // Cancelling goes through the shared helper with the store's shop code, so nothing
                // happens until the store data has loaded.
                if (data != null && data.getStoreInfoResponseBean() != null) {
                    String s = data.getStoreInfoResponseBean().getShopCode();
                    DialogCancelPayUtil.INSTANCE.requestActivityShopInfo(this,s);
                }
                break;

            case R.id.paymentBut:
                // 付款，跳转支付
                if (paymentBut.getText().equals("付款")) {
                    MobclickAgent.onEvent(self, "order_pay_pay");
                    MobclickAgent.onEvent(self, "shop_pay_again_pay_detail");
                    // Opens a web page built from the car-wash order type and this order number.
                    WebViewActivity.startActivityByPay(self, UrlConfig.buildOrderQuery(Config.OrderType.XC, orderNo));
                } else if (paymentBut.getText().equals("去评价")) {
                    // 点击去评价
                    isRefresh = true;
                    if (data != null && data.getStoreInfoResponseBean() != null) {
                        MobclickAgent.onEvent(self, "order_evaluate_evaluate");
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", orderNo);
                        bundle.putString("evaluateType", "1");
                        bundle.putString("shopCode", data.getStoreInfoResponseBean().getShopCode());
                        bundle.putString("serviceCode", data.getGoodsInfoResponseBean().getServiceCode());
                        bundle.putString("shopName", data.getStoreInfoResponseBean().getShopName());
                        bundle.putString("doorPhotoUrlImg", data.getStoreInfoResponseBean().getDoorPhotoUrl());
                        startActivity(CarWashEvaluateActivity.class, bundle);
                    }
                }
                break;

            case R.id.delBtn:
                // 删除订单
                ConfirmDialog deleteDialog = new ConfirmDialog(102, "提示", "确定删除订单?", "确定");
                deleteDialog.setListener(this);
                deleteDialog.show(self);
                break;
        }
    }

    /**
     * 页面返回返回处理
     */
    public void resultActivity() {
        // Opened with the marker "isH5Url", back goes to the home page with argument 4 and returns
        // no result. Otherwise, result code 100 with the flags and position is set only if a
        // delete, cancel or pay happened; without those, the screen just finishes.
        if (!TextUtils.isEmpty(isH5Url) && isH5Url.equals("isH5Url")) {
            HomePageActivity.startActivity(this, 4);
        } else if (isDel || isCancel || isPay) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putBoolean("isDel", isDel);
            bundle.putBoolean("isCancel", isCancel);
            bundle.putBoolean("isPay", isPay);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(100, intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through resultActivity, so the result is set before the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            resultActivity();
        }
        return false;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Clears any loading indicator left from the screen that was just closed, before a reload
        // may start.
        hideLoadding();

        if (mOrderDetailsView != null) {
            // The detail view's dynamic panel is reset on every return, whether or not a reload
            // follows.
            mOrderDetailsView.resetDynamicPanel();
        }

        if (isRefresh) {
            // Cleared before the reload, so the reload runs only once per return to this screen.
            isRefresh = false;
            // 刷新当前页面
            presenter.loadOrderDetail(orderNo);
        }
    }

    @Override
    public void onConfirmClicked(int action) {
        // 102 comes from the delete dialog built in onClick. No dialog in this class uses 104, and
        // this activity is also passed to DialogCancelPayUtil.bindActivity as its confirm
        // listener.
        if (action == 102) {
            //删除订单
            presenter.deleteOrder(orderNo);
        } else if (action == 104) {
            //取消订单
            MobclickAgent.onEvent(self, "order_pay_cancel_sure");
            presenter.cancelOrder(orderNo);
        }
    }

    @Override
    public void onConCancelClicked(int action) {
        // Only a dismissed cancel confirmation (104) is recorded; dismissing the delete dialog
        // does nothing.
        if (action == 104) {
            MobclickAgent.onEvent(self, "order_pay_cancel_cancel");
        }
    }

    @Override
    public void showPayEndGift(PayCompletedRes.PayEndGift payCompletedData) {
        // A new helper is created for every gift shown.
        new CouponDialogHelper(self).showCoupon(payCompletedData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because initViews returns early, before this view is created, when the order
        // number is empty.
        if (mOrderDetailsView != null) mOrderDetailsView.clearActivity();
    }
}
