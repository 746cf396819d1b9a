/*
 * Drives a traffic-violation query screen built on the user's car list. loadLoveCars fetches the
 * list when a stored "userCode" exists and the device is online. onResponse hands the parsed list
 * to the view together with a status code. queryViolations checks that the chosen car has VIN and
 * engine numbers and that a user code is stored, then builds a PeccancyQueryReq and passes it to
 * the view's queryViolation rather than sending it from here. A local "peccancy" broadcast reloads
 * the car list unless setBusy(true) is in effect, and release unregisters that receiver.
 */
package com.calvator.car.mvp.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvator.car.R;
import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.car.javabean.res.LoveCarRes;
import com.calvator.car.business.violation.entity.req.PeccancyQueryReq;
import com.calvator.car.business.violation.entity.res.PeccancyRecordsRes;

import contract.QueryTrafficViolationsContract;

import java.util.List;

import app.util.DateUtils;
import app.util.NetworkHelper;
import app.util.PrefsUtil;
import app.util.AppUtils;

/**
 * 违章查询
 */
public class QueryTrafficViolationsFrgPresenter extends QueryTrafficViolationsContract.Presenter {

    private MessageReceiver received;
    /**
     * Written by setBusy and read only by the receiver; while true, "peccancy" broadcasts are
     * ignored.
     */
    private boolean busy = false;

    @Override
    public void init() {

    }

    @Override
    public void onError(String msg, Class cls) {
        super.onError(msg, cls);
        getView().hideLoadding();
        getView().manageErroLin("1");
        // Any failure clears the shown violations and sets status "1". For a violation-records
        // reply, the summary also falls back to "--" placeholders and the hint is removed.
        getView().clearViolations();
        /** 违章记录 */
        if (PeccancyRecordsRes.class == cls) {
            getView().showPlaceholder("--", "--", "--");
            getView().setHint(null);
        }
    }

    @Override
    public void onResponse(String data, Class cls) {
        super.onResponse(data, cls);
        getView().hideLoadding();
        /** 获取我的爱车列表 */
        if (LoveCarRes.class == cls) {
            LoveCarRes loveCarRes = (LoveCarRes) AppUtils.fromJson2(data, LoveCarRes.class);
            if (loveCarRes == null) {
                onError(data, cls);
            } else if (loveCarRes.getResultCode().equals("0000")) {
                // Success sets status "5" and adds the cars. An empty list sets "2", clears the
                // violations and still passes the empty list to addCarDataList.
                if (loveCarRes.getData().size() > 0) {
                    getView().manageErroLin("5");
                    getView().addCarDataList(loveCarRes.getData());
                } else {
                    getView().clearViolations();
                    getView().manageErroLin("2");
                    getView().addCarDataList(loveCarRes.getData());
                }
            } else {
                // A non-"0000" result clears the violations, sets "1" and shows the server
                // description.
                getView().clearViolations();
                getView().manageErroLin("1");
                AppUtils.showToast(getBaseActivity(), loveCarRes.getResultDesc());
            }
        }
    }

    @Override
    public void release() {
        if (received != null) {
            LocalBroadcastManager.getInstance(getBaseActivity()).unregisterReceiver(received);
        }
    }

    /**
     * 车辆的isAddCar为空或不为"1"时返回true
     */
    @Override
    public boolean isSelectable(List<LoveCarData> data, int position) {
        // An empty isAddCar, or any value other than "1", makes the entry selectable: null gives
        // true, "0" gives true, "1" gives false. position must lie within data's bounds.
        if (TextUtils.isEmpty(data.get(position).getIsAddCar()) || !(data.get(position).getIsAddCar().equals("1"))) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        received = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        intentFilter.addAction("peccancy");
        LocalBroadcastManager.getInstance(getBaseActivity()).
                registerReceiver(received, intentFilter);
    }

    /**
     * 获取我的车辆列表
     */
    @Override
    public void loadLoveCars() {
        // Without a stored user code the method returns silently, with no indicator, toast or
        // status change.
        if (TextUtils.isEmpty(PrefsUtil.getString("userCode"))) {
            return;
        }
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
     * 请求查询车辆违章信息
     */
    @Override
    public void queryViolations(LoveCarData loveCarData) {
        // A missing car or a car without VIN or engine number gets query state and status "4" and
        // no request; this check runs before the user-code and network checks.
        if (loveCarData == null || TextUtils.isEmpty(loveCarData.getVinNo()) || TextUtils.isEmpty(loveCarData.getEngineNo())) {
            getView().setQueryState("4");
            getView().manageErroLin("4");
            getView().clearViolations();
            return;
        }
        // The timestamp hint and query state "2" are set before the user-code and network checks,
        // so they are already shown if either fails. The user-code failure clears the hint again,
        // but the offline path does not.
        getView().setHint("查询结果更新于" + DateUtils.getNowDateTime());
        getView().setQueryState("2");
        if (TextUtils.isEmpty(PrefsUtil.getString("userCode"))) {
            AppUtils.showToast(getBaseActivity(), getBaseActivity().getResources().getString(R.string.parameter_wrong));
            getView().clearViolations();
            getView().setHint(null);
            return;
        }
        //查询车辆违章
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            PeccancyQueryReq peccancyQueryReq = new PeccancyQueryReq();
            peccancyQueryReq.setPlateNumber(loveCarData.getPlateNumber());
            peccancyQueryReq.setVin(loveCarData.getVinNo());
            peccancyQueryReq.setEngine(loveCarData.getEngineNo());
            peccancyQueryReq.setCarModel(loveCarData.getPeccancyCar());
            // The presenter only builds the request; sending it and handling the reply are left to
            // the view's queryViolation.
            getView().queryViolation(peccancyQueryReq);
        } else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
            getView().manageErroLin("1");
        }
    }

    @Override
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("peccancy".equals(intent.getAction())) {
                // Broadcasts arriving while busy are dropped, not queued, so a later refresh needs
                // another broadcast or a direct loadLoveCars call.
                if (busy) {
                    return;
                }
                loadLoveCars();//刷新爱车列表
            }
        }
    }
}
