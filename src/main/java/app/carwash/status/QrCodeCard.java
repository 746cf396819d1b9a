/*
 * Shows a car-wash order's QR code, which is fetched only after a location fix. A bind method
 * stores the order number and type and calls checkLocationPermission, which asks for location
 * permission if needed and then has LocationHelper report a position to onLocationResult.
 * requestQrCode posts that position with the order through CarWashViewModel, and the observer
 * registered in initView hands the reply to showQrCode, which draws the code. Two CountDownTimer
 * subclasses then run side by side: one counts down the code's validity in stateText, the other
 * locks refreshText for 30 seconds. Every failure path cancels both timers and points refreshText
 * back at the start of the chain, and clearActivity releases the timers, the locator and any
 * pending permission request.
 */
package app.carwash.status;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.maintenance.javabean.req.QrCodeReq;
import com.calvator.car.business.maintenance.javabean.res.QrCodeRes;
import com.calvator.car.business.order.res.QrCodeInfoResponseBean;

import app.ui.state.BaseStateView;

import java.lang.ref.WeakReference;

import app.util.QrCodeUtil;
import app.util.FrescoImageLoader;
import app.util.LocationUtil;
import app.util.AppUtils;
import app.util.LocationHelper;

import display.DensityUtil;

import viewmodel.MaintenanceViewModels;

public class QrCodeCard extends BaseStateView {

    /**
     * Looks up every view and fixes the QR image to a 140dp square, so the bitmap that showQrCode
     * later builds with qrSize matches the view. It registers showQrCode as the observer of the
     * view model's result, with the activity as lifecycle owner. The bind methods, timers and
     * failure paths all dereference these fields, so initView has to run before any of them.
     */
    @Override
    public void initView() {

        ixdatiaHint = findView(R.id.ixdatia_hint);

        logo = findView(R.id.logo);
        loadingImage = findView(R.id.loading);
        qrImage = findView(R.id.qrCodeImg2);
        qrBg = findView(R.id.qrCodeImgBg2);
        refreshText = findView(R.id.isRefresh);
        qrContainer = findView(R.id.serOrderNoEffTimeTexLin2);
        effTimeText = findView(R.id.serOrderNoEffTimeTex2);

        maintenanceOrderLayout = findView(R.id.maintenance_order);
        stateText = findView(R.id.order_state_text);

        ViewGroup.LayoutParams lp = qrImage.getLayoutParams();
        // Kept in a field because showQrCode passes it as both dimensions of the generated bitmap.
        qrSize = DensityUtil.dp2px(140);
        lp.width = qrSize;
        lp.height = qrSize;
        qrImage.setLayoutParams(lp);

        final MaintenanceViewModels.CarWashViewModel viewModel =
                activity.getViewModel(MaintenanceViewModels.CarWashViewModel.class);
        viewModel.getResult().observe(activity, this::showQrCode);

        hintText = findView(R.id.hintTex12);
        staticHintLayout = findView(R.id.static_qrcode_hint_layout);
    }

    private View ixdatiaHint;
    private ImageView logo;
    private SimpleDraweeView loadingImage;
    /**
     * Kept so clearActivity can dispose a permission request that has not finished.
     */
    private io.reactivex.disposables.Disposable permissionSubscription;

    /**
     * Created lazily by requestLocation and then reused, so onResume and clearActivity act on the
     * same instance that reports fixes.
     */
    private LocationHelper locator;
    /**
     * Set only when the user is sent to the system location settings, so that onResume re-runs the
     * permission check once on return.
     */
    private boolean needLocationSettings = false;
    private TextView hintText;
    private View staticHintLayout;
    private LinearLayout qrContainer;

    public QrCodeCard(BaseActivity context, View view) {
        super(context, view);
    }

    /**
     * Forwarded from the host's resume. If the user is returning from location settings, the
     * permission check restarts and the flag is cleared, so the check runs once per trip to
     * settings.
     */
    public void onResume() {
        if (needLocationSettings) {
            checkLocationPermission();
            needLocationSettings = false;
        }
        if (locator != null) {
            locator.onResume();
        }
    }

