/*
 * Shows the screen that follows a completed payment, built from a PayCompletedRes and a plate
 * number passed in a Bundle by startActvity. initViews reads those extras, fills and styles the
 * texts and shows a gift dialog. It then requests ads and, for XC or PQ orders, recommended
 * services; view-model observers feed the replies into showAdBanners and showRecommendServices.
 * The detail button routes through checkOrder to a screen chosen by order type and state. The
 * finish text and the back key both end in onBackPressed, which reruns updateOrderState to mark or
 * refresh other screens. mPayCompletedRes is the shared state that every later method reads.
 */
package com.calvator.car.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.AppStateViewModel;

import app.payment.ChannelNavigator;

import refresh.DataRefresher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.carwash.CarWashOrderDetailsActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.common.dialog.RedEnvelopeDialog;
import com.calvator.car.business.expedite.ExpediteServiceUploadMaterialActivity;
import com.calvator.car.business.expedite.ExpeditedServiceActivity;
import com.calvator.car.business.home.req.GetAdInfoReq;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.calvator.car.business.maintenance.activity.MaintenanceOrderDetailsActivity;
import com.calvator.car.business.maintenance.activity.OrderSubMissionActivity;
import com.calvator.car.business.oilcard.MyOrderOilDetailsActivity;
import com.calvator.car.business.order.req.RecommendServiceReq;
import com.calvator.car.business.order.res.PayCompletedRes;
import com.calvator.car.business.order.res.RecommendServiceRes;
import com.calvator.car.business.fenvomex.RoadsideAssistanceConfirmActivity;
import com.calvator.car.business.fenvomex.RoadsideAssistanceOrderDetailsActivity;
import com.calvator.car.business.fenvomex.RoadsideAssistanceOrdersActivity;
import com.calvator.car.business.savingscard.SavingsCardOrderDetailsActivity;
import com.calvator.car.business.ixdatia.IxdaTiaOrderDetailsActivity;
import com.calvator.car.business.transfer.MyStrokeActivity;
import com.calvator.car.business.transfer.TransferOrderDetailsActivity;
import com.calvator.car.business.violation.activity.ViolationAddMaterialActivity;
import com.calvator.car.business.violation.activity.ViolationOrderConfirmationActivity;
import com.calvator.car.business.violation.activity.ViolationOrderDetailsActivity;
import com.calvator.car.business.violation.activity.ViolationOrdersActivity;
import com.calvator.car.config.Config;
import com.calvator.car.config.orderstate.AnnualInspection;
import com.calvator.car.config.orderstate.Violation;
import com.calvator.car.ui.button.FloatButton;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;
import com.stx.xhb.androidx.XBanner;
import com.umeng.analytics.MobclickAgent;

import display.DensityUtil;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.util.ActivityNavigator;
import app.util.UrlConfig;
import app.util.FrescoImageLoader;
import app.util.AppUtils;

import viewmodel.AdViewModels.AdInfoViewModel;

import app.paysuccess.RecommendServiceViewHolder;
import app.paysuccess.OilStationView;


import io.reactivex.Observable;

import app.startup.AppInitializer;

import io.reactivex.functions.Consumer;

public class PaySuccessfulActivity extends BaseActivity {
    public static final String PlateNumber = "PlateNumber";
    private TextView mPaySuccessfulText;
    private TextView mPaySuccessfulText3;
    private TextView mPaySuccessfulText4;
    private BLTextView mPaySuccessfulText5;
    /**
     * Four banner slots, each filled by showAdBanners from its own key in the ad map. Only the
     * first gets a preset size in initViews and an autoplay restart in onResume; onStop stops all
     * four.
     */
    private XBanner pay_successful_xbanner1;
    private XBanner pay_successful_xbanner2;
    private XBanner pay_successful_xbanner3;
    private XBanner pay_successful_xbanner4;
    /**
     * Floating ad button; processFAD hides it on every ad reply and shows it again only when its
     * key has a usable entry.
     */
    private FloatButton paysuccessful_fbtn;
    private RecommendServiceViewHolder recommendServiceViewHolder;
    private OilStationView mRecommendView;
    /**
     * Set once in initViews from the "ARG_1" extra. If it is null, initViews finishes the screen
     * before any view is wired.
     */
    private PayCompletedRes mPayCompletedRes;
    private String mPlateNumber;


