package com.calvator.car.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.callback2.WxLoginCallback;
import social.ShareHelper;

/**
 * The screen WeChat calls back after a sign-in request (written from its callers, the original is
 * missing): an accepted sign-in hands its code to wxLoginCallBack (web bridge, expedited service)
 * or else to ShareHelper's pending authorize(); any other answer just closes it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static WxLoginCallback wxLoginCallBack;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            String code = resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : null;
            if (wxLoginCallBack != null) {
                if (code != null) {
                    wxLoginCallBack.onLoginSuccess(code);
                }
            } else {
                ShareHelper.onWxAuthCode(code, resp.errStr);
            }
        }
    }
}
