/*
 * Shows one traffic-fine order fetched by orderId and lets the user pay, close it, or upload and
 * review documents. getOrderDetail loads the order in the background and passes it to setData.
 * setData fills in the amounts and fine list on the first load, maps the server status to one of
 * the STATUS_ constants, and calls setStatus to set the buttons. While an order awaits payment,
 * getPayType and getWalletInfo decide which pay options appear. After payment, a success callback,
 * a returned activity result or a broadcast starts a status update or a reload. A pending
 * ten-second reload is queued in onResume after the first load and removed in onDestroy and when
 * the broadcast arrives.
 */
package com.calvator.car.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import androidx.core.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvator.car.R;
import com.calvator.car.asynctask.GetPayTypeTask;
import com.calvator.car.asynctask.GetWalletInfoTask;
import com.calvator.car.asynctask.UpdatePayStatusTask;
import com.calvator.car.model.AgainstRecord;
import com.calvator.car.model.OrderAgainst;
import com.calvator.car.model.OrderDetail;
import com.calvator.car.model.OrderPayment;
import com.calvator.car.model.RefundInfo;
import com.calvator.car.model.json.GetOrderDetailJson;
import com.calvator.car.model.json.GetPayTypeJson;
import com.calvator.car.model.response.CloseOrderResponse;
import com.calvator.car.model.response.GetOrderDetailResponse;
import com.calvator.car.model.response.GetPayTypeResponse;
import com.calvator.car.model.response.GetWalletInfoResponse;
import com.calvator.car.model.response.request.CloseOrderRequest;
import com.calvator.car.model.response.request.GetOrderDetailRequest;
import com.calvator.car.payment.PayResultLisenter;
import com.calvator.car.payment.PaymentUtil;
import com.calvator.car.util.BroadcastReceiverUtil;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.EventAnalysisUtil;
import com.calvator.car.util.StringUtils;
import com.calvator.car.util.ToastUtil;
import com.calvator.car.widget.BaseLoadList;
import com.calvator.car.wxapi.WXPayListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements ClickUtils.NoFastClickListener, WXPayListener, PayResultLisenter {

    // 订单状态
    private static final int STATUS_PAY_ON_LINE = 1;   // 待支付
    /**
     * Local states that setData derives from the server status; the server's own numbers differ
     * from these (server 2 becomes 1, server 6 becomes 4). Every end state (approved, processing,
     * refunded, closed) shares STATUS_VERIFY_SUCCEED.
     */
    private static final int STATUS_UPLOAD_LIENCE = 2; // 待上传证件
    private static final int STATUS_WAIT_VERIFY = 3;   // 审核中
    private static final int STATUS_VERIFY_FAIL = 4;   // 审核失败
    private static final int STATUS_VERIFY_SUCCEED = 5; // 审核通过或订单结束

    private TextView operBtn;
    private View operLayout;
    private ImageView arrowIndicator;// 箭头
    private TextView tvFineMoney, tvServiceCharge, tvCoupon, tvPayMoney, tvOrderNum, tvSubmitTime, tvOrderState,
            tvOrderNum2;
    private TextView tvCancelOrder;
    private TextView tvVehicleNum, tvAgainstCount;
    private TextView tvAmount, tvConfirmPay;
    /**
     * Read from the "orderId" extra in loadData; it is 0 when the extra is absent. It is sent with
     * every detail, close and pay-status request.
     */
    private long orderId;
    private ListView lvVehicleAgainst;
    private OrderAgainstAdapter adapter;
    private List<AgainstRecord> orderAgainsts;
    private DecimalFormat df;
    /**
     * One of the STATUS_ constants, or 0 before any server status has matched. onNoFastClick
     * checks it to decide what oper_btn does.
     */
    private int orderStatus;
    /**
     * Stays true until setData first runs, so the amounts and fine list are filled only once per
     * activity instance. It also tells onResume whether to load now or to schedule a delayed
     * reload.
     */
    private boolean isFirstLoad = true;
    private View paySelectLayout,page_loading;
    private TextView tvQianbao,nianhua;
    private TextView tvYue;
    /**
     * Wallet balance from the last good wallet-info reply; it stays 0 until one arrives, so the
     * wallet row stays disabled for any positive payMoney.
     */
    private float yue;
    private ImageView ivQianbao,ivQianbaoIcon,ivZhifubao,ivWeixin,ivYinhangka;
    private View llQianbao,llZhifubao,llWeixin,llYinhangka;
    /**
     * Pay code chosen by the last tapped pay row (19, 16, 10 or 3); 0 until a row is tapped. It is
     * passed to PaymentUtil.payRequest as is.
     */
    private int payType;
    /**
     * Amount due, set once on the first load; getWalletInfo compares it with the balance and the
     * refunded-hint text prints it.
     */
    private float payMoney;
    private PaymentUtil mPaymentUtil;
    /**
     * Display label for the current status; setData sets it before each setStatus call, which
     * writes it to tvOrderState.
     */
    private String orderState;
    /**
     * Set again on each setData from the first four characters of the order info flag. It splits
     * server status 3 and decides whether the review state offers a view of uploaded documents.
     */
    boolean bNeedUploadLicense = false;
    private View payTimeLayout,payTypeLayout,refundTimeLayout,refundTypeLayout; // 支付、退款的时间及方式布局
    private TextView tvPayTime, tvPayType,tvRefundTime,tvRefundType;// 支付时间，支付方式，退款时间，退款方式
    private TextView mHint;

    /**
     * Binds every view this screen uses. It runs before loadData and setListener, which assume
     * these fields are set.
     */
    @Override
    protected void initView() {
        // Android requires the custom-title feature to be requested before setContentView, and
        // setFeatureInt works only after the content is set. Moving these calls out of this order
        // breaks the title bar.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_order_detail);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.daze_title_layout);
        ((ImageView)findViewById(R.id.ivLeft)).setImageResource(R.drawable.daze_icon_goback);
        ((TextView)findViewById(R.id.tvTitle)).setText("订单详情");

        tvVehicleNum = (TextView) findViewById(R.id.tvVehicleNum);
        tvAgainstCount = (TextView) findViewById(R.id.tvAgainstCount);
        lvVehicleAgainst = (ListView) findViewById(R.id.lvVehicleAgainst);
        tvOrderState = (TextView) findViewById(R.id.order_status);
        tvFineMoney = (TextView) findViewById(R.id.fine_money);
        tvServiceCharge = (TextView) findViewById(R.id.service_charge);
        tvCoupon = (TextView) findViewById(R.id.tvCoupon);
        tvPayMoney = (TextView) findViewById(R.id.pay_money);
        tvOrderNum = (TextView) findViewById(R.id.order_num);
        tvOrderNum2 = (TextView) findViewById(R.id.order_num_2);
        tvSubmitTime = (TextView) findViewById(R.id.submit_time);

        arrowIndicator = (ImageView) findViewById(R.id.arrow_indicator);

        operLayout = findViewById(R.id.oper_layout);
        operBtn = (TextView) findViewById(R.id.oper_btn);
        tvCancelOrder = (TextView) findViewById(R.id.cancel_order);

        paySelectLayout = findViewById(R.id.pay_select_layout);
        tvAmount = (TextView) findViewById(R.id.tvAmount);

        llQianbao = findViewById(R.id.llQianbao);
        // The wallet row starts disabled and is enabled only by getWalletInfo once the balance
        // covers payMoney.
        llQianbao.setEnabled(false);
        ivQianbao = (ImageView) findViewById(R.id.ivQianbao);
        tvQianbao = (TextView) findViewById(R.id.tvQianbao);
        tvYue = (TextView) findViewById(R.id.tvYue);
        nianhua = (TextView) findViewById(R.id.nianhua);
        llZhifubao = findViewById(R.id.llZhifubao);
        ivZhifubao = (ImageView) findViewById(R.id.ivZhifubao);
        llWeixin = findViewById(R.id.llWeixin);
        ivWeixin = (ImageView) findViewById(R.id.ivWeixin);
        llYinhangka = findViewById(R.id.llYinhangka);
        ivYinhangka = (ImageView) findViewById(R.id.ivYinhangka);

        ivQianbaoIcon = (ImageView) findViewById(R.id.ivQianbaoIcon);
        tvConfirmPay = (TextView) findViewById(R.id.confirm_pay);

        // Shared loading view: handed to PaymentUtil and hidden by getWalletInfo when its reply
        // arrives.
        page_loading = findViewById(R.id.page_loading);

        payTimeLayout = findViewById(R.id.pay_time_layout);
        payTypeLayout = findViewById(R.id.pay_type_layout);
        tvPayTime = (TextView) findViewById(R.id.pay_time);
        tvPayType = (TextView) findViewById(R.id.pay_type);

        refundTimeLayout = findViewById(R.id.refund_time_layout);
        refundTypeLayout = findViewById(R.id.refund_type_layout);
        tvRefundTime = (TextView) findViewById(R.id.refund_time);
        tvRefundType = (TextView) findViewById(R.id.refund_type);

        mHint = (TextView) findViewById(R.id.hint);
    }

    /**
     * Prepares formatting, the order id and the payment helper, and registers the pay-success
     * receiver that onDestroy unregisters.
     */
    @Override
    protected void loadData() {
        // With "#.##" and at least two fraction digits, 5 prints as "5.00" and 12.5 as "12.50".
        // All money on this screen goes through this format.
        df = new DecimalFormat("#.##");
        df.setMinimumFractionDigits(2);
        orderId = getIntent().getLongExtra("orderId", 0);
        // Built after orderId is read, because the helper receives the id now and uses it for
        // every payRequest. This activity becomes its PayResultLisenter, so onPaySuccess() runs on
        // success.
        mPaymentUtil = new PaymentUtil(this,orderId,page_loading,null,null);
        mPaymentUtil.setPayResultLisenter(this);
        // 注册支付成功广播
        BroadcastReceiverUtil.registerReceiver(this, "android.kplus.car.action.pay.success", paySuccessReceiver);
    }

    /**
     * Every tappable view routes to onNoFastClick through ClickUtils, which filters rapid repeat
     * taps.
     */
    @Override
    protected void setListener() {
        ClickUtils.setNoFastClickListener(findViewById(R.id.leftView), this);
        ClickUtils.setNoFastClickListener(findViewById(R.id.against_layout), this);
        ClickUtils.setNoFastClickListener(operBtn, this);
        ClickUtils.setNoFastClickListener(tvCancelOrder, this);

        ClickUtils.setNoFastClickListener(llQianbao, this);
        ClickUtils.setNoFastClickListener(llZhifubao, this);
        ClickUtils.setNoFastClickListener(llWeixin, this);
        ClickUtils.setNoFastClickListener(llYinhangka, this);
        ClickUtils.setNoFastClickListener(tvConfirmPay, this);
        ClickUtils.setNoFastClickListener(findViewById(R.id.deposit), this);
        ClickUtils.setNoFastClickListener(findViewById(R.id.cancel_pay), this);
    }

    /**
     * The pending reload is removed before the activity dies, so the runnable cannot start a
     * request for a finished screen. The receiver is unregistered to pair with loadData.
     */
    @Override
    protected void onDestroy() {
        mHander.removeCallbacks(runnable);
        BroadcastReceiverUtil.unRegisterReceiver(this, paySuccessReceiver);
        super.onDestroy();
    }

    /**
     * Single click handler. Which branch runs depends on the view id, and for oper_btn also on
     * orderStatus; pay rows change payType and confirm_pay sends it.
     */
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.leftView:
                finish();
                break;
            // Toggles the fine list and flips the arrow icon to match the new visibility.
            case R.id.against_layout:
                if (lvVehicleAgainst.getVisibility() == View.VISIBLE) {
                    lvVehicleAgainst.setVisibility(View.GONE);
                    arrowIndicator.setImageResource(R.drawable.daze_arrow_down);
                } else {
                    lvVehicleAgainst.setVisibility(View.VISIBLE);
                    arrowIndicator.setImageResource(R.drawable.daze_arrow_up);
                }
                break;
            // Asks for confirmation in AlertDialogActivity; onActivityResult runs CloseOrderTask
            // only when request 15 comes back RESULT_OK.
            case R.id.cancel_order:
                Intent alertIntent = new Intent(this, AlertDialogActivity.class);
                alertIntent.putExtra("alertType", 2);
                alertIntent.putExtra("message", "确定要关闭订单吗？");
                startActivityForResult(alertIntent, 15);
                break;
            // The button's action follows the current local status. STATUS_VERIFY_SUCCEED has no
            // case, and setStatus hides the button in that state.
            case R.id.oper_btn:
                switch (orderStatus) {
                    // Only reveals the pay panel; the pay rows shown in it were already set by
                    // getPayType when setStatus ran.
                    case STATUS_PAY_ON_LINE:
                        if(paySelectLayout.getVisibility() != View.VISIBLE){
                            paySelectLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Upload and failed-review states open the document screen with isAdd true.
                    // The review state uses the same request code 27 without isAdd. A RESULT_OK
                    // reply reloads the order in onActivityResult.
                    case STATUS_UPLOAD_LIENCE:
                    case STATUS_VERIFY_FAIL:
                        Intent intent = new Intent(this, OrderInfoAddActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("isAdd", true);
                        startActivityForResult(intent, 27);
                        break;
                    case STATUS_WAIT_VERIFY:
                        intent = new Intent(this, OrderInfoAddActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivityForResult(intent, 27);
                        break;
                }

                break;
            // Each pay row does the same thing: if not already chosen, it stores its code in
            // payType, marks its own icon with daze_xuanze1a and the other three with
            // daze_xuanze1b, and enables the confirm button. Tapping the chosen row again changes
            // nothing.
            case R.id.llQianbao:
                if(payType != 19){
                    payType = 19;
                    ivQianbao.setImageResource(R.drawable.daze_xuanze1a);
                    ivZhifubao.setImageResource(R.drawable.daze_xuanze1b);
                    ivWeixin.setImageResource(R.drawable.daze_xuanze1b);
                    ivYinhangka.setImageResource(R.drawable.daze_xuanze1b);

                    tvConfirmPay.setEnabled(true);
                    tvConfirmPay.setBackgroundResource(R.drawable.orange_corner_3);

                }
                break;
            // Opens the wallet top-up screen without a result code, so a new balance shows only
            // when getWalletInfo runs again on a later reload.
            case R.id.deposit:
                EventAnalysisUtil.onEvent(this, "paymethod_recharge", "选择支付方式页面点击“去充值”按钮", null);
                Intent qianbaoLogoIntent = new Intent(this,QianbaoLogoActivity.class);
                qianbaoLogoIntent.putExtra("page", "cninvest");
                startActivity(qianbaoLogoIntent);
                break;
            case R.id.llZhifubao:
                if(payType != 16){
                    payType = 16;
                    ivQianbao.setImageResource(R.drawable.daze_xuanze1b);
                    ivZhifubao.setImageResource(R.drawable.daze_xuanze1a);
                    ivWeixin.setImageResource(R.drawable.daze_xuanze1b);
                    ivYinhangka.setImageResource(R.drawable.daze_xuanze1b);

                    tvConfirmPay.setEnabled(true);
                    tvConfirmPay.setBackgroundResource(R.drawable.orange_corner_3);
                }
                break;
            case R.id.llWeixin:
                if(payType != 10){
                    payType = 10;
                    ivQianbao.setImageResource(R.drawable.daze_xuanze1b);
                    ivZhifubao.setImageResource(R.drawable.daze_xuanze1b);
                    ivWeixin.setImageResource(R.drawable.daze_xuanze1a);
                    ivYinhangka.setImageResource(R.drawable.daze_xuanze1b);

                    tvConfirmPay.setEnabled(true);
                    tvConfirmPay.setBackgroundResource(R.drawable.orange_corner_3);
                }
                break;
            case R.id.llYinhangka:
                if(payType != 3){
                    payType = 3;
                    ivQianbao.setImageResource(R.drawable.daze_xuanze1b);
                    ivZhifubao.setImageResource(R.drawable.daze_xuanze1b);
                    ivWeixin.setImageResource(R.drawable.daze_xuanze1b);
                    ivYinhangka.setImageResource(R.drawable.daze_xuanze1a);

                    tvConfirmPay.setEnabled(true);
                    tvConfirmPay.setBackgroundResource(R.drawable.orange_corner_3);
                }
                break;
            // Logs an event for the chosen type and starts the payment through PaymentUtil. If
            // payType is still 0, no case matches and payRequest receives 0 with a null
            // frontNotifyUrl.
            case R.id.confirm_pay:
                String frontNotifyUrl = null;
                switch (payType){
                    case 10:
                        EventAnalysisUtil.onEvent(this, "paymethod_wechat","选择不同的支付方式进行支付（微信）", null);
                        // Only type 10 registers this activity as the application's WX pay
                        // listener; each of the three BaseResp callbacks clears it again.
                        mApplication.setWxPayListener(this);
                        break;
                    case 16:
                        EventAnalysisUtil.onEvent(this, "paymethod_alipay", "选择不同的支付方式进行支付（支付宝）", null);
                        break;
                    // Only the wallet type passes a non-null frontNotifyUrl, and that address
                    // carries this orderId.
                    case 19:
                        EventAnalysisUtil.onEvent(this, "paymethod_carwallet", "选择不同的支付方式进行支付（汽车钱包）", null);
                        frontNotifyUrl = "http://www.carapp.example/home/10000021/App/index.html?orderId="+orderId+"&autoClose=3";
                        break;
                    case 3:
                        EventAnalysisUtil.onEvent(this, "paymethod_unionpay", "选择不同的支付方式进行支付（银联）", null);
                        break;
                }
                mPaymentUtil.payRequest(payType,frontNotifyUrl);
                break;
            // Hides the pay panel only; payType and the chosen row icons stay as they were.
            case R.id.cancel_pay:
                paySelectLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The first resume loads at once. Later resumes, such as coming back from a pay or top-up
     * screen, queue one reload ten seconds later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstLoad) {
            getOrderDetail();
        } else {
            // The runnable calls getOrderDetail without posting itself again, so each resume
            // causes at most one delayed reload.
            mHander.postDelayed(runnable, 10 * 1000);// 10秒后自动刷新
        }
    }

    /**
     * Handles the two request codes started by onNoFastClick, and also checks every result for a
     * pay result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 15 is the close-order confirmation and 27 is the document screen; any other code, or a
        // result that is not OK, does nothing here.
        if (requestCode == 15 && resultCode == RESULT_OK) {
            new CloseOrderTask().execute();
        } else if (requestCode == 27 && resultCode == RESULT_OK) {
            getOrderDetail();
        }
        // This check runs for any request code: extras whose "pay_result" equals "success", in any
        // letter case, start UpdatePayStatusTask for this order.
        if(null != data && null != data.getExtras() && "success".equalsIgnoreCase(data.getExtras().getString("pay_result"))){
            // 支付成功，手动更新支付状态
            new UpdatePayStatusTask(mApplication).execute(orderId);
        }
    }

    /**
     * Holds the delayed reload posted by onResume; onDestroy and paySuccessReceiver remove it.
     */
    private Handler mHander = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getOrderDetail();
        }
    };
    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        // Shows loading, runs the request off the main thread, then on the main thread either
        // passes the data to setData or shows an error and finishes the activity. Both a server
        // error code and a failed or null reply close the screen.
        new AsyncTask<Void, Void, GetOrderDetailResponse>() {
            protected void onPreExecute() {
                showloading(true);
            }

            @Override
            protected GetOrderDetailResponse doInBackground(Void... params) {
                GetOrderDetailResponse result = null;
                GetOrderDetailRequest request = new GetOrderDetailRequest();
                request.setParams(orderId);
                try {
                    // Any exception is printed and leaves result null, which onPostExecute treats
                    // as a network failure.
                    result = mApplication.client.execute(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(GetOrderDetailResponse result) {
                // Loading is hidden before any branch, including the ones that finish the
                // activity.
                showloading(false);
                if (result != null) {
                    // Code 0 is the only success value; a null code also counts as failure and
                    // shows the server's message.
                    if(result.getCode() != null && result.getCode() == 0){
                        setData(result.getData());
                    }else{
                        // 服务器接口异常
                        Toast.makeText(OrderDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(OrderDetailActivity.this, "网络中断，请稍候重试", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }.execute();
    }

    /**
     * Fills the screen from a detail reply. Amounts and the fine list are set only on the first
     * load; status, buttons and payment or refund rows are set on every load. A reply without an
     * OrderDetail finishes the screen.
     */
    private void setData(GetOrderDetailJson detailJson) {
        OrderDetail detail = detailJson.getOrderDetail();
        if(detail == null){
            Toast.makeText(this, "网络中断，请稍候重试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        float fine, serviceCharge, totalCost, voucher;
        // Clearing the flag here keeps later reloads from recomputing payMoney or rebuilding the
        // adapter.
        if (isFirstLoad) {
            isFirstLoad = false;

            tvOrderNum.setText(detail.getOrderNum());
            tvOrderNum2.setText(detail.getOrderNum());
            tvSubmitTime.setText(detail.getOrderTime());

            tvVehicleNum.setText(detail.getVehicleNum());
            // Copies each OrderAgainst into an AgainstRecord for the adapter, whose executeFirst
            // returns this list. The loop expects getAgainsts to be non-null.
            orderAgainsts = new ArrayList<AgainstRecord>();
            AgainstRecord arTemp;
            List<OrderAgainst> againsts = detail.getAgainsts();
            for (OrderAgainst orderAgainst : againsts) {
                arTemp = new AgainstRecord();
                arTemp.setAddress(orderAgainst.getAddress());
                arTemp.setMoney(orderAgainst.getMoney());
                arTemp.setScore(orderAgainst.getScore());
                arTemp.setBehavior(orderAgainst.getBehavior());
                arTemp.setTime(orderAgainst.getTime());
                orderAgainsts.add(arTemp);
            }
            adapter = new OrderAgainstAdapter(this);
            lvVehicleAgainst.setAdapter(adapter);
            tvAgainstCount.setText("共" + detail.getAgainsts().size() + "条违章");
            totalCost = detail.getTotalPrice();
            // A null or negative service cost counts as 0.
            serviceCharge = detail.getServiceCost() == null ? 0 : detail.getServiceCost();
            if(serviceCharge < 0) serviceCharge = 0;
            tvServiceCharge.setText("¥" + df.format(serviceCharge));
            // The fine is the total minus the service charge: a total of 120 with a service cost
            // of 20 shows a fine of 100.00.
            fine = totalCost - serviceCharge;
            tvFineMoney.setText("¥" + df.format(fine));

            // intValue drops the fraction, so a balance pay of 30.8 gives 30.
            voucher = detail.getBalancePay().intValue();
            if(voucher < 0) voucher = 0;
            // The deduction is kept between 0 and the service charge. With a service charge of 20
            // and a balance pay of 30, the voucher becomes 20 and payMoney is 120 − 20 = 100.
            if(voucher > serviceCharge) voucher = serviceCharge;
            tvCoupon.setText("-¥"+df.format(voucher));

            payMoney = totalCost - voucher;
            // An amount within 0.01 of zero is raised to 0.01, so a total of 20 fully offset by a
            // voucher of 20 shows 0.01.
            if(Math.abs(payMoney)<0.01f) payMoney = 0.01f;
            tvPayMoney.setText("¥" + df.format(payMoney));
            tvConfirmPay.setText("确认支付¥"+df.format(payMoney));
        }

        String orderInfoFlag = detail.getOrderInfoFlag();
        bNeedUploadLicense = false;
        // 前四位证件标记中任一为1则需要上传证件
        if(!StringUtils.isEmpty(orderInfoFlag) && orderInfoFlag.length() >= 4){
            if (orderInfoFlag.charAt(0) == '1') {
                    bNeedUploadLicense = true;
            }
            if (orderInfoFlag.charAt(1) == '1') {
                    bNeedUploadLicense = true;
            }
            if (orderInfoFlag.charAt(2) == '1') {
                    bNeedUploadLicense = true;
            }
            if (orderInfoFlag.charAt(3) == '1') {
                    bNeedUploadLicense = true;
            }
        }

        // 订单、支付状态
         int payStatus = detail.getPayStatus() != null ? detail.getPayStatus() : 0;
         // The hint is hidden first, so only statuses 11, 13 and 14 show it after this load.
         mHint.setVisibility(View.GONE);
         // Maps the server status to a label and a local status. A server value not listed here
         // leaves orderState and orderStatus from the previous load, and setStatus is not called.
         switch (detail.getStatus()) {
                case 2:// 待支付
                    orderState = "待支付";
                    orderStatus = STATUS_PAY_ON_LINE;
                    setStatus(orderStatus,payStatus);
                    break;
                // Server status 3 depends on the document flags: "待上传证件" when an upload is needed,
                // otherwise "审核中".
                case 3:
                    if(bNeedUploadLicense){
                        orderState = "待上传证件";
                        orderStatus = STATUS_UPLOAD_LIENCE;
                        setStatus(orderStatus,payStatus);
                    }else{
                        orderState = "审核中";
                        orderStatus = STATUS_WAIT_VERIFY;
                        setStatus(orderStatus,payStatus);
                    }
                    break;
                case 4:// 待上传证件
                    orderState = "待上传证件";
                    orderStatus = STATUS_UPLOAD_LIENCE;
                    setStatus(orderStatus,payStatus);
                    break;
                case 5:// 审核中
                    orderState = "审核中";
                    orderStatus = STATUS_WAIT_VERIFY;
                    setStatus(orderStatus,payStatus);
                    break;
                case 6:// 审核失败
                    orderState = "审核失败";
                    orderStatus = STATUS_VERIFY_FAIL;
                    setStatus(orderStatus,payStatus);
                    break;
                case 7:// 审核通过
                    orderState = "审核通过";
                    orderStatus = STATUS_VERIFY_SUCCEED;
                    setStatus(orderStatus,payStatus);
                    break;
                // Statuses 10 to 14, 20 and -1 all use STATUS_VERIFY_SUCCEED, which hides the
                // action button. They differ only in the label and in the hint text.
                case 10:
                    // 处理中
                    orderState = "处理中";
                    orderStatus = STATUS_VERIFY_SUCCEED;
                    setStatus(orderStatus,payStatus);
                    break;
                case 11:
                    // 处理失败
                    orderState = "处理失败";
                    orderStatus = STATUS_VERIFY_SUCCEED;
                    setStatus(orderStatus,payStatus);
                    mHint.setVisibility(View.VISIBLE);
                    if(!StringUtils.isEmpty(detail.getDesc())){
                        mHint.setText("订单处理失败，"+detail.getDesc()+"，退款将在1-2个工作日返还至您的支付账户");
                    }else{
                        mHint.setText("订单处理失败，退款将在1-2个工作日返还至您的支付账户");
                    }
                    break;
                case 12:
                    // 处理成功
                    orderState = "处理成功";
                    orderStatus = STATUS_VERIFY_SUCCEED;
                    setStatus(orderStatus,payStatus);
                    break;
                case 13:
                    // 待退款
                    orderState = "待退款";
                    orderStatus = STATUS_VERIFY_SUCCEED;
                    setStatus(orderStatus,payStatus);
                    mHint.setVisibility(View.VISIBLE);
                    if(!StringUtils.isEmpty(detail.getDesc())){
                        mHint.setText("订单处理失败，"+detail.getDesc()+"，退款将在1-2个工作日返还至您的支付账户");
                    }else{
                        mHint.setText("订单处理失败，退款将在1-2个工作日返还至您的支付账户");
                    }
                    break;
                // The refunded hint prints the float payMoney directly, so 100 shows as "100.0"
                // rather than going through df.
                case 14:
                    // 已退款
                    orderState = "已退款";
                    orderStatus = STATUS_VERIFY_SUCCEED;
                    setStatus(orderStatus,payStatus);
                    mHint.setVisibility(View.VISIBLE);
                    mHint.setText("您的"+payMoney+"元退款已退回，请注意查收，若长时间未收到该笔退款，可联系客服咨询");
                    break;

                case 20:
                case -1:// 已关闭
                    orderState = "已关闭";
                    orderStatus = STATUS_VERIFY_SUCCEED;
                    setStatus(orderStatus,payStatus);
                    break;
            }
            // Pay and refund rows are shown only after the pending-payment stage, and only when
            // the reply has a payment with a pay type.
            if(orderStatus > STATUS_PAY_ON_LINE){
                OrderPayment opm = detailJson.getPayment();
                if(opm != null && opm.getPayType() != null){
                    payTypeLayout.setVisibility(View.VISIBLE);
                    String payType = "";
                    // Several codes share one label: 1, 2 and 16 give "支付宝"; 10 and 18 give "微信";
                    // 19 gives "汽车钱包"; 3, 4, 12 and 13 give "银行卡". Any other code leaves the label
                    // empty.
                    switch (opm.getPayType()) {
                        case 1:
                        case 2:
                        case 16:
                            payType = "支付宝";
                            break;
                        case 10:
                        case 18:
                            payType = "微信";
                            break;
                        case 19:
                            payType = "汽车钱包";
                            break;
                        case 3:
                        case 4:
                        case 12:
                        case 13:
                            payType = "银行卡";
                            break;
                    }
                    tvPayType.setText(payType+" 支付 ¥"+opm.getMoney());
                    payTimeLayout.setVisibility(View.VISIBLE);
                    tvPayTime.setText(opm.getCreateTime());

                    // The refund row needs a payment row as well, because it sits inside that
                    // branch; its type label uses the same code table as above.
                    RefundInfo refundInfo = detailJson.getRefund();
                    if(refundInfo!=null && refundInfo.getType()!=null){
                        refundTypeLayout.setVisibility(View.VISIBLE);

                        String refundType = "";
                        switch (refundInfo.getType()) {
                            case 1:
                            case 2:
                            case 16:
                                refundType = "支付宝";
                                break;
                            case 10:
                            case 18:
                                refundType = "微信";
                                break;
                            case 19:
                                refundType = "汽车钱包";
                                break;
                            case 3:
                            case 4:
                            case 12:
                            case 13:
                                refundType = "银行卡";
                                break;
                        }
                        tvRefundType.setText(refundType+" 支付 ¥"+opm.getMoney());
                        refundTimeLayout.setVisibility(View.VISIBLE);
                        tvRefundTime.setText(refundInfo.getCreateDatetime());
                    }
                }
            }
    }

    /**
     * Writes the status label and sets which actions are visible for the local status. The
     * payStatus argument is not read here.
     */
    private void setStatus(int sta,int payStatus) {
        tvOrderState.setText(orderState);
        switch (sta) {
            case STATUS_PAY_ON_LINE:
                operLayout.setVisibility(View.VISIBLE);
                tvCancelOrder.setVisibility(View.VISIBLE);
                operBtn.setText("立即付款");
                // Each reload in the pending state calls getPayType again, so pay rows and the
                // wallet balance are refreshed with every reload.
                getPayType();
                break;
            case STATUS_VERIFY_FAIL:
                operLayout.setVisibility(View.VISIBLE);
                tvCancelOrder.setVisibility(View.GONE);
                operBtn.setText("重新上传证件");
                break;
            // Hides the pay panel in case the order moved here while the panel was open.
            case STATUS_UPLOAD_LIENCE:
                paySelectLayout.setVisibility(View.GONE);
                operLayout.setVisibility(View.VISIBLE);
                tvCancelOrder.setVisibility(View.GONE);
                operBtn.setText("立即上传证件");
                break;
            case STATUS_WAIT_VERIFY:
                tvCancelOrder.setVisibility(View.GONE);
                // The review state shows the button only when documents were needed, so there is
                // something to view.
                if(bNeedUploadLicense){
                    operLayout.setVisibility(View.VISIBLE);
                    operBtn.setText("查看已提交证件");
                }else{
                    operLayout.setVisibility(View.GONE);
                }
                break;
            case STATUS_VERIFY_SUCCEED:
                operLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Feeds the fine list from orderAgainsts through BaseLoadList: getHolder finds each row's text
     * views once, initItem fills them, and showLoading(false) resizes the list.
     */
    class OrderAgainstAdapter extends BaseLoadList<AgainstRecord>{

        public OrderAgainstAdapter(Activity context){
            super(context);
        }

        /**
         * Blank or whitespace-only behavior and address text are replaced with default phrases;
         * score and money get unit suffixes.
         */
        @Override
        public void initItem(AgainstRecord it, Map<String, Object> holder) {
            TextView
                    tvAgainstDate = (TextView)holder.get("tvAgainstDate"),
                    tvAgainstScore = (TextView)holder.get("tvAgainstScore"),
                    tvAgainstMoney = (TextView)holder.get("tvAgainstMoney"),
                    tvAgainstBehavor = (TextView)holder.get("tvAgainstBehavor"),
                    tvAgainstAddress = (TextView)holder.get("tvAgainstAddress");
            tvAgainstDate.setText(it.getTime());
            tvAgainstScore.setText(it.getScore() + "分");
            tvAgainstMoney.setText(it.getMoney() + "元");
            if (it.getBehavior() == null || it.getBehavior().trim().equals("")) {
                tvAgainstBehavor.setText("违反道路交通安全法");
            } else {
                tvAgainstBehavor.setText(it.getBehavior());
            }
            if (it.getAddress() == null || it.getAddress().trim().equals("")) {
                tvAgainstAddress.setText("未知地点");
            } else {
                tvAgainstAddress.setText(it.getAddress());
            }
        }

        /**
         * Stores each row's text views under fixed keys, which initItem must read with the same
         * spelling.
         */
        @Override
        public Map<String, Object> getHolder(View v) {
            Map<String, Object> root = new HashMap<>();
            TextView
                    tvAgainstDate = (TextView)v.findViewById(R.id.tvAgainstDate),
                    tvAgainstScore = (TextView)v.findViewById(R.id.tvAgainstScore),
                    tvAgainstMoney = (TextView)v.findViewById(R.id.tvAgainstMoney),
                    tvAgainstBehavor = (TextView)v.findViewById(R.id.tvAgainstBehavor),
                    tvAgainstAddress = (TextView)v.findViewById(R.id.tvAgainstAddress);
            root.put("tvAgainstDate",tvAgainstDate);
            root.put("tvAgainstScore",tvAgainstScore);
            root.put("tvAgainstMoney",tvAgainstMoney);
            root.put("tvAgainstBehavor",tvAgainstBehavor);
            root.put("tvAgainstAddress",tvAgainstAddress);
            return root;
        }

        /**
         * Returns the list built in setData; it is not refetched.
         */
        @Override
        public List<AgainstRecord> executeFirst() throws Exception {
            return orderAgainsts;
        }

        @Override
        public int getLayoutId(int index) {
            return R.layout.daze_order_against_list_item;
        }

        /**
         * When loading ends, the ListView is resized to fit every row.
         */
        @Override
        public void showLoading(boolean bShow) {
            if(!bShow){
                setListViewHeightBasedOnChildren();
            }
        }
    }

    /**
     * Closes the order on the server. On success it reloads the detail, and that reload's own
     * onPostExecute hides the loading view; the failure branches hide it here.
     */
    class CloseOrderTask extends AsyncTask<Void, Void, CloseOrderResponse> {
        /**
         * Replaced by the exception's text when the request throws, and shown as a toast when the
         * result is null.
         */
        private String errorText = "网络中断，请稍后再试";

        @Override
        protected void onPreExecute() {
            showloading(true);
            super.onPreExecute();
        }

        protected CloseOrderResponse doInBackground(Void... params) {
            try {
                CloseOrderRequest request = new CloseOrderRequest();
                // Sends the order id together with the application's getpId value.
                request.setParams(orderId,mApplication.getpId());
                return mApplication.client.execute(request);
            } catch (Exception e) {
                e.printStackTrace();
                errorText = e.toString();
            }
            return null;
        }

        protected void onPostExecute(CloseOrderResponse result) {
            if (result != null) {
                if(result.getCode() != null && result.getCode() == 0){
                    // A code of 0 with a false result is reported as a failure instead of
                    // reloading.
                    if (result.getData().getResult()) {
                        getOrderDetail();
                    } else {
                        Toast.makeText(OrderDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        showloading(false);
                    }
                }else{
                    Toast.makeText(OrderDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    showloading(false);
                }

            } else {
                Toast.makeText(OrderDetailActivity.this, errorText, Toast.LENGTH_SHORT).show();
                showloading(false);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Registered in loadData for the pay-success action. It cancels any pending delayed reload and
     * reloads at once, so the two never overlap.
     */
    private BroadcastReceiver paySuccessReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mHander.removeCallbacks(runnable);
            getOrderDetail();
        }
    };

    /**
     * 汽车钱包信息
     */
    private void getWalletInfo(){
        // Fetches the wallet balance and rate, then enables the wallet row only when the balance
        // covers payMoney.
        new GetWalletInfoTask(mApplication){

            @Override
            protected void onPostExecute(GetWalletInfoResponse result) {
                try{
                    // Any exception while reading the reply is printed, and the balance check
                    // below still runs with the previous yue.
                    page_loading.setVisibility(View.GONE);
                    if(null != result && null != result.getCode() && result.getCode() == 0){
                        yue = result.getData().getUsedMoney();
                        tvYue.setText("¥"+yue+"可用");
                        nianhua.setText("年化"+result.getData().getRate()+"，可活期消费");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // For example, a balance of 50 against a payMoney of 100 disables the row and dims
                // its icons to 25%; a balance of 100 or more enables it at full opacity.
                if(yue < payMoney){
                    llQianbao.setEnabled(false);
                    ViewCompat.setAlpha(ivQianbao,0.25f);
                    ViewCompat.setAlpha(ivQianbaoIcon,0.25f);
                    tvQianbao.setTextColor(getResources().getColor(R.color.daze_white_smoke2));

                }else{
                    llQianbao.setEnabled(true);
                    ViewCompat.setAlpha(ivQianbao,1);
                    ViewCompat.setAlpha(ivQianbaoIcon,1);
                    tvQianbao.setTextColor(getResources().getColor(R.color.daze_black2));
                }

                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * WX SDK callback. It clears the listener set in confirm_pay and records the payment on the
     * server.
     */
    @Override
    public void onPaySuccess(BaseResp response) {
        mApplication.setWxPayListener(null);
        // 支付成功，手动更新支付状态
        new UpdatePayStatusTask(mApplication).execute(orderId);
    }

    /**
     * Clears the listener and only shows a toast; the order is not reloaded here.
     */
    @Override
    public void onPayCancel(BaseResp response) {
        mApplication.setWxPayListener(null);
        ToastUtil.TextToast(this, "支付取消", Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * Shows the SDK error text, or a default message when that text is empty.
     */
    @Override
    public void onPayFail(BaseResp response) {
        mApplication.setWxPayListener(null);
        ToastUtil.TextToast(this, StringUtils.isEmpty(response.errStr) ? "支付失败" : response.errStr, Toast.LENGTH_SHORT,
                Gravity.CENTER);
    }

    /**
     * PaymentUtil's success callback, the one used for pay types other than the WX path; it starts
     * the same status update.
     */
    @Override
    public void onPaySuccess() {
        // 支付成功，手动更新支付状态
        new UpdatePayStatusTask(mApplication).execute(orderId);
    }

    /**
     * 显示在线支付方式
     */
    private void getPayType() {
        // Shows loading, then sets each pay row's visibility from its flag in the reply; only a
        // value of exactly 1 shows a row. A failed reply leaves the rows as they were. Showing the
        // wallet row also starts getWalletInfo.
        new GetPayTypeTask(mApplication){
            protected void onPreExecute() {
                showloading(true);
            }

            @Override
            protected void onPostExecute(GetPayTypeResponse response) {
                showloading(false);
                if(null != response && null != response.getCode() && response.getCode() == 0){
                    GetPayTypeJson json = response.getData();
                    if(null != json.getAlipay() && json.getAlipay() == 1){
                        llZhifubao.setVisibility(View.VISIBLE);
                    }else{
                        llZhifubao.setVisibility(View.GONE);
                    }
                    if(null != json.getWeixin() && json.getWeixin() == 1){
                        llWeixin.setVisibility(View.VISIBLE);
                    }else{
                        llWeixin.setVisibility(View.GONE);
                    }
                    if(null != json.getUnionPay() && json.getUnionPay() == 1){
                        llYinhangka.setVisibility(View.VISIBLE);
                    }else{
                        llYinhangka.setVisibility(View.GONE);
                    }
                    if(null != json.getCarWallet() && json.getCarWallet() == 1){
                        llQianbao.setVisibility(View.VISIBLE);
                        getWalletInfo();
                    }else{
                        llQianbao.setVisibility(View.GONE);
                    }
                }
            }
        }.execute(1);
    }

    // 根据子项高度设置listview的高度
    private void setListViewHeightBasedOnChildren() {
        // Sets the ListView height to the sum of its rows so the whole list shows inside the page
        // without scrolling on its own.
        ListAdapter listAdapter = lvVehicleAgainst.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, lvVehicleAgainst);
            // measure(0, 0) passes unspecified specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = lvVehicleAgainst.getLayoutParams();
        // Dividers sit only between rows: three rows of 80 px with a 1 px divider give 3 × 80 + 2
        // × 1 = 242.
        params.height = totalHeight + (lvVehicleAgainst.getDividerHeight() * (listAdapter.getCount() - 1));
        lvVehicleAgainst.setLayoutParams(params);
    }
}
