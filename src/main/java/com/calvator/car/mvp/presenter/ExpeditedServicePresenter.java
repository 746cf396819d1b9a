/*
 * Drives a web-view screen from messages sent by its H5 page: handlePageType branches on the page
 * type to reload, queue view updates through a Handler, start WeChat login, launch UnionPay
 * payment or open voucher selection. A WeChat login result comes back through onLoginSuccess,
 * which stores the token and calls bindTask. A "0000" bind reply then makes loadLocationPage pass
 * the page type to a JavaScript callback in the web view. wxApi is created in init, the broadcast
 * receiver is created by registerReceiver2, and release undoes the receiver, the pending messages
 * and the static login callback.
 */
package com.calvator.car.mvp.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.callback2.WxLoginCallback;
import com.google.gson.reflect.TypeToken;
import com.calvator.car.business.common.entity.h5.EXH5LocationPassValue;
import com.calvator.car.business.common.entity.h5.EXH5PassValue;
import com.calvator.car.business.common.entity.h5.EXH5TPassValue;
import com.calvator.car.business.common.entity.h5.H5CouponResData;
import com.calvator.car.business.expedite.javabean.PayResult;
import com.calvator.car.business.user.javabean.req.TaskindReq;
import com.calvator.car.business.user.javabean.res.TaskindRes;
import com.calvator.car.business.user.login.LogInActivity;
import com.calvator.car.business.user.voucher.SeleteVoucherActivity;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;
import com.calvator.car.ui.webview.ScrollWebView;
import com.calvator.car.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import contract.ExpeditedServiceContract;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import app.util.NetworkHelper;
import app.util.UrlConfig;
import app.util.TaskExecutor;
import app.util.AppUtils;
import app.util.UrlUtils;
import app.util.LogUtils;

import track.TrackUtils;

public class ExpeditedServicePresenter extends ExpeditedServiceContract.Presenter implements WxLoginCallback {

