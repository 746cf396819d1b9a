/*
 * Builds and refreshes the personal-center screen. initView binds the views, three list adapters
 * and a cycle pager, registers LiveData observers, then calls onRefreshing. loadData and
 * loadUserData post requests through view models, and each observer callback redraws one section:
 * profile counts and badges, the car card with its violation query, orders, bought stores, icon
 * grids, ads, the VIP row and oil prices. The volatile flags userInfoPending, servicePending and
 * adPending let the pull-to-refresh spinner complete only after the last tracked response. Changes
 * of city or user code reload the page, and the voucher reminder needs both a red-pack confirm
 * callback and a personal-info count before it shows.
 */
package app.mine2;

import app.callback.ResultCallback;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppStateViewModel;
import display.DensityUtil;
import app.fragment.InitFragment;
import app.mine.MineSettingsHolder;
import viewmodel.AdViewModels;
import image.ImageLoader;
import app.callback2.BackHandler;
import app.callback2.ListenerAdapter;
import msg.MsgCountViewModel;
import app.payment.ChannelNavigator;
import nickname.NicknameViewModel;
import app.carwash.status.NoticeBarHolder;
import app.cycleviewpager.CycleViewPager2Builder;
import com.wangpeiyuan.cycleviewpager2.adapter.CyclePagerAdapter;
import com.lxj.xpopup.XPopup;
import profile.ProfileViewModels;
import app.startup.AppInitializer;
import app.util.AppHelper;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.FrescoImageLoader;
import app.util.LogUtils;
import app.util.PrefsUtil;
import app.util.UrlConfig;
import peccancy.ViolationViewModels;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.business.car.AddCarActivity;
import com.calvator.car.business.car.MyLoveCarActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.carwash.CarWashOrderDetailsActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.common.dialog.MineTicketPacketDialog;
import com.calvator.car.business.expedite.ExpeditedServiceActivity;
import com.calvator.car.business.home.req.GetAdInfoReq;
import com.calvator.car.business.home.req.GetIconInfoReq;
import com.calvator.car.business.home.req.OilLinkReq;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.calvator.car.business.home.res.GetIconInfoRes;
import com.calvator.car.business.home.res.OilLinkRes;
import com.calvator.car.business.maintenance.activity.MaintenanceOrderDetailsActivity;
import com.calvator.car.business.mine.SetActivity;
import com.calvator.car.business.mine.req.BoughtStoreReq;
import com.calvator.car.business.mine.req.CarConfigReq;
import com.calvator.car.business.mine.res.BoughtStoreRes;
import com.calvator.car.business.mine.res.CarConfigRes;
import com.calvator.car.business.mine.res.OrderInfo;
import com.calvator.car.business.mine.res.PersonalInfo;
import com.calvator.car.business.msg.MsgListActivity;
import com.calvator.car.business.msg.res.MsgCountData;
import com.calvator.car.business.order.OrdersActivity;
import com.calvator.car.business.store.CarWashDetailsActivity;
import com.calvator.car.business.transfer.MyStrokeActivity;
import com.calvator.car.business.transfer.TransferOrderDetailsActivity;
import com.calvator.car.business.user.login.LogInActivity;
import com.calvator.car.business.user.login.res.IsVIPRRes;
import com.calvator.car.business.user.voucher.VoucherActivity;
import com.calvator.car.business.violation.activity.QueryTrafficViolationsActivity;
import com.calvator.car.business.violation.entity.req.PeccancyQueryReq;
import com.calvator.car.business.violation.entity.res.PeccancyQueryDataRes;
import com.calvator.car.ui.button.FloatButton;
import com.calvator.car.ui.dialog.AnimationRedPackDialog;
import com.calvator.car.ui.dialog.ChannelRedPackDialog;
import com.calvator.car.ui.dialog.CommonDialog;
import com.calvator.car.ui.dialog.PushDialog;
import com.calvator.car.ui.xpopup.CNPopup;
import com.calvator.car.util.CNScrollView;
import com.calvator.car.view.CNSmoothRefreshLayout;
import com.calvator.car.view.marquee.MarqueeView;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.stx.xhb.androidx.XBanner;
import com.umeng.analytics.MobclickAgent;
import com.wangpeiyuan.cycleviewpager2.CycleViewPager2;
import androidx.viewpager2.widget.ViewPager2;

import org.byteam.superadapter.SuperViewHolder;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.byteam.superadapter.SuperAdapter;

import q.rorbin.badgeview.QBadgeView;

import recycler.BaseViewHolder;

import ui.order.VipBannerView;

/**
 * Serves as the click listener for most static views, the refresh listener of the smooth refresh
 * layout, the back handler through getOneBoolean, and the ResultCallback that receives
 * nickname-update results in onResult.
 */
