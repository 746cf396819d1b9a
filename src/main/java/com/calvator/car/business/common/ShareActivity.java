/*
 * Shares a store to WeChat, either as an image to the timeline or as a mini-program card to a
 * chat. A tap checks that WeChat is installed, records the target in isWxCircleFriends, and posts
 * a share request with the store code through the share view model. The observed response is bound
 * into one of two card views. A runnable posted to that card's root view then captures it as a
 * bitmap, sends it through the WeChat API, and closes the screen. Both the success and failure
 * paths re-enable the tapped button and dismiss the loading dialog.
 */
package com.calvator.car.business.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import evaluate.ShareCardView2;
import evaluate.ShareCardView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.common.entity.req.ShareDataReq;
import com.calvator.car.business.common.entity.res.ShareDataRes;
import com.calvator.car.util.LoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.viewmodel.ViewModels;

import app.util.AppUtils;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    private Context self = this;
    private LinearLayout wxGoodFriendsShareLin;
    private LinearLayout wxCircleFriendsShareLin;
    private LoadingDialog loadingDialog;
    private String shopCode;
    private IWXAPI api;
    /**
     * Set before each request and read when the response arrives, to choose the card, the capture
     * method and the button to re-enable. Another tap before the response arrives changes it.
     */
    private boolean isWxCircleFriends = false;
    private ShareCardView2 mShareCard2View;
    private ShareCardView mShareCardView;

    /**
     * Builds a transaction id from the type prefix plus the current time in milliseconds, such as
     * "img" followed by the timestamp. A null type gives just the timestamp.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Creates the WeChat client that both share methods send their requests through.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        findViewById(R.id.dimssRel).setOnClickListener(this);
        findViewById(R.id.dismissTex).setOnClickListener(this);
        wxGoodFriendsShareLin = findViewById(R.id.wxGoodFriendsShareLin);
        wxGoodFriendsShareLin.setOnClickListener(this);
        wxCircleFriendsShareLin = findViewById(R.id.wxCircleFriendsShareLin);
        wxCircleFriendsShareLin.setOnClickListener(this);
        loadingDialog = new LoadingDialog(self);
        // Store code passed in under bundle1 and sent with every share request.
        shopCode = getString("bundle1");
        // Observed once here; every response from the view model goes to onShareDataReceived.
        getViewModel(ViewModels.ShareViewModel.class)
                .getResult()
                .observe(this, res -> onShareDataReceived(res));
        mShareCardView = new ShareCardView(this, findViewById(R.id.share_card));
        mShareCard2View = new ShareCardView2(this, findViewById(R.id.share_card2));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wxCircleFriendsShareLin:
                AppUtils.showToast(self, "正在分享中请稍候");
                // Disabling the button blocks repeat taps until the share either finishes or
                // fails.
                wxCircleFriendsShareLin.setClickable(false);
                loadingDialog.show();

                if (AppUtils.isWeChatInstalled(self) == false) {
                    AppUtils.showToast(self, "请选安装微信");
                    if (wxCircleFriendsShareLin != null) {
                        wxCircleFriendsShareLin.setClickable(true);
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    return;
                }
                isWxCircleFriends = true;

                getViewModel(ViewModels.ShareViewModel.class)
                        .requestPostWithClass("v6_4/carwashStore/share", new ShareDataReq(shopCode, "2"), ShareDataRes.class);
                break;
            case R.id.dimssRel:
            case R.id.dismissTex:
                tofinish();
                break;
            case R.id.wxGoodFriendsShareLin:
                AppUtils.showToast(self, "正在分享中请稍候");
                wxGoodFriendsShareLin.setClickable(false);
                loadingDialog.show();

                if (AppUtils.isWeChatInstalled(self) == false) {
                    AppUtils.showToast(self, "请选安装微信");
                    if (wxGoodFriendsShareLin != null) {
                        wxGoodFriendsShareLin.setClickable(true);
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    return;
                }
                isWxCircleFriends = false;
                getViewModel(ViewModels.ShareViewModel.class)
                        .requestPostWithClass("v6_4/carwashStore/share", new ShareDataReq(shopCode, "1"), ShareDataRes.class);
                break;
        }
    }

    private void onShareDataReceived(ShareDataRes res) {
        processShareData(res);
    }

    private void onCircleCardRendered() {
        // The timeline card is captured as a scroll view and the chat card as a plain view. A null
        // bitmap reports failure and restores the button and dialog.
        Bitmap bitmap = AppUtils.captureScrollView(mShareCardView.getCardView());
        if (bitmap != null) {
            wxCircleFriendsShare(bitmap);
        } else {
            AppUtils.showToast(self, "分享失败");
            wxCircleFriendsShareLin.setClickable(true);
            loadingDialog.dismiss();
        }
    }

    private void onGoodFriendsCardRendered(ShareDataRes res) {
        Bitmap bitmap = AppUtils.captureView(mShareCard2View.getCardView());
        if (bitmap != null) {
            wxGoodFriendsShare("推荐【" + res.getStore().getShopName() + "】给你，服务一级棒，价格还实惠", res.getStore().getShopCode(), bitmap);
        } else {
            AppUtils.showToast(self, "分享失败");
            wxGoodFriendsShareLin.setClickable(true);
            loadingDialog.dismiss();
        }
    }

    /**
     * 填充分享卡片，渲染后截图分享
     */
    private void processShareData(final ShareDataRes res) {
        // A missing response or store re-enables whichever button started the request, so the user
        // can try again.
        if (res == null || res.getStore() == null) {
            (isWxCircleFriends ? wxCircleFriendsShareLin : wxGoodFriendsShareLin).setClickable(true);
            loadingDialog.dismiss();
            return;
        }
        if (isWxCircleFriends) {
            mShareCardView.bindData(res);
            // 视图更新后渲染完成，截图并触发分享
            mShareCardView.rootView.post(() -> onCircleCardRendered());
        } else {
            mShareCard2View.bindData(res);
            // res is captured so the title and store code are still available after rendering.
            mShareCard2View.rootView.post(() -> onGoodFriendsCardRendered(res));
        }
    }

    /*
     * 结束
     */
    private void tofinish() {
        finish();
    }


    /**
     * @param bitmap
     * @Description: 微信朋友圈分享
     */
    private void wxCircleFriendsShare(Bitmap bitmap) {
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The full bitmap becomes the shared image, and a 150 by 150 compressed copy becomes the
        // thumbnail. Scaling must happen before the source bitmap is recycled.
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        msg.thumbData = AppUtils.compressBitmap(bmp, true, 100);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);

        if (wxCircleFriendsShareLin != null) {
            wxCircleFriendsShareLin.setClickable(true);
        }
        // Dismissal is skipped when the dialog is not showing or the activity is already
        // destroyed.
        if (loadingDialog != null && loadingDialog.isShowing() && !isDestroyed()) {
            loadingDialog.dismiss();
        }
        tofinish();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources remove the exit transition.
        overridePendingTransition(0, 0);
    }

    /**
     * @param ti 小程序消息title
     * @Description: 微信小程序好友分享
     */
    private void wxGoodFriendsShare(String ti, String shopCode, Bitmap bitmap) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.carservice.example";  // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        // The store code goes into the mini-program page path, so the opened page shows this
        // store.
        miniProgramObj.path = "pages/shop/index?shopCode=" + shopCode + "&share=true";      //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = ti;                    // 小程序消息title
        msg.description = "小程序消息Desc";               // 小程序消息desc
        // The cover thumbnail is scaled to 500 by 400 and compressed before sending.
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 500, 400, true);
        msg.thumbData = AppUtils.compressBitmap(bmp, true, 90);  // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        // The session scene sends to a single chat, while the timeline path uses the timeline
        // scene.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);

        if (wxGoodFriendsShareLin != null) {
            wxGoodFriendsShareLin.setClickable(true);
        }
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
        }
        tofinish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the context reference, dismisses any open dialog, and lets the timeline card
        // release its activity.
        self = null;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (mShareCardView != null) {
            mShareCardView.clearActivity();
        }
    }
}
