/*
 * Shows a share panel whose two buttons fetch invite content from the server and then hand a
 * message to WeChat, either as a mini-program card sent to a chat or as a screenshot image posted
 * to Moments. A click records the target in isMiniShare and calls sendShare, which builds a
 * ShareReq from the stored userCode and posts it through ApiRequest, whose callback goes to
 * handleResp or handleErrResp. On a success code, setUIContent fills the text and image views from
 * the response and then sends the chosen share. Every response path ends by finishing the
 * activity. The loading dialog is shown and hidden through messages posted to the handler.
 */
package com.calvator.car.business.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.callback2.ApiCallback;



import com.calvator.car.R;
import com.calvator.car.business.common.entity.req.ShareReq;
import com.calvator.car.business.common.entity.res.ShareRes;
import com.calvator.car.util.LoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.AppUtils;
import app.util.BitmapUtils;
import app.util.NetworkHelper;
import app.util.PrefsUtil;

import app.network.ApiRequest;

public class InviteFriendsShareActivity extends Activity implements View.OnClickListener {
    private Context self = this;
    private IWXAPI api;
    private TextView oilDiscountTex;
    private ImageView orImg;
    private TextView sumTex, sumTex1;
    private ScrollView wxCircleFriendsShareLinScroll;
    private LoadingDialog loadingDialog;
    private String miniTitle = "";
    private boolean isMiniShare = true;
    public static final int SHOW_LOADING = 2;
    public static final int HIDE_LOADING = 3;
    /**
     * Created with the no-argument constructor during field initialisation, so it runs on the main
     * thread's looper. The early return keeps the dialog from being shown or dismissed once the
     * activity is destroyed.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (self == null || InviteFriendsShareActivity.this.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case SHOW_LOADING:
                    loadingDialog.show();
                    break;
                case HIDE_LOADING:
                    loadingDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 发送loading消息
     */
    private void sendLoadingMessage(int state) {
        handler.sendEmptyMessage(state);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_invite_friends_share_pop);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any show or hide messages still queued, so none of them run against the destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    private void initViews() {
        // The api instance is later used by both share methods to send their requests.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        loadingDialog = new LoadingDialog(self);
        findViewById(R.id.dimssLin).setOnClickListener(this);
        findViewById(R.id.dismissTex).setOnClickListener(this);
        findViewById(R.id.wxGoodFriendsShareLin).setOnClickListener(this);
        findViewById(R.id.wxCircleFriendsShareLin).setOnClickListener(this);
        sumTex = findViewById(R.id.sumTex);
        sumTex1 = findViewById(R.id.sumTex1);
        oilDiscountTex = findViewById(R.id.oilDiscountTex);
        orImg = findViewById(R.id.orImg);
        wxCircleFriendsShareLinScroll = findViewById(R.id.wxCircleFriendsShareLinScroll);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources mean the panel closes with no exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dismissTex:
            case R.id.dimssLin:
                tofinish();
                break;
            case R.id.wxGoodFriendsShareLin:
                // isMiniShare is only read later in setUIContent, after the network reply, so it
                // must be set before sendShare starts the request.
                isMiniShare = true;
                sendShare();
                break;
            case R.id.wxCircleFriendsShareLin:
                isMiniShare = false;
                sendShare();
                break;
            default:
                break;
        }
    }

    /**
     * build transaction
     */
    private String buildTransaction(final String type) {
        // The type prefix is followed by the current time in milliseconds, so "img" at time 1234
        // gives "img1234"; a null type gives only the digits.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * responseClass is carried through to the callbacks so that handleResp knows which response
     * type to parse.
     */
    private void sendRequest(Object object, final Class<?> responseClass, String path) {
        showLoadding();
        new ApiRequest<>(new ApiCallback() {
            @Override
            public void onSuccess(String result, int requestCode) {
                if (self != null) handleResp(result, responseClass);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, int requestCode) {
                if (self != null) handleErrResp(resultMsg, responseClass);
            }
        }, object, path, self).execute();
    }

    /**
     * 获取微信分享
     */
    private void sendShare() {
        // When offline, only a toast is shown and no request or loading dialog starts.
        if (NetworkHelper.getInstance().isNetworkConnected(self)) {
            final ShareReq shareReq = new ShareReq();
            String userCode = PrefsUtil.getString("userCode");            //获取用户code
            // Without a stored userCode the method returns before any request is made, and the
            // panel stays open.
            if (TextUtils.isEmpty(userCode)){
                AppUtils.showToast(self,getResources().getString(R.string.parameter_wrong));
                return;
            }
            // The scene is the user code plus "/1", so the code "abc" is sent as "abc/1".
            shareReq.setScene(userCode + "/1");
            sendRequest(shareReq, ShareRes.class, "v6_1/invite/share");
        } else {
            AppUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * 处理返回结果
     */
    private void handleResp(String result, Class<?> responseClass) {
        hideLoadding();
        // Only a ShareRes response is parsed; any other class skips straight to finishing.
        if (ShareRes.class == responseClass) {
            ShareRes shareRes = AppUtils.fromJson2(result, ShareRes.class);
            // A body that cannot be parsed is handled like a network failure and shows the same
            // toast.
            if (shareRes == null) {
                handleErrResp(result, responseClass);
            } else {
                // Only the result code "0000" fills the views and triggers the share; any other
                // code shows the server's resultDesc.
                if (shareRes.getResultCode().equals("0000")) {
                    setUIContent(shareRes.getData());
                } else {
                    AppUtils.showToast(self, shareRes.getResultDesc());
                }
            }
        }
        // Runs after setUIContent has already handed the share request to WeChat, so the panel
        // closes whatever the outcome.
        tofinish();
    }

    /**
     * 处理返回错误结果
     */
    private void handleErrResp(String errorMsg, Class<?> responseClass) {
        hideLoadding();
        // The toast always shows the fixed net_disable string, whatever errorMsg holds.
        Toast.makeText(self, self.getString(R.string.net_disable), Toast.LENGTH_SHORT).show();
        tofinish();
    }

    /**
     * Parameters are matched by code: "1" fills the discount line, so the value "9.5" gives "一键查违章
     * 9.5折充油卡"; "2" sets miniTitle; "7" and "8" fill the two sum texts; other codes are ignored.
     * If no code "2" arrives, miniTitle stays empty. The views are filled before the share is sent
     * because the Moments share captures them as an image.
     */
    private void setUIContent(ShareRes.ShareData data) {
        if (!TextUtils.isEmpty(data.getImage())) {
            orImg.setImageBitmap(BitmapUtils.decodeBase64(data.getImage()));
        }
        for (ShareRes.ParamList paramList : data.getParamList()) {
            if (paramList.getParaCode().equals("1")) {
                oilDiscountTex.setText(String.format("一键查违章 %s折充油卡", paramList.getParaValue()));
            } else if (paramList.getParaCode().equals("2")) {
                miniTitle = String.format("[送你%s元洗车券礼包] 附近好店洗车券后10块钱", paramList.getParaValue());
            } else if (paramList.getParaCode().equals("7")) {
                sumTex.setText(paramList.getParaValue());
            } else if (paramList.getParaCode().equals("8")) {
                sumTex1.setText(paramList.getParaValue());
            }
        }
        if (isMiniShare) {
            // The card cover is a bundled mipmap image, not the image from the response.
            wxGoodFriendsShare(miniTitle, PrefsUtil.getString("userCode"), BitmapFactory.decodeResource(self.getResources(), R.mipmap.yqxcx));
        } else {
            wxCircleFriendsShare(wxCircleFriendsShareLinScroll);

        }
    }

    /**
     * 微信朋友圈分享
     * @param linearLayout 生成bitmap的Layout
     */
    private void wxCircleFriendsShare(ScrollView linearLayout) {
        // The capture covers the whole scroll view, so the values set in setUIContent appear in
        // the posted image.
        Bitmap bmp = AppUtils.captureScrollView(linearLayout);
        //创建微信图片，即微信sdk中的WXImageObject
        WXImageObject imgObj = new WXImageObject(bmp);
        //创建微信多媒体消息，用于微信发送请求
        WXMediaMessage msg = new WXMediaMessage();
        //设置微信多媒体消息的对象
        msg.mediaObject = imgObj;
        //缩放生成缩略图
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        // The scaled thumbnail is created first, because createScaledBitmap reads from bmp.
        bmp.recycle();//回收原图
        msg.thumbData = AppUtils.compressBitmap(thumb, true, 100);
        //微信请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // WXSceneTimeline posts to Moments; the mini-program share uses WXSceneSession to send to
        // a chat instead.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        tofinish();
    }

    /**
     * 微信好友分享
     * @param title  标题
     * @param userCode 用户code
     */
    private void wxGoodFriendsShare(String title, String userCode, Bitmap thumb) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.carshare.example";            // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";                          // 小程序原始id
        // The user code and inviteState=1 ride in the page query, so "abc" gives
        // "/pages/home/index?userCode=abc&inviteState=1".
        miniProgramObj.path = "/pages/home/index?userCode=" + userCode + "&inviteState=1";    // 小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = "小程序消息Desc";        // 小程序消息desc
        msg.thumbData = AppUtils.compressBitmap(thumb, true, 100);       // 小程序消息封面图片
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");        // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 会话
        api.sendReq(req);
        tofinish();
    }

    private void tofinish() {
        finish();
    }


    private void showLoadding() {
        if (self != null && loadingDialog != null) setLoadingDialog(SHOW_LOADING);
    }

    private void hideLoadding() {
        if (self != null && loadingDialog != null) setLoadingDialog(HIDE_LOADING);

    }

    /**
     * 更改progressDialog状态
     */
    public void setLoadingDialog(final int state) {
        // Each state change starts a short thread that only posts to the handler, so the dialog
        // itself is changed on the main thread.
        new Thread(() -> sendLoadingMessage(state)).start();
    }
}
