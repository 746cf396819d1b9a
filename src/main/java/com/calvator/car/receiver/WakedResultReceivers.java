/*
 * Handles JPush wake callbacks in both the int-only and context overloads, logging the passed int
 * at debug level after the base handling.
 */
package com.calvator.car.receiver;

import android.content.Context;

import cn.jpush.android.service.WakedResultReceiver;

import app.util.LogUtils;

/**
 * 极光推送 应用被拉起接收器
 */

public class WakedResultReceivers extends WakedResultReceiver {

    @Override
    public void onWake(int i) {
        super.onWake(i);
        LogUtils.logDebug("-----------推送监听被拉起111="+i);
    }

    @Override
    public void onWake(Context context, int i) {
        super.onWake(context, i);
        LogUtils.logDebug("-----------推送监听被拉起2222="+i);
    }
}
