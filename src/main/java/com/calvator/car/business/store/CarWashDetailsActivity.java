/*
 * Runs a store detail screen. It reads launch extras, settles on a car (from the extra, then
 * shared app state, otherwise by observing until one arrives) and asks the presenter for the store
 * detail. Presenter callbacks fill the head view, the payment controller and the nearby grid, and
 * the image, label and evaluate callbacks each request the next load in turn. A scroll listener
 * fades in the title bar and keeps the tab controller in step, while tab taps scroll to section
 * views, with isScroll marking a scroll the code started. Results from other screens, a user-code
 * change and the static isRefresh flag trigger reloads.
 */
package com.calvator.car.business.store;

import app.config.AppStateViewModel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.store.grid.StoreGridAdapter;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes;
import com.calvator.car.business.common.ShareActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.home.req.OilLinkReq;
import com.calvator.car.business.home.res.HomeListData;
import com.calvator.car.business.home.res.OilLinkRes;
import com.calvator.car.business.home.res.OilListRes;
import com.calvator.car.business.store.res.CarWashStoreDetailBean;
import com.calvator.car.business.store.res.CarWashStoreImgBeanList;
import com.calvator.car.business.store.res.EvaluateDetailList;
import com.calvator.car.business.store.res.StoreActivityQueryRes;
import com.calvator.car.business.store.res.StoreDedtailData;
import com.calvator.car.business.store.res.StoreEvaluateLabelData;
import com.calvator.car.business.store.view.CarWashDetailsHeadView;
import com.calvator.car.view.MyScollView;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.umeng.analytics.MobclickAgent;

import contract.StoreDetailContract;

import app.carwash.ui.PaymentController;
import app.carwash.ui.ServiceTabController;
import app.carwash.ui.NearbyTabsHolder;

import app.presenter.StoreDetailPresenter;

import store.StoreResTypes;

import viewmodel.AdViewModels;

import display.DensityUtil;

import app.util.AppHelper;
import app.util.AppUtils;
import app.util.PrefsUtil;
import app.util.UrlUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Acts as the view of the store-detail MVP pair, the click handler for back, share and reload, and
 * the scroll listener of the page's scroll view.
 */
