/*
 * Fetches a channel's red-packet popups and shows them one at a time as image dialogs, claiming
 * vouchers when the image is tapped. requestPopups sends the request, and onResponse parses the
 * reply and hands the list to setPopups. setPopups either shows at once or waits for its turn in
 * DialogPriorityManage. showCurrent picks the next usable entry, prepareCurrent loads its image,
 * and onBitmapLoaded leads to showPopup; each dismissal schedules advance, so entries are walked
 * in list order with a one-second gap. Lifecycle callbacks gate display on resume and reset state
 * on destroy, and releasePriority gives the priority slot back when nothing is left to show.
 */
package com.calvator.car.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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
import com.calvator.car.business.common.entity.req.PopupsCheckReq;
import com.calvator.car.business.common.entity.req.StatisPopupsReq;
import com.calvator.car.business.common.entity.res.PopupsInfoRes;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.user.login.LogInActivity;
import com.calvator.car.business.user.voucher.javabean.req.UserGetVoucherReq;
import com.calvator.car.business.user.voucher.javabean.res.UserGetVoucherRes;
import com.calvator.car.util.DialogPriorityManage;
import com.calvator.car.util.LoadingDialog;

import kotlin.Unit;

import display.DensityUtil;
import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.NetworkHelper;
import app.util.PrefsUtil;
import app.util.FrescoImageLoader;
import app.util.AppUtils;
import app.util.AppHelper;
import app.util.LogUtils;

import app.fragment.ArgumentFragment;

import app.network.ApiRequest;

import viewmodel.PopupsViewModels;

public class ChannelRedPackDialog implements LifecycleObserver {
    private BaseActivity activity;

    private SimpleDraweeView imageView;
    private Bitmap bitmap;
    private View dialogView;
    private boolean destroyed;
    private boolean shown;
    private Callback voucherCallback;
    /**
     * Ids handed to DialogHelper whose clicks route to onCloseClick; the image itself is wired
     * separately in showPopup.
     */
    private int[] clickIds = new int[]{R.id.dimssDiaog};
    private String popupsCode;
    private String channel;
    private boolean loginRequested = false;
    private boolean resumed;
    private String linkAddress;
    private String applicationName;
    private String popupsType;
    private boolean visibleOnHome;
    private Callback confirmCallback;
    private String channelCode;
    /**
     * 通知handler显示和隐藏加载框
     */
    public static final int MSG_SHOW_LOADING = 2;
    public static final int MSG_DISMISS_LOADING = 3;
    /**加载提示框*/
    private LoadingDialog loadingDialog;

    private List<PopupsInfoRes.PopupsInfo.TicketListBean> ticketList = new ArrayList<>();
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * this object; network callbacks reach the loading dialog only through postMessage. onDestroy
     * empties its queue and sets it to null, after which sendMessage drops messages.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_SHOW_LOADING:
                    loadingDialog.show();
                    break;
                case MSG_DISMISS_LOADING:
                    loadingDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * The entry at index that prepareCurrent accepted; showPopup reads its image URL and popups
     * code from here.
     */
    private PopupsInfoRes.PopupsInfo currentPopup = null;
    private List<PopupsInfoRes.PopupsInfo> popupsList = new ArrayList<>();
    /**
     * Position in popupsList: advance increments it, showCurrent moves it past entries it cannot
     * show, and reset puts it back to 0.
     */
    private int index = 0;
    /**
     * Set true when setPopups or showCurrent finds nothing to show; releasePriority acts only
     * while it is true.
     */
    private boolean notDisplay = false;///挂件不显示标识
    private ArgumentFragment fragment;

    /**
     * Uses fragment.self as the host activity and keeps the fragment reference.
     */
    public ChannelRedPackDialog(ArgumentFragment fragment, LifecycleOwner lifecycleOwner) {
        this.fragment = fragment;
        init(fragment.self, lifecycleOwner);
    }

    public ChannelRedPackDialog(BaseActivity activity, LifecycleOwner lifecycleOwner) {
        init(activity,lifecycleOwner);
    }

