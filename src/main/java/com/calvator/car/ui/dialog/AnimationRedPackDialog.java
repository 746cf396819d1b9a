/*
 * Shows a single promotional popup for an ad slot and handles taps on it to claim vouchers or open
 * a link. A request goes out through a popups view model, and the observer registered in init
 * receives the result. From that result the entry with the smallest priority number is kept and
 * its image is loaded as a bitmap. A dialog then animates the image from an anchor view to full
 * size, and dismissing the dialog runs the reverse animation and advances to the next entry. The
 * lifecycle callbacks decide when the dialog may appear (after ON_START) and tear everything down
 * on ON_DESTROY.
 */
package com.calvator.car.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.payment.ChannelNavigator;

import app.callback2.Callback;
import app.callback2.ApiCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.common.entity.req.AdRelatePopupsReq;
import com.calvator.car.business.common.entity.req.StatisPopupsReq;
import com.calvator.car.business.common.entity.res.PopupsInfoRes;
import com.calvator.car.business.user.login.LogInActivity;
import com.calvator.car.business.user.voucher.javabean.req.UserGetVoucherReq;
import com.calvator.car.business.user.voucher.javabean.res.UserGetVoucherRes;
import com.calvator.car.util.LoadingDialog;

import app.fragment.ArgumentFragment;

import app.animation.AnimationHelper;

import app.network.ApiRequest;

import app.util.AppUtils;
import app.util.AppHelper;
import app.util.DialogHelper;
import app.util.FrescoImageLoader;
import app.util.NetworkHelper;
import app.util.TaskExecutor;

import display.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import viewmodel.PopupsViewModels;

public class AnimationRedPackDialog implements LifecycleObserver {
    public static final int SHOW_LOADING = 2; /*弹出loading*/
    public static final int HIDE_LOADING = 3; /*取消loading*/

    private BaseActivity activity;
    private List<PopupsInfoRes.PopupsInfo.TicketListBean> ticketList = new ArrayList<>();
    private String linkAddress;
    private String channel;
    private String applicationName;
    private String popupsCode;
    private String popupsType;

    private SimpleDraweeView redPackImg;
    private SimpleDraweeView redPackImgCopy;
    private View dimssDiaogView;
    private int[] dismissIds = new int[]{R.id.dimssDiaog};
    private Bitmap bitmap;
    private View dialogView;
    private boolean resumed = false;
    private boolean animating = false;
    private boolean destroyed = false;
    private LoadingDialog loadingDialog;
    /**
     * Created without an explicit looper, so it runs on the looper of the thread that constructs
     * this object; it only shows or dismisses loadingDialog, which keeps those calls off the
     * network callback paths.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_LOADING:/*弹出loading*/
                    loadingDialog.show();
                    break;

                case HIDE_LOADING:/*取消loading*/
                    loadingDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * When non-null, the host's view model is used for both the request and the observer;
     * otherwise the activity's view model is used.
     */
    private ArgumentFragment host;
    private Callback finishCallback;
    private Callback showCallback;
    private Callback voucherCallback;
    private PopupsInfoRes.PopupsInfo currentPopup = null;
    /**
     * all the popups
     */
    private List<PopupsInfoRes.PopupsInfo> popupsList = new ArrayList<PopupsInfoRes.PopupsInfo>();
    private View anchorView;
    /**
     * current showing popup's index in popupsList
     */
    private int popupIndex;
    /**
     * flag to snyc which showing is finished
     */
    private boolean finished;

    /**
     * host is assigned before init runs, because init checks host to decide which view model to
     * observe.
     */
    public AnimationRedPackDialog(ArgumentFragment host, LifecycleOwner owner, Callback finishCallback) {
        this.host = host;
        init(host.self, owner, finishCallback);
    }

    private boolean popupsLoaded = false;

    /**
     * An empty or null list (null after reset) ends the sequence through finishCallback, not
     * showCallback.
     */
    private void dispatchPopups() {
        if (popupsList == null || popupsList.size() == 0) {
            if (finishCallback != null) {
                finishCallback.onCallback();
            }
            return;
        }
        this.showNextPopupOrFinish();
    }

    /**
     * The finished guard makes showCallback fire once per false-to-true transition, however many
     * times this is reached.
     */
    private void notifyFinished() {
        if (!finished) {
            finished = true;
            if (showCallback != null) {
                showCallback.onCallback();
            }
        }
    }

