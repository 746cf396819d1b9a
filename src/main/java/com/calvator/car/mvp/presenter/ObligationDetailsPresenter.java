/*
 * Drives the car-wash order-detail screen. loadOrderDetail, cancelOrder and deleteOrder each check
 * connectivity, show the loading indicator and send a request. The response class they pass picks
 * the branch of onResponse that handles the reply. A detail reply is mapped by its order state
 * (and, for state "7", its evaluation state) to a status label and icon, refund rows, an optional
 * time hint and a list of timestamp rows for the view. A local receiver registered in onCreate and
 * removed in release reloads the detail when a push or evaluation broadcast names the order the
 * view is showing.
 */
package com.calvator.car.mvp.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import refresh.DataRefresher;

import com.calvator.car.R;
import com.calvator.car.base.javabean.HttpResHeader;
import com.calvator.car.business.order.req.CWCancelOderReq;
import com.calvator.car.business.order.req.CWOrderReq;
import com.calvator.car.business.order.res.CWCancelOderRes;
import com.calvator.car.business.order.res.CWOrderDelRes;
import com.calvator.car.business.order.res.CWOrderDetailRes;
import com.calvator.car.business.order.res.OderInfo;
import com.calvator.car.business.order.res.PayCompletedRes;
import com.calvator.car.business.user.javabean.JPushExtra;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import contract.OrderDetailsContract;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.NetworkHelper;

public class ObligationDetailsPresenter extends OrderDetailsContract.Presenter {

    /**
     * Set in onCreate; release skips unregistering while it is still null.
     */
    private MessageReceiver received;
    /**
     * WeChat SDK handle, created with the host activity as context and registered with the app id
     * in init.
     */
    private IWXAPI wxApi;


    @Override
    public void onError(String msg, Class cls) {
        super.onError(msg, cls);
        // Any failure, including an unparsable body passed on from onResponse, sets status "1" on
        // the view.
        getView().manageErroLin("1");
        getView().hideLoadding();
    }