    /**
     * Registers for lifecycle events only when an owner is given; without one onResume never runs,
     * resumed stays false and showPopup never inflates a dialog. The loading dialog is
     * non-cancelable, so back cannot close it; hideLoading or onDestroy dismisses it.
     */
    private void init(BaseActivity activity, LifecycleOwner lifecycleOwner) {
        if(lifecycleOwner != null){
            lifecycleOwner.getLifecycle().addObserver(this);
        }
        this.activity = activity;
        loadingDialog = new LoadingDialog(this.activity);
        loadingDialog.setCancelable(false);
    }

    /**
     * Passed to DialogPriorityManage as the callback for when this key's turn comes; it returns
     * Unit to fit the manager's Kotlin function type.
     */
    private Unit showNextPopup() {
        showCurrent();
        return null;
    }

    /**
     * Runs whenever DialogHelper closes the dialog, whatever the cause. It clears the view
     * references and shown so the next showPopup can inflate again, then queues the next popup.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        bitmap = null;
        imageView = null;
        dialogView = null;
        shown = false;
        scheduleNext();
    }

    /**
     * Gives up the slot subscribed in setPopups (same key, same 555) and fires confirmCallback,
     * but only while notDisplay is set, that is, once no popup could be shown.
     */
    private void releasePriority() {
        if (notDisplay) {
            notDisplay = true;
            DialogPriorityManage.Companion.getSingleton().dismiss(getPriorityKey(), 555);
            if (confirmCallback != null) {
                confirmCallback.onCallback();
            }
        }
    }

    /**
     * Called from onDestroy. popupsList is set to null rather than cleared, which makes setPopups
     * and scheduleNext return early afterwards, so a late response cannot restart the sequence.
     */
    private void reset() {
        index = 0;
        loginRequested = false;
        notDisplay = false;
        if (ticketList != null) {
            ticketList.clear();
        }
        channel = null;
        popupsCode = null;
        popupsType = null;
        applicationName = null;
        linkAddress = null;
        popupsList = null;
        currentPopup = null;
        // This is the private copy made in onBitmapLoaded, so recycling it leaves the image
        // loader's own bitmap untouched.
        if(bitmap != null){
            bitmap.recycle();
        }
        bitmap = null;
        imageView = null;
        dialogView = null;
        shown = false;
    }

    /**
     * Receives the async load started in prepareCurrent. A mutable copy is kept in bitmap for
     * sizing in showPopup; a null result skips this popup by scheduling the next one after the
     * usual delay.
     */
    private void onBitmapLoaded(Bitmap b) {
        if(b!=null){
            bitmap = b.copy(b.getConfig(),true);
            showPopup();
        }else{
            scheduleNext();
        }
    }

    /**
     * Copies the response list into popupsList. A null or empty list marks nothing to show and
     * releases the priority slot at once. Otherwise display starts immediately, or, when
     * visibleOnHome is set, waits until DialogPriorityManage calls showNextPopup.
     */
    private void setPopups(List<PopupsInfoRes.PopupsInfo> popups) {
        if (popupsList == null) {
            return;
        }
        popupsList.clear();
        if (popups != null && popups.size() > 0) {
            popupsList.addAll(popups);
        }
        if (popupsList.size() == 0) {
            notDisplay = true;
            releasePriority();
            return;
        }
        notDisplay = false;
        if (!visibleOnHome) {
            showCurrent();
        } else {
            DialogPriorityManage.Companion.getSingleton().subscribe(getPriorityKey(), 555, this::showNextPopup);
        }
    }

