/*
 * Runs the home page's header bar: city name and icon, licence plate or add-car prompt, a small
 * right-side ad, and a style that switches between transparent and white as the page scrolls. It
 * also drives location: checkLocationPermission either starts the LocationHelper or shows a
 * permission dialog, and results from the helper or a refusal reach onLocationResult, which
 * publishes the saved city and calls onLocated. A second flow is one-click login: checkPreLogin
 * runs a pre-login and, on result code 7000 for a logged-out user, queues startLogin with the
 * dialog priority manager, while skipped, declined or finished attempts end in notifyFinished. The
 * flags isTop, showRight and hasRightAd are shared by onScrolled, setLoveCar and setRightAd so
 * whichever runs later leaves the header consistent.
 */
package app.home;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.payment.AdJumper;

import app.callback2.CityLocationListener;
import app.callback2.Callback;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.business.car.AddCarActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.common.SeleteCityActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.calvator.car.ui.dialog.PermissionHitDialog;
import com.calvator.car.util.DialogPriorityManage;
import com.calvator.car.R;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import kotlin.Unit;

import display.DensityUtil;

import java.util.List;

import app.util.PrefsUtil;
import app.util.FrescoImageLoader;
import app.util.AppUtils;
import app.util.LocationHelper;
import app.util.LogUtils;

import app.fragment.ArgumentFragment;

import app.config.AppStateViewModel;

import app.login.OneClickLoginHelper;

/**
 * 首页头部视图.
 */
public class IndexHeaderHolder extends BaseStateView {

    /**
     * True once onScrolled has switched to the white, opaque style; false in the transparent style
     * near the top.
     */
    private boolean isTop = false; //是否顶部
    /**
     * Set by setLoveCar when no plate number is known, so onScrolled shows the add-car arrow in
     * the white style.
     */
    private boolean showRight = false; //是否标题显示右边UI
    /**
     * Whether setRightAd received an ad; onScrolled only reveals the right ad in the white style
     * when this is set.
     */
    private boolean hasRightAd = false; //是否有右边广告显示

    private LocationHelper locator; //定位
    private Callback onLocated;
    private Callback onFinished;

    /**
     * True while an authorization started by startLogin waits for its success or failure callback;
     * checkPreLogin and startLogin both refuse to start another meanwhile.
     */
    private boolean loginPending = false;

    private View headTop; //总头
    private View headTitle; //标题
    private ImageView cityIcon; //城市图标>
    private TextView cityName; //城市名字

    private TextView plateText; //车牌号
    private View plateRightIcon; //添加车辆选择
    private View cityClickView; //切换城市
    private View plateClickView; //添加车辆选择

    private SimpleDraweeView rightAd; //广告
    private View bannerView; //广告

    private LoveCarData loveCar;

    public IndexHeaderHolder(ArgumentFragment fragment, View view, View bannerView,
                             Callback onLocated, Callback onFinished) {
        super(fragment, view);
        this.onLocated = onLocated;
        this.onFinished = onFinished;
        this.bannerView = bannerView;
        // Location results come back through this listener into onLocationResult.
        this.locator = new LocationHelper(this.activity, new CityLocationListener() {
            @Override
            public void locationSuccess(boolean locationSuccess) {
                IndexHeaderHolder.this.onLocationResult(locationSuccess);
            }
        });
        this.locator.setDialogKey("APP001");
        this.locator.setGpsDialogEnabled(true);
    }

    //--------------
    // 内部操作: 位置
    //--------------

    private void requestLocationPermission() {
        // On Android Q and later both coarse and fine location are requested, matching what
        // checkLocationPermission checks; earlier versions ask only for coarse. Request code 3 is
        // used in both cases.
        if (AppUtils.isAndroidQOrLater()) {
            String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
            fragment.requestPermissions(permissions, 3);
            return;
        }
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
        fragment.requestPermissions(permissions, 3);
    }

    /**
     * A refusal is treated as a failed location, so the saved city is still published and
     * onLocated still runs.
     */
    private void onPermissionDenied() {
        onLocationResult(false);
    }

    //--------------
    // 内部操作: 登录
    //--------------

    private void dismissPriorityDialog() {
        // Removes the entry ("APP001", 666) from the priority dialog manager, the same key under
        // which startLogin is subscribed.
        DialogPriorityManage.Companion.getSingleton2().dismiss("APP001", 666);
    }

    private void notifyFinished() {
        if (this.onFinished != null) this.onFinished.call();
    }

    private void onCityClick(View v) {
        MobclickAgent.onEvent(activity, "home_city_btn");
        SeleteCityActivity.startAct(activity, true);
    }

    private void onLoginSucceeded() {
        // Both outcomes clear the pending flag, release the dialog slot and report finished, so
        // callers see the same end either way.
        loginPending = false;
        dismissPriorityDialog();
        notifyFinished();
    }

    private void onLoginFailed() {
        loginPending = false;
        dismissPriorityDialog();
        notifyFinished();
    }

