/*
 * Routes JPush broadcasts by action. Registration is only logged, and a custom message bumps the
 * launcher badge. A received notification also bumps the badge and parses its extras JSON into
 * JPushExtra. It then either shows an order-reminder dialog while the app is in front, or sends
 * local refresh broadcasts to detail screens for the logged-in user. An opened notification
 * records an analytics event and starts HomePageActivity with the parsed payload. The badge count
 * lives in the static HomePageActivity.msgCount, and the current user in PrefsUtil's "userCode".
 */
package com.calvator.car.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.calvator.car.CNApplication;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.common.util.AppActivityMonitor;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.user.javabean.JPushExtra;
import com.calvator.car.business.user.javabean.JPushExtraData;
import com.umeng.analytics.MobclickAgent;

import app.dialog.OrderRemindDialog;

import java.util.HashMap;
import java.util.Map;

import app.util.LogUtils;
import app.util.AppUtils;
import app.util.PrefsUtil;

import app.util.LogUtils;

import badge.BadgeHelper;

/**
 * 消息通知接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";
    /**
     * Does nothing without extras. The extra JSON is parsed into JPushExtra, and its nested data
     * string is parsed again into data1. The result goes under key "bundle", null included if
     * parsing yields nothing. NEW_TASK is needed because a receiver's context is not an activity;
     * CLEAR_TOP removes activities above an existing HomePageActivity.
     */
    private void showHomePageFromPush(Context context, Bundle bundle) {
        if(bundle!=null){
            //推送统计
            Map<String, String> map = new HashMap<>();
            map.put("userPhone", PrefsUtil.getString("phoneNo"));
            map.put("userCode", PrefsUtil.getString("userCode"));
            MobclickAgent.onEvent(context, "user_push", map);

            String myExtra = bundle.getString("cn.jpush.android.EXTRA");
            Bundle toPageBundle = new Bundle();
            JPushExtra jPushExtra = AppUtils.fromJson2(myExtra, JPushExtra.class);
            if (jPushExtra != null) jPushExtra.setData1(AppUtils.fromJson2(jPushExtra.getData(),JPushExtraData.class));
            toPageBundle.putSerializable("bundle", jPushExtra);

            Intent jumpToPageIntent = new Intent(context, HomePageActivity.class);
            jumpToPageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            jumpToPageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            jumpToPageIntent.putExtras(toPageBundle);
            context.startActivity(jumpToPageIntent);
        }
    }
    private void logNotificationBundle(Context context,Bundle bundle){
        LogUtils.logInfo( "JPushReceiver------------- title : " + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
        LogUtils.logInfo( "JPushReceiver-------------message : " + bundle.getString(JPushInterface.EXTRA_ALERT));
        LogUtils.logInfo( "JPushReceiver-------------extras : " + bundle.getString(JPushInterface.EXTRA_EXTRA));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The id is logged only when extras exist, while the chain below logs success for this
        // action regardless.
        if(JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()) && bundle != null){
            String id = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtils.logInfo("[MyReceiver] 接收Registration Id : " + id);
        }
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            LogUtils.logInfo("JPushReceiver-------------JPush 用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtils.logInfo( "JPushReceiver-------------接受到推送下来的自定义消息");
            // Post-increment: the badge shows the count before this message, so with msgCount 0
            // the badge is set to 0 and the counter becomes 1.
            BadgeHelper.setBadgeCount(CNApplication.getInstance(), HomePageActivity.msgCount++);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {//收到推送
            BadgeHelper.setBadgeCount(CNApplication.getInstance(), HomePageActivity.msgCount++);
            LogUtils.logInfo( "JPushReceiver-------------接受到推送下来的通知");
            if (bundle != null) {
                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                JPushExtra extraJava = AppUtils.fromJson2(extra, JPushExtra.class);
                //订单提醒推送在程序前台时直接弹窗
                if (extraJava != null && extraJava.getData2() != null&& !TextUtils.isEmpty(extraJava.getData2().getOrderNo())) {
                    String orderNo = extraJava.getData2().getOrderNo();
                    // Type "31" becomes a dialog only when the last tracked activity exists and
                    // the monitor counts at least one activity. That path clears all notifications
                    // and returns, skipping the refresh broadcasts and the logging below.
                    if ("31".equals(extraJava.getType())) {
                        BaseActivity mActivity = (BaseActivity) (CNApplication.getInstance().getActivityList().getLast());
                        if (mActivity != null && AppActivityMonitor.getActivityCount() != 0) {//程序在前台
                            JPushInterface.clearAllNotifications(context);
                            new OrderRemindDialog(mActivity).showOrderRemindDialog(orderNo);
                            return;
                        }
                    }
                }
                // data1 must be filled from the nested data JSON first, because every check below
                // reads the user code from it.
                if (extraJava != null) extraJava.setData1(AppUtils.fromJson2(extraJava.getData(),JPushExtraData.class));
                // Types 2, 3, 5, 6 and 8 go to the obligation refresh, 27 to maintenance and 33 to
                // phone bill. Each is sent only when a stored user code equals the payload's, so
                // another account's push refreshes nothing.
                if(extraJava!=null && !TextUtils.isEmpty(extraJava.getType())&&(extraJava.getType().equals("2")||extraJava.getType().equals("3")
                        ||extraJava.getType().equals("5")        ||extraJava.getType().equals("6")||extraJava.getType().equals("8"))&&extraJava.getData1()!=null&&
                                !TextUtils.isEmpty(PrefsUtil.getString("userCode")) && !TextUtils.isEmpty(extraJava.getData1().getUserCode())&& PrefsUtil.getString("userCode").equals(extraJava.getData1().getUserCode())){
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("jPushObligationDetailsRefresh").putExtra("bundle",extraJava));
                }
                if(extraJava!=null && !TextUtils.isEmpty(extraJava.getType())&&extraJava.getType().equals("27")&&extraJava.getData1()!=null&&
                        !TextUtils.isEmpty(PrefsUtil.getString("userCode")) && !TextUtils.isEmpty(extraJava.getData1().getUserCode())&& PrefsUtil.getString("userCode").equals(extraJava.getData1().getUserCode())){
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("jPushMaintenanceDetailsRefresh").putExtra("bundle",extraJava));
                }
                if (extraJava != null && !TextUtils.isEmpty(extraJava.getType()) && extraJava.getType().equals("33") && extraJava.getData1() != null &&
                        !TextUtils.isEmpty(PrefsUtil.getString("userCode")) && !TextUtils.isEmpty(extraJava.getData1().getUserCode())&& PrefsUtil.getString("userCode").equals(extraJava.getData1().getUserCode())) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("jPushPhoneBillDetailsRefresh").putExtra("bundle", extraJava));
                }
            }
            // Reached by every received notification that did not take the dialog path.
            logNotificationBundle(context,bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//推送消息点击意图
            LogUtils.logInfo( "JPushReceiver-------------用户点击打开了通知");
            showHomePageFromPush(context,bundle);

        } else {
            // Any other action delivered here is only logged.
            LogUtils.logInfo( "JPushReceiver-------------Unhandled intent - " + intent.getAction());
        }
    }
}