    /**
     * Returns early when no bitmap is loaded, when a dialog is already up, or while the owner is
     * paused. onResume calls this again, so a bitmap that arrived in the background is shown on
     * return.
     */
    private void showPopup() {
        if (bitmap == null || shown) {
            return;
        }

        if (!resumed || (dialogView != null && imageView != null)) {
            return;
        }
        //加载红包页面
        dialogView = AppUtils.inflateView(activity, R.layout.dialog_channel_red_packet);
        imageView = dialogView.findViewById(R.id.redPackImg);

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int imgHeight = bitmap.getHeight();
        int imgWidth = bitmap.getWidth();
        // 按750宽度的设计稿缩放，且不超过屏幕宽度
        float widthRatio = DensityUtil.getScreenWidth() / 750.0F;
        // Example on a 1080 px screen with a 600x800 image: ratio 1.44, width 864, height
        // 864*800/600 = 1152. A 1000 px wide image would give 1440, capped to 1080, and the height
        // is then derived from the capped width so the aspect ratio holds.
        int width = (int) (widthRatio * imgWidth);
        int maxWidth = DensityUtil.getScreenWidth();
        if (maxWidth < width) {
            width = maxWidth;
        }
        params.width = width;
        params.height = (int) (((float) (width * imgHeight)) / imgWidth);
        imageView.setLayoutParams(params);
        // The view loads the image from its URL; the bitmap only supplied the dimensions used
        // above.
        FrescoImageLoader.showImage(imageView,currentPopup.getPopupsImgUrl());
        imageView.setOnClickListener(this::onImageClick);
        // Reports one display of this popup per dialog shown, with no loading UI and no retry.
        StatisPopupsReq req = new StatisPopupsReq();
        req.setPopupsCode(currentPopup.getPopupsCode());
        activity.getViewModel(PopupsViewModels.StatisPopupsViewModel.class)
                .setShowLoading(false)
                .setRetryOnFailure(false)
                .requestPost("v6_4/page/statisPopups", req);
        // Close-button clicks go to onCloseClick and every dismissal goes to onDialogDismissed.
        // shown is set after this call, so a second showPopup before dismissal returns early.
        DialogHelper.getInstance().showDialog(activity,
                R.style.MyDialogStyle,
                dialogView,
                clickIds,
                this::onCloseClick,
                this::onDialogDismissed,
                true);

        shown = true;
    }

    /**
     * A logged-out user with popupsType "1" is sent to login, and the dialog is not dismissed
     * here; other logged-out users just follow the link. A logged-in user claims the voucher, and
     * a voucher response then opens the link from onResponse.
     */
    private void onImageClick(View v) {
        boolean logged = AppUtils.isLoggedIn();
        if (!logged) {
            loginRequested = true;
            if(TextUtils.equals("1",popupsType)){
                LogInActivity.startAct(activity);
            } else {
                recordShown();
                openLink();
            }

        } else {
            getVoucher();
        }
    }

    /**
     * Both branches dismiss the current DialogHelper dialog, which triggers onDialogDismissed and
     * the next popup; navigation happens only when the popup has a channel.
     */
    private void openLink() {
        if(!TextUtils.isEmpty(channel)){
            DialogHelper.getInstance().dismiss();
            ChannelNavigator.navigate(activity,null,channel,applicationName,linkAddress);
        } else {
            DialogHelper.getInstance().dismiss();
        }
    }

    private void onCloseClick(View v) {
        recordShown();
        DialogHelper.getInstance().dismiss();
    }

    /**
     * Stores the formatted current date under userCode followed by popupsCode; for example "U1"
     * and "P9" give the key "U1P9". Nothing is written while logged out.
     */
    private void recordShown() {
        if (AppUtils.isLoggedIn()) {
            String userCode = PrefsUtil.getString("userCode");
            String key = userCode + popupsCode;
            String value = DateUtils.formatDate(System.currentTimeMillis());
            PrefsUtil.put(key, value);
        }
    }

    /**
     * Queues advance one second later on the handler.
     */
    private void scheduleNext() {
        if (popupsList == null) {
            return;
        }
        handler.postDelayed(this::advance, 1000);
    }

    /**
     * index is incremented before showCurrent so the popup just dismissed is not picked again.
     */
    private void advance() {
        index++;
        showCurrent();
    }

