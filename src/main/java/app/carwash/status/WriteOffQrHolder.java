/*
 * Runs a write-off QR panel for a car-wash order. It gets location permission and a location fix,
 * requests a time-limited code with the order number and coordinates, draws the code, and counts
 * down to its expiry. bindOrder or bindWashBeautyOrder set the order and start the chain
 * refreshQr, requestLocation, onLocation, requestQrCode and onQrCodeResult; the constructor
 * subscribes onQrCodeResult to the CarWashViewModel result. The requesting flag lets
 * onQrCodeResult apply only results that follow this holder's requests. qrActive marks a live code
 * so that an address change can blank it. A failure at any step swaps the logo for a refresh icon
 * whose click runs refreshQr again.
 */
package app.carwash.status;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.maintenance.javabean.req.QrCodeReq;
import com.calvator.car.business.maintenance.javabean.res.QrCodeRes;
import com.calvator.car.business.mine.res.OrderInfo;
import com.calvator.car.business.order.res.CWOrderDetailData;

import app.ui.state.BaseStateView;

import java.lang.ref.WeakReference;
import java.util.Date;

import app.util.DateUtils;
import app.util.AppUtils;
import app.config.AppStateViewModel;
import app.util.LocationHelper;
import app.util.LocationUtil;
import app.util.TaskExecutor;

import com.tbruyelle.rxpermissions2.RxPermissions;

import viewmodel.MaintenanceViewModels.CarWashViewModel;

import app.util.QrCodeUtil;

import display.DensityUtil;

public class WriteOffQrHolder extends BaseStateView {

    /**
     * Replaced on each startCountdown call, which cancels the previous timer first.
     */
    private QrCountDownTimer countDownTimer;
    private Animation loadingAnimation;

    private ImageView logoImage;
    private ImageView qrImage;
    private View cnLogoBtn;
    private Group hintGroup;
    private TextView serOrderNoText;
    private TextView effTimeText;
    private Group timesGroup;
    private Group serOrderNosGroup;
    /**
     * Copied from the last bind call and passed to showOrderInfo again when a new code arrives, so
     * the refund label stays across refreshes.
     */
    private boolean refundFailed;

    private LocationHelper locationHelper;
    /**
     * True only from a successful draw in onQrCodeResult until the next result arrives;
     * showLoadingState does nothing while it is false.
     */
    private boolean qrActive = false;
    /**
     * Set before each request, or before a null result is fed in while offline, and cleared by the
     * first result. Results that arrive while no request is pending are dropped.
     */
    private boolean requesting = false;
    private RxPermissions permissionHelper;
    /**
     * The last address string seen from AppStateViewModel; a repeat of the same value is ignored.
     */
    private String lastLocation = null;
    private String orderNo;
    /**
     * Created once and reused, so cancelTask can remove an earlier pending post of the same
     * instance.
     */
    private Runnable resetRunnable;
    private View staticQrBtn;
    private TextView hintText;
    private View logoClickView;
    /**
     * Set when the system location settings screen is opened; onResume uses it to refresh the code
     * once on return.
     */
    private boolean authorizing = false;
    private TextView hintText2;
    private TextView refundStateText;
    private View layouts1View;
    private TextView writeOffHintText;
    private View suvImgView;
    private TextView suvHintText;

    public WriteOffQrHolder(BaseActivity activity, View view) {
        super(activity, view);
        // Registered in the constructor, before initView runs; clearActivity removes this
        // observer.
        this.activity.getViewModel(CarWashViewModel.class).getResult()
                .observe(this.activity, this::onQrCodeResult);
        AppStateViewModel.getInstance().observeAddress(this.activity, s -> onLocationChanged(s));
    }

    /**
     * Runs 500 ms after a successful code through showSuccessQr. It restores the brand logo and
     * removes the logo click, so tapping no longer retries.
     */
    private void resetQrImage() {
        if (logoImage != null) {
            logoImage.setImageResource(R.mipmap.icon_cn_size27);
        }
        if (logoClickView != null) {
            logoClickView.setOnClickListener(null);
        }
    }

    private void onStaticQrClick(View view) {
        // If location services are off, opens the system location settings with request code 887
        // and leaves the refresh to onResume. Otherwise it refreshes at once.
        if (!LocationUtil.isLocationEnabled(this.activity)) {
            authorizing = true;
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            activity.startActivityForResult(intent, 887);
        } else {
            refreshQr();
        }
    }