public class MineFragment extends InitFragment
        implements ResultCallback, View.OnClickListener, BackHandler, CNSmoothRefreshLayout.OnRefreshListener {
    /**
     * Column count shared by the two icon grids; both carMaintenanceRecycler and
     * moreServicesRecycler pass it to setGridConfig.
     */
    private final int columnCount = 4;
    private TextView couponText;
    private ImageView obligationIcon;
    private TextView couponsText;
    private ImageView commissionIcon;
    private TextView checkInText;
    private ImageView commentIcon;
    private TextView integralNum;
    /**
     * The first and second icon lists are handed to their adapters once in initView, so showIcons
     * must clear and refill these same list objects rather than assign new ones, or the adapters
     * would keep drawing the old lists.
     */
    private List<GetIconInfoRes.FirstIconListBean> firstIconList = new ArrayList<>();
    private List<GetIconInfoRes.SecondIconListBean> secondIconList = new ArrayList<>();
    /**
     * Float-button ads; entry 0 supplies the image, the infoId for the animation dialog, and the
     * navigation target in onFloatAdClick.
     */
    private List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> adInfoList = new ArrayList<>();
    private SuperAdapter firstIconAdapter;
    private SuperAdapter secondIconAdapter;
    /**
     * Stops showPopups from requesting the red-pack dialog and push data more than once;
     * onCityChanged resets it to false so a new city gets its own popups.
     */
    private boolean popupsShown = false;
    private QBadgeView commentBadge;
    private ChannelRedPackDialog channelRedPackDialog;
    private Group carNotExistGroup;
    /**
     * Backing list of storeAdapter. Like the icon lists, it is refilled in place by
     * showBoughtStores.
     */
    private List<BoughtStoreRes> boughtStoreList = new ArrayList<>();
    private MarqueeView petroleumPriceView;
    /**
     * Backing list of orderCycleAdapter, which reads it through getWashBeautyOrders on every count
     * and bind, so showWashBeautyOrders must mutate this instance.
     */
    private List<OrderInfo.WashBeautyOrderBean> washBeautyOrderList = new ArrayList<>();
    private TextView plateText;
    private SimpleDraweeView ad1Image;
    private SimpleDraweeView ad2Image;
    private TextView peccancyText;
    private LinearLayout couponsLayout;
    private SimpleDraweeView inviteUserAd;
    private YRecyclerView carMaintenanceRecycler;
    private TextView maintenanceTimeText;
    private SuperAdapter storeAdapter;
    private TextView maintenanceAddressText;
    private TextView maintenanceCarText;
    private TextView strokeTimeText;
    private LinearLayout adsLayout;
    private TextView startAddressText;
    private TextView endAddressText;
    private XBanner banner;
    private YRecyclerView purchasedStoreRecycler;
    private View vipReductionView;
    private YRecyclerView moreServicesRecycler;
    private TextView flightText;
    private TextView userNameText;
    private TextView vipReductionText;
    private View purchasedStoreLayout;
    private View flightLayout;
    /**
     * Left null until initView assigns it, which is why finishRefreshIfDone checks it before
     * completing the refresh.
     */
    public CNSmoothRefreshLayout smoothRefreshLayout;
    private View maintenanceView;
    private SimpleDraweeView userImg;
    private TextView gasText;
    private ImageView userModificationIcon;
    private LinearLayout couponLayout;

    private TextView gasHintText;
    private LinearLayout checkInLayout;
    private TextView integralHint1;
    private CyclePagerAdapter orderCycleAdapter;
    private QBadgeView obligationBadge;
    /**
     * False until the first onLazyLoading finishes. That first call skips loadUserData because
     * initView has already run onRefreshing.
     */
    private boolean lazyLoaded = false;

    private View moreServicesLayout;

    private ImageView integralImg1;

    private View integralLayout;

    private View carClickView2;

    private TextView integralHint2;

    /**
     * Link used by the "more" integral clicks; showPersonalInfo resets it to null before each
     * response, so a failed load leaves null to pass to openWebView.
     */
    private String integralDrawLink;

    private Group gasGroup;
    private QBadgeView commissionBadge;
    private View carClickView1;

    private ImageView integralImg2;
    private LinearLayout msgLayout;
    private Group carExistGroup;

    private LinearLayout strokeOrderLayout;
    /**
     * Set when personal info reports inactive vouchers; cleared on a user-code change, at the
     * start of showPersonalInfo, and just before the voucher dialog shows.
     */
    private boolean hasPendingVoucher = false;
    /**
     * Becomes true only through allowVoucherDialog, the red-pack dialog's confirm callback. The
     * voucher dialog needs both this and hasPendingVoucher, whichever arrives last.
     */
    private boolean canShowVoucherDialog = false;

    /**
     * Last user code seen. initView seeds it from prefs so that the observer's first delivery of
     * the same code does not trigger a second reload.
     */
    private String userCode;
    /**
     * Default car shown on the car card. It comes from personal info when logged in, from app
     * state when logged out, or from the love-car observer, and it is read by refreshCarCard and
     * the car and traffic clicks.
     */
    private LoveCarData loveCar;
    private SimpleDraweeView carBrandIcon;

    /**
     * Kept so the maintenance "all order" links in onClick can open the current order; it is null
     * when the last order response had none.
     */
    private OrderInfo.MaintainOrderBean maintainOrder;
    /**
     * Starts null, so the first non-empty city delivered to onCityChanged counts as a change and
     * triggers a refresh.
     */
    private String cityCode;
    /**
     * The name dialog fields are recreated on every showEditNameDialog call. onResult returns
     * early while nameHintText is still null, that is, before the dialog has ever been shown.
     */
    private EditText nameEdit;
    private TextView nameHintText;
    private CNPopup namePopup;
    private View titleView;
    private NoticeBarHolder noticePresenter;
    /**
     * Doubles as the set-up marker for initView: its body runs only while this is null.
     */
    private MineSettingsHolder titleBar2;

    /**
     * Pending flags for the refresh spinner. They are set when requests start and each is cleared
     * when its own response arrives.
     */
    private volatile boolean userInfoPending = false;
    private volatile boolean servicePending = false;
    private volatile boolean adPending = false;
    /**
     * Created on the first float-button click and reused for later clicks.
     */
    private AnimationRedPackDialog animationDialog;

    private FloatButton floatButton;
    private CycleViewPager2 orderPager;
    private SimpleDraweeView signInAd;
    private SimpleDraweeView vipApplyAd;

    /**
     * Ad group stored from key "1124" in processAD and read by showTopBannerAd, which
     * onLazyLoading calls again to re-pick the banner for the current membership tier.
     */
    private GetAdInfoRes.AdveMapBean floatAdBean;
    /**
     * Appended to the stored user code to form the prefs key that holds the formatted date on
     * which the voucher dialog last showed.
     */
    private static final String waitActivationSuffix = "WaitActivation";
    private PushDialog pushDialog;

    /**
     * These static accessors let the anonymous adapters, the text watcher and the listener adapter
     * reach private state of a given fragment instance.
     */
    public static String getCityCode(MineFragment mineFragment) {
        return mineFragment.cityCode;
    }

    /**
     * Returns the live backing list as a raw List, so callers such as onBindRealViewHolder must
     * cast its elements.
     */
    public static List getWashBeautyOrders(MineFragment mineFragment) {
        return mineFragment.washBeautyOrderList;
    }

    public static NoticeBarHolder getNoticePresenter(MineFragment mineFragment) {
        return mineFragment.noticePresenter;
    }

    public static void triggerPopups(MineFragment mineFragment) {
        mineFragment.showPopups();
    }

    public static EditText getNameEdit(MineFragment mineFragment) {
        return mineFragment.nameEdit;
    }

    /**
     * Passed to the red-pack dialog as its confirm callback. It enables the voucher dialog and
     * tries at once, because personal info may already have set hasPendingVoucher.
     */
    private void allowVoucherDialog() {
        canShowVoucherDialog = true;
        tryShowVoucherDialog();
    }

    /**
     * Forwards the scroll state from the scroll view so the push dialog can react while the page
     * is scrolling; nothing happens before pushDialog exists.
     */
    private void setPushScrolling(boolean scrolling) {
        if (pushDialog != null) {
            pushDialog.setScrolling(scrolling);
        }
    }

    /**
     * The analytics event is chosen by tier: isDr wins even for VIPs, a non-VIP gets the open
     * event, and other VIPs get the inquire event. Navigation then uses the chosen ad item's
     * channel and link, with the app name as title.
     */
    private void onBannerClick(boolean isDr, boolean isVip, GetAdInfoRes.AdveMapBean.AdveInfoListBean adveInfoListBean, View v) {
        if (isDr) {
            MobclickAgent.onEvent(self, "mine_banner_renewal");
        } else if (!isVip) {
            MobclickAgent.onEvent(self, "mine_banner_open");
        } else {
            MobclickAgent.onEvent(self, "mine_banner_Inquire");
        }
        ChannelNavigator.navigate(self, adveInfoListBean, adveInfoListBean.getChannel(), getResources().getString(com.calvator.car.R.string.app_name), adveInfoListBean.getLinkAddress());
    }

    /**
     * Ignores empty values and repeats of the current city. A real change stores the city, re-arms
     * showPopups and reloads the whole page.
     */
    private void onCityChanged(String city) {
        if (!TextUtils.equals(cityCode, city) && !TextUtils.isEmpty(city)) {
            cityCode = city;
            popupsShown = false;
            onRefreshing();
        }
    }

    /**
     * Result of the voucher confirm dialog: false opens the voucher page and logs an event, and
     * true does nothing more.
     */
    private void onVoucherDialogResult(Boolean bool) {
        if (!bool) {
            VoucherActivity.startActivity(self);
            MobclickAgent.onEvent(self, "mine_coupon_alert_active");
        }
    }

    /**
     * A null VIP value is ignored, so the row keeps its last state instead of being hidden by
     * showVipInfo.
     */
    private void onVipInfoChanged(IsVIPRRes results2) {
        if (results2 != null) {
            showVipInfo(results2);
        }
    }

    /**
     * Runs on login, logout or account switch. The voucher flag is dropped, onFinish redraws the
     * header for the new login state, and onRefreshing reloads; the same code again does nothing.
     */
    private void onUserCodeChanged(String userCode) {
        if (!TextUtils.equals(this.userCode, userCode)) {
            this.userCode = userCode;
            hasPendingVoucher = false;
            onFinish();
            onRefreshing();
        }
    }

    /**
     * A null order hides the whole card. Otherwise the click listener is rebound to the new order
     * number, and the flight row shows only when serviceType equals "1", though the flight text is
     * filled either way.
     */
    private void showAirportOrder(OrderInfo.AirportOrderBean airportOrder) {
        if (airportOrder != null) {
            strokeOrderLayout.setOnClickListener(v -> onAirportOrderClick(airportOrder, v));
            strokeOrderLayout.setVisibility(View.VISIBLE);
            strokeTimeText.setText(airportOrder.getAppointmentTimeHandle());
            startAddressText.setText(airportOrder.getStartAdress());
            endAddressText.setText(airportOrder.getDestination());
            flightText.setVisibility(TextUtils.equals("1", airportOrder.getServiceType()) ? View.VISIBLE : View.GONE);
            flightLayout.setVisibility(TextUtils.equals("1", airportOrder.getServiceType()) ? View.VISIBLE : View.GONE);
            flightText.setText(String.format("%s  %s", airportOrder.getFlightNum(), airportOrder.getArriveTimeHandle()));
        } else {
            strokeOrderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the section first and shows it only for a non-empty list. It notifies the adapter in
     * every case so that an emptied list is also redrawn.
     */
    private void showBoughtStores(List<BoughtStoreRes> storeList) {
        purchasedStoreLayout.setVisibility(View.GONE);
        boughtStoreList.clear();
        if (storeList != null && storeList.size() > 0) {
            boughtStoreList.addAll(storeList);
            purchasedStoreLayout.setVisibility(View.VISIBLE);
        }
        storeAdapter.notifyDataSetHasChanged();
    }

    /**
     * The car may be null, in which case refreshCarCard shows the add-car group.
     */
    private void onLoveCarChanged(LoveCarData loveCar) {

        this.loveCar = loveCar;
        refreshCarCard();
    }

    /**
     * The gas group is hidden up front, so null data, a null oil-price bean or displayState false
     * all leave it hidden. oilDisplay separately controls only the price marquee.
     */
    private void showCarConfig(CarConfigRes data) {
        gasGroup.setVisibility(View.GONE);
        if (data != null && data.getOilPriceBean() != null) {
            boolean showOil;
            boolean showPrice;
            List listOilPrice;
            CarConfigRes.OilPriceBean oilPriceBean = data.getOilPriceBean();
            if (data == null || !data.isDisplayState()) {
                showOil = false;
            } else {
                showOil = true;
            }
            if (data == null || !data.isOilDisplay()) {
                showPrice = false;
            } else {
                showPrice = true;
            }
            // Each fuel grade is added only when its price string is non-empty. For example, with
            // prices for 92 and 95 set and the other two empty, the marquee gets two entries, each
            // with the price in red.
            if (showOil) {
                listOilPrice = new ArrayList<>();
                if (!TextUtils.isEmpty(oilPriceBean.getPriceOf92())) {
                    listOilPrice.add(Html.fromHtml("92# <font color='#FF3F3F'>" + oilPriceBean.getPriceOf92() + "元</font>"));
                }
                if (!TextUtils.isEmpty(oilPriceBean.getPriceOf95())) {
                    listOilPrice.add(Html.fromHtml("95# <font color='#FF3F3F'>" + oilPriceBean.getPriceOf95() + "元</font>"));
                }
                if (!TextUtils.isEmpty(oilPriceBean.getPriceOf98())) {
                    listOilPrice.add(Html.fromHtml("98# <font color='#FF3F3F'>" + oilPriceBean.getPriceOf98() + "元</font>"));
                }
                if (!TextUtils.isEmpty(oilPriceBean.getPriceOf0())) {
                    listOilPrice.add(Html.fromHtml("0# <font color='#FF3F3F'>" + oilPriceBean.getPriceOf0() + "元</font>"));
                }
                gasGroup.setVisibility(View.VISIBLE);
                petroleumPriceView.setVisibility(View.GONE);
                // Reset the marquee with a blank entry before showing prices
                List defaultList = new ArrayList<>();
                defaultList.add("");
                // Starting and then stopping the marquee on one blank entry clears any old prices,
                // so it stays idle when prices are not shown.
                petroleumPriceView.startWithList(defaultList);
                petroleumPriceView.stopFlipping();
                // With showPrice false the marquee stays GONE while the title and subtitle still
                // show in the gas area.
                if (showPrice) {
                    petroleumPriceView.startWithList(listOilPrice);
                    petroleumPriceView.setVisibility(View.VISIBLE);
                }
                gasText.setText(data.getMainTitle());
                gasHintText.setText(data.getSubtitle());
                String jumpAddress = data.getJumpAddress();
                // The listener captures showOil and the address as they are now. It is bound only
                // on this path, so a hidden gas area keeps whatever listener it had before.
                carClickView2.setOnClickListener(v -> onOilAreaClick(showOil, jumpAddress, v));
            }
        }
    }

    /**
     * A null response keeps the current icon lists. Both paths call showPopups only after the
     * ticket-notice flag is stored, which the MineTicketPacketDialog onShow callback does, so
     * first-time users get their popups from that callback instead.
     */
    private void showIcons(GetIconInfoRes data) {
        if (data == null) {
            if (PrefsUtil.getBoolean("mine_ticket_notice")) {
                showPopups();
            }
            return;
        }
        firstIconList.clear();
        // The first-row list is filled only when present, and the second row is hidden when it
        // is null or empty.
        List<GetIconInfoRes.FirstIconListBean> listFirstIcon = data.getFirstIconList();
        // A null first-row list leaves the row empty but still notified, while a missing second
        // row also hides its section.
        if (listFirstIcon != null) firstIconList.addAll(listFirstIcon);
        firstIconAdapter.notifyDataSetHasChanged();
        secondIconList.clear();
        moreServicesLayout.setVisibility(View.GONE);
        List<GetIconInfoRes.SecondIconListBean> listSecondIcon = data.getSecondIconList();
        if (listSecondIcon != null && listSecondIcon.size() > 0) {
            secondIconList.addAll(listSecondIcon);
            moreServicesLayout.setVisibility(View.VISIBLE);
        }
        secondIconAdapter.notifyDataSetHasChanged();
        if (PrefsUtil.getBoolean("mine_ticket_notice")) {
            showPopups();
        }
    }

    /**
     * The dot is hidden first and shown only when the count data reports something new, so a null
     * response clears it.
     */
    private void onMsgCount(MsgCountData msgCount) {
        titleBar2.setMsgDotVisible(false);
        if (msgCount != null && msgCount.isHasNew()) {
            titleBar2.setMsgDotVisible(true);
        }
    }

    /**
     * Chooses among four car-card states: no car shows the add group; a car without a plate
     * prompts for it; a plate missing VIN, engine or model prompts for violation data; a complete
     * car sends a violation query whose response, in showPeccancy, rebinds the click to
     * onTrafficClick.
     */
    private void refreshCarCard() {
        // Both groups are made invisible first so that only the branch taken below turns one of
        // them back on.
        carExistGroup.setVisibility(View.INVISIBLE);
        carNotExistGroup.setVisibility(View.INVISIBLE);

        // Default listener set before branching, so each state has one; only the complete-car path
        // replaces it.
        carClickView1.setOnClickListener(v -> onCarCardClick(v));
        if (loveCar != null) {
            carExistGroup.setVisibility(View.VISIBLE);
            FrescoImageLoader.showImage(carBrandIcon, loveCar.getBrandUrl());
            if (TextUtils.isEmpty(this.loveCar.getPlateNumber())) {
                plateText.setText("完善车牌信息");
                peccancyText.setText("完善违章信息");
            } else {
                plateText.setText(this.loveCar.getPlateNumber());
                if (TextUtils.isEmpty(loveCar.getVinNo()) || TextUtils.isEmpty(loveCar.getEngineNo()) || TextUtils.isEmpty(loveCar.getPeccancyCar())) {
                    peccancyText.setText("完善违章信息");
                    // Returns before the query, so an incomplete car keeps the onCarCardClick
                    // listener, which opens the car editor.
                    return;
                }
                // While the query is in flight, tapping the card opens the car list.
                carClickView1.setOnClickListener(v -> onCarAddClick(v));
                peccancyText.setText("查询中…");

                PeccancyQueryReq peccancyQueryReq = new PeccancyQueryReq();
                peccancyQueryReq.setPlateNumber(loveCar.getPlateNumber());
                peccancyQueryReq.setVin(loveCar.getVinNo());
                peccancyQueryReq.setEngine(loveCar.getEngineNo());
                peccancyQueryReq.setCarModel(loveCar.getPeccancyCar());
                peccancyQueryReq.setIsPopup("0");
                // Loading UI and retry are both off for this query. A false return means nothing
                // was sent, so showPeccancy(null) replaces the in-progress text at once.
                boolean isSuccess = self
                        .getViewModel(ViolationViewModels.PeccancyQueryViewModel.class).setShowLoading(false).setRetryOnFailure(false)
                        .requestPostWithClass("/v6_3/peccancy/query", peccancyQueryReq, PeccancyQueryDataRes.class);
                if (!isSuccess) {
                    showPeccancy(null);
                }

            }

        } else {
            carNotExistGroup.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The order is stored even when null, so the "all order" links in onClick check it before
     * opening details.
     */
    private void showMaintainOrder(OrderInfo.MaintainOrderBean maintainOrder) {
        this.maintainOrder = maintainOrder;
        if (maintainOrder != null) {
            maintenanceView.setVisibility(View.VISIBLE);
            maintenanceTimeText.setText(maintainOrder.getAppointmentDate());
            maintenanceAddressText.setText(maintainOrder.getShopAddress());
            maintenanceCarText.setText(maintainOrder.getCarInfo());
            maintenanceView.setOnClickListener(v -> onMaintainCardClick(maintainOrder, v));
        } else {
            maintenanceView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears its own flag and checks the spinner before rendering, so rendering work does not
     * delay completing the refresh.
     */
    private void onPersonalInfo(PersonalInfo data) {
        userInfoPending = false;
        finishRefreshIfDone();
        showPersonalInfo(data);
    }

    /**
     * The default text is written first and replaced only when a count exists; for a total of 3
     * the label reads the pending-violation text with 3 in red. onTrafficClick later compares the
     * label against this default literal.
     */
    private void showPeccancy(PeccancyQueryDataRes data) {
        peccancyText.setText("暂无违章");
        if (data != null && data.getData() != null) {
            peccancyText.setText(Html.fromHtml("待处理违章<font color='#FF3F3F'>" + data.getData().getPeccancyTotal() + "</font>条"));
        }
        // Rebinds the card click on every response, including a null one, replacing the temporary
        // car-list listener set during the query.
        carClickView1.setOnClickListener(v -> onTrafficClick(v));
    }

    /**
     * Resets the car, the integral link, the voucher flag and the integral section first, so a
     * null response leaves them cleared and shows a toast. refreshCarCard runs at the end in every
     * case, so a null response puts the card into the add-car state.
     */
    private void showPersonalInfo(PersonalInfo data) {
        loveCar = null;
        integralDrawLink = null;
        hasPendingVoucher = false;
        integralLayout.setVisibility(View.GONE);
        if (data != null) {
            integralDrawLink = data.getIntegralDrawLink();
            integralLayout.setVisibility(View.VISIBLE);
            couponText.setText(String.format("%s", data.getCouponNum()));
            couponsText.setText(String.format("%s", data.getVoucherBagNum()));
            integralNum.setText(String.format("%s", data.getUserIntegral()));
            // Only the first two goods are used. Each slot gets its image, name and click when its
            // item is non-null, and otherwise the default image and an empty hint.
            if (data.getGoodsList() != null && data.getGoodsList().size() > 0) {
                // Clears both click listeners before rebinding, so a slot without an item does not
                // keep a link from an earlier response.
                findView(R.id.my_integral_click2).setOnClickListener(null);
                findView(R.id.my_integral_click3).setOnClickListener(null);
                if (data.getGoodsList().get(0) != null) {
                    ImageLoader.with(this).load(data.getGoodsList().get(0).getGoodsImg()).into(integralImg1);
                    integralHint1.setText(data.getGoodsList().get(0).getGoodsName());
                    findView(R.id.my_integral_click2).setOnClickListener(v -> onIntegralBanner1Click(data, v));
                } else {
                    ImageLoader.with(this).loadResource(R.mipmap.icon_integral_default).into(integralImg1);
                    integralHint1.setText("");
                }
                if (data.getGoodsList().size() > 1 && data.getGoodsList().get(1) != null) {
                    ImageLoader.with(this).load(data.getGoodsList().get(1).getGoodsImg()).into(integralImg2);
                    integralHint2.setText(data.getGoodsList().get(1).getGoodsName());
                    findView(R.id.my_integral_click3).setOnClickListener(v -> onIntegralBanner2Click(data, v));
                } else {
                    ImageLoader.with(this).loadResource(R.mipmap.icon_integral_default).into(integralImg2);
                    integralHint2.setText("");
                }
            } else {
                ImageLoader.with(this).loadResource(R.mipmap.icon_integral_default).into(integralImg1);
                ImageLoader.with(this).loadResource(R.mipmap.icon_integral_default).into(integralImg2);
            }
            checkInText.setText(String.format("%s", data.getUserIntegral()));
            obligationBadge.setBadgeNumber(data.getNoPaymentNum());
            commissionBadge.setBadgeNumber(data.getPaymentedNum());
            commentBadge.setBadgeNumber(data.getNoEvaluateNum());
            loveCar = data.getDefaultCar();
            obligationBadge.setShowShadow(false);
            commissionBadge.setShowShadow(false);
            commentBadge.setShowShadow(false);
            obligationBadge.setExactMode(false);
            commissionBadge.setExactMode(false);
            commentBadge.setExactMode(false);
            // A positive inactive-voucher count marks the reminder as pending; it shows now only
            // if the red-pack confirm has already enabled it, otherwise allowVoucherDialog shows
            // it later.
            if (data.getNoActivateNum() > 0) {
                hasPendingVoucher = true;
                if (canShowVoucherDialog) {
                    tryShowVoucherDialog();
                }

            }
        } else {
            AppUtils.showToast(CNApplication.getInstance(), "网络开小差");
        }
        refreshCarCard();
    }

    /**
     * A null response passes null to all three renderers, which hides the airport, maintenance and
     * wash-beauty sections.
     */
    private void onOrderInfo(OrderInfo data) {
        servicePending = false;
        finishRefreshIfDone();
        showAirportOrder(data != null ? data.getAirportOrder() : null);
        showMaintainOrder(data != null ? data.getMaintainOrder() : null);
        showWashBeautyOrders(data != null ? data.getWashBeautyOrderBean() : null);
    }

    /**
     * A null or empty list clears the backing list and hides the pager; the cycle adapter is
     * notified either way.
     */
    private void showWashBeautyOrders(List<OrderInfo.WashBeautyOrderBean> washBeautyOrderBean) {
        washBeautyOrderList.clear();
        if (washBeautyOrderBean != null && washBeautyOrderBean.size() > 0) {
            washBeautyOrderList.addAll(washBeautyOrderBean);
            orderPager.setVisibility(View.VISIBLE);
        } else {
            orderPager.setVisibility(View.GONE);
        }
        orderCycleAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the ad flag before rendering. A null response passes a null map, which leaves the ad
     * views as they were.
     */
    private void onAdInfo(GetAdInfoRes data) {
        adPending = false;
        finishRefreshIfDone();
        processAD(data != null ? data.getAdveMap() : null);
    }

    /**
     * Ends the pull-to-refresh once none of the three pending flags is set any more. Each response
     * clears its own flag before calling this, so the spinner completes only after the last of
     * the personal-info, order-info and ad responses has arrived.
     */
    private void finishRefreshIfDone() {
        if (!userInfoPending && !servicePending && !adPending) {
            if (smoothRefreshLayout != null) {
                smoothRefreshLayout.refreshComplete();
            }
        }
    }

    /**
     * The icon response has no pending flag of its own; it only rechecks whether the other three
     * have cleared.
     */
    private void onIconInfo(GetIconInfoRes data) {
        finishRefreshIfDone();
        showIcons(data);
    }

    /**
     * The row is hidden first and shown only for a logged-in user whose VIP info has a non-empty
     * end time, which is placed into the validity text.
     */
    private void showVipInfo(IsVIPRRes data) {
        vipReductionView.setVisibility(View.GONE);
        if (AppUtils.isLoggedIn() && data != null && data.getUserVipInfo() != null && !TextUtils.isEmpty(data.getUserVipInfo().getVipEndTime())) {
            vipReductionView.setVisibility(View.VISIBLE);
            vipReductionText.setText(String.format("有效期至 %s", data.getUserVipInfo().getVipEndTime()));
        }
    }

    /**
     * Needs three things in order: permission from the red-pack confirm, a pending voucher count,
     * and no showing yet today. The pending flag is cleared before showing, so a repeat response
     * cannot stack a second dialog.
     */
    private void tryShowVoucherDialog() {
        if (!canShowVoucherDialog) {
            return;
        }
        if (!hasPendingVoucher) {
            return;
        }
        if (!isVoucherDialogDue()) {
            return;
        }
        hasPendingVoucher = false;
        CommonDialog.showConfirmDialogByRes(R.string.dialog_tips_title, R.string.dialog_voucher_hint, R.string.dialog_btn_voucher_cancel, R.string.dialog_btn_voucher_toactivation, self, bool -> onVoucherDialogResult(bool));
        // Remember the day the dialog was shown so it appears at most once per day
        PrefsUtil.put(PrefsUtil.getString("userCode") + waitActivationSuffix, DateUtils.formatDate(System.currentTimeMillis()));
    }

    /**
     * Handles the oil-link response requested when a non-car-wash store is tapped; null data opens
     * nothing.
     */
    private void onOilLink(OilLinkRes data) {
        LogUtils.logDebug("---KK---getOilLink Mine Success");
        if (data != null) {
            AppUtils.openWebView(self, data.getDetailUrl(), null);
        }
    }

    /**
     * Called by the animation dialog; it navigates with the first float ad and does nothing when
     * the list is empty or its first entry is null.
     */
    private void onFloatAdClick() {
        if (adInfoList != null && adInfoList.size() > 0 && adInfoList.get(0) != null) {
            ChannelNavigator.navigate(self, adInfoList.get(0), adInfoList.get(0).getChannel(), getResources().getString(com.calvator.car.R.string.app_name), adInfoList.get(0).getLinkAddress());
        }
    }

    /**
     * The event name ends in the formatted position index, and only models of the ad-item type are
     * navigated.
     */
    private void onBannerItemClick(XBanner banner, Object model, View view, int position) {
        MobclickAgent.onEvent(self, "mine_yaofeng_banner_" + AppUtils.formatIndex(position));
        if (model instanceof GetAdInfoRes.AdveMapBean.AdveInfoListBean) {
            GetAdInfoRes.AdveMapBean.AdveInfoListBean adveInfoListBean = (GetAdInfoRes.AdveMapBean.AdveInfoListBean) model;
            ChannelNavigator.navigate(self, adveInfoListBean, adveInfoListBean.getChannel(), getResources().getString(com.calvator.car.R.string.app_name), adveInfoListBean.getLinkAddress());
        }
    }

    /**
     * The "00_" prefix marks the left ad of the pair within the shared event; onAd2Click uses
     * "01_" for the right one.
     */
    private void onAd1Click(GetAdInfoRes.AdveMapBean.AdveInfoListBean adve1, View v) {
        HashMap hashMap = new HashMap();
        hashMap.put("info", "00_" + adve1.getChannel());
        MobclickAgent.onEvent(self, "mine_adv_index", hashMap);
        ChannelNavigator.navigate(self, adve1, adve1.getChannel(), getResources().getString(com.calvator.car.R.string.app_name), adve1.getLinkAddress());
    }

    private void onAd2Click(GetAdInfoRes.AdveMapBean.AdveInfoListBean adve2, View v) {
        HashMap hashMap = new HashMap();
        hashMap.put("info", "01_" + adve2.getChannel());
        MobclickAgent.onEvent(self, "mine_adv_index", hashMap);
        ChannelNavigator.navigate(self, adve2, adve2.getChannel(), getResources().getString(com.calvator.car.R.string.app_name), adve2.getLinkAddress());
    }

    /**
     * Navigates with the invite ad item captured when processAD bound the click.
     */
    private void onInviteAdClick(GetAdInfoRes.AdveMapBean.AdveInfoListBean adveInfoListBean, View v) {
        MobclickAgent.onEvent(self, "mine_friend_banner");
        ChannelNavigator.navigate(self, adveInfoListBean, adveInfoListBean.getChannel(), getResources().getString(com.calvator.car.R.string.app_name), adveInfoListBean.getLinkAddress());
    }

    private void onAirportOrderClick(OrderInfo.AirportOrderBean airportOrder, View v) {
        TransferOrderDetailsActivity.startActivityByFragment(this, airportOrder.getOrderNo());
    }

    /**
     * Captured at bind time; the click opens the web page only when showOil was true.
     */
    private void onOilAreaClick(boolean showOil, String jumpAddress, View v) {
        if (showOil) {
            MobclickAgent.onEvent(self, "mine_oil_area");
            WebViewActivity.startActivity(self, jumpAddress);
        }
    }

    /**
     * After the login check, an existing car opens the car editor with the car serialized in the
     * bundle and request code 100; with no car, the car list opens through the login gate.
     */
    private void onCarCardClick(View view) {
        if (AppUtils.checkLogin(self)) {
            if (loveCar != null) {
                MobclickAgent.onEvent(self, "mine_car_info");
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle", loveCar);
                bundle.putString("checkRule", "isQTVF");
                startActivity(AddCarActivity.class, bundle, 100);
            } else {
                MobclickAgent.onEvent(self, "mine_car_add");
                Intent intent = new Intent(self, MyLoveCarActivity.class);
                LogInActivity.startAct(self, intent);
            }
        }
    }

    /**
     * Bound only while a violation query is in flight; it opens the car list through the login
     * gate.
     */
    private void onCarAddClick(View view) {
        MobclickAgent.onEvent(self, "mine_car_info");
        Intent intent = new Intent(self, MyLoveCarActivity.class);
        LogInActivity.startAct(self, intent);
    }

    /**
     * Reads fixed keys from the ad map: "1124" for the top banner, "1116" for the float button,
     * "1117" for the carousel, "1128" for the ad pair and "1164" for the invite ad. A missing key
     * leaves that section untouched, and a null map changes nothing.
     */
    private void processAD(Map<String, GetAdInfoRes.AdveMapBean> adves) {
        if (adves != null) {
            floatAdBean = adves.get("1124");
            showFloatAds(GetAdInfoRes.getBean(adves, "1116"));
            showTopBannerAd();
            List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> adve1List;
            GetAdInfoRes.AdveMapBean adve2Bean = adves.get("1117");
            if (adve2Bean != null) {
                adve1List = adve2Bean.getAdveInfoList();
                if (adve1List != null && adve1List.size() > 0) {
                    banner.setEnabled(true);
                    banner.setVisibility(View.VISIBLE);
                    // Each carousel page loads its image into the Fresco view inside the item
                    // layout.
                    banner.loadImage((banner, model, view, position) -> {
                        FrescoImageLoader.showImage((SimpleDraweeView) view.findViewById(R.id.item_fresco_img), "" + ((BaseBannerInfo) model).getXBannerUrl());
                    });
                    banner.setOnItemClickListener((banner, model, view, position) -> onBannerItemClick(banner, model, view, position));
                    // Hand looping and the indicator are enabled only when there is more than one
                    // ad; a single ad stays static.
                    banner.setHandLoop(adve1List.size() > 1);
                    banner.setShowIndicatorOnlyOne(adve1List.size() > 1);
                    banner.setBannerData(R.layout.item_fresco_imageview_fillet10, adve1List);

                } else {
                    banner.setEnabled(false);
                    banner.setVisibility(View.GONE);
                }
            }
            GetAdInfoRes.AdveMapBean adve3Bean = adves.get("1128");
            if (adve3Bean != null) {
                List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> adve3List = adve3Bean.getAdveInfoList();
                // The pair shows only when there are at least two entries and the first two are
                // non-null; later entries are ignored.
                if (adve3List != null && adve3List.size() >= 2 && adve3List.get(0) != null && adve3List.get(1) != null) {
                    adsLayout.setVisibility(View.VISIBLE);
                    GetAdInfoRes.AdveMapBean.AdveInfoListBean adve1 = adve3List.get(0);
                    GetAdInfoRes.AdveMapBean.AdveInfoListBean adve2 = adve3List.get(1);
                    FrescoImageLoader.showImage(ad1Image, adve1.getAdveImgUrl());
                    ad1Image.setOnClickListener(v -> onAd1Click(adve1, v));
                    FrescoImageLoader.showImage(ad2Image, adve2.getAdveImgUrl());
                    ad2Image.setOnClickListener(v -> onAd2Click(adve2, v));
                } else {
                    adsLayout.setVisibility(View.GONE);
                }
            }
            GetAdInfoRes.AdveMapBean adve5Bean = adves.get("1164");
            if (adve5Bean != null && adve5Bean.getAdveInfoList() != null && adve5Bean.getAdveInfoList().size() > 0) {
                GetAdInfoRes.AdveMapBean.AdveInfoListBean adveInfoListBean = adve5Bean.getAdveInfoList().get(0);
                // The image loads only for a non-empty URL, while the click is bound whenever the
                // list has an entry.
                if (adveInfoListBean != null && !TextUtils.isEmpty(adveInfoListBean.getAdveImgUrl())) {
                    FrescoImageLoader.showImage(inviteUserAd, adveInfoListBean.getAdveImgUrl());
                }
                inviteUserAd.setOnClickListener(v -> onInviteAdClick(adveInfoListBean, v));
            }
        }
    }

    /**
     * Compares the stored date for this user with today's date, both formatted by DateUtils. Equal
     * strings mean the dialog already showed today, and a missing or different value means it is
     * due; a logged-out user is always due.
     */
    private boolean isVoucherDialogDue() {
        if (AppUtils.isLoggedIn()) {
            String waitActivateKey = PrefsUtil.getString("userCode") + waitActivationSuffix;
            if (!TextUtils.isEmpty(waitActivateKey)) {
                String latestTime = PrefsUtil.getString(waitActivateKey);
                String currentTime = DateUtils.formatDate(System.currentTimeMillis());
                return !TextUtils.equals(latestTime, currentTime);
            }
        }
        return true;
    }

    /**
     * Opens the maintenance order captured when the card was bound.
     */
    private void onMaintainCardClick(OrderInfo.MaintainOrderBean maintainOrder, View v) {
        MobclickAgent.onEvent(self, "mine_maintain_card");
        MaintenanceOrderDetailsActivity.startActivity(self, maintainOrder.getOrderNo());
    }

    /**
     * adPending is set first, then user data is requested, and the icon and car-config requests
     * do not touch any pending flag.
     */
    private void loadData() {
        // Set before loadUserData so that, when logged out, its final finishRefreshIfDone cannot
        // end the spinner before the ad response arrives.
        adPending = true;
        loadUserData();
        GetIconInfoReq iconReq = new GetIconInfoReq();
        // The same channel code is used for the icon, ad, red-pack, push and notice requests on
        // this page.
        iconReq.setChannelCode("GRZX18");
        iconReq.setCityName(AppHelper.getCity());
        iconReq.setCityCode(AppHelper.getCityCode());
        getViewModel(AdViewModels.IconInfoViewModel.class).setShowLoading(false).requestPostWithClass("/v6_3/page/getIconInfo", iconReq, GetIconInfoRes.class);
        GetAdInfoReq adReq = new GetAdInfoReq("GRZX18");
        getViewModel(AdViewModels.AdInfoViewModel.class).setShowLoading(false).requestPostWithClass("/v6_3/page/getAdInfo", adReq, GetAdInfoRes.class);
        // The car config request uses the current city name; its response goes to showCarConfig
        // and affects no pending flag.
        CarConfigReq configReq = new CarConfigReq(AppHelper.getCity());
        getViewModel(ProfileViewModels.CarConfigViewModel.class).setShowLoading(false).requestPostWithClass("/v6_4/personalCenter/getCarConfig", configReq, CarConfigRes.class);
    }

    /**
     * The user-only requests, including the store list built from the stored "log" and "lat"
     * values, are sent only when logged in, and their pending flags are set only then.
     */
    private void loadUserData() {
        if (AppUtils.isLoggedIn()) {
            getViewModel(ProfileViewModels.PersonalInfoViewModel.class).setShowLoading(false).requestPostWithClass("/v6_3/personalCenter/getPersonalInfo", new BaseHttpReq(), PersonalInfo.class);
            getViewModel(ProfileViewModels.OrderInfoViewModel.class).setShowLoading(false).requestPostWithClass("/v6_3/personalCenter/getOrderInfo", new BaseHttpReq(), OrderInfo.class);
            AppInitializer.runInitTask(CNApplication.getInstance(), 15, null);
            // Both flags are set only after the requests are posted, and each is cleared later by
            // onPersonalInfo or onOrderInfo.
            userInfoPending = true;
            servicePending = true;
            BoughtStoreReq boughtStoreReq = new BoughtStoreReq(PrefsUtil.getString("log"), PrefsUtil.getString("lat"));
            // The store request expects an array of BoughtStoreRes; its observer passes the result
            // to showBoughtStores.
            getViewModel(ProfileViewModels.BoughtStoreViewModel.class).setShowLoading(false).requestWithHeader("/v6_4/personalCenter/getBoughtStore", boughtStoreReq, BoughtStoreRes[].class);
        }
        // Both flags were just set when logged in, so this passes only for a logged-out user; the
        // spinner then waits on adPending alone.
        if (!userInfoPending && !servicePending) {
            finishRefreshIfDone();
        }
    }

    /**
     * After the login check, the violation page opens only when the label differs from the
     * no-violation text, the violation feature is on and a car exists. Otherwise the car list
     * opens through the login gate.
     */
    private void onTrafficClick(View view) {
        if (AppUtils.checkLogin(self)) {
            if (!TextUtils.equals(peccancyText.getText().toString(), "暂无违章") && AppStateViewModel.getInstance().isWzOpen()) {
                if (loveCar != null) {
                    QueryTrafficViolationsActivity.startActivity(self, loveCar);
                }
            } else {
                Intent intent = new Intent(self, MyLoveCarActivity.class);
                LogInActivity.startAct(self, intent);
            }
        }
    }

    /**
     * Runs at most once until popupsShown is reset, and only with network. A new red-pack dialog
     * is made each time, and its confirm callback enables the voucher reminder; push data is
     * fetched in the same step.
     */
    private void showPopups() {
        if (!popupsShown && checkNetWork()) {
            channelRedPackDialog = new ChannelRedPackDialog(this, this);
            channelRedPackDialog.setVisibleOnHome(true);
            channelRedPackDialog.requestPopups("GRZX18");
            channelRedPackDialog.setConfirmCallback(() -> allowVoucherDialog());
            popupsShown = true;
            if (pushDialog != null) {
                pushDialog.getPushData();
            }
        }
    }

    /**
     * Opens the jump address of goods item 0 from the PersonalInfo captured when the slot was
     * bound.
     */
    private void onIntegralBanner1Click(PersonalInfo personalInfo, View v) {
        MobclickAgent.onEvent(self, "mine_integral_banner_00");
        AppUtils.openWebView(self, personalInfo.getGoodsList().get(0).getJumpAddress(), null);
    }

    /**
     * Posted from initView so that the title view has been laid out and its height is real.
     */
    private void adjustTopHeight() {
        floatButton.setTopHeight(titleView.getHeight());
    }

    /**
     * Same as the first banner, but for goods item 1; it is bound only when that item exists.
     */
    private void onIntegralBanner2Click(PersonalInfo personalInfo, View v) {
        MobclickAgent.onEvent(self, "mine_integral_banner_01");
        AppUtils.openWebView(self, personalInfo.getGoodsList().get(1).getJumpAddress(), null);
    }

    /**
     * The lowest top offset for the float button is the root's visible height minus the button
     * height; for example, a visible height of 1800 px and a 150 px button give 1650.
     */
    private void adjustBottomHeight() {
        Rect rect = new Rect();
        findView(R.id.mine_root).getGlobalVisibleRect(rect);
        final int screenHeight = rect.height();
        final int offsetY = screenHeight - floatButton.getHeight();
        floatButton.setBottomHeight(offsetY);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Set-up happens in initView, so these base-class hooks stay empty.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void initRecyclerView() {
    }

    /**
     * Each call dismisses any earlier popup and inflates a fresh view, reassigning nameEdit and
     * nameHintText, which onResult and onNameDialogClick read.
     */
    public void showEditNameDialog() {
        if (namePopup != null) namePopup.dismiss();
        namePopup = new CNPopup(self);
        View view = AppUtils.inflateView(self, R.layout.dialog_update_name);
        nameEdit = (EditText) view.findViewById(R.id.modificationNameEdt);
        nameHintText = (TextView) view.findViewById(R.id.modificationNameHintTex);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the whole text on every change. When filtering alters it, setText fires
                // this callback again, but the filtered text is then unchanged, so the loop stops
                // after one pass.
                String curText = getNameEdit(MineFragment.this).getText().toString();
                String afterText = AppUtils.filterNickname(curText);
                if (!curText.equals(afterText)) {
                    getNameEdit(MineFragment.this).setText(afterText);
                    // The caret moves to the end only for non-empty text, since an empty filtered
                    // result has no end to select.
                    if (!TextUtils.isEmpty(afterText))
                        getNameEdit(MineFragment.this).setSelection(afterText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        namePopup.bindData(view, R.string.dialog_updatename_title, v ->
                onNameDialogClick(v));
        // Back press and outside taps do not dismiss this popup, so it closes only through the
        // cancel button or a successful update in onResult.
        new XPopup.Builder(self)
                .isDestroyOnDismiss(true).autoOpenSoftInput(Boolean.TRUE).dismissOnBackPressed(Boolean.FALSE).dismissOnTouchOutside(Boolean.FALSE)
                .asCustom(namePopup)
                .show();
    }


    /**
     * Cancel dismisses the popup; confirm sends the trimmed text and leaves the popup open until
     * onResult reports success.
     */
    private void onNameDialogClick(View view) {
        switch (view.getId()) {
            case R.id.cn_btn1:
                namePopup.dismiss();
                MobclickAgent.onEvent(self, "mine_nick_cancel");
                break;
            case R.id.cn_btn2:
                MobclickAgent.onEvent(self, "mine_nick_sure");
                getViewModel(NicknameViewModel.class).updateNickname(nameEdit.getText().toString().trim());
                break;
        }
    }

    /**
     * Logged in: the avatar and nickname come from prefs, with a default image and an
     * edit-nickname prompt when they are empty. Logged out: user-only sections are hidden, badges
     * are zeroed, counters show "--", the car comes from app state, and the orders and stores are
     * cleared.
     */
    @Override
    public void onFinish() {
        if (AppUtils.isLoggedIn()) {
            userModificationIcon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(PrefsUtil.getString("userImg"))) {
                FrescoImageLoader.showImage(userImg, PrefsUtil.getString("userImg"));
            } else {
                FrescoImageLoader.showResource(userImg, R.mipmap.icon_default_head);
            }
            if (!TextUtils.isEmpty(PrefsUtil.getString("nickname"))) {
                userNameText.setText(PrefsUtil.getString("nickname"));
            } else {
                userNameText.setText("请编辑昵称");
            }
        } else {
            vipReductionView.setVisibility(View.GONE);
            strokeOrderLayout.setVisibility(View.GONE);
            strokeOrderLayout.setVisibility(View.GONE);
            integralLayout.setVisibility(View.GONE);
            maintenanceView.setVisibility(View.GONE);
            FrescoImageLoader.showResource(userImg, R.mipmap.icon_default_head);
            userModificationIcon.setVisibility(View.GONE);
            userNameText.setText("未登录");
            obligationBadge.setBadgeNumber(0);
            commissionBadge.setBadgeNumber(0);
            commentBadge.setBadgeNumber(0);
            couponText.setText("--");
            couponsText.setText("--");
            checkInText.setText("--");
            loveCar = AppStateViewModel.getInstance().getDefaultCar();
            refreshCarCard();
            showWashBeautyOrders(null);
            showBoughtStores(null);
        }
    }

    /**
     * A response arriving before any name dialog exists is dropped. On success the hint turns
     * grey, the nickname is stored, the header label is updated and the popup closes; on failure
     * the message is shown in red and the popup stays open.
     */
    @Override
    public void onResult(@NonNull BaseResT<String> baseResult) {
        if (nameHintText == null) {
            return;
        }
        if (baseResult.isComplete()) {
            nameHintText.setText(baseResult.getData());
            nameHintText.setTextColor(self.getColorRes(R.color.c999999));
            PrefsUtil.put("nickname", nameEdit.getText().toString());
            userNameText.setText(nameEdit.getText().toString().trim());
            if (namePopup != null) namePopup.dismiss();
        } else {
            nameHintText.setText(baseResult.getData());
            nameHintText.setTextColor(self.getColorRes(R.color.cff4c4c));

        }
    }

    /**
     * Logged-out users go to login; otherwise the orders page opens on the tab string "0" to "4"
     * that onClick passes in.
     */
    public void openOrders(String position) {
        if (!AppUtils.isLoggedIn()) {
            goToLogin();
        } else {
            OrdersActivity.startAct(null, this, position);
        }
    }

    public void goToLogin() {
        LogInActivity.startAct(this);
    }

    /**
     * Back-handler hook; it returns whatever CommonDialog.dismissCurrent reports about dismissing
     * an open dialog.
     */
    @Override
    public boolean getOneBoolean() {
        return CommonDialog.dismissCurrent();
    }

    /**
     * Only entry 0 matters: an empty list or an empty image URL on that entry hides the button,
     * and otherwise the button loads the image with the ad's width and height.
     */
    public void showFloatAds(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> adveInfoListBeans) {
        adInfoList.clear();
        if (adveInfoListBeans != null && adveInfoListBeans.size() > 0) {
            adInfoList.addAll(adveInfoListBeans);
        }
        if (adInfoList.size() == 0) {
            floatButton.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(adveInfoListBeans.get(0).getAdveImgUrl())) {
            floatButton.setVisibility(View.VISIBLE);
            floatButton.loadURL(adveInfoListBeans.get(0).getAdveImgUrl(), adveInfoListBeans.get(0).getAdveSpaceWidth(), adveInfoListBeans.get(0).getAdveSpaceHeight());
        } else {
            floatButton.setVisibility(View.GONE);
        }
    }

    /**
     * Needs at least five non-null entries. Entry 0 is for non-VIPs; for VIPs, isDr takes entry 3,
     * then is68 entry 2, then platinum entry 4, else entry 1. For example, a VIP who is both isDr
     * and is68 gets entry 3.
     */
    public void showTopBannerAd() {
        if (floatAdBean == null) return;
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> listAdveInfo8 = floatAdBean.getAdveInfoList();
        String imgUrl = null;
        // With fewer than five entries, imgUrl stays null and the view is hidden, but any earlier
        // click listener is left in place.
        if (listAdveInfo8 != null && listAdveInfo8.size() > 4 && listAdveInfo8.get(0) != null && listAdveInfo8.get(1) != null && listAdveInfo8.get(2) != null && listAdveInfo8.get(3) != null && listAdveInfo8.get(4) != null) {
            final GetAdInfoRes.AdveMapBean.AdveInfoListBean adve1 = listAdveInfo8.get(0);
            final GetAdInfoRes.AdveMapBean.AdveInfoListBean adve5 = listAdveInfo8.get(1);
            final GetAdInfoRes.AdveMapBean.AdveInfoListBean adve4 = listAdveInfo8.get(2);
            final GetAdInfoRes.AdveMapBean.AdveInfoListBean adve6 = listAdveInfo8.get(3);
            final GetAdInfoRes.AdveMapBean.AdveInfoListBean adve7 = listAdveInfo8.get(4);
            final boolean isDr = VipBannerView.isDrVip();
            final boolean isVip = VipBannerView.isVip();
            final boolean is68Vip = VipBannerView.is68Vip();
            final boolean isPlatinum = VipBannerView.isPlatinumVip();
            // Pick the banner entry that matches the user's membership tier
            GetAdInfoRes.AdveMapBean.AdveInfoListBean itemAdve = adve1;
            if (isVip) {
                if (isDr) {
                    imgUrl = adve6.getAdveImgUrl();
                    itemAdve = adve6;
                } else if (is68Vip) {
                    imgUrl = adve4.getAdveImgUrl();
                    itemAdve = adve4;
                } else if (isPlatinum) {
                    imgUrl = adve7.getAdveImgUrl();
                    itemAdve = adve7;
                } else {
                    imgUrl = adve5.getAdveImgUrl();
                    itemAdve = adve5;
                }
            } else {
                // Non-VIPs keep adve1 as the click target.
                imgUrl = adve1.getAdveImgUrl();
            }
            GetAdInfoRes.AdveMapBean.AdveInfoListBean finalItem = itemAdve;
            // The click logs an event chosen from isDr and isVip, then navigates to the chosen
            // entry.
            vipApplyAd.setOnClickListener(v -> onBannerClick(isDr, isVip, finalItem, v));
        }
        boolean hasAd = !TextUtils.isEmpty(imgUrl);
        if (hasAd) {
            FrescoImageLoader.showImage(vipApplyAd, imgUrl);
        }
        vipApplyAd.setVisibility(hasAd ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initView(View view) {
        // Runs only while titleBar2 is null, so a repeated call does not rebind, re-observe or
        // reload.
        if (titleBar2 == null) {
            inviteUserAd = (SimpleDraweeView) view.findViewById(R.id.iv_mine_invite_user);
            vipApplyAd = (SimpleDraweeView) view.findViewById(R.id.iv_mine_vip_apply);
            floatButton = (FloatButton) view.findViewById(R.id.suspensionImg);
            floatButton.setScreenHeight(DensityUtil.getScreenHeight());
            floatButton.setScreenWidth(DensityUtil.getScreenWidth());
            floatButton.setOnClickListener(this);
            titleView = view.findViewById(R.id.my_mine_title);
            // Both measurements are posted so they read sizes after layout, not the zeros reported
            // before the first pass.
            titleView.post(() -> adjustTopHeight());
            floatButton.post(() -> adjustBottomHeight());

            // Same view as titleView; the settings holder is built on the title area.
            View root = view.findViewById(R.id.my_mine_title);
            titleBar2 = new MineSettingsHolder(this, root);
            titleBar2.setClickListeners(this);
            this.noticePresenter = new NoticeBarHolder(this, view.findViewById(R.id.my_notice_msg));
            vipReductionView = view.findViewById(R.id.my_vipico_reduction);
            view.findViewById(R.id.my_maintenance_allorder).setOnClickListener(this);
            view.findViewById(R.id.my_maintenance_allorder_right).setOnClickListener(this);
            view.findViewById(R.id.my_integral_more).setOnClickListener(this);
            view.findViewById(R.id.my_integral_rint).setOnClickListener(this);
            view.findViewById(R.id.my_integral_click1).setOnClickListener(this);
            vipReductionView.setVisibility(View.GONE);
            vipReductionText = findView(R.id.my_vipico_reduction_text);
            smoothRefreshLayout = findView(R.id.smoothrefreshlayout);
            smoothRefreshLayout.setOnRefreshListener(this);
            smoothRefreshLayout.setLoadMoreEnabled(false);
            msgLayout = view.findViewById(R.id.my_msg);
            msgLayout.setOnClickListener(this);
            userImg = view.findViewById(R.id.my_user_img);
            userImg.setOnClickListener(this);
            userNameText = view.findViewById(R.id.my_user_name);
            userNameText.setOnClickListener(this);
            userModificationIcon = view.findViewById(R.id.my_user_modification);
            userModificationIcon.setOnClickListener(this);
            couponLayout = view.findViewById(R.id.my_coupon);
            couponLayout.setOnClickListener(this);
            couponsLayout = view.findViewById(R.id.my_coupons);
            couponsLayout.setOnClickListener(this);
            checkInLayout = view.findViewById(R.id.my_check_in);
            checkInLayout.setOnClickListener(this);
            view.findViewById(R.id.my_allstroke_order).setOnClickListener(this);
            view.findViewById(R.id.my_allstroke_right).setOnClickListener(this);
            couponText = view.findViewById(R.id.my_coupon_text);
            couponsText = view.findViewById(R.id.my_coupons_text);
            checkInText = view.findViewById(R.id.my_check_in_text);
            integralNum = view.findViewById(R.id.my_integral_num);
            integralLayout = view.findViewById(R.id.my_integral_rlayout);
            integralImg1 = view.findViewById(R.id.my_integral_img1);
            integralImg2 = view.findViewById(R.id.my_integral_img2);
            integralHint1 = view.findViewById(R.id.my_integral_img1hint);
            integralHint2 = view.findViewById(R.id.my_integral_img2hint);
            maintenanceView = view.findViewById(R.id.my_maintenance);
            maintenanceTimeText = view.findViewById(R.id.my_maintenance_time);
            maintenanceAddressText = view.findViewById(R.id.my_maintenance_address);
            maintenanceCarText = view.findViewById(R.id.my_maintenance_car);
            strokeTimeText = view.findViewById(R.id.my_stroke_time);
            startAddressText = view.findViewById(R.id.my_stroke_start_address);
            endAddressText = view.findViewById(R.id.my_stroke_end_address);
            strokeOrderLayout = view.findViewById(R.id.my_strokeing_order);
            flightText = view.findViewById(R.id.my_strokeorder_flightstr);
            flightLayout = view.findViewById(R.id.my_strokeorder_flightlayout);
            banner = view.findViewById(R.id.my_xbanner);

            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            // The banner width is the screen width minus 30 dp, and the height keeps a 334:90
            // ratio with integer division; for example, a width of 1020 gives 1020*90/334 = 274.
            layoutParams.width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(30);
            layoutParams.height = layoutParams.width * 90 / 334;
            banner.setLayoutParams(layoutParams);

            view.findViewById(R.id.car_maintenance_title1).setOnClickListener(this);
            view.findViewById(R.id.car_maintenance_rint).setOnClickListener(this);
            carBrandIcon = view.findViewById(R.id.car_maintenance_ico);
            carExistGroup = view.findViewById(R.id.car_maintenance_carexist);
            carExistGroup.setVisibility(View.INVISIBLE);
            carNotExistGroup = view.findViewById(R.id.car_maintenance_carnotexist);
            carNotExistGroup.setVisibility(View.INVISIBLE);
            gasGroup = view.findViewById(R.id.car_maintenance_gasgroup);
            gasGroup.setVisibility(View.GONE);
            petroleumPriceView = view.findViewById(R.id.car_maintenance_petroleumprice);
            plateText = view.findViewById(R.id.car_maintenance_licenseplate);
            peccancyText = view.findViewById(R.id.car_maintenance_hint);
            gasText = view.findViewById(R.id.car_maintenance_gas);
            gasHintText = view.findViewById(R.id.car_maintenance_gashint);
            carMaintenanceRecycler = view.findViewById(R.id.my_carmaintenance_yrview);
            carClickView1 = view.findViewById(R.id.car_maintenance_click1);
            carClickView2 = view.findViewById(R.id.car_maintenance_click2);
            moreServicesRecycler = view.findViewById(R.id.my_moreservices_yrview);
            moreServicesLayout = view.findViewById(R.id.car_moreservices_layout);
            purchasedStoreLayout = view.findViewById(R.id.my_purchasedstore_layout);
            purchasedStoreRecycler = view.findViewById(R.id.my_purchasedstore_recycler);
            // The purchased-store list uses the recycler's default configuration, unlike the two
            // icon grids, which are set to four columns.
            purchasedStoreRecycler.configure();
            signInAd = view.findViewById(R.id.my_user_ad);
            // Loads a bundled GIF from the app assets.
            FrescoImageLoader.showImage(signInAd, "asset:///icon_my_signin.gif");
            signInAd.setOnClickListener(v -> onSignInClick(v));

            firstIconAdapter = new SuperAdapter<GetIconInfoRes.FirstIconListBean>(self, firstIconList, R.layout.item_mine_service) {
                @Override
                public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, final GetIconInfoRes.FirstIconListBean firstIcon) {
                    viewHolder.setText(R.id.item_service_des, firstIcon.getIconName());
                    SimpleDraweeView iconImg = viewHolder.getView(R.id.item_service_img);
                    FrescoImageLoader.showImage(iconImg, firstIcon.getIconImgUrl());
                    // The click passes the icon, its adapter position for the event name, and the
                    // view.
                    viewHolder.setOnClickListener(R.id.item_service_root, v -> onItemClick(firstIcon, layoutPosition, v));
                }

                private void onItemClick(GetIconInfoRes.FirstIconListBean firstIcon, int layoutPosition, View v) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("info", firstIcon.getChannel());
                    String idint = AppUtils.formatIndex(layoutPosition);
                    MobclickAgent.onEvent(MineFragment.this.self, "mine_love_car_" + idint, hashMap);
                    // First-row icons also pass their service map to navigation, which second-row
                    // icons do not.
                    ChannelNavigator.navigate(MineFragment.this.self, firstIcon,
                            firstIcon.getChannel(), null, firstIcon.getLinkAddress(),
                            null, firstIcon.getIconServiceMap());
                }
            };
            carMaintenanceRecycler.setGridConfig(columnCount, true);
            carMaintenanceRecycler.setOrientation(false);
            carMaintenanceRecycler.configure();
            carMaintenanceRecycler.bindAdapter(firstIconAdapter);

            secondIconAdapter = new SuperAdapter<GetIconInfoRes.SecondIconListBean>(self, secondIconList, R.layout.item_mine_service) {
                @Override
                public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, final GetIconInfoRes.SecondIconListBean secondIcon) {
                    viewHolder.setText(R.id.item_service_des, secondIcon.getIconName());
                    SimpleDraweeView iconImg = viewHolder.getView(R.id.item_service_img);
                    FrescoImageLoader.showImage(iconImg, secondIcon.getIconImgUrl());
                    viewHolder.setOnClickListener(R.id.item_service_root, v -> onItemClick(secondIcon, layoutPosition, v));
                }

                private void onItemClick(GetIconInfoRes.SecondIconListBean secondIcon, int layoutPosition, View v) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("info", secondIcon.getChannel());
                    String idint = AppUtils.formatIndex(layoutPosition);
                    MobclickAgent.onEvent(MineFragment.this.self, "mine_more_service_" + idint, hashMap);
                    ChannelNavigator.navigate(MineFragment.this.self, secondIcon, secondIcon.getChannel(), null, secondIcon.getLinkAddress());
                }
            };
            // A store type of "1" opens the car-wash details page with the current city code and
            // source "4". Other types request an oil-station link, whose response onOilLink opens
            // in a web view.
            storeAdapter = new SuperAdapter<BoughtStoreRes>(self, boughtStoreList, R.layout.item_mine_store) {
                @Override
                public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, final BoughtStoreRes store) {
                    FrescoImageLoader.showImage((SimpleDraweeView) viewHolder.findViewById(R.id.item_minestore_img), store.getStoreImg());
                    viewHolder.setText(R.id.item_minestore_name, store.getStoreName());
                    // Shows the formatted distance in orange after the fixed prefix.
                    viewHolder.setText(R.id.item_minestore_distance, Html.fromHtml("距离您 <font color='#FF5400'>" + AppUtils.formatDistance(store.getDistance()) + "</font>"));
                    viewHolder.setOnClickListener(R.id.item_minestore_root, v -> onItemClick(layoutPosition, store, v));
                }

                private void onItemClick(int layoutPosition, BoughtStoreRes store, View v) {
                    HashMap<String, String> hashMap = new HashMap();
                    hashMap.put("info", AppUtils.formatIndex(layoutPosition));
                    MobclickAgent.onEvent(MineFragment.this.self, "mine_shop_purchased", hashMap);
                    if (TextUtils.equals(store.getStoreType(), "1")) {
                        CarWashDetailsActivity.startAct(MineFragment.this.self, getCityCode(MineFragment.this), store.getStoreCode(), null, null, null, false, "4");
                    } else {
                        OilLinkReq oilLinkReq = new OilLinkReq();
                        oilLinkReq.setGasId(store.getStoreCode());
                        oilLinkReq.setDataType(store.getDataType());
                        MineFragment.this.getViewModel(AdViewModels.OilLinkViewModel.class).requestPostWithClass("/v6_4/fleetin/station/stationDetailUrl", oilLinkReq, OilLinkRes.class);
                    }
                }
            };
            purchasedStoreRecycler.bindAdapter(storeAdapter);
            moreServicesRecycler.setGridConfig(columnCount, true);
            moreServicesRecycler.setOrientation(false);
            moreServicesRecycler.configure();
            moreServicesRecycler.bindAdapter(secondIconAdapter);

            obligationIcon = view.findViewById(R.id.my_obligation);
            commissionIcon = view.findViewById(R.id.my_commission);
            commentIcon = view.findViewById(R.id.my_comment);
            view.findViewById(R.id.my_allorder).setOnClickListener(this);
            view.findViewById(R.id.my_allorder_right).setOnClickListener(this);
            view.findViewById(R.id.my_order_item1).setOnClickListener(this);
            view.findViewById(R.id.my_order_item2).setOnClickListener(this);
            view.findViewById(R.id.my_order_item3).setOnClickListener(this);
            view.findViewById(R.id.my_order_item4).setOnClickListener(this);
            // The three badges share one style: 10 sp white text on red, top-end gravity with
            // padding and offset; their numbers come from showPersonalInfo or are zeroed in
            // onFinish.
            obligationBadge = new QBadgeView(self);
            obligationBadge.bindTarget(obligationIcon).setBadgeTextSize(10, true).setBadgeTextColor(getResources().getColor(R.color.white)).setBadgeBackgroundColor(getResources().getColor(R.color.cFF3F3F)).setBadgeGravity(Gravity.TOP | Gravity.END).setBadgePadding(5, true).setGravityOffset(5, 0, true);
            commissionBadge = new QBadgeView(self);
            commissionBadge.bindTarget(commissionIcon).setBadgeTextSize(10, true).setBadgeTextColor(getResources().getColor(R.color.white)).setBadgeBackgroundColor(getResources().getColor(R.color.cFF3F3F)).setBadgeGravity(Gravity.TOP | Gravity.END).setBadgePadding(5, true).setGravityOffset(5, 0, true);
            commentBadge = new QBadgeView(self);
            commentBadge.bindTarget(commentIcon).setBadgeTextSize(10, true).setBadgeTextColor(getResources().getColor(R.color.white)).setBadgeBackgroundColor(getResources().getColor(R.color.cFF3F3F)).setBadgeGravity(Gravity.TOP | Gravity.END).setBadgePadding(5, true).setGravityOffset(5, 0, true);

            adsLayout = findView(R.id.my_ads);
            ad1Image = findView(R.id.my_ad1_img);
            ad2Image = findView(R.id.my_ad2_img);
            orderPager = findView(R.id.my_order_cycleviewpager2);
            // The push dialog uses the same channel code as the other requests and calls onResume
            // as its notification callback.
            pushDialog = new PushDialog(self, this, "GRZX18");
            pushDialog.setMNotification(this::onResume);
            CNScrollView scrollView = findView(R.id.cnscrollview);
            scrollView.setOnScrollStateListener(scrolling -> setPushScrolling(scrolling));
            // The order pager is the screen width minus 50 dp wide, and its height keeps a 325:70
            // ratio, computed with integer division.
            AppUtils.setViewSize(orderPager, DensityUtil.getScreenWidth() - DensityUtil.dp2px(50),
                    (DensityUtil.getScreenWidth() - DensityUtil.dp2px(50)) * 70 / 325);
            // The adapter reads the live wash-beauty list through the static accessor, so the page
            // count follows the last showWashBeautyOrders call.
            orderCycleAdapter = new CyclePagerAdapter() {
                @Override
                public int getRealItemCount() {
                    return getWashBeautyOrders(MineFragment.this).size();
                }

                @Override
                public void onBindRealViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    if (holder instanceof WashBeautyViewHolder) {
                        ((WashBeautyViewHolder) holder).bind((OrderInfo.WashBeautyOrderBean) getWashBeautyOrders(MineFragment.this).get(position), position);
                    }
                }

                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new WashBeautyViewHolder(MineFragment.this.self, AppUtils.inflateView(parent.getContext(), R.layout.item_mine_writeoffcode));
                }
            };
            // The pager scrolls vertically and auto-turns every 4000 ms.
            new CycleViewPager2Builder(orderPager)
                    .setOrientation(ViewPager2.ORIENTATION_VERTICAL)
                    .setPageMargins(0, 0, 0.1f)
                    .setAdapter(orderCycleAdapter)
                    .setAutoTurning(4000L).apply();

            // Applies the current VIP value once before observing, and unlike onVipInfoChanged a
            // null here hides the row.
            showVipInfo((IsVIPRRes) AppStateViewModel.getInstance().getVipViewModel().getLiveData().getValue());
            AppStateViewModel.getInstance().observeCityName(this, city -> onCityChanged(city));
            AppStateViewModel.getInstance().getVipViewModel().getLiveData().observe(this, res -> onVipInfoChanged(res));
            // Seeded before the observer is attached so that delivering the stored code is not
            // treated as a change.
            userCode = PrefsUtil.getString("userCode");
            AppStateViewModel.getInstance().getUserViewModel().getUserCode().observe(this, code -> onUserCodeChanged(code));
            AppStateViewModel.getInstance().observeLoveCarData(this, loveCar -> onLoveCarChanged(loveCar));
            // The message-count view model is scoped to the activity, so it is shared beyond this
            // fragment; the other view models come from the fragment's own getViewModel.
            getViewModel(getActivity(), MsgCountViewModel.class).getResult().observe(this, msgCount -> onMsgCount(msgCount));
            // Each observer routes one request's result to its handler; the four handlers that
            // clear or check pending flags are onPersonalInfo, onOrderInfo, onAdInfo and
            // onIconInfo.
            getViewModel(NicknameViewModel.class).getResult().observe(this, this::onResult);
            getViewModel(ProfileViewModels.PersonalInfoViewModel.class).getResult().observe(this, info -> onPersonalInfo(info));
            getViewModel(ProfileViewModels.OrderInfoViewModel.class).getResult().observe(this, orderInfo -> onOrderInfo(orderInfo));
            getViewModel(ProfileViewModels.BoughtStoreViewModel.class).getResult().observe(this, storeList -> showBoughtStores(storeList));
            getViewModel(ProfileViewModels.CarConfigViewModel.class).getResult().observe(this, data -> showCarConfig(data));
            getViewModel(AdViewModels.AdInfoViewModel.class).getResult().observe(this, adInfoRes -> onAdInfo(adInfoRes));
            getViewModel(AdViewModels.IconInfoViewModel.class).getResult().observe(this, iconInfoRes -> onIconInfo(iconInfoRes));
            self.getViewModel(ViolationViewModels.PeccancyQueryViewModel.class).getResult().observe(this, data -> showPeccancy(data));
            getViewModel(AdViewModels.OilLinkViewModel.class).getResult().observe(this, oilLink -> onOilLink(oilLink));
            // Shown only until the flag is stored. Its onShow stores the flag, requests the notice
            // bar and triggers showPopups, which is how first-time users get their popups.
            if (!PrefsUtil.getBoolean("mine_ticket_notice")) {
                DialogHelper.getInstance().clear();
                MineTicketPacketDialog mineTicketPacketDialog = new MineTicketPacketDialog(self, this, couponsLayout, new ListenerAdapter() {
                    @Override
                    public void onShow() {
                        PrefsUtil.put("mine_ticket_notice", Boolean.TRUE);
                        if (getNoticePresenter(MineFragment.this) != null) {
                            getNoticePresenter(MineFragment.this).requestNotice("GRZX18");
                        }
                        triggerPopups(MineFragment.this);
                    }
                });
                mineTicketPacketDialog.showPop();
            }
            NoticeBarHolder noticePresenter = this.noticePresenter;
            if (noticePresenter != null) {
                noticePresenter.requestNotice("GRZX18");
            }
            // Initial load; lazyLoaded later keeps the first onLazyLoading from reloading the user
            // data again.
            onRefreshing();
        }
    }

    /**
     * Opens the task center through the login gate, passing the target intent.
     */
    private void onSignInClick(View v) {
        MobclickAgent.onEvent(self, "mine_sign_in");
        Intent intent = new Intent(self, ExpeditedServiceActivity.class);
        intent.putExtra("requestUrl", "task-center?");
        LogInActivity.startAct(self, intent);
    }

    /**
     * Delegates to the push dialog; false when it does not exist yet.
     */
    public boolean isBack() {
        if (pushDialog != null) return pushDialog.isBack();
        return false;
    }

    /**
     * Results are forwarded to the push dialog after the default handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pushDialog != null) {
            pushDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_msg:
                MobclickAgent.onEvent(self, "mine_news");
                startActivity(MsgListActivity.class);
                break;
            case R.id.my_user_img:
            case R.id.my_user_name:
                if (!AppUtils.isLoggedIn()) {
                    LogInActivity.startAct(this);
                }
                break;
            case R.id.my_setting:
                MobclickAgent.onEvent(self, "mine_setting");
                startActivity(SetActivity.class);
                break;
            case R.id.my_coupon:
                MobclickAgent.onEvent(self, "mine_coupon");
                VoucherActivity.startActivity(self);
                break;
            case R.id.my_coupons:
                // The coupon-bag page URL is built by UrlConfig and opened through the login gate.
                Intent ticketIntent = new Intent(self, WebViewActivity.class);
                ticketIntent.putExtra("URL", UrlConfig.buildActivityUrl("coupon-bag/order"));
                LogInActivity.startAct(self, ticketIntent);
                break;
            case R.id.my_check_in:
                if (AppUtils.checkLogin(self)) {
                    MobclickAgent.onEvent(self, "mine_accumulate_points");
                    Intent intent = new Intent(self, ExpeditedServiceActivity.class);
                    intent.putExtra("requestUrl", "task-center?");
                    startActivity(intent);
                }
                break;
            case R.id.my_allorder:
            case R.id.my_allorder_right:
                MobclickAgent.onEvent(self, "mine_order_all");
                openOrders("0");
                break;
            case R.id.my_order_item1:
                MobclickAgent.onEvent(self, "mine_order_pay");
                openOrders("1");
                break;
            case R.id.my_order_item2:
                MobclickAgent.onEvent(self, "mine_order_use");
                openOrders("2");
                break;
            case R.id.my_order_item3:
                MobclickAgent.onEvent(self, "mine_order_evaluate");
                openOrders("3");
                break;
            case R.id.my_order_item4:
                MobclickAgent.onEvent(self, "mine_order_cancel");
                openOrders("4");
                break;
            case R.id.car_maintenance_title1:
            case R.id.car_maintenance_rint:
                Intent intent = new Intent(self, MyLoveCarActivity.class);
                LogInActivity.startAct(self, intent);
                break;
            case R.id.my_allstroke_order:
            case R.id.my_allstroke_right:
                MobclickAgent.onEvent(self, "mine_transfer_card");
                MyStrokeActivity.startActivity(this);
                break;
            case R.id.my_integral_more:
            case R.id.my_integral_rint:
                MobclickAgent.onEvent(self, "mine_integral_more");
                // integralDrawLink is null when personal info has not loaded or failed.
                AppUtils.openWebView(self, integralDrawLink, null);
                break;
            case R.id.my_integral_click1:
                if (AppUtils.checkLogin(self)) {
                    MobclickAgent.onEvent(self, "mine_integral");
                    Intent intent2 = new Intent(self, ExpeditedServiceActivity.class);
                    intent2.putExtra("requestUrl", "task-center?");
                    startActivity(intent2);
                }
                break;
            case R.id.my_maintenance_allorder:
            case R.id.my_maintenance_allorder_right:
                if (maintainOrder != null) {
                    MaintenanceOrderDetailsActivity.startActivity(self, maintainOrder.getOrderNo());
                }
                break;
            case R.id.my_user_modification:
                MobclickAgent.onEvent(self, "mine_nick_edit");
                showEditNameDialog();
                break;
            // Returns when there is no float ad. The dialog is created once, and the first ad's
            // infoId must be a decimal integer string, since Integer.parseInt throws otherwise.
            case R.id.suspensionImg:
                if (adInfoList == null || adInfoList.size() == 0 || adInfoList.get(0) == null) {
                    return;
                }
                MobclickAgent.onEvent(self, "mine_top_banner");
                if (animationDialog == null) {
                    animationDialog = new AnimationRedPackDialog(this, this, () -> onFloatAdClick());
                }
                animationDialog.requestPopups("APP001", floatButton, Integer.parseInt(adInfoList.get(0).getInfoId()), null);
                break;
        }
    }

    /**
     * The first call only redraws the header and starts the banner, because initView has already
     * loaded; later calls reload user data and re-pick the top banner for the current tier.
     */
    @Override
    public void onLazyLoading() {
        super.onLazyLoading();
        if (lazyLoaded) {
            loadUserData();
            showTopBannerAd();
        }
        onFinish();
        if (banner != null) {
            banner.startAutoPlay();
        }
        lazyLoaded = true;
    }

    /**
     * The hidden state is passed to the push dialog after the default handling.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (pushDialog != null) {
            pushDialog.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onRefreshing() {
        // Without network no request is sent, so the branch below has to end the spinner itself.
        if (checkNetWork()) {
            loadData();
        } else {
            AppUtils.showToast(CNApplication.getInstance(), "请检查网络连接");
            // Clears the pending flags so that finishRefreshIfDone passes its guard and completes
            // the spinner the user pulled, even though no request was sent.
            userInfoPending = servicePending = adPending = false;
            finishRefreshIfDone();
        }
    }

    @Override
    public void onLoadingMore() {
    }

    /**
     * Stops the carousel while the page is not visible; onLazyLoading starts it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    /**
     * Holds the activity that is used for starting the details page and showing the write-off
     * dialog.
     */
    public static class WashBeautyViewHolder extends BaseViewHolder {
        private BaseActivity activity;

        public WashBeautyViewHolder(BaseActivity activity, @NonNull View itemView) {
            super(itemView);
            this.activity = activity;
        }

        /**
         * The item root is set to match its parent on every bind. A root tap opens the wash order
         * details with request code 100, and a tap on the code opens the write-off dialog for that
         * order.
         */
        public void bind(final OrderInfo.WashBeautyOrderBean washBeautyOrderBean, final int position) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            itemView.findViewById(R.id.item_service_root).setLayoutParams(layoutParams);
            itemView.findViewById(R.id.item_service_root).setOnClickListener(v -> onItemClick(washBeautyOrderBean, v));

            FrescoImageLoader.showImage((SimpleDraweeView) itemView.findViewById(R.id.item_minewriteoffcode_img), washBeautyOrderBean.getStoreImg());
            ((TextView) itemView.findViewById(R.id.item_minewriteoffcode_stroename)).setText(washBeautyOrderBean.getStoreName());
            ((TextView) itemView.findViewById(R.id.item_minewriteoffcode_address)).setText(washBeautyOrderBean.getStoreArea());
            ((TextView) itemView.findViewById(R.id.item_minewriteoffcode_time)).setText(washBeautyOrderBean.getEffTime());
            itemView.findViewById(R.id.item_minewriteoffcode_code).setOnClickListener(v -> onCodeClick(washBeautyOrderBean, v));

        }

        private void onItemClick(OrderInfo.WashBeautyOrderBean washBeautyOrderBean, View v) {
            Bundle bundle = new Bundle();
            bundle.putString("orderNo", washBeautyOrderBean.getOrderNo());
            activity.startActivity(CarWashOrderDetailsActivity.class, bundle, 100);
        }

        /**
         * Logs the code-tap event before showing the write-off dialog for this order.
         */
        private void onCodeClick(OrderInfo.WashBeautyOrderBean washBeautyOrderBean, View v) {
            MobclickAgent.onEvent(activity, "mine_car_wash_code");
            CommonDialog.showWriteOffDialog(activity, washBeautyOrderBean);
        }

    }
}