    public void setStaticHintVisible(boolean b) {
        if (ixdatiaHint != null) {
            ixdatiaHint.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Handles three outcomes. A non-null response with a code starts the timers and renders the
     * code. A non-null response with an empty code shows a final failure with the retry control
     * hidden. A null response shows a failure whose retry restarts the whole location chain.
     */
    public void showQrCode(QrCodeRes response) {
        hideLoading();

        qrBg.setVisibility(View.VISIBLE);
        maintenanceOrderLayout.setVisibility(View.VISIBLE);
        qrImage.setVisibility(View.VISIBLE);

        if (response != null) {
            qrContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(response.getQrCode())) {
                logo.setVisibility(View.GONE);
                int time = 0;
                try {
                    // time is read as seconds of validity. A missing or unparsable value leaves 0,
                    // which startCountdown raises to 1 second.
                    time = Integer.parseInt(response.getTime());
                } catch (NumberFormatException ex) {
                }
                startCountdown(time);
                // The bitmap is qrSize on both sides, and the app's logo resource is passed to
                // QrCodeUtil.createQrCode along with the code text.
                qrImage.setImageBitmap(QrCodeUtil.createQrCode(response.getQrCode(), qrSize, qrSize,
                        BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ylogo)));
            } else {
                cancelTimers();
                qrContainer.setVisibility(View.GONE);
                logo.setVisibility(View.VISIBLE);
                qrBg.setImageResource(R.mipmap.pic_code2);
                stateText.setText("二维码获取失败，请退款后重新下单或联系客服");
                stateText.setTextColor(
                        getColor2(R.color.cff4c4c));
                // Hiding refreshText leaves this case with no retry, unlike the null-response
                // branch below.
                refreshText.setVisibility(View.GONE);
            }
        } else {
            cancelTimers();
            qrContainer.setVisibility(View.GONE);
            logo.setVisibility(View.VISIBLE);
            qrBg.setImageResource(R.mipmap.pic_code2);
            stateText.setText("二维码加载失败，请");
            stateText.setTextColor(
                    getColor2(R.color.cff4c4c));
            refreshText.setText("重试");
            // The retry reruns checkLocationPermission, so it fetches a new location as well as a
            // new code.
            refreshText.setOnClickListener(this::onReloadClick);
        }
    }

    private void onReloadClick(View v) {
        checkLocationPermission();
    }

    /**
     * Goes through showQrCode with an empty code, so it lands in the no-code failure branch (no
     * retry) rather than the null-response branch.
     */
    public void showEmptyQrCode() {
        QrCodeRes emptyQrCode = new QrCodeRes();
        emptyQrCode.setQrCode("");
        emptyQrCode.setTime("");
        showQrCode(emptyQrCode);
    }

    private TextView refreshText;
    private LinearLayout maintenanceOrderLayout;
    private TextView stateText;
    private TextView effTimeText;

    /**
     * Returns refreshText, not stateText. QrExpireTimer uses it to put its refresh prompt on the
     * refresh control.
     */
    public static TextView getStateTextView(QrCodeCard card) {
        return card.refreshText;
    }

    public static ImageView getLogoView(QrCodeCard card) {
        return card.logo;
    }

    /**
     * Entry point that the inner timers' retry handlers use to restart the location and QR chain.
     */
    public static void refreshLocationQr(QrCodeCard card) {
        card.checkLocationPermission();
    }

    private ImageView qrImage;
    private ImageView qrBg;
    private int qrSize;
    private QrExpireTimer qrTimer;
    private RefreshTimer refreshTimer;
    private com.tbruyelle.rxpermissions2.RxPermissions permissionRequester;

    /**
     * orderNo and orderType are set by the bind methods and copied into every QR request.
     * bindCarWash uses type "2" and the other two bind methods use "1".
     */
    private String orderNo;
    private String orderType;

    /**
     * Callback for the pre-Android Q request, which asks for the coarse permission only. A grant
     * continues to requestLocation; a denial hides the loading image and shows the permission
     * hint.
     */
    private void onCoarseLocationGranted(Boolean granted) throws Exception {
        if (granted) {
            requestLocation();
        } else {
            hideLoading();
            showLocationPermissionHint();
        }
    }

