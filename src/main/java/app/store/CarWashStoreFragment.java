/*
 * Shows a paged list of car wash stores filtered by city, area, service category, sort priority
 * and a custom store screen, optionally limited to one voucher ticket. initRecyclerView builds the
 * header (banner, menus, four head filter tabs, pinned store slot) and the four matching floating
 * filter tabs once, then wires the LiveData observers. getData assembles the list request from the
 * filter fields, and the response comes back through onStoreListLoaded into bindStoreResponse and
 * bindStoreList, which also size a footer filler. Scroll position decides whether the floating
 * tabs and the frequently bought store sit above the list or inside its header; headHidden,
 * stickyShown and two view tags track that state. A service purchase passes a login check, and
 * when the user is logged out the store and service are saved and replayed when the channel value
 * changes.
 */
package app.store;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.payment.ChannelNavigator;

import app.callback2.BackHandler;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.business.car.MyLoveCarListActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.carwash.dialog.CarWashConfirmationPopupView;
import com.calvator.car.business.carwash.res.GetCategoryInfoData;
import com.calvator.car.business.carwash.res.NotUseBean;
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.calvator.car.business.maintenance.dialog.StoreScreenPopup;
import com.calvator.car.business.store.CarWashDetailsActivity;
import com.calvator.car.business.store.SeekCarWashKerwordActivity;
import com.calvator.car.business.store.adapter.CarWashStoreList3Adapter;
import com.calvator.car.business.store.req.CarwashStoreListReq;
import com.calvator.car.business.user.voucher.javabean.req.TakeCarwashReq;
import com.calvator.car.business.user.voucher.javabean.res.CategoryInfoByServiceCodeRes;
import com.calvator.car.config.Store;
import com.calvator.car.ui.button.FloatButton;
import com.calvator.car.ui.dialog.AnimationRedPackDialog;
import com.calvator.car.ui.dialog.ChannelRedPackDialog;
import com.calvator.car.ui.dialog.PushDialog;
import com.calvator.car.util.AbsListViewScrollDetector;
import com.calvator.car.view.MyListView;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.lxj.xpopup.core.BasePopupView;
import com.stx.xhb.androidx.XBanner;
import com.umeng.analytics.MobclickAgent;

import app.carwash.ui.StoreItemHolder;

import app.ui.state.ErrorView;

import org.byteam.superadapter.SuperViewHolder;

import display.DensityUtil;

import app.carwash.status.NoticeBarHolder;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppHelper;
import app.util.AppUtils;
import app.util.ActivityNavigator;
import app.util.FrescoImageLoader;
import app.util.LogUtils;
import app.util.PrefsUtil;

import app.home.Refreshable;

import viewmodel.AdViewModels;

import app.fragment.BaseRecyclerFragment;

import app.voucher.callback.VoucherCallbacks;

import app.carwash.ui2.StoreFilterTabView;
import app.carwash.ui2.StoreServiceViewHolder;
import app.carwash.ui2.CarwashHeaderView;

import app.config.AppStateViewModel;

import app.viewmodel.ViewModels;

/**
 * Each list row is a CarWashStoreListBean. Besides binding the list, the fragment is the back
 * handler, where getOneBoolean closes open popups first, and a Refreshable, whose refresh applies
 * a car chosen while a login was pending.
 */
public class CarWashStoreFragment extends BaseRecyclerFragment<StoreEvaluateLabelDataRes.CarWashStoreListBean> implements View.OnClickListener, BackHandler, Refreshable {
    private LinearLayout tabsLayout;
    private LinearLayout headTabsLayout;
    private XBanner headBanner;
    private FloatButton floatButton;
    private AnimationRedPackDialog redPackDialog;
    private YRecyclerView menuRecycler;
    private TextView titleText;
    private ChannelRedPackDialog channelRedPackDialog;
    private PushDialog pushDialog;
    private View headAdView;
    private View footerView;
    private View menuLayout;
    private View bottomView;
    private NoticeBarHolder messageBadge;
    private FrameLayout headStickLayout;
    private FrameLayout stickStoreContent;
    private View stickStoreView;
    private CategoryInfoByServiceCodeRes category;
    /**
     * Sort order sent as the request's priority. It starts at the default value and is replaced by
     * the sort tab's key in onPriorityFilterChanged.
     */
    private String priority = Store.Priority.defaults.getValues();
    /**
     * Area filter for the current city. It is cleared when the city changes and left out of the
     * request while empty.
     */
    private String areaNumber;
    private String cityName;
    private String categoryCode;
    private String subcategoryCode;
    private LoveCarData currentCar;
    /**
     * Car reported while a login was pending. It is held here until refresh() makes it currentCar.
     */
    private LoveCarData pendingCar;
    /**
     * carTitle and bigCar cache the last car title and type shown, so refreshCarTitle reloads only
     * when one of them changes. bigCar is also sent with the list request and passed to the search
     * screen.
     */
    private String carTitle;
    private String bigCar;
    /**
     * Voucher ticket the list is limited to. Null or empty means no ticket, which also turns on
     * the search icon and the header menu entry.
     */
    private String ticketId;
    private boolean showHeader = true;
    /**
     * Floating filter tabs above the list, in the order area, service, sort and store screen. Each
     * one is paired with the head tab at the same index.
     */
    private StoreFilterTabView[] tabControllers = new StoreFilterTabView[4];
    /**
     * True for a normal page-1 load, which also fetches the notice bar, the header menu and the
     * unused-order notice. Filter handlers set it false so a filter-driven reload skips those, and
     * getData sets it back to true after each request.
     */
    private boolean needFirstLoad = true;
    /**
     * ticketReason and ticketReasonCode come from the latest list response and choose the
     * empty-state text and image in onEmptyData.
     */
    private String ticketReason;
    private String ticketReasonCode;
    private List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> adList = new ArrayList<>();
    private BasePopupView popupView;
    /**
     * Last channel value seen. Only a different value triggers a reload in onChannelChanged.
     */
    private String channelKey = "";
    /**
     * Reusable buffer for the head tab row's on-screen position, filled on every scroll callback.
     */
    private int[] mTitleLocation = new int[2];//抬头位置
    private CarwashHeaderView carwashHeaderView;//全部菜单列表
    private StoreFilterTabView[] headTabControllers = new StoreFilterTabView[4];//全部菜单列表的tab
    private boolean hasAlwaysBuyStore = false;//是否有常驻门店
    /**
     * True only while the frequently bought store is shown in the floating container above the
     * list. The scroll detector collapses that copy on upward scrolls.
     */
    private boolean stickyShown = false;
    private CarWashConfirmationPopupView confirmationPopup;//确认购买支付
    private boolean pendingLogin = false;  //点击支付时未登录，登录完成后自动弹出支付页面
    private StoreEvaluateLabelDataRes.CarWashStoreListBean pendingStore;
    private StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean pendingService;
    private StoreScreenPopup.StoreScreen storeScreen;//门店筛选实体类对象
    private boolean noTicketId = false;//未传ticketId
    /**
     * Zero means not measured yet. It is set on the first scroll callback and reused afterwards.
     */
    private int titleBottomY = 0;//抬头底部位置
    /**
     * Adapter position that the tab shortcuts scroll to. It is public and starts at 1.
     */
    public int scrollPosition = 1;//列表滚动定位的位置
    /**
     * Scroll-derived state, true while the head tab row is still below the title bar. Only
     * setHeadHidden with fromScroll true writes it; the tab visibility callbacks read it to
     * restore the right state when a popup closes.
     */
    private boolean headHidden = true;
    private StoreItemHolder stickyController;
    /**
     * Guards the global layout listener on stickStoreView so it is registered only once, not on
     * every response.
     */
    private boolean stickLayoutListenerAdded = false;
    /**
     * Position of the last list row opened through the adapter's detail callback. openStoreDetail
     * uses it as the analytics index.
     */
    private int clickedPosition = 0;

    /**
     * Head tab shortcut. It scrolls the list so the floating tabs appear, then opens the floating
     * tab at its own fixed index.
     */
    private void onHeadTab0Click(int i) {
        scrollToTabPosition(0);
    }