    /**
     * 开始请求广告接口
     *
     * @param NET_TYPE  渠道编码
     * @param adveId    请求的广告位ID
     * @param errorDesc the error msg when call for adver id
     */
    public void requestPopups(String NET_TYPE, View anchorView, int adveId, String errorDesc) {
        // A non-empty error for the ad id skips the request and ends straight away through
        // finishCallback.
        if (!TextUtils.isEmpty(errorDesc)) {
            if (finishCallback != null) {
                finishCallback.onCallback();
            }
            return;
        }
        this.anchorView = anchorView;
        // Each call restarts from the first entry; once a result has arrived, the cached list is
        // replayed without another network call.
        popupIndex = 0;
        if (popupsLoaded) {
            this.dispatchPopups();
            return;
        }
        AdRelatePopupsReq adRelatePopupsReq = new AdRelatePopupsReq();
        adRelatePopupsReq.setAdveId(adveId);
        adRelatePopupsReq.setCityName(AppHelper.getCity());
        adRelatePopupsReq.setCityCode(AppHelper.getCityCode());
        adRelatePopupsReq.setChannelCode(NET_TYPE);

        // The response is not handled here but arrives through the observer attached in init,
        // which calls onPopupsLoaded.
        if (host != null) {
            host.getViewModel(PopupsViewModels.AdRelatePopupsViewModel.class)
                    .setShowLoading(false).requestWithHeader("v6_4/page/adRelatePopups", adRelatePopupsReq, PopupsInfoRes.PopupsInfo[].class);
        } else if (activity != null) {
            activity.getViewModel(PopupsViewModels.AdRelatePopupsViewModel.class).setShowLoading(false).requestWithHeader("v6_4/page/adRelatePopups", adRelatePopupsReq, PopupsInfoRes.PopupsInfo[].class);
        }
    }

    /**
     * Clears all per-popup state, dismisses any open dialog and recycles the owned bitmap;
     * popupsList becomes null, so later dispatches end immediately.
     */
    private void reset() {
        popupIndex = 0;
        finished = false;
        if (ticketList != null) {
            ticketList.clear();
        }
        channel = null;
        popupsCode = null;
        popupsType = null;
        applicationName = null;
        linkAddress = null;
        popupsList = null;
        this.currentPopup = null;

        DialogHelper.getInstance().dismiss();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        redPackImg = null;
        dialogView = null;
        animating = false;
    }

    /**
     * host stays null here, so init observes the activity's view model.
     */
    public AnimationRedPackDialog(BaseActivity activity, LifecycleOwner owner, Callback finishCallback) {
        init(activity, owner, finishCallback);
    }

    private void init(BaseActivity act, LifecycleOwner owner, Callback finishCallback1) {
        if (owner != null) {
            // Registers this object so the ON_START, ON_STOP and ON_DESTROY handlers below are
            // called.
            owner.getLifecycle().addObserver(this);
        }
        this.activity = act;
        this.finishCallback = finishCallback1;
        // activity must already be assigned, because the loading dialog is built from it; being
        // non-cancelable, it is closed only through HIDE_LOADING or onDestroy.
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);

