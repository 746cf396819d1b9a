/*
 * Shows the detail page of one fuel-card top-up order, identified by the orderNo extra, and lets
 * the user pay, cancel, delete or retry loading it. initViews binds the views and keeps the
 * content and pay bar hidden. onLoadData asks the OilOrderPresenter for the order, and the
 * presenter calls back through the view methods to fill the state area, price rows, info rows,
 * refund panel and button bar. Cancel and delete first pass through a ConfirmDialog whose request
 * codes 104 and 102 route onConfirmClicked to the presenter. Their success callbacks set flags
 * that resultActivity reports back to the caller with result code 100 when the page is left.
 */
package com.calvator.car.business.oilcard;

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
import androidx.core.content.PermissionChecker;

import app.callback2.ConfirmDialogListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.maintenance.javabean.res.OrderDetailRes;
import com.calvator.car.business.order.res.OderInfo;
import com.calvator.car.business.order.res.OderInfoData;
import com.calvator.car.config.Config;
import com.calvator.car.config.Payment;
import com.umeng.analytics.MobclickAgent;

import contract.OilOrderContract;

import app.presenter.OilOrderPresenter;

import app.dialog.CustomerServiceCaller;

import app.carwash.status.NoticeBarHolder;
import app.carwash.status.RefundTimePanel;

import java.util.List;

import app.util.UrlConfig;
import app.util.ConfirmDialog;
import app.util.FrescoImageLoader;
import app.util.AppUtils;
import app.util.DecimalUtils;

/**
 * Description:我的订单油卡类订单详情
 */
