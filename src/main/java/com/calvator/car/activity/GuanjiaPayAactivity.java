/*
 * Collects payment for one order. The launching intent supplies the order id, order number, amount
 * and a request code, and the user picks one of four channels whose code is handed to PaymentUtil.
 * Each onResume asks the server which channels are on and shows or hides their rows. When the
 * wallet channel is on, it also fetches the wallet balance, so the wallet row is enabled only if
 * the balance covers the amount. A success callback, from PaymentUtil or the WeChat listener,
 * reports the order as paid, then opens the success screen and finishes. The back key and the
 * title icon both go through a confirmation dialog whose result decides whether to leave.
 */
package com.calvator.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import androidx.core.view.ViewCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvator.car.R;
import com.calvator.car.Response;
import com.calvator.car.asynctask.GetPayTypeTask;
import com.calvator.car.asynctask.GetWalletInfoTask;
import com.calvator.car.model.json.GetPayTypeJson;
import com.calvator.car.model.response.GetPayTypeResponse;
import com.calvator.car.model.response.GetWalletInfoResponse;
import com.calvator.car.model.response.request.RequestOrderPayingRequest;
import com.calvator.car.payment.PayResultLisenter;
import com.calvator.car.payment.PaymentUtil;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.EventAnalysisUtil;
import com.calvator.car.util.StringUtils;
import com.calvator.car.util.ToastUtil;
import com.calvator.car.wxapi.WXPayListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * @description:支付
 */
public class GuanjiaPayAactivity extends BaseActivity implements ClickUtils.NoFastClickListener, PayResultLisenter,WXPayListener {

    /**
     * Amount read from the intent; a value near zero is rejected in loadData. It is shown on
     * screen and compared against the wallet balance.
     */
    private float amount;
    /**
     * Passed on to the detail and success screens. The int parameter of onActivityResult shadows
     * this name, which is why that method writes this.requestCode.
     */
    private String requestCode;
    /**
     * Names the calling screen and may be null; "BuyServiceActivity" makes an exit also open the
     * detail screen.
     */
    private String from;
    private long orderId;
    private String orderNum;

    private ImageView ivLeft;


    private TextView tvAmount;

    private View llQianbao;
    private ImageView ivQianbao;
    private TextView tvQianbao;
    private TextView tvYue;
    private TextView nianhua;

    private View llZhifubao;
    private ImageView ivZhifubao;
    private View llWeixin;
    private ImageView ivWeixin;
    private View llYinhangka;
    private ImageView ivYinhangka;


    private ImageView ivQianbaoIcon;

    private TextView tvPay;

    private View page_loading;

    private PaymentUtil mPaymentUtil;

    /**
     * Last wallet balance reported by the server. It stays 0 until a response with code 0 arrives.
     */
    private float yue;

    /**
     * Selected channel code: 19 wallet, 1 Alipay, 10 WeChat, 3 UnionPay. It is 0 until a row is
     * picked and is passed unchanged to payRequest.
     */
    private int payType;

    /**
     * Request code of the exit confirmation dialog; onActivityResult treats any other request code
     * as a payment result.
     */
    private final int REQUEST_FOR_EXIT = 1;

    @Override
    protected void initView() {

        // requestWindowFeature must run before setContentView or Android throws; setFeatureInt
        // then installs the custom title layout.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.daze_guanjia_pay_layout);
        this.getWindow().setFeatureInt(
                Window.FEATURE_CUSTOM_TITLE,
                R.layout.daze_title_layout);

        ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ivLeft.setImageResource(R.drawable.daze_goback_24);
        ((TextView) (findViewById(R.id.tvTitle))).setText("支付");

        tvAmount = (TextView) findViewById(R.id.tvAmount);

        llQianbao = findViewById(R.id.llQianbao);
        // The wallet row starts disabled; getWalletInfo enables it only once the balance is known
        // to cover the amount.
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

        tvPay = (TextView) findViewById(R.id.tvPay);

        page_loading = findViewById(R.id.page_loading);

    }