        if (host != null) {
            host.getViewModel(PopupsViewModels.AdRelatePopupsViewModel.class)
                    .getResult()
                    .observe(host, this::onViewModelPopups);
        } else if (activity != null) {
            activity.getViewModel(PopupsViewModels.AdRelatePopupsViewModel.class).getResult().observe(activity, this::onActivityPopups);
        }
    }

    /**
     * all popups loaded open the popup
     */
    private void onPopupsLoaded(List<PopupsInfoRes.PopupsInfo> popupsInfos) {
        // The flag is set even for an empty result, so later requestPopups calls reuse it without
        // a new request.
        popupsLoaded = true;
        if (popupsInfos != null && popupsInfos.size() > 0) {
            // A strict less-than keeps only the first entry with the smallest priority and skips
            // null entries. For example, priorities 3, 1, 1, 2 leave just the first priority-1
            // entry in popupsList.
            int tmpPriority = Integer.MAX_VALUE;
            for (int i = 0; i < popupsInfos.size(); i++) {
                PopupsInfoRes.PopupsInfo info = popupsInfos.get(i);
                if (info == null) {
                    continue;
                }
                if (tmpPriority > info.getPopupsPriority()) {
                    popupsList.clear();
                    popupsList.add(popupsInfos.get(i));
                    tmpPriority = info.getPopupsPriority();
                }
            }
        }
        this.dispatchPopups();
    }

    /**
     * 获取优惠券
     */
    private void getVoucher() {
        // Without a connection the spinner is hidden and a toast shown; no request is sent.
        if (!NetworkHelper.getInstance().isNetworkConnected(activity)) {
            hideLoading();
            AppUtils.showToast(activity, "网络异常");
            return;
        }
        UserGetVoucherReq getVoucherReq = new UserGetVoucherReq();
        getVoucherReq.setPopupsCode(popupsCode);
        String ticketIds = null;
        // The ticket ids of the current popup are serialised as one JSON list string (two tickets
        // give a two-element array); with no tickets the field is left unset.
        if (ticketList.size() > 0) {
            List ticketId_list = new ArrayList<String>();
            for (PopupsInfoRes.PopupsInfo.TicketListBean ticketListBean : ticketList) {
                ticketId_list.add(ticketListBean.getTicketId());
            }
            ticketIds = AppUtils.toJsonString(ticketId_list);
        }
        if (!TextUtils.isEmpty(ticketIds)) {
            getVoucherReq.setTicketIds(ticketIds);
        }
        showLoading();
        sendRequest(getVoucherReq, UserGetVoucherRes.class, "v6_1/personalCenter/userGetVoucher");
    }

    private void onViewModelPopups(List<PopupsInfoRes.PopupsInfo> popupsInfos) {
        onPopupsLoaded(popupsInfos);
    }

    private void onActivityPopups(List<PopupsInfoRes.PopupsInfo> popupsInfos) {
        onPopupsLoaded(popupsInfos);
    }

    /**
     * Both callbacks are ignored once activity is null; otherwise success goes to
     * onVoucherResponse and failure to onNetError.
     */
    private void sendRequest(Object reqValue, final Class resValueClz, String urlPrefix) {
        new ApiRequest<>(new ApiCallback() {
            @Override
            public void onSuccess(String resValue, int headCode) {
                if (activity != null) {
                    onVoucherResponse(resValue, resValueClz);
                }
            }

            @Override
            public void onFailure(int headCode, String errorDesc, int offset) {
                if (activity != null) {
                    onNetError(errorDesc, resValueClz);
                }
            }
        }, reqValue, urlPrefix, activity).execute();
    }

    /**
     * HIDE_LOADING and SHOW_LOADING are posted rather than applied directly, so loading changes go
     * through the handler in the order they were sent.
     */
    private void hideLoading() {
        if (activity != null && loadingDialog != null) {
            sendMessageAsync(HIDE_LOADING);
        }
    }

    private void showLoading() {
        if (activity != null && loadingDialog != null) {
            sendMessageAsync(SHOW_LOADING);
        }
    }

    private void onNetError(String result, Class resValueClz) {
        this.hideLoading();
        AppUtils.showToast(activity, activity.getString(R.string.net_disable));
    }

    /**
     * Loading is hidden before the destroyed check, so the spinner is cleared even when the rest
     * of the response is dropped.
     */
    private void onVoucherResponse(String result, Class resValueClz) {
        this.hideLoading();
        if (destroyed) {
            return;
        }
        if (UserGetVoucherRes.class == resValueClz) {
            UserGetVoucherRes getVoucherRes = (UserGetVoucherRes) AppUtils.fromJson2(result, UserGetVoucherRes.class);
            if (getVoucherRes == null) {
                this.onNetError(result, resValueClz);
            } else if (getVoucherRes.getResultCode().equals("0000")) {
                // 0000 - 成功
                if (ticketList != null && ticketList.size() > 0) {
                    if (voucherCallback != null) {
                        voucherCallback.onCallback();
                    }
                    AppUtils.showToast(activity, "领取成功");
                }
            } else {
                DialogHelper.getInstance().dismiss();
                AppUtils.showToast(activity, getVoucherRes.getResultDesc());
            }
            // Runs for a null parse, for success and for a server error alike, so each voucher
            // response ends by closing the dialog and, if a channel is set, opening the link.
            this.openPopupLink();
        }

    }

    /**
     * The dialog is dismissed in both branches; ChannelNavigator opens the link only when a
     * channel is present.
     */
    private void openPopupLink() {
        if (!TextUtils.isEmpty(channel)) {
            DialogHelper.getInstance().dismiss();
            ChannelNavigator.navigate(activity, null, channel, applicationName, linkAddress);
        } else {
            DialogHelper.getInstance().dismiss();
        }

    }

    private void sendMessage(int type) {
        // The field is read once into a local variable so the null check and the send use the same
        // reference even if onDestroy nulls it.
        Handler h = handler;
        if (h != null) {
            h.sendEmptyMessage(type);
        }
    }

    /**
     * Posting goes straight to handler, so messages keep their order. The handler processes messages on the looper
     * it was created on, and it does nothing once handler is nulled in onDestroy.
     */
    public void sendMessageAsync(final int type) {
        sendMessage(type);
    }

    /**
     * A failed image load skips straight to the next entry instead of showing an empty dialog.
     */
    private void onBitmapLoaded(Bitmap bitmap1) {
        if (bitmap1 == null) {
            showNextPopup();
            return;
        }
        // Keeps a mutable copy, which is the instance this object later recycles in reset.
        bitmap = bitmap1.copy(bitmap1.getConfig(), true);
        showRedPack();
    }

    public void setShowCallback(Callback showCallback1) {
        this.showCallback = showCallback1;
    }

    public void setVoucherCallback(Callback voucherCallback1) {
        this.voucherCallback = voucherCallback1;
    }

    private void showRedPack() {
        // Each guard leaves the bitmap in place, so onStart can call this again once the owner is
        // started.
        if (this.bitmap == null || animating) {
            return;
        }
        if (!resumed) {
            return;
        }
        // If a dialog is already built, nothing happens; onDialogDismiss nulls dialogView and
        // redPackImg, which lets the next popup pass this check.
        if (dialogView != null && redPackImg != null && redPackImgCopy != null && dimssDiaogView != null) {
            return;
        }
        dialogView = AppUtils.inflateView(activity, R.layout.dialog_channel_red_packet_animation);
        redPackImg = dialogView.findViewById(R.id.redPackImg);
        dimssDiaogView = dialogView.findViewById(R.id.dimssDiaog);
        redPackImgCopy = dialogView.findViewById(R.id.redPackImg_copy);
        ViewGroup.LayoutParams params = redPackImg.getLayoutParams();
        int iconHeight = bitmap.getHeight();
        int iconWidth = bitmap.getWidth();
        // The image is scaled by screen width divided by 750 and capped at screen width, keeping
        // its aspect. For example, with a 1080 px screen and a 600×800 bitmap, scale is 1.44,
        // width 864 and height 800×864/600 = 1152.
        float scale = (float) DensityUtil.getScreenWidth() / 750;
        int iconShowWidth = (int) (iconWidth * scale);

        int screenWidth = DensityUtil.getScreenWidth();
        if (screenWidth < iconShowWidth) {
            iconShowWidth = screenWidth;
        }
        int iconShowHeight = (int) (iconHeight * iconShowWidth / (iconWidth + 0.0f));
        params.width = iconShowWidth;
        params.height = iconShowHeight;

        Rect outRect = new Rect();
        anchorView.getDrawingRect(outRect);
        redPackImg.setLayoutParams(params);
        FrescoImageLoader.showImage(redPackImg, currentPopup.getPopupsImgUrl());
        redPackImg.setOnClickListener(v -> {
            onRedPackClick(v);
        });
        Rect anchorOutRect = new Rect();
        anchorView.getDrawingRect(anchorOutRect);
        int redPackImgCopyWidth = anchorOutRect.width();
        // The copy matches the anchor's width with the bitmap's aspect; a 200 px-wide anchor and a
        // 600×800 bitmap give a 200×266 copy.
        int redPackImgCopyHeitht = (int) (redPackImgCopyWidth * iconHeight / (iconWidth + 0.0f));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(redPackImgCopyWidth, redPackImgCopyHeitht);
        // Places the copy at the anchor's left edge and at its top plus translationY, minus half
        // its height, so the animation starts over the anchor.
        layoutParams.setMargins(anchorView.getLeft(), (int) (anchorView.getTop() + anchorView.getTranslationY() - anchorOutRect.height() / 2), 0, 0);
        redPackImgCopy.setLayoutParams(layoutParams);
        FrescoImageLoader.showImage(redPackImgCopy, currentPopup.getPopupsImgUrl());
        redPackImgCopy.setVisibility(View.VISIBLE);
        // Reports the display of this popup code through a view model request with no loading
        // indicator and no retry.
        StatisPopupsReq statisPopupsReq = new StatisPopupsReq();
        statisPopupsReq.setPopupsCode(currentPopup.getPopupsCode());
        activity.getViewModel(PopupsViewModels.StatisPopupsViewModel.class).setShowLoading(false).setRetryOnFailure(false).requestPost("v6_4/page/statisPopups", statisPopupsReq);

        DialogHelper.getInstance()
                .showDialog(
                        activity,
                        R.style.MyDialogStyle,
                        dialogView,
                        dismissIds,
                        s -> {
                            // Views in dismissIds start the reverse animation back to the anchor's
                            // rect, and onDialogDismiss runs after the dialog closes.
                            onDismissAnimation(anchorOutRect, s);
                        },
                        this::onDialogDismiss,
                        true
                );
        dimssDiaogView.setVisibility(View.INVISIBLE);
        // During the forward transition only the copy is visible; at the end the full image and
        // the close view appear and the copy is hidden.
        AnimationHelper.getInstance().startTransitionAnimation(redPackImgCopy, redPackImg, anchorOutRect, true, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (redPackImg != null) {
                    dimssDiaogView.setVisibility(View.INVISIBLE);
                    redPackImg.setVisibility(View.INVISIBLE);
                    redPackImgCopy.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (redPackImg != null) {
                    dimssDiaogView.setVisibility(View.VISIBLE);
                    redPackImg.setVisibility(View.VISIBLE);
                    redPackImgCopy.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void onRedPackClick(View v) {

        // A guest whose popupsType equals "1" is sent to login without closing the dialog; any
        // other guest just follows the link; a logged-in user claims the voucher.
        if (!AppUtils.isLoggedIn()) {
            int loginType = 0;
            if (TextUtils.equals("1", popupsType)) {
                loginType = 1;
            }
            if (loginType == 1) {
                /*登录领优惠券*/
                LogInActivity.startAct(activity);
            } else {
                this.openPopupLink();
            }

        } else {
            this.getVoucher();
        }
    }

    private void onDismissAnimation(Rect outRect, View dismissView) {
        animating = false;
        // Reverses the opening transition from the full image back to the anchor's rect; the
        // dialog is dismissed only at the end, through TaskExecutor.
        AnimationHelper.getInstance().startTransitionAnimation(redPackImg, redPackImgCopy, outRect, false, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (redPackImgCopy != null) {
                    redPackImg.setVisibility(View.VISIBLE);
                    dimssDiaogView.setVisibility(View.INVISIBLE);
                    redPackImgCopy.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (redPackImg != null) {
                    redPackImg.setVisibility(View.INVISIBLE);
                    TaskExecutor.getInstance().executeTask(() -> {
                        DialogHelper.getInstance().dismiss();
                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Clears the views that the guard in showRedPack checks, then advances to the next entry.
     */
    private void onDialogDismiss(DialogInterface dialogInterface) {
        bitmap = null;
        redPackImg = null;
        dialogView = null;
        animating = false;
        showNextPopup();
    }

    private void showNextPopup() {
        // After reset the list is null and nothing further is shown.
        if (popupsList == null) {
            return;
        }
        this.popupIndex++;
        this.showNextPopupOrFinish();
    }

    public void showNextPopupOrFinish() {
        // Skips null entries and entries with no image URL, and stops at the first one whose
        // bitmap load starts.
        while (popupsList != null && popupIndex < popupsList.size()) {
            if (this.popupsList.get(popupIndex) != null && popupIndex < this.popupsList.size()) {
                currentPopup = this.popupsList.get(popupIndex);
                if (loadCurrentPopup()) {
                    this.finished = false;
                    break;
                }
            }
            ++this.popupIndex;
        }
        // Runs whether the loop broke or ran out. Because a break sets finished to false, a popup
        // that starts loading fires showCallback at once; running out later with finished already
        // true fires nothing.
        notifyFinished();
    }

    public boolean loadCurrentPopup() {
        if (currentPopup == null || TextUtils.isEmpty(currentPopup.getPopupsImgUrl())) {
            return false;
        }
        // The bitmap arrives later through onBitmapLoaded, while the fields used by clicks are
        // copied from currentPopup here.
        FrescoImageLoader.loadBitmapAsync(currentPopup.getPopupsImgUrl(), this::onBitmapLoaded);
        ticketList.clear();
        ticketList.addAll(currentPopup.getTicketList());
        linkAddress = currentPopup.getLinkAddress();
        channel = currentPopup.getChannel();
        applicationName = currentPopup.getApplicationName();
        popupsCode = currentPopup.getPopupsCode();
        popupsType = currentPopup.getPopupsType();
        return true;
    }

    public boolean isFinished() {
        return finished;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onPause() {
        resumed = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // reset runs before the handler is dropped and pending messages are removed; loadingDialog
        // is then dismissed directly, because HIDE_LOADING can no longer be delivered.
        reset();
        destroyed = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Showing is gated on ON_START, while ON_STOP clears resumed again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        resumed = true;
        destroyed = false;
        // Shows a popup whose bitmap finished loading while the owner was stopped.
        showRedPack();
    }

}
