/*
 * Shows the small-maintenance screen, where the user picks between a brand chain-store tab and an
 * appointment tab, each a fragment added to the same container. initViews reads the launch extras
 * and resolves the car from the extra, from AppStateViewModel, or from a fetched car list.
 * loadMaintenanceData then adds both fragments. onLoadData requests the notice, popups, oil query
 * and ads. Oil query responses reach processData, which builds the tab list and picks the visible
 * tab using the shared flags isFrist, isBrand, isChangeCar and mEngineOilCode. Car changes from
 * other screens arrive in onActivityResult and trigger a fresh query.
 */
package com.calvator.car.business.maintenance.activity;

import app.config.AppStateViewModel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.payment.ChannelNavigator;

import app.callback2.ResultCallback2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.home.req.GetAdInfoReq;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.calvator.car.business.maintenance.javabean.req.EngineOilDefaultReq;
import com.calvator.car.business.maintenance.javabean.res.EngineOilDefaultRes;
import com.calvator.car.business.maintenance.javabean.res.QueryIndexOilsRess;
import com.calvator.car.business.maintenance.javabean.res.StoreListRes;
import com.calvator.car.ui.button.FloatButton;
import com.calvator.car.ui.dialog.AnimationRedPackDialog;
import com.calvator.car.ui.dialog.ChannelRedPackDialog;
import com.calvator.car.view.BoldTextView;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.stx.xhb.androidx.XBanner;
import com.umeng.analytics.MobclickAgent;

import org.byteam.superadapter.SuperViewHolder;

import app.carwash.status.NoticeBarHolder;

import app.util.FragmentUtils;
import app.util.FrescoImageLoader;
import app.util.AppUtils;
import app.util.AppHelper;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import display.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import viewmodel.AdViewModels;

import app.fragment.ArgumentFragment;
import app.fragment.StatusViewFragment;

import org.byteam.superadapter.SuperAdapter;

import maintenance.ui.MaintenanceOilFragment;

import app.maintenance.ui.MaintenanceHeaderView;

import maintenance.ui.BrandMaintenanceFragment;

import viewmodel.MaintenanceViewModels;

import carmodel.CarViewModels;

/**
 * ResultCallback2 delivers an EngineOilDefaultRes through getOneT, which forwards it to the oil
 * fragment. The activity passes itself as the second argument when it builds ChannelRedPackDialog.
 */
public class MaintenanceActivity extends BaseMVVMActivity implements ResultCallback2<EngineOilDefaultRes> {

    /**
     * Store delivered through the "ARG_5" extra in onNewIntent and handed to the brand fragment.
     * initViews does not read this extra.
     */
    private StoreListRes.MaintainStoreListBeanBean mMaintainStoreListBeanBean;
    private MaintenanceHeaderView mMaintenanceHeader;
    private MaintenanceOilFragment mMaintenanceFragment;
    private BrandMaintenanceFragment mBrandMaintenanceFragment;

    private String mStoreCode;
    private LoveCarData mLoveCarData;
    /**
     * Oil code taken from "ARG_1" and cleared in brand mode. It is sent in the oil query, and it
     * is compared with the first recommended oil to decide which toast to show.
     */
    private String mEngineOilCode;

    private ChannelRedPackDialog channelRredPackUtil;
    private AnimationRedPackDialog animationPopupUtil;

    private NoticeBarHolder mNoticeViewUtil;
    private StatusViewFragment mBaseStatusFragment;


    /**
     * Container of the four hint labels, whose texts showBrandTab swaps between the brand and
     * appointment wording.
     */
    private View maintenance_hints;
    private TextView maintenance_hint1;
    private TextView maintenance_hint2;
    private TextView maintenance_hint3;
    private TextView maintenance_hint4;
    private YRecyclerView maintenance_lists;
    private FloatButton maintenance_ad;
    private XBanner maintenance_xbanner;