    //获取优惠券
    private void getVoucher() {
        // Sends popupsCode plus the current popup's ticket ids as a JSON array string; with no
        // tickets, ticketIds stays null and is not set. When offline it only hides the loader and
        // shows a toast, and the dialog stays open.
        boolean isConnectNet = NetworkHelper.getInstance().isNetworkConnected(activity);
        if (isConnectNet) {
            showLoading();
            UserGetVoucherReq req = new UserGetVoucherReq();
            req.setPopupsCode(popupsCode);
            String ticketIds = null;
            if (ticketList.size() > 0) {
                List<String> codeList = new ArrayList<>();
                for (PopupsInfoRes.PopupsInfo.TicketListBean ticketListBean : ticketList) {
                    codeList.add(ticketListBean.getTicketId());
                }
                ticketIds = AppUtils.toJsonString(codeList);
            }
            if (!TextUtils.isEmpty(ticketIds)) {
                req.setTicketIds(ticketIds);
            }
            request(req, UserGetVoucherRes.class, "v6_1/personalCenter/userGetVoucher");
        } else {
            hideLoading();
            AppUtils.showToast(activity, "网络异常");
        }

    }

    /**
     * Runs one API call, and cls tells onResponse whether the body is a popup list or a voucher
     * result. Both callbacks are skipped when activity is null.
     */
    private void request(Object reqBean, final Class cls, String url) {
        new ApiRequest<>(new ApiCallback() {
            @Override
            public void onSuccess(String message, int code) {
                if(activity!=null)
                onResponse(message, cls);
            }

            @Override
            public void onFailure(int code, String message, int status) {
                if(activity!=null)
                onNetError(message, cls);
            }
        }, reqBean, url, activity).execute();
    }

    public void setVoucherCallback(Callback callback) {
        voucherCallback = callback;
    }

    /**
     * Routed through the handler rather than calling show directly, so the dialog is touched on
     * the handler's thread.
     */
    private void showLoading() {
        if (activity != null && loadingDialog != null){
            postMessage(MSG_SHOW_LOADING);
        }
    }

    private void hideLoading() {
        if (activity != null && loadingDialog != null){
            postMessage(MSG_DISMISS_LOADING);
        }
    }


    private void onNetError(String message, Class cls) {
        hideLoading();
        AppUtils.showToast(activity, activity.getString(R.string.net_disable));
    }

    /**
     * Hides the loader before the destroyed check, so a late response still takes the loader down.
     */
    private void onResponse(String message, Class cls) {
        hideLoading();

        if (destroyed) {
            return;
        }

        //查询优惠券信息
        if (PopupsInfoRes.class == cls) {
            // An unparseable popup list is handled like a network error and also releases the
            // priority slot; a code other than "0000" only shows the server's message.
            PopupsInfoRes popupsInfoRes = AppUtils.fromJson2(message, PopupsInfoRes.class);
            if (popupsInfoRes == null) {
                onNetError(message, cls);
                notDisplay = true;
                releasePriority();
                return;
            }
            if (popupsInfoRes.getResultCode().equals("0000")) {
                setPopups(popupsInfoRes.getData());
            } else {
                AppUtils.showToast(activity,popupsInfoRes.getResultDesc());
            }
        }
        //领取优惠券
        else if (UserGetVoucherRes.class == cls) {
            // The success toast and voucherCallback fire only when the popup had tickets, and a
            // failure code closes the dialog. openLink then runs for any voucher response,
            // including an unparseable one.
            UserGetVoucherRes getVoucherRes = AppUtils.fromJson2(message, UserGetVoucherRes.class);
            if (getVoucherRes == null) {
                onNetError(message, cls);
            } else if (getVoucherRes.getResultCode().equals("0000")) {
                if (ticketList != null && ticketList.size() > 0) {
                    if (voucherCallback != null) {
                        voucherCallback.onCallback();
                    }
                    AppUtils.showToast(activity, "领取成功");
                }
            } else {
                DialogHelper.getInstance().dismiss();
                AppUtils.showToast(activity, getVoucherRes.getResultDesc() );
            }
            //领券后直接打开链接
            openLink();
        }
    }