public class MyOrderOilDetailsActivity extends BaseMvpActivity<OilOrderContract.OilOrderView, OilOrderPresenter> implements OilOrderContract.OilOrderView,
        View.OnClickListener, ConfirmDialogListener {

    /**
     * Key for every presenter call and for the pay URL; read once from the extras in initViews.
     */
    private String orderNo;
    /**
     * List position handed in by the caller and echoed back unchanged in the result bundle, so the
     * caller can find the row to update.
     */
    private int position;
    /**
     * When this extra equals the literal "isH5Url", leaving the page opens the home page with 4
     * instead of returning a result.
     */
    private String isH5Url;

    private TextView priceTex1;
    private TextView originalPriceTex, originalPriceTex2, rebatePriceTex, couponTex;
    private TextView oderNoTex;
    private TextView oilCardTex;

    private SimpleDraweeView shopImg;
    private TextView shopNameTex;

    private TextView cancelTex, paymentBut, loadBut, delBut;
    private RelativeLayout paymentRel, rebateRel, couponRel;
    private ScrollView oderOilDetalisscrollView;
    private LinearLayout erroLin;
    private ImageView erroImage;
    private TextView erroTex;

    /**
     * Outcome flags copied into the result bundle; if any is true, resultActivity sets result code
     * 100 before finishing.
     */
    private boolean isDel = false;
    private boolean isCancel = false;
    private boolean isPay = false;
    /**
     * Static, so it can be raised without a reference to this instance; onRestart reloads the
     * order once when it is true and clears it, and initViews clears it on entry so a value left
     * by an earlier instance causes no extra reload.
     */
    public static boolean isRefresh = false;

    private LinearLayout orderInfoLin;
    private TextView copyorderno;

    private ImageView mOrderStateImg1;
    private TextView mOrderStateText1;
    private ImageView mOrderStateImg2;
    private TextView mOrderStateText2;
    private TextView mOrderStateText3;
    private TextView mOrderStateText4;


    //订单退款进度
    private View oilorder_details_layout2;
    /**
     * Drives the refund progress panel; setDetailsContent shows it only for the refund states and
     * binds it to a stage.
     */
    private RefundTimePanel mRefundViewUtil;

    private TextView pay_channel;
    private TextView pay_orderno;
    private TextView pay_orderno_copy;
    private LinearLayout pay_channel_layout;
    private LinearLayout pay_orderno_layout;
    private NoticeBarHolder mNoticeViewUtil;

    @Override
    public int getLayoutId() {
        return R.layout.activity_oilorder_details;
    }

    /**
     * The title bar's right action opens the customer-service call dialog.
     */
    private void onTitleClick(View v) {
        CustomerServiceCaller.showServiceCallDialog(self);
    }

    /**
     * 复制支付订单号
     */
    private void copyPayOrderNo(OderInfoData oderInfoData, View v) {
        AppUtils.copyToClipboard(self, oderInfoData.getPayOrderNo());
    }

    /**
     * 复制订单号
     */
    private void copyOrderNo(OderInfoData oderInfoData, View v) {
        AppUtils.copyToClipboard(self, oderInfoData.getOrderNo());
    }


    /**
     * 去打电话
     */
    @Override
    public void callPhone(String phoneStr) {
        // ACTION_CALL places the call directly and needs CALL_PHONE; without it the permission is
        // requested with code 3, which onRequestPermissionsResult matches, and a toast explains
        // where to grant it.
        int permissionCheck = ContextCompat.checkSelfPermission(self,
                Manifest.permission.CALL_PHONE);
        if (permissionCheck != PermissionChecker.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.CALL_PHONE}, 3);
            AppUtils.showToast(self, "请在设置权限管理中对该应用授予拨打电话权限");
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneStr));
            startActivity(intent);
        }

    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        // Cleared before anything else, for the reason given on the field.
        isRefresh = false;
        setTitle("订单详情");
        mTitleUtil.setRightClickListener(v -> onTitleClick(v));
        orderNo = getString("orderNo");
        position = getInt("position");
        isH5Url = getString("isH5Url");
        findViewById(R.id.back).setOnClickListener(this);
        shopNameTex = findViewById(R.id.carwashdetails_shopname);
        oilorder_details_layout2 = findViewById(R.id.oilorder_details_layout2);
        mRefundViewUtil = new RefundTimePanel(this, findViewById(R.id.refund_time_layout));
        originalPriceTex = findViewById(R.id.originalPriceTex);
        originalPriceTex2 = findViewById(R.id.originalPriceTex2);
        rebatePriceTex = findViewById(R.id.rebatePriceTex);
        priceTex1 = findViewById(R.id.priceTex1);
        oderNoTex = findViewById(R.id.oderNoTex);
        oilCardTex = findViewById(R.id.oilCardTex);
        shopImg = findViewById(R.id.shopImg);
        cancelTex = findViewById(R.id.cancelTex);
        cancelTex.setOnClickListener(this);
        paymentRel = findViewById(R.id.paymentRel);
        paymentBut = findViewById(R.id.paymentBut);
        delBut = findViewById(R.id.delBut);
        paymentBut.setOnClickListener(this);
        delBut.setOnClickListener(this);
        rebateRel = findViewById(R.id.rebateRel);
        couponRel = findViewById(R.id.couponRel);
        couponTex = findViewById(R.id.couponTex);
        oderOilDetalisscrollView = findViewById(R.id.oderOilDetalisscrollView);
        erroLin = findViewById(R.id.erroLin);
        erroImage = findViewById(R.id.erroImage);
        erroTex = findViewById(R.id.erroTex);
        loadBut = findViewById(R.id.loadBut);
        loadBut.setOnClickListener(this);
        copyorderno = findViewById(R.id.copyorderno);
        // Content and pay bar stay hidden until manageErroLin's default branch or setPayView shows
        // them.
        oderOilDetalisscrollView.setVisibility(View.GONE);
        paymentRel.setVisibility(View.GONE);
        orderInfoLin = findViewById(R.id.orderInfoLin);

        findViewById(R.id.contentRel).setOnClickListener(this);


        mOrderStateImg1 = findViewById(R.id.order_state_img1);
        mOrderStateText1 = findViewById(R.id.order_state_text1);
        mOrderStateImg2 = findViewById(R.id.order_state_img2);
        mOrderStateText2 = findViewById(R.id.order_state_text2);
        mOrderStateText3 = findViewById(R.id.order_state_text3);
        mOrderStateText4 = findViewById(R.id.order_state_text4);

        mNoticeViewUtil = new NoticeBarHolder(self, findViewById(R.id.orders_msg));

        pay_channel_layout = findViewById(R.id.pay_channel_layout);
        pay_orderno_layout = findViewById(R.id.pay_orderno_layout);
        pay_channel = findViewById(R.id.pay_channel);
        pay_orderno = findViewById(R.id.pay_orderno);
        pay_orderno_copy = findViewById(R.id.pay_orderno_copy);
        checkNet();
    }

    @Override
    public void onLoadData() {
        // Two independent requests: the order itself through the presenter, and the notice bar
        // content for the code "DDXQ90".
        presenter.queryOrderInfo(orderNo);
        mNoticeViewUtil.requestNotice("DDXQ90");
    }

    @Override
    public OilOrderPresenter initPresenter() {
        return new OilOrderPresenter();
    }

    /**
     * state "3" shows the no-order page without a retry button, "1" shows the network error page
     * with a "reload" button, and any other value shows the content and pay bar; state must not be
     * null, since equals is called on it.
     */
    @Override
    public void manageErroLin(String state) {
        if (state.equals("3")) {
            erroLin.setVisibility(View.VISIBLE);
            oderOilDetalisscrollView.setVisibility(View.GONE);
            paymentRel.setVisibility(View.GONE);
            erroImage.setImageResource(R.mipmap.myddts);
            erroTex.setText(getResources().getString(R.string.state_no_order_detail));
            loadBut.setText("");
            loadBut.setVisibility(View.GONE);
        } else if (state.equals("1")) {
            erroLin.setVisibility(View.VISIBLE);
            oderOilDetalisscrollView.setVisibility(View.GONE);
            paymentRel.setVisibility(View.GONE);
            erroImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            erroTex.setText("网络异常");
            loadBut.setText("重新加载");
            loadBut.setVisibility(View.VISIBLE);
        } else {
            erroLin.setVisibility(View.GONE);
            oderOilDetalisscrollView.setVisibility(View.VISIBLE);
            paymentRel.setVisibility(View.VISIBLE);
        }
    }

    //填充订单信息
    @Override
    public void setDetailsContent(OderInfoData oderInfoData) {
        // Counted as an analytics event each time details are filled, including the reload that
        // follows a cancel.
        MobclickAgent.onEvent(self, "oil_pay_again_pay_detail");
        // Both payment rows are hidden first and shown again only from the current data, so a
        // reload lacking those fields leaves no stale rows visible.
        pay_channel_layout.setVisibility(View.GONE);
        pay_orderno_layout.setVisibility(View.GONE);
        if (oderInfoData != null && oderInfoData.getGoods() != null) {
            // The pay channel row needs a non-empty channel and a state other than "1" or "8". The
            // zero-amount check runs after that, so it wins: state "2" with an amount that rounds
            // to 0 still ends hidden.
            if (!TextUtils.isEmpty(oderInfoData.getPayChannel())) {
                //状态为 1 和 8 的订单不显示支付方式
                if (!TextUtils.equals("1", oderInfoData.getState())
                        && !TextUtils.equals("8", oderInfoData.getState())) {
                    pay_channel_layout.setVisibility(View.VISIBLE);
                }
                //金额为 0 时不显示支付方式
                if (DecimalUtils.roundDecimal(oderInfoData.getCouponAmount()) == 0)
                    pay_channel_layout.setVisibility(View.GONE);
                // The channel name is written even when the row stays hidden.
                pay_channel.setText(Payment.findPayName(oderInfoData.getPayChannel()).getPayName());
            }
            if (!TextUtils.isEmpty(oderInfoData.getPayOrderNo())) {
                pay_orderno_layout.setVisibility(View.VISIBLE);
                pay_orderno.setText(oderInfoData.getPayOrderNo());
                // These copy listeners capture this data object; each reload registers them again
                // with the newer one.
                pay_orderno_copy.setOnClickListener(v -> copyPayOrderNo(oderInfoData, v));
            }
            copyorderno.setOnClickListener(v -> copyOrderNo(oderInfoData, v));
        }

        mOrderStateText3.setVisibility(View.VISIBLE);
        shopNameTex.setText(AppUtils.defaultString(AppUtils.trimTrailingZeros(oderInfoData.getGoods().getOriginalPrice()) + "元油卡充值"));
        originalPriceTex.setText("¥" + AppUtils.formatNumber(oderInfoData.getGoods().getOriginalPrice()));
        originalPriceTex2.setText("¥" + AppUtils.formatNumber(oderInfoData.getGoods().getOriginalPrice()));
        // No rebate row when the rebate text is empty or exactly "10.0折", which means no discount.
        if (TextUtils.isEmpty(oderInfoData.getGoods().getRebate()) || oderInfoData.getGoods().getRebate().equals("10.0折"))
            rebateRel.setVisibility(View.GONE);
        else
            rebateRel.setVisibility(View.VISIBLE);
        rebatePriceTex.setText("-¥" + AppUtils.formatNumber("" + oderInfoData.getDiscount()));
        // Compared through doubleValue, so any zero coupon value hides the row; getCoupon must not
        // return null.
        if (oderInfoData.getCoupon().doubleValue() == 0) {
            couponRel.setVisibility(View.GONE);
        } else {
            couponRel.setVisibility(View.VISIBLE);
            couponTex.setText("-¥" + AppUtils.formatNumber("" + oderInfoData.getCoupon()));
        }
        mOrderStateText4.setVisibility(View.VISIBLE);
        // couponAmount is shown as the paid amount, both in the state area and in the price line.
        mOrderStateText4.setText(AppUtils.trimTrailingZeros(oderInfoData.getCouponAmount()));
        priceTex1.setText(AppUtils.trimTrailingZeros(oderInfoData.getCouponAmount()));
        oderNoTex.setText(AppUtils.defaultString(oderInfoData.getOrderNo()));
        oilCardTex.setText("充值卡号：" + AppUtils.defaultString(oderInfoData.getOilCard()));
        // Type "1" selects one brand logo and every other type the other.
        if (oderInfoData.getType().equals("1"))
            FrescoImageLoader.showResource(shopImg, R.mipmap.logo_zgsy_list);
        else
            FrescoImageLoader.showResource(shopImg, R.mipmap.logo_zgsh_list);

        // Reuses the maintenance order time bean to feed the refund panel: the refund date fills
        // both the refund-request and refund-success times, and the failure times are left blank.
        OrderDetailRes.OrderChangeTimeBeanBean orderChangeTimeBeanBean = new OrderDetailRes.OrderChangeTimeBeanBean();
        orderChangeTimeBeanBean.setOrderCreateTime(oderInfoData.getCreateDate());
        orderChangeTimeBeanBean.setOrderPayFailTime(oderInfoData.getPayDate());
        orderChangeTimeBeanBean.setOrderPayFailTime("");
        orderChangeTimeBeanBean.setOrderRefundTime(oderInfoData.getRefundDate());
        orderChangeTimeBeanBean.setOrderRefundSuccessTime(oderInfoData.getRefundDate());
        orderChangeTimeBeanBean.setOrderRefundFailTime("");
        orderChangeTimeBeanBean.setOrderUsedTime(oderInfoData.getRechargeDate());
        orderChangeTimeBeanBean.setOrderCancelTime(oderInfoData.getCancelDate());

        // The panel is hidden before the stage is worked out, so a reload into a non-refund state
        // does not keep the old panel.
        oilorder_details_layout2.setVisibility(View.GONE);
        mRefundViewUtil.setVisible(false);

        // State "6" maps to stage 1, "7" to 2 and "9" to 3; every other state gives 4, which hides
        // the panel. For example, state "7" gives stage 2, so the panel is shown and bound at
        // stage 2.
        int stage;
        //由订单状态得出进度阶段，4 表示不显示进度
        if (TextUtils.equals(oderInfoData.getState(), "9")) {
            stage = 3;
        } else if (TextUtils.equals(oderInfoData.getState(), "7")) {
            stage = 2;
        } else if (TextUtils.equals(oderInfoData.getState(), "6")) {
            stage = 1;
        } else {
            stage = 4;
        }
        if (stage < 4) {
            mRefundViewUtil.setVisible(true);
            oilorder_details_layout2.setVisibility(View.VISIBLE);
            mRefundViewUtil.bind(orderChangeTimeBeanBean, stage);
        }
    }

    @Override
    public void setstateTex(String state, int drawable) {
        mOrderStateText1.setText(state);
        mOrderStateImg1.setImageResource(drawable);
    }

    //填充订单信息中的内容
    @Override
    public void setOrderInfoLin(List<OderInfo> list) {
        // Old rows are removed first so repeated loads do not stack duplicates. Rows are inflated
        // with a null parent, so the layout params on the row layout's root are dropped and
        // addView gives them the LinearLayout defaults.
        orderInfoLin.removeAllViews();
        for (OderInfo oderInfo : list) {
            LayoutInflater mInflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View cView = mInflater.inflate(R.layout.view_order_info, null);
            TextView hintTex = cView.findViewById(R.id.hintTex);
            TextView contentTex = cView.findViewById(R.id.contentTex);
            // Each hint gets a full-width colon appended as its label.
            hintTex.setText(oderInfo.getHint() + "：");
            contentTex.setText(oderInfo.getContent());
            orderInfoLin.addView(cView);
        }
    }

    @Override
    public void setTimeHint(String timeHint, boolean isfailure, String createTime) {
        // An empty hint uses INVISIBLE rather than GONE, so the text and icon keep their space in
        // the state area.
        if (!TextUtils.isEmpty(timeHint)) {
            mOrderStateText2.setText(timeHint);
            mOrderStateText2.setVisibility(View.VISIBLE);
            mOrderStateImg2.setVisibility(View.VISIBLE);
        } else {
            mOrderStateText2.setVisibility(View.INVISIBLE);
            mOrderStateImg2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void oilDelOderSucceed() {
        // A delete overrides an earlier cancel in the result, and the page closes at once because
        // the order no longer exists.
        isDel = true;
        isCancel = false;
        resultActivity();
    }

    @Override
    public void oilCanceOderSucceed() {
        // After a cancel the page stays open and reloads to show the new state; isCancel is
        // reported when the user leaves.
        presenter.queryOrderInfo(orderNo);
        isCancel = true;
    }

    /**
     * 返回
     */
    @Override
    public void resultActivity() {
        // The H5 entry leaves for the home page without calling finish or setting a result here.
        if (!TextUtils.isEmpty(isH5Url) && isH5Url.equals("isH5Url")) {
            HomePageActivity.startActivity(this, 4);
        } else {
            if (isDel || isCancel || isPay) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putBoolean("isDel", isDel);
                bundle.putBoolean("isCancel", isCancel);
                bundle.putBoolean("isPay", isPay);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // Result code 100 carries the position and all three flags; the else branch
                // finishes without setting a result, so the caller gets the default cancelled
                // result.
                setResult(100, intent);
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                resultActivity();
                break;
            case R.id.cancelTex:
                MobclickAgent.onEvent(self, "order_pay_cancel");
                // Request code 104 marks the cancel dialog and 102 below the delete dialog;
                // onConfirmClicked and onConCancelClicked tell them apart by these codes.
                ConfirmDialog oilofforder_details = new ConfirmDialog(104, "提示", "优惠不等人，真的要取消吗？", "确定");
                oilofforder_details.setListener(this);
                oilofforder_details.show(self);
                break;
            case R.id.paymentBut:
                MobclickAgent.onEvent(self, "order_pay_pay_sure");
                // Opens the web pay page for this order with a query URL built for order type YK.
                WebViewActivity.startActivityByPay(self, UrlConfig.buildOrderQuery(Config.OrderType.YK, orderNo));
                break;
            case R.id.delBut:
                ConfirmDialog del = new ConfirmDialog(102, "提示", "确定删除订单", "确定");
                del.setListener(this);
                del.show(self);
                break;
            case R.id.loadBut:

                // Retry from the network error page reloads only the order, not the notice bar.
                presenter.queryOrderInfo(orderNo);

                break;
            case R.id.contentRel:
                // Opens the top-up page with no card preset.
                PelleNexActivity.startActivity(self);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfirmClicked(int requestCode) {
        // Codes other than 104 and 102 are ignored.
        if (requestCode == 104) {
            MobclickAgent.onEvent(self, "order_pay_cancel_sure");
            presenter.cancelOilOrder(orderNo);
        } else if (requestCode == 102) {
            presenter.deleteOilOrder(orderNo);
        }
    }

    @Override
    public void onConCancelClicked(int requestCode) {
        // Only dismissal of the cancel dialog is counted; dismissing the delete dialog records
        // nothing.
        if (requestCode == 104) {
            MobclickAgent.onEvent(self, "order_pay_pay_cancel");
        }
    }

    /**
     * 控制按钮显示
     *
     * @param isNoPay  是否显示底部按钮栏
     * @param isNoUsed true 显示取消和付款按钮，false 显示删除按钮
     */
    @Override
    public void setPayView(boolean isNoPay, boolean isNoUsed) {
        // Both action buttons are hidden first, then exactly one side is shown. For example,
        // (true, false) shows the bar with only the delete button, and cancelTex goes INVISIBLE so
        // it keeps its space.
        if (isNoPay) {
            paymentRel.setVisibility(View.VISIBLE);
        } else {
            paymentRel.setVisibility(View.GONE);
        }

        paymentBut.setVisibility(View.GONE);
        delBut.setVisibility(View.GONE);
        if (isNoUsed) {
            cancelTex.setVisibility(View.VISIBLE);
            paymentBut.setText("付款");
            paymentBut.setVisibility(View.VISIBLE);
        } else {
            cancelTex.setVisibility(View.INVISIBLE);
            delBut.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through resultActivity so the caller receives the flags. The method
        // returns false for every key and never calls super.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            resultActivity();
        return false;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (isRefresh) {
            // The flag is cleared before the reload so one raise gives one reload; the presenter
            // may not exist yet, hence the null check.
            isRefresh = false;
            if (presenter != null)
                presenter.queryOrderInfo(orderNo);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the request made in callPhone. Only a granted first result counts, and on
        // grant it dials a fixed service number rather than the number first passed to callPhone.
        if (3 == requestCode) {
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意
                callPhone("400-000-0000");
            } else {
                //不同意
                AppUtils.showToast(self, "请在设置权限管理中对该应用授予拨打电话权限");
            }
        }
    }
}