    /**
     * Opens the screen for the order just paid, picked from the order type and, for WZDJ and NJDB,
     * the order state. Cases that only pick a class break to the shared tail, which starts one
     * Intent carrying "orderNo" and logs the finish event. Cases that launch something themselves
     * return, so the tail never starts a second Intent. Types that are not listed fall to default
     * and do nothing.
     */
    private void checkOrder() {

        if (mPayCompletedRes==null) {
            return;
        }
        String orderType = mPayCompletedRes.getOrderType();
       String orderNo= mPayCompletedRes.getOrderNo();
        String orderState= mPayCompletedRes.getState();


        // Both the type and the number are needed; if either is empty, tapping the detail button
        // has no effect.
        if (TextUtils.isEmpty(orderType) || TextUtils.isEmpty(orderNo)) {
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", mPayCompletedRes.getOrderNo());

        Config.OrderType type = Config.OrderType.findNameByValue(mPayCompletedRes.getOrderType());

        switch (type) {
            case XC:
                intent.setClass(self, CarWashOrderDetailsActivity.class);
                break;
            case YK:
                intent.setClass(self, MyOrderOilDetailsActivity.class);
                break;
            case FDDJ:

                // FDDJ opens an H5 page with the order number as a query parameter, for example
                // "...traffic-ticket/order-detail?orderNo=A1" for order A1.
                AppUtils.openWebView(self, UrlConfig.buildH5Url("traffic-ticket/order-detail") + "?orderNo=" + orderNo, null);
                return;
            case WZDJ:
                final Violation.OrderState orderState1 = Violation.OrderState.findNameByValue(orderState);

                // In the DATAAdd state the user is sent to add materials, with the plate number
                // from "ARG_2". Every other state shows the details. Each branch logs its own
                // event, and the return skips the shared tail.
                if (orderState1 == Violation.OrderState.DATAAdd) {
                    ViolationAddMaterialActivity.startActivity(this, mPlateNumber, orderNo);
                    MobclickAgent.onEvent(self, "order_suc_replenish_data_event");
                } else {
                    MobclickAgent.onEvent(self, "order_suc_finish_event");
                    ViolationOrderDetailsActivity.startActivity(self, orderNo);

                }

                return;
            case NJDB:
                // When the state string equals the MaterialsUploaded value, the upload screen is
                // started through the map-based helper and the method returns. Any other state
                // falls through to the shared tail and opens ExpeditedServiceActivity with a
                // request path.
                if (TextUtils.equals(AnnualInspection.OrderState.MaterialsUploaded.getValues(), orderState)) {
                    //进入提交资料页面
                    Map<String, String> map = new HashMap();
                    map.put("orderNo", orderNo);
                    startActivity(ExpediteServiceUploadMaterialActivity.class, map);
                    MobclickAgent.onEvent(self, "order_suc_submit_data_event");
                    return;
                } else {

                    bundle.putString("requestUrl", "annual-survey/order-detail?");
                    intent.setClass(self, ExpeditedServiceActivity.class);
                }
                break;
            case DLJY:
                intent.setClass(self, RoadsideAssistanceOrderDetailsActivity.class);
                break;
            case PQ:
                intent.setClass(self, IxdaTiaOrderDetailsActivity.class);
                break;
            case JSJ:
                TransferOrderDetailsActivity.startActivity(self, orderNo);
                return;
            case XBY:
                MaintenanceOrderDetailsActivity.startActivity(self, orderNo);
                return;
            case STOREDVALUECARD:
                SavingsCardOrderDetailsActivity.startActivity(self, orderNo);
                MobclickAgent.onEvent(self, "order_suc_finish_event");
                return;
            case PHONEBILL:
                ActivityNavigator.startPhoneBillDetail(self, orderNo);
                return;
            case CARDPACKAGE:
                // The card package web page gets its address under "URL"; the bundle still carries
                // "orderNo" from the top of the method.
                intent.setClass(self, WebViewActivity.class);
                bundle.putString("URL", UrlConfig.buildActivityUrl("coupon-bag/order"));
                break;
            default:
                return;
        }

        // Shared tail, reached only by the cases that break out of the switch.
        intent.putExtras(bundle);
        self.startActivity(intent);
        MobclickAgent.onEvent(self, "order_suc_finish_event");

    }

    /**
     * Ignores the tap when the order type is missing. Otherwise it logs the event and goes through
     * onBackPressed, so the NJDB redirect and the second updateOrderState run as well.
     */
    private void onFinishClick(View view) {
        if (mPayCompletedRes==null || TextUtils.isEmpty(mPayCompletedRes.getOrderType())) {
            return;
        }

        MobclickAgent.onEvent(self, "order_suc_finish_event");

        onBackPressed();
    }

    private void onDetailButtonClick(View view) {
        checkOrder();
    }

    /**
     * Runs each time AdInfoViewModel emits a reply. A null reply passes a null map, so processAD
     * leaves the banners as they are and processFAD only hides the float button. The last argument
     * of each processAD call becomes the suffix of that banner's click event, for example
     * "pay_success_banner01".
     */
    private void showAdBanners(GetAdInfoRes getAdInfoRes) {
        processAD(pay_successful_xbanner1, "1146", getAdInfoRes != null ? getAdInfoRes.getAdveMap() : null, "01");
        processAD(pay_successful_xbanner2, "1126", getAdInfoRes != null ? getAdInfoRes.getAdveMap() : null, "02");
        processAD(pay_successful_xbanner3, "1147", getAdInfoRes != null ? getAdInfoRes.getAdveMap() : null, "03");
        processAD(pay_successful_xbanner4, "1148", getAdInfoRes != null ? getAdInfoRes.getAdveMap() : null, "04");
        processFAD("1161", getAdInfoRes != null ? getAdInfoRes.getAdveMap() : null);
    }

    /**
     * The holder is null only when initViews returned early, and then no observer was registered.
     */
    private void showRecommendServices(RecommendServiceRes res) {
        if (recommendServiceViewHolder != null) {
            recommendServiceViewHolder.bind(res);
        }
    }

    /**
     * Shows the banner when its key maps to a non-empty list whose first item is not null; any
     * other non-null map disables and hides it. A null map returns early and leaves the banner
     * untouched.
     */
    private void processAD(XBanner banner, String key, Map<String, GetAdInfoRes.AdveMapBean> adveMap, final String umengSuc) {
        if (adveMap == null) {
            return;
        }
        GetAdInfoRes.AdveMapBean adveMapBean = adveMap.get(key);
        if (adveMapBean != null) {
            List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> adveInfoList = adveMapBean.getAdveInfoList();
            if (adveInfoList != null && adveInfoList.size() > 0 && adveInfoList.get(0) != null) {
                banner.setEnabled(true);
                banner.setVisibility(View.VISIBLE);

                // Sizes the banner from the first item's declared ratio. For example, a screen
                // 1080 px wide with 30 dp equal to 90 px gives a width of 990, and a 345x80 ad
                // then gives a height of about 229. A zero or negative dimension keeps the current
                // size.
                if (adveInfoList.get(0).getAdveSpaceHeight() > 0
                        && adveInfoList.get(0).getAdveSpaceWidth() > 0) {
                    ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                    layoutParams.width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(30);
                    layoutParams.height = (int) (layoutParams.width * adveInfoList.get(0).getAdveSpaceHeight() / adveInfoList.get(0).getAdveSpaceWidth());
                }

                // Each page's image comes from the model's banner URL, loaded into the item
                // layout's Fresco view.
                banner.loadImage((banner1, model, view, position) -> {
                    SimpleDraweeView draweeView = view.findViewById(R.id.item_fresco_img);
                    FrescoImageLoader.showImage(draweeView, "" + ((BaseBannerInfo) model).getXBannerUrl());
                });
                // The lambda captures umengSuc, so every banner reports clicks under its own event
                // name.
                banner.setOnItemClickListener((banner1, model, view, position) -> onBannerItemClick(umengSuc, banner1, model, view, position));

                // Manual looping and the indicator are turned on only when there is more than one
                // ad.
                banner.setHandLoop(adveInfoList.size() > 1);
                banner.setShowIndicatorOnlyOne(adveInfoList.size() > 1);
                banner.setBannerData(R.layout.item_fresco_imageview_fillet10, adveInfoList);
                return;
            }
        }

        banner.setEnabled(false);
        banner.setVisibility(View.GONE);
    }

    /**
     * Called from initViews with the gift list as received, whether or not the list has entries.
     */
    private void showCouponDialog(List<PayCompletedRes.PayEndGift> payEndGiftList) {
        RedEnvelopeDialog dialog = new RedEnvelopeDialog(self, payEndGiftList);
        dialog.showPop();

    }

    /**
     * Hiding the button first means a reply without a usable entry for the key leaves it hidden.
     * Only the first item is used, with its own image and declared size.
     */
    private void processFAD(String key, Map<String, GetAdInfoRes.AdveMapBean> adveMap) {
        paysuccessful_fbtn.setVisibility(View.GONE);
        if (adveMap == null) {
            return;
        }
        GetAdInfoRes.AdveMapBean adveMapBean = adveMap.get(key);

        if (adveMapBean != null) {
            List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> adveInfoList = adveMapBean.getAdveInfoList();
            if (adveInfoList != null && adveInfoList.size() > 0 && adveInfoList.get(0) != null) {
                paysuccessful_fbtn.loadURL(adveInfoList.get(0).getAdveImgUrl(),
                        adveInfoList.get(0).getAdveSpaceWidth(),
                        adveInfoList.get(0).getAdveSpaceHeight());
                paysuccessful_fbtn.setVisibility(View.VISIBLE);
                // The listener keeps the list it was built with, so a click acts on the first item
                // of that reply.
                paysuccessful_fbtn.setOnClickListener(view -> onFloatButtonClick(adveInfoList, view));
            }
        }
    }

    private void onFloatButtonClick(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> adveInfoList, View v) {
        if (adveInfoList.size() > 0 && adveInfoList.get(0) != null) {
            GetAdInfoRes.AdveMapBean.AdveInfoListBean bean = adveInfoList.get(0);
            ChannelNavigator.navigate(self, bean, bean.getChannel(), getResources().getString(R.string.app_name), bean.getLinkAddress());
        }

    }

    /**
     * Only ad-list beans react. The click is logged under "pay_success_banner" plus the slot
     * suffix, with the position passed through AppUtils.padTwoDigits as "info". Navigation then
     * follows the item's channel and link address.
     */
    private void onBannerItemClick(String key, XBanner banner, Object model, View view, int position) {
        if (model instanceof GetAdInfoRes.AdveMapBean.AdveInfoListBean) {
            GetAdInfoRes.AdveMapBean.AdveInfoListBean item = (GetAdInfoRes.AdveMapBean.AdveInfoListBean) model;
            Map<String, String> maps = new HashMap<>();
            maps.put("info", AppUtils.padTwoDigits(position));
            MobclickAgent.onEvent(self, "pay_success_banner" + key, maps);

            ChannelNavigator.navigate(self, item, item.getChannel(), getResources().getString(R.string.app_name), item.getLinkAddress());
        }
    }

    /**
     * The "ARG_1" and "ARG_2" keys must match what initViews reads back. A null activity starts
     * nothing.
     */
    public static void startActvity(BaseActivity activity, String plateNumber, PayCompletedRes orderDetailRes) {
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARG_1", orderDetailRes);
            bundle.putString("ARG_2", plateNumber);
            activity.startActivity(PaySuccessfulActivity.class, bundle);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_successful;
    }

    /**
     * Tells other parts of the app that the order changed. Some types set static isRefresh flags
     * on their list or detail screens, others call DataRefresher.refresh, and FDDJ, NJDB and
     * CARDPACKAGE do neither. It runs from initViews and again from onBackPressed, so each flag
     * and refresh happens twice per visit.
     */
    private void updateOrderState() {

        if (mPayCompletedRes==null || TextUtils.isEmpty(mPayCompletedRes.getOrderType())) {
            return;
        }
        Config.OrderType type = Config.OrderType.findNameByValue(mPayCompletedRes.getOrderType());
        switch (type) {
            case XC:
                DataRefresher.refresh();
                break;
            case YK:
                DataRefresher.refresh();
                break;
            case FDDJ:
            case NJDB:
                break;
            case WZDJ:
                ViolationOrderDetailsActivity.isRefresh = true;
                ViolationOrdersActivity.isRefresh = true;
                break;
            case PQ:
                DataRefresher.refresh();
                break;
            case XBY:
                DataRefresher.refresh();
                break;
            case JSJ:
                MyStrokeActivity.isRefresh = true;
                TransferOrderDetailsActivity.isRefresh = true;
                break;
            case STOREDVALUECARD:
                DataRefresher.refresh();
                break;
            case VIP:
                // VIP hides the detail button, refreshes the VIP state, raises the flags of the
                // confirm screens and runs init task 15 at once instead of after the delay.
                mPaySuccessfulText5.setVisibility(View.GONE);
                DataRefresher.refresh();
                ViolationOrderConfirmationActivity.isRefresh = true;
                OrderSubMissionActivity.isRefresh = true;
                RoadsideAssistanceConfirmActivity.isRefresh = true;
                AppStateViewModel.getInstance().getVipState().refresh();
                AppInitializer.runInitTask(CNApplication.getInstance(), 15, null);
                break;
            case DLJY:
                RoadsideAssistanceOrdersActivity.isRefresh = true;
                RoadsideAssistanceOrderDetailsActivity.isRefresh = true;
                break;
            case CARDPACKAGE:
                break;
            case PHONEBILL:
                DataRefresher.refresh();
                break;
            default:
                // Any type not listed hides the detail button, since checkOrder has no target for
                // it either.
                mPaySuccessfulText5.setVisibility(View.GONE);
                break;
        }

        // Every type except VIP runs init task 15 two seconds later, on RxJava's timer scheduler.
        // Errors thrown by the task are caught and printed, and errors from the stream are
        // ignored.
        if (Config.OrderType.VIP != type) {
            Observable.timer(2, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    try {
                        AppInitializer.runInitTask(CNApplication.getInstance(), 15, null);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {

                }
            });

        }

    }


    /**
     * The order of steps matters here. mPaySuccessfulText5 must be found before updateOrderState,
     * because the VIP and default cases change its visibility. Each observer is registered before
     * its request is sent.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        MobclickAgent.onEvent(self, "vc_pay_success");
        // Reads the extras written by startActvity. Without an order the screen closes and the
        // rest is skipped.
        mPayCompletedRes = getSerializable("ARG_1");
        mPlateNumber = getString("ARG_2");
        if (mPayCompletedRes == null) {
            finish();
            return;
        }

        // Gets the order type at construction; its list is loaded by the last line of this method.
        mRecommendView = new OilStationView(self, findViewById(R.id.pay_successful_recommend), mPayCompletedRes.getOrderType());
        recommendServiceViewHolder = new RecommendServiceViewHolder(findViewById(R.id.view_popularize), new WeakReference<>(this));
        // Items start hidden; they can only change when a recommend reply reaches
        // showRecommendServices.
        recommendServiceViewHolder.setItemVisible(false);
        paysuccessful_fbtn = findViewById(R.id.paysuccessful_fbtn);
        paysuccessful_fbtn.setScreenHeight(DensityUtil.getScreenHeight());
        paysuccessful_fbtn.setScreenWidth(DensityUtil.getScreenWidth());
        paysuccessful_fbtn.setTopHeight(DensityUtil.dp2px(86));

        mPaySuccessfulText = findViewById(R.id.pay_successful_text);
        mPaySuccessfulText.setOnClickListener(v -> onFinishClick(v));

        mPaySuccessfulText3 = findViewById(R.id.pay_successful_text3);
        // The coupon amount is turned into text by concatenation before the trailing-zero trim.
        mPaySuccessfulText3.setText(AppUtils.trimTrailingZeros("" + mPayCompletedRes.getCouponAmount()));

        mPaySuccessfulText4 = findViewById(R.id.pay_successful_text4);
        mPaySuccessfulText4.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mPayCompletedRes.getDes())) {
            mPaySuccessfulText4.setVisibility(View.VISIBLE);
            mPaySuccessfulText4.setText(mPayCompletedRes.getDes());
        }

        mPaySuccessfulText5 = findViewById(R.id.pay_successful_text5);
        mPaySuccessfulText5.setText(mPayCompletedRes.getBtnName());

        DrawableCreator.Builder builder = new DrawableCreator.Builder();
        builder.setCornersRadius(DensityUtil.dp2pxFloat(17.5f));
        // A red background gives a white filled button with orange text and no stroke. Otherwise
        // the button is transparent, with a 1 dp white outline and white text. Both use a 17.5 dp
        // corner radius.
        if (mPayCompletedRes.isRedBg()) {
            builder.setSolidColor(getColorRes(R.color.white));
            mPaySuccessfulText5.setTextColor(getColorRes(R.color.cff7e3f));

            builder.setStrokeWidth(DensityUtil.dp2px(0));
            builder.setStrokeColor(getColorRes(R.color.transparent));

        } else {
            builder.setSolidColor(getColorRes(R.color.transparent));
            mPaySuccessfulText5.setTextColor(getColorRes(R.color.white));

            builder.setStrokeWidth(DensityUtil.dp2px(1));
            builder.setStrokeColor(getColorRes(R.color.white));
        }

        mPaySuccessfulText5.setBackground(builder.build());
        mPaySuccessfulText5.setOnClickListener(v -> onDetailButtonClick(v));


        showCouponDialog(mPayCompletedRes.getPayEndGift());

        pay_successful_xbanner1 = findViewById(R.id.pay_successful_xbanner1);
        pay_successful_xbanner2 = findViewById(R.id.pay_successful_xbanner2);
        pay_successful_xbanner3 = findViewById(R.id.pay_successful_xbanner3);
        pay_successful_xbanner4 = findViewById(R.id.pay_successful_xbanner4);
        // The first banner gets a 345:80 frame before any ad arrives. For example, a width of 990
        // px gives 990 * 80 / 345 = 229 px in integer arithmetic. processAD may resize it later
        // from the ad's own dimensions.
        ViewGroup.LayoutParams layoutParams = pay_successful_xbanner1.getLayoutParams();
        layoutParams.width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(30);
        layoutParams.height = layoutParams.width * 80 / 345;

        pay_successful_xbanner1.setLayoutParams(layoutParams);

        getViewModel(AdInfoViewModel.class).getResult().observe(this, getAdInfoRes -> showAdBanners(getAdInfoRes));

        updateOrderState();

        // 从服务器拉取广告图片
        GetAdInfoReq getAdInfoReq = new GetAdInfoReq();
        getAdInfoReq.setChannelCode("ZFCG27");
        getViewModel(AdInfoViewModel.class)
                .setShowLoading(false)
                .requestPostWithClass("/v6_3/page/getAdInfo", getAdInfoReq, GetAdInfoRes.class);

        getViewModel(RecommendServiceViewModel.class).getResult().observe(this, recommendServiceRes -> showRecommendServices(recommendServiceRes));
        // Recommended services are requested only for XC and PQ orders; other orders keep the
        // hidden items.
        if (Config.OrderType.findNameByValue(mPayCompletedRes.getOrderType()) == Config.OrderType.XC
                || Config.OrderType.findNameByValue(mPayCompletedRes.getOrderType()) == Config.OrderType.PQ
        ) {
            RecommendServiceReq recommendServiceReq = new RecommendServiceReq(mPayCompletedRes.getOrderNo());
            getViewModel(RecommendServiceViewModel.class).setShowLoading(false)
                    .requestPostWithClass("/v6_6/carwashStore/recommendService", recommendServiceReq, RecommendServiceRes.class);
        }

        TextView tv_card_package_title = findViewById(R.id.tv_card_package_title);
        // The card package hint is shown only for CARDPACKAGE orders and hidden for every other
        // type.
        if (Config.OrderType.findNameByValue(mPayCompletedRes.getOrderType()) == Config.OrderType.CARDPACKAGE) {
            tv_card_package_title.setText("点击[我的-卡券]查看已购买的卡包");
            tv_card_package_title.setVisibility(View.VISIBLE);
        } else {
            tv_card_package_title.setVisibility(View.GONE);
        }
        mRecommendView.loadOilList();

    }

    /**
     * super runs first and closes this screen. NJDB orders are then sent on through
     * ChannelNavigator with channel "6", and updateOrderState runs a second time. This method
     * reads mPayCompletedRes with no null check.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Config.OrderType.findNameByValue(mPayCompletedRes.getOrderType()) == Config.OrderType.NJDB) {
            ChannelNavigator.navigate(self, null, "6", null, null);
        }
        updateOrderState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first banner's autoplay is restarted here.
        if (pay_successful_xbanner1 != null)
            pay_successful_xbanner1.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (pay_successful_xbanner1 != null)
            pay_successful_xbanner1.stopAutoPlay();
        if (pay_successful_xbanner2 != null)
            pay_successful_xbanner2.stopAutoPlay();
        if (pay_successful_xbanner3 != null)
            pay_successful_xbanner3.stopAutoPlay();
        if (pay_successful_xbanner4 != null)
            pay_successful_xbanner4.stopAutoPlay();
    }
}
