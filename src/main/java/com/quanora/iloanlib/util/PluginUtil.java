package com.quanora.iloanlib.util;

import android.app.Activity;

import com.pingan.iloan.utils.CommonUtil;
import com.pingan.iloan.utils.CustomDialogFactory;
import com.quanora.iloanlib.ILoanInitializer;
import com.quanora.iloanlib.dto.UserDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers the iLoan SDK shares with its web pages: its version, and the JSON the pages are answered
 * with.
 */
public class PluginUtil {

    /** The version of the app the SDK runs in. */
    public static String getVersion() {
        return CommonUtil.getVersion(ILoanInitializer.getInstance().getApplicationContext());
    }

    /** {code, msg, result}: the answer format of the SDK's listeners and JS calls. */
    public static JSONObject getstandardJSResponse(String code, String msg, JSONObject result) throws JSONException {
        return CommonUtil.getstandardJSResponse(code, msg, result);
    }

    public static String parseValueParisToJson(String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String parseParisToJson(String key1, String value1, String key2, String value2) {
        JSONObject json = new JSONObject();
        try {
            json.put(key1, value1);
            json.put(key2, value2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** The signed-in user as the pages read it; null when there is none. */
    public static String parseUserDTO2Json(UserDTO user) {
        if (user == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", user.getId());
            json.put("accountId", user.getAccountId());
            json.put("custId", user.getCustId());
            json.put("custName", user.getCustName());
            json.put("token", user.getToken());
            json.put("paPayToken", user.getPaPayToken());
            json.put("platform", user.getPlatform());
            json.put("curVer", user.getCurVer());
            json.put("machineSN", user.getMachineSN());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** The sign-in has run out: tell the user, then leave iLoan. */
    public static void dealTimeOut(Activity activity, String msg) {
        CustomDialogFactory.tokenOutTimeDialog(activity, msg);
    }
}