    @Override
    public void onResponse(String data, Class cls) {
        super.onResponse(data, cls);
        // The indicator is hidden here for every reply and again at the end of the method, so each
        // branch leaves it hidden.
        getView().hideLoadding();
        /** 订单详情页 */
        if (CWOrderDetailRes.class == cls) {
            // Detail, delete and cancel replies all arrive here; the class token decides which of
            // the three blocks parses the body.
            CWOrderDetailRes carWashOrderDetailRes = (CWOrderDetailRes) AppUtils.fromJson2(data, CWOrderDetailRes.class);
            if (carWashOrderDetailRes == null) {
                // A body that does not parse goes through onError, giving status "1".
                onError(data, cls);
            } else if (carWashOrderDetailRes.getResultCode().equals("0000")) {
                //是否是空数据
                if (carWashOrderDetailRes.getData() == null || carWashOrderDetailRes.getData().getOrderInfoResponseBean() == null || TextUtils.equals("0", carWashOrderDetailRes.getData().getOrderInfoResponseBean().getDelState())) {
                    // Missing data, a missing order bean or a delState of "0" all count as no
                    // order and get status "3". The early return skips the final hideLoadding,
                    // which already ran at the top.
                    getView().manageErroLin("3");
                    return;
                }
                // Status "2" is set for every order that passed the check above; an empty state
                // string later replaces it with "1".
                getView().manageErroLin("2");
                // Timestamp rows for the order-info section; each state branch adds its rows in
                // display order and hands the list to the view once.
                List<OderInfo> data1 = new ArrayList<>();
                // state picks the layout and is the only field checked for emptiness here;
                // evaState is read as is and compared only in the two "7" branches.
                if (!TextUtils.isEmpty(carWashOrderDetailRes.getData().getOrderInfoResponseBean().getState())) {
                    String state = carWashOrderDetailRes.getData().getOrderInfoResponseBean().getState();
                    String evaState = carWashOrderDetailRes.getData().getOrderInfoResponseBean().getEvaState();
                    PayCompletedRes.PayEndGift voucherGiftBean = carWashOrderDetailRes.getData().getVoucherGiftBean();
                    // The gift bean and full page content are pushed for every non-empty state,
                    // before and regardless of which state branch matches.
                    getView().showPayEndGift(voucherGiftBean);
                    //设置页面内容
                    getView().setUIContent(carWashOrderDetailRes.getData());
                    //根据不同状态,设置布局
                    if (state.equals("1") || state.equals("3")) {//待付款
                        //待付款
                        getView().setstateTex("待付款", R.mipmap.icon_state_dfk);
                        // States "1" and "3" share the awaiting-payment layout: refund section
                        // hidden and only the creation time listed.
                        getView().setRefundLin(null, false, null, null, null, null);
                        //订单信息
                        OderInfo createDate = new OderInfo("创建时间", carWashOrderDetailRes.getData().getOrderInfoResponseBean().getCreateDate());
                        data1.add(createDate);
                        ((OrderDetailsContract.OrderDetailsContractView) getView()).setOrderInfoLin(data1);
                        // Each state branch ends by passing both state and evaState to
                        // setPayRelUI, which lays out the payment-related part of the view.
                        getView().setPayRelUI(state, evaState);
                    } else if (state.equals("2")) {
                        //未消费
                        getView().setstateTex("未消费", R.mipmap.icon_state_wxf);
                        // State "2" hides the time hint and refund section and lists creation and
                        // payment times.
                        getView().setTimeHint(null, false, null);
                        getView().setRefundLin(null, false, null, null, null, null);
                        //订单信息
                        OderInfo createDate = new OderInfo("创建时间", carWashOrderDetailRes.getData().getOrderInfoResponseBean().getCreateDate());
                        OderInfo paySuccessTime = new OderInfo("支付时间", carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderPaySuccessTime());
                        data1.add(createDate);
                        data1.add(paySuccessTime);
                        ((OrderDetailsContract.OrderDetailsContractView) getView()).setOrderInfoLin(data1);
                        getView().setPayRelUI(state, evaState);
                    } else if (state.equals("4")) {
                        //未消费
                        getView().setstateTex("未消费", R.mipmap.icon_state_wxf);
                        getView().setTimeHint(null, false, null);
                        // State "4" fills the refund section with getOrderRefundTime in the first
                        // two time slots and null in the third. The channel label is chosen by pay
                        // channel: "1" gives Alipay, "2" gives WeChat, "6" gives its own label.
                        // Any other channel leaves the refund section as it was.
                        if (carWashOrderDetailRes.getData().getOrderInfoResponseBean().getPayChannel().equals("1")) {
                            getView().setRefundLin(state, true, carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderRefundTime(),
                                    carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderRefundTime(), null,
                                    "支付宝");
                        } else if (carWashOrderDetailRes.getData().getOrderInfoResponseBean().getPayChannel().equals("2")) {
                            getView().setRefundLin(state, true, carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderRefundTime(),
                                    carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderRefundTime(), null,
                                    "微信");
                        } else if (carWashOrderDetailRes.getData().getOrderInfoResponseBean().getPayChannel().equals("6")) {
                            getView().setRefundLin(state, true, carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderRefundTime(),
                                    carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderRefundTime(), null,
                                    "关爱通");
                        }
                        //订单信息
                        OderInfo createDate = new OderInfo("创建时间", carWashOrderDetailRes.getData().getOrderInfoResponseBean().getCreateDate());
                        OderInfo paySuccessTime = new OderInfo("支付时间", carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderPaySuccessTime());
                        data1.add(createDate);
                        data1.add(paySuccessTime);
                        ((OrderDetailsContract.OrderDetailsContractView) getView()).setOrderInfoLin(data1);
                        getView().setPayRelUI(state, evaState);
                    } else if (state.equals("5")) {
                        //交易关闭
                        getView().setstateTex("交易关闭", R.mipmap.icon_state_jygb);
                        getView().setTimeHint(null, false, null);
                        // State "5" uses the refund-success time in all three slots for channels
                        // "1" and "6". Channel "2" passes the refund time for the first two slots
                        // and the refund-success time for the third.
                        if (carWashOrderDetailRes.getData().getOrderInfoResponseBean().getPayChannel().equals("1")) {
                            getView().setRefundLin(state, true, carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderRefundSuccessTime(),
                                    carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderRefundSuccessTime(),
                                    carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderRefundSuccessTime(),
                                    "支付宝");
                        } else if (carWashOrderDetailRes.getData().getOrderInfoResponseBean().getPayChannel().equals("2")) {
                            getView().setRefundLin(state, true, carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderRefundTime(),
                                    carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderRefundTime(),
                                    carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderRefundSuccessTime(),
                                    "微信");
                        } else if (carWashOrderDetailRes.getData().getOrderInfoResponseBean().getPayChannel().equals("6")) {
                            getView().setRefundLin(state, true, carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderRefundSuccessTime(),
                                    carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderRefundSuccessTime(),
                                    carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderRefundSuccessTime(),
                                    "关爱通");
                        }
                        //订单信息
                        OderInfo createDate = new OderInfo("创建时间", carWashOrderDetailRes.getData().getOrderInfoResponseBean().getCreateDate());
                        OderInfo paySuccessTime = new OderInfo("支付时间", carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderPaySuccessTime());
                        // The third row is the refund-success time, so a closed, refunded order
                        // lists creation, payment and refund in that order.
                        OderInfo refundTime = new OderInfo("退款时间", carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderRefundSuccessTime());
                        data1.add(createDate);
                        data1.add(paySuccessTime);
                        data1.add(refundTime);
                        ((OrderDetailsContract.OrderDetailsContractView) getView()).setOrderInfoLin(data1);
                        getView().setPayRelUI(state, evaState);
                    } else if (state.equals("6")) {
                        //未消费
                        getView().setstateTex("未消费", R.mipmap.icon_state_wxf);
                        // State "6" shows the same label as "2" and "4", but with a refund hint
                        // text, and passes its state to the refund section with the visible flag
                        // false.
                        getView().setTimeHint(null, false, "请自行发起退款或联系客服400-000-0000退款");
                        getView().setRefundLin(state, false, null, null, null, null);
                        //订单信息
                        OderInfo createDate = new OderInfo("创建时间", carWashOrderDetailRes.getData().getOrderInfoResponseBean().getCreateDate());
                        OderInfo paySuccessTime = new OderInfo("支付时间", carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderPaySuccessTime());
                        data1.add(createDate);
                        data1.add(paySuccessTime);
                        ((OrderDetailsContract.OrderDetailsContractView) getView()).setOrderInfoLin(data1);
                        getView().setPayRelUI(state, evaState);
                    } else if (state.equals("7") && evaState.equals("1")) {
                        //交易成功
                        getView().setstateTex("交易成功", R.mipmap.icon_state_jycg);
                        getView().setTimeHint(null, false, null);
                        getView().setRefundLin(null, false, null, null, null, null);
                        //订单信息
                        OderInfo createDate = new OderInfo("创建时间", carWashOrderDetailRes.getData().getOrderInfoResponseBean().getCreateDate());
                        OderInfo paySuccessTime = new OderInfo("支付时间", carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderPaySuccessTime());
                        // Usage time becomes the third row for completed orders.
                        OderInfo pickTime = new OderInfo("使用时间", carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderUsedTime());
                        data1.add(createDate);
                        data1.add(paySuccessTime);
                        data1.add(pickTime);
                        ((OrderDetailsContract.OrderDetailsContractView) getView()).setOrderInfoLin(data1);
                        getView().setPayRelUI(state, evaState);
                    } else if (state.equals("7") && evaState.equals("2")) {//交易成功
                        //交易成功
                        getView().setstateTex("交易成功", R.mipmap.icon_state_jycg);
                        getView().setTimeHint(null, false, null);
                        getView().setRefundLin(null, false, null, null, null, null);
                        //订单信息
                        OderInfo createDate = new OderInfo("创建时间", carWashOrderDetailRes.getData().getOrderInfoResponseBean().getCreateDate());
                        OderInfo paySuccessTime = new OderInfo("支付时间", carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderPaySuccessTime());
                        OderInfo pickTime = new OderInfo("使用时间", carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderUsedTime());
                        data1.add(createDate);
                        data1.add(paySuccessTime);
                        data1.add(pickTime);
                        ((OrderDetailsContract.OrderDetailsContractView) getView()).setOrderInfoLin(data1);
                        getView().setPayRelUI(state, evaState);
                    } else if (state.equals("8")) {//交易关闭
                        //交易关闭
                        getView().setstateTex("交易关闭", R.mipmap.icon_state_jygb);
                        getView().setTimeHint(null, false, null);
                        getView().setRefundLin(null, false, null, null, null, null);
                        //订单信息
                        OderInfo createDate = new OderInfo("创建时间", carWashOrderDetailRes.getData().getOrderInfoResponseBean().getCreateDate());
                        OderInfo cancelTime = new OderInfo("取消时间", carWashOrderDetailRes.getData().getOrderChangeTimeBean().getOrderCancelTime());
                        data1.add(createDate);
                        data1.add(cancelTime);
                        ((OrderDetailsContract.OrderDetailsContractView) getView()).setOrderInfoLin(data1);
                        getView().setPayRelUI(state, evaState);
                    }
                } else {
                    // An empty state string counts as a failed load.
                    getView().manageErroLin("1");
                }
            } else {
                // A non-"0000" result shows the server description as a toast after setting status
                // "1".
                getView().manageErroLin("1");
                getView().hideLoadding();
                AppUtils.showToast(getBaseActivity(), carWashOrderDetailRes.getResultDesc());
            }
        }
        /** 删除订单 */
        else if (CWOrderDelRes.class == cls) {
            // Delete and cancel replies are parsed into their own classes, but only the shared
            // header fields (result code and description) are read.
            HttpResHeader httpResHeader = (CWOrderDelRes) AppUtils.fromJson2(data, CWOrderDelRes.class);
            if (httpResHeader == null) {
                onError(data, cls);
            } else if (httpResHeader.getResultCode().equals("0000")) {
                // Delete success is reported only to the view; a failure shows a toast and leaves
                // the error status unchanged.
                getView().cwDelOderSucceed();
            } else {
                AppUtils.showToast(getBaseActivity(), httpResHeader.getResultDesc());
            }
        }
        /** 取消订单 */
        else if (CWCancelOderRes.class == cls) {
            HttpResHeader cancelOderRes = (CWCancelOderRes) AppUtils.fromJson2(data, CWCancelOderRes.class);
            if (cancelOderRes == null) {
                onError(data, cls);
            } else if (cancelOderRes.getResultCode().equals("0000")) {
                // On cancel success, the "oderCancel" local broadcast and DataRefresher.refresh()
                // run before the view is told, so other screens update first.
                // LocalBroadcastManager delivers only within this app process.
                LocalBroadcastManager.getInstance(getBaseActivity()).sendBroadcast(new Intent("oderCancel"));
                DataRefresher.refresh();
                getView().cwCancelOderSucceed();
            } else {
                AppUtils.showToast(getBaseActivity(), cancelOderRes.getResultDesc());
            }
        }
        // This final hide covers the delete and cancel replies and any reply class that matched no
        // block.
        getView().hideLoadding();
    }