    private void onCnLogoClick(View view) {
        refreshQr();
        hintGroup.setVisibility(View.GONE);
    }

    private void onLocationChanged(String locationStr) {
        // TextUtils.equals treats two nulls as equal, so a null that repeats is also ignored.
        if (TextUtils.equals(lastLocation, locationStr))
            return;

        lastLocation = locationStr;
        TaskExecutor.getInstance()
                .executeTask(this::showLoadingState);
    }

    /**
     * When the address changes while a code is live, blanks the code and the order details and
     * shows the hint group. onCnLogoClick then fetches a code for the new position and hides the
     * group again.
     */
    private void showLoadingState() {
        // A null hintGroup means initView has not run, so the other views are unset too.
        if (!qrActive || hintGroup == null)
            return;
        cancelCountdown();
        timesGroup.setVisibility(View.INVISIBLE);
        serOrderNosGroup.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.GONE);
        staticQrBtn.setVisibility(View.GONE);
        logoClickView.setVisibility(View.GONE);
        logoImage.setVisibility(View.GONE);
        qrImage.setVisibility(View.INVISIBLE);
        hintGroup.setVisibility(View.VISIBLE);
    }

    private void onRetryLocationClick(View view) {
        refreshQr();
    }

    private void onRetryClick(View view) {
        refreshQr();
    }

    private void onRetryRefresh(View v) {
        refreshQr();
    }

    private void onLocation(BDLocation location) {
        // A missing fix, or a longitude or latitude of exactly 0, counts as no location and shows
        // the enable-location hint instead of making a request.
        if (location == null || location.getLongitude() == 0 || location.getLatitude() == 0) {
            showLocationHint();
            return;
        }
        // Coordinates are sent as "longitude,latitude"; 116.4 and 39.9 give "116.4,39.9".
        requestQrCode(location.getLongitude() + "," + location.getLatitude());
    }

    /**
     * Used while waiting for a fix: the refresh icon spins with the rotate animation, and a click
     * retries.
     */
    private void showRetryState() {
        if (logoImage != null) {
            logoImage.clearAnimation();
            logoImage.setImageResource(R.mipmap.icon_qrcode_refresh);
            logoImage.startAnimation(loadingAnimation);
            logoImage.setVisibility(View.VISIBLE);
        }
        if (logoClickView != null) {
            logoClickView.setVisibility(View.VISIBLE);
            logoClickView.setOnClickListener(v -> onRetryClick(v));
        }
    }

    /**
     * With an error hint, shows the hint, hides the static-code button and returns false, and the
     * caller then skips drawing the code. It always rebinds the logo click to a retry, which
     * showErrorHint may replace with another retry handler.
     */
    private boolean showOrderInfo(String effTime, String serOrderNo, String errorHint, boolean isRefundFailed) {
        logoClickView.setOnClickListener(v -> onRetryRefresh(v));
        effTimeText.setText(effTime);
        serOrderNoText.setText(serOrderNo);
        refundStateText.setVisibility(isRefundFailed ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(errorHint)) {
            showErrorHint(errorHint);
            staticQrBtn.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    private void startCountdown(int seconds) {
        // A zero or negative duration becomes one second, so the timer still finishes and shows
        // the expired hint. Example: 60 gives a 60000 ms timer that ticks every 1000 ms.
        if (seconds <= 0)
            seconds = 1;
        cancelCountdown();
        // Also cancels a pending logo reset from an earlier success.
        TaskExecutor.getInstance().cancelTask(resetRunnable);
        countDownTimer = new QrCountDownTimer(seconds * 1000, 1000L, hintText, activity);
        countDownTimer.start();
    }

    private void requestLocation() {
        // The helper is created once, lazily, and reused; its callback goes to onLocation.
        if (locationHelper == null) {
            locationHelper = new LocationHelper(location -> onLocation(location), activity);
        }
        showRetryState();
        // INVISIBLE rather than GONE keeps the hint's space in the layout.
        hintText.setVisibility(View.INVISIBLE);
        locationHelper.requestLocation();
    }

    private void cancelCountdown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Every retry path ends here. It resets the panel to the placeholder code, then needs coarse
     * location and, on Android Q or later, fine location too. With permission and network it asks
     * for a location. Offline it feeds a null result so the failure state shows. Without
     * permission it asks for it and continues in onPermissionResult.
     */
    private void refreshQr() {
        cancelCountdown();
        hintGroup.setVisibility(View.GONE);
        qrImage.setVisibility(View.VISIBLE);
        qrImage.setImageResource(R.mipmap.icon_qcode_default);
        timesGroup.setVisibility(View.INVISIBLE);
        timesGroup.requestLayout();
        serOrderNosGroup.setVisibility(View.INVISIBLE);
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && (!AppUtils.isAndroidQOrLater()
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            if (activity.checkNetWork()) {
                requestLocation();
            } else {
                // Without this flag onQrCodeResult would ignore the null result that follows.
                requesting = true;
                onQrCodeResult(null);
                AppUtils.showToastApp("请检查网络连接");
            }
        } else {
            if (permissionHelper == null)
                permissionHelper = new RxPermissions(activity);
            (AppUtils.isAndroidQOrLater()
                    ? permissionHelper.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    : permissionHelper.request(Manifest.permission.ACCESS_COARSE_LOCATION))
                    .subscribe(this::onPermissionResult);
        }
    }

    /**
     * Shows the hint in the error color, stops any spin on the logo, and makes a logo click retry
     * through refreshQr.
     */
    private void showErrorHint(String errorHint) {
        if (hintText != null) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(errorHint);
            hintText.setTextColor(activity.getColorRes(R.color.cff5400));
        }
        if (logoImage != null) {
            logoImage.clearAnimation();
            logoImage.setImageResource(R.mipmap.icon_qrcode_refresh);
            logoImage.setVisibility(View.VISIBLE);
        }
        if (logoClickView != null) {
            logoClickView.setVisibility(View.VISIBLE);
            logoClickView.setOnClickListener(v -> onRetryQr(v));
        }
    }

    private void requestQrCode(String location) {
        // Set before the network check, so the offline branch's null result is still processed.
        requesting = true;
        if (activity.checkNetWork()) {
            QrCodeReq req = new QrCodeReq();
            req.setOrderNo(orderNo);
            req.setOrderType("1");
            req.setRequestLongitudeAndLatitude(location);
            activity.getViewModel(CarWashViewModel.class)
                    .setShowLoading(false)
                    .requestPostWithClass("/v6_1/app/carWashOrder/realtime/getQrCode", req, QrCodeRes.class);
        } else {
            onQrCodeResult(null);
            AppUtils.showToastApp("请检查网络连接");
        }
    }

    /**
     * Shows the success icon and schedules resetQrImage after 500 ms. Cancelling first leaves only
     * one reset pending.
     */
    private void showSuccessQr() {
        if (logoImage != null) {
            logoImage.clearAnimation();
            logoImage.setImageResource(R.mipmap.icon_qcode_success);
            if (resetRunnable == null)
                resetRunnable = () -> resetQrImage();
            TaskExecutor.getInstance().cancelTask(resetRunnable);
            TaskExecutor.getInstance().executeDelayed(resetRunnable, 500L);
        }
    }

    private void onPermissionResult(Boolean granted) throws Exception {
        // RxPermissions emits true only when every requested permission is granted. A denial
        // leaves a refresh icon; tapping it runs refreshQr, which asks again.
        if (granted) {
            requestLocation();
        } else {
            hintText.setText("点击去开启定位");
            hintText.setVisibility(View.VISIBLE);
            staticQrBtn.setVisibility(View.VISIBLE);
            logoImage.setImageResource(0);
            logoImage.clearAnimation();
            logoImage.setImageResource(R.mipmap.icon_qrcode_refresh);
            logoClickView.setVisibility(View.VISIBLE);
            logoClickView.setOnClickListener(v -> onRetryLocationClick(v));
        }
    }

    private void onRetryQr(View view) {
        refreshQr();
    }

    private void onRetryPermission(View v) {
        refreshQr();
    }

    /**
     * Meant to be called from the host's resume. It refreshes once after a return from location
     * settings, then passes the resume on to the location helper.
     */
    public void onResume() {
        if (authorizing) {
            refreshQr();
            authorizing = false;
        }
        if (locationHelper != null) {
            locationHelper.onResume();
        }
    }

    /**
     * Public, but the requesting gate drops any call made while no request is pending. qrActive is
     * cleared first and set again only after a code is drawn.
     */
    public void onQrCodeResult(QrCodeRes res) {
        if (!requesting)
            return;
        requesting = false;

        qrActive = false;

        // A null response or an empty code string shows the retry hint and hides the times and
        // hint groups.
        if (res == null || TextUtils.isEmpty(res.getQrCode())) {
            showErrorHint("二维码获取失败 点击重试");
            staticQrBtn.setVisibility(View.GONE);
            timesGroup.setVisibility(View.INVISIBLE);
            hintGroup.setVisibility(View.INVISIBLE);
        } else {
            // Store state decides whether the code is held back: any non-null hint makes
            // showOrderInfo show it and return false, so no code is drawn.
            String errorHint = null;
            if (res.getStoreDetailInfo() != null) {
                if (TextUtils.equals(res.getStoreDetailInfo().getIsStatus(), "2")) {
                    // 商家已经下线
                    errorHint = "商户已取消合作 请退款后选择其他门店服务";
                } else if (TextUtils.equals(res.getStoreDetailInfo().getIsStatus(), "3")) { // 暂停营业
                    errorHint = String.format("商户暂停营业无法核销 %s日上线", res.getStoreDetailInfo().getEndTime());
                    Date effDate = DateUtils.parseDateStrict(res.getEffTime());
                    Date pauseDate = DateUtils.parseDateStrict(res.getStoreDetailInfo().getEndTime());
                    // For status "3", a positive day count between the effective date and the end
                    // date switches to the status "2" message. A date that fails to parse gives
                    // null and keeps the pause message.
                    if (effDate != null && pauseDate != null && DateUtils.daysBetween(effDate, pauseDate) > 0) {
                        errorHint = "商户已取消合作 请退款后选择其他门店服务";
                    }
                } else { // 营业状态
                    if (!res.getStoreDetailInfo().isOpen()) { // 休息中
                        errorHint = String.format("商户休息无法核销 营业时间%s-%s", res.getStoreDetailInfo().getOpenTimeStart(), res.getStoreDetailInfo().getOpenTimeEnd());
                    }
                }
            }

            if (showOrderInfo(res.getEffTime(), res.getSerOrderNo(), errorHint, refundFailed)) {
                int seconds;
                try {
                    // The time value is used as seconds. A null or non-numeric value throws
                    // NumberFormatException and becomes 0, which startCountdown raises to one
                    // second.
                    seconds = Integer.parseInt(res.getTime());
                } catch (NumberFormatException e) {
                    seconds = 0;
                    e.printStackTrace();
                }

                staticQrBtn.setVisibility(View.GONE);
                hintText.setVisibility(View.INVISIBLE);
                serOrderNosGroup.setVisibility(View.VISIBLE);
                timesGroup.setVisibility(View.VISIBLE);
                startCountdown(seconds);
                showSuccessQr();

                qrActive = true;
                qrImage.setVisibility(View.VISIBLE);
                // Draws the code as a bitmap 180 dp square, converted to pixels.
                qrImage.setImageBitmap(QrCodeUtil.createQrCode(res.getQrCode(), DensityUtil.dp2px(180.0F), DensityUtil.dp2px(180.0F), null));
            }
        }
    }

    @Override
    public void initView() {
        staticQrBtn = findView(R.id.static_qrcode_btn);
        staticQrBtn.setOnClickListener(v -> onStaticQrClick(v));
        logoImage = findView(R.id.static_qrcode_logo);
        qrImage = findView(R.id.static_qrcode_qrimg);
        cnLogoBtn = findView(R.id.static_qrcode_cnlogo_btn);
        loadingAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim);
        cnLogoBtn.setOnClickListener(view -> onCnLogoClick(view));
        hintGroup = findView(R.id.dialog_writeoffqrcode_hints);
        logoClickView = findView(R.id.static_qrcode_logoclick);
        serOrderNoText = findView(R.id.static_qrcode_serorderno);
        timesGroup = findView(R.id.dialog_writeoffqrcode_times);
        serOrderNosGroup = findView(R.id.dialog_writeoffqrcode_serordernos);
        effTimeText = findView(R.id.static_qrcode_serordernoefftime);
        hintText = findView(R.id.static_qrcode_hinttext);
        hintText2 = findView(R.id.static_qrcode_hint_text);
        refundStateText = findView(R.id.static_qrcode_refundstate);
        layouts1View = findView(R.id.dialog_writeoffqrcode_layouts1);
        writeOffHintText = findView(R.id.dialog_writeoffqrcode_hint);
        suvImgView = findView(R.id.dialog_writeoffqrcode_suvimg);
        suvHintText = findView(R.id.dialog_writeoffqrcode_suvhint);
    }

    @Override
    public void clearActivity() {
        if (activity != null) {
            activity.getViewModel(CarWashViewModel.class)
                    .getResult().removeObservers(activity);
        }
        cancelCountdown();
        if (locationHelper != null) {
            locationHelper.release();
        }
        super.clearActivity();
    }

    /**
     * Does nothing unless both the order info and the QR info are present. It shows the stored
     * effective time and serial number first, then calls refreshQr to fetch a live code.
     */
    public void bindOrder(CWOrderDetailData mData, String errorHint, boolean isRefundFail) {
        refundFailed = isRefundFail;
        if (mData.getOrderInfoResponseBean() != null && mData.getQrCodeInfoResponseBean() != null) {
            orderNo = mData.getOrderInfoResponseBean().getOrderNo();
            hintText2.setText(mData.getGoodsInfoResponseBean().getServiceName());
            showOrderInfo(mData.getQrCodeInfoResponseBean().getEffTime(), mData.getQrCodeInfoResponseBean().getSerOrderNo(),
                    errorHint, isRefundFail);
            refreshQr();
        }
    }

    /**
     * Shows the reminder image and text only when remindInfo is non-empty; otherwise both stay
     * hidden. The refund state comes from the order bean, not from a parameter.
     */
    public void bindWashBeautyOrder(OrderInfo.WashBeautyOrderBean data, String errorHint) {
        this.layouts1View.setVisibility(View.VISIBLE);
        this.suvImgView.setVisibility(View.GONE);
        this.suvHintText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.getRemindInfo())) {
            this.suvHintText.setText(data.getRemindInfo());
            this.suvImgView.setVisibility(View.VISIBLE);
            this.suvHintText.setVisibility(View.VISIBLE);
        }

        refundFailed = data.isCarWashRefundFail();
        orderNo = data.getOrderNo();
        hintText2.setText(data.getOrderName());
        showOrderInfo(data.getEffTime(), data.getSerOrderNo(),
                errorHint, refundFailed);
        refreshQr();
    }

    /**
     * Used when no usable fix arrived. It shows the static-code button and an enable-location
     * hint, and a logo click retries through refreshQr.
     */
    public void showLocationHint() {
        if (logoImage != null) {
            logoImage.clearAnimation();
            logoImage.setVisibility(View.VISIBLE);
            logoImage.setImageResource(R.mipmap.icon_qrcode_refresh);
        }
        if (logoClickView != null) {
            logoClickView.setVisibility(View.VISIBLE);
            logoClickView.setOnClickListener(v -> onRetryPermission(v));
        }
        staticQrBtn.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        hintText.setText("点击去开启定位");
    }

    /**
     * A non-static inner class, so onFinish can reach the holder's views. It holds the activity
     * weakly, and each callback returns early once the activity is gone or finished.
     */
    public class QrCountDownTimer extends CountDownTimer {
        private TextView countdownText;
        private WeakReference<BaseActivity> activityRef;

        public QrCountDownTimer(long millisInFuture, long countDownInterval, TextView countdownText, BaseActivity activity) {
            super(millisInFuture, countDownInterval);
            this.countdownText = countdownText;
            // The constructor makes the countdown text visible at once.
            countdownText.setVisibility(View.VISIBLE);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFinish() {
            if (activityRef.get() == null || AppUtils.isActivityFinished(activityRef.get()))
                return;
            countdownText.setVisibility(View.INVISIBLE);
            serOrderNosGroup.setVisibility(View.INVISIBLE);
            qrImage.setVisibility(View.VISIBLE);
            qrImage.setImageResource(R.mipmap.icon_qcode_default);
            showErrorHint("二维码已失效，点击重试");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (countdownText == null || activityRef.get() == null || AppUtils.isActivityFinished(activityRef.get()))
                return;
            countdownText.setTextColor(activityRef.get().getColorRes(R.color.c222222));
            // Shows whole seconds left, rounded down; 59500 ms remaining shows 59.
            countdownText.setText(Html.fromHtml("二维码于<font color='#FF5400'> " + (millisUntilFinished / 1000) + " </font>秒后失效"));
        }
    }
}