    /**
     * Returns null in place of a Unit value so it can serve as the Kotlin callback passed to
     * subscribe. Login is skipped when a link launch is flagged, the user is logged in or an
     * attempt is pending; if the helper reports it could not start, the slot is released and
     * finished reported at once, otherwise the login callbacks do that later.
     */
    private Unit startLogin() {
        // 预登录成功后,立即认证
        boolean isReadyLogin = (HomePageActivity.isLink || AppUtils.isLoggedIn() || loginPending);
        if (isReadyLogin) {
            dismissPriorityDialog(); // 放弃登录触发
            notifyFinished();
            return null;
        }
        OneClickLoginHelper loginHelper = new OneClickLoginHelper(activity, null, true);
        loginPending = loginHelper.startAuthorizeWithListener(this::onLoginSucceeded, this::onLoginFailed);
        if (!loginPending) {
            dismissPriorityDialog(); // 放弃登录触发
            notifyFinished();
        }
        return null;
    }

    private void onPreLoginResult(int i, String s) {
        LogUtils.logInfo("-----------极光验证初始化预加载 i = " + i + " s = " + s);
        // Only result code 7000 for a logged-out user queues the login dialog; any other code, or
        // a user already logged in, ends the flow at once.
        if (i == 7000 && !AppUtils.isLoggedIn()) {
            // 弹出登录窗口
            DialogPriorityManage.Companion.getSingleton2().subscribe("APP001", 666, this::startLogin);
            return;
        } else {
            notifyFinished();
        }
    }

    //--------
    // 其他！
    //--------

    private void onBannerClick(GetAdInfoRes.AdveMapBean.AdveInfoListBean ad, View v) {
        // Opens the given ad entry, passing this app's own name as the application name; the right
        // ad uses the same handling.
        MobclickAgent.onEvent(activity, "home_city_btn");
        String appName = activity.getResources().getString(R.string.app_name);
        AdJumper.jump(activity, ad, ad.getChannel(), appName, ad.getLinkAddress());
    }

    private void onRightAdClick(GetAdInfoRes.AdveMapBean.AdveInfoListBean ad, View v) {
        MobclickAgent.onEvent(activity, "home_city_btn");
        String appName = activity.getResources().getString(R.string.app_name);
        AdJumper.jump(activity, ad, ad.getChannel(), appName, ad.getLinkAddress());
    }

    private void onAddCarClick(LoveCarData loveCar, View v) {
        // Acts only after checkLogin passes; the current car, if any, is sent under key "bundle"
        // and the activity is started with request code 100.
        if (AppUtils.checkLogin(activity)) {
            Bundle bundle = new Bundle();
            if (loveCar != null) {
                bundle.putSerializable("bundle", loveCar);
            }
            fragment.startActivity(AddCarActivity.class, bundle, 100);
        }
    }

    public void stopLocating() {
        this.locator.onResume();
    }

