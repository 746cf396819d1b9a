/*
 * Extends LoveCarData with locally set fields: an error code, a message, and a flag for showing
 * the update button. transformLocalloveCarData converts a list of plain LoveCarData by writing
 * each item to JSON and reading it back as this subclass, so inherited fields carry over. A null
 * list returns null, and an empty list gives an empty list.
 */
package com.calvator.car.business.car.javabean;

import com.calvator.car.business.car.javabean.res.LoveCarData;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

public class LocalloveCarData extends LoveCarData {
    private int errorCode = -1;//这里给个默认值
    private boolean isShowUpdateBtn = false;//是否显示车辆更新按钮 默认false
    private String errorMsg;//错误信息或者备注信息

    public static List<LocalloveCarData> transformLocalloveCarData(List<LoveCarData> lists){
        if (lists == null){
            return null;
        }
        List<LocalloveCarData> newLists = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            String jsonStr = AppUtils.toJsonString(lists.get(i));
            LocalloveCarData localloveCarData = AppUtils.fromJson2(jsonStr,LocalloveCarData.class);

            newLists.add(localloveCarData);
        }
        return newLists;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isShowUpdateBtn() {
        return isShowUpdateBtn;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    /**
     * Sets code, flag and message together, so one call fully describes a car's status.
     */
    public void setErrorMsg(int errorCode,boolean isShowUpdateBtn,String errorMsg) {
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
        this.isShowUpdateBtn = isShowUpdateBtn;


    }


    public void setShowUpdateBtn(boolean showUpdateBtn) {
        isShowUpdateBtn = showUpdateBtn;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
