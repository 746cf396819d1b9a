/*
 * Hosts the home screen: a bottom tab bar driven by BottomTabController over a fragment tab host,
 * with an error view shown in place of the content when the bottom-tab request fails or the
 * network is down. initViews wires view models for the message count, VIP status, forced update,
 * bottom-tab info and an ad image, then fires the ad and bottom-tab requests. Observers handle the
 * results by updating the badge, picking and caching an ad, or showing an update dialog. Launch
 * intents carry a tab index, a link URI or push extras, which resutActivity hands to
 * PushLinkPresenter, and the presenter calls back the to* methods to open order detail screens.
 */
package com.calvator.car.business.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.MyFragmentTabHost;

import com.google.gson.Gson;
import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.fragment.BaseMvpFragmentActivity;
import com.calvator.car.business.carwash.CarWashOrderDetailsActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.expedite.ExpeditedServiceActivity;
import com.calvator.car.business.home.req.GetAdInfoReq;
import com.calvator.car.business.home.req.GetBottomInfoReq;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.calvator.car.business.home.res.GetBottomInfoRes;
import com.calvator.car.business.home.view.CNRadioGroup;
import com.calvator.car.business.maintenance.activity.MaintenanceOrderDetailsActivity;
import com.calvator.car.business.msg.res.MsgCountData;
import com.calvator.car.business.oilcard.MyOrderOilDetailsActivity;
import com.calvator.car.business.fenvomex.RoadsideAssistanceOrderDetailsActivity;
import com.calvator.car.business.savingscard.SavingsCardOrderDetailsActivity;
import com.calvator.car.business.ixdatia.IxdaTiaOrderDetailsActivity;
import com.calvator.car.business.transfer.TransferOrderDetailsActivity;
import com.calvator.car.business.user.javabean.JPushExtra;
import com.calvator.car.business.user.javabean.res.NeedForceUpdateData;
import com.calvator.car.business.user.voucher.VoucherActivity;
import com.calvator.car.business.violation.activity.ViolationOrderDetailsActivity;
import com.calvator.car.receiver.NetReceiver;
import com.calvator.car.util.DialogPriorityManage;

