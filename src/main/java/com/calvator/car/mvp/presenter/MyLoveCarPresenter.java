/*
 * Drives the car-list screen. loadLoveCars checks connectivity, shows the loading indicator and
 * posts an empty request to the car-list endpoint. The base class later calls onResponse or
 * onError with the raw reply and the response class. onResponse parses the JSON into LoveCarRes
 * and hands a non-empty list to the view, otherwise it passes a status code to manageErroLin.
 * onCreate registers a local receiver that closes the host activity on "myLoveCarFinish", and
 * release removes it, so onCreate must run first for release to unregister anything.
 */
package com.calvator.car.mvp.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.business.car.javabean.LocalloveCarData;
import com.calvator.car.business.car.javabean.res.LoveCarRes;

import contract.MyLoveCarContract;

import java.util.List;

import app.util.AppUtils;
import app.util.NetworkHelper;

/**
 * 我的爱车列表页
 */
public class MyLoveCarPresenter extends MyLoveCarContract.Presenter {

    /**
     * Created in onCreate and null until then; release checks for null, so calling it before
     * onCreate does nothing.
     */
    private MessageReceiver received;

    @Override
    public void onError(String msg, Class cls) {
        super.onError(msg, cls);
        getView().hideLoadding();
        // Failure paths here, in onResponse and in offline loadLoveCars all pass "1", while a
        // successful but empty list passes "2".
        getView().manageErroLin("1");
    }

    @Override
    public void onResponse(String data, Class cls) {
        super.onResponse(data, cls);
        getView().hideLoadding();
        // The class token identifies which request this reply answers; only the car-list reply is
        // handled, and any other class just hides the indicator.
        if (LoveCarRes.class == cls) {
            LoveCarRes loveCarRes = (LoveCarRes) AppUtils.fromJson2(data, LoveCarRes.class);
            if (loveCarRes == null) {
                // A body that fails to parse is routed through onError, so the view gets status
                // "1" as for a network failure.
                onError(data, cls);
            } else if (loveCarRes.getResultCode().equals("0000")) {
                // Result code "0000" marks success; the rows are added only when the list has at
                // least one car.
                if (loveCarRes.getData().size() > 0) {
                    getView().addCarDataList(loveCarRes.getData());
                } else {
                    getView().manageErroLin("2");
                }
            } else {
                getView().manageErroLin("1");
                // A non-"0000" result shows the server's own description as a toast after setting
                // status "1".
                AppUtils.showToast(getBaseActivity(), loveCarRes.getResultDesc());
            }
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void release() {
        if (received != null) {
            LocalBroadcastManager.getInstance(getBaseActivity()).unregisterReceiver(received);
        }
    }

    @Override
    public void onCreate() {
        received = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        intentFilter.addAction("myLoveCarFinish");
        LocalBroadcastManager.getInstance(getBaseActivity()).
                registerReceiver(received, intentFilter);

    }

    /**
     * 获取我的爱车列表
     */
    @Override
    public void loadLoveCars() {

        // Offline, no request is sent and onError is never reached, so the indicator, toast and
        // status are handled here directly.
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            BaseHttpReq req = new BaseHttpReq();
            sendRequest(req, LoveCarRes.class, "v6_1/personcar/list");
        } else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
            getView().manageErroLin("1");
        }
    }

    /**
     * 根据id获取爱车在列表中的位置,找不到时返回0
     */
    @Override
    public int getPositionById(List<LocalloveCarData> data, String IDs) {
        // Linear scan using TextUtils.equals, which accepts null on either side; the first match
        // wins. A miss also returns 0, e.g. ids [a, b] with "c" gives 0, the same as finding "a".
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(IDs, data.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Inner class so it can reach the presenter's host activity; a "myLoveCarFinish" broadcast
     * sent through LocalBroadcastManager closes this screen.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("myLoveCarFinish".equals(intent.getAction())) {
                getBaseActivity().finish();
            }
        }
    }
}
