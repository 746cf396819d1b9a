package com.calvator.car.receiver;

import app.config.AppStateViewModel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络监听广播
 */
public class NetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // 分别获取移动网络和WiFi的连接信息
            NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Status goes false when at least one network info exists and none of them is connected.
            // A null info, e.g. on a device with no mobile network, counts as not connected.
            if ((gprs != null || wifi != null) && (gprs == null || !gprs.isConnected()) && (wifi == null || !wifi.isConnected())) {
                AppStateViewModel.getInstance().setVipStatus(Boolean.FALSE);
            } else {
                AppStateViewModel.getInstance().setVipStatus(Boolean.TRUE);
            }

        }
    }


}