import viewmodel.AdViewModels;
import badge.BadgeHelper;
import app.config.AppStateViewModel;
import contract.PushLinkContract;
import app.dialog.UpdateDialog;
import app.home.BottomTabController;
import msg.MsgCountViewModel;
import app.presenter.PushLinkPresenter;
import display.DensityUtil;
import app.startup.AppInitializer;
import app.update.ForceUpdateRequest;
import app.util.ActivityNavigator;
import app.util.AppUtils;
import app.util.DecimalUtils;
import app.util.DialogHelper;
import util.ImageCache;
import app.util.LogUtils;
import app.util.PrefsUtil;
import app.util.UrlConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HomePageActivity extends BaseMvpFragmentActivity<PushLinkContract.View, PushLinkPresenter> implements PushLinkContract.View {
    /**
     * Bundle key for the tab index that startActivity writes and resutActivity reads.
     */
    public static final String KEY = "KEY";

    /**
     * Holds the presenter's answer for the last link or push handled in resutActivity.
     */
    public static boolean isLink;
    /**
     * Latest unread count from updateMsgCount, or -1 when the last result had nothing new.
     */
    public static int msgCount;
    public static boolean isShowWZ = false;
    public static boolean isShowCarWash = false;
    public static boolean isShowFrat = true;
    public static boolean isShowStoreChannel = false;
    /**
     * Process-wide flag set once the forced-update dialog is shown. While it is true, later logins
     * skip the update request and new instances skip observing its result.
     */
    public static volatile boolean ISUPDATE = false;

    /**
     * Content container that showError hides and showBottomInfo shows again, the reverse of
     * layout_error.
     */
    private RelativeLayout mContext;
    private ImageView mineDot;
    private TextView unusedRPTex;
    private LinearLayout layout_error;// 错误view
    private TextView erroTex;// 错误原因

    private BottomTabController mBottomMenuView;
    private NetReceiver mReceiver;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * only warns.
     */
    private long exitTime;

    /**
     * Pending timer that hides the coupon text. It is replaced on each showUnusedRPTex and
     * cancelled in onDestroy.
     */
    private Disposable mDisposable;

    private void dispose() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * Double-press exit. A press more than 2000 ms after the last warning shows the toast and
     * restarts the window; otherwise the app exits. Example: a warning at 10000 ms and a next
     * press at 11500 ms give 1500, which is not over 2000, so the app exits.
     */
    private void exit() {
        if (System.currentTimeMillis() - exitTime > 2000) {
            AppUtils.showToast(self, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
            return;
        }
        CNApplication.getInstance().exit();
    }

    private MyFragmentTabHost mTabHost;

    /**
     * Requests bottom-tab info only when online. Offline, it reveals the error layout without
     * changing its text or hiding the content, and the retry button calls this again.
     */
    private void getBottomInfoViewModel() {
        if (checkNetWork()) {
            getViewModel(AdViewModels.BottomInfoViewModel.class).requestPostWithClass("/v6_3/page/getBottomInfo", new GetBottomInfoReq("APP001"), GetBottomInfoRes.class);
        } else {
            layout_error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when the VIP status is true. It asks for the forced-update check unless the dialog
     * was already shown, then runs init task 15.
     */
    private void onLoginStatusChanged(Boolean isVip) {
        if (isVip != null && isVip) {
            if (!ISUPDATE) {
                getViewModel(ForceUpdateRequest.class).requestForceUpdate();
            }
            AppInitializer.runInitTask(CNApplication.getInstance(), 15, null);
        }
    }

    /**
     * Picks the ad whose height-to-width ratio is closest to the full screen's and caches it.
     * Every early exit clears both ADPATH and ADDATA so no stale ad is left behind.
     */
    private void processAD(GetAdInfoRes res) {
        if (res == null) {
            PrefsUtil.remove("ADPATH");
            PrefsUtil.remove("ADDATA");
            return;
        }
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> list = GetAdInfoRes.getBean(res.getAdveMap(), "1115");
        if (list == null || list.size() == 0) {
            PrefsUtil.remove("ADPATH");
            PrefsUtil.remove("ADDATA");
            return;
        }
        GetAdInfoRes.AdveMapBean.AdveInfoListBean adveInfoListBean;
        // The full screen height adds the status and navigation bar heights to the usable height.
        // It is built as a string because DecimalUtils takes string operands.
        String screenHeightPx = "" + (DensityUtil.getScreenHeight() + DensityUtil.getStatusBarHeight(self) + DensityUtil.getNavigationBarHeight(self));
        double rate = DecimalUtils.divideDecimal(screenHeightPx, DensityUtil.getScreenWidth() + "");
        int position = 0;
        double rate1;
        // Starts very large so the first ad with a usable ratio always replaces it; position stays
        // 0 if no ad has one.
        double minus = Integer.MAX_VALUE;
        // 选出宽高比与屏幕最接近的广告图
        for (int i = 0, l = list.size(); i < l; i++) {
            adveInfoListBean = list.get(i);
            if (adveInfoListBean != null) {
                // A zero width gives no ratio, so such ads get 0 and are skipped below.
                if (adveInfoListBean.getAdveSpaceWidth() != 0) {
                    rate1 = DecimalUtils.divideDecimal(adveInfoListBean.getAdveSpaceHeight() + "", adveInfoListBean.getAdveSpaceWidth() + "");
                } else {
                    rate1 = 0;
                }
                if (rate1 != 0) {
                    // Absolute difference of the two ratios. Example: a 2340 by 1080 screen gives
                    // about 2.167. An ad of 1920 by 1080 gives about 1.778 with a difference of
                    // 0.389, and one of 2400 by 1080 gives about 2.222 with a difference of 0.056,
                    // so the second wins.
                    double minu = DecimalUtils.subtractDecimal(rate + "", rate1 + "") >= 0 ? DecimalUtils.subtractDecimal(rate + "", rate1 + "") : 0 - DecimalUtils.subtractDecimal(rate + "", rate1 + "");
                    // The strict comparison keeps the earlier ad on a tie.
                    if (minus > minu) {
                        minus = minu;
                        position = i;
                    }
                }
            }
        }

        // If no entry had a usable ratio, this is still the first entry.
        adveInfoListBean = list.get(position);
        if (adveInfoListBean == null) {
            PrefsUtil.remove("ADPATH");
            PrefsUtil.remove("ADDATA");
            return;
        }

        String donwnload = adveInfoListBean.getAdveImgUrl();
        if (TextUtils.isEmpty(donwnload)) {
            PrefsUtil.remove("ADPATH");
            PrefsUtil.remove("ADDATA");
            return;
        }
        // Ad details are saved even when the image file is already cached.
        PrefsUtil.put("ADDATA", AppUtils.toJsonString(adveInfoListBean));

        String path = ImageCache.getFileName(donwnload);
        // Skips the download when the stored path already equals the cache file name for this URL.
        // Otherwise init task 11 gets the URL under DOWNLOAD_URL.
        if (TextUtils.equals(PrefsUtil.getString("ADPATH"), path)) return;
        if (!TextUtils.isEmpty(donwnload)) {
            Bundle bundle = new Bundle();
            bundle.putString("DOWNLOAD_URL", donwnload);
            AppInitializer.runInitTask(CNApplication.getInstance(), 11, bundle);
        }
    }

    /**
     * Claims the APP001 dialog slot at priority 999 before showing the dialog, and sets ISUPDATE
     * so the check is not repeated. A true callback value exits the app; otherwise the slot is
     * released and DialogHelper shows the next queued dialog.
     */
    private void showForceUpdateDialog(NeedForceUpdateData data) {
        if (data == null) return;
        DialogPriorityManage.Companion.getSingleton().subscribe("APP001", 999, () -> null);
        ISUPDATE = true;
        UpdateDialog.showForceUpdateDialog(this, data, (needup) -> {
            if (needup != null && needup) {
                CNApplication.getInstance().exit();
            } else {
                DialogPriorityManage.Companion.getSingleton().dismiss("APP001", 999);
                DialogHelper.getInstance().showNext();
            }
        });
    }

    /**
     * A null result shows the error view. Otherwise the content replaces the error view and the
     * tabs are built from the result.
     */
    private void showBottomInfo(GetBottomInfoRes res) {
        if (res == null) {
            showError();
        } else {
            mContext.setVisibility(View.VISIBLE);
            layout_error.setVisibility(View.GONE);
            if (mBottomMenuView != null)
                mBottomMenuView.loadBottomInfo(res);
        }
    }

    /**
     * SINGLE_TOP lets a running top instance receive the intent in onNewIntent instead of creating
     * a new copy. A caller other than this activity then backs out of itself.
     */
    public static void startActivity(BaseActivity self, int key) {
        Intent intent = new Intent(self, HomePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY, key);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        self.startActivity(intent);
        if (!(self instanceof HomePageActivity)) {
            self.onBackPressed();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void initViews(Bundle savedInstanceState) {
        // The tab controller must exist before resutActivity below, which selects the tab from the
        // intent.
        mTabHost = findViewById(android.R.id.tabhost);
        unusedRPTex = findViewById(R.id.unusedRPTex);
        mBottomMenuView = new BottomTabController(this, (CNRadioGroup) findViewById(R.id.tab_menus), mTabHost);
        // Whenever the controller fires its callback, the same error view as a failed request is
        // shown.
        mBottomMenuView.setCallback(() -> showError());

        findViewById(R.id.loadBut).setOnClickListener(this::onRetryClick);

        // Error views are looked up before getBottomInfoViewModel runs at the end, since its
        // offline branch shows layout_error.
        layout_error = findViewById(R.id.erroLin);
        layout_error.setVisibility(View.GONE);
        erroTex = findViewById(R.id.erroTex);

        mContext = findViewById(R.id.cnscrollview);
        mineDot = findViewById(R.id.mineDot);
        mineDot.setVisibility(View.GONE);

        // Handles the launching intent's tab, link and push extras; later intents arrive through
        // onNewIntent.
        resutActivity(getIntent());
        presenter.queryCouponDiscount();
        getViewModel(MsgCountViewModel.class).getMsgCount().observe(this, (msgCount) -> updateMsgCount(msgCount));

        IntentFilter mConfigurationFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new NetReceiver();
        // Registered on self and unregistered in onDestroy.
        self.registerReceiver(mReceiver, mConfigurationFilter);
        AppStateViewModel.getInstance().observeVipStatus(this, isVip -> onLoginStatusChanged(isVip));
        // Skipped once the dialog has been shown in this process, so a recreated activity does not
        // show it again.
        if (!ISUPDATE) {
            getViewModel(ForceUpdateRequest.class).getResult().observe(this, data -> showForceUpdateDialog(data));
        }
        getViewModel(AdViewModels.BottomInfoViewModel.class).getResult().observe(this, (res) -> showBottomInfo(res));
        AdViewModels.AdInfoViewModel adInfoViewModel = getViewModel(AdViewModels.AdInfoViewModel.class);
        // The ad request runs without a loading indicator, and its result goes to processAD.
        adInfoViewModel.setShowLoading(false).requestPostWithClass("/v6_3/page/getAdInfo", new GetAdInfoReq("KJP712"), GetAdInfoRes.class);
        adInfoViewModel.getResult().observe(this, (res) -> processAD(res));
        getBottomInfoViewModel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results so the tab controller can act on screens it started.
        mBottomMenuView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration and timer set up by initViews and showUnusedRPTex, and drops the
        // controller's reference to this activity.
        if (mReceiver != null) unregisterReceiver(mReceiver);
        dispose();
        if (mBottomMenuView != null)
            mBottomMenuView.clearActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed when the controller can go back inside the current tab; otherwise it
        // goes to the double-press exit check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBottomMenuView != null && mBottomMenuView.canGoBack())
                return true;
            exit();
            return false;
        }
        LogUtils.logInfo("----------------onKeyDown keyCode = " + keyCode + " event = " + event);
        return super.onKeyDown(keyCode, event);
    }

    public void onLogout() {
        mBottomMenuView.refreshCurrentTab();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resutActivity(intent);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Restores the login tab, then the checked tab, then calls onRestart2, in that order.
        if (mBottomMenuView != null) {
            mBottomMenuView.restoreLoginTab();
            mBottomMenuView.restoreCheckedTab();
            mBottomMenuView.onRestart2();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the unread count each time the screen returns; the observer in initViews then
        // updates the dot and badge.
        getViewModel(MsgCountViewModel.class).refreshMsgCount();
    }

    /**
     * 处理启动意图中的页签、链接和推送
     */
    @Override
    public void resutActivity(Intent intent) {
        Uri uri = intent.getData();
        JPushExtra jPushExtra = getSerializable(intent.getExtras(), "bundle");
        LogUtils.logInfo("-------------------jPushExtra ");
        // A missing KEY selects tab 0.
        int key = getInt(intent.getExtras(), KEY, 0);

        if (mBottomMenuView != null) mBottomMenuView.setCurrentIndex(key);
        // The URI is handled before push extras, so when both are present isLink ends up with the
        // push result.
        if (uri != null) {
            isLink = presenter.onLinkUri(uri);
            LogUtils.logInfo("-------------------jPushExtra uri = " + uri);
        }

        if (jPushExtra != null) {
            isLink = presenter.onPushExtra(jPushExtra);
            LogUtils.logInfo("-------------------jPushExtra jPushExtra = " + new Gson().toJson(jPushExtra));
        }
    }

    public void checkByState(int key) {
        if (mBottomMenuView != null)
            mBottomMenuView.setCurrentIndex(key);
    }

    /**
     * Returns null until the tab controller exists.
     */
    public String getBottomUrl() {
        if (mBottomMenuView != null)
            return mBottomMenuView.getCurrentUrl();
        return null;
    }

    @Override
    public void toRecordList(final String orderno) {
        // The order number goes inside the path passed to buildH5Url, unlike the penalty page,
        // which appends it afterwards.
        WebViewActivity.startActivity(self, UrlConfig.buildH5Url("oil-store/confirm?orderNo=" + orderno), null);
    }

    /**
     * 违章
     */
    @Override
    public void toViolationRulesDetailsActivity(String orderNo) {
        ViolationOrderDetailsActivity.startActivity(self, orderNo);
    }

    /**
     * 维修保养
     */
    @Override
    public void toMaintenanceActivity(String orderNo) {
        MaintenanceOrderDetailsActivity.startActivity(self, orderNo);
    }

    @Override
    public void toIxdaTiaOrderDetailsActivity(String orderNo) {
        IxdaTiaOrderDetailsActivity.startActivity(self, orderNo);
    }

    /**
     * 过户
     */
    @Override
    public void toTransferDetails(String orderNo) {
        TransferOrderDetailsActivity.startActivity(this, orderNo);
    }

    /**
     * 加油卡
     */
    @Override
    public void toOilDetailsActivity(String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("isH5Url", "isH5Url");
        bundle.putString("orderNo", orderNo);
        Intent intent = new Intent(self, MyOrderOilDetailsActivity.class);
        intent.putExtras(bundle);
        // CLEAR_TOP finishes screens above an existing details screen instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        self.startActivity(intent);
    }

    /**
     * 洗车卡
     */
    @Override
    public void toObligationDetailsActivity(String orderNo) {
        Bundle mBundle = new Bundle();
        mBundle.putString("isH5Url", "isH5Url");
        mBundle.putString("orderNo", orderNo);
        Intent intent = new Intent(self, CarWashOrderDetailsActivity.class);
        intent.putExtras(mBundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        self.startActivity(intent);
    }

    /**
     * 话费
     */
    @Override
    public void toPhoneBillOrderDetailsActivity(String orderNo) {
        ActivityNavigator.startPhoneBillDetail(self, orderNo);
    }

    /**
     * 道路救援详情页
     */
    @Override
    public void toMyAidDetailsActivity(String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        startActivity(RoadsideAssistanceOrderDetailsActivity.class, bundle);
    }

    /**
     * 优惠券
     */
    @Override
    public void toVoucherActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("isH5Url", "isH5Url");
        Intent intent = new Intent(self, VoucherActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        self.startActivity(intent);
    }

    @Override
    public void toSavingsCardOrderDetailsActivity(String orderNo) {
        SavingsCardOrderDetailsActivity.startActivity(self, orderNo);
    }

    // -----------罚单缴纳---------------

    @Override
    public void toPenaltyPaymentDetailsActivity(String orderNo) {
        AppUtils.openWebView(self, UrlConfig.buildH5Url("traffic-ticket/order-detail") + "?orderNo=" + orderNo, null);
    }

    /**
     * 进入加急服务界面
     */
    @Override
    public void toExpeditedServiceAct(String requestUrl, String currentCarId) {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("requestUrl", requestUrl);
        // The car id is sent only when non-empty, while the details variant below always sends
        // orderNo.
        if (!TextUtils.isEmpty(currentCarId)) {
            mMap.put("currentCarId", currentCarId);
        }
        startActivity(ExpeditedServiceActivity.class, mMap);
    }

    /**
     * 进入加急服务详情界面
     */
    @Override
    public void toExpeditedServiceDetailsAct(String requestUrl, String orderNo) {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("requestUrl", requestUrl);
        mMap.put("orderNo", orderNo);
        startActivity(ExpeditedServiceActivity.class, mMap);
    }

    @Override
    public void toWebView(String url) {
        AppUtils.openWebView(self, url, null);
    }

    @Override
    public void showUnusedRPTex(String couponDesc) {
        // Shows the coupon amount and restarts the 5000 ms timer, so the newest message stays
        // visible for the full time before hideUnusedRPTex runs on the main thread.
        unusedRPTex.setText(String.format("有%s元红包等你使用哦!", couponDesc));
        unusedRPTex.setVisibility(View.VISIBLE);
        dispose();
        mDisposable = Observable.timer(5000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::hideUnusedRPTex);
    }

    private void hideUnusedRPTex(Long aLong) throws Exception {
        unusedRPTex.setVisibility(View.GONE);
    }

    /**
     * Uses one fixed message and swaps the content for the error layout.
     */
    public void showError() {
        erroTex.setText("数据获取异常");
        mContext.setVisibility(View.GONE);
        layout_error.setVisibility(View.VISIBLE);
    }

    /**
     * Each update first clears the dot and resets msgCount to -1. Only a result with new messages
     * shows the dot and sets the badge through BadgeHelper, so a result with none leaves the badge
     * as it was.
     */
    private void updateMsgCount(MsgCountData msgCountData) {
        mineDot.setVisibility(View.GONE);
        msgCount = -1;
        if (msgCountData != null && msgCountData.isHasNew()) {
            msgCount = msgCountData.getNewMsgNum();
            mineDot.setVisibility(View.VISIBLE);
        }
        if (msgCount != -1) {
            BadgeHelper.setBadgeCount(CNApplication.getInstance(), msgCount);
        }
    }

    private void onRetryClick(View view) {
        getBottomInfoViewModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_homepage;
    }

    @Override
    public boolean isStartHomePageActivity() {
        return false;
    }

    @Override
    public PushLinkPresenter initPresenter() {
        return new PushLinkPresenter();
    }

    // 不保存实例状态
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }
}