    /**
     * Callback for the Android Q and later request of both location permissions.
     * RxPermissions.request emits one combined result, which is true only when every requested
     * permission is granted.
     */
    private void onFineLocationResult(Boolean granted) throws Exception {
        if (granted) {
            requestLocation();
        } else {
            hideLoading();
            showLocationPermissionHint();
        }
    }

    private void onLocationResult(BDLocation location) {
        // A zero longitude or latitude is treated as no fix, the same as a null location.
        if (location == null || location.getLongitude() == 0 || location.getLatitude() == 0) {
            showLocationError();
            hideLoading();
        } else {
            // Longitude comes first. For example, longitude 121.47 and latitude 31.23 give
            // "121.47,31.23".
            String loc = location.getLongitude() + "," + location.getLatitude();
            requestQrCode(loc);
        }
    }

    private void requestQrCode(String loc) {
        QrCodeReq req = new QrCodeReq();
        req.setOrderNo(orderNo);
        req.setOrderType(orderType);
        req.setRequestLongitudeAndLatitude(loc);
        // The reply reaches showQrCode through the observer registered in initView, and showQrCode
        // hides loadingImage.
        activity.getViewModel(MaintenanceViewModels.CarWashViewModel.class).setShowLoading(false)
                .requestPostWithClass("/v6_1/app/carWashOrder/realtime/getQrCode", req, QrCodeRes.class);
    }

    private void requestLocation() {
        // Reuses the existing locator, or creates one bound to onLocationResult the first time.
        LocationHelper lh = locator != null ? locator :
                (locator = new LocationHelper(this::onLocationResult, activity));
        if (lh != null) {
            lh.requestLocation();
        }
    }

    private void startCountdown(int time) {
        // A non-positive time becomes 1 second. For example, 0 runs a 1000 ms expiry timer, while
        // 90 runs a 90000 ms one ticking every second.
        time = time <= 0 ? 1 : time;
        // Cancelling first stops the timers of an earlier code, so two countdowns never write to
        // the same views at once.
        cancelTimers();

        qrTimer = new QrExpireTimer(time * 1000, 1000, stateText, qrImage, activity);
        qrTimer.start();
        // The 30-second refresh cooldown restarts with every new code, independent of how long the
        // code itself stays valid.
        refreshTimer = new RefreshTimer(30000, 1000, activity, refreshText);
        refreshTimer.start();
    }

    private void showLoading() {
        loadingImage.setVisibility(View.VISIBLE);
        // Loading is shown as an animated GIF from the app assets until a result or failure path
        // hides it.
        FrescoImageLoader.showImage(loadingImage, "asset:///loading.gif");
    }

    private void hideLoading() {
        loadingImage.setVisibility(View.GONE);
    }

    /**
     * End state when location permission is denied. The refresh control becomes a button that
     * either opens location settings or re-checks permission.
     */
    private void showLocationPermissionHint() {
        cancelTimers();
        logo.setVisibility(View.VISIBLE);
        qrBg.setVisibility(View.VISIBLE);
        qrBg.setImageResource(R.mipmap.pic_code2);
        maintenanceOrderLayout.setVisibility(View.VISIBLE);
        qrContainer.setVisibility(View.VISIBLE);
        refreshText.setText("开启定位");
        refreshText.setOnClickListener(this::onLocationSettingsClick);
        stateText.setText("二维码加载失败，请开启定位再试");
        stateText.setTextColor(
                getColor2(R.color.cff4c4c));
    }

    /**
     * If system location is off, the settings screen is opened and onResume runs the re-check
     * afterwards. Otherwise the permission check runs right away.
     */
    private void onLocationSettingsClick(View v) {
        if (!LocationUtil.isLocationEnabled(activity)) {
            needLocationSettings = true;
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivityForResult(intent, 887);
        } else {
            checkLocationPermission();
        }
    }

