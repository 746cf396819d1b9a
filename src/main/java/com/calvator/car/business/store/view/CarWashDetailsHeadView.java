/*
 * Builds and drives the header of a car wash store detail screen: the store info block, image
 * banner, service picker, coupon row, three ad slots and a review preview. The constructor finds
 * every view, builds the adapters and registers result observers for ad info and for querying and
 * taking the new-user voucher, so those responses flow into updateAdBanners,
 * onNewUserVoucherQueried and onNewUserVoucherTaken. The owning screen pushes data in through the
 * public bind and set methods and triggers reloads with refreshAll or loadActivities. The coupon
 * row is rebuilt from two shared fields, activityQueryRes and newUserVoucherRes, so a change to
 * either must go through showActivityTickets. Two fields hold deferred work: waitingNewUserCoupon
 * for a coupon claim made before login, and pendingAdInfo for an ad tap that still has to be
 * opened.
 */
package com.calvator.car.business.store.view;

import app.geo.RoutePlanner;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import app.payment.ChannelNavigator;

import app.callback2.PositionClickListener;
import app.callback2.ResultCallback2;
import app.callback2.Callback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.business.car.AddCarActivity;
import com.calvator.car.business.car.MyLoveCarListActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.home.req.GetAdInfoReq;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.calvator.car.business.imageselect.activity.UploadBitmapPreviewActivity;
import com.calvator.car.business.imageselect.bean.ImageFolderBean;
import com.calvator.car.business.store.CarWashCommentDetalisActivity;
import com.calvator.car.business.store.CarWashMapActivity;
import com.calvator.car.business.store.adapter.EvaluateDetailListAdapter;
import com.calvator.car.business.store.req.StoreActivityQueryReq;
import com.calvator.car.business.store.res.CarWashStoreDetailBean;
import com.calvator.car.business.store.res.CarWashStoreImgBeanList;
import com.calvator.car.business.store.res.EvaluateDetailList;
import com.calvator.car.business.store.res.QueryNewUserVoucherRes;
import com.calvator.car.business.store.res.StoreActivityQueryRes;
import com.calvator.car.business.store.res.StoreDedtailData;
import com.calvator.car.business.store.res.StoreEvaluateLabelData;
import com.calvator.car.business.store.res.StoreEvaluteLabelDetailBeanList;
import com.calvator.car.business.store.res.TakeNewUserVoucherRes;
import com.calvator.car.business.transfer.data.ResultLineData;
import com.calvator.car.business.user.login.LogInActivity;
import com.calvator.car.view.RatingBar1;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;
import com.stx.xhb.androidx.XBanner;
import com.umeng.analytics.MobclickAgent;

import ticket.NewUserVoucherHelper;

import app.carwash.ui.CarWashServicePresenter;

import app.dialog.CustomerServiceCaller;

import app.ui.state.BaseStateView;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperViewHolder;

import time.TimeUtils;

import display.DensityUtil;

import viewmodel.AdViewModels;
import app.voucher.callback.VoucherCallbacks;
import store.StoreResTypes;
import app.config.AppStateViewModel;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.PrefsUtil;
import app.util.FrescoImageLoader;
import app.util.AppUtils;
import app.util.LogUtils;

import org.byteam.superadapter.SuperAdapter;

/**
 * Acts as the click listener for the "all reviews" views and as the position listener for the
 * review detail adapter, whose taps land in click(int).
 */
public class CarWashDetailsHeadView extends BaseStateView implements View.OnClickListener, PositionClickListener {


    /**
     * Identify the store and its region for the activity query request built in loadActivities and
     * refreshAll.
     */
    private String regionCode, shopCode;
    private TextView evaluationNumView;
    private TextView allEvaluateView;
    private XBanner imageBanner;

    private View vipAdBgView;
    private SimpleDraweeView vipAdView;

    private SimpleDraweeView newPersonalityAdView;

    /**
     * 门店标签
     */
    private String selectedLabelCode;

    /**
     * Copy of the last list given to setBannerList; the banner adapter is bound to this copy, not
     * to the caller's list.
     */
    private List<CarWashStoreImgBeanList> bannerImgList = new ArrayList<>();

    private TextView shopNameView, ratingNumView, orderNumView, businessHoursView, addressView, distanceView, businessStatusView;
    private TextView carNameView;
    private LinearLayout carAddLayout, workStateLayout;
    private TextView workTimeView, workTimeHintView;
    private View navigationClickView, phoneClickView;
    private ImageView brandChainView;
    private CarWashServicePresenter serviceGroupView;
    private SubcategorySelectListener subcategoryListener;
    private RatingBar1 ratingBar;
    private View dividerView, shopNearbyView;

    private LinearLayout commentLayout;
    private YRecyclerView evaluateLabelRecycler;
    private YRecyclerView evaluateDetailRecycler;
    /**
     * 优惠卷
     */
    private YRecyclerView ticketRecycler;
    /**
     * Last label data passed to bindEvaluateLabels; openCommentDetail reads its total review count
     * and passes the whole object on to the comment screen.
     */
    private StoreEvaluateLabelData evaluateLabelData;

    /**
     * Backing list owned by evaluateDetailAdapter; setEvaluateDetails refills it in place, so the
     * adapter keeps the same list reference.
     */
    private List<EvaluateDetailList> evaluateDetails = new ArrayList<>();
    private EvaluateDetailListAdapter evaluateDetailAdapter;
    private SuperAdapter evaluateLabelAdapter;
    private SuperAdapter ticketAdapter;
    /**
     * Created anew for every bindStoreDetail call and released in clearActivity; its route result
     * rewrites distanceView with a driving time.
     */
    private RoutePlanner locationDistanceHelper;

    private BLTextView evaluationSummaryView;
    private List<StoreEvaluteLabelDetailBeanList> evaluateLabelList = new ArrayList<>();

    /**
     * Backing list of ticketAdapter, rebuilt by showActivityTickets with at most three entries: a
     * new-user entry, one voucher and one integral voucher.
     */
    private List<LocalTicketData> ticketList = new ArrayList<>();
    /**
     * Latest new-user voucher query result; a non-null value with an image URL adds the leading
     * new-user entry to the coupon row. Cleared after a take request returns an accepted result.
     */
    private QueryNewUserVoucherRes newUserVoucherRes;
    private SimpleDraweeView newUserCouponView;
    /**
     * Last activity query result; it is kept so the coupon row can be rebuilt when only the
     * new-user voucher state changes, and so the voucher tap handlers can read each bean's type.
     */
    private StoreActivityQueryRes activityQueryRes;
    /**
     * Created lazily the first time the coupon row has something to show, then reused for every
     * later refresh and for voucher claims.
     */
    private NewUserVoucherHelper newUserVoucherHelper;
    // set when the new user coupon was requested before logging in
    private boolean waitingNewUserCoupon = false;

