/*
 * Handles push-notification click broadcasts. onReceive filters on the click action, and onClick
 * reads the "message_string" extra. parseJson turns that JSON into a MessageInfoDTO, which is
 * handed to the click listener currently held by the SDKExternalAPI singleton.
 */
package com.quanora.iloanlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanora.iloanlib.SDKExternalAPI;
import com.quanora.iloanlib.dto.MessageInfoDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息点击广播接收器，收到点击广播后解析消息并交给SDKExternalAPI中设置的点击监听处理
 */
public class MyPushMessageReceiver extends BroadcastReceiver {
	
	public static MessageInfoDTO newMsgInfo;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action reach this receiver but are ignored.
		if(intent.getAction().equals("android.mpushservice.action.media.CLICK")){
			onClick(context,intent);
		}
	
	}

	 /**
     * 用户点击新消息
     */
    private static void onClick(Context context, Intent intent) {
        String msg = intent.getStringExtra("message_string");
        MessageInfoDTO msgInfo = parseJson(msg);
        // The listener is fetched on every click, so whichever listener is registered at that
        // moment gets the message.
        SDKExternalAPI.PushNotifyOnClickListener pushNotifyOnClickListener=SDKExternalAPI.getInstance().getPushNotifyOnClickListener();
        pushNotifyOnClickListener.pushNotifyOnClick(msgInfo);
    }


    /**
     * 简单解析点击后的json信息
     *
     * @param msg
     * @return
     */
    private static MessageInfoDTO parseJson(String msg) {
        // The DTO is created before parsing, so malformed JSON still returns an object, with
        // fields left unset instead of an exception reaching the caller.
        MessageInfoDTO msgInfo = new MessageInfoDTO();
        try {
            JSONObject msgObj = new JSONObject(msg);
            msgInfo.setId(msgObj.optString("id"));
            msgInfo.setContent(msgObj.optString("content"));
            msgInfo.setType(msgObj.optString(""));
            // Both nested objects are optional. For {"id":"7","ex":{"msgChannel":"x"}}, id becomes
            // "7", content becomes "" (optString's default for a missing key), channel becomes
            // "x", and the URL stays unset.
            JSONObject actionObj = msgObj.optJSONObject("action");
            if (actionObj != null) {
                msgInfo.setUrl(actionObj.optString("val"));
            }

            JSONObject exObj = msgObj.optJSONObject("ex");
            if (exObj != null) {
                msgInfo.setMsgChannel(exObj.optString("msgChannel"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msgInfo;
    }
}