    @Override
    public void init() {
        // The null app id at creation is followed by an explicit registerApp call with the app id.
        wxApi = WXAPIFactory.createWXAPI(getBaseActivity(), null);
        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void release() {
        // Without this call the LocalBroadcastManager keeps holding the inner receiver and,
        // through it, this presenter and its activity.
        if (received != null) {
            LocalBroadcastManager.getInstance(getBaseActivity()).unregisterReceiver(received);
        }
    }

    @Override
    public void onCreate() {
        received = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        // Both actions end in loadOrderDetail for the displayed order: one after a push message,
        // one after an evaluation succeeds.
        intentFilter.addAction("jPushObligationDetailsRefresh");
        intentFilter.addAction("carWashDetailEvaluateSucceedRefresh");
        LocalBroadcastManager.getInstance(getBaseActivity()).
                registerReceiver(received, intentFilter);
    }

    /**
     * 取消订单
     */
    @Override
    public void cancelOrder(String orderNo) {
        // Offline, only a toast is shown; unlike loadOrderDetail, the error status is left
        // unchanged.
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            CWCancelOderReq cancelOderReq = new CWCancelOderReq();
            cancelOderReq.setOrderNo(orderNo);
            sendRequest(cancelOderReq, CWCancelOderRes.class, "v6_1/app/carWashOrder/orderCancel");
        } else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }


    /**
     * 删除订单
     */
    @Override
    public void deleteOrder(String orderNo) {
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            CWOrderReq orderReq = new CWOrderReq();
            orderReq.setOrderNo(orderNo);
            // Delete sends the same CWOrderReq shape as the detail request; only the endpoint and
            // response class differ.
            sendRequest(orderReq, CWOrderDelRes.class, "v6_1/app/carWashOrder/orderDelete");
        } else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    /**
     * 加载订单详情
     */
    @Override
    public void loadOrderDetail(String orderNo) {
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            // The empty-order-number check runs after showLoadding, so the indicator is hidden
            // again before returning with status "1".
            if (TextUtils.isEmpty(orderNo)) {
                getView().manageErroLin("1");
                getView().hideLoadding();
                AppUtils.showToast(getBaseActivity(), "订单有误");
                return;
            }
            CWOrderReq orderReq = new CWOrderReq();
            orderReq.setOrderNo(orderNo);
            sendRequest(orderReq, CWOrderDetailRes.class, "v6_1/app/carWashOrder/orderDetail");
        } else {
            getView().hideLoadding();
            getView().manageErroLin("1");
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("jPushObligationDetailsRefresh".equals(intent.getAction())) {
                // The push payload arrives as a Serializable JPushExtra under "bundle". The detail
                // reloads only when the payload's order number is non-empty and equals the one the
                // view shows, e.g. a push for order A does nothing while order B is open.
                JPushExtra ext = (JPushExtra) intent.getSerializableExtra(
                        "bundle");
                // This path checks for a detached view before reading the displayed order number.
                if (getView() != null) {
                    if (ext != null && ext.getData1() != null && !TextUtils.isEmpty(ext.getData1().getOrderNo())
                            && !TextUtils.isEmpty(getView().getOderNo())
                            && ext.getData1().getOrderNo().equals(getView().getOderNo())) {
                        loadOrderDetail(getView().getOderNo());//刷新
                    }
                }
            } else if ("carWashDetailEvaluateSucceedRefresh".equals(intent.getAction())) {
                String order = intent.getStringExtra("orderNo");
                // Reloads only when the broadcast's orderNo is non-empty and equals the displayed
                // order; the condition reads as "not (empty or different)".
                if (!(TextUtils.isEmpty(order) || !order.equals(getView().getOderNo())))
                    loadOrderDetail(getView().getOderNo());//刷新
            }
        }
    }
}