    /**
     * Created in init; page types "4" and "5" dereference it, so init must have run first.
     */
    private IWXAPI wxApi;
    private MessageReceiver receiver;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter; what 3
     * is posted by sendPassValueMessage, and what 2 expects a Map in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // PayResult wraps the map from msg.obj, and resultStatus decides between
                    // flagging success on the view and a failure toast.
                    PayResult payResult = new PayResult((Map) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (getView() != null)
                            getView().setPaySuccess(true);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        AppUtils.showToast(getBaseActivity(), "支付失败，请重试");
                    }
                    break;
                case 3:
                    Bundle bundle = msg.getData();
                    EXH5PassValue exh5PassValue = (EXH5PassValue) bundle.getSerializable("bundle");
                    // Page type "3" sets the has-order flag from whether the order count is above
                    // zero, e.g. 2 gives true and 0 gives false; type "6" passes the order number
                    // to the view.
                    if (exh5PassValue.getPageType().equals("3")) {
                        if (exh5PassValue.getData().getOrderNum() > 0) {
                            getView().setHasOrder(true);
                        } else {
                            getView().setHasOrder(false);
                        }
                    } else if(exh5PassValue.getPageType().equals("6")){
                        getView().setOrderNoValue(exh5PassValue.getData().getOrderNo());
                    }else if(exh5PassValue.getPageType().equals("7")){

                    }
                    break;
            }
        }
    };

    @Override
    public void release() {
        // Removing pending messages stops handleMessage from running after release, and nulling
        // the static callback stops the login activity from calling into this presenter.
        handler.removeCallbacksAndMessages(null);
        WXEntryActivity.wxLoginCallBack = null;
        // The receiver exists only if registerReceiver2 was called.
        if (receiver != null){
            LocalBroadcastManager.getInstance(getBaseActivity()).unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean handlePageType(Activity activity, EXH5PassValue exh5PassValue, String jsonData, String webUrl) {
        // Every call is recorded for tracking, even one with empty jsonData. The method returns
        // true only for a non-empty page type that none of the branches match, e.g. "99" after
        // setCurrentUrl. Empty JSON, a null value, an empty type, the two not-installed cases and
        // every handled type return false.
        TrackUtils.record(jsonData);
        if (TextUtils.isEmpty(jsonData)) {
            return false;
        }

        if (exh5PassValue != null) {
            // The current URL and page type go to the view before any branching, including for an
            // empty page type.
            getView().setCurrentUrl(webUrl, exh5PassValue.getPageType());
            if (!TextUtils.isEmpty(exh5PassValue.getPageType())) {
                if (exh5PassValue.getPageType().equals("2")) { //重新加载
                    getView().setWebLoading(true);
                    getView().reloadPage();
                } else if (exh5PassValue.getPageType().equals("3")) {
                    // Types "3" and "6" are not applied directly but posted to the handler as what
                    // 3.
                    sendPassValueMessage(exh5PassValue);
                } else if (exh5PassValue.getPageType().equals("4")) {//登陆页面微信登录 回调
                    if (wxApi.isWXAppInstalled()) {
                        // Storing this in the static field lets the login activity deliver the
                        // auth result to onLoginSuccess; release clears it.
                        WXEntryActivity.wxLoginCallBack = this;
                        // send oauth request
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo"; //snsapi_userinfo
                        // The current time in milliseconds, as a string, is sent as the request
                        // state.
                        req.state = System.currentTimeMillis() + "";
                        wxApi.sendReq(req);
                    } else {
                        AppUtils.showToast(getBaseActivity(), "您手机尚未安装微信，请安装后再登录");                        return false;
                    }

                } else if (exh5PassValue.getPageType().equals("5")) {//登陆页面微信登录打开微信页面
                    if (wxApi.isWXAppInstalled()) {
                        getView().setWebLoading(true);
                        wxApi.openWXApp();
                    } else {
                        AppUtils.showToast(getBaseActivity(), "您手机尚未安装微信，请安装后再登录");                        return false;
                    }

                } else if (exh5PassValue.getPageType().equals("6")) {
                    sendPassValueMessage(exh5PassValue);
                } else if (exh5PassValue.getPageType().equals("7")) {
                } else if (exh5PassValue.getPageType().equals("8")) {
                    getView().setOrderNoValue(exh5PassValue.getData().getOrderNo());
                    getView().setOrderNoForPay(exh5PassValue.getData().getOrderNo());
                } else if (exh5PassValue.getPageType().equals("13")) {//跳转支付
                    // Pay way "3" calls startPay and "5" calls startSEPay with the transaction
                    // number from the data; any other pay way starts nothing.
                    if (exh5PassValue.getData().getPayWay().equals("3")) {//银联支付
                        UPPayAssistEx.startPay(activity, null, null, exh5PassValue.getData().getTn(), "00");
                    } else if (exh5PassValue.getData().getPayWay().equals("5")) {
                        UPPayAssistEx.startSEPay(activity,null,null,exh5PassValue.getData().getTn(),"00","04");
                    }
                } else if(exh5PassValue.getPageType().equals("14")){//跳转到优惠券

                    // The raw jsonData is parsed again with a generic type because the coupon
                    // fields are not part of EXH5PassValue.
                    EXH5TPassValue<H5CouponResData> mH5TPassValue = (EXH5TPassValue<H5CouponResData>) AppUtils.fromJsonWithType(jsonData, new TypeToken<EXH5TPassValue<H5CouponResData>>() {
                    }.getType());
                    if(mH5TPassValue == null || mH5TPassValue.getData() == null) return false;

                    // A user who is not logged in is sent to the login screen instead of voucher
                    // selection.
                    if (AppUtils.isLoggedIn()) {
                        double price = 0;
                        // An empty amount leaves price at 0; an amount of "25.5" gives 25.5.
                        if (null != mH5TPassValue && !TextUtils.isEmpty(mH5TPassValue.getData().getAmount()))
                            price = Double.parseDouble(mH5TPassValue.getData().getAmount());

                        GetCashCouponInfoResData checkedCoupon = mH5TPassValue.getData().getCheckedCoupon();

                        Intent intent = new Intent(activity, SeleteVoucherActivity.class);
                        intent.putExtra("intent1", price);
                        intent.putExtra(UrlConfig.TOKEN_CODE_T, mH5TPassValue.getData().getServiceCode());
                        // The extra is true only when isVipVoucher equals "1".
                        intent.putExtra("ARG_3", TextUtils.equals("1",mH5TPassValue.getData().getIsVipVoucher()) );

                        Bundle bundle = new Bundle();
                        if (checkedCoupon != null)
                            bundle.putSerializable("bundle", checkedCoupon);
                        intent.putExtras(bundle);
                        // The selection returns to the activity's onActivityResult with request
                        // code 112.
                        getBaseActivity().startActivityForResult(intent,112);
                    } else {
                        LogInActivity.startAct(getBaseActivity());
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void retryBind() {
        // Reuses the token saved on the view by onLoginSuccess.
        bindTask(getView().getToken());
    }

    @SuppressLint("NewApi")
    @Override
    public void callJsFunction(final ScrollWebView webView, final String functionName, final String functionParams) {
        // An empty function name does nothing. Otherwise the call is posted to the web view's
        // queue and built as name('params'), e.g. cb with {"a":1} gives javascript:cb('{"a":1}');
        // the returned value is ignored.
        if (!TextUtils.isEmpty(functionName)) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:" + functionName + "('" + functionParams + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });
        }
    }

    @Override
    public void init() {
        // Runs from onResult, after the view is stored, so getBaseActivity can supply the context.
        wxApi = WXAPIFactory.createWXAPI(getBaseActivity(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 加载Url网页
     */
    @Override
    public void loadH5Url(final ScrollWebView webView, final String url, final String orderNo) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The URL is built on a background task. A non-empty orderNo is URL-encoded and appended,
        // so "A 1" adds &orderNo=A+1. If encoding throws, resultUrl stays null and null is passed
        // to loadUrl.
        TaskExecutor.getInstance().executeTask(new Runnable(){
            @Override
            public void run() {
                String resultUrl = null;
                try {
                    resultUrl = UrlUtils.buildUrlWithParams(url) + (!TextUtils.isEmpty(orderNo) ? "&orderNo=" + URLEncoder.encode(orderNo,"utf-8") : "");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                LogUtils.logInfo("-----------------------------resulturl = " + resultUrl);
                webView.loadUrl(resultUrl);
            }
        });
    }

    /**
     * 激活定位
     */
    @Override
    public void loadLocationPage() {
        // Only the view's page type is set before serializing, and the JSON goes to the callback
        // name the view supplies.
        EXH5LocationPassValue exh5LocationPassValue = new EXH5LocationPassValue();
        exh5LocationPassValue.setPageType(getView().getPageType());

        callJsFunction(getView().getWebViewView(), getView().getCallbackName(), AppUtils.toJsonString(exh5LocationPassValue));
    }

    @Override
    public void onLoginSuccess(String access_token) {
        // The token is saved on the view first so retryBind can send it again.
        getView().setToken(access_token);
        bindTask(access_token);
    }

    @Override
    public void onError(String errMsg, Class clazz) {
        super.onError(errMsg, clazz);
        // Loading is hidden for every error, but the error layout is shown only for the bind
        // request.
        getView().hideLoadding();
        if (TaskindRes.class == clazz) {
            getView().manageErroLin("1");
        }
    }

    @Override
    public void onResponse(String result, Class clazz) {
        // A null parse goes through onError. "0000" continues to loadLocationPage, the second code
        // checked only shows its description, and any other code shows the error layout and a
        // toast.
        super.onResponse(result, clazz);
        getView().hideLoadding();
        if (TaskindRes.class == clazz) {
            TaskindRes res = AppUtils.fromJson2(result, TaskindRes.class);
            if (res == null) {
                onError(result, clazz);
            } else {
                if (res.getResultCode().equals("0000")) {
                    //绑定成功
                    loadLocationPage();
                } else if(res.getResultCode().equals("13104")){
                    AppUtils.showToast(getBaseActivity(), res.getResultDesc());
                } else {
                    getView().manageErroLin("1");
                    getView().hideLoadding();
                    AppUtils.showToast(getBaseActivity(), res.getResultDesc());
                }
            }
        }
    }

    /**
     * 接收广播
     */
    @Override
    public void registerReceiver2() {
        // Listens for "refreshH5" through LocalBroadcastManager; the receiver stays registered
        // until release.
        receiver = new MessageReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.setPriority(1000);
        mFilter.addAction("refreshH5");
        LocalBroadcastManager. getInstance(getBaseActivity()).registerReceiver(receiver, mFilter);
    }

    @Override
    public void sendPassValueMessage(EXH5PassValue exh5PassValue) {
        // Message what 3 carries the pass value under the key "bundle", which is the key the
        // handler's case 3 reads.
        Message msg = new Message();
        msg.what = 3;
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", exh5PassValue);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void bindTask(String access_token) {
        // With a connection, loading is shown and a TaskindReq carrying the token as its code goes
        // to the bind path, with the reply reaching onResponse as TaskindRes. Without one, the
        // error layout and a toast are shown instead.
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            TaskindReq req = new TaskindReq();
            req.setCode(access_token);
            sendRequest(req, TaskindRes.class, "v6_1/task/bind");
        } else {
            getView().hideLoadding();
            getView().manageErroLin("1");
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    /**
     * On "refreshH5" it sends the location page data to the JavaScript callback again.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("refreshH5".equals(intent.getAction())) {

                loadLocationPage();
            }
        }
    }
}