public class CarWashDetailsActivity
        extends BaseMvpActivity<StoreDetailContract.View, StoreDetailPresenter>
        implements StoreDetailContract.DetailView, View.OnClickListener, MyScollView.OnScrollingListener {
    /**
     * Bundle key for the store flag, written by startAct and read in getIntentData.
     */
    public static final String IS_STORE = "IS_STORE";
    /**
     * Bundle keys for the category code and subcategory code, which are passed on to the head view
     * and the nearby module.
     */
    public static final String DATA1 = "SerializableData1";
    public static final String DATA2 = "SerializableData2";
    public static final String SOUCE_BY_HOME = "1";
    public static final String SOUCE_BY_CARWASH = "2";
    public static final String SOUCE_BY_STORE = "3";
    public static final String SOUCE_BY_Other = "4";

    private MyScollView carwashdetails_scollview;
    private YRecyclerView storeservice_details_tabs;
    private View titlebg;
    private TextView titleShopNameTex;
    private View settleRel;
    private RecyclerView listView;
    private TextView loadBut;
    private LinearLayout erroLin;
    private ImageView erroImage;
    private TextView erroTex;
    private ImageView hintImg;
    private RelativeLayout titleRel;
    private ImageView backImg;
    private ImageView shareImg;
    private NearbyTabsHolder nearbyModuleViewHolder;
    private StoreGridAdapter adapter;
    private String cityName;
    private String longitude;
    private String latitude;
    /**
     * Fields filled from the launch extras in getIntentData, which runs again on onNewIntent.
     */
    private boolean isStore = false;//是否是门店
    private String shopCode;
    private String subcategoryCode;
    private String categoryCode;
    /**
     * When non-empty, the nearby section is hidden and its tab disabled, both at tab setup and
     * after the detail arrives.
     */
    private String ticketId;

    /**
     * Car used for every store-detail request; getStoreDetails does nothing while this is null.
     */
    private LoveCarData mLoveCarData;
    /**
     * Created in initViews only after showCarData first runs, so showCarData checks it for null.
     */
    private PaymentController mCarWashBuyView;
    private CarWashDetailsHeadView mCarWashDetailsHeadView;
    //布局tab行为
    private ServiceTabController mCarWashDetailsCeilingView;
    private View tab3;
    private View tab1;
    private View tab2;
    private View tab4;
    private View tab5;

    /**
     * Starts as "1" and is replaced by the service type passed to onClickContent before it goes to
     * the buy view.
     */
    private String mServiceType = "1";
    private String mSouce = "";

    /**
     * Set by scrollToTab and cleared by the next onScrolling call, so the tab controller can tell
     * a tab-driven scroll from a user drag.
     */
    private boolean isScroll = false;//true while scrolling to a tab programmatically
    /**
     * Public and static so other code can set it without a reference to this activity; onRestart
     * reloads the detail when it is true and then clears it, and initViews clears it on creation.
     */
    public static boolean isRefresh = false;//表示是否刷新获取storeDetail接口
    public static final String CAR = "CAR";
    private StoreDedtailData storeDedtailData;
    private CarWashStoreDetailBean carWashStoreDetailBean;
    /**
     * Index into the nearby items of an oil entry waiting to open; -1 means none is pending, which
     * the bounds check in toOilDetailPage rejects.
     */
    private int selectOilPosition = -1;
    /**
     * True only while getDefaultCar waits on the car LiveData, so onCarDataLoaded acts on one
     * emission at most.
     */
    private boolean isObserver = false;

    /**
     * Observer of the oil-link view model; a null result opens nothing.
     */
    private void openOilDetailUrl(OilLinkRes res) {
        if (res != null) {
            AppUtils.openWebView(self, res.getDetailUrl(), null);
        }
    }

    /**
     * The old code is captured once in initViews, so every later emission that differs from it
     * retries any pending oil item, for example after a login started by onOilItemClick.
     */
    private void onUserCodeChanged(String oldUserCode, String newUserCode) {
        boolean changed = !TextUtils.equals(oldUserCode, newUserCode);
        if (changed) {
            toOilDetailPage();
        }
    }

    private void openLoginBlockWebView(String hintUrl, View v) {
        // Adds loginBlock=1 to the hint URL before opening it in the in-app web view.
        String url = UrlUtils.appendParam(hintUrl, "loginBlock", "1");
        WebViewActivity.startActivity(self, url);
    }


    /**
     * Called from onRestart; it returns at once when a car is already held, so the reload happens
     * only when none was set.
     */
    private void getDefaultCar() {
        if (mLoveCarData != null) {
            return;
        }
        mLoveCarData = AppStateViewModel.getInstance().getLoveCarData();
        if (mLoveCarData != null) {
            showCarData();
            getStoreDetails();
        } else {
            isObserver = true;
            // No car in app state yet, so wait for one; onCarDataLoaded shows it and loads the
            // detail.
            AppStateViewModel.getInstance().observeLoveCarData(this, this::onCarDataLoaded);
        }
    }

    /**
     * Sends the car's type, id, model, displacement and year with the shop code and store flag;
     * the reply comes back through getStoreDedtailData or manageErroLin.
     */
    private void getStoreDetails() {
        if (mLoveCarData != null) {
            String carType = mLoveCarData.getCarType();
            String loveCarId = mLoveCarData.getId();
            String modelCode = mLoveCarData.getModelCode();
            String displacement = mLoveCarData.getDisplacement();
            String carYear = mLoveCarData.getCarYear();
            presenter.loadStoreDetail(shopCode, carType, loveCarId, isStore, modelCode, displacement, carYear);
        }
    }

    private void onCarDataLoaded(LoveCarData dataLoved) {
        // Ignores null, a car that arrived by another path, or an emission after the first.
        boolean proceed = mLoveCarData == null && dataLoved != null && isObserver;
        if (proceed) {
            isObserver = false;
            mLoveCarData = dataLoved;
            showCarData();
            getStoreDetails();
        }
    }

    /**
     * Callback given to the head view so it can clear the buy view's chosen service.
     */
    private void refreshBuyView() {
        mCarWashBuyView.resetSelection();
    }


    /**
     * Main detail callback: it resets the buy view first, even for a null result, then fills the
     * head view, title, coordinates and nearby module from the store bean.
     */
    @Override
    public void getStoreDedtailData(StoreDedtailData storeDedtailData) {
        // The reply may come back after the screen has closed; touching views then is skipped.
        if (AppUtils.isActivityFinished(self)) {
            return;
        }
        this.storeDedtailData = storeDedtailData;
        mCarWashBuyView.setStoreDetail(storeDedtailData != null ? storeDedtailData.getCarWashStoreDetailBean() : null);
        // The payment button flag is true only when the store bean's status is exactly "3"; a null
        // bean or empty status gives false.
        mCarWashBuyView.updatePaymentButton("", storeDedtailData != null && storeDedtailData.getCarWashStoreDetailBean() != null && !TextUtils.isEmpty(storeDedtailData.getCarWashStoreDetailBean().getIsStatus()) && storeDedtailData.getCarWashStoreDetailBean().getIsStatus().equals("3"), null);
        if (storeDedtailData == null) {
            return;
        }
        //service group
        if (mCarWashDetailsHeadView != null) {
            // The open flag passed here needs status "4" and isOpen() both true.
            mCarWashDetailsHeadView.updateServiceGroup(
                    storeDedtailData.getCarWashStoreDetailBean() != null ? storeDedtailData.getCarWashStoreDetailBean().getShowEvaluateText() : null,
                    storeDedtailData.getCarWashStoreDetailBean() != null && TextUtils.equals(storeDedtailData.getCarWashStoreDetailBean().getIsStatus(), "4") && storeDedtailData.getCarWashStoreDetailBean().isOpen(),
                    categoryCode,
                    subcategoryCode,
                    storeDedtailData.getCategoryServiceDetailResBean(),
                    storeDedtailData.getMaintainServiceBean(),
                    storeDedtailData.getPaintServiceBean(),
                    storeDedtailData.getSpecialSaleBean()
            );
        }
        // Kept for getCarwashStoreList and for the coordinates used by the nearby module.
        carWashStoreDetailBean = storeDedtailData.getCarWashStoreDetailBean();
        if (carWashStoreDetailBean == null) {
            return;
        }
        mCarWashDetailsHeadView.bindStoreActions(carWashStoreDetailBean);
        // Stored so the nearby module can search around this store.
        longitude = carWashStoreDetailBean.getLongitude();
        latitude = carWashStoreDetailBean.getLatitude();
        titleShopNameTex.setText(AppUtils.defaultString(carWashStoreDetailBean.getShopName()));
        if (mCarWashDetailsHeadView != null) {
            mCarWashDetailsHeadView.bindStoreDetail(carWashStoreDetailBean);
        }
        mCarWashDetailsHeadView.refreshAll();
        // Without a ticket the nearby module is bound to this store's id and position; with one,
        // the nearby section and its tab are switched off. Both branches hide the error layout.
        if (TextUtils.isEmpty(ticketId)) {
            manageErroLin("2");
            nearbyModuleViewHolder.onStoreIdChanged(carWashStoreDetailBean.getId());
            // An empty car type is sent when no car is held.
            nearbyModuleViewHolder.bindData(cityName, categoryCode, subcategoryCode, longitude, latitude, mLoveCarData != null ? mLoveCarData.getCarType() : "");
        } else {
            tab5.setVisibility(View.GONE);
            mCarWashDetailsCeilingView.setNearbyEnabled(false);
            manageErroLin("2");
        }
    }

    public CarWashStoreDetailBean getCarwashStoreList() {
        return carWashStoreDetailBean;
    }

    /**
     * Last step of the load chain: the review tab is enabled only for a non-empty list, then the
     * head view loads its activities.
     */
    @Override
    public void addEvaluateDetailList(List<EvaluateDetailList> evaluateDetailList) {
        if (mCarWashDetailsHeadView != null) {
            mCarWashDetailsHeadView.setEvaluateDetails(evaluateDetailList);
        }
        if (mCarWashDetailsCeilingView != null) {
            mCarWashDetailsCeilingView.setReviewEnabled(evaluateDetailList != null && evaluateDetailList.size() > 0);
        }
        mCarWashDetailsHeadView.loadActivities(false);
    }

    /**
     * Second step of the chain: it binds labels and then asks for the latest evaluates of this
     * shop.
     */
    @Override
    public void addEvaluateLabel(StoreEvaluateLabelData data) {
        if (mCarWashDetailsHeadView != null) {
            mCarWashDetailsHeadView.bindEvaluateLabels(data);
        }
        presenter.loadLatestEvaluates(shopCode);
    }

    /**
     * First step of the chain: it sets the banner and then asks for evaluate labels with type "1".
     */
    @Override
    public void addStoreImgBeanList(List<CarWashStoreImgBeanList> carWashStoreImgBeanList) {
        if (mCarWashDetailsHeadView != null) {
            mCarWashDetailsHeadView.setBannerList(carWashStoreImgBeanList);
        }
        presenter.loadEvaluateLabels(shopCode, "1");
    }

    /**
     * Reads launch extras into fields; the city falls back to the app's current city and the car
     * falls back to shared app state.
     */
    public void getIntentData() {
        cityName = getString("city");
        if (TextUtils.isEmpty(cityName)) {
            cityName = AppHelper.getCity();
        }
        shopCode = getString("shopCode");
        isStore = getBoolean(IS_STORE, false);
        // Logs a different analytics event for a store than for a car wash.
        MobclickAgent.onEvent(self, isStore ? "vc_store_detail" : "vc_car_wash_detail");
        mSouce = getString("ARG_1", "");//来源分类
        ticketId = getString("ARG_2");
        categoryCode = getString(DATA1);
        subcategoryCode = getString(DATA2);
        // The car extra comes first; the shared app-state car is used only when the extra is
        // absent.
        mLoveCarData = getSerializable(CAR);
        if (mLoveCarData == null) {
            mLoveCarData = AppStateViewModel.getInstance().getLoveCarData();
        }
        // With no car from either place, finish() is called.
        if (mLoveCarData == null) {
            finish();
        }

    }

    @Override
    public StoreDetailPresenter initPresenter() {
        return new StoreDetailPresenter();
    }

    /**
     * Views and controllers are created before the first getStoreDetails so the presenter
     * callbacks find them ready.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Clears any refresh request left from an earlier instance, because the flag is static.
        CarWashDetailsActivity.isRefresh = false;
        getIntentData();
        carwashdetails_scollview = findViewById(R.id.carwashdetails_scollview);
        carwashdetails_scollview.setOnScrollingChangeTitleColor(this);
        backImg = findViewById(R.id.backImg);
        backImg.setOnClickListener(this);
        shareImg = findViewById(R.id.shareImg);
        shareImg.setOnClickListener(this);
        hintImg = findViewById(R.id.hintImg);
        titleRel = findViewById(R.id.titleRel);

        titlebg = findViewById(R.id.titlebg);
        titleShopNameTex = findViewById(R.id.titleShopNameTex);

        View headRoot = findViewById(R.id.carwashdetails_headnew);
        // The head view gets callbacks for service clicks (onClickContent) and for clearing the
        // buy view.
        mCarWashDetailsHeadView = new CarWashDetailsHeadView(this, headRoot, this::onClickContent, shopCode, cityName, this::refreshBuyView);
        mCarWashDetailsHeadView.setServiceOrder(this::openStoreServiceDetails);
        storeservice_details_tabs = (YRecyclerView) findViewById(R.id.storeservice_details_tabs);
        tab1 = findViewById(R.id.carwashdetails_storeinfobg1);
        tab2 = findViewById(R.id.carwashdetails_head2);
        tab3 = findViewById(R.id.carwashdetails_instructions);
        tab4 = findViewById(R.id.commentLin);
        tab5 = findViewById(R.id.shop_nearby);
        // The second-to-last argument enables the nearby tab only when no ticket id was passed.
        mCarWashDetailsCeilingView = new ServiceTabController(self, storeservice_details_tabs, tab1, tab2, tab3, tab4, tab5, TextUtils.isEmpty(ticketId), false);
        mCarWashDetailsCeilingView.setTabSelectListener(this::scrollToTab);


        listView = findViewById(R.id.listView);
        // Nearby results show in two columns.
        listView.setLayoutManager(new GridLayoutManager(self, 2));
        nearbyModuleViewHolder = new NearbyTabsHolder(self, tab5, this::refreshNearbyList);
        // The adapter is built on the holder's own item list, so refreshNearbyList only needs
        // notifyDataSetChanged after the holder fills it.
        adapter = new StoreGridAdapter(self, nearbyModuleViewHolder.getItems());
        adapter.setListener(this::openNearbyShop);
        // Store items open another detail screen and oil items start the oil-link flow.
        adapter.setClickListener(this::onOilItemClick);
        listView.setAdapter(adapter);


        settleRel = findViewById(R.id.settleRel);

        erroLin = findViewById(R.id.erroLin);
        erroImage = findViewById(R.id.erroImage);
        erroTex = findViewById(R.id.erroTex);
        loadBut = findViewById(R.id.loadBut);
        loadBut.setOnClickListener(this);

        // The buy bar and grid stay hidden until manageErroLin or getStoreDetailData shows them.
        settleRel.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        // mutate() keeps this alpha change from reaching other views that share the same
        // background drawable; the bar starts fully transparent.
        titleRel.getBackground().mutate().setAlpha(0);

        // At this point only the head view gets the car; the buy view receives it through its
        // constructor on the next line.
        showCarData();
        // The buy view may trigger a reload through getStoreDetails and reports the chosen service
        // text back through setEvaluateText.
        mCarWashBuyView = new PaymentController(self, findViewById(R.id.settleRel), mSouce, findViewById(R.id.bottom_view), () -> getStoreDetails(), this::setEvaluateText, mLoveCarData != null ? mLoveCarData.getCarInfoNoPlateNumber() : null);
        getViewModel(StoreResTypes.StoreActivityQueryType.class).getResult().observe(this, this::processStoreActivityQueryRes);
        getViewModel(AdViewModels.OilLinkViewModel.class).getResult().observe(this, this::openOilDetailUrl);
        // Captured once, so onUserCodeChanged compares each later emission against the code held
        // at startup.
        String userCode = PrefsUtil.getString("userCode");
        AppStateViewModel.getInstance().getPreferenceStore().getUserCode().observe(this, it -> onUserCodeChanged(userCode, it));

        getStoreDetails();
    }

    private void processStoreActivityQueryRes(StoreActivityQueryRes res) {
        if (mCarWashDetailsHeadView != null) {
            mCarWashDetailsHeadView.showActivityTickets(res);
        }
    }


    /**
     * Scrolls so the chosen section sits below the status bar plus an 85dp header. For example,
     * with a 72px status bar and 85dp equal to 255px, the offset is 327, so a tab2 top of 1200
     * scrolls to 873. Position 3 goes to the reviews when they are enabled and to nearby when only
     * nearby is enabled; position 4 needs both. Any other case clears isScroll.
     */
    private void scrollToTab(int position) {
        int commontBottomHeight = DensityUtil.getStatusBarHeight(self) + DensityUtil.dp2px(85.0f);
        isScroll = true;
        if (position == 0) {
            carwashdetails_scollview.scrollTo(0, 0);
        } else if (position == 1) {
            carwashdetails_scollview.scrollTo(0, tab2.getTop() - commontBottomHeight);
        } else if (position == 2) {
            carwashdetails_scollview.scrollTo(0, tab3.getTop() - commontBottomHeight);
        } else if (position == 3 && mCarWashDetailsCeilingView.isReviewEnabled()) {
            carwashdetails_scollview.scrollTo(0, tab4.getTop() - commontBottomHeight);
        } else if (position == 4 && mCarWashDetailsCeilingView.isNearbyEnabled() && mCarWashDetailsCeilingView.isReviewEnabled()) {
            carwashdetails_scollview.scrollTo(0, tab5.getTop() - commontBottomHeight);
        } else if (position == 3 && mCarWashDetailsCeilingView.isNearbyEnabled() && !mCarWashDetailsCeilingView.isReviewEnabled()) {
            carwashdetails_scollview.scrollTo(0, tab5.getTop() - commontBottomHeight);
        } else {
            isScroll = false;
        }
    }

    /**
     * Opens the detail of one service in this shop for the current car; mLoveCarData must be set.
     */
    private void openStoreServiceDetails(StoreDedtailData.SubcategoryinfoBeanList item) {
        StoreServiceDetailsActivity.startActivity(self, item.getServiceName(), item.getCategoryName(), shopCode, item.getServiceCode(), mLoveCarData.getCarType(), mLoveCarData.getId(),
                mLoveCarData.getCarInfoNoPlateNumber());
    }

    /**
     * Pushes the current car into the head view and, once it exists, into the buy view.
     */
    private void showCarData() {
        if (mCarWashDetailsHeadView != null) {
            mCarWashDetailsHeadView.bindCarInfo(mLoveCarData);
        }
        if (mCarWashBuyView != null && mLoveCarData != null) {
            mCarWashBuyView.setCarInfo(mLoveCarData.getCarInfoNoPlateNumber());
        }
    }

    /**
     * Called by the head view when a service is chosen; the sale flag given to the buy view uses
     * the same status "3" test as getStoreDetailData.
     */
    public void onClickContent(String serviceType, StoreDedtailData.SubcategoryinfoBeanList item, String l1, String l2) {
        mServiceType = serviceType;
        showCarData();
        mCarWashBuyView.bindService(
                mServiceType,
                storeDedtailData != null && TextUtils.equals(storeDedtailData.getCarWashStoreDetailBean().getIsStatus(), "3"),
                item,
                l1,
                l2
        );
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_carwashdetails;
    }


    /**
     * Back closes the screen, reload repeats the detail request, and share opens the share screen
     * with the shop code under "bundle1".
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        int vId = v.getId();
        if (vId == R.id.backImg) {
            onBackPressed();
        } else if (vId == R.id.loadBut) {
            getStoreDetails();
        } else if (vId == R.id.shareImg) {
            MobclickAgent.onEvent(self, "shop_detail_share");
            bundle = new Bundle();
            bundle.putSerializable("bundle1", shopCode);
            startActivity(ShareActivity.class, bundle);
        }
    }

    /**
     * Packs the launch extras and starts the screen; a null activity does nothing.
     */
    public static void startAct(BaseActivity activity,
                                String cityName,
                                String shopCode,
                                String categoryCode,
                                String subcategoryCode,
                                LoveCarData car,
                                boolean isStore,
                                int requestCode,
                                String source,
                                String ticketId
    ) {
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("3", isStore);
            bundle.putString("city", cityName);
            bundle.putSerializable("shopCode", shopCode);
            bundle.putSerializable(CAR, car);
            bundle.putSerializable(DATA1, categoryCode);
            bundle.putSerializable(DATA2, subcategoryCode);
            bundle.putBoolean(IS_STORE, isStore);
            bundle.putString("ARG_1", source);
            bundle.putString("ARG_2", ticketId);

            Intent intent = new Intent(activity, CarWashDetailsActivity.class);
            intent.putExtras(bundle);
            // A request code of -1 means no result is expected.
            if (requestCode == -1) {
                AppUtils.startActivityForCar(activity, intent);
            } else {
                AppUtils.startActivityForCarWithResult(activity, intent, requestCode);
            }
        }
    }

    /**
     * Codes 108 and 109 carry a new car and are accepted only when the result code equals the
     * request code and a LoveCarData is under "bundle". Code 121 with result 121 reloads the
     * detail and broadcasts two local refresh actions; any other result, when no user is logged
     * in, drops the new-user voucher and the chosen service.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 108 || requestCode == 109) {
            if (resultCode != requestCode) {
                return;
            }
            if (data == null) {
                return;
            }
            try {
                LoveCarData carData = (LoveCarData) data.getSerializableExtra("bundle");
                if (carData != null) {
                    mLoveCarData = carData;
                    showCarData();
                    getStoreDetails();
                }
            } catch (ClassCastException e) {
            }
            return;
        }
        if (requestCode == 121) {
            if (resultCode == 121) {
                if (mCarWashDetailsHeadView != null) {
                    mCarWashDetailsHeadView.handlePendingNewUserCoupon(true);
                }
                getStoreDetails();
                // Local broadcasts reach only receivers in this app process.
                LocalBroadcastManager.getInstance(self).sendBroadcast(new Intent("indexRefresh"));
                LocalBroadcastManager.getInstance(self).sendBroadcast(new Intent("preferentialRefresh"));
            } else {
                if (!AppUtils.isLoggedIn()) {
                    if (mCarWashDetailsHeadView != null) {
                        mCarWashDetailsHeadView.dismissNewUserVoucher();
                        mCarWashDetailsHeadView.handlePendingNewUserCoupon(false);
                    }
                    if (mCarWashBuyView != null) {
                        mCarWashBuyView.resetSelection();
                    }
                }
            }
        }
    }

    /**
     * Above 50px the solid title bar and tabs appear, and the bar's alpha ramps from 0 at 50px to
     * 255 at 200px; at scrollY 125 it is (75 * 255) / 150 = 127. At 50px or less the transparent
     * style returns with the tabs hidden.
     */
    @Override
    public void onScrolling(int scrollY) {
        if (scrollY > 50) {
            titleShopNameTex.setVisibility(View.VISIBLE);
            storeservice_details_tabs.setVisibility(View.VISIBLE);
            backImg.setImageResource(R.mipmap.icon_back_jt);
            shareImg.setImageResource(R.mipmap.icon_share);
            hintImg.setImageResource(R.mipmap.icon_hint);
            if (scrollY < 200) {
                titleRel.getBackground().mutate().setAlpha((scrollY - 50) * 255 / 150);
            } else {
                titleRel.getBackground().mutate().setAlpha(255);
            }
            titlebg.setVisibility(View.GONE);
            // The tab controller receives the flag so it can tell a scroll started by a tab tap
            // from a drag.
            mCarWashDetailsCeilingView.onScroll(scrollY, isScroll);

        } else {
            titlebg.setVisibility(View.VISIBLE);
            storeservice_details_tabs.setVisibility(View.GONE);
            titleShopNameTex.setVisibility(View.INVISIBLE);
            backImg.setImageResource(R.mipmap.icon_back_white);
            shareImg.setImageResource(R.mipmap.icon_share2);
            hintImg.setImageResource(R.mipmap.icon_hint2);
            titleRel.getBackground().mutate().setAlpha(0);
        }
        // Cleared after the first scroll event, so only one event is marked as programmatic.
        if (isScroll) {
            isScroll = false;
        }
    }


    /**
     * Presenter callback: share shows or hides, and the hint icon is shown only when it is enabled
     * and the hint URL with the shop code added is non-empty.
     */
    @Override
    public void visityShare(boolean isShare, boolean isHint, String hintUrl) {
        if (isShare) {
            shareImg.setVisibility(View.VISIBLE);
        } else {
            shareImg.setVisibility(View.INVISIBLE);
        }

        String replaceHint = UrlUtils.appendParam(hintUrl, "shopCode", shopCode);
        if (isHint && !TextUtils.isEmpty(replaceHint)) {
            hintImg.setVisibility(View.VISIBLE);
            // The listener captures the URL with the shop code already added.
            hintImg.setOnClickListener(v -> openLoginBlockWebView(replaceHint, v));
        } else {
            hintImg.setVisibility(View.GONE);
            hintImg.setOnClickListener(null);
        }
        if (mCarWashDetailsHeadView != null) {
            // The nearby part of the head view is shown only when no ticket id was passed.
            mCarWashDetailsHeadView.setShopNearbyVisible(TextUtils.isEmpty(ticketId));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCarWashDetailsHeadView != null) {
            mCarWashDetailsHeadView.clearActivity();
        }
    }

    /**
     * Returning to the screen reloads when isRefresh was set, always clears the selected service,
     * and picks up a car if none is held.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (isRefresh) {
            mCarWashBuyView.dismissPopup();
            getStoreDetails();
            isRefresh = false;
        }
        mCarWashBuyView.clearSelectedService();
        getDefaultCar();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCarWashDetailsHeadView != null) {
            mCarWashDetailsHeadView.checkNewUserCoupon();
        }
    }

    /**
     * Re-reads the extras of the new intent and reloads for the new shop.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentData();
        getStoreDetails();
    }

    /**
     * "1" shows the network error layout with a reload button and hides the buy bar and grid; any
     * other value hides the error and shows them both.
     */
    @Override
    public void manageErroLin(String status) {
        if (status.equals("1")) {
            erroLin.setVisibility(View.VISIBLE);
            settleRel.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            erroImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            erroTex.setText("网络异常");
            String cont = "重新加载";
            loadBut.setText(cont);
            loadBut.setVisibility(View.VISIBLE);
        } else {
            settleRel.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            erroLin.setVisibility(View.GONE);
        }
    }

    /**
     * Starts without a result request and with no ticket id, so the nearby section stays enabled.
     */
    public static void startAct(BaseActivity activity,
                                String cityName,
                                String shopCode,
                                String categoryCode,
                                String subcategoryCode,
                                LoveCarData car,
                                boolean isStore,
                                String source
    ) {
        startAct(activity, cityName, shopCode, categoryCode, subcategoryCode, car, isStore, -1, source, null);
    }

    /**
     * Holder callback: a count of zero or more refreshes the grid, and a negative count disables
     * the nearby tab.
     */
    private void refreshNearbyList(int totalData) {
        if (totalData >= 0) {
            adapter.notifyDataSetChanged();
        } else {
            if (mCarWashDetailsCeilingView != null) {
                mCarWashDetailsCeilingView.setNearbyEnabled(false);
            }
        }
    }


    /**
     * Opens the pending oil item only for an in-range index and a logged-in user. The index is
     * reset before the request, so a later user-code change does not repeat it. The request result
     * reaches openOilDetailUrl through the view model observer.
     */
    private void toOilDetailPage() {
        int position = selectOilPosition;
        List<HomeListData<Serializable>> items = nearbyModuleViewHolder.getItems();
        if (position <= items.size() - 1 && position >= 0) {
            if (!AppUtils.isLoggedIn()) {
                return;
            }
            Serializable data = items.get(position).getData();
            selectOilPosition = -1;
            if (data != null) {
                if (data instanceof OilListRes.ListBean) {
                    OilListRes.ListBean entity = (OilListRes.ListBean) data;
                    String url = "/v6_4/fleetin/station/stationDetailUrl";
                    OilLinkReq req = new OilLinkReq();
                    req.setGasId(entity.getGasId());
                    req.setCusumerLatitude(entity.getGasAddressLatitude());
                    req.setCusumerLongitude(entity.getGasAddressLongitude());
                    req.setDataType(entity.getDataType());
                    // The oil number is fixed at "92" in this request.
                    req.setOilNo("92");
                    if (self != null) {
                        getViewModel(AdViewModels.OilLinkViewModel.class).requestPostWithClass(url, req, OilLinkRes.class);
                    }
                }
            }
        }
    }

    /**
     * Opens another instance of this screen for a nearby store, passing the city and current car.
     * The shop code is added only when the item holds a store bean, and no store flag is put, so
     * getIntentData reads it as false.
     */
    private void openNearbyShop(int position) {
        MobclickAgent.onEvent(self, "shop_detail_near_shop");
        Bundle arg = new Bundle();
        arg.putString("city", cityName);
        arg.putSerializable(CAR, mLoveCarData);
        if (nearbyModuleViewHolder != null && nearbyModuleViewHolder.getItems().size() > position) {
            Serializable data = nearbyModuleViewHolder.getItems().get(position).getData();
            if (data != null) {
                if (data instanceof StoreEvaluateLabelDataRes.CarWashStoreListBean) {
                    StoreEvaluateLabelDataRes.CarWashStoreListBean item = (StoreEvaluateLabelDataRes.CarWashStoreListBean) data;
                    arg.putSerializable("shopCode", item.getShopCode());
                }
            }
        }
        startActivity(CarWashDetailsActivity.class, arg);
    }

    /**
     * Remembers the item first, so if checkLogin sends the user to log in, the user-code observer
     * can open it once the code changes.
     */
    private void onOilItemClick(int position) {
        selectOilPosition = position;
        boolean checkOk = AppUtils.checkLogin(self);
        if (checkOk) {
            toOilDetailPage();
        }
    }

    /**
     * Callback from the buy view: when both texts are empty the new-user voucher is dismissed,
     * otherwise the head view shows the chosen service.
     */
    private void setEvaluateText(String evaluate, String serviceName) {
        if (mCarWashDetailsHeadView != null) {
            boolean isEmpty = TextUtils.isEmpty(evaluate) && TextUtils.isEmpty(serviceName);
            if (isEmpty) {
                mCarWashDetailsHeadView.dismissNewUserVoucher();
            } else {
                mCarWashDetailsHeadView.setServiceSelection(evaluate, serviceName);
            }
        }
    }

}