    @Override
    protected void loadData() {

        from = getIntent().getStringExtra("from");
        requestCode = getIntent().getStringExtra("requestCode");
        amount = getIntent().getFloatExtra("amount", 0.0f);
        orderId = getIntent().getLongExtra("orderId", 0l);
        orderNum = getIntent().getStringExtra("orderNum");

        // Rejects a null requestCode, an amount within 0.00001 of zero (the 0.0 default when the
        // extra is absent), an orderId of 0 or less, or an empty orderNum. The early return leaves
        // the rest of the setup undone.
        if (requestCode == null || Math.abs(amount) < 0.00001 || orderId <= 0l || StringUtils.isEmpty(orderNum)) {
            ToastUtil.TextToast(GuanjiaPayAactivity.this, "参数错误", Toast.LENGTH_SHORT, Gravity.CENTER);
            finish();
            return;
        }
        // Float concatenation, so an amount of 99.5 shows as "¥99.5".
        tvAmount.setText("¥" + amount);
        tvPay.setText("在线支付¥" + amount);

        // Binds the payment helper to this order and loading view; its results come back through
        // onPaySuccess.
        mPaymentUtil = new PaymentUtil(GuanjiaPayAactivity.this, orderId, page_loading, null, null);
        mPaymentUtil.setPayResultLisenter(GuanjiaPayAactivity.this);

    }

    @Override
    protected void setListener() {

        // Every click listener goes through the ClickUtils no-fast-click wrapper and ends in
        // onNoFastClick.
        ClickUtils.setNoFastClickListener(ivLeft, this);
        ClickUtils.setNoFastClickListener(llQianbao, this);
        ClickUtils.setNoFastClickListener(llZhifubao, this);
        ClickUtils.setNoFastClickListener(llWeixin, this);
        ClickUtils.setNoFastClickListener(llYinhangka, this);
        ClickUtils.setNoFastClickListener(tvPay, this);
        ClickUtils.setNoFastClickListener(findViewById(R.id.deposit), this);

    }

    @Override
    public void onNoFastClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ivLeft:
                // alertType 2 asks for confirmation; the answer returns to onActivityResult under
                // REQUEST_FOR_EXIT.
                intent = new Intent(GuanjiaPayAactivity.this, AlertDialogActivity.class);
                intent.putExtra("alertType", 2);
                intent.putExtra("message", "确认要放弃付款吗?");
                startActivityForResult(intent, REQUEST_FOR_EXIT);
                break;
            case R.id.llQianbao:
                // 19: car wallet
                if (payType == 19) {
                    return;
                }
                payType = 19;
                ivQianbao.setImageResource(R.drawable.daze_xuanze1a);
                ivZhifubao.setImageResource(R.drawable.daze_xuanze1b);
                ivWeixin.setImageResource(R.drawable.daze_xuanze1b);
                ivYinhangka.setImageResource(R.drawable.daze_xuanze1b);
                tvPay.setEnabled(true);
                break;
            case R.id.llZhifubao:
                // 1: Alipay
                if (payType == 1) {
                    return;
                }
                payType = 1;
                ivQianbao.setImageResource(R.drawable.daze_xuanze1b);
                ivZhifubao.setImageResource(R.drawable.daze_xuanze1a);
                ivWeixin.setImageResource(R.drawable.daze_xuanze1b);
                ivYinhangka.setImageResource(R.drawable.daze_xuanze1b);
                tvPay.setEnabled(true);
                break;
            case R.id.llWeixin:
                // 10: WeChat
                if (payType == 10) {
                    return;
                }
                payType = 10;
                ivQianbao.setImageResource(R.drawable.daze_xuanze1b);
                ivZhifubao.setImageResource(R.drawable.daze_xuanze1b);
                ivWeixin.setImageResource(R.drawable.daze_xuanze1a);
                ivYinhangka.setImageResource(R.drawable.daze_xuanze1b);
                tvPay.setEnabled(true);
                break;
            case R.id.llYinhangka:
                // 3: UnionPay
                if (payType == 3) {
                    return;
                }
                payType = 3;
                ivQianbao.setImageResource(R.drawable.daze_xuanze1b);
                ivZhifubao.setImageResource(R.drawable.daze_xuanze1b);
                ivWeixin.setImageResource(R.drawable.daze_xuanze1b);
                ivYinhangka.setImageResource(R.drawable.daze_xuanze1a);
                tvPay.setEnabled(true);
                break;
            case R.id.tvPay:
                // Only the wallet channel sets a notify URL, a page carrying the order id; every
                // other channel passes null.
                String notifyUrl = null;
                switch (payType) {
                    case 1:
                        EventAnalysisUtil.onEvent(GuanjiaPayAactivity.this,"paymethod_alipay", "选择不同的支付方式进行支付（支付宝）", null);
                        break;
                    case 19:
                        EventAnalysisUtil.onEvent(GuanjiaPayAactivity.this,"paymethod_carwallet", "选择不同的支付方式进行支付（汽车钱包）", null);
                        notifyUrl = "http://www.carapp.example/home/10000021/App/index.html?orderId=" + orderId;
                        break;
                    case 10:
                        EventAnalysisUtil.onEvent(GuanjiaPayAactivity.this,"paymethod_wechat", "选择不同的支付方式进行支付（微信）", null);
                        // WeChat results arrive through this app-wide listener, and each of the
                        // three WeChat callbacks clears it again.
                        mApplication.setWxPayListener(GuanjiaPayAactivity.this);
                        break;
                    case 3:
                        EventAnalysisUtil.onEvent(GuanjiaPayAactivity.this,"paymethod_unionpay", "选择不同的支付方式进行支付（银联）", null);
                        break;
                    default:
                        break;
                }
                // Runs even when no row was picked, with payType 0.
                mPaymentUtil.payRequest(payType, notifyUrl);
                break;
            case R.id.deposit:
                EventAnalysisUtil.onEvent(GuanjiaPayAactivity.this,"paymethod_recharge", "选择支付方式页面点击“去充值”按钮", null);
                // Opens the wallet screen with page "cninvest"; on return, onResume refetches
                // channels and balance.
                intent = new Intent(GuanjiaPayAactivity.this, QianbaoLogoActivity.class);
                intent.putExtra("page", "cninvest");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Set only by onPaySuccess and read when leaving through the exit dialog, so the caller gets
     * RESULT_OK.
     */
    private boolean success = false;

