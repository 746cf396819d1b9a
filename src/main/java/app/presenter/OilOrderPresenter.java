/*
 * Shows an oil-card recharge order. queryOrderInfo fetches the order, and onResponse maps its
 * state code to a status label, icon, pay buttons, time hint and a list of dated events. For
 * unpaid orders it starts a countdown from the server's remaining time: a Timer fires every second
 * on its own thread and posts message 1 to a Handler, which decrements the shared minutes and
 * seconds fields and pushes an mm:ss string to the view. stopTimer and release end the countdown,
 * while cancelOilOrder and deleteOilOrder report success back through the same onResponse.
 */
package app.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import refresh.DataRefresher;

import com.calvator.car.R;
import com.calvator.car.base.javabean.HttpResHeader;
import com.calvator.car.business.oilcard.req.DelOrderOilReq;
import com.calvator.car.business.order.req.OderInfoReq;
import com.calvator.car.business.order.req.OilCanceOderReq;
import com.calvator.car.business.order.res.DelOderOilRes;
import com.calvator.car.business.order.res.OderInfo;
import com.calvator.car.business.order.res.OderInfoRes;
import com.calvator.car.business.order.res.OilCanceOrderRes;

import contract.OilOrderContract;

import app.util.AppUtils;
import app.util.DateUtils;
import app.util.NetworkHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OilOrderPresenter extends OilOrderContract.Presenter {

    /**
     * Countdown state, set by onResponse from the order's remaining time and decremented only in
     * the Handler; stopTimer sets both fields to -1.
     */
    private int minutes = 30; //默认30分钟
    private int seconds = 0;

    /**
     * A new Timer and task are made for each countdown; the task only posts a message, so all
     * field updates and view calls happen in the Handler.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates this presenter.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Each tick takes one second off the countdown. Example: at 10:00 the seconds are 0,
            // so minutes drop to 9 and seconds wrap to 59, shown as "09:59".
            if (msg.what == 1){
                if (minutes == 0){
                    // Reaching 00:00 shows "00:00" and cancels and drops the timer, so no further
                    // ticks are scheduled.
                    if (seconds == 0){

                        if (getView() != null){
                            getView().setTimeHint("00:00",true,null);
                        }
                        if (timer != null){
                            timer.cancel();
                            timer = null;
                        }
                        if (timerTask != null){
                            timerTask = null;
                        }

                    }else {
                        // In the final minute only the seconds count down, zero-padded; e.g. 00:10
                        // becomes "00:09".
                        seconds--;
                        if (seconds >= 10){
                            if (getView() != null){
                                getView().setTimeHint("0"+ minutes +":"+ seconds,true,null);
                            }
                        }else if (getView() != null){
                            getView().setTimeHint("0"+ minutes +":0"+ seconds,true,null);
                        }
                    }

                }else {
                    if (seconds == 0){
                        seconds = 59;
                        minutes --;
                        // Two-digit minutes need no leading zero; single-digit minutes get "0"
                        // prepended.
                        if (minutes >= 10){
                            if (getView() != null){
                                getView().setTimeHint(minutes +":"+ seconds,true,null);
                            }
                        }else if (getView() != null){
                            getView().setTimeHint("0"+ minutes +":"+ seconds,true,null);
                        }

                    }else {
                        seconds--;
                        // Each field is padded to two digits on its own; e.g. 12 minutes 8 seconds
                        // becomes "12:07", and 3 minutes 26 seconds becomes "03:25".
                        if (seconds >= 10){
                            if (minutes >= 10){
                                if (getView() != null){
                                    getView().setTimeHint(minutes +":"+ seconds,true,null);
                                }
                            }else if (getView() != null){
                                getView().setTimeHint("0"+ minutes +":"+ seconds,true,null);
                            }
                        }else {
                            if (minutes >= 10){
                                if (getView() != null){
                                    getView().setTimeHint(minutes +":0"+ seconds,true,null);
                                }
                            }else if (getView() != null){
                                if (minutes == 0 && seconds == 0){
                                    getView().setTimeHint(null, true, null);
                                }else {
                                    getView().setTimeHint("0"+ minutes +":0"+ seconds,true,null);
                                }

                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public void init() {

    }

    @Override
    public void queryOrderInfo(String id) {
        // Connectivity is checked before the id, and both failure paths set error state "1", hide
        // the loader and toast.
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())){
            getView().showLoadding();
            // An empty order id shows the error state without sending a request, hiding the loader
            // that was shown just above.
            if (TextUtils.isEmpty(id)){
                getView().hideLoadding();
                getView().manageErroLin("1");
                AppUtils.showToast(getBaseActivity(), "订单有误请返回重新选择油卡充值");
            }else {
                OderInfoReq oderInfoReq = new OderInfoReq();
                oderInfoReq.setOrderNo(id);
                sendRequest(oderInfoReq,OderInfoRes.class, "v6_1/oilCard/order/info");
            }
        }else {
            getView().hideLoadding();
            getView().manageErroLin("1");
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    @Override
    public void cancelOilOrder(String id) {
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())){
            getView().showLoadding();
            OilCanceOderReq oilCanceOderReq = new OilCanceOderReq();
            oilCanceOderReq.setOrderNo(id);
            // The reply arrives in onResponse as OilCanceOrderRes; success tells the view and
            // triggers DataRefresher.refresh().
            sendRequest(oilCanceOderReq,OilCanceOrderRes.class, "v6_1/oilCard/order/cancel");
        }else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    @Override
    public void deleteOilOrder(String id) {
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())){
            getView().showLoadding();
            DelOrderOilReq delOrderOilReq = new DelOrderOilReq();
            delOrderOilReq.setOrderNo(id);
            // On success onResponse calls oilDelOderSucceed; unlike cancel, no data refresh
            // follows.
            sendRequest(delOrderOilReq,DelOderOilRes.class, "v6_1/oilCard/order/del");
        }else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    @Override
    public void stopTimer() {
        // Cancelling the Timer stops new ticks, and removeMessages drops ticks already queued in
        // the Handler; both are needed because the task posts asynchronously.
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        if (timerTask != null){
            timerTask = null;
        }
        handler.removeMessages(1);

        minutes = -1;
        seconds = -1;
    }

    @Override
    public void release() {
        // Clears every pending message and callback on the Handler, not only ticks, before
        // stopping the timer.
        handler.removeCallbacksAndMessages(null);
        stopTimer();
    }



    @Override
    public void onResponse(String data, Class cls) {
        super.onResponse(data, cls);
        getView().hideLoadding();
        if (OderInfoRes.class == cls) {
            OderInfoRes oderInfoRes = AppUtils.fromJson2(data, OderInfoRes.class);
            if (null == oderInfoRes) {
                onError(data,cls);
            }else {
                if (oderInfoRes.getResultCode().equals("0000")) {
                    // A delState of "0" shows error state "3" and returns before
                    // setDetailsContent; any other value shows state "2" and carries on.
                    if (TextUtils.equals("0",oderInfoRes.getData().getDelState())){
                        getView().manageErroLin("3");
                        return;
                    }else {
                        getView().manageErroLin("2");
                        String state = oderInfoRes.getData().getState();
                        List<OderInfo> oderIfoList = new ArrayList<>();
                        // Any earlier Timer is cancelled before a new one may be made, so
                        // reloading the order does not leave two countdowns running.
                        if (timer != null){
                            timer.cancel();
                        }

                        // Clears the time hint first; afterwards the countdown or the matching
                        // state branch sets it again.
                        getView().setTimeHint(null,true,null);
                        // States "1" and "3" show the awaiting-payment label with both pay buttons
                        // and start the countdown.
                        if (state.equals("1") || state.equals("3")){

                            getView().setstateTex("待付款", R.mipmap.icon_state_dfk);
                            getView().setPayView(true,true);
                            // DateUtils splits the remaining-time string into minutes and seconds;
                            // Integer.parseInt throws if either part is not a number.
                            String timehint = oderInfoRes.getData().getRemainingTime();
                            minutes = Integer.parseInt(DateUtils.formatMinute(timehint));
                            seconds = Integer.parseInt(DateUtils.formatSecond(timehint));

                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(1);
                                }
                            };
                            timer = new Timer();
                            // The first tick fires at once (delay 0), then every 1000 ms; e.g.
                            // 30:00 remaining shows "29:59" straight away.
                            timer.schedule(timerTask,0,1000);
                            // Each state builds the list of events it shows: only the creation
                            // time here, while later states add pay, completion, refund or cancel
                            // times.
                            OderInfo oderCreateTime = new OderInfo("创建时间",oderInfoRes.getData().getCreateDate());
                            oderIfoList.add(oderCreateTime);
                            ((OilOrderContract.View)getView()).setOrderInfoLin(oderIfoList);
                        }else if (state.equals("2") || state.equals("5")){

                            // Every state without a countdown calls stopTimer, which also sets
                            // minutes and seconds to -1.
                            stopTimer();
                            getView().setstateTex("充值中", R.mipmap.icon_state_czz);
                            getView().setPayView(false,false);
                            getView().setTimeHint("预计48小时充值到账",false,null);
                            OderInfo oderCreateTime = new OderInfo("创建时间",oderInfoRes.getData().getCreateDate());
                            OderInfo oderppayTime = new OderInfo("支付时间",oderInfoRes.getData().getPayDate());
                            oderIfoList.add(oderCreateTime);
                            oderIfoList.add(oderppayTime);
                            ((OilOrderContract.View)getView()).setOrderInfoLin(oderIfoList);
                        }else if (state.equals("4")){

                            stopTimer();
                            getView().setstateTex("交易成功", R.mipmap.icon_state_jycg);
                            getView().setPayView(true,false);
                            getView().setTimeHint(null,false,null);
                            OderInfo oderCreateTime = new OderInfo("创建时间",oderInfoRes.getData().getCreateDate());
                            OderInfo oderppayTime = new OderInfo("支付时间",oderInfoRes.getData().getPayDate());
                            OderInfo odercompleteTime = new OderInfo("完成时间",oderInfoRes.getData().getRechargeDate());
                            oderIfoList.add(oderCreateTime);
                            oderIfoList.add(oderppayTime);
                            oderIfoList.add(odercompleteTime);
                            ((OilOrderContract.View)getView()).setOrderInfoLin(oderIfoList);
                        }else if (state.equals("6")){
                            stopTimer();
                            getView().setstateTex("充值中", R.mipmap.icon_state_czz);
                            getView().setPayView(false,false);
                            // For state "6" the third argument carries a message that embeds the
                            // order's update date.
                            getView().setTimeHint("预计1-7个工作日退款到账",false,
                                    "油卡充值失败，系统在"+ oderInfoRes.getData().getUpdateDate() +"自动为您发起退款，请留意您的钱款是否已经到账。");
                            OderInfo oderCreateTime = new OderInfo("创建时间",oderInfoRes.getData().getCreateDate());
                            OderInfo oderppayTime = new OderInfo("支付时间",oderInfoRes.getData().getPayDate());
                            oderIfoList.add(oderCreateTime);
                            oderIfoList.add(oderppayTime);
                            ((OilOrderContract.View)getView()).setOrderInfoLin(oderIfoList);
                        }else if (state.equals("7")){
                            stopTimer();
                            getView().setstateTex("交易关闭", R.mipmap.icon_state_jygb);
                            getView().setPayView(true,false);
                            getView().setTimeHint(null,false,null);
                            OderInfo oderCreateTime = new OderInfo("创建时间",oderInfoRes.getData().getCreateDate());
                            OderInfo oderppayTime = new OderInfo("支付时间",oderInfoRes.getData().getPayDate());
                            OderInfo oderrefundTime = new OderInfo("退款时间",oderInfoRes.getData().getRefundDate());
                            oderIfoList.add(oderCreateTime);
                            oderIfoList.add(oderppayTime);
                            oderIfoList.add(oderrefundTime);
                            ((OilOrderContract.View)getView()).setOrderInfoLin(oderIfoList);
                        }else if (state.equals("8")){
                            stopTimer();
                            getView().setstateTex("交易关闭", R.mipmap.icon_state_jygb);
                            getView().setPayView(true,false);
                            getView().setTimeHint(null,false,null);
                            OderInfo oderCreateTime = new OderInfo("创建时间",oderInfoRes.getData().getCreateDate());
                            OderInfo oderrefundTime = new OderInfo("取消时间",oderInfoRes.getData().getCancelDate());
                            oderIfoList.add(oderCreateTime);
                            oderIfoList.add(oderrefundTime);
                            ((OilOrderContract.View)getView()).setOrderInfoLin(oderIfoList);
                        }else if (state.equals("9")){
                            stopTimer();
                            getView().setstateTex("充值中", R.mipmap.icon_state_czz);
                            getView().setPayView(true,false);
                            getView().setTimeHint(null,false,"原路退款失败，请致电 400-555-0100 联系客服核实信息，协助您退款");
                            OderInfo oderCreateTime = new OderInfo("创建时间",oderInfoRes.getData().getCreateDate());
                            OderInfo oderppayTime = new OderInfo("支付时间",oderInfoRes.getData().getPayDate());
                            oderIfoList.add(oderCreateTime);
                            oderIfoList.add(oderppayTime);
                            ((OilOrderContract.View)getView()).setOrderInfoLin(oderIfoList);
                        }
                    }
                    // Runs whenever delState isn't "0", including for unlisted states, which get
                    // only the cleared hint and error state "2".
                    getView().setDetailsContent(oderInfoRes.getData());
                }else {
                    getView().manageErroLin("1");
                    getView().hideLoadding();
                    AppUtils.showToast(getBaseActivity(), oderInfoRes.getResultDesc());
                }
            }
        }else if (OilCanceOrderRes.class == cls){
            OilCanceOrderRes baseHttpRes = AppUtils.fromJson2(data, OilCanceOrderRes.class);
            if (null == baseHttpRes) {
                onError(data,cls);
            }else {
                if (baseHttpRes.getResultCode().equals("0000")) {
                    getView().oilCanceOderSucceed();
                    DataRefresher.refresh();//数据刷新
                }else {
                    AppUtils.showToast(getBaseActivity(), baseHttpRes.getResultDesc());
                }
            }
        }else if (DelOderOilRes.class == cls){
            DelOderOilRes baseHttpRes = AppUtils.fromJson2(data, DelOderOilRes.class);
            if (null == baseHttpRes) {
                onError(data,cls);
            }else {
                if (baseHttpRes.getResultCode().equals("0000")) {
                    getView().oilDelOderSucceed();
                }else {
                    AppUtils.showToast(getBaseActivity(), baseHttpRes.getResultDesc());
                }
            }
        }
    }

    @Override
    public void onError(String data, Class cls) {
        super.onError(data, cls);
        // Only order-info failures switch to error state "1"; cancel and delete failures just hide
        // the loader.
        if (OderInfoRes.class == cls) {
            getView().manageErroLin("1");
        }
        getView().hideLoadding();
    }
}