    /**
     * True until the first response that settles the starting tab. After that, processData no
     * longer forces the initial brand or appointment choice.
     */
    private boolean isFrist = true;
    private boolean isBrand;
    /**
     * Tells whether the brand tab is the visible one. processData and tab clicks write it, and the
     * tab adapter reads it to highlight the current tab.
     */
    private boolean isShowBrand = false;

    /**
     * Set when onActivityResult receives a new car. processData consumes it once, so the tab the
     * user was on is kept instead of being recomputed from the oil code.
     */
    private boolean isChangeCar = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_maintenance;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("小保养");
        setBgColor(R.color.cf8f8f8);
        MobclickAgent.onEvent(self, "project_vc_maintain");
        // ARG_4 defaults to true, so a launch that omits it runs in brand mode and drops the oil
        // code. The query is then not tied to one oil, and the brand tab is preferred.
        mEngineOilCode = getString("ARG_1");
        mStoreCode = getString("ARG_2");
        isBrand = getBoolean("ARG_4", true);
        if (isBrand) {
            mEngineOilCode = null;
        }
        maintenance_ad = findViewById(R.id.maintenance_ad);
        // Posted so the title's bottom is read after layout, when it has a real value. Together
        // with the bottom limit set below (screen height minus 97dp), this bounds the floating ad
        // button vertically.
        findViewById(R.id.title).post(() -> maintenance_ad.setTopHeight(findViewById(R.id.title).getBottom()));
        mNoticeViewUtil = new NoticeBarHolder(self, findViewById(R.id.maintenance_msg));
        maintenance_ad.setScreenHeight(DensityUtil.getScreenHeight());
        maintenance_ad.setScreenWidth(DensityUtil.getScreenWidth());
        maintenance_ad.setBottomHeight(DensityUtil.getScreenHeight() - DensityUtil.dp2px(97));

        maintenance_xbanner = findViewById(R.id.maintenance_xbanner);

        maintenance_hints = findViewById(R.id.maintenance_hints);
        maintenance_hint1 = findViewById(R.id.maintenance_hint1);
        maintenance_hint2 = findViewById(R.id.maintenance_hint2);
        maintenance_hint3 = findViewById(R.id.maintenance_hint3);
        maintenance_hint4 = findViewById(R.id.maintenance_hint4);
        maintenance_lists = findViewById(R.id.maintenance_lists);


        // The banner width is the screen width minus 30dp, and the height keeps an 80:345 ratio
        // using integer division. For example, a 1080px screen at density 3 gives 1080 - 90 = 990
        // wide and 990 * 80 / 345 = 229 high.
        ViewGroup.LayoutParams layoutParams = maintenance_xbanner.getLayoutParams();
        layoutParams.width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(30);
        layoutParams.height = (layoutParams.width * 80) / 345;
        maintenance_xbanner.setLayoutParams(layoutParams);


        mMaintenanceHeader = new MaintenanceHeaderView(this, findViewById(R.id.maintenance_head));
        // A car passed in "ARG_3" wins. Without one, the car stored in app state is used, and it
        // may also be null.
        mLoveCarData = getSerializable("ARG_3");
        if (mLoveCarData == null) {
            mLoveCarData = AppStateViewModel.getInstance().getLoveCarData();
        }

        //查询小保养选择列表
        loadCarMaintenanceData();