    /**
     * Ignored until initView has found headTop; replaces all margins with just the given top
     * margin.
     */
    public void setHeaderTopMargin(int top) {
        if (headTop != null) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) headTop.getLayoutParams();
            lp.setMargins(0, top, 0, 0);
            headTop.setLayoutParams(lp);
        }
    }

    /**
     * 根据滚动位置切换标题栏样式
     */
    public void onScrolled(int y) {

        LogUtils.logInfo("----------------y = " + y + " isShowRight = " + showRight);

        // The style changes only when crossing the boundary, since isTop records the current
        // style. Going from white to y in 0..199 restores the transparent look and hides plate,
        // arrow, click area and right ad; y of 200 or more, or negative, switches to white and
        // shows them, the arrow only with showRight and the ad only with hasRightAd. Example:
        // y=300 then y=150 switches to transparent, and y=180 next does nothing.
        if (y >= 0 && y < 200) { //标题透明渐变效果
            if (isTop) {
                headTitle.getBackground().mutate().setAlpha((y - 50) / 3);

                headTitle.setBackgroundColor(Color.TRANSPARENT);
                headTop.setBackgroundColor(Color.TRANSPARENT);
                cityName.setTextColor(activity.getColorRes(com.calvator.car.R.color.white));
                cityIcon.setImageResource(com.calvator.car.R.mipmap.icon_location_white);
                plateText.setVisibility(View.GONE);
                plateRightIcon.setVisibility(View.GONE);
                plateClickView.setVisibility(View.GONE);
                rightAd.setVisibility(View.GONE);
            }
            isTop = false;
        } else { //背景白色
            if (!isTop) {
                // mutate gives this view its own drawable state, so the opacity change does not
                // reach other views sharing the same drawable.
                headTitle.getBackground().mutate().setAlpha(0xFF);
                headTitle.setBackgroundColor(Color.WHITE);
                headTop.setBackgroundColor(Color.WHITE);
                cityName.setTextColor(activity.getColorRes(com.calvator.car.R.color.c222222));
                cityIcon.setImageResource(com.calvator.car.R.mipmap.icon_location);
                plateText.setVisibility(View.VISIBLE);
                plateRightIcon.setVisibility(showRight ? View.VISIBLE : View.GONE);
                plateClickView.setVisibility(View.VISIBLE);
                if (hasRightAd) {
                    rightAd.setVisibility(View.VISIBLE);
                }
            }
            isTop = true;
        }
    }

    public void startLocating() {
        locator.requestLocation();
    }

    public void checkPreLogin() {
        // Does nothing while a login is pending; if the verification SDK has not finished
        // initialising, the flow ends at once through notifyFinished.
        if (loginPending) return;
        //初始化完成先去尝试登录
        if (JVerificationInterface.isInitSuccess()) {
            LogUtils.logInfo("-----------极光验证初始化成功");
            //极光预登录
            JVerificationInterface.preLogin(this.activity, 0, this::onPreLoginResult);
        } else {
            notifyFinished();
        }
    }

    public void setRightAd(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> info) {

        // The ad is hidden and hasRightAd cleared first so a null or empty list leaves no stale
        // ad; only the first entry is used. It becomes visible now only if the header is already
        // white, otherwise onScrolled reveals it later, and both the banner and the right ad open
        // this entry.
        rightAd.setVisibility(View.GONE);
        hasRightAd = false;

        if (info != null && info.size() > 0 && info.get(0) != null) {

            final GetAdInfoRes.AdveMapBean.AdveInfoListBean ad = info.get(0);

            hasRightAd = true;

            int picHeight = DensityUtil.dp2px(24);
            rightAd.setVisibility(isTop ? View.VISIBLE : View.GONE);
            FrescoImageLoader.showUrlWithSize(rightAd, ad.getAdveImgUrl(), 0, picHeight);
            bannerView.setOnClickListener(v -> onBannerClick(ad, v));
            rightAd.setOnClickListener(v -> onRightAdClick(ad, v));
        }
    }

    public void setCityName(String cityName) {
        this.cityName.setText(cityName);
    }

    public void onLocationResult(boolean success) {

        // Stops once the activity has finished. A failure only updates the location cache; city
        // and code are then read from preferences in both cases, so the last saved city is
        // published even when locating fails.
        if (AppUtils.isActivityFinished(activity)) {
            return;
        }

        if (!success) { //定位失败
            locator.updateLocationCache(false);
        }

        //显示城市
        String city = PrefsUtil.getString("city");
        String cityCode = PrefsUtil.getString("cityCode");
        AppStateViewModel.getInstance().updateLocation(city, cityCode);

        //定位后的处理
        if (onLocated != null) {
            onLocated.call();
        }
    }

    public void setLoveCar(LoveCarData loveCar) {
        this.loveCar = loveCar;
        // 根据用户车辆设置标题显示
        showRight = false;
        if (loveCar == null || TextUtils.isEmpty(loveCar.getPlateNumber())) {
            showRight = true;
            plateText.setText("添爱车享福利");
            plateRightIcon.setVisibility(isTop ? View.VISIBLE : View.GONE);
            plateClickView.setOnClickListener(v -> onAddCarClick(loveCar, v));
        } else {
            plateText.setText(this.loveCar.getPlateNumber());
            plateRightIcon.setVisibility(View.GONE);
            plateClickView.setOnClickListener(null);
        }
    }

    public void checkLocationPermission() {
        // Checks coarse location, plus fine location on Android Q and later, the same set
        // requestLocationPermission asks for. With them it locates at once; without them a hint
        // dialog offers to request them or treats refusal as a failed location.
        boolean locationEn = (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        if (AppUtils.isAndroidQOrLater()) {
            // 此时还需要精确定位权限
            locationEn = (locationEn && (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED));
        }
        if (locationEn) {
            startLocating();
        } else {
            new PermissionHitDialog(activity, this::requestLocationPermission,
                    this::onPermissionDenied).setLocation(true).showHitDialog();
        }
    }

    //------------------
    // 其他: 界面生命周期
    //------------------

    public int getHeaderHeight() {
        // A fixed 77 dp, not measured from the laid-out views.
        return DensityUtil.dp2px(77f);
    }

    @Override
    public void initView() {
        headTop = findView(com.calvator.car.R.id.index_headtop);
        headTitle = findView(com.calvator.car.R.id.index_headtitle);
        cityIcon = (ImageView) findView(com.calvator.car.R.id.index_city_img);
        cityName = (TextView) findView(com.calvator.car.R.id.index_city_name);
        plateText = (TextView) findView(com.calvator.car.R.id.index_licenseplate);
        plateRightIcon = findView(com.calvator.car.R.id.index_licenseplate_right);
        cityClickView = findView(com.calvator.car.R.id.index_city_click);
        cityClickView.setOnClickListener(v -> onCityClick(v));
        plateClickView = findView(com.calvator.car.R.id.index_licenseplate_click);
        rightAd = (SimpleDraweeView) findView(com.calvator.car.R.id.index_right_ad);
    }

    @Override
    public void clearActivity() {
        super.clearActivity();
        // Also releases the location helper created in the constructor, after the base cleanup.
        if (locator != null) {
            locator.release();
        }
    }
}