    /**
     * On the home page the key is channelCode itself; elsewhere "2" is appended, so "A01" becomes
     * "A012" and each screen gets its own key. It reads the channelCode stored by requestPopups.
     */
    private String getPriorityKey() {
        BaseActivity activity = this.activity;
        if(activity!=null&&activity instanceof HomePageActivity){
            return channelCode;
        }else{
            return new StringBuffer(channelCode)
                    .append(2).toString();
        }
    }

    /**
     * 获取活动信息
     * @param channelCode
     */
    public void requestPopups(String channelCode) {
        // Stored first because getPriorityKey reads it later. When offline, only a toast is shown
        // and no priority slot is subscribed or released.
        this.channelCode = channelCode;
        boolean isConnectNet = NetworkHelper.getInstance().isNetworkConnected(activity);
        if (isConnectNet) {
            PopupsCheckReq req = new PopupsCheckReq();
            req.setCityName(AppHelper.getCity());//获取匹配城市
            req.setChannelCode(channelCode);
            request(req, PopupsInfoRes.class, "v6_3/page/getPopupsInfo");
        } else {
            AppUtils.showToast(activity, "请检查网络连接");//网络异常
        }
    }

    private void sendMessage(int what){
        if(handler != null){
            handler.sendEmptyMessage(what);
        }
    }

    public void postMessage(int what){
        sendMessage(what);
    }

    public void setVisibleOnHome(boolean visibleOnHome) {
        this.visibleOnHome = visibleOnHome;
    }

    public void setConfirmCallback(Callback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    /**
     * Walks popupsList from index until prepareCurrent accepts an entry, skipping null entries and
     * those without an image URL. If the walk runs off the end, notDisplay stays true and
     * releasePriority frees the slot; if an entry is accepted, the dialog appears later through
     * onBitmapLoaded.
     */
    public void showCurrent() {
        if (popupsList != null && index < popupsList.size()) {
            while (popupsList != null && index < popupsList.size()) {
                if(popupsList.get(index) == null || index >= popupsList.size()){
                    notDisplay = true;
                    index++;
                    continue;
                }
                currentPopup = popupsList.get(index);
                boolean prepared = prepareCurrent();
                if (prepared) {
                    notDisplay = false;
                    break;
                } else {
                    notDisplay = true;
                    index++;
                }
            }
        } else {
            notDisplay = true;
        }
        LogUtils.logVerbose("---dialog---isNotDisplay=" + notDisplay);
        releasePriority();
    }

    /**
     * Starts the async bitmap load, then copies the popup's tickets, link, channel, name, code and
     * type into the fields that the click handlers and getVoucher read.
     */
    public boolean prepareCurrent() {
        if (currentPopup == null || TextUtils.isEmpty(currentPopup.getPopupsImgUrl())) {
            return false;
        }
        PopupsInfoRes.PopupsInfo popup = currentPopup;
        if(!isAllowed(popup.getPopupsCode())){
            return false;
        }
        FrescoImageLoader.loadBitmapAsync(popup.getPopupsImgUrl(), this::onBitmapLoaded);
        ticketList.clear();
        ticketList.addAll(popup.getTicketList());
        linkAddress = popup.getLinkAddress();
        channel = popup.getChannel();
        applicationName = popup.getApplicationName();
        popupsCode = popup.getPopupsCode();
        popupsType = popup.getPopupsType();
        return true;
    }

    private boolean isAllowed(String popupsCode) {
        return true;
    }

    public boolean isNotDisplay(){
        return notDisplay;
    }

    /**
     * Clears all state and drops any pending advance or loading message before nulling the
     * handler.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        this.reset();
        destroyed = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        resumed = false;
    }

    /**
     * Clears destroyed as well, then retries showPopup for a bitmap that loaded while paused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        resumed = true;
        this.destroyed = false;
        showPopup();
    }
}
