/*
 * Builds full-width dialogs placed by a keyword, reads the app version, wraps JS bridge replies,
 * turns JSON into maps or setter-filled objects, tests for IP-style https URLs and reads a device
 * id. The createDialog overloads get a styled dialog from CustomDialogFactory.globalDialog and
 * then set its gravity, width and height. showInfoDialog keeps one notice in the static field
 * dialog. That dialog is built on the first call and cleared by its OK button, so the next call
 * after dismissal builds a new one.
 */
package com.pingan.iloan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.quanora.iloanlib.MResource;
import com.tendcloud.tenddata.TCAgent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {
	/** 共享文件 */
	public static final String PAEM_SHAREDPREFRENS = "peamPrefrence";
    public static Dialog dialog = null;

    /**
     * A position other than "bottom", "center" or "top" (null included) keeps the window's own
     * gravity. Width is set to the display width and height wraps the content, so on a
     * 1080-pixel-wide screen lp.width becomes 1080.
     */
    public static Dialog createDialog(int layoutId, Activity activity, String positon) {
        Dialog pop = CustomDialogFactory.globalDialog(activity, layoutId);
        Window dialogWindow = pop.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        if ("bottom".equals(positon)) {
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        }
        else if ("center".equals(positon)) {
            dialogWindow.setGravity(Gravity.CENTER);
        }
        else if ("top".equals(positon)) {
            dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        }

        DisplayMetrics dm = new DisplayMetrics();
        // The metrics come from the activity's default display, so the dialog spans the screen as
        // it is when the dialog is built.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = dm.widthPixels;

        // setAttributes pushes the edited params to the window so the new gravity, width and
        // height take effect.
        dialogWindow.setAttributes(lp);
        return pop;
    }

    /**
     * Works like the three-argument overload, but the final height is the caller's value in pixels
     * instead of wrap-content.
     */
    public static Dialog createDialog(int layoutId, Activity activity, String positon, int height) {
        Dialog pop = CustomDialogFactory.globalDialog(activity, layoutId);
        Window dialogWindow = pop.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        if ("bottom".equals(positon)) {
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        }
        else if ("center".equals(positon)) {
            dialogWindow.setGravity(Gravity.CENTER);
        }
        else if ("top".equals(positon)) {
            dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.height = height;
        lp.width = dm.widthPixels;

        dialogWindow.setAttributes(lp);
        return pop;
    }

    /**
     * isCancelable decides whether the back key can dismiss the dialog. Touching outside never
     * cancels it, because the factory turns that off.
     */
    public static Dialog createDialog(int layoutId, Activity activity, String positon, boolean isCancelable) {
        Dialog pop = CustomDialogFactory.globalDialog(activity, layoutId, isCancelable);
        Window dialogWindow = pop.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        if ("bottom".equals(positon)) {
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        }
        else if ("center".equals(positon)) {
            dialogWindow.setGravity(Gravity.CENTER);
        }
        else if ("top".equals(positon)) {
            dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = dm.widthPixels;

        dialogWindow.setAttributes(lp);
        return pop;
    }

    /**
     * @Description: 获取应用版本名
     * @param context
     * @return
     */
    public static String getVersion(Context context) {
        // This value is returned only when the package lookup throws.
        String versionName = "2.7.0";

        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("~~~error", e.toString());
        }
        return versionName;
    }

    /**
     * @param code   必选，应答码
     * @param msg    可选，描述应答状态
     * @param result 必选，执行结果
     * @return 标准JS接口返回格式数据
     * @Description: 生成标准JS接口返回格式数据
     */
    public static JSONObject getstandardJSResponse(String code, String msg, JSONObject result) throws JSONException {
        // Builds {"code", "msg", "result"}. The org.json put removes a key whose value is null, so
        // a null msg or result leaves that field out.
        JSONObject response = new JSONObject();
        response.put("code", code);
        response.put("msg", msg);
        response.put("result", result);
        return response;
    }

    /**
     * 判断是否为https的IP方式模式
     */
    public static boolean isHttpsIpStyle(String url) {
        String regex = "https://([0-9]{1,3}\\.){3}[0-9]{1,3}.*";
        return Pattern.matches(regex, url.toLowerCase());
    }


    /**
     * JSONObject转对象
     *
     * @param json
     * @param obj
     * @return
     */
    public static Object jsonToObject(JSONObject json, Object obj) {
        // Each key k calls the public setter "set" + k with the first letter upper-cased, taking
        // one String; for example "userName" calls setUserName(String). A key with no such setter,
        // an empty key or a setter that throws is logged and skipped, so obj gets only the fields
        // that match.
        for (Iterator iterator = json.keys(); iterator.hasNext(); ) {
            try {
                String type = (String) iterator.next();
                String methodStr = "set" + type.substring(0, 1).toUpperCase() + type.substring(1);
                Method method = obj.getClass().getMethod(methodStr, String.class);
                // getString gives the text form of non-string values, so 5 reaches the setter as
                // "5".
                String value = json.getString(type);
                method.invoke(obj, value);

            } catch (Exception e) {
                Log.e("~~jsonObjToDTO", "~~" + obj.getClass().getName(), e);
            }
        }
        // Returns the same instance that was passed in, now filled.
        return obj;
    }

    /**
     * JSON转MAP
     *
     * @param jsonStr
     * @return
     */
    public static Map<String, Object> getMapForJson(String jsonStr) {
        // Values keep their JSON types (String, Integer, nested JSONObject or JSONArray,
        // JSONObject.NULL). Input that does not parse is logged and null is returned.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Object value;
            Map<String, Object> valueMap = new HashMap<String, Object>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.get(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Dialog showInfoDialog(final Activity act, String message, String titleStr, String positiveStr) {
        // The shared dialog is reused while it exists, and the message is set only when it is
        // first built.
        if (dialog == null) {
            dialog = createDialog(MResource.getIdByName(act, "layout", "notice_dialog"), act, "center");
            TextView contentText = (TextView) dialog.findViewById(MResource.getIdByName(act, "id", "dialog_text"));
            contentText.setText(message);
        }
        // The OK listener is attached again on every call. Dismissing sets the static field to
        // null, so the next call builds a fresh dialog for the activity it is given.
        dialog.findViewById(MResource.getIdByName(act, "id", "bt_normal_dialog_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        dialog.show();
        return dialog;
    }

    public static String getMachineSN(Context context) {
        // The device id comes straight from TCAgent for the given context.
        String machineSN = TCAgent.getDeviceId(context);
        return machineSN;
    }
}
