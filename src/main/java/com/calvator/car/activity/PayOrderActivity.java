/*
 * Shows the online payment step for one order: it loads the order given by the orderId extra,
 * works out the amount due, fetches which payment channels are enabled and lets the user pick one
 * before handing off to PaymentUtil. Control runs loadData, then getOrderDetail, setData and
 * getPayType, with getWalletInfo added when the wallet row is shown; the same chain reruns each
 * time the order is refreshed. Refreshes come from the payment-success broadcast or from a delayed
 * re-check 10 seconds after each resume except the first. Success reports from PaymentUtil, the
 * WeChat listener or a returned activity result each start UpdatePayStatusTask for the order. Back
 * navigation goes through a confirmation dialog instead of closing directly.
 */
package com.calvator.car.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import androidx.core.view.ViewCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvator.car.R;
import com.calvator.car.asynctask.GetPayTypeTask;
import com.calvator.car.asynctask.GetWalletInfoTask;
import com.calvator.car.asynctask.UpdatePayStatusTask;
import com.calvator.car.model.OrderDetail;
import com.calvator.car.model.json.GetOrderDetailJson;
import com.calvator.car.model.json.GetPayTypeJson;
import com.calvator.car.model.response.GetOrderDetailResponse;
import com.calvator.car.model.response.GetPayTypeResponse;
import com.calvator.car.model.response.GetWalletInfoResponse;
import com.calvator.car.model.response.request.GetOrderDetailRequest;
import com.calvator.car.payment.PayResultLisenter;
import com.calvator.car.payment.PaymentUtil;
import com.calvator.car.util.BroadcastReceiverUtil;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.EventAnalysisUtil;
import com.calvator.car.wxapi.WXPayListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayOrderActivity extends BaseActivity implements PayResultLisenter,
        ClickUtils.NoFastClickListener, WXPayListener {

    /**
     * Created in loadData with this activity, the order id and the loading view, with this
     * activity set as its result listener; payRequest on it starts the chosen channel.
     */
    private PaymentUtil mPaymentUtil;
    private long orderId;
    /**
     * Set in setData and compared against yue in getWalletInfo; after setData its absolute value
     * is at least 0.01.
     */
    private float payMoney;//应支付金额

    /**
     * True only until the first onResume, so the delayed re-check is skipped on the initial open
     * and scheduled on every later return to this screen.
     */
    private boolean isFirstLoad = true;  //防止每次返回数据加载

    private View page_loading;

    private TextView tvAmount;
    private ImageView ivQianbao;
    private TextView tvQianbao;
    private TextView tvYue;
    private ImageView ivQianbaoIcon;
    private TextView nianhua;
    private View llQianbao;
    private ImageView ivZhifubao;
    private  View llZhifubao;
    private ImageView ivWeixin;
    private View llWeixin;
    private ImageView ivYinhangka;
    private View llYinhangka;

    /**
     * Stays 0 until a successful wallet response, so a failed lookup keeps the wallet row disabled
     * whenever payMoney is positive.
     */
    private float yue;

    /**
     * Set to 19, 16, 10 or 3 by the llQianbao, llZhifubao, llWeixin and llYinhangka rows; 0 until
     * a row is tapped.
     */
    private int payType;

    private TextView tvPay;

    /**
     * Posts the delayed re-check on the main thread; the pending post is cleared in onDestroy and
     * by the success broadcast.
     */
    private Handler mHander=new Handler();

    @Override
    protected void initView() {
        // The custom title feature has to be requested before setContentView, and setFeatureInt
        // then installs the title layout into it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_pay_order);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.daze_title_layout);
        ImageView ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ivLeft.setImageResource(R.drawable.daze_icon_goback);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("在线支付");
        TextView tvSubmitOrder=(TextView) findViewById(R.id.tvSubmitOrder);
        TextView tvPayOnline=(TextView) findViewById(R.id.tvPayOnline);
        ImageView ivNowPayOnline=(ImageView) findViewById(R.id.ivNowPayOnline);
        TextView tvHavePayOnline=(TextView) findViewById(R.id.tvHavePayOnline);
        TextView tvUploadLicence=(TextView) findViewById(R.id.tvUploadLicence);
        ImageView ivNowUploadLicence=(ImageView) findViewById(R.id.ivNowUploadLicence);
        TextView tvHaveUploadLicence=(TextView) findViewById(R.id.tvHaveUploadLicence);
        TextView tvWaitDispose=(TextView) findViewById(R.id.tvWaitDispose);
        ImageView ivNowWaitDispose=(ImageView) findViewById(R.id.ivNowWaitDispose);
        TextView tvNowWaitDispose=(TextView) findViewById(R.id.tvNowWaitDispose);
        // Highlights the payment step of the progress bar and hides the markers of the other
        // steps.
        tvSubmitOrder.setTextColor(getResources().getColor(R.color.daze_darkgrey9));
        tvPayOnline.setTextColor(getResources().getColor(R.color.daze_orangered5));
        ivNowPayOnline.setVisibility(View.VISIBLE);
        tvHavePayOnline.setVisibility(View.VISIBLE);
        tvUploadLicence.setTextColor(getResources().getColor(R.color.daze_darkgrey9));
        ivNowUploadLicence.setVisibility(View.GONE);
        tvHaveUploadLicence.setVisibility(View.GONE);
        tvWaitDispose.setTextColor(getResources().getColor(R.color.daze_darkgrey9));
        ivNowWaitDispose.setVisibility(View.GONE);
        tvNowWaitDispose.setVisibility(View.GONE);


        tvAmount = (TextView) findViewById(R.id.tvAmount);

        llQianbao = findViewById(R.id.llQianbao);
        // The wallet row stays disabled until getWalletInfo finds a balance at least equal to
        // payMoney.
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

        tvPay = (TextView) findViewById(R.id.confirm_pay);

        page_loading  = findViewById(R.id.page_loading);
    }

    @Override
    protected void loadData() {
        // A missing extra gives 0, which is still sent in the detail request.
        orderId = getIntent().getLongExtra("orderId", 0);
        mPaymentUtil = new PaymentUtil(PayOrderActivity.this, orderId,
                page_loading, null, null);
        mPaymentUtil.setPayResultLisenter(this);

        // Registered before the first fetch so a success broadcast during loading still triggers a
        // refresh; onDestroy unregisters it.
        BroadcastReceiverUtil.registerReceiver(this,
                "android.kplus.car.action.pay.success", paySuccessReceiver);

        getOrderDetail();
    }

    @Override
    protected void setListener() {
        // Every tap target goes through ClickUtils so rapid repeat taps are dropped before
        // reaching onNoFastClick.
        ClickUtils.setNoFastClickListener(findViewById(R.id.leftView), this);
        ClickUtils.setNoFastClickListener(llQianbao, this);
        ClickUtils.setNoFastClickListener(llZhifubao, this);
        ClickUtils.setNoFastClickListener(llWeixin, this);
        ClickUtils.setNoFastClickListener(llYinhangka, this);
        ClickUtils.setNoFastClickListener(tvPay, this);
        ClickUtils.setNoFastClickListener(findViewById(R.id.deposit), this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume follows loadData's own fetch; each later resume, such as returning from
        // another screen, re-fetches the order after 10000 ms to see whether it has been paid.
        if(isFirstLoad){
            isFirstLoad = false;
        }else {
        /*
		 * 判断是否支付过
		 */
            mHander.postDelayed(runnable,10000);
        }
    }

    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            getOrderDetail();
        }
    };

    @Override
    protected void onDestroy() {
        // Removing the pending re-check keeps getOrderDetail from running on a destroyed activity.
        mHander.removeCallbacks(runnable);
        BroadcastReceiverUtil.unRegisterReceiver(this, paySuccessReceiver);
        super.onDestroy();
    }

    /*
 * 获取订单详情
 */
    private void getOrderDetail() {
        // A null response (the request threw) or a non-zero code shows a toast and closes the
        // screen, so the page never stays open without order data.
        new AsyncTask<Void, Void, GetOrderDetailResponse>() {

            @Override
            protected void onPreExecute() {
                showloading(true);
            }

            @Override
            protected GetOrderDetailResponse doInBackground(Void... params) {
                GetOrderDetailRequest request = new GetOrderDetailRequest();
                request.setParams(orderId);

                GetOrderDetailResponse response = null;
                try {
                    // Any exception is swallowed here and becomes a null result handled in
                    // onPostExecute.
                    response = mApplication.client.execute(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return response;
            }

            @Override
            protected void onPostExecute(GetOrderDetailResponse result) {
                showloading(false);

                if (result != null) {
                    if ((result.getCode() != null)
                            && (result.getCode().intValue() == 0)) {
                        setData(result.getData());

                    } else {
                        Toast.makeText(PayOrderActivity.this, result.getMsg(), Toast.LENGTH_SHORT)
                                .show();
                        finish();
                    }

                } else {
                    Toast.makeText(PayOrderActivity.this, "网络中断，请稍候重试",
                            Toast.LENGTH_SHORT).show();
                    finish();
                }

            }

        }.execute();

    }

    private void getWalletInfo(){
        // The balance check below runs even when the request failed or threw, using whatever yue
        // already held.
        new GetWalletInfoTask(mApplication){
            @Override
            protected void onPostExecute(GetWalletInfoResponse result) {
                try {
                    if((result != null)&&(result.getCode() != null)){
                        if(result.getCode().intValue() == 0){
                            yue = result.getData().getUsedMoney();
                            tvYue.setText("¥" + yue + "可用");
                            nianhua.setText("年化" + result.getData().getRate() + "，可活期消费");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Example: yue 50 and payMoney 80.5 disable the row and dim its icons to 25%
                // alpha; a yue of 80.5 or more re-enables it at full opacity.
                if(yue < payMoney){
                    llQianbao.setEnabled(false);
                    ViewCompat.setAlpha(ivQianbao, 0.25f);
                    ViewCompat.setAlpha(ivQianbaoIcon, 0.25f);
                    tvQianbao.setTextColor(getResources().getColor(R.color.daze_white_smoke2));

                }else {
                    llQianbao.setEnabled(true);
                    ViewCompat.setAlpha(ivQianbao, 1f);
                    ViewCompat.setAlpha(ivQianbaoIcon, 1f);
                    tvQianbao.setTextColor(getResources().getColor(R.color.daze_black2));

                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    /*
  * 设置数据
  */
    private void setData(GetOrderDetailJson detailJson){
        // A response without an order detail is treated like a network failure.
        OrderDetail detail = detailJson.getOrderDetail();
        if (detail == null) {
            Toast.makeText(this, "网络中断，请稍候重试", Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }

        // 订单总价
        float totalPrice = detail.getTotalPrice();
        // 服务费用
        float orderServiceCharge;
        // A null or negative service cost counts as 0.
        if (detail.getServiceCost() == null) {
            orderServiceCharge = 0;
        } else {
            orderServiceCharge = detail.getServiceCost();
        }
        if(orderServiceCharge < 0){
            orderServiceCharge = 0;
        }

        // 用于抵扣的服务费
        float orderSeiviceChargeDeduction = detail.getBalancePay().intValue();
        if(orderSeiviceChargeDeduction < 0){
            orderSeiviceChargeDeduction = 0;
        }
        if(orderSeiviceChargeDeduction > orderServiceCharge){
            orderSeiviceChargeDeduction = orderServiceCharge;
        }

        payMoney = totalPrice - orderSeiviceChargeDeduction;

        // A due amount that rounds to zero, e.g. total 20 fully covered by a deduction of 20, is
        // charged as 0.01 instead.
        if(Math.abs(payMoney) < 0.01f){
            payMoney = 0.01f;
        }
        tvAmount.setText("¥" + payMoney);

        // Orders in status 3 or 4 skip payment: this screen is replaced by OrderInfoAddActivity
        // with isAdd and showHead set. Any other status goes on to load the pay channels.
        if ((detail.getStatus()  == 3) || (detail.getStatus() == 4)) {
            Intent intent = new Intent(this, OrderInfoAddActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("isAdd", true);
            intent.putExtra("showHead", true);
            startActivity(intent);
            finish();
        } else  {
            getPayType();
        }

    }

    @Override
    public void onPaySuccess() {
        // Result from PaymentUtil: starts UpdatePayStatusTask for this order.
        new UpdatePayStatusTask(mApplication)
                .execute(orderId);
    }

    /**
     * Back is intercepted: the confirmation dialog is started for result with request code 15, and
     * this screen stays open until it answers.
     */
    @Override
    public void onBackPressed() {
        // 不让退出
        Intent intent1 = new Intent(PayOrderActivity.this,
                AlertDialogActivity.class);
        intent1.putExtra("alertType", 2);
        intent1.putExtra("message", "确认放弃付款？");
        startActivityForResult(intent1, 15);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Confirming the dialog opens OrderDetailActivity for the same order and closes this
        // screen.
        if ((requestCode == 15) && (resultCode == RESULT_OK)) {// 退出
            Intent intent0 = new Intent(PayOrderActivity.this,
                    OrderDetailActivity.class);
            intent0.putExtra("orderId", orderId);
            startActivity(intent0);
            finish();
        }

        // Independently of the request code, any returned Intent whose pay_result equals success,
        // ignoring case, also starts UpdatePayStatusTask.
        if(data!=null){
            String ret=data.getExtras().getString("pay_result");
            if(ret.equalsIgnoreCase("success")) {
                new UpdatePayStatusTask(mApplication)
                        .execute(orderId);
            }
        }

    }

    @Override
    public void onNoFastClick(View v) {
        // Row taps only change the selection; nothing is charged until confirm_pay.
        switch (v.getId()) {
            case R.id.leftView:
                onBackPressed();
                break;
            case R.id.llQianbao:
                // Each row sets its own code, marks its icon with the selected drawable and the
                // others unselected, and enables the pay button; tapping the already chosen row
                // does nothing.
                if(payType != 19){
                    payType = 19;
                    ivQianbao.setImageResource(R.drawable.daze_xuanze1a);
                    ivZhifubao.setImageResource(R.drawable.daze_xuanze1b);
                    ivWeixin.setImageResource(R.drawable.daze_xuanze1b);
                    ivYinhangka.setImageResource(R.drawable.daze_xuanze1b);
                    tvPay.setEnabled(true);
                    tvPay.setBackgroundResource(R.drawable.orange_corner_3);
                }
                break;
            case R.id.llZhifubao:
                if(payType != 16){
                    payType = 16;
                    ivQianbao.setImageResource(R.drawable.daze_xuanze1b);
                    ivZhifubao.setImageResource(R.drawable.daze_xuanze1a);
                    ivWeixin.setImageResource(R.drawable.daze_xuanze1b);
                    ivYinhangka.setImageResource(R.drawable.daze_xuanze1b);
                    tvPay.setEnabled(true);
                    tvPay.setBackgroundResource(R.drawable.orange_corner_3);
                }
                break;
            case R.id.llWeixin:
                if(payType != 10) {
                    payType = 10;
                    ivQianbao.setImageResource(R.drawable.daze_xuanze1b);
                    ivZhifubao.setImageResource(R.drawable.daze_xuanze1b);
                    ivWeixin.setImageResource(R.drawable.daze_xuanze1a);
                    ivYinhangka.setImageResource(R.drawable.daze_xuanze1b);
                    tvPay.setEnabled(true);
                    tvPay.setBackgroundResource(R.drawable.orange_corner_3);
                }
                break;
            case R.id.llYinhangka:
                if(payType != 3) {
                    payType = 3;
                    ivQianbao.setImageResource(R.drawable.daze_xuanze1b);
                    ivZhifubao.setImageResource(R.drawable.daze_xuanze1b);
                    ivWeixin.setImageResource(R.drawable.daze_xuanze1b);
                    ivYinhangka.setImageResource(R.drawable.daze_xuanze1a);
                    tvPay.setEnabled(true);
                    tvPay.setBackgroundResource(R.drawable.orange_corner_3);
                }
                break;
            case R.id.confirm_pay:
                // Only the wallet code 19 passes a front notification URL carrying the order id;
                // the others pass null.
                String frontNotifyUrl = null;
                switch (payType) {
                case 16:
                    EventAnalysisUtil.onEvent(this, "paymethod_alipay",
                            "选择不同的支付方式进行支付（支付宝）", null);
                    break;
                case 10:
                    EventAnalysisUtil.onEvent(this, "paymethod_wechat",
                            "选择不同的支付方式进行支付（微信）", null);
                    // WeChat results arrive through the application-held listener, so this
                    // activity registers itself before paying; each WXPayListener callback clears
                    // it again.
                    mApplication.setWxPayListener(this);
                    break;
                case 3:
                    EventAnalysisUtil.onEvent(this, "paymethod_unionpay",
                            "选择不同的支付方式进行支付（银联）", null);
                    break;
                case 19:
                    EventAnalysisUtil.onEvent(this, "paymethod_carwallet",
                            "选择不同的支付方式进行支付（汽车钱包）", null);
                    frontNotifyUrl = "http://wallet.example/home/10000021/App/index.html?orderId=" + orderId + "&autoClose=3";
                    break;
                default:
                    break;
            }
            // Runs for every payType, including one that matched no case.
            mPaymentUtil.payRequest(payType, frontNotifyUrl);
            break;
                case R.id.deposit:
                    EventAnalysisUtil.onEvent(this, "paymethod_recharge",
                            "选择支付方式页面点击“去充值”按钮", null);
                    // Opens QianbaoLogoActivity with page cninvest, which requests a redirect URL
                    // for that page.
                    Intent intent = new Intent(this, QianbaoLogoActivity.class);
                    intent.putExtra("page", "cninvest");
                    startActivity(intent);

                break;
            default:
                break;
        }
    }

    /*
 * 微信支付监听
 * @param baseResp
 */

    @Override
    public void onPaySuccess(BaseResp baseResp) {
        // Clearing first means a later WeChat result is not delivered to this activity again.
        mApplication.setWxPayListener(null);
        new UpdatePayStatusTask(mApplication)
                .execute(orderId);
    }

    /**
     * Cancel and failure only drop the listener; the order is not refreshed.
     */
    @Override
    public void onPayCancel(BaseResp baseResp) {
        mApplication.setWxPayListener(null);
    }

    @Override
    public void onPayFail(BaseResp baseResp) {
        mApplication.setWxPayListener(null);
    }


    /*
  * 支付成功广播
  */
    private BroadcastReceiver paySuccessReceiver = new BroadcastReceiver() {

        // A success broadcast cancels any pending delayed re-check and refreshes at once, which
        // reruns setData and may move on to OrderInfoAddActivity.
        @Override
        public void onReceive(Context context, Intent intent) {
            // 支付成功，刷新数据
            mHander.removeCallbacks(runnable);
            getOrderDetail();
        }
    };


    /*
		 * 获取支付类型
		 */
    private void getPayType() {
        // Each channel row is shown only when its flag equals 1; a null or any other value hides
        // it. A failed or non-zero response leaves visibility as the layout or the previous call
        // set it.
        new GetPayTypeTask(mApplication) {

            @Override
            protected void onPreExecute() {
                showloading(true);
            }

            @Override
            protected void onPostExecute(GetPayTypeResponse response) {
                showloading(false);

                if ((response != null) && (response.getCode() != null)
                        && (response.getCode().intValue() == 0)) {
                    GetPayTypeJson json = response.getData();
                    if((json.getAlipay() != null) && (json.getAlipay() == 1)){
                        llZhifubao.setVisibility(View.VISIBLE);
                    }else {
                        llZhifubao.setVisibility(View.GONE);
                    }

                    if((json.getWeixin() != null) && (json.getWeixin() == 1)){
                        llWeixin.setVisibility(View.VISIBLE);
                    }else {
                        llWeixin.setVisibility(View.GONE);
                    }
                    if((json.getUnionPay() != null) && (json.getUnionPay() == 1)){
                        llYinhangka.setVisibility(View.VISIBLE);
                    }else {
                        llYinhangka.setVisibility(View.GONE);
                    }
                    if((json.getCarWallet() != null) && (json.getCarWallet() == 1)){
                        llQianbao.setVisibility(View.VISIBLE);
                        // The balance is fetched only when the wallet row is shown, after setData
                        // has already set payMoney.
                        getWalletInfo();
                    }else {
                        llQianbao.setVisibility(View.GONE);
                    }


                }

            }

        }.execute(1);

    }
}