    private void onHeadTab1Click(int i) {
        scrollToTabPosition(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_carwash;
    }

    @Override
    public void initData() {

    }

    /**
     * Same as newInstanceWithFlag with the header shown.
     */
    public static CarWashStoreFragment newInstance(CategoryInfoByServiceCodeRes data, String ticketId) {
        return newInstanceWithFlag(data, ticketId, true);
    }

    /**
     * Packs the category under "bundle", the ticket id under "ARG0" and the header flag under
     * "ARG2". initEvents reads the same keys back.
     */
    public static CarWashStoreFragment newInstanceWithFlag(CategoryInfoByServiceCodeRes data, String ticketId, boolean showHeader) {

        CarWashStoreFragment fragment = new CarWashStoreFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", data);
        bundle.putString("ARG0", ticketId);
        bundle.putBoolean("ARG2", showHeader);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the arguments from newInstanceWithFlag. Without arguments the back button is hidden;
     * with them it forwards to the activity's onBackPressed.
     */
    @Override
    public void initEvents() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = (CategoryInfoByServiceCodeRes) bundle.getSerializable("bundle");
            showHeader = bundle.getBoolean("ARG2", true);
            ticketId = bundle.getString("ARG0");
            // A null category leaves both codes null, so getData sends no service code and a null
            // subcategory.
            if (category != null) {
                categoryCode = category.getCategoryCode();
                subcategoryCode = category.getSubcategoryCode();
            }
            titleBar.setOnBackClickListener(this::onBackClick);
        } else {
            titleBar.setBackVisible(false);
        }
    }

    private void onBackClick(View view) {
        if (getActivity() != null)
            getActivity().onBackPressed();

    }

    /**
     * Forwards visibility changes to the push dialog once initRecyclerView has created it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (pushDialog!=null){
            pushDialog.onHiddenChanged(hidden);
        }
    }

    /**
     * Runs the list setup and the one-time view setup. The adapter is built only while
     * recyclerView is still null. titleText is assigned further down, so the early return on it
     * makes the rest run once; a second call only logs the analytics event again.
     */
    @Override
    public void initRecyclerView() {
        if (recyclerView == null) {
            recyclerView = findView(R.id.recyclerview);
            refreshLayout = findView(R.id.smoothrefreshlayout);
            refreshLayout.setOnRefreshListener(this);

            // The adapter callbacks route service buy, detail and red envelope taps back into this
            // fragment, by store or by row position.
            adapter = new CarWashStoreList3Adapter(self, pageData.getData());
            if (adapter instanceof CarWashStoreList3Adapter) {
                ((CarWashStoreList3Adapter) adapter).setServiceBuyClickListener((store, service) -> {
                    onAdapterServiceBuy(store,service);
                });
                ((CarWashStoreList3Adapter) adapter).setServiceDetailClickListener(position -> {
                    onStoreItemClicked(position);
                });
                ((CarWashStoreList3Adapter) adapter).setRedEnvelopeClickListener(position -> onRedEnvelopeClicked(position));
            }
            bindAdapter(adapter);
        }


        MobclickAgent.onEvent(self, "project_vc_car_wash");

        if (titleText != null) return;

        // Seeds channelKey with the current value before observing. The observer's first delivery
        // of that same value then triggers no extra reload and replays no pending purchase.
        channelKey = (String) AppStateViewModel.getInstance().getChannelState().getChannelLiveData().getValue();

        AppStateViewModel.getInstance().getChannelState().getChannelLiveData().observe(this, this::onChannelChanged);

        channelRedPackDialog = new ChannelRedPackDialog(this,this);
        channelRedPackDialog.setVisibleOnHome(true);
        // After a voucher is taken through the channel red pack dialog, the list reloads only for
        // logged-in users.
        channelRedPackDialog.setVoucherCallback(() -> refreshIfLoggedIn());

        pushDialog = new PushDialog(self, this, "SLI223");

        titleText = findView(R.id.txtTitle);
        titleText.setOnClickListener(this);

        bottomView = findView(R.id.carwash_bottom);

        tabsLayout = findView(R.id.carwash_tabs);

        floatButton = findView(R.id.carwash_flaot);
        floatButton.setScreenHeight(DensityUtil.getScreenHeight());
        floatButton.setScreenWidth(DensityUtil.getScreenWidth());
        // Both float button bounds are computed in posted runnables, after layout, because they
        // depend on measured heights.
        findView(com.calvator.car.R.id.title).post(this::updateFloatButtonTop);
        floatButton.post(this::updateFloatButtonBottom);

        headAdView = AppUtils.inflateView(self, R.layout.view_headad);
        menuRecycler = findView(R.id.carwash_menus);
        menuLayout = findView(R.id.carwash_flayout_menus);
        // stickStoreView starts inside headStickLayout in the list header. The tags on the two
        // containers record which one holds it (true means it is there), and
        // switchStickStoreParent moves it between them.
        stickStoreView=headAdView.findViewById(R.id.stick_store);
        //列表外的常驻门店容器
        stickStoreContent = findView(R.id.fl_stick_store_content);
        stickStoreContent.setTag(false);
        //头部内的常驻门店容器
        headStickLayout = (FrameLayout) headAdView.findViewById(R.id.fl_head_stick);
        headStickLayout.setTag(true);
        // 无ticketId时显示右上角查询按钮及头部全部菜单入口
        boolean becauseTicketId = TextUtils.isEmpty(ticketId);
        noTicketId = TextUtils.isEmpty(ticketId);
        carwashHeaderView = new CarwashHeaderView(this, headAdView, menuRecycler, this::onCategorySelected, becauseTicketId,this::onTicketIdChanged);
        headTabsLayout = (LinearLayout) headAdView.findViewById(R.id.carwash_head_tabs);
        headBanner = (XBanner) headAdView.findViewById(R.id.carwash_head_xbanner);

        // banner 宽高比 345:92
        ViewGroup.LayoutParams layoutParams = headBanner.getLayoutParams();
        // Example: on a 1080 px screen where 30 dp is 90 px, the width is 990 and the height is
        // 990 * 92 / 345 = 264 px.
        layoutParams.width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(30.0F);
        layoutParams.height = layoutParams.width * 92 / 345;
        headBanner.setLayoutParams(layoutParams);

        // The head tabs live in the list header. They must exist before the floating tabs below,
        // which receive them as partners.
        headTabControllers[0] = new StoreFilterTabView(this,
                headAdView.findViewById(R.id.carwash_head_tab1),
                this::onHeadTab0Click,
                this::onHeadTab0Visibility);
        headTabControllers[1] = new StoreFilterTabView(this,
                headAdView.findViewById(R.id.carwash_head_tab2),
                this::onHeadTab1Click,
                this::onHeadTab1Visibility);
        headTabControllers[2] = new StoreFilterTabView(this,
                headAdView.findViewById(R.id.carwash_head_tab3),
                this::onHeadTab2Click,
                this::onHeadTab2Visibility);
        headTabControllers[3] = new StoreFilterTabView(this,
                headAdView.findViewById(R.id.carwash_head_tab4),
                this::onHeadTab3Click,
                this::onHeadTab3Visibility);

        ((MyListView) recyclerView).addHeaderView(headAdView);
        // The footer serves both as the filler under short lists and as the host for the error
        // view. It starts hidden.
        footerView = AppUtils.inflateView(self, R.layout.view_footerview);
        footerView.setBackgroundColor(Color.WHITE);
        footerView.setVisibility(View.GONE);
        ((MyListView) recyclerView).addFooterView(footerView);

        //列表滚动监听
        AbsListViewScrollDetector absListViewScrollDetector=new AbsListViewScrollDetector();
        // Upward scrolls collapse the floating frequently bought store, but only when it exists
        // and is currently floating. The static accessors read this fragment's fields from inside
        // the anonymous class.
        absListViewScrollDetector.setMListener(new AbsListViewScrollDetector.ScrollListener() {
            @Override
            public void onScrollUp2() {
                if (getStickyController(CarWashStoreFragment.this) != null
                        && hasAlwaysBuyStoreOf(CarWashStoreFragment.this)
                        && isStuckOf(CarWashStoreFragment.this)) {
                    LogUtils.logVerbose("---kk---startShrink");
                    getStickyController(CarWashStoreFragment.this).collapse();
                }
            }

            @Override
            public void onScrollDown2() {

            }

            @Override
            public void onScrollStateChanged2() {
                // Any change of scroll state marks the push dialog as scrolling.
                if (getPushDialog(CarWashStoreFragment.this)!=null){
                    getPushDialog(CarWashStoreFragment.this).setScrolling(true);
                }

            }
        });
        ((MyListView) recyclerView).setOnScrollListener(absListViewScrollDetector);

        // ErrorView is attached to the footer, so empty and error states render below the header.
        errorView = new ErrorView(this, footerView);


        // Each reported scroll position re-checks whether the floating tabs should show.
        setScrollListener(position -> {
            //滑动监听
            onScrollPositionChanged(position);
        });

        // Each floating tab gets four things: a change handler that stores its filter and reloads,
        // a handler that collapses the other three tab arrows when this tab opens, its head tab
        // partner, and a visibility callback.
        tabControllers[0] = new StoreFilterTabView(this, findView(R.id.storechanel_tab1), 0,
                (key, label) -> {
                    onAreaFilterChanged(key, label);
                },
                position -> {
                    resetTabsExcept0(position);
                }, headTabControllers[0],
                this::onTab0VisibilityChanged);
        tabControllers[1] = new StoreFilterTabView(this, false, findView(R.id.storechanel_tab2), res -> {
            onServiceCategoryChanged(res);
        }, 1,
                position -> {
                    resetTabsExcept1(position);
                }, headTabControllers[1],
                this::onTab1VisibilityNotify);
        // The service tab hands its loaded category list to the header menu.
        tabControllers[1].setCategoryListCallback(list -> {
            setMenuItems(list);
        });

        tabControllers[2] = new StoreFilterTabView(this, findView(R.id.storechanel_tab3), 2, (key, label) -> {
            onPriorityFilterChanged(key, label);
        }, position -> {
            resetTabsExcept2(position);
        }, headTabControllers[2],
                this::onTab2VisibilityNotify);
        tabControllers[3] = new StoreFilterTabView(self, screen -> {
            onStoreScreenChanged(screen);
        }, findView(R.id.storechanel_tab4), 3, position -> {
            resetTabsExcept3(position);
        }, headTabControllers[3],
                this::onTab3VisibilityNotify);

        // Falls back to a fixed city name when no city is stored.
        cityName = AppHelper.getCity();
        if (TextUtils.isEmpty(cityName)) {
            cityName = "上海市";
        }

        tabControllers[0].setCity(cityName);
        tabControllers[1].setCategory(category);
        // Highlights the starting category in the header menu. The key is the category code joined
        // to the subcategory code.
        if (category != null) {
            categoryCode = category.getCategoryCode();
            subcategoryCode = category.getSubcategoryCode();
            carwashHeaderView.selectCategory(category.getCategoryCode() + category.getSubcategoryCode());
        }
        tabControllers[2].setPriority(null);
        tabControllers[3].setTabTextValue("门店筛选");
        messageBadge = new NoticeBarHolder(this, findView(R.id.carwash_msg));
        // The search icon shows only when no ticket id was passed.
        findView(R.id.rightImg).setVisibility(TextUtils.isEmpty(ticketId)?View.VISIBLE:View.GONE);
        findView(R.id.rightImg).setOnClickListener(this);
        // The current car is read before the confirmation popup is built. The popup's car text is
        // the car info without the plate number, or empty when there is no car.
        currentCar = AppStateViewModel.getInstance().getLoveCarData();
        refreshCarTitle();

        //确认购买支付弹窗
        confirmationPopup = new CarWashConfirmationPopupView(self, currentCar != null ? currentCar.getCarInfoNoPlateNumber() : "");
        confirmationPopup.setInotification(this::showConfirmPopup);


        // The city and car observers call onCityChanged and onCarChanged, which ignore unchanged
        // values before reloading.
        AppStateViewModel.getInstance().observeCityName(this, this::onCityChanged);

        AppStateViewModel.getInstance().observeLoveCarData(this, this::onCarChanged);

        // Responses to the ad, store list, coupon and unused-order requests arrive here through
        // view model LiveData.
        getViewModel(AdViewModels.AdInfoViewModel.class).getResult().observe(this, this::bindAdInfo);
        getViewModel(ViewModels.CarWashStoreViewModel.class).getResult().observe(this, this::onStoreListLoaded);
        getViewModel(VoucherCallbacks.PlainResultCallback.class).getResult().observe(this, this::onCouponTaken);
        //汽车未使用订单回调
        getViewModel(ViewModels.NotUseViewModel.class).getResult().observe(this, this::showNotUseNotice);

        checkNet();
    }

