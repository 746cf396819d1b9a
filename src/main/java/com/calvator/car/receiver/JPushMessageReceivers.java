package com.calvator.car.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 接收 自定义消息和通知后的广播
 */

public class JPushMessageReceivers extends JPushMessageReceiver {
}