    @Override
    public void onPaySuccess() {
        // Marks success first, then paying() reports the order to the server and moves on to the
        // success screen.
        success = true;
        paying();
    }

    @Override
    public void onPaySuccess(BaseResp resp) {
        // Clears the app-wide listener before delegating, so later WeChat results reach this
        // screen only if the pay button registers it again.
        mApplication.setWxPayListener(null);
        onPaySuccess();
    }

    @Override
    public void onPayCancel(BaseResp resp) {
        mApplication.setWxPayListener(null);
        // Nothing else changes, so the user stays here and can pick a channel again.
        ToastUtil.TextToast(GuanjiaPayAactivity.this, "取消支付", Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    @Override
    public void onPayFail(BaseResp resp) {
        mApplication.setWxPayListener(null);
        ToastUtil.TextToast(GuanjiaPayAactivity.this, "支付失败", Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key opens the same dialog as the title icon, and returning true consumes the
        // key so the activity is not closed directly; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(GuanjiaPayAactivity.this, AlertDialogActivity.class);
            intent.putExtra("alertType", 2);
            intent.putExtra("message", "确认要放弃付款吗?");
            startActivityForResult(intent, REQUEST_FOR_EXIT);

        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FOR_EXIT) {
            // RESULT_OK means the user confirmed giving up the payment.
            if (resultCode == Activity.RESULT_OK) {
                if (from != null && from.equals("BuyServiceActivity")) {
                    Intent intent = new Intent(GuanjiaPayAactivity.this, GuanjiaDetailActivity.class);
                    intent.putExtra("requestCode", this.requestCode);
                    startActivity(intent);
                }
                if (success) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
            }
        } else {
            // Any other request code is read as a payment SDK result with a "pay_result" extra; a
            // null intent is ignored.
            if (data == null) {
                return;
            }

            // For any other pay_result value msg stays empty, yet the toast and the alertType 3
            // dialog are still shown.
            String msg = "";
            String payResult = data.getExtras().getString("pay_result");
            if (payResult.equalsIgnoreCase("success")) {
                msg = "支付成功！";
            } else if (payResult.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
            } else if (payResult.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
            }
            ToastUtil.TextToast(GuanjiaPayAactivity.this, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
            page_loading.setVisibility(View.GONE);

            Intent intent = new Intent(GuanjiaPayAactivity.this, AlertDialogActivity.class);
            intent.putExtra("alertType", 3);
            intent.putExtra("message", msg);
            startActivity(intent);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so channels and balance are refreshed, for
        // example after a deposit. The loading view shown here is hidden by getWalletInfo's
        // callback.
        page_loading.setVisibility(View.VISIBLE);
        getPayType();

    }

    /**
     * Reports orderNum and orderId as paid on a background thread, then switches screens on the
     * main thread.
     */
    private void paying() {
        page_loading.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, Response>() {

            @Override
            protected void onPostExecute(Response response) {
                super.onPostExecute(response);
                // The response is not inspected, so the success screen opens with whatever came
                // back, including null when the request threw.
                page_loading.setVisibility(View.GONE);
                Intent intent = new Intent(GuanjiaPayAactivity.this, GuanjiaPaySuccessActivity.class);
                intent.putExtra("requestCode", requestCode);
                intent.putExtra("from", from);
                intent.putExtra("serviceName", "安途车险");
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                // RESULT_OK tells the caller the order was paid before this screen finishes.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            protected Response doInBackground(Void... params) {
                Response res;
                RequestOrderPayingRequest resquest = new RequestOrderPayingRequest();
                resquest.setParams(orderNum, orderId);
                try {
                    // Any exception from the client is printed and turned into a null response.
                    res = mApplication.client.execute(resquest);
                } catch (Exception e) {
                    e.printStackTrace();
                    res = null;
                }
                return res;
            }
        }.execute();
    }

    private void getWalletInfo() {
        new GetWalletInfoTask(mApplication) {
            @Override
            protected void onPostExecute(GetWalletInfoResponse result) {
                try {
                    page_loading.setVisibility(View.GONE);
                    // yue and the labels are updated only for a response with code 0; the try
                    // block catches errors such as a null data object.
                    if (result != null && result.getCode() != null && result.getCode().intValue() == 0) {
                        yue = result.getData().getUsedMoney();
                        tvYue.setText("¥" + yue + "可用");
                        nianhua.setText("年化" + result.getData().getRate() + "，可活期消费");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the try block, so a failed request keeps the previous yue. Example:
                // yue 50 with amount 99.5 disables the row and fades its icons to 0.25 alpha.
                if (yue < amount) {
                    llQianbao.setEnabled(false);
                    ViewCompat.setAlpha(ivQianbao, 0.25f);
                    ViewCompat.setAlpha(ivQianbaoIcon, 0.25f);
                    tvQianbao.setTextColor(getResources().getColor(R.color.daze_white_smoke2));
                } else {
                    llQianbao.setEnabled(true);
                    ViewCompat.setAlpha(ivQianbao, 1f);
                    ViewCompat.setAlpha(ivQianbaoIcon, 1f);
                    tvQianbao.setTextColor(getResources().getColor(R.color.daze_black2));
                }

                super.onPostExecute(result);
            }
        }.execute();
    }

    private void getPayType() {
        new GetPayTypeTask(mApplication) {
            @Override
            protected void onPreExecute() {
                // The loading indicator covers the channel request and is cleared first in
                // onPostExecute.
                showloading(true);
            }

            @Override
            protected void onPostExecute(GetPayTypeResponse response) {
                showloading(false);
                // Only a response with code 0 changes the rows, and then a row is visible only
                // when its flag equals 1; a null flag or any other value hides it. A failed
                // request leaves the rows as they were.
                if (response != null && response.getCode() != null && response.getCode().intValue() == 0) {
                    GetPayTypeJson json = response.getData();
                    if (json.getAlipay() != null && json.getAlipay().intValue() == 1) {
                        llZhifubao.setVisibility(View.VISIBLE);
                    } else {
                        llZhifubao.setVisibility(View.GONE);
                    }
                    if (json.getWeixin() != null && json.getWeixin().intValue() == 1) {
                        llWeixin.setVisibility(View.VISIBLE);
                    } else {
                        llWeixin.setVisibility(View.GONE);
                    }
                    if (json.getUnionPay() != null && json.getUnionPay().intValue() == 1) {
                        llYinhangka.setVisibility(View.VISIBLE);
                    } else {
                        llYinhangka.setVisibility(View.GONE);
                    }
                    if (json.getCarWallet() != null && json.getCarWallet().intValue() == 1) {
                        llQianbao.setVisibility(View.VISIBLE);
                        // The balance is fetched only while the wallet channel is on.
                        getWalletInfo();
                    } else {
                        llQianbao.setVisibility(View.GONE);
                    }
                }
            }
        }.execute(5);
    }
}