    private void onHeadTab3Click(int i) {
        scrollToTabPosition(3);
    }

    private void onHeadTab2Click(int i) {
        scrollToTabPosition(2);
    }

    /**
     * 确认购买支付
     */
    private void showConfirmPopup() {
        // Shows confirmationPopup anchored to the bottom bar over a dimmed background. popupView
        // keeps the handle so a back press, a second buy tap or onDestroy can dismiss it.
        popupView = new XPopup.Builder(self)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .hasShadowBg(true)
                .atView(bottomView)
                .asCustom(confirmationPopup)
                .show();

    }

    /**
     * An open tab popup forces the floating tabs to show. When the popup closes, hidden falls back
     * to the scroll-derived headHidden. fromScroll is false here, so headHidden itself is left
     * unchanged.
     */
    private void onTab2VisibilityNotify(Boolean b) {
        boolean hidden = !b && headHidden;
        setHeadHidden(hidden, false);
    }

    /**
     * Called by the header view with a new ticket id. It replaces the ticket filter and reloads.
     */
    private void onTicketIdChanged(String ticketId) {
        this.ticketId = ticketId;
        onRefreshing();
    }

    private void onTab1VisibilityNotify(Boolean b) {
        boolean hidden = !b && headHidden;
        //服务
        setHeadHidden(hidden, false);
    }

    private void onTab3VisibilityNotify(Boolean b) {
        boolean hidden = !b && headHidden;
        //门店
        setHeadHidden(hidden, false);
    }

    /**
     * Forwards the service tab's category list to the header menu.
     */
    private void setMenuItems(List categories) {
        carwashHeaderView.onCategoriesLoaded(categories);
    }

    /**
     * A header menu selection builds a fresh category from the chosen subcategory, syncs it to the
     * service tab and reloads as a filter change. A null selection does nothing.
     */
    private void onCategorySelected(GetCategoryInfoData.SubCategoryBeanListBean subCategory) {
        if (subCategory != null) {
            category = new CategoryInfoByServiceCodeRes();
            category.setCategoryCode(subCategory.getCategoryCode());
            category.setSubcategoryCode(subCategory.getSubcategoryCode());
            category.setSubcategoryName(subCategory.getSubcategoryName());
            tabControllers[1].setCategory(category);
            categoryCode = category.getCategoryCode();
            subcategoryCode = category.getSubcategoryCode();
            needFirstLoad = false;
            onRefreshing();
        }
    }

    /**
     * Opening the area tab collapses the arrows on the service, sort and store screen tabs. The
     * next three methods do the same for their own index.
     */
    private void resetTabsExcept0(int index) {
        tabControllers[1].setArrowExpanded(false);
        tabControllers[2].setArrowExpanded(false);
        tabControllers[3].setArrowExpanded(false);
    }

    private void resetTabsExcept1(int index) {
        tabControllers[0].setArrowExpanded(false);
        tabControllers[2].setArrowExpanded(false);

        tabControllers[3].setArrowExpanded(false);
    }

    private void resetTabsExcept2(int index) {
        tabControllers[0].setArrowExpanded(false);
        tabControllers[1].setArrowExpanded(false);

        tabControllers[3].setArrowExpanded(false);
    }

    private void resetTabsExcept3(int index) {
        tabControllers[0].setArrowExpanded(false);
        tabControllers[1].setArrowExpanded(false);
        tabControllers[2].setArrowExpanded(false);
    }

    /**
     * Top offset for scrolling the first store row under the floating tabs: 67 dp plus the current
     * height of the head pinned-store slot. Example at 3 px per dp with a 300 px slot: 201 + 300 =
     * 501 px.
     */
    private int getHeaderScrollHeight() {
        int height = DensityUtil.dp2px(67.0F) + headStickLayout.getHeight();
        LogUtils.logVerbose("---carWash---store_height="+stickStoreView.getHeight());
        LogUtils.logVerbose("---carWash---flHeadStick="+headStickLayout.getHeight()+",flStickStoreContent="+stickStoreContent.getHeight());
        return height;
    }


    /**
     * Scrolls to scrollPosition, then after 100 ms scrolls again with a recomputed offset, shows
     * the floating tabs and toggles the tab at index.
     */
    private void scrollToTabPosition(int index) {
        ((MyListView) recyclerView).smoothScrollToPositionFromTop(scrollPosition, getHeaderScrollHeight(), 0);
        recyclerView.postDelayed(() -> scrollAndExpandTab(index),100);
    }

    private void scrollAndExpandTab(int index) {
        ((MyListView) recyclerView).smoothScrollToPositionFromTop(scrollPosition, getHeaderScrollHeight(), 0);
        setHeadHidden(false, false);
        tabControllers[index].toggleTab();
    }

    /**
     * Stores the custom screen, logs it and reloads. Unlike the other filters it leaves
     * needFirstLoad as it is, so the page-1 extras are requested again.
     */
    private void onStoreScreenChanged(StoreScreenPopup.StoreScreen storeScreen) {
        //门店筛选
        this.storeScreen = storeScreen;
        StoreScreenPopup.StoreScreen.onStatistics(self, "shop_list_filter", storeScreen);
        onRefreshing();
    }