    /**
     * Every fetch starts here and shows loading first. On Android Q and later both coarse and fine
     * permission must be granted before locating; before Q, coarse alone is enough.
     */
    private void checkLocationPermission() {
        showLoading();
        // When location is already granted, location is requested straight away; otherwise
        // permission is asked first.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && (!AppUtils.isAndroidQOrLater()
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)) {
            requestLocation();
        } else {
            // One RxPermissions instance is created on the first denied check and reused for later
            // ones.
            if (permissionRequester == null) {
                permissionRequester = new com.tbruyelle.rxpermissions2.RxPermissions(activity);
            }

            if (AppUtils.isAndroidQOrLater()) {
                permissionSubscription = permissionRequester
                        .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(this::onFineLocationResult);
            } else {
                permissionSubscription = permissionRequester
                        .request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(this::onCoarseLocationGranted);
            }
        }
    }

    /**
     * Unlike the permission hint, this leaves qrContainer's visibility unchanged, and its retry
     * goes straight back to the permission check.
     */
    private void showLocationError() {
        cancelTimers();
        logo.setVisibility(View.VISIBLE);
        qrBg.setVisibility(View.VISIBLE);
        qrBg.setImageResource(R.mipmap.pic_code2);
        maintenanceOrderLayout.setVisibility(View.VISIBLE);
        refreshText.setText("重试");
        refreshText.setOnClickListener(this::onRetryClick);
        stateText.setText("二维码加载失败，请确认定位功能正常");
        stateText.setTextColor(
                getColor2(R.color.cff4c4c));
    }

    private void onRetryClick(View v) {
        checkLocationPermission();
    }

    /**
     * The null checks let this run before any countdown has started. refreshText is restored only
     * once a RefreshTimer has existed.
     */
    private void cancelTimers() {
        if (qrTimer != null) {
            qrTimer.cancel();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            // A cooldown cut short gives the control back enabled, as its end would.
            refreshText.setEnabled(true);
            refreshText.setBackgroundResource(R.drawable.arc_bg4_fd7e2d);
        }
    }

    /**
     * Teardown: stops both timers, releases the location helper and disposes an unfinished
     * permission request.
     */
    @Override
    public void clearActivity() {
        super.clearActivity();
        cancelTimers();
        if (locator != null) {
            locator.release();
        }
        if (permissionSubscription != null && !permissionSubscription.isDisposed()) {
            permissionSubscription.dispose();
        }
    }

    /**
     * Each bind method hides the code area, installs its own refresh handler and starts the
     * location chain. The hidden views reappear when showQrCode or a failure path runs.
     */
    public void bindCarWash(String orderNo, QrCodeInfoResponseBean qrCodeInfo) {
        this.orderNo = orderNo;
        this.orderType = "2";

        refreshText.setOnClickListener(this::onCarWashRefresh);
        effTimeText.setText(String.format("有效期至：%s", qrCodeInfo.getEffTime()));
        qrContainer.setVisibility(View.GONE);
        maintenanceOrderLayout.setVisibility(View.GONE);
        qrBg.setVisibility(View.GONE);
        checkLocationPermission();
    }

    private void onCarWashRefresh(View v) {
        checkLocationPermission();
    }

    /**
     * Follows the same flow as bindCarWash, with order type "1" and paintCode shown in hintText.
     */
    public void bindCarWashWithHint(String orderNo, String paintCode, QrCodeInfoResponseBean qrCodeInfo) {
        this.orderNo = orderNo;
        this.orderType = "1";

        hintText.setText(paintCode);
        refreshText.setOnClickListener(this::onFixedCodeRefresh);
        effTimeText.setText(String.format("有效期至：%s", qrCodeInfo.getEffTime()));
        qrContainer.setVisibility(View.GONE);
        maintenanceOrderLayout.setVisibility(View.GONE);
        qrBg.setVisibility(View.GONE);
        checkLocationPermission();
    }

    private void onFixedCodeRefresh(View v) {
        checkLocationPermission();
    }

    /**
     * Follows the same flow with order type "1", and also hides both hint views after the
     * permission check has started.
     */
    public void bindOrderQr(String orderNo, QrCodeInfoResponseBean qrCodeInfo) {
        this.orderNo = orderNo;
        this.orderType = "1";

        refreshText.setOnClickListener(this::onOrderRefresh);

        effTimeText.setText(String.format("有效期至：%s", qrCodeInfo.getEffTime()));
        qrContainer.setVisibility(View.GONE);
        maintenanceOrderLayout.setVisibility(View.GONE);
        qrBg.setVisibility(View.GONE);
        checkLocationPermission();
        hintText.setVisibility(View.GONE);
        staticHintLayout.setVisibility(View.GONE);
    }

    private void onOrderRefresh(View v) {
        checkLocationPermission();
    }


    /**
     * Cooldown on refreshText. Each tick disables it, sets the arc_bg4_c3c3c3 background, removes
     * its click listener and shows the seconds left. Finishing re-enables it with the
     * arc_bg4_fd7e2d background and a listener that refetches. The activity is held weakly, and
     * each callback does nothing once the activity is gone.
     */
    public class RefreshTimer extends CountDownTimer {
        private WeakReference<Activity> activityRef;
        private TextView textView;

        public RefreshTimer(long millisInFuture, long countDownInterval, Activity activity, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.activityRef = new WeakReference<>(activity);
            this.textView = textView;
        }

        /**
         * Seconds are rounded down by integer division. For example, 12400 ms left shows 12.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (textView != null && activityRef.get()
                    != null) {
                textView.setEnabled(false);
                textView.setTextColor(activityRef.get().getResources()
                        .getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.arc_bg4_c3c3c3);

                // 移除监听器，因为冷却中不触发
                textView.setOnClickListener(null);

                // 显示倒计时
                textView.setText(String.format("%s 秒后刷新", millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            if (textView != null && activityRef.get() != null) {
                textView.setEnabled(true);

                // 更新文本和颜色
                textView.setText("点击刷新");
                textView.setTextColor(activityRef.get()
                        .getResources()
                        .getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.arc_bg4_fd7e2d);

                // 绑定刷新点击事件
                textView.setOnClickListener(this::onRetry);
            }
        }

        private void onRetry(View v) {
            refreshLocationQr(QrCodeCard.this);
        }
    }

    /**
     * Counts down the code's validity in stateText. On finish it marks the code expired, shows the
     * logo, hides the QR image and turns refreshText into a button that refetches.
     */
    public class QrExpireTimer extends CountDownTimer {
        private WeakReference<Activity> activityRef;
        private TextView textView;
        private ImageView imageView;

        public QrExpireTimer(long millisInFuture, long countDownInterval, TextView textView, ImageView qrCodeImg2,
                             Activity activity) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
            this.imageView = qrCodeImg2;
            this.activityRef = new WeakReference<>(
                    activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (textView != null && activityRef.get() != null) {

                // Html.fromHtml lets the remaining seconds carry their own colour inside the
                // sentence.
                textView.setTextColor(getColor2(R.color.c222222));
                textView.setText(Html.fromHtml(
                        "二维码于<font color='#FF5400'>" + millisUntilFinished / 1000 + "</font>秒后失效"));
            }
        }

        @Override
        public void onFinish() {
            // getStateTextView returns refreshText, so this checks that both text views and the
            // activity are still present before touching them.
            if (textView != null && getStateTextView(QrCodeCard.this) != null && activityRef.get()
                    != null) {

                textView.setText("二维码已失效，请");
                textView.setTextColor(activityRef.get()
                        .getResources()
                        .getColor(R.color.c222222));
                getLogoView(QrCodeCard.this).setVisibility(View.VISIBLE);
                // The image is reset to the placeholder and hidden, so the expired code is no
                // longer displayed.
                imageView.setImageResource(R.mipmap.pic_code2);
                imageView.setVisibility(View.GONE);
                getStateTextView(QrCodeCard.this).setText("点击刷新");
                getStateTextView(QrCodeCard.this).setOnClickListener(this::onRetry);
            }
        }

        private void onRetry(View v) {
            refreshLocationQr(QrCodeCard.this);
        }
    }
}
