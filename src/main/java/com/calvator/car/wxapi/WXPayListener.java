// Used only by the old-generation screens
package com.calvator.car.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * The WeChat payment result of the screen registered on the application
 * ({@code KplusApplication.setWxPayListener}).
 */
public interface WXPayListener {
    void onPaySuccess(BaseResp resp);

    void onPayCancel(BaseResp resp);

    void onPayFail(BaseResp resp);
}