    /**
     * 切换服务分类后刷新列表
     *
     * @param serviceData 服务code 和子服务code
     */
    private void onServiceCategoryChanged(CategoryInfoByServiceCodeRes serviceData) {
        // A null serviceData clears category but keeps the old codes, so the request still uses
        // the previous service.
        category = serviceData;

        if (serviceData != null) {
            categoryCode = category.getCategoryCode();
            subcategoryCode = category.getSubcategoryCode();
            carwashHeaderView.selectCategory(category.getCategoryCode() + category.getSubcategoryCode());
            Map<String, String> map = new HashMap<>();
            map.put("info", category.getSubcategoryName());
            MobclickAgent.onEvent(self, "shop_list_service", map);
        }

        needFirstLoad = false;
        onRefreshing();
    }

    /**
     * Area change: stores the area number, reloads without the page-1 extras, then logs the area
     * name.
     */
    private void onAreaFilterChanged(String areaNumber, String areaName) {
        this.areaNumber = areaNumber;

        needFirstLoad = false;
        onRefreshing();

        Map<String, String> map = new HashMap<>();
        map.put("info", areaName);
        MobclickAgent.onEvent(self, "shop_list_area", map);
    }

    /**
     * Sort change: stores the priority key, reloads without the page-1 extras, then logs the
     * label.
     */
    private void onPriorityFilterChanged(String priority, String label) {
        this.priority = priority;

        needFirstLoad = false;
        onRefreshing();

        Map<String, String> map = new HashMap<>();
        map.put("info", label);
        MobclickAgent.onEvent(self, "shop_list_condition", map);
    }

    /**
     * Binds one store row. Row views are reused, so each optional view is reset before it may be
     * shown again, and the service and envelope containers are emptied before they are refilled.
     */
    @Override
    public void bindItem(SuperViewHolder holder, int position, StoreEvaluateLabelDataRes.CarWashStoreListBean data) {

        if (holder == null || data == null) {
            return;
        }

        holder.setText(R.id.carwashdetails_shopname, AppUtils.defaultString(data.getShopName()));
        holder.setText(R.id.scoreTex, TextUtils.isEmpty(data.getRating()) ? "0" : data.getRating());
        holder.setText(R.id.carwashdetails_ordernum, !TextUtils.isEmpty(data.getOrderNum()) ? data.getOrderNum() : "0");
        holder.setText(R.id.carwashdetails_address, AppUtils.defaultString(data.getAddress()));
        holder.setVisibility(R.id.priceTex, View.GONE);
        holder.setVisibility(R.id.item_price, View.GONE);
        holder.setVisibility(R.id.resting_layout, View.GONE);
        // Status "3" shows the pause banner with its recovery time and skips the open check.
        // Otherwise a closed store shows its opening hours.
        if (!TextUtils.isEmpty(data.getIsStatus()) && data.getIsStatus().equals("3")) {
            holder.setVisibility(R.id.pauseBusinessTex, View.VISIBLE);
            holder.setText(R.id.carwashdetails_recoverbusiness, AppUtils.defaultString(data.getEndTime()) + " 恢复营业");
            holder.setVisibility(R.id.carwashdetails_recoverbusiness, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.pauseBusinessTex, View.GONE);
            holder.setVisibility(R.id.carwashdetails_recoverbusiness, View.GONE);
            //判断 门店营业状态
            if (!data.isOpen()){
                holder.setVisibility(R.id.resting_layout, View.VISIBLE);
                holder.setText(R.id.resting_time, data.getOpenTimeStart() + "-" + data.getOpenTimeEnd());

            }
        }
        holder.setText(R.id.carwashdetails_distance, AppUtils.formatDistance(data.getDistance()));
        holder.setVisibility(R.id.carwashdetails_distance, View.VISIBLE);
        SimpleDraweeView shopCover = holder.getView(R.id.doorPhotoImg);
        if (!TextUtils.isEmpty(data.getDoorPhotoUrl())) {
            FrescoImageLoader.showImage(shopCover, data.getDoorPhotoUrl());
        } else {
            FrescoImageLoader.showResource(shopCover, R.mipmap.xcmdmr);
        }
        //没有价格时显示是否连锁
        holder.setVisibility(R.id.item_chainstore1, View.GONE);
        View contentPrice = holder.getView(R.id.item_price);
        // item_price was set GONE above, so this check passes and the chain badge follows isChain.
        if (contentPrice.getVisibility() == View.GONE) {
            if (data.isChain()) {
                holder.setVisibility(R.id.item_chainstore1, View.VISIBLE);
            }
        }
        // 新店铺显示
        if ("1".equals(data.getNewShop())) {
            holder.setVisibility(R.id.iv_shop_tag, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_shop_tag, View.GONE);
        }
        //评价区
        holder.setVisibility(R.id.item_carwash_commentlayouts, View.GONE);
        holder.setVisibility(R.id.item_carwash_commentlayout, View.GONE);
        // The comment area shows only when there is evaluation text. A missing brand image falls
        // back to the default head icon.
        if(!TextUtils.isEmpty(data.getShowEvaluateText())) {
            //展示评价
            if(!TextUtils.isEmpty(data.getBrandImage())) {
                FrescoImageLoader.showUrlWithSize((SimpleDraweeView) holder.getView(R.id.item_carwash_commentimg), data.getBrandImage(), 0, DensityUtil.dp2px(15.0F));
            } else {
                FrescoImageLoader.showResource((SimpleDraweeView) holder.getView(R.id.item_carwash_commentimg), R.mipmap.icon_default_head);
            }
            holder.setText(R.id.item_carwash_commenttext, data.getShowEvaluateText());
            holder.setVisibility(R.id.item_carwash_commentlayout, View.VISIBLE);
            holder.setVisibility(R.id.item_carwash_commentlayouts, View.VISIBLE);
        }
        holder.setVisibility(R.id.item_carwash_buytag, View.GONE);
        // A purchase record shows the buy tag and also the outer comment block, even without
        // evaluation text.
        if(data.isBuy()) {
            //购买记录
            holder.setVisibility(R.id.item_carwash_buytag, View.VISIBLE);
            holder.setVisibility(R.id.item_carwash_commentlayouts, View.VISIBLE);
        }

        LinearLayout layout = holder.getView(R.id.car_wash_item_servicelayout);
        layout.removeAllViews();
        // The more link appears only when there are more than three services.
        List<StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean> serviceList = data.getServiceList();
        //商铺服务个数大于三时展示更多
        if (serviceList != null && serviceList.size() > 3) {
            holder.getView(R.id.view_more).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.view_more).setVisibility(View.GONE);
        }
        //门店服务，最多显示三个
        if (serviceList != null && serviceList.size() > 0) {
            // Shows at most three services. The ++j inside the call advances the loop and passes
            // whether more rows follow; with count 3 the flags are true, true, false.
            int count = serviceList.size() <= 3 ? serviceList.size() : 3;
            for (int j = 0; j < count; ) {
                StoreServiceViewHolder serviceUiHolder = new StoreServiceViewHolder(self, LayoutInflater.from(self).inflate(R.layout.include_store_service, layout, false), service -> onServiceItemBuy(data, service));
                serviceUiHolder.bindService(serviceList.get(j), ++j != count);
                layout.addView(serviceUiHolder.view);
            }
        }
        // A row tap opens the detail page, with this row's position as the analytics index.
        holder.setOnClickListener(R.id.carWashItemLin, v -> onCarWashItemClick(position, data, v));