    /**
     * Ad tapped in the VIP slot that has not been opened yet; openPendingAd opens it once and then
     * clears it, so a later trigger cannot open it twice.
     */
    private GetAdInfoRes.AdveMapBean.AdveInfoListBean pendingAdInfo;
    /**
     * Invoked before the login screen is started when a voucher claim needs login; may be null.
     */
    private Callback loginCallback;


    /**
     * Fields are assigned before initViews, because initViews hands subcategoryListener to the
     * service presenter at build time.
     */
    public CarWashDetailsHeadView(BaseActivity activity, View view, SubcategorySelectListener subcategoryListener, String shopCode, String regionCode, Callback loginCallback) {
        super(activity, view);
        this.regionCode = regionCode;
        this.shopCode = shopCode;
        this.subcategoryListener = subcategoryListener;
        this.loginCallback = loginCallback;
        initViews();

    }

    /**
     * Converts every banner entry into an ImageFolderBean flagged as coming from the network, so
     * the preview screen can page through all images starting at the tapped position.
     */
    private void onBannerItemClick(List data, XBanner banner, Object model, View view, int position) {
        List<ImageFolderBean> imgDelList = new ArrayList<>();

        // The raw list is cast to banner beans, so callers must pass the same list type that
        // setBannerList received.
        for (CarWashStoreImgBeanList url : (List<CarWashStoreImgBeanList>) data) {
            ImageFolderBean item = new ImageFolderBean();
            item.setFromNet(true);
            item.setPath(url.getShopImgUrl());
            imgDelList.add(item);
        }

        // Only the tapped entry is checked: an entry whose URL equals "1" opens no preview and
        // logs no event, while the other entries still go into the list.
        if (!TextUtils.equals(((CarWashStoreImgBeanList) data.get(position)).getShopImgUrl(), "1")) {
            MobclickAgent.onEvent(activity, "shop_detail_banner");
            Intent intent = new Intent(activity, UploadBitmapPreviewActivity.class);
            intent.putExtra("position", position);
            Bundle bundle = new Bundle();
            // The image list travels as a Serializable under the key "bundle", nested in a Bundle
            // stored under the extra "intent"; the preview screen has to read it back with the
            // same two keys.
            bundle.putSerializable("bundle", (Serializable) imgDelList);
            intent.putExtra("intent", bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Logs the navigation event and opens the map screen with the full store bean.
     */
    private void onNavigationClick(CarWashStoreDetailBean data, View view) {
        MobclickAgent.onEvent(activity, "shop_detail_navigation");
        CarWashMapActivity.startActivity(activity, data);
    }


    /**
     * Shows a call dialog titled with the store-phone string and prefilled with the store's
     * telephone.
     */
    private void onPhoneClick(CarWashStoreDetailBean data, View view) {
        CustomerServiceCaller.showCallDialogWithTitle(activity, activity.getString(R.string.call_store_phone), data.getTelephone());
    }


    /**
     * Returned by getLoginCallback and handed to newUserVoucherHelper when a voucher is claimed.
     * If the user is logged out, it calls loginCallback first and then opens login, with no
     * activity request.
     */
    private void loadActivitiesIfLoggedIn() {
        if (!AppUtils.isLoggedIn()) {
            if (loginCallback != null) {
                loginCallback.onCallback();
            }
            LogInActivity.startAct(activity);
            return;
        }
        // When logged in, reloads the store activities with the loading indicator shown so the
        // coupon row reflects the claim.
        loadActivities(true);
    }

    /**
     * Stores the query result and rebuilds the coupon row from the activity result already held; a
     * null result drops the new-user entry.
     */
    private void onNewUserVoucherQueried(QueryNewUserVoucherRes data) {
        newUserVoucherRes = data;
        showActivityTickets(activityQueryRes);
    }

    /**
     * Take results are accepted only when complete or when the result code is one of the four
     * listed; any other code, or a null result, leaves the row unchanged.
     */
    private void onNewUserVoucherTaken(TakeNewUserVoucherRes data) {
        // The four result codes are treated like success for the row: the new-user entry is
        // removed, but no toast is shown.
        if (data == null || !(data.isComplete() ||
                TextUtils.equals("12214", data.getResultCode()) ||
                TextUtils.equals("13215", data.getResultCode()) ||
                TextUtils.equals("13211", data.getResultCode()) ||
                TextUtils.equals("13024", data.getResultCode()))) {
            return;
        }
        // The success toast uses the application context, so it does not depend on this screen's
        // activity still being shown.
        if (data.isComplete()) {
            AppUtils.showToast(CNApplication.getInstance(), "领取成功");
        }
        // Clearing the query result before the rebuild is what removes the new-user entry from the
        // coupon row.
        newUserVoucherRes = null;
        showActivityTickets(activityQueryRes);
    }

    /**
     * Receives the address read once at setup and each newly observed address; an equal address
     * does nothing.
     */
    private void onLocationChanged(String address1, String address2) {
        if (TextUtils.equals(address1, address2)) {
            return;
        }
        // A changed address opens any ad still held in pendingAdInfo.
        openPendingAd();
    }

    /**
     * Only the first ad entry is used: its channel, application name and link address choose where
     * ChannelNavigator goes.
     */
    private void onStoreAdClick(List data, View view) {
        MobclickAgent.onEvent(activity, "store_details_ad");
        ChannelNavigator.navigate(activity, null, ((GetAdInfoRes.AdveMapBean.AdveInfoListBean) data.get(0)).getChannel(), ((GetAdInfoRes.AdveMapBean.AdveInfoListBean) data.get(0)).getApplicationName(), ((GetAdInfoRes.AdveMapBean.AdveInfoListBean) data.get(0)).getLinkAddress());
    }

    /**
     * Same navigation as the store ad, logged under the new-user banner event.
     */
    private void onNewUserBannerClick(List data, View view) {
        MobclickAgent.onEvent(activity, "shop_detail_new_people_banner");
        ChannelNavigator.navigate(activity, null, ((GetAdInfoRes.AdveMapBean.AdveInfoListBean) data.get(0)).getChannel(), ((GetAdInfoRes.AdveMapBean.AdveInfoListBean) data.get(0)).getApplicationName(), ((GetAdInfoRes.AdveMapBean.AdveInfoListBean) data.get(0)).getLinkAddress());
    }

    /**
     * Stores the tapped ad first, so it stays pending if it cannot be opened right now.
     */
    private void onVipBannerClick(List data, View view) {
        MobclickAgent.onEvent(activity, "shop_detail_vip_banner");
        pendingAdInfo = ((GetAdInfoRes.AdveMapBean.AdveInfoListBean) data.get(0));
        // Ads on channel "20" open only when checkLogin succeeds; otherwise the ad stays pending.
        // Any other channel opens at once.
        if (TextUtils.equals(pendingAdInfo.getChannel(), "20")) {
            if (AppUtils.checkLogin(activity)) {
                openPendingAd();
            }
        } else {
            openPendingAd();
        }
    }

    /**
     * Route callback from RoutePlanner; with no store bean or route result the plain distance text
     * set in bindStoreDetail stays.
     */
    private void updateDistanceText(CarWashStoreDetailBean data, ResultLineData ret) {
        if (data == null || ret == null) {
            return;
        }
        String distanceString = AppUtils.formatDistance(data.getDistance());
        String timeString = "";
        // Duration is treated as seconds: 45 gives "<1 minute" driving text, while 150 passes 150
        // / 60 = 2 whole minutes to both the hour and the minute formatter.
        if (ret.getDuration() < 60) {
            timeString = "驾车<1分钟";
        } else {
            // Integer division drops the leftover seconds, so 179 seconds is formatted from 2
            // minutes.
            timeString = "驾车约" + TimeUtils.getHourText(ret.getDuration() / 60) + TimeUtils.getMinuteText(ret.getDuration() / 60);
        }
        distanceView.setText(String.format("距离您%s，%s", distanceString, timeString));
    }

    /**
     * checkLogin gates the car list; the "carWash" tag tells that screen where it was opened from.
     */
    private void onCarSelectClick(View view) {
        if (AppUtils.checkLogin(activity)) {
            MyLoveCarListActivity.startAct(activity, "carWash");
        }
    }

    /**
     * Logged-out users go to login instead of the add-car form.
     */
    private void onAddCarClick(View view) {
        if (!AppUtils.isLoggedIn()) {
            LogInActivity.startAct(activity);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("checkRule", "isCarWash");
        // Request code 108 lets the activity recognise the add-car result; the "checkRule" extra
        // marks the form as opened for car wash.
        activity.startActivity(AddCarActivity.class, bundle, 108);
    }

    /**
     * Called on each store detail load with the three service lists and the recommended service.
     */
    public void updateServiceGroup(
            String serviceDesc,
            boolean showServiceDesc,
            String categoryCode2,
            String regionCode,
            List<StoreDedtailData.CategoryServiceDetailResBean> store1,
            List<StoreDedtailData.CategoryServiceDetailResBean> store2,
            List<StoreDedtailData.CategoryServiceDetailResBean> store3,
            StoreDedtailData.CategoryServiceDetailResBean recommend) {
        // The summary is hidden first, so an empty description or a false flag leaves it hidden
        // rather than showing old text.
        evaluationSummaryView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(serviceDesc) && showServiceDesc) {
            evaluationSummaryView.setVisibility(View.VISIBLE);
            evaluationSummaryView.setText(serviceDesc);
        }

        String categoryCode2V2;
        // A category already chosen in the presenter wins over the one passed in, so a reload
        // keeps the user's current selection; the passed code is used only when the presenter has
        // none.
        if (!TextUtils.isEmpty(serviceGroupView.getCategoryCode2())) {
            categoryCode2V2 = serviceGroupView.getCategoryCode2();
        } else {
            categoryCode2V2 = categoryCode2;
        }
        // Uses the regionCode parameter, which shadows the field of the same name.
        this.serviceGroupView.loadDetailData(categoryCode2V2, regionCode, store1, store2, store3, recommend);
    }

    /**
     * 轮播图
     */
    public void setBannerList(List<CarWashStoreImgBeanList> urlList) {
        // The list is cleared and refilled, so a null or empty list leaves the banner with no
        // pages.
        bannerImgList.clear();
        if (urlList != null && urlList.size() > 0) {
            bannerImgList.addAll(urlList);
        }
        // The click handler keeps the caller's list while the banner shows bannerImgList; both
        // hold the same entries after the copy above.
        final List<CarWashStoreImgBeanList> finalUrlList = urlList;
        imageBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                onBannerItemClick(finalUrlList, banner, model, view, position);
            }
        });

        imageBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                CarWashStoreImgBeanList bannerBean = (CarWashStoreImgBeanList) model;
                // Null beans and local-ad beans show the bundled placeholder image; the others
                // load their shop image URL.
                if (bannerBean != null && !bannerBean.isLocalAD()) {
                    FrescoImageLoader.showImage((SimpleDraweeView) view, bannerBean.getShopImgUrl());
                } else {
                    FrescoImageLoader.showResource((SimpleDraweeView) view, R.mipmap.mdxqmrtp);
                }
            }
        });
        // Data is set after the click listener and image loader, so the first pages render through
        // that loader.
        imageBanner.setBannerData(R.layout.item_fresco_imageviewcut, bannerImgList);
    }


    /**
     * Always starts by hiding the row and emptying the list, so a null result, or one with no
     * vouchers, leaves the coupon row hidden.
     */
    public void showActivityTickets(StoreActivityQueryRes data) {
        activityQueryRes = data;
        LogUtils.logInfo("---------------storeActivityQueryRes = " + new Gson().toJson(data));


        // Notifying right after the clear keeps the adapter in step with the emptied list before
        // it is refilled.
        ticketRecycler.setVisibility(View.GONE);
        ticketList.clear();
        ticketAdapter.notifyDataSetHasChanged();
        // The row is shown only if the voucher list or the integral voucher list is non-empty; a
        // new-user voucher alone does not show it.
        if (data != null &&
                (
                        (data.getVoucherBean() != null && data.getVoucherBean().getVouchers() != null && data.getVoucherBean().getVouchers().size() != 0) ||
                                (data.getIntegralBean() != null && data.getIntegralBean().getIntegralVouchers() != null && data.getIntegralBean().getIntegralVouchers().size() != 0))
        ) {

            // The new-user entry goes first and needs a non-empty store-detail image URL, since
            // its layout is only that image.
            if (newUserVoucherRes != null && !TextUtils.isEmpty(newUserVoucherRes.getStoreDetailImgUrl())) {
                LocalTicketData localTicketData = new LocalTicketData();
                localTicketData.ViewType = 1;
                localTicketData.data = newUserVoucherRes;
                ticketList.add(localTicketData);
            }
            // Only the first voucher is shown, and only when it is non-null; it keeps the default
            // view type 2.
            if (data.getVoucherBean() != null && data.getVoucherBean().getVouchers() != null && data.getVoucherBean().getVouchers().size() > 0 && data.getVoucherBean().getVouchers().get(0) != null) {
                LocalTicketData localTicketData = new LocalTicketData();
                localTicketData.data = data.getVoucherBean().getVouchers().get(0);
                ticketList.add(localTicketData);
            }
            // Likewise only the first integral voucher; with both lists filled, the row holds up
            // to three entries in a fixed order.
            if (data.getIntegralBean() != null && data.getIntegralBean().getIntegralVouchers() != null && data.getIntegralBean().getIntegralVouchers().size() > 0 && data.getIntegralBean().getIntegralVouchers().get(0) != null) {
                LocalTicketData localTicketData = new LocalTicketData();
                localTicketData.data = data.getIntegralBean().getIntegralVouchers().get(0);
                ticketList.add(localTicketData);
            }
            ticketAdapter.notifyDataSetHasChanged();
            ticketRecycler.setVisibility(View.VISIBLE);
            // The helper is built on first use and then refreshed with the newest activity data on
            // each call.
            if (newUserVoucherHelper == null) {
                newUserVoucherHelper = new NewUserVoucherHelper(activity);
            }
            newUserVoucherHelper.setActivityData(data);
            if (newUserVoucherHelper != null) {
                newUserVoucherHelper.refresh();
            }
        }
    }

    /**
     * Wraps one coupon row entry: data holds either the new-user query result or a voucher bean,
     * and ViewType selects its layout.
     */
    public static class LocalTicketData<T> implements Serializable {
        public T data;
        /**
         * The default of 2 means the standard ticket layout; showActivityTickets sets 1 only for
         * the new-user entry.
         */
        public int ViewType = 2;
    }


    /**
     * 切换服务大类
     */
    public void setServiceSelection(String productCategoryName, String IsShowProductCode) {
        // Passes the category name and display flag to the service presenter, if it exists.
        if (serviceGroupView != null) {
            serviceGroupView.onServiceClick(productCategoryName, IsShowProductCode);
        }
    }


    /**
     * Each lambda keeps the bean it was given, so taps act on the store passed in the most recent
     * call.
     */
    public void bindStoreActions(CarWashStoreDetailBean storeBean) {
        navigationClickView.setOnClickListener(v -> {
            if (storeBean != null) {
                onNavigationClick(storeBean, v);
            }
        });
        phoneClickView.setOnClickListener(v -> {
            if (storeBean != null) {
                onPhoneClick(storeBean, v);
            }
        });
        // A null bean sets an empty shop code. The click lambdas ignore taps while the bean is null.
        serviceGroupView.setShopCode(storeBean != null ? storeBean.getShopCode() : "");

    }

    /**
     * Called once from the constructor; every later method expects the views and adapters set up
     * here.
     */
    public void initViews() {
        evaluationNumView = findView(R.id.evaluationNumTex);
        allEvaluateView = findView(R.id.evaluationNumTex1);
        vipAdView = findView(R.id.carwashdetails_vipad);
        vipAdBgView = findView(R.id.carwashdetails_vipadbg);
        brandChainView = findView(R.id.carwashdetails_brandchain);
        allEvaluateView.setOnClickListener(this);
        workTimeView = findView(R.id.carwashdetails_worktime);
        workTimeHintView = findView(R.id.carwashdetails_worktimehint);
        imageBanner = findView(R.id.carwashdetails_xbanner);
        // The image banner does not auto-play; it changes page only when the user swipes.
        imageBanner.setAutoPlayAble(false);
        workStateLayout = findView(R.id.carwashdetails_workstate);
        evaluateDetailRecycler = findView(R.id.evaluateDetaillistView);
        evaluationSummaryView = findView(R.id.carwashdetails_evaluation);
        // Caps the summary at half the screen width minus 15dp: on a 1080px screen at density 3
        // that is 540 - 45 = 495px.
        evaluationSummaryView.setMaxWidth(DensityUtil.getScreenWidth() / 2 - DensityUtil.dp2px(15.0F));
        dividerView = findView(R.id.carwashdetails_dividline8);
        View allCommentTex = findView(R.id.allCommentTex);
        allCommentTex.setOnClickListener(this);

        // The presenter owns the service_group view and receives the subcategory listener right
        // away, before any service data is loaded.
        serviceGroupView = new CarWashServicePresenter(activity, findView(R.id.service_group));
        serviceGroupView.setHeadListener(subcategoryListener);

        carNameView = findView(R.id.text_car_name);
        carAddLayout = findView(R.id.text_car_add_layout);
        commentLayout = findView(R.id.commentLin);
        shopNearbyView = findView(R.id.shop_nearby);
        shopNameView = findView(R.id.carwashdetails_shopname);
        ratingBar = findView(R.id.carwashdetails_ratingbar);
        navigationClickView = findView(R.id.carwashdetails_click_navigation);
        phoneClickView = findView(R.id.carwashdetails_click_phone);
        ratingNumView = findView(R.id.carwashdetails_ratingnum);
        orderNumView = findView(R.id.carwashdetails_ordernum);
        businessHoursView = (TextView) findView(R.id.carwashdetails_businesshours);
        addressView = findView(R.id.carwashdetails_address);
        distanceView = findView(R.id.carwashdetails_distance);
        distanceView.setOnClickListener(this);

        evaluateLabelRecycler = findView(R.id.evaluateLabelGridView);
        newUserCouponView = findView(R.id.carwashdetails_coupon_click);
        // Review labels are laid out three per row in a grid.
        GridLayoutManager mGrouoLayoutManager = new GridLayoutManager(activity, 3);
        evaluateLabelRecycler.setLayoutManager(mGrouoLayoutManager);
        evaluateLabelRecycler.configure();
        evaluateDetailAdapter = new EvaluateDetailListAdapter(evaluateDetails, activity);
        // The review preview is limited to three reviews in the adapter, and scrolling is turned
        // off so it sits inside the page scroll.
        evaluateDetailAdapter.setMax(3);
        evaluateDetailAdapter.setViewClickListener(this);
        evaluateDetailRecycler.configure();
        // Scrolling is disabled so the list sizes itself within the parent instead of scrolling on
        // its own.
        evaluateDetailRecycler.setCanScroll(false);
        evaluateDetailRecycler.setNoSlide(true);
        evaluateDetailRecycler.bindAdapter(evaluateDetailAdapter);


        ticketRecycler = findView(R.id.service_ticket);
        // The coupon adapter works with two view types, mapped by getLayoutId: 1 to the new-user
        // image layout, anything else to the standard ticket layout.
        ticketAdapter = new SuperAdapter<LocalTicketData>(activity, ticketList, new IMulItemViewType<LocalTicketData>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int i, LocalTicketData o) {
                // The view type comes straight from the entry's ViewType field.
                return o.ViewType;
            }

            @Override
            public int getLayoutId(int i) {
                // Any type other than 1 uses the standard ticket layout.
                if (i == 1) {
                    return R.layout.item_ticketbynewuser;
                } else {
                    return R.layout.item_ticket;
                }
            }
        }) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, LocalTicketData item) {
                if (viewType == 1) {
                    SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.item_ticket_img);
                    String url = ((QueryNewUserVoucherRes) (item.data)).getStoreDetailImgUrl();
                    // The image view's tag stores the last URL loaded, so rebinding the same URL
                    // does not reload the image; the first bind compares against the string
                    // "null".
                    if (!TextUtils.equals(imageView.getTag() + "", url)) {
                        FrescoImageLoader.showUrlWithSize(imageView, url, 0, DensityUtil.dp2px(24.0F));
                        imageView.setTag(url);
                    }
                    imageView.setOnClickListener((v) -> {
                        onNewUserCouponClick(v);
                    });
                } else {
                    Object data = (item.data);
                    if (data instanceof StoreActivityQueryRes.VoucherBeanBean.VouchersBean) {
                        StoreActivityQueryRes.VoucherBeanBean.VouchersBean vouchersBean = (StoreActivityQueryRes.VoucherBeanBean.VouchersBean) data;
                        boolean isFree = vouchersBean.isFree();
                        boolean isQuota = vouchersBean.isQuota();
                        // Free and quota vouchers hide the currency symbol and the amount, leaving
                        // only the description text.
                        holder.setVisibility(R.id.item_ticket_account_symbol, (isFree || isQuota) ? View.GONE : View.VISIBLE);
                        holder.setVisibility(R.id.item_ticket_account_less, (isFree || isQuota) ? View.GONE : View.VISIBLE);
                        holder.setText(R.id.item_ticket_account_des, "领");
                        holder.setText(R.id.item_ticket_account_less, AppUtils.trimTrailingZeros(vouchersBean.getRuleReduce() + ""));
                        // A free voucher shows a free-order label at 15sp; any other shows its
                        // description at 11sp.
                        holder.setText(R.id.item_ticket_account_full, (isFree ? "免单" : vouchersBean.getVouchersDes()));
                        ((TextView) holder.getView(R.id.item_ticket_account_full)).setTextSize(TypedValue.COMPLEX_UNIT_SP, isFree ? 15 : 11);
                        holder.setOnClickListener(R.id.item_ticket_account_bg, (v) -> {
                            onVoucherClick(v);
                        });
                    } else if (data instanceof StoreActivityQueryRes.IntegralBeanBean.IntegralVouchersBean) {
                        StoreActivityQueryRes.IntegralBeanBean.IntegralVouchersBean integralVouchersBean = (StoreActivityQueryRes.IntegralBeanBean.IntegralVouchersBean) data;
                        boolean isFree = integralVouchersBean.isFree();
                        boolean isQuota = integralVouchersBean.isQuota();
                        holder.setVisibility(R.id.item_ticket_account_symbol, (isFree || isQuota) ? View.GONE : View.VISIBLE);
                        holder.setVisibility(R.id.item_ticket_account_less, (isFree || isQuota) ? View.GONE : View.VISIBLE);
                        holder.setText(R.id.item_ticket_account_des, "兑");
                        holder.setText(R.id.item_ticket_account_less, integralVouchersBean.getRulbReduceStr());
                        holder.setText(R.id.item_ticket_account_full, integralVouchersBean.getRuleFullDes());
                        ((TextView) holder.getView(R.id.item_ticket_account_full)).setTextSize(TypedValue.COMPLEX_UNIT_SP, isFree ? 15 : 11);
                        holder.setOnClickListener(R.id.item_ticket_account_bg, (v) -> {
                            onIntegralVoucherClick(v);
                        });
                    }
                }
            }

            // A tap on the new-user image goes through requestNewUserCoupon, which checks login
            // first.
            private void onNewUserCouponClick(View view) {
                requestNewUserCoupon();
            }


            // A claim needs the helper, the held activity result and its voucher bean; the bean's
            // type tells the helper which kind to receive, and the login callback handles the
            // logged-out case.
            private void onVoucherClick(View view) {
                if (newUserVoucherHelper != null && activityQueryRes != null && activityQueryRes.getVoucherBean() != null) {
                    newUserVoucherHelper.receiveVoucher(activityQueryRes.getVoucherBean().getType(), getLoginCallback());
                }
            }

            // Same as onVoucherClick, but for the integral voucher type.
            private void onIntegralVoucherClick(View view) {
                if (newUserVoucherHelper != null && activityQueryRes != null && activityQueryRes.getIntegralBean() != null) {
                    newUserVoucherHelper.receiveVoucher(activityQueryRes.getIntegralBean().getType(), getLoginCallback());
                }
            }
        };
        // The coupon row is set to lay out horizontally.
        ticketRecycler.setOrientation(true);
        ticketRecycler.bindAdapter(ticketAdapter);


        // Binds the review labels; bindEvaluateLabels keeps at most three in evaluateLabelList.
        evaluateLabelAdapter = new SuperAdapter<StoreEvaluteLabelDetailBeanList>(
                activity,
                evaluateLabelList,
                R.layout.item_car_wash_comment
        ) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, StoreEvaluteLabelDetailBeanList item) {
                BLTextView button = (BLTextView) holder.getView(R.id.labelNameTex);
                // Each label gets a fresh background with 14dp rounded corners, filled according
                // to its selection state below.
                DrawableCreator.Builder builder = new DrawableCreator.Builder().setCornersRadius(
                        DensityUtil.dp2px(14));
                holder.setOnClickListener(R.id.comment_item, (v) -> {
                    onEvaluateLabelClick(layoutPosition, v);
                });
                button.setText(String.format("%s（%s）", AppUtils.defaultString(item.getLabelName()), AppUtils.defaultString(item.getEvaluteCount())));
                // A label whose isClick is "1" is drawn as selected, with white text and the
                // highlight fill; any other value gets dark text and the light fill.
                if (TextUtils.equals(item.getIsClick(), "1")) {
                    button.setTextColor(activity.getResources().getColor(R.color.white));
                    builder.setSolidColor(ContextCompat.getColor(activity, R.color.cff712c));
                } else {
                    button.setTextColor(activity.getResources().getColor(R.color.c222222));
                    builder.setSolidColor(ContextCompat.getColor(activity, R.color.cf9f9f9));
                }
                if (TextUtils.equals(item.getIsClick(), "1")) {
                    holder.setTextColor(R.id.labelNameTex, activity.getResources().getColor(R.color.white));
                    builder.setSolidColor(ContextCompat.getColor(activity, R.color.cff712c));
                } else {
                    holder.setTextColor(R.id.labelNameTex, activity.getResources().getColor(R.color.c222222));
                    builder.setSolidColor(ContextCompat.getColor(activity, R.color.cf9f9f9));
                }
                button.setBackground(builder.build());
            }

            private void onEvaluateLabelClick(int layoutPosition, View view) {
                MobclickAgent.onEvent(activity, "shop_detail_evaluate_label");
                // Remembers the tapped label's code, which openCommentDetail passes to the comment
                // screen as "labelCode".
                selectedLabelCode = evaluateLabelList.get(layoutPosition).getLabelCode();
                openCommentDetail();
            }
        };
        evaluateLabelRecycler.setAdapter(evaluateLabelAdapter);

        newPersonalityAdView = findView(R.id.carwashdetails_newpersonality);
        businessStatusView = (TextView) findView(R.id.carwashdetails_businesshours);
        // Observers are bound to the activity's lifecycle; these three deliver the responses for
        // the requests made in refreshAll and requestNewUserCoupon.
        activity.getViewModel(AdViewModels.AdInfoViewModel.class).getResult().observe(activity, this::updateAdBanners);
        activity.getViewModel(VoucherCallbacks.QueryNewUserVoucherCallback.class).getResult().observe(activity, this::onNewUserVoucherQueried);
        activity.getViewModel(VoucherCallbacks.TakeNewUserVoucherCallback.class).getResult().observe(activity, this::onNewUserVoucherTaken);

        // The address is read once here; each observed change is compared with this first value,
        // not with the previous change.
        String tAddress = AppStateViewModel.getInstance().getAddress();
        AppStateViewModel.getInstance().observeAddress(activity, (value) -> onLocationChanged(tAddress, value));

    }

    /**
     * Review adapter tap: toggles the tapped review's expanded state and redraws the list.
     */
    @Override
    public void click(int position) {
        MobclickAgent.onEvent(activity, "shop_detail_evaluate_label");
        // Only the exact value "1" switches to "0"; null, empty or any other value becomes "1".
        if (!TextUtils.isEmpty(evaluateDetails.get(position).getIsShowContent()) && evaluateDetails.get(position).getIsShowContent().equals("1")) {
            evaluateDetails.get(position).setIsShowContent("0");
        } else {
            evaluateDetails.get(position).setIsShowContent("1");
        }
        evaluateDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Hides all three ad slots, then shows each one whose ad space code returns a non-null first
     * entry.
     */
    private void updateAdBanners(GetAdInfoRes getAdInfoRes) {

        vipAdView.setVisibility(View.GONE);
        vipAdBgView.setVisibility(View.GONE);
        newUserCouponView.setVisibility(View.GONE);
        // The two statements after this reset the shop name and summary anchors to their default
        // view, so a response without the personality ad undoes an earlier re-anchoring.
        newPersonalityAdView.setVisibility(View.GONE);

        ((ConstraintLayout.LayoutParams) shopNameView.getLayoutParams()).topToTop = R.id.carwashdetails_newpersonality_view1;
        ((ConstraintLayout.LayoutParams) evaluationSummaryView.getLayoutParams()).bottomToTop = R.id.carwashdetails_newpersonality_view1;
        // A null response or ad map leaves every slot hidden with the default anchors.
        if (getAdInfoRes != null && getAdInfoRes.getAdveMap() != null) {
            // Each slot is looked up by its ad space code in the ad map; only the first entry of
            // each list is used.
            List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> bannerNewCoupon = GetAdInfoRes.getBean(getAdInfoRes.getAdveMap(), "1135");
            if (bannerNewCoupon != null && bannerNewCoupon.size() > 0 && bannerNewCoupon.get(0) != null) {
                newUserCouponView.setVisibility(View.VISIBLE);

                int maxWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(60.0F);
                // Height keeps the ad space's aspect ratio: on a 1080px screen at density 3, width
                // is 1080 - 180 = 900, and a 690 by 200 space gives 900 * 200 / 690 = 260px.
                int maxHeight = (int) (maxWidth * (bannerNewCoupon.get(0)).getAdveSpaceHeight() / (bannerNewCoupon.get(0)).getAdveSpaceWidth());


                newUserCouponView.getLayoutParams().width = maxWidth;
                newUserCouponView.getLayoutParams().height = maxHeight;

                FrescoImageLoader.showImage(newUserCouponView, (bannerNewCoupon.get(0)).getAdveImgUrl());
                newUserCouponView.setOnClickListener((v) -> onStoreAdClick(bannerNewCoupon, v));
            }


            List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> newPersonalityBannerList = GetAdInfoRes.getBean(getAdInfoRes.getAdveMap(), "1140");
            if (newPersonalityBannerList != null && newPersonalityBannerList.size() > 0 && newPersonalityBannerList.get(0) != null) {
                // This slot spans the full screen width and, once shown, the shop name and summary
                // are anchored to it instead of the default view.
                newPersonalityAdView.setVisibility(View.VISIBLE);

                int maxWidth = DensityUtil.getScreenWidth();
                // Only the height is computed here; it is passed to the image loader with a width
                // of 0 rather than set on the layout params.
                int maxHeight = (int) (maxWidth * (newPersonalityBannerList.get(0)).getAdveSpaceHeight() / (newPersonalityBannerList.get(0)).getAdveSpaceWidth());

                FrescoImageLoader.showUrlWithSize(newPersonalityAdView, (newPersonalityBannerList.get(0)).getAdveImgUrl(), 0, maxHeight);
                newPersonalityAdView.setOnClickListener((v) -> onNewUserBannerClick(newPersonalityBannerList, v));
                ((ConstraintLayout.LayoutParams) shopNameView.getLayoutParams()).topToTop = R.id.carwashdetails_newpersonality_view;
                ((ConstraintLayout.LayoutParams) evaluationSummaryView.getLayoutParams()).bottomToTop = R.id.carwashdetails_newpersonality;
            }

            List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> bannerVip = GetAdInfoRes.getBean(getAdInfoRes.getAdveMap(), "1149");
            // The VIP slot shows the ad and its background view together; width is the screen
            // minus 30dp, with height scaled by the same ratio rule.
            if (bannerVip != null && bannerVip.size() > 0 && bannerVip.get(0) != null) {
                vipAdView.setVisibility(View.VISIBLE);
                vipAdBgView.setVisibility(View.VISIBLE);


                int maxWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(30);
                int maxHeight = (int) (maxWidth * (bannerVip.get(0)).getAdveSpaceHeight() / (bannerVip.get(0)).getAdveSpaceWidth());

                vipAdView.getLayoutParams().width = maxWidth;
                vipAdView.getLayoutParams().height = maxHeight;

                FrescoImageLoader.showImage(vipAdView, (bannerVip.get(0)).getAdveImgUrl());
                vipAdView.setOnClickListener((v) -> onVipBannerClick(bannerVip, v));
            }
        }
    }

    /**
     * Logs the tap, then either sends the take request at once or remembers that the user asked.
     */
    private void requestNewUserCoupon() {
        MobclickAgent.onEvent(activity, "shop_detail_new_people_coupon");
        // checkLogin decides; when it fails, the flag lets handlePendingNewUserCoupon or
        // checkNewUserCoupon send the request after login.
        if (AppUtils.checkLogin(activity)) {
            waitingNewUserCoupon = false;
            activity.getViewModel(VoucherCallbacks.TakeNewUserVoucherCallback.class).requestPost("/v6_4/personalCenter/newUserVouchers/take", new BaseHttpReq(), TakeNewUserVoucherRes.class);
        } else {
            waitingNewUserCoupon = true;
        }
    }

    /**
     * Besides the base cleanup, releases the service presenter and the current route planner.
     */
    @Override
    public void clearActivity() {
        super.clearActivity();
        if (serviceGroupView != null) {
            serviceGroupView.clearActivity();
        }
        if (locationDistanceHelper != null) {
            locationDistanceHelper.release();
        }
    }

    /**
     * Left empty; view setup happens in initViews, which the constructor calls.
     */
    @Override
    public void initView() {}

    /**
     * The result goes to the StoreActivityQueryType view model; retry on failure is turned off.
     */
    public void loadActivities(boolean showLoading) {
        activity.getViewModel(StoreResTypes.StoreActivityQueryType.class)
                .setShowLoading(showLoading)
                .setRetryOnFailure(false)
                .requestPostWithClass("/v6_4/store/activity/query", new StoreActivityQueryReq(shopCode, regionCode), StoreActivityQueryRes.class);
    }

    /**
     * Sends three requests at once with no loading indicator and no retry: store activities, ads
     * for page code "MD3179", and the new-user voucher query. The last two reach this class
     * through the observers set in initViews.
     */
    public void refreshAll() {
        activity.getViewModel(StoreResTypes.StoreActivityQueryType.class).setShowLoading(false).setRetryOnFailure(false).requestPostWithClass("/v6_4/store/activity/query", new StoreActivityQueryReq(shopCode, regionCode), StoreActivityQueryRes.class);
        activity.getViewModel(AdViewModels.AdInfoViewModel.class).setShowLoading(false).setRetryOnFailure(false).requestPostWithClass("/v6_3/page/getAdInfo", new GetAdInfoReq("MD3179"), GetAdInfoRes.class);
        activity.getViewModel(VoucherCallbacks.QueryNewUserVoucherCallback.class).setShowLoading(false).setRetryOnFailure(false).requestPostWithClass("/v6_4/personalCenter/newUserVouchers/query", new BaseHttpReq(), QueryNewUserVoucherRes.class);
    }

    /**
     * Hides the voucher helper's UI if it was ever created; otherwise does nothing.
     */
    public void dismissNewUserVoucher() {
        if (newUserVoucherHelper != null) {
            newUserVoucherHelper.dismiss();
        }
    }

    /**
     * Acts only when a claim is waiting; the flag is cleared either way, so claim false simply
     * drops the waiting request.
     */
    public void handlePendingNewUserCoupon(boolean claim) {
        if (waitingNewUserCoupon) {
            waitingNewUserCoupon = false;
            if (claim) {
                activity.getViewModel(VoucherCallbacks.TakeNewUserVoucherCallback.class).requestPost("/v6_4/personalCenter/newUserVouchers/take", new BaseHttpReq(), TakeNewUserVoucherRes.class);
            }
        }
    }

    /**
     * Logged out clears the waiting claim; logged in passes the flag itself, so a waiting claim is
     * sent and none is a no-op.
     */
    public void checkNewUserCoupon() {
        if (!AppUtils.isLoggedIn()) {
            waitingNewUserCoupon = false;
        } else {
            handlePendingNewUserCoupon(waitingNewUserCoupon);
        }
    }

    /**
     * Both the "all reviews" text and the review count view open the comment screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.allCommentTex || id == R.id.evaluationNumTex1) {
            MobclickAgent.onEvent(activity, "shop_detail_all_evaluate");
            openCommentDetail();
        }
    }

    /**
     * Passes the subcategory order listener through to the service presenter.
     */
    public void setServiceOrder(ResultCallback2<StoreDedtailData.SubcategoryinfoBeanList> positionClickListener) {
        serviceGroupView.setNavigateListener2(positionClickListener);
    }

    /**
     * Expects a non-null bean; fills the store info block and starts a route lookup for the
     * driving time.
     */
    public void bindStoreDetail(CarWashStoreDetailBean data) {
        shopNameView.setText(AppUtils.defaultString(data.getShopName()));
        ratingNumView.setText(data.getRating());
        ratingBar.setFocusable(false);
        // The rating string is parsed as a float for the stars; an empty rating shows zero stars.
        if (!TextUtils.isEmpty(data.getRating())) {
            ratingBar.setStar(Float.parseFloat(data.getRating()));
        } else {
            ratingBar.setStar(0);
        }
        // The order count is inserted as given by the bean.
        orderNumView.setText(String.format("总订单 %s", data.getOrderNum()));
        businessHoursView.setText(String.format("营业中 %s-%s", data.getOpenTimeStart(), data.getOpenTimeEnd()));
        addressView.setText(data.getAddress());


        distanceView.setVisibility(View.VISIBLE);
        // Shows the distance alone first; the RoutePlanner callback later adds the driving time to
        // this text.
        distanceView.setText(String.format("距离您%s", AppUtils.formatDistance(data.getDistance())));

        // Start coordinates come from the stored "lat" and "log" preferences, and the end is the
        // store's position.
        locationDistanceHelper = new RoutePlanner(PrefsUtil.getString("lat"), PrefsUtil.getString("log"),
                (item) -> updateDistanceText(data, item), data.getLatitude(), data.getLongitude());

        // Status "3" shows the paused state, with the resume time taken from the bean's end time.
        if (!TextUtils.isEmpty(data.getIsStatus()) && (data.getIsStatus()).equals("3")) {
            workStateLayout.setVisibility(View.VISIBLE);
            workTimeHintView.setText("暂停营业");
            businessStatusView.setText("暂停营业");
            workTimeView.setText(AppUtils.defaultString(data.getEndTime()) + "恢复营业");
        } else if (!data.isOpen()) {
            // A store that is not open shows the resting state with its opening hours in the
            // work-state banner.
            workStateLayout.setVisibility(View.VISIBLE);
            workTimeHintView.setText("休息中");
            businessStatusView.setText("休息中 " + data.getOpenTimeStart() + "开始营业");
            workTimeView.setText("营业时间 " + data.getOpenTimeStart() + "-" + data.getOpenTimeEnd());
        } else {
            // An open store shows its hours and hides the work-state banner.
            businessStatusView.setText("营业中 " + data.getOpenTimeStart() + "-" + data.getOpenTimeEnd());
            workStateLayout.setVisibility(View.GONE);
        }
        // The chain badge follows the bean's chain flag.
        brandChainView.setVisibility(data.isChain() ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-null car is also handed to the service presenter, and tapping opens the car list; with
     * no car, the text asks the user to add one.
     */
    public void bindCarInfo(LoveCarData carData) {
        if (carData != null) {
            serviceGroupView.setLoveCar(carData);
            carNameView.setText(carData.getCarToTitle());
            carAddLayout.setOnClickListener(v -> onCarSelectClick(v));
            carNameView.setVisibility(View.VISIBLE);
        } else {
            carNameView.setText("添加车辆信息");
            carAddLayout.setOnClickListener(v -> onAddCarClick(v));
            carNameView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The nearby section and its divider are shown or hidden together.
     */
    public void setShopNearbyVisible(boolean nearby) {
        shopNearbyView.setVisibility(nearby ? View.VISIBLE : View.GONE);
        dividerView.setVisibility(nearby ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the comment screen only when the total review count parses to more than zero.
     */
    public void openCommentDetail() {
        if (!TextUtils.isEmpty(evaluateLabelData.getTotalEvalute()) && Float.parseFloat(evaluateLabelData.getTotalEvalute()) > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle", evaluateLabelData);
            // The shop code and the last selected label code travel with the label data.
            bundle.putString("shopCode", shopCode);//门店Code
            bundle.putString("labelCode", selectedLabelCode);//标签标识
            activity.startActivity(CarWashCommentDetalisActivity.class,
                    bundle);
        }
    }

    /**
     * An empty or null list hides the review preview; the adapter is bound again and notified in
     * both cases.
     */
    public void setEvaluateDetails(List<EvaluateDetailList> detailLists) {
        evaluateDetails.clear();
        evaluateDetailRecycler.setVisibility(View.GONE);
        if (detailLists != null && detailLists.size() > 0) {
            evaluateDetails.addAll(detailLists);
            evaluateDetailRecycler.setVisibility(View.VISIBLE);
        }
        evaluateDetailRecycler.bindAdapter(evaluateDetailAdapter);
        evaluateDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the label data for openCommentDetail and refills the label grid.
     */
    public void bindEvaluateLabels(StoreEvaluateLabelData data) {
        evaluateLabelData = data;
        evaluateLabelList.clear();
        if (data != null && data.getStoreEvaluteLabelDetailBeanList().size() > 0) {
            // Keeps at most the first three labels: five labels give subList(0, 3), while two
            // labels give subList(0, 2).
            evaluateLabelList.addAll(data.getStoreEvaluteLabelDetailBeanList().subList(0, Math.min(data.getStoreEvaluteLabelDetailBeanList().size(), 3)));
        }
        evaluateLabelAdapter.notifyDataSetChanged();
        // With null data, both the label grid and the comment block are hidden before the counts
        // are read.
        if (data == null) {
            evaluateLabelRecycler.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
            return;
        }
        evaluationNumView.setText(String.format("门店评价（%s）", AppUtils.defaultString(data.getStoreEvaluteRatingBean().getAllEvalute() + "")));
        allEvaluateView.setText(String.format("查看全部评价（%s）", AppUtils.defaultString(data.getStoreEvaluteRatingBean().getAllEvalute() + "")));

        // The grid and comment block appear only when the rating bean's total review count is
        // above zero.
        if (data.getStoreEvaluteRatingBean().getAllEvalute() > 0) {
            evaluateLabelRecycler.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            evaluateLabelRecycler.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handed to the service presenter in initViews; it reports the chosen subcategory along with
     * its category and region codes.
     */
    public interface SubcategorySelectListener {
        void onSubcategorySelected(String categoryCode, StoreDedtailData.SubcategoryinfoBeanList item, String categoryCode1, String regionCode1);
    }

    /**
     * Lets newUserVoucherHelper re-run the login check and reload activities after a voucher
     * claim.
     */
    @NonNull private Callback getLoginCallback() {
        return this::loadActivitiesIfLoggedIn;
    }

    /**
     * Opens the pending ad through ChannelNavigator and clears it; with nothing pending it does
     * nothing.
     */
    private void openPendingAd() {
        if (pendingAdInfo != null) {
            ChannelNavigator.navigate(activity, null, pendingAdInfo.getChannel(), pendingAdInfo.getApplicationName(), pendingAdInfo.getLinkAddress());
            pendingAdInfo = null;
        }
    }

}