        // Every oil query response, whether from the first load or after a car change, goes
        // through onQueryResult into processData.
        getViewModel(MaintenanceViewModels.QueryIndexOilsViewModel.class).getResult().observe(this, ress -> onQueryResult(ress));//查询小保养选择列表

    }

    private void onQueryResult(QueryIndexOilsRess ress) {
        processData(ress);
    }

    /*加载车列表*/
    private void onDefaultCarLoaded(List listData) {
        // The default car chosen from the fetched list becomes both the app-wide car and this
        // screen's car before the fragments are built.
        LoveCarData loveCarDataDefault = LoveCarData.getDefaultCar(listData);

        AppStateViewModel.getInstance().setLoveCarData(loveCarDataDefault);
        mLoveCarData = loveCarDataDefault;

        loadMaintenanceData();
    }

    /*去获取车列表*/
    private void loadCarMaintenanceData() {
        // There are three paths. With a known car the fragments are built at once. Online without
        // a car, the car list is fetched and the fragments are built on its response. Offline
        // without a car, the fragments are built with no car.
        if (mLoveCarData != null) {
            loadMaintenanceData();
        } else {
            if (checkNetWork()) {
                getViewModel(CarViewModels.CarListViewModel.class).getResult().observe(this, kk -> onDefaultCarLoaded(kk));
                getViewModel(CarViewModels.CarListViewModel.class).requestWithHeader("v6_1/personcar/list", new BaseHttpReq(), LoveCarData[].class);// 获取车列表
            } else {
                loadMaintenanceData();
            }
        }
    }

    //加载查询 数据
    private void loadMaintenanceData() {
        // Both fragments are added to the same container, brand first and then oil. showBrandTab
        // then hides both and shows one according to isShowBrand, which is still false here. Car
        // parameters reach the brand fragment only when a car exists.
        mMaintenanceHeader.bindCar(mLoveCarData);
        mMaintenanceFragment = MaintenanceOilFragment.newInstance(mEngineOilCode, mStoreCode);
        mBrandMaintenanceFragment = BrandMaintenanceFragment.newInstance();
        FragmentUtils.addFragment(getSupportFragmentManager(), mBrandMaintenanceFragment, R.id.maintenance_content);
        FragmentUtils.addFragment(getSupportFragmentManager(), mMaintenanceFragment, R.id.maintenance_content);
        showBrandTab(isShowBrand);
        mMaintenanceFragment.setCarData(mLoveCarData);
        if (mLoveCarData != null) {
            mBrandMaintenanceFragment.setCarData(mLoveCarData);
            mBrandMaintenanceFragment.setCarParams(mLoveCarData.getModelCode(), mLoveCarData.getDisplacement(), mLoveCarData.getCarYear(), mLoveCarData.getCarType(), mEngineOilCode);
        }
        // onLoadData calls channelRredPackUtil without a null check, so the dialog is created
        // here, before checkNet.
        channelRredPackUtil = new ChannelRedPackDialog(this, this);
        checkNet();
    }

    @Override
    public void observe() {
        // Registers the car-update observer and the ad-info observer.
        getViewModel(CarViewModels.CarUpdateViewModel.class).getResult().observe(this, carUpdate -> onCarUpdated(carUpdate));
        getViewModel(AdViewModels.AdInfoViewModel.class).getResult().observe(this, res -> onAdInfoLoaded(res));//广告信息
    }


    /**
     * A null result means the update failed and only a failure toast is shown. Otherwise the new
     * car is stored app-wide and pushed to the header and both fragments, without a new oil query.
     */
    private void onCarUpdated(LoveCarData carUpdate) {
        if (carUpdate != null) {
            AppUtils.showToastRes(CNApplication.getInstance(), R.string.state_update_succeed);
            mLoveCarData = carUpdate;
            AppStateViewModel.getInstance().refreshLoveCarData(mLoveCarData);
            mMaintenanceHeader.bindCar(mLoveCarData);
            if (mMaintenanceFragment != null) {
                mMaintenanceFragment.setCarData(mLoveCarData);
            }
            if (mBrandMaintenanceFragment != null) {
                mBrandMaintenanceFragment.setCarData(mLoveCarData);
            }
        } else {
            AppUtils.showToastRes(CNApplication.getInstance(), R.string.state_update_failure);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three request/result pairs deliver a new car through the "bundle" extra: request 108
        // with result 108 or 100, request and result 109, and request 222 with RESULT_OK. Any
        // other result for request 222 leaves this screen through onBackPressed. The header is
        // refreshed in every case.
        if (108 == requestCode && (108 == resultCode || 100 == resultCode)) {
            isChangeCar = true;
            getCarData(data);
        } else if (109 == resultCode && 109 == requestCode) {
            isChangeCar = true;
            getCarData(data);
        } else if (requestCode == 222) {
            if (resultCode == Activity.RESULT_OK) {
                isChangeCar = true;
                getCarData(data);
            } else {
                onBackPressed();
            }
        }


        if (mMaintenanceHeader != null) {
            mMaintenanceHeader.refresh();
        }
    }

    private void getCarData(@Nullable Intent data) {
        // Acts only when the returned car is non-null and initViews has already built the header.
        // It rebinds everything, clears the oil fragment's selecting-other state and re-queries,
        // so processData runs with isChangeCar set.
        LoveCarData carData = getSerializable(data, "bundle");
        if (carData != null && mMaintenanceHeader != null) {
            mLoveCarData = carData;
            mMaintenanceHeader.bindCar(mLoveCarData);
            mMaintenanceFragment.setCarData(mLoveCarData);
            mBrandMaintenanceFragment.setCarData(mLoveCarData);
            mBrandMaintenanceFragment.setCarParams(mLoveCarData.getModelCode(), mLoveCarData.getDisplacement(), mLoveCarData.getCarYear(), mLoveCarData.getCarType(), mEngineOilCode);
            mMaintenanceFragment.setSelectingOther(false);
            getMaintenanceData();
        }
    }

    /*查询保养数据*/
    private void getMaintenanceData() {
        // Without a car nothing is requested. The request carries the car's model code,
        // displacement, year and type, the current oil code and the current city.
        if (mLoveCarData != null) {
            String modelCode = mLoveCarData.getModelCode();
            String displacement = mLoveCarData.getDisplacement();
            String carYear = mLoveCarData.getCarYear();
            String carType = mLoveCarData.getCarType();
            EngineOilDefaultReq engineOilDefaultReq = new EngineOilDefaultReq(modelCode, displacement, carYear, carType, mEngineOilCode);
            engineOilDefaultReq.setCityName(AppHelper.getCity());
            getViewModel(MaintenanceViewModels.QueryIndexOilsViewModel.class).requestPost("/v6_6/maintain/queryIndexOils", engineOilDefaultReq, QueryIndexOilsRess.class);
            // The request is posted even when offline. In that case the base class's error layout
            // is also shown.
            if (!checkNetWork()) {
                if (mStateUtil != null) {
                    mStateUtil.setErrorLayoutVisible(true);
                }
            }
        }
    }

    @Override
    public void onLoadData() {
        // The notice, the popups and the ad request all use the same page code "BY7810". Car data
        // is pushed to the fragments before the oil query is sent.
        mNoticeViewUtil.requestNotice("BY7810");
        channelRredPackUtil.requestPopups("BY7810");
        // Once a voucher is granted from the channel popup, the oil fragment's payment state is
        // reset.
        channelRredPackUtil.setVoucherCallback(() -> reloadMaintenanceFragmentData());
        if (mMaintenanceFragment != null) {
            mMaintenanceFragment.setCarData(mLoveCarData);
        }
        if (mBrandMaintenanceFragment != null) {
            mBrandMaintenanceFragment.setCarData(mLoveCarData);
        }
        getMaintenanceData();
        getViewModel(AdViewModels.AdInfoViewModel.class).setShowLoading(false).requestPostWithClass("/v6_3/page/getAdInfo", new GetAdInfoReq("BY7810"), GetAdInfoRes.class);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The store arriving with a reused activity goes to the brand fragment if that fragment
        // exists. Otherwise it is only kept in the field.
        mMaintainStoreListBeanBean = getSerializable(intent, "ARG_5");
        if (mBrandMaintenanceFragment != null) {
            mBrandMaintenanceFragment.setSelectedStore(mMaintainStoreListBeanBean);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (mMaintenanceFragment != null) {
            // Whenever the screen returns from being stopped, the oil fragment resets its payment
            // state.
            mMaintenanceFragment.resetPay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner autoplay starts here and stops in onStop. The null check covers a banner field
        // that initViews has not assigned yet.
        if (maintenance_xbanner != null) {
            maintenance_xbanner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (maintenance_xbanner != null) {
            maintenance_xbanner.stopAutoPlay();
        }
    }

    private void onAdInfoLoaded(GetAdInfoRes data) {
        // A missing response is passed on as a null map.
        processAD(data != null ? data.getAdveMap() : null);
    }

    private void processAD(Map<String, GetAdInfoRes.AdveMapBean> map) {

        // Slot "1119" feeds the banner. It is shown only with at least one entry, and hand looping
        // and the indicator are enabled only for more than one entry.
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> bannerBean = GetAdInfoRes.getBean(map, "1119");
        if (bannerBean != null && bannerBean.size() > 0) {
            maintenance_xbanner.setEnabled(true);
            maintenance_xbanner.setVisibility(View.VISIBLE);
            maintenance_xbanner.loadImage((banner, model, view, position) -> {
                SimpleDraweeView viewById = view.findViewById(R.id.item_fresco_img);
                FrescoImageLoader.showImage(viewById, "" + ((BaseBannerInfo) model).getXBannerUrl());
            });
            maintenance_xbanner.setOnItemClickListener((banner, model, view, position) -> {
                onBannerClick(banner, model, view, position);
            });
            maintenance_xbanner.setHandLoop(bannerBean.size() > 1);
            maintenance_xbanner.setShowIndicatorOnlyOne(bannerBean.size() > 1);
            maintenance_xbanner.setBannerData(R.layout.item_fresco_imageview10, bannerBean);
        } else {
            maintenance_xbanner.setEnabled(false);
            maintenance_xbanner.setVisibility(View.GONE);
        }

        // Slot "1120" feeds the floating ad, and only its first entry is used. The button is
        // hidden first, so a later response without an image URL hides an ad shown earlier.
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> popBean = GetAdInfoRes.getBean(map, "1120");
        GetAdInfoRes.AdveMapBean.AdveInfoListBean popadvertisementBean = null;
        if (popBean != null && popBean.size() > 0) {
            popadvertisementBean = popBean.get(0);
        }
        maintenance_ad.setVisibility(View.GONE);
        if (popadvertisementBean != null && !TextUtils.isEmpty(popadvertisementBean.getAdveImgUrl())) {
            maintenance_ad.setVisibility(View.VISIBLE);
            GetAdInfoRes.AdveMapBean.AdveInfoListBean finalPopadvertisementBean = popadvertisementBean;
            maintenance_ad.setOnClickListener(view -> onFloatAdClick(finalPopadvertisementBean, view));
            maintenance_ad.loadURL(popadvertisementBean.getAdveImgUrl(), popadvertisementBean.getAdveSpaceWidth(), popadvertisementBean.getAdveSpaceHeight());
            GetAdInfoRes.AdveMapBean.AdveInfoListBean finalPopadvertisementBean1 = popadvertisementBean;
            // Tapping the floating ad opens the animated red-pack popup for this ad's info id.
            // Navigation to the ad's link goes through that dialog's callback.
            maintenance_ad.setOnClickListener(view -> showAdRedPack(finalPopadvertisementBean1, view));
            FrescoImageLoader.showImage(maintenance_ad, popadvertisementBean.getAdveImgUrl());
        }
    }

    private void onBannerClick(XBanner banner, Object model, View view, int position) {
        // The analytics event name ends with the banner position, formatted by
        // AppUtils.padTwoDigits.
        MobclickAgent.onEvent(self, "maintain_home_banner_" + AppUtils.padTwoDigits(position));
        if (model instanceof GetAdInfoRes.AdveMapBean.AdveInfoListBean) {
            GetAdInfoRes.AdveMapBean.AdveInfoListBean bean = (GetAdInfoRes.AdveMapBean.AdveInfoListBean) model;
            if (bean != null) {
                ChannelNavigator.navigate(self, bean, bean.getChannel(), getResources().getString(R.string.app_name), bean.getLinkAddress());
            }
        }
    }

    private void onFloatAdClick(GetAdInfoRes.AdveMapBean.AdveInfoListBean bean, View view) {
        MobclickAgent.onEvent(self, "maintain_home_xuanfu");
        ChannelNavigator.navigate(self, bean, bean.getChannel(), getResources().getString(R.string.app_name), bean.getLinkAddress());
    }

    private void showAdRedPack(GetAdInfoRes.AdveMapBean.AdveInfoListBean bean, View view) {
        // The dialog is created once, on the first tap. Its jump callback keeps the bean captured
        // at that moment.
        if (animationPopupUtil == null) {
            animationPopupUtil = new AnimationRedPackDialog(self, self, () -> jumpToAd(bean));
            animationPopupUtil.setVoucherCallback(() -> reloadMaintenanceFragment());
        }
        // The ad's infoId must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException.
        animationPopupUtil.requestPopups("BY7810", maintenance_ad, Integer.parseInt(bean.getInfoId()), null);
    }

    private void jumpToAd(GetAdInfoRes.AdveMapBean.AdveInfoListBean bean) {
        // Uses the navigate overload that takes two extra arguments, both passed as null.
        ChannelNavigator.navigate(self, bean, bean.getChannel(), getResources().getString(R.string.app_name), bean.getLinkAddress(), null, null);
    }

    /**
     * Voucher callback of the animated red-pack dialog, which resets the oil fragment's payment
     * state.
     */
    private void reloadMaintenanceFragment() {
        if (mMaintenanceFragment != null) {
            mMaintenanceFragment.resetPay();
        }
    }

    /**
     * Voucher callback of the channel red-pack dialog, which resets the oil fragment's payment
     * state.
     */
    private void reloadMaintenanceFragmentData() {
        if (mMaintenanceFragment != null) {
            mMaintenanceFragment.resetPay();
        }
    }

    private void processData(QueryIndexOilsRess data) {
        // Result code "15204" hides the tabs and hints and shows the status page with the
        // city-not-supported text.
        if (data != null && TextUtils.equals(data.getResultCode(), "15204")) {
            maintenance_lists.setVisibility(View.GONE);
            maintenance_hints.setVisibility(View.GONE);
            showBaseStatusFragment(true);
            return;
        }
        // A missing body, or a body with neither appointment data nor any chain store, shows the
        // status page with the generic not-supported text.
        if (data == null || data.getData() == null || (data.getData().getAppointmentMaintain() == null && (data.getData().getChainMaintainStores() == null || data.getData().getChainMaintainStores().size() == 0))) {
            maintenance_lists.setVisibility(View.GONE);
            maintenance_hints.setVisibility(View.GONE);
            showBaseStatusFragment(false);
            return;
        }
        maintenance_lists.setVisibility(View.VISIBLE);
        maintenance_hints.setVisibility(View.VISIBLE);
        EngineOilDefaultRes engineOilDefaultResBean = data.getData().getAppointmentMaintain();
        List<StoreListRes.MaintainStoreListBeanBean> chainMaintainStores = data.getData().getChainMaintainStores();

        // Tab labels are added in a fixed order: brand maintenance first, appointment maintenance
        // second.
        List<String> listTab = new ArrayList<>();
        boolean isBrandTabIn = false;
        if (chainMaintainStores != null && chainMaintainStores.size() > 0) {
            isBrandTabIn = true;
            listTab.add("品牌保养");
            // Example: with isBrand false, oil code "X" and both lists present, this branch is
            // skipped. The else below sets isShowBrand = isEmpty("X") = false, the appointment
            // branch clears isFrist, and the appointment tab is shown.
            if (isFrist && isBrand) {
                isShowBrand = true;
                isFrist = false;
            }
            mBrandMaintenanceFragment.setStores(chainMaintainStores);
        }
        // With no brand tab, brand can't be shown. After a car change the previous choice is kept.
        // Otherwise brand is shown only when there is no oil code.
        if (!isBrandTabIn) {
            isShowBrand = false;
        } else if (isChangeCar) {
            isChangeCar = false;
        } else {
            isShowBrand = TextUtils.isEmpty(mEngineOilCode);
        }
        if (engineOilDefaultResBean != null && engineOilDefaultResBean.getDefalutBeanList() != null && engineOilDefaultResBean.getDefalutBeanList().size() > 0) {
            listTab.add("预约保养");
            // On the first response that reaches this point, the appointment tab wins, unless the
            // brand branch above already cleared isFrist.
            if (isFrist) {
                isShowBrand = false;
                isFrist = false;
            }
            // Warns when the requested oil differs from the first recommended default and the
            // appointment tab is shown.
            if (!isShowBrand && !TextUtils.isEmpty(mEngineOilCode) && !TextUtils.equals(mEngineOilCode, ((EngineOilDefaultRes.DefalutBeanListBean) engineOilDefaultResBean.getDefalutBeanList().get(0)).getEngineOilCode())) {
                AppUtils.showToast(CNApplication.getInstance(), "爱车不能使用这款机油，已为您推荐可用机油!");
            }
            mMaintenanceFragment.renderOilDefaults(engineOilDefaultResBean);
        } else {
            // Without appointment data, a brand tab forces brand view. The toast appears only when
            // a specific oil was asked for.
            if (isBrandTabIn) {
                isShowBrand = true;
                if (!TextUtils.isEmpty(mEngineOilCode)) {
                    AppUtils.showToast(CNApplication.getInstance(), "预约保养不提供该款机油，已为您推荐品牌保养");
                }
            }
        }
        showBrandTab(isShowBrand);


        // The adapter is rebuilt on every response. The highlight uses label text, so any label
        // other than the brand one counts as the appointment tab.
        maintenance_lists.bindAdapter(new SuperAdapter<String>(self, listTab, R.layout.item_maintenance_tab) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, String getType) {
                BoldTextView boldTextView = holder.findView(R.id.item_maintenance_name);
                View viewLine = holder.findView(R.id.item_maintenance_view);
                boldTextView.setText(getType);
                boldTextView.getPaint();
                // The current tab gets a visible underline and 18sp text, and the others get 16sp
                // with no underline.
                if ((isShowBrand && TextUtils.equals("品牌保养", getType)) || (!isShowBrand && !TextUtils.equals("品牌保养", getType))) {
                    viewLine.setVisibility(View.VISIBLE);
                    boldTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                } else {
                    viewLine.setVisibility(View.GONE);
                    boldTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                }
                // A tap records the chosen tab, switches fragments and rebinds the list so the
                // highlight moves.
                holder.setOnClickListener(R.id.item_maintenance_root, v -> {
                    isShowBrand = TextUtils.equals("品牌保养", getType);
                    showBrandTab(isShowBrand);
                    notifyDataSetHasChanged();
                });
            }
        });

    }

    /**
     * 显示状态页
     */
    public void showBaseStatusFragment(boolean isCityNoSupport) {
        // The status fragment is created once and added to the same container as the two
        // maintenance fragments. setStatus then picks the text from the flag, and both maintenance
        // fragments are hidden.
        if (mBaseStatusFragment == null) {
            mBaseStatusFragment = StatusViewFragment.newInstanceWithStatus(R.mipmap.icon_empty_addcar, R.string.not_support_city);
            FragmentUtils.addFragment(getSupportFragmentManager(), mBaseStatusFragment, R.id.maintenance_content);
        }
        if (isCityNoSupport) {
            mBaseStatusFragment.setStatus(R.mipmap.icon_empty_addcar, R.string.not_support_city);
        } else {
            mBaseStatusFragment.setStatus(R.mipmap.icon_empty_addcar, R.string.not_support);
        }
        FragmentUtils.hideFragment(mMaintenanceFragment);
        FragmentUtils.hideFragment(mBrandMaintenanceFragment);
        FragmentUtils.showFragment(mBaseStatusFragment);
    }

    /**
     * 展示品牌还是预约
     */
    public void showBrandTab(boolean isBandOil) {
        // Both hint sets show four labels, one per hint view, and only the wording changes.
        maintenance_hint1.setText(isBandOil ? "连锁门店" : "签约门店");
        maintenance_hint2.setText(isBandOil ? "无需预约" : "预约到店");
        maintenance_hint3.setText(isBandOil ? "专业保障" : "机油直供");
        maintenance_hint4.setText(isBandOil ? "售后无忧" : "专业保障");
        // The status page is hidden only when it has been added and is currently visible. This is
        // how a valid response replaces an earlier error page.
        if (mBaseStatusFragment != null && mBaseStatusFragment.isAdded() && !mBaseStatusFragment.isHidden()) {
            FragmentUtils.hideFragment(mBaseStatusFragment);
        }
        FragmentUtils.hideFragment(mBrandMaintenanceFragment);
        FragmentUtils.hideFragment(mMaintenanceFragment);

        if (isBandOil) {
            FragmentUtils.showFragment(mBrandMaintenanceFragment);
        } else {
            FragmentUtils.showFragment(mMaintenanceFragment);
        }
    }

    @Override
    public void getOneT(EngineOilDefaultRes engineOilDefaultRes) {
        if (mMaintenanceFragment != null) {
            mMaintenanceFragment.refreshPay(engineOilDefaultRes);
        }
    }

    /**
     * Builds the launch intent with the same keys initViews reads. The car is added only when
     * non-null. Unlike startAct, this does no login check.
     */
    public static Intent getIntent(@NonNull BaseActivity mActivity, String engineOilCode, boolean isBand, String storeCode, LoveCarData lovecarData) {
        Intent intent = new Intent(mActivity, MaintenanceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ARG_1", engineOilCode);
        bundle.putString("ARG_2", storeCode);
        if (lovecarData != null) {
            bundle.putSerializable("ARG_3", lovecarData);
        }
        bundle.putBoolean("ARG_4", isBand);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Omits the store code and the car, so initViews falls back to the app-state car.
     */
    public static Intent getIntent(BaseActivity mActivity, boolean isBand, String engineOilCode) {
        Intent intent = new Intent(mActivity, MaintenanceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ARG_1", engineOilCode);
        bundle.putBoolean("ARG_4", isBand);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 启动Activity
     */
    public static void startAct(BaseActivity mBaseActivity, ArgumentFragment mBaseFragment, String engineOilCode, String storeCode) {
        // Delegates with no car and isBrand false, so the given oil code is kept rather than
        // cleared.
        startAct(mBaseActivity, mBaseFragment, engineOilCode, storeCode, null, false);
    }

    /**
     * 以门店信息启动Activity
     *
     * @param mActivity 页面
     * @param bean      门店
     */
    public static void startActivity(BaseActivity mActivity, StoreListRes.MaintainStoreListBeanBean bean) {
        // Only "ARG_5" is put in the intent. ARG_4 is absent, so initViews uses its default of
        // true and runs in brand mode.
        Intent intent = new Intent(mActivity, MaintenanceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_5", bean);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }


    /**
     * 启动Activity
     */
    public static void startAct(BaseActivity mBaseActivity, ArgumentFragment mBaseFragment, String engineOilCode, String storeCode, LoveCarData lovecarData, boolean isBrand) {
        // Returns silently when there is neither an activity nor a fragment. The login check uses
        // the activity when one is given, and otherwise the fragment's self. Startup stops if
        // checkLogin returns false.
        if (mBaseActivity == null && mBaseFragment == null) {
            return;
        }
        if (!AppUtils.checkLogin(mBaseActivity != null ? mBaseActivity : mBaseFragment.self)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ARG_1", engineOilCode);
        bundle.putString("ARG_2", storeCode);
        bundle.putBoolean("ARG_4", isBrand);
        if (lovecarData != null) {
            bundle.putSerializable("ARG_3", lovecarData);
        }
        BaseActivity.startAct(mBaseActivity, mBaseFragment, MaintenanceActivity.class, bundle);
    }

}