        ViewGroup viewGroup = holder.getView(R.id.car_wash_views);
        viewGroup.removeAllViews();
        //红包优惠券
        if (data.getPayEndGift() != null) {
            // The envelope is added only when a gift is attached, which bindStoreResponse does for
            // the first store when the response carries a voucher. The title shows the reduction
            // with trailing zeros trimmed, and the go button requests the voucher.
            View envelopeView = AppUtils.inflateView(this.self,
                    R.layout.item_red_envelope);
            envelopeView.setOnClickListener(view1 -> {

            });

            viewGroup.addView(envelopeView);
            ((TextView) envelopeView.findViewById(R.id.red_envelope_title)).setText(Html.fromHtml("送您一张<font color='#FF5C00'>¥" + AppUtils.trimTrailingZeros(data.getPayEndGift().getRuleReduce() + "") + "</font>洗车券"));
            ((TextView) envelopeView.findViewById(R.id.red_envelope_des)).setText(String.format("先到先得 有效期只有%s天", data.getPayEndGift().getTerm()));
            ((TextView) envelopeView.findViewById(R.id.red_envelope_go)).setOnClickListener(view1 ->
                    takeCouponFromEnvelope(data, view1)
            );
        }
    }

    /**
     * Requests the voucher by the gift's ticket id. The result arrives in onCouponTaken.
     */
    private void takeCouponFromEnvelope(StoreEvaluateLabelDataRes.CarWashStoreListBean couponData, View view) {
        MobclickAgent.onEvent(self, "shop_list_coupon_click");

        if (couponData.getPayEndGift() != null) {
            TakeCarwashReq req = new TakeCarwashReq();
            req.setTicketId(couponData.getPayEndGift().getTicketId());
            getViewModel(VoucherCallbacks.PlainResultCallback.class).requestPost
                    ("/v6_4/personalCenter/takeCarwashVocuher",
                            req);
        }

    }

    /**
     * The search icon opens keyword search with the city, car type and current car. A title tap
     * opens the car list when logged in; otherwise it only marks a pending login, so the next car
     * change is held for refresh().
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightImg: {
                MobclickAgent.onEvent(self, "home_shop_search_icon");
                Bundle bundle = new Bundle();
                bundle.putString("city",cityName);
                bundle.putString("BigCar",bigCar);
                bundle.putSerializable("Car",currentCar);
                startActivity(SeekCarWashKerwordActivity.class, bundle);
                break;
            }
            case R.id.txtTitle:
                if (AppUtils.checkLogin(self)) {
                    MobclickAgent.onEvent(self, "home_shop_car_switch");
                    MyLoveCarListActivity.startAct(this, "carWash", false);
                } else {
                    pendingLogin = true;
                }

                break;
        }
    }

    /**
     * Back handling: each floating tab in turn is asked to close its popup, stopping at the first
     * that did. If none did, the confirmation popup is tried. Returns true when something was
     * closed; the loop always assigns result at least once.
     */
    @Override
    public boolean getOneBoolean() {
        boolean result =true;
        //门店自定义筛选popup
        for (int i = 0; i < tabControllers.length; i++) {
            result = tabControllers[i].dismissCurrentPopup();
            if (result) {
                break;
            }
        }
        if (!result) {
            result =dismissPopupIfShowing();
        }
        return result;
    }

    /**
     * Returns whether the confirmation popup was open, closing it if so.
     */
    public boolean dismissPopupIfShowing() {
        if (popupView != null && popupView.isShow()) {
            popupView.dismiss();
            return true;
        }

        return false;
    }

    /**
     * Delegates to the push dialog. Returns false before initRecyclerView creates it.
     */
    public boolean isBack() {
        if (pushDialog != null) {
            return pushDialog.isBack();
        }
        return false;
    }

    private void onStoreListLoaded(StoreEvaluateLabelDataRes listData) {
        bindStoreResponse(listData, false);
    }

    /**
     * The error path rebinds with no data and append set to true. The first-page clear in
     * bindStoreResponse is then skipped, while the footer is still resized and shown.
     */
    @Override
    public void showErrorImage(String message, int imageRes, boolean addMessage) {
        super.showErrorImage(message, imageRes, addMessage);
        bindStoreResponse(null, true);
    }

    /**
     * Applies one list response. The ticket reasons are reset first, so a later empty state never
     * shows an earlier response's reason. A non-empty list goes to bindStoreList. A null response
     * or an empty list clears page 1 on a normal load and turns the footer into a full-height
     * filler.
     */
    private void bindStoreResponse(
            StoreEvaluateLabelDataRes listData, boolean append) {
        //高度固定显示footerView,减去40，露出底部小尾巴
        int height = findView(R.id.listheight).getHeight() - DensityUtil.dp2px(40.0F);
        //把ticketReason，ticketReasonCode置空
        ticketReason = null;
        ticketReasonCode = null;
        if (listData != null) {
            //拿出ticketReason，ticketReasonCode（标明优惠券种类）
            ticketReason = listData.getTicketReason();
            ticketReasonCode = listData.getTicketReasonCode();

            //常驻门店
            StoreEvaluateLabelDataRes.CarWashStoreListBean alwaysBuyStore =listData.getAlwaysBuyStore();

            // The frequently bought store flag is set from every non-null response, including
            // those with an empty list, and drives the pinned store moves in setHeadHidden.
            if(alwaysBuyStore == null) {
                hasAlwaysBuyStore = false;
            } else {
                hasAlwaysBuyStore = true;
            }
            bindAlwaysBuyStore(alwaysBuyStore);

            if (listData.getCarWashStoreList() != null && listData.getCarWashStoreList().size() > 0) {
                List<StoreEvaluateLabelDataRes.CarWashStoreListBean> list = listData.getCarWashStoreList();
                int total = listData.getTotalCount();
                // A zero or negative total leaves the previous page total in place.
                if (total > 0) {
                    //总页数获取，供刷新控件使用
                    setPageTotal(total);
                }
                // The response's voucher is attached only to the first store, so only that row
                // shows the red envelope.
                if(listData.getVoucherBean() != null && list != null && list.get(0) != null){

                    StoreEvaluateLabelDataRes.CarWashStoreListBean store = list.get(0);
                    if (store != null) {
                        //设置领取洗车券
                        store.setPayEndGift(listData.getVoucherBean());
                    }

                    Map<String, String> map = new HashMap<>();
                    MobclickAgent.onEvent(self, "shop_list_coupon_show", map);
                }
                // Removes the frequently bought store from this page by id, since it already shows
                // in its own slot. The loop walks backward so a removal does not shift indexes
                // still to be visited.
                if (alwaysBuyStore != null) {
                    //列表中去掉常驻门店
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (alwaysBuyStore.getId().equals(list.get(i).getId())) {
                            LogUtils.logVerbose("---stick--- remove " + list.get(i).getShopName());
                            list.remove(i);
                        }
                    }
                }
                //height 为列表可用高度
                bindStoreList(list, height);
                return;
            }
        }

        //商铺缺省时，重新显示该footerView
        if (pageData.getPageNum() == 1 && !append) {
            // Only a first-page normal load clears the list; later pages keep their rows.
            addAll(null);
        }

        ViewGroup.LayoutParams lp = footerView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.height = height;
        footerView.setLayoutParams(lp);
        footerView.setVisibility(View.VISIBLE);
        ((MyListView) recyclerView).removeFooterView(footerView);
        // The footer is removed and re-added so it appears once and last. With a zero height it
        // stays out of the list.
        if (height != 0)
            ((MyListView) recyclerView).addFooterView(footerView);
        adapter.notifyDataSetHasChanged();

        refreshLayout.refreshComplete();
    }

    /**
     * Appends the page, then sizes the footer so a short result still fills the space.
     */
    private void bindStoreList(List<StoreEvaluateLabelDataRes.CarWashStoreListBean> list, int height) {
        addAll(list);
        //高度
        int secondHeight = 0;
        //条目不超过三个时，计算全部条目高度
        if(pageData.getSize() <= 3) {
            // With three or fewer rows in total, each row is inflated and measured at screen width
            // with a height spec of 0 (unspecified mode), plus 10 dp of spacing. Example: 1380
            // available and two 400 px rows at 3 px per dp give 1380 - 860 = 520 px of footer.
            // With more rows, or rows taller than the space, the footer height is 0.
            for (int i = 0; i < pageData.getSize(); i++) {
                View innerView = adapter.getView(i, null, (MyListView) recyclerView);
                innerView.measure(View.MeasureSpec.makeMeasureSpec(DensityUtil.getScreenWidth(), View.MeasureSpec.AT_MOST), 0);
                secondHeight += innerView.getMeasuredHeight() + DensityUtil.dp2px(10);
            }

            //控件高减去商铺条目总高度，得到尾巴高度
            height = height - secondHeight;
            height = height >= 0 ? height : 0;
        } else {
            height = 0;
        }

        //尾巴
        ViewGroup.LayoutParams lp = footerView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.height = height;
        footerView.setLayoutParams(lp);
        ((MyListView) recyclerView).removeFooterView(footerView);
        // Unlike the empty path, this filler footer is invisible: it keeps its space without
        // showing the empty view.
        footerView.setVisibility(View.INVISIBLE);

        //新增尾巴
        if (height != 0)
            ((MyListView) recyclerView).addFooterView(footerView);
        adapter.notifyDataSetHasChanged();

        refreshLayout.refreshComplete();
    }

    //判断 常驻条目
    public static boolean hasAlwaysBuyStoreOf(CarWashStoreFragment fragment) {
        // These static accessors let the anonymous scroll and layout listeners read the fragment's
        // fields.
        return fragment.hasAlwaysBuyStore;
    }

    public static boolean isStuckOf(CarWashStoreFragment fragment) {
        return fragment.stickyShown;
    }

    public static PushDialog getPushDialog(CarWashStoreFragment fragment) {

        return fragment.pushDialog;
    }

    /**
     * Shows or hides the frequently bought store and binds it. The container that matches
     * headHidden is set back to wrap content.
     */
    private void bindAlwaysBuyStore(StoreEvaluateLabelDataRes.CarWashStoreListBean alwaysBuyStore) {
        if (alwaysBuyStore != null) {
            //常驻门店布局
            stickStoreView.setVisibility(View.VISIBLE);
            if(headHidden) {
                ViewGroup.LayoutParams lp = headStickLayout.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                headStickLayout.setLayoutParams(lp);
            } else {
                ViewGroup.LayoutParams lp = stickStoreContent.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                stickStoreContent.setLayoutParams(lp);
            }

            //头部展开时，headStickLayout高度跟随常驻门店高度变化
            if (!stickLayoutListenerAdded) {
            stickLayoutListenerAdded = true;
            // While the floating tabs show, the head slot copies the store view's height on each
            // layout pass. The list header then keeps the same space as the store expands or
            // collapses above it.
            stickStoreView.getViewTreeObserver().addOnGlobalLayoutListener (new ViewTreeObserver .OnGlobalLayoutListener () {
                @Override
                public void onGlobalLayout() {
                    int storeHeight = getStickStoreView(CarWashStoreFragment.this).getHeight();
                    if (!isHeadHiddenOf(CarWashStoreFragment.this) && getHeadStickLayout(CarWashStoreFragment.this).getHeight() != storeHeight) {
                        ViewGroup.LayoutParams lp = getHeadStickLayout(CarWashStoreFragment.this).getLayoutParams();
                        lp.height = storeHeight;
                        getHeadStickLayout(CarWashStoreFragment.this).setLayoutParams(lp);
                    }
                }
            });
            }

            // The holder is created once and rebound with each response's store.
            if (stickyController == null) {
                stickyController = new StoreItemHolder(stickStoreView, null);
            }
            stickyController.bind(alwaysBuyStore,
                    self,
                    service -> onServiceBuyFromHolder(alwaysBuyStore, service),
                    view -> onRecommendStoreClick(alwaysBuyStore, view));
            LogUtils.logVerbose("---carWash---storeHeight="+stickStoreView.getHeight());
        } else {
            LogUtils.logVerbose("---carWash---alwaysBuyStore=null");
            stickStoreView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the ads from scratch. The banner is hidden and the list emptied first, so a null
     * response or map leaves the banner hidden and the float button as it was.
     */
    private void bindAdInfo(GetAdInfoRes adData) {
        adList.clear();
        headBanner.setVisibility(View.GONE);

        if (adData == null || adData.getAdveMap() == null) return;

        // 浮动广告位
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> floatAds = GetAdInfoRes.getBean(adData.getAdveMap(), "1132");
        // Only the first entry of the float slot is used. The button is hidden when that entry is
        // missing or has no image URL.
        if (floatAds == null || floatAds.size() == 0
                || floatAds.get(0) == null
                || TextUtils.isEmpty(floatAds.get(0).getAdveImgUrl())) {
            floatButton.setVisibility(View.GONE);
        } else {
            floatButton.setVisibility(View.VISIBLE);
            floatButton.loadURL(floatAds.get(0).getAdveImgUrl(), floatAds.get(0).getAdveSpaceWidth(), floatAds.get(0).getAdveSpaceHeight());
            floatButton.setOnClickListener(v -> showAdRedPack(floatAds, v));
        }

        // 滚动广告位
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> ads = GetAdInfoRes.getBean(adData.getAdveMap(), "1123");

        // The banner indicator and autoplay turn on only with two or more ads. Local ads use the
        // bundled banner image.
        if (ads != null && ads.size() != 0) {
            headBanner.setVisibility(View.VISIBLE);
            adList.addAll(ads);

            headBanner.setOnItemClickListener(this::onBannerClick);
            headBanner.loadImage((banner, model, view, position) -> {
                GetAdInfoRes.AdveMapBean.AdveInfoListBean ad = (GetAdInfoRes.AdveMapBean.AdveInfoListBean) model;
                if (ad != null && !ad.isLocalAD()) {
                    FrescoImageLoader.showImage((SimpleDraweeView) view, ad.getAdveImgUrl());
                } else {
                    FrescoImageLoader.showResource((SimpleDraweeView) view, R.mipmap.banner);
                }
            });
            headBanner.stopAutoPlay();
            headBanner.setShowIndicatorOnlyOne(adList.size() > 1);
            headBanner.setBannerData(R.layout.item_fresco_imageview10, adList);
            headBanner.setAutoPlayAble(adList.size() > 1);
        }
    }

    /**
     * Ignores positions beyond adList, logs the zero-padded position and opens the ad's link.
     */
    private void onBannerClick(XBanner b, Object model, View v, int position) {
        if (position >= adList.size()) return;
        Map<String, String> map = new HashMap<>();
        map.put("info", AppUtils.padTwoDigits(position));
        MobclickAgent.onEvent(self, "home_shop_banner", map);

        ChannelNavigator.navigate(self, adList.get(position),
                adList.get(position).getChannel(),
                getResources().getString(com.calvator.car.R.string.app_name),
                adList.get(position).getLinkAddress(),
                null,
                null,
                null,
                false);
    }

    /**
     * The red pack dialog is built on the first tap and reused, so its detail action and voucher
     * reload are fixed at that point. The ad's info id must parse as an int.
     */
    private void showAdRedPack(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> ads, View view) {

        MobclickAgent.onEvent(self, "car_wash_xuanfu");

        if (redPackDialog == null) {
            redPackDialog = new AnimationRedPackDialog(this, this, () -> openAdDetail(ads));
            redPackDialog.setVoucherCallback(() -> refreshList());
        }
        redPackDialog.requestPopups("SLI223", floatButton, Integer.parseInt(ads.get(0).getInfoId()), null);
    }

    private void refreshList() {
        onRefreshing();
    }

    private void openAdDetail(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> ads) {
        ChannelNavigator.navigate(self, ads.get(0),
                ads.get(0).getChannel(),
                getResources().getString(com.calvator.car.R.string.app_name),
                ads.get(0).getLinkAddress(),
                null,
                null,
                null,
                false);
    }

    /**
     * Does nothing before titleText exists or when there is no car. It updates the title and
     * reloads only when the car title or type differs from the cached values, so repeated notices
     * for the same car cost nothing.
     */
    private void refreshCarTitle() {
        if (titleText == null) {
            return;
        }

        if (currentCar != null
                && (!TextUtils.equals(carTitle, currentCar.getCarTitle())
                || !TextUtils.equals(bigCar, currentCar.getCarType()))) {
            carTitle = currentCar.getCarTitle();
            bigCar = currentCar.getCarType();
            titleText.setText(currentCar.getCarToTitle());

            onRefreshing();
        }
    }

    /**
     * 登录成功后刷新 座驾
     */
    @Override
    public void refresh() {
        // Applies the car held back during a pending login, once, and then clears it.
        if (pendingCar != null) {
            this.currentCar = pendingCar;
            this.pendingCar = null;
            refreshCarTitle();
        }
    }

    /**
     * Every result goes to the push dialog first. For requests 108 and 109, a result code equal to
     * the request code with a car in the "bundle" extra replaces the current car and updates the
     * popup and title; a failed cast is ignored. For request 121, a matching result only re-checks
     * the title.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pushDialog != null) {
            pushDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode != 108 && requestCode != 109) {
            if (requestCode == 121) {
                if (resultCode != 121) {
                    return;
                }
                refreshCarTitle();
            }
        } else {
            if (resultCode != requestCode) {
                return;
            }
            if (data != null) {
                try {
                    LoveCarData carData = (LoveCarData) data.getSerializableExtra("bundle");
                    if (carData != null) {
                        currentCar = carData;
                        if (confirmationPopup!=null){
                            confirmationPopup.setCarInfo(currentCar != null ? currentCar.getCarInfoNoPlateNumber() : "");
                        }
                        refreshCarTitle();
                    }
                } catch (ClassCastException e) {

                }
            }
        }

    }

    /**
     * Closes the confirmation popup if it is still showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popupView != null && popupView.isShow()) {
            popupView.dismiss();
        }
    }

    /**
     * Requests the channel red pack and the push data, then reloads the list.
     */
    @Override
    public void onLoadData() {
        if (channelRedPackDialog != null) {
            channelRedPackDialog.requestPopups("SLI223");
        }

        if (pushDialog != null) {
            pushDialog.getPushData();
        }
        onRefreshing();
    }

    /**
     * Drops any purchase that was saved while logged out.
     */
    public void onRestart() {
        // 清空 延时支付 缓存
        pendingService = null;
        pendingStore = null;
    }

    /**
     * The top limit is the title height plus 40 dp.
     */
    private void updateFloatButtonTop() {
        floatButton.setTopHeight(findView(com.calvator.car.R.id.title).getHeight() + DensityUtil.dp2px(40));
    }

    /**
     * The bottom limit is the root's visible height minus the button's own height.
     */
    private void updateFloatButtonBottom() {
        Rect rect = new Rect();
        findView(R.id.carwash_root).getGlobalVisibleRect(rect);
        int bt = rect.height();
        floatButton.setBottomHeight(bt - floatButton.getHeight());
    }

    /**
     * Passes 108, the request code onActivityResult checks for a changed car.
     */
    private void onCarWashItemClick(int position, StoreEvaluateLabelDataRes.CarWashStoreListBean data, View v) {
        Map<String, String> map = new HashMap<>();
        map.put("info", AppUtils.padTwoDigits(position));
        MobclickAgent.onEvent(self, "home_shop_list", map);
        CarWashDetailsActivity.startAct(self, cityName, data.getShopCode(), categoryCode, subcategoryCode,
                currentCar, false, 108, "2", ticketId);
    }

    /**
     * Recommendation taps log without an index, while list taps log clickedPosition. Both open the
     * details page with request code 108.
     */
    private void openStoreDetail(StoreEvaluateLabelDataRes.CarWashStoreListBean data,
                                 boolean fromRecommend) {
        if (fromRecommend){
            MobclickAgent.onEvent(self, "home_shop_recommend");

        }else {
            Map<String, String> map = new HashMap<>();
            map.put("info", AppUtils.padTwoDigits(clickedPosition));
            MobclickAgent.onEvent(self, "home_shop_list", map);

        }

        CarWashDetailsActivity.startAct(self, cityName, data.getShopCode(), categoryCode, subcategoryCode,
                currentCar, false, 108,
                "2",
                ticketId);

    }

    /**
     * Ignores empty or unchanged cities. A new city clears the area filter, updates the area tab,
     * hides the floating tabs and reloads.
     */
    private void onCityChanged(String cityName) {
        if (!TextUtils.equals(this.cityName, cityName) && !TextUtils.isEmpty(cityName)) {
            this.cityName = cityName;

            areaNumber = null;

            tabControllers[0].setCity(cityName);

            // 收起顶部Tabs
            setHeadHidden(true, false);

            onRefreshing();
        }
    }

    /**
     * Shows or hides the floating tabs and menu, and only scroll calls record the new state in
     * headHidden. stickyShown is cleared first and set again only when showing with a frequently
     * bought store; that store then moves to the floating container, and hiding moves it back into
     * the list header.
     */
    private void setHeadHidden(boolean hidden, boolean fromScroll) {
        LogUtils.logVerbose("---uu---isHide="+hidden+",isScroll="+fromScroll);
        if (fromScroll) {
            headHidden = hidden;
        }
        stickyShown = false;
        if (hidden) {
            menuLayout.setVisibility(View.GONE);
            tabsLayout.setVisibility(View.GONE);
            carwashHeaderView.setSubCategoryVisible(false);
            if (hasAlwaysBuyStore) {
                switchStickStoreParent(false);
            }
        } else {
            menuLayout.setVisibility(View.VISIBLE);
            tabsLayout.setVisibility(View.VISIBLE);
            carwashHeaderView.setSubCategoryVisible(true);
            if(hasAlwaysBuyStore) {
                stickyShown = true;
                switchStickStoreParent(true);
            }
        }
    }

    /**
     * Moves stickStoreView between the two containers. The tags guard each move, so a repeat call
     * does nothing. Before the store moves out, the head slot is fixed at the store's current
     * height so the list header keeps its size; moving back restores wrap content.
     */
    private void switchStickStoreParent(boolean isFloat) {
        LogUtils.logVerbose("---carWash---isFloat="+isFloat);
        if(isFloat) {
            if(stickStoreContent.getTag() != null && stickStoreContent.getTag() instanceof Boolean && !(Boolean)stickStoreContent.getTag()) {
                ViewGroup.LayoutParams lp = stickStoreContent.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                stickStoreContent.setLayoutParams(lp);
                //头部容器保持常驻门店的高度
                ViewGroup.LayoutParams lp2 = headStickLayout.getLayoutParams();
                lp2.height = stickStoreView.getHeight();
                headStickLayout.setLayoutParams(lp2);
                ViewParent parent = stickStoreView.getParent();
                if(parent != null && parent instanceof ViewGroup) {
                    //将常驻门店移到列表外的容器
                    ((ViewGroup)parent).removeView(stickStoreView);
                    stickStoreContent.addView(stickStoreView);
                    stickStoreContent.setTag(true);
                    headStickLayout.setTag(false);
                }
            }
        } else {
            if(headStickLayout.getTag() != null && headStickLayout.getTag() instanceof Boolean && !(Boolean)headStickLayout.getTag()) {
                ViewGroup.LayoutParams lp = headStickLayout.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                headStickLayout.setLayoutParams(lp);
                ViewParent parent = stickStoreView.getParent();
                if(parent != null && parent instanceof ViewGroup) {
                    //将常驻门店移回头部容器
                    ((ViewGroup)parent).removeView(stickStoreView);
                    headStickLayout.addView(stickStoreView);
                    headStickLayout.setTag(true);
                    stickStoreContent.setTag(false);
                }
            }
        }
    }

    public static StoreItemHolder getStickyController(CarWashStoreFragment fragment) {
        return fragment.stickyController;
    }

    public static FrameLayout getHeadStickLayout(CarWashStoreFragment fragment) {

        return fragment.headStickLayout;
    }

    public static View getStickStoreView(CarWashStoreFragment fragment) {

        return fragment.stickStoreView;
    }

    public static boolean isHeadHiddenOf(CarWashStoreFragment fragment) {
        return fragment.headHidden;
    }

    /**
     * While a login is pending, the first car change is held in pendingCar and the flag is
     * cleared, so that car is applied only when refresh() runs. Otherwise the car goes to the
     * popup and the title at once.
     */
    private void onCarChanged(LoveCarData carData) {
        if(pendingLogin) {
            pendingLogin = false;
            pendingCar = carData;
            return;
        }

        currentCar = carData;
        if (confirmationPopup!=null){
            confirmationPopup.setCarInfo(currentCar != null ? currentCar.getCarInfoNoPlateNumber() : "");

        }
        refreshCarTitle();
    }

    /**
     * A new channel value reloads the list, replays any purchase saved while logged out, then
     * clears it.
     */
    private void onChannelChanged(String channel) {
        if (!TextUtils.equals(channelKey, channel)) {
            channelKey = channel;
            onRefreshing();
            if (pendingService != null && pendingStore != null) {
                doServiceBuy(pendingStore, pendingService);
                this.pendingStore = null;
                this.pendingService = null;
            }
        }
    }

    /**
     * The floating tabs show once the head tab row scrolls up past the title bottom plus the
     * notice bar height. Example: with a title bottom of 200 and a notice of 60, head tabs at 300
     * keep them hidden, and at 240 they show.
     */
    private void onScrollPositionChanged(int position) {
        int[] titleLocations = new int[2];
        findView(com.calvator.car.R.id.title).getLocationOnScreen(titleLocations);
        // The title position is measured on the first callback and cached.
        if(titleBottomY==0){
            //抬头底部位置
            titleBottomY=titleLocations[1]+findView(com.calvator.car.R.id.title).getHeight();
        }
        //消息栏高度
        int noticeHeight = messageBadge!=null&&messageBadge.view != null?messageBadge.view.getMeasuredHeight():0;
        //头部tab位置
        headTabsLayout.getLocationOnScreen(mTitleLocation);
        LogUtils.logVerbose("---uu---mTitleLocation[1]="+mTitleLocation[1]);
        LogUtils.logVerbose("---uu---titleHeight="+titleBottomY);
        LogUtils.logVerbose("---uu---noticeHeight="+noticeHeight);
        setHeadHidden(mTitleLocation[1] >= titleBottomY + noticeHeight, true);
    }

    /**
     * A ticket-specific empty state needs a ticket id plus both reason values from the last
     * response. Code "0001" picks the not-applicable image; any other code picks the no-store
     * image.
     */
    @Override
    public void onEmptyData() {
        if (!noTicketId && !TextUtils.isEmpty(ticketReason) && !TextUtils.isEmpty(ticketReasonCode)) {
            //有洗车优惠券，ticketId不为空，缺省图文
            showErrorImage(ticketReason, TextUtils.equals(ticketReasonCode, "0001")?R.mipmap.icon_empty_store_notapplicable:R.mipmap.icon_empty_nostore, false);
        } else {
            showErrorImage(getResources().getString(R.string.no_store), R.mipmap.icon_empty_nostore, false);
        }
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.item_car_washlist;
    }

    /**
     * Reaching the top hides the floating tabs without changing headHidden.
     */
    @Override
    public void onScrolledToTop() {
        super.onScrolledToTop();

        setHeadHidden(true, false);
    }

    private void refreshIfLoggedIn() {
        if (AppUtils.isLoggedIn()) {
            onRefreshing();
        }
    }

    /**
     * Builds the list request from the current filters. Empty area, category and priority are left
     * out, the loading indicator shows only for page 1, and the page number is sent as text.
     * Nothing is sent while the fragment is detached.
     */
    @Override
    public void getData(int pageIndex) {
        if (getActivity() == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("info", AppUtils.padTwoDigits(pageIndex));
        MobclickAgent.onEvent(self, "shop_list_index", map);

        //创建 请求CarWashStoreListReq 对象
        CarwashStoreListReq req = new CarwashStoreListReq();
        req.setIsShowOftenBuy("1");
        req.setCityName(cityName);
        if (!TextUtils.isEmpty(areaNumber)) {
            req.setAreaNumber(areaNumber);
        }
        if (!TextUtils.isEmpty(categoryCode)) {
            req.setServiceCode(categoryCode);
        }
        if (!TextUtils.isEmpty(priority)) {
            req.setPriority(priority);
        }
        req.setBigCar(bigCar);
        //自定义筛选框
        if(storeScreen != null) {
            if (!TextUtils.isEmpty(storeScreen.chainStr)) {
                req.setChainStr(storeScreen.chainStr);
            }
            if (!TextUtils.isEmpty(storeScreen.storeTypeStr)) {
                req.setStoreTypeStr(storeScreen.storeTypeStr);
            }
            if (!TextUtils.isEmpty(storeScreen.isOpenStr)) {
                req.setIsOpenStr(storeScreen.isOpenStr);
            }
            if (!TextUtils.isEmpty(storeScreen.stationStr)) {
                req.setStationStr(storeScreen.stationStr);
            }
        }
        req.setSubCategoryCode(subcategoryCode);
        if (!TextUtils.isEmpty(ticketId)) {
            req.setTicketId(ticketId);
        }
        // The coordinates come from preferences under "lat" and "log".
        req.setCusumerLatitude(PrefsUtil.getString("lat"));
        req.setCusumerLongitude(PrefsUtil.getString("log"));
        req.setPageNum(pageIndex + "");

        getViewModel(ViewModels.CarWashStoreViewModel.class)
                .setShowLoading(pageIndex == 1)
                .requestPostWithClass("v6_6/carwashStore/carwashStoreList",
                        req,
                        StoreEvaluateLabelDataRes.class);

        // Page-1 extras: the notice bar, the header menu when shown without a ticket, and the
        // unused-order notice for logged-in users.
        if (pageIndex == 1 && needFirstLoad) {
            messageBadge.requestNotice("SLI223");

            if (showHeader && noTicketId) {
                carwashHeaderView.setShopType("SLI223");
            }
            //汽车未使用订单
            if (AppUtils.isLoggedIn()) {
                getViewModel(ViewModels.NotUseViewModel.class)
                        .setShowLoading(false)
                        .requestPostWithClass("/v6_6/carwashStore/notUseNotice", new BaseHttpReq(), NotUseBean.class);
            }

        }

        // Restores the default, so the load after a filter change is followed by normal loads
        // again.
        needFirstLoad = true;
    }

    private void onTab0VisibilityChanged(Boolean visible) {
        boolean hidden = !visible && headHidden;
        setHeadHidden(hidden, false);
    }

    private void onHeadTab0Visibility(Boolean visible) {
        boolean hidden = !visible && headHidden;
        setHeadHidden(hidden, false);
    }

    private void onHeadTab1Visibility(Boolean visible) {
        boolean hidden = !visible && headHidden;
        setHeadHidden(hidden, false);
    }

    private void onHeadTab2Visibility(Boolean visible) {
        boolean hidden = !visible && headHidden;
        setHeadHidden(hidden, false);
    }

    private void onHeadTab3Visibility(Boolean visible) {
        boolean hidden = !visible && headHidden;
        setHeadHidden(hidden, false);
    }

    /**
     * 列表条目的服务购买
     * @param store
     * @param sb
     */

    private void onAdapterServiceBuy(StoreEvaluateLabelDataRes.CarWashStoreListBean store, StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean sb) {
        // Buy taps from list rows and from the pinned store both go through startBuyFlow.
        startBuyFlow(store, sb);

    }

    //常驻门店
    private void onServiceBuyFromHolder(StoreEvaluateLabelDataRes.CarWashStoreListBean storeData, StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean serviceData) {
        startBuyFlow(storeData, serviceData);
    }

    /**
     * 商铺 item 中服务按钮执行 onServiceItemBuy
     * @param store
     * @param sb
     */
    private void onServiceItemBuy(StoreEvaluateLabelDataRes.CarWashStoreListBean store, StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean sb) {
        // Same login gate as startBuyFlow, used by the service rows built in bindItem.
        MobclickAgent.onEvent(self, "shop_list_to_buy");

        // Logged in: clears any saved purchase and buys now. Logged out: marks a pending login and
        // saves the store and service for onChannelChanged to replay.
        if (AppUtils.checkLogin(self)) {
            this.pendingService = null;
            this.pendingStore = null;
            doServiceBuy(store, sb);
        } else {
            //未登录时，记录待购买的服务
            pendingLogin = true;
            this.pendingService = sb;
            this.pendingStore = store;
        }
    }

    /**
     * 常驻门店点击进入详情
     * @param store
     * @param v
     */
    private void onRecommendStoreClick(StoreEvaluateLabelDataRes.CarWashStoreListBean store, View v) {
        // A pinned store tap opens the details page as a recommendation.
        openStoreDetail(store, true);
    }

    /**
     * 领取洗车券
     * @param store
     */
    private void takeCoupon(StoreEvaluateLabelDataRes.CarWashStoreListBean store) {
        // Requests the voucher for this store's gift; onCouponTaken handles the result.
        MobclickAgent.onEvent(self, "shop_list_coupon_click");
        if(store.getPayEndGift() != null) {
            TakeCarwashReq req = new TakeCarwashReq();
            req.setTicketId(store.getPayEndGift().getTicketId());
            getViewModel(VoucherCallbacks.PlainResultCallback.class).requestPost
                    ("/v6_4/personalCenter/takeCarwashVocuher",
                            req);
        }
    }

    /**
     * 商铺list页购买，未登录时记录待购买的服务
     */
    private void startBuyFlow(StoreEvaluateLabelDataRes.CarWashStoreListBean store, StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean sb) {
        MobclickAgent.onEvent(self, "shop_list_to_buy");

        if (AppUtils.checkLogin(self)) {
            pendingService = null;
            pendingStore = null;
            doServiceBuy(store, sb);
        } else {
            //未登录时，记录待购买的服务
            pendingLogin = true;
            pendingService = sb;
            pendingStore = store;
        }
    }

    /**
     * Opens the order list from the unused-order notice.
     */
    private void onNotUseOrderClick(View view) {
        MobclickAgent.onEvent(self, "home_shop_order_alert");
        ActivityNavigator.startOrdersFromHost(this, "2");
    }


    /**
     * If the confirmation popup is open, the tap only closes it. Otherwise the store and service
     * go to the popup, which received showConfirmPopup as its callback in initRecyclerView.
     */
    private void doServiceBuy(StoreEvaluateLabelDataRes.CarWashStoreListBean store, StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean sb) {
        if (dismissPopupIfShowing()) {
            return;
        }

        if (confirmationPopup!=null){
            confirmationPopup.setStoreEvaluateLabelDataRes(store,sb);
        }
    }

    /**
     * Any non-null result clears the gift from every loaded store, so the envelope rows disappear
     * on rebind. The success toast shows only for true.
     */
    private void onCouponTaken(Boolean boo) {
            if (boo != null) {
                List<StoreEvaluateLabelDataRes.CarWashStoreListBean> list = getDataList();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null) {
                        list.get(i).setPayEndGift(null);
                    }
                }
                adapter.notifyDataSetHasChanged();
                if(boo) {
                    AppUtils.showToast(self, "领取成功");
                }
            }
        }

    /**
     * Shows the unused-order notice and its click handler only when notUse is "1".
     */
    private void showNotUseNotice(NotUseBean bean) {
        if (bean != null) {
            if ("1".equals(bean.getNotUse())) {
                headAdView.findViewById(R.id.notice_nouse_order).setVisibility(View.VISIBLE);
                headAdView.findViewById(R.id.notice_nouse_order).setOnClickListener(this::onNotUseOrderClick);
            }
        }
    }

    /**
     * Looks up the store by adapter position in the page data.
     */
    private void onRedEnvelopeClicked(int position) {
        StoreEvaluateLabelDataRes.CarWashStoreListBean store = (StoreEvaluateLabelDataRes.CarWashStoreListBean) pageData.getData().get(position);
        takeCoupon(store);
    }

    /**
     * Records the position for analytics before opening the details page.
     */
    private void onStoreItemClicked(int position) {
        StoreEvaluateLabelDataRes.CarWashStoreListBean storeData = (StoreEvaluateLabelDataRes.CarWashStoreListBean) pageData.getData().get(position);
        clickedPosition = position;
        openStoreDetail(storeData, false);
    }
}
