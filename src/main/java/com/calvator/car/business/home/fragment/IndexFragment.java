/*
 * Drives the home screen: a list fragment whose header stacks banners, icon grids, car info, ad
 * cards and category tabs above a paged list of car wash stores or fuel stations. Startup goes
 * through the title holder's location check, whose ready callback calls sendData; that reloads the
 * love car and the header requests (ads after 200 ms, icons, theme, maintenance bubble), then asks
 * the base list to load 300 ms later. Pages come back either from the presenter (car wash) or from
 * the oil list view model, are wrapped as HomeListData with a view type, and pad a footer when the
 * list is short. Two tab holders, one in the header and one pinned copy, mirror each other's
 * selection and choose which list is fetched. The static city fields and the isRefresh flag are
 * public class state read and written across instances.
 */
package com.calvator.car.business.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.AppIcon5to10Adapter;

import app.animation.AnimationHelper;

import base.BaseListFragment;

import app.callback2.BackHandler;
import app.callback2.IntCallback;
import app.callback2.ClickCallback;
import app.callback2.ItemClickCallback;
import app.callback2.ListItemClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.business.car.AddCarActivity;
import com.calvator.car.business.car.MyLoveCarActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.carwash.res.GetCategoryInfoData;
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes;
import com.calvator.car.business.common.SeleteCityActivity;
import com.calvator.car.business.common.dialog.HeavenlyRedEnvelopeDialog;
import com.calvator.car.business.expedite.ExpeditedServiceActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.home.req.GetAdInfoReq;
import com.calvator.car.business.home.req.GetIconInfoReq;
import com.calvator.car.business.home.req.HeavenlyRedEnvelopeReq;
import com.calvator.car.business.home.req.OilLinkReq;
import com.calvator.car.business.home.req.OilListReq;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.calvator.car.business.home.res.GetIconInfoRes;
import com.calvator.car.business.home.res.HeavenlyRedEnvelopeRes;
import com.calvator.car.business.home.res.HomeListData;
import com.calvator.car.business.home.res.OilLinkRes;
import com.calvator.car.business.home.res.OilListRes;
import com.calvator.car.business.home.res.ThemeInfoRes;
import com.calvator.car.business.home.view.SpliteSimpleDraweeView;
import com.calvator.car.business.order.res.PayCompletedRes;
import com.calvator.car.business.store.CarWashDetailsActivity;
import com.calvator.car.business.store.adapter.CarWashStoreListAdapter;
import com.calvator.car.business.user.login.LogInActivity;
import com.calvator.car.business.user.voucher.javabean.req.TakeCarwashReq;
import com.calvator.car.config.Store;
import com.calvator.car.mvp.presenter.IndexPresenter;
import com.calvator.car.ui.button.FloatButton;
import com.calvator.car.ui.dialog.AnimationRedPackDialog;
import com.calvator.car.ui.dialog.ChannelRedPackDialog;
import com.calvator.car.ui.dialog.PushDialog;
import com.calvator.car.util.DialogPriorityManage;
import com.calvator.car.view.MyListView;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.stx.xhb.androidx.XBanner;
import com.umeng.analytics.MobclickAgent;

import contract.IndexContract;

import display.DensityUtil;

import disposable.Disposable;

import app.home.CarInfoCard;
import app.home.CarKeeperAdHolder;
import app.home.CarOwnerAgentAdHolder;
import app.home.CategoryTabHolder;
import app.home.EngineOilHeadView;
import app.home.IconGridHolder;
import app.home.IndexAdHolder;
import app.home.IndexHeadHintHolder;
import app.home.IndexHeaderHolder;
import app.home.LoginHintCard;
import app.home.MaintenanceBubbleView;
import app.home.NewUserAdView;
import app.home.OldHandAdHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jump.AdJumper;

import mainthread.MainSchedulers;

import rx.RxTimer;

import schedulers.BackgroundSchedulers;

import app.config.AppStateViewModel;

import app.util.AppHelper;
import app.util.AppUtils;
import app.util.FrescoImageLoader;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.TaskExecutor;

import viewmodel.AdViewModels;

import app.voucher.callback.VoucherCallbacks;

/**
 * Implements the IndexPresenter view contract plus several click and callback interfaces, so that
 * header holders and dialogs, which are constructed with this fragment, can report back to it.
 * Each list item is a HomeListData whose item type is ViewTypeCarWash or ViewTypeOilStore and
 * whose payload is the matching bean.
 */
public class IndexFragment extends BaseListFragment<HomeListData<Serializable>, IndexContract.IndexView, IndexPresenter> implements IndexContract.IndexView, View.OnClickListener, MyListView.OnScrollingListener, AdapterView.OnItemClickListener, ClickCallback, ListItemClickListener, IntCallback, ItemClickCallback, BackHandler {

    /**
     * Maintenance bubble, created in initView with isNotDisplay as its check; showDataView shows
     * it, loadByData asks it to request data and onDestroy clears its activity.
     */
    private MaintenanceBubbleView mMaintenanceUtil;
    /**
     * Public static city name, first read from AppHelper.getCity() in initView and replaced on
     * each observed city change, with 上海市 used when the new name is empty. It is sent with car
     * wash list, engine oil and red envelope requests and passed to store details.
     */
    static public String cityName;    //城市
    static public String cityCode;    //城市code
    public static String cityByLocation;
    /**
     * Set by getCarWash from the selected tab and sent as the service filter of the car wash list
     * request.
     */
    private String serviceCode;       //服务code
    /**
     * Set by getCarWash together with serviceCode; besides filtering both lists it is sent as the
     * oil number when a station's detail link is requested.
     */
    private String subCategoryCode;   //品类code
    private String priority = Store.Priority.defaults.getValues(); //排序规则
    private AnimationRedPackDialog animationPopupUtil;
    private ChannelRedPackDialog channelRredPackUtil;
    /**
     * Guards showPopups so the channel red pack request goes out once per city; onCityChanged
     * clears it before calling showPopups again.
     */
    private boolean isSendPopupsCheck = false;    //是否已请求弹框
    private String mCarType;    //车类型

    /**
     * City for which data was last loaded; onCityChanged compares against it so repeated emissions
     * of the same city trigger no reload.
     */
    private String tempCityName;
    /**
     * Floating button ads from the last ad load; the click handler and openSuspensionAd read only
     * element 0.
     */
    private List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> suspensionData = new ArrayList<>();

    private IndexHeaderHolder mTitleView;    //标题
    private EngineOilHeadView mMaintenanceView;  //保养视图
    private CategoryTabHolder mIndexTabView;   //选项卡
    /**
     * Pinned copy of the category tabs that sits outside the list header; onScrolling makes it
     * invisible while the header tabs are still lower on screen and visible once they scroll up to
     * it.
     */
    private CategoryTabHolder mIndexTabViewCopy;
    private CarInfoCard mIndexHeadCarView;    //爱车预约 分类 (当前用户的车型车系)
    private IndexHeadHintHolder mHintView; //提示视图
    private CarKeeperAdHolder mCarHouseKeeperView;  //车管
    private CarOwnerAgentAdHolder mCarOwnerAgentView;  //车主
    private OldHandAdHolder mOldDriverView;   //老司机内容
    private NewUserAdView mNewUserView;  //新手大礼标题
    private IconGridHolder mAppIConViews;    //图标视图
    private LoginHintCard mIndexLoginHintView;    //登录提示
    private FloatButton mSuspensionImg;    //悬浮图标

    private SimpleDraweeView mIndexHeadBg;    //主页头部背景图片
    private View index_head_bg_color;
    private View index_head_bg_gradient;

    private IndexAdHolder mAdsView;

    private View mAngelRel;
    private View mHeadView;
    /**
     * Both arrays are filled by getLocationOnScreen in onScrolling; mTitleLocation[1] (the header
     * tabs' screen y) is the base of every scroll-to-tabs distance, so it reads 0 until the first
     * scroll callback.
     */
    private int[] mTitleLocation = new int[2];
    private int[] mLocationHide = new int[2];
    private List<GetIconInfoRes.FirstIconListBean> getAppIconData = new ArrayList<>();
    /**
     * mDisposable1 holds the 300 ms delayed list load of sendData and mDisposable2 the 200 ms
     * delayed ad request of loadHomeData; each new call disposes the pending one, and onDestroy
     * disposes both.
     */
    private Disposable mDisposable1;
    private Disposable mDisposable2;

    /**
     * Footer layout added after the list rows; footView inside it is resized by the page handlers
     * to pad a short list.
     */
    private View addFootLin;
    private View footView;
    private LinearLayout erroLin;
    private ImageView erroImage;
    private TextView erroTex;
    private TextView loadBut;
    private LinearLayout index_head_4;
    private YRecyclerView index_head_5;
    private SpliteSimpleDraweeView index_head_ad; //首页中间图片广告
    private AppIcon5to10Adapter mAppIcon5to10Adapter;
    private RecyclerView.ItemDecoration mItemDecoration;
    /**
     * Follow-up action after adding or editing a car: indexQTV opens the traffic violation query
     * and indexES the expedited annual survey. onActivityResult runs it for request codes 100 and
     * 108 and then clears it.
     */
    private String checkRule; //车管规则  indexQTV  indexES

    private ImageView index_headcar_oildot;
    private ImageView index_headcar_oildot1;
    /**
     * 洗车
     */
    public static final int ViewTypeCarWash = 0;
    /**
     * 加油
     */
    public static final int ViewTypeOilStore = 1;

    public static final int minCount = 6;

    private XBanner index_header_xbanner;

    /**
     * True selects the presenter's car wash list in getData(int), false the oil station list;
     * getCarWash sets it from tab index 0.
     */
    private boolean isCarWash = true;
    /**
     * True while the pinned tab copy is hidden, so onScrolling changes the three copy views only
     * on a transition instead of on every scroll event.
     */
    private boolean isCheck = false;

    /**
     * Set when manageErroLin empties page one; the next loaded page clears it and scrolls the list
     * so the tabs sit under the title bar.
     */
    private boolean isNotData = false;
    private String erroType;

    private View screenLin;// 车品类
    private View screenLinHide;// 车品类复制
    private View index_check_childtabs_copy;// 车品类复制
    private View index_check_childtabs_flayout_copy;// 车品类复制
    private XBanner index_header_wpxbanner;
    private LoveCarData mLoveCarData;

    //是否已显示登录
    private boolean isShowLogin = false;

    //选中的加油站位置
    private int selectOilPosition = -1;

    //点击了Tab，加载数据
    private boolean isClickTab = false;

    //当前的userCode
    private String mTopUserCode;
    /**
     * Push dialog created in initView; it receives the touch-scroll state, hidden changes and
     * activity results, is asked for push data by showPopups, and its isBack answers isBack.
     */
    private PushDialog pushDialog;

    /**
     * Public static reload request; whichever of onResume and updateView sees it first resets it
     * and reloads the list, so one request causes one reload.
     */
    public static boolean isRefresh = false;

    @Override
    public IndexPresenter initPresenter() {
        return new IndexPresenter();
    }

    // 图标点击
    @Override
    public void onItemClick(int position) {
        // Position indexes getAppIconData, which addGetAppIcon fills with the same list it hands
        // to the icon holder; the icon, its channel, name, link and service map are passed to
        // AdJumper.
        AdJumper.jumpWithService(self, getAppIconData.get(position), getAppIconData.get(position).getChannel(), getAppIconData.get(position).getIconName(), getAppIconData.get(position).getLinkAddress(), null, getAppIconData.get(position).getIconServiceMap());
    }


    /**
     * 添加5+-10+的图标数据
     */
    @Override
    public void add5to10AppIcon(List<GetIconInfoRes.SecondIconListBean> appIcon5to10Data) {

        //处理5+-10+的图标数据
        if (appIcon5to10Data == null || appIcon5to10Data.isEmpty()) {
            // No second-row icons: hide the strip and leave adapter and decoration untouched.
            index_head_5.setVisibility(View.GONE);
            return;
        }

        index_head_5.setVisibility(View.VISIBLE);
        // iconCount is the size of the full list, not of the slice, so layout and offsets follow
        // the full count; e.g. 12 icons show the first 10 in five columns.
        final int iconCount = appIcon5to10Data.size();
        //确定设置几列
        //确定列数和底部间隔
        //显示前10个数据
        List<GetIconInfoRes.SecondIconListBean> sliceData = appIcon5to10Data.subList(0, Math.min(appIcon5to10Data.size(), 10));
        mAppIcon5to10Adapter.setData(sliceData);
        index_head_5.setHasFixedSize(true);

        // Layout by count: under 4 hidden; 4 or 5 a single grid row with that many spans; 6 or 7 a
        // horizontally scrolling linear layout; 8 a 4-column grid of two rows; more than 8 five
        // columns.
        if (iconCount < 4) {   //小于4个不显示
            index_head_5.setVisibility(View.GONE);
        } else if (iconCount == 4 || iconCount == 5) {
            index_head_5.setSpanCount(iconCount, true);
            index_head_5.setOrientation(false);
            index_head_5.setGridAdapter(mAppIcon5to10Adapter);
        } else if (iconCount > 5 && iconCount < 8) {
            // Six or seven icons get a horizontal LinearLayoutManager and the plain adapter setter
            // instead of the grid setup used by the other branches.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(self);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            index_head_5.setLayoutManager(linearLayoutManager);
            index_head_5.setAdapter(mAppIcon5to10Adapter);
        } else if (iconCount == 8) {     //处于等于8的
            index_head_5.setSpanCount(4, true);
            index_head_5.setOrientation(false);
            index_head_5.setGridAdapter(mAppIcon5to10Adapter);
        } else {
            index_head_5.setColumns(5);
            index_head_5.setOrientation(false);
            index_head_5.setGridAdapter(mAppIcon5to10Adapter);
        }
        // Remove the previous call's decoration before adding a new one, otherwise each reload
        // would stack another offset rule on the strip.
        if (mItemDecoration != null) {
            index_head_5.removeItemDecoration(mItemDecoration);
            mItemDecoration = null;
        }
        mItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // With 8 icons the first row, positions 0 to 3, gets a 20 dp bottom gap that
                // separates it from the second row of the 4-column grid.
                if (iconCount == 8) {
                    if (parent.getChildLayoutPosition(view) < 4) {
                        outRect.bottom = DensityUtil.dp2px(20);
                        outRect.right = 0;
                    }
                } else if (iconCount > 8) {
                    // For more than 8, oneRowCount is iconCount / 5 and the first (oneRowCount -
                    // 1) × 5 positions get zero bottom and right offsets. E.g. 12 icons give 2, so
                    // positions 0 to 4 match; 9 icons give 1, so no position matches.
                    int oneRowCount = iconCount / 5;
                    if (parent.getChildLayoutPosition(view) < (oneRowCount - 1) * 5) {
                        outRect.bottom = 0;
                        outRect.right = 0;
                    }
                }
            }
        };
        index_head_5.addItemDecoration(mItemDecoration);
        // The adapter data changed above; notify so the new layout manager redraws the rows.
        mAppIcon5to10Adapter.notifyDataSetChanged();
    }

    /**
     * 添加洗车数据
     */
    @Override
    public void addCarwashStoreList(PayCompletedRes.PayEndGift payEndGift, List<StoreEvaluateLabelDataRes.CarWashStoreListBean> carWashStoreLists, int total) {
        // Page one starts a fresh list: drop any pay-end gift banner and reset the no-more-data
        // state before the new page is appended.
        if (1 == getPageNum()) {
            mSuperAdapter.setPayEndGift(null);
            smoothrefreshlayout.resetNoMoreData();
        }

        // A gift on any page replaces the banner; a null gift on later pages keeps the current
        // one.
        if (payEndGift != null) {
            mSuperAdapter.setPayEndGift(payEndGift);
        }

        // Total count from the server, used by the base list for paging.
        setPageTotal(total);

        List<HomeListData<Serializable>> newAll = null;
        // A null store list leaves newAll null, and that null is passed on to addAll.
        if (carWashStoreLists != null) {
            int size = carWashStoreLists.size();
            newAll = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                newAll.add(new HomeListData<Serializable>(ViewTypeCarWash, carWashStoreLists.get(i)));
            }
        }
        Logger.logVerbose("---home--getWashList");
        addAll(newAll);

        // Footer height for a short list: start from the floating button's top-to-bottom span and
        // subtract each row's measured height plus 10 dp. E.g. a 1500 px span, three 300 px rows
        // and 10 dp = 30 px at 3x density give 1500 − 3 × 330 = 510 px. More than 6 rows skip the
        // measuring and use 0.
        int listH = mSuspensionImg.getTopToBottom();
        if (getData().size() > 6) {
            listH = 0;
        } else {
            for (int i = 0; i < getData().size(); i++) {
                View listItem = mSuperAdapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED measure specs, so each freshly built row
                // reports its natural height.
                listItem.measure(0, 0);
                int h = listItem.getMeasuredHeight();
                listH = listH - h - DensityUtil.dp2px(10);
            }
            // Rows taller than the span clamp the padding at zero.
            if (listH < 0) {
                listH = 0;
            }
        }
        // A zero height also hides the footer so no blank area remains below the list.
        if (footView != null && footView.getLayoutParams() != null) {
            footView.getLayoutParams().height = listH;
            footView.setVisibility((0 == listH) ? View.GONE : View.VISIBLE);

        }
        Logger.logVerbose("---dd---isPull=" + isPull + ",isNotData=" + isNotData);

        // A pull refresh jumps back to the top; otherwise, after an empty or error state, the list
        // scrolls by the tabs' screen y minus the header height so the tabs end just below the
        // title bar.
        if (isPull) {
            isPull = false;
            listView.setSelection(0);
        } else if (isNotData) {
            isNotData = false;
            Logger.logVerbose("---dd---smoothScrollBy loadList y=" + mTitleLocation[1] + ",top=" + mTitleView.getHeaderHeight());
            listView.smoothScrollBy(mTitleLocation[1] - mTitleView.getHeaderHeight(), 0);
        }

        // Restart banner autoplay and icon animations after each page is bound.
        onAttach();

        smoothrefreshlayout.finishRefresh();
    }

    /**
     * 添加图标数据
     */
    @Override
    public void addGetAppIcon(List<GetIconInfoRes.FirstIconListBean> data) {
        // Private copy kept for click lookup in onItemClick(int); the holder itself is bound with
        // the incoming list, which may be null.
        getAppIconData.clear();
        if (data != null) {
            getAppIconData.addAll(data);
        }
        mAppIConViews.bindIcons(data, this);
    }

    /**
     * 添加首页广告数据
     */
    @Override
    public void addIndexAdHead2(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> data) {
        // The holder binds the ad list as given, including null.
        mAdsView.bindAds(data);
    }

    @Override
    public void addIndexAdImgData(final List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> infoList) {

        //设置Banner图片
        if (infoList == null || infoList.size() == 0 || infoList.get(0) == null) {

            // No usable first ad: hide the top banner and stop its autoplay so it does not keep
            // cycling while hidden.
            index_header_xbanner.setVisibility(View.GONE);
            index_header_xbanner.stopAutoPlay();
            return;
        }
        index_header_xbanner.setVisibility(View.VISIBLE);
        // With a first image URL, binding waits until Fresco has fetched that bitmap and then runs
        // as a TaskExecutor task; with an empty URL the banner is bound at once.
        if (!TextUtils.isEmpty(infoList.get(0).getAdveImgUrl())) {
            FrescoImageLoader.loadBitmapAsync(infoList.get(0).getAdveImgUrl(), bitmap ->
                    TaskExecutor.getInstance().executeTask(new Runnable() {
                        @Override
                        public void run() {
                            bindBannerList(infoList);
                        }
                    }));
        } else {
            bindBanner(infoList);
        }
    }

    @Override
    public void addLoveCarDatas(LoveCarData loveCarData) {
        // Store the car, then push it to the title, maintenance and car card views.
        mLoveCarData = loveCarData;
        changeLoveCarData();
    }

    //中间的广告
    @Override
    public void addMiddle(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> data) {

        // Same guard as the top banner: no usable first ad hides the middle banner and stops its
        // autoplay.
        if (data == null || data.size() == 0 || data.get(0) == null) {
            index_header_wpxbanner.setVisibility(View.GONE);
            index_header_wpxbanner.stopAutoPlay();
            return;
        }

        index_header_wpxbanner.setVisibility(View.VISIBLE);

        // The first ad's slot width and height set the aspect ratio for every page of this banner.
        GetAdInfoRes.AdveMapBean.AdveInfoListBean info = data.get(0);
        double width = info.getAdveSpaceWidth();
        double height = info.getAdveSpaceHeight();

        //计算背景图实际高度
        int adsWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(30);
        // Height is the width (screen minus 30 dp) scaled by the slot ratio; e.g. a 1080 px screen
        // at 3x density gives 990 px, and a 690 × 260 slot yields 990 × 260 / 690 = 373 px.
        index_header_wpxbanner.getLayoutParams().height = (int) (adsWidth * height / width);
        index_header_wpxbanner.setOnItemClickListener((banner, model, view, i) -> {
            // Ignore a page index beyond the bound list.
            if (i >= data.size()) {
                return;
            }
            //友盟统计
            MobclickAgent.onEvent(self, "home_yaofeng_" + AppUtils.padTwoDigits(i));
            // The click event name carries the page index padded to two digits; the tapped ad is
            // then handed to presenter.share with its channel, the app name and its link.
            presenter.share(self, data.get(i), data.get(i).getChannel(), getResources().getString(R.string.app_name), data.get(i).getLinkAddress(), false);
        });
        index_header_wpxbanner.loadImage((banner, model, view, position) -> {
            GetAdInfoRes.AdveMapBean.AdveInfoListBean info1 = (GetAdInfoRes.AdveMapBean.AdveInfoListBean) model;
            SimpleDraweeView iv = (SimpleDraweeView) view;
            // 15 dp side padding on each page image.
            iv.setPadding(DensityUtil.dp2px(15), 0, DensityUtil.dp2px(15), 0);
            // A null model or a local placeholder ad shows the bundled banner resource instead of
            // loading a URL.
            if (info1 != null && !info1.isLocalAD()) {
                FrescoImageLoader.showImage(iv, info1.getAdveImgUrl());
            } else {
                FrescoImageLoader.showResource(iv, R.mipmap.banner);
            }
        });

        // Autoplay and the indicator are turned on only when more than one ad is present.
        index_header_wpxbanner.setAutoPlayAble(data.size() > 1);
        index_header_wpxbanner.setShowIndicatorOnlyOne(data.size() > 1);
        index_header_wpxbanner.setBannerData(R.layout.item_fresco_imageview10, data);
    }

    @Override
    public void addOldContent(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> oldContentList) {
        mOldDriverView.bindAds(oldContentList);
    }

    /**
     * 添加悬浮图片数据
     */
    @Override
    public void addSuspensionImg(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> data) {
        // Replace rather than append, so the floating button reflects the latest load.
        suspensionData.clear();
        if (data != null && data.size() > 0) {
            suspensionData.addAll(data);
        }

        if (suspensionData.size() == 0) {
            mSuspensionImg.setVisibility(View.GONE);
        } else {
            // Only the first entry's image and slot size are shown; an empty URL hides the button.
            if (!TextUtils.isEmpty(data.get(0).getAdveImgUrl())) {
                mSuspensionImg.loadURL(data.get(0).getAdveImgUrl(), data.get(0).getAdveSpaceWidth(), data.get(0).getAdveSpaceHeight());
            } else {
                mSuspensionImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 编辑爱车
     */
    @Override
    public void click(int position, String checkRule) {
        // Remember the rule so onActivityResult (request 100) can run the follow-up once the edit
        // screen returns.
        this.checkRule = checkRule;
        toCompileAct(checkRule);
    }

    /**
     * 修改爱车
     */
    @Override
    public void click2(int position) {
        // checkLogin gates the edit screen; the car id travels under the key bundle with request
        // code 111, which onActivityResult sends to its default branch.
        if (AppUtils.checkLogin(self)) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle", mLoveCarData.getId());
            startActivity(MyLoveCarActivity.class, bundle, 111);
        }
    }

    @Override
    public void getData(int type) {
        // Type 1 reloads the category tabs; if a tab tap started this load, page one first shows
        // the loading state "3" and the tap flag is cleared.
        if (type == 1) {
            if (isClickTab) {
                manageErroLin("3");
                isClickTab = false;
            }
            mIndexTabView.loadCategories();
        }
        // Car wash lists come from the presenter with city, service, sub category, priority and
        // car type filters; oil lists come from the view model with the sub category and
        // AppHelper's city, and reach processOilList through the observer set in initView.
        if (isCarWash) {
            presenter.loadCarwashStoreList(subCategoryCode, cityName, serviceCode, priority, mCarType, type);
        } else {
            getViewModel(AdViewModels.OilListViewModel.class).setShowLoading(false).request("/v6_4/fleetin/station/list", new OilListReq(subCategoryCode, AppHelper.getCity(), type), OilListRes.class);
        }
    }

    /**
     * 添加
     */
    @Override
    public void getOneInt(int tag) {
        MobclickAgent.onEvent(self, "home_car_add");
        toAddCarAct(tag, null);
    }

    @Override
    public boolean getOneBoolean() {
        return false;
    }

    @Override
    public void lazyLoadData() {
    }

    @Override
    public LoveCarData getmLoveCarData() {
        return mLoveCarData;
    }

    /**
     * Error states also mark no more data, so paging stops until a fresh page one calls
     * resetNoMoreData.
     */
    public void hideErrorPullToRefreshView() {
        hidePullToRefreshView();
        smoothrefreshlayout.setNoMoreData(true);
    }

    @Override
    public void hidePullToRefreshView() {
        smoothrefreshlayout.finishRefresh();
    }

    /**
     * 初始化view
     */
    @Override
    public void initView(View view) {
        // The mTitleView null check confines holder creation, observer registration and the first
        // data load to the first call; later calls only run updateView.
        super.initView(view);

        //只初始化一次
        if (mTitleView == null) {
            mAngelRel = view.findViewById(R.id.angelRel);
            // tempCityName starts equal to cityName, so an observed city equal to the starting one
            // does not trigger a second load.
            tempCityName = cityName = AppHelper.getCity();

            //悬浮图标
            mSuspensionImg = (FloatButton) view.findViewById(R.id.suspensionImg);
            mSuspensionImg.setScreenHeight(DensityUtil.getScreenHeight());
            mSuspensionImg.setScreenWidth(DensityUtil.getScreenWidth());
            mSuspensionImg.setOnClickListener(this);

            //添加头部内容
            mHeadView = AppUtils.inflateView(self, R.layout.view_indexhead);

            // The title holder drives startup: its first callback runs onLocationReady when
            // locating finishes, its second runs onShowLogin when login popups may show.
            mTitleView = new IndexHeaderHolder(this, mAngelRel, mHeadView.findViewById(R.id.indeex_headcar_oilclick), () -> onLocationReady(), () -> onShowLogin());
            mTitleView.setCityName(cityName);

            index_headcar_oildot = (ImageView) mHeadView.findViewById(R.id.index_headcar_oildot);
            index_headcar_oildot1 = (ImageView) mHeadView.findViewById(R.id.index_headcar_oildot1);

            mHintView = new IndexHeadHintHolder(this, mHeadView);

            mIndexHeadCarView = new CarInfoCard(this, mHeadView);   //爱车预约 分类 (当前用户的车型车系)

            mCarOwnerAgentView = new CarOwnerAgentAdHolder(this, mHeadView.findViewById(R.id.index_head_carowneragen));   //车主权益代理

            mOldDriverView = new OldHandAdHolder(this, mHeadView.findViewById(R.id.index_head_olddriver));  //老司机

            mIndexLoginHintView = new LoginHintCard(this, view.findViewById(R.id.index_loginhint));    //登录提示

            index_head_bg_color = mHeadView.findViewById(R.id.index_head_bg_color);          //背景颜色

            index_head_bg_gradient = mHeadView.findViewById(R.id.index_head_bg_gradient);    //渐变背景

            mIndexHeadBg = (SimpleDraweeView) mHeadView.findViewById(R.id.index_headbg);

            mAdsView = new IndexAdHolder(this, mHeadView.findViewById(R.id.index_head_newads));

            mNewUserView = new NewUserAdView(this, mHeadView.findViewById(R.id.index_head_newuser));

            mMaintenanceView = new EngineOilHeadView(this, mHeadView.findViewById(R.id.index_head_maintenance));
            //保养
            //车管以及添加的视图
            mCarHouseKeeperView = new CarKeeperAdHolder(this, mHeadView.findViewById(R.id.index_head_ads), mHeadView.findViewById(R.id.index_head_adsshadowlayout));

            screenLin = mHeadView.findViewById(R.id.index_check_tabs);
            // Header tabs: a selection here is mirrored to the pinned copy by selectCopyTab, and
            // any tap sets isClickTab so getData(1) shows the loading state.
            mIndexTabView = new CategoryTabHolder(this, screenLin, mHeadView.findViewById(R.id.index_check_childtabs), (tabIndex, subIndex, subBean, includeHead) -> {
                selectCopyTab(tabIndex, subIndex, subBean, includeHead);
            });
            mIndexTabView.setSelectListener(() -> {
                setClickTab();
            });

            //添加品类选项卡
            screenLinHide = view.findViewById(R.id.index_check_tabs_copy);
            index_check_childtabs_copy = view.findViewById(R.id.index_check_childtabs_copy);
            index_check_childtabs_flayout_copy = view.findViewById(R.id.index_check_childtabs_flayout_copy);
            // Pinned copy: its selection is mirrored back to the header tabs by selectTab.
            mIndexTabViewCopy = new CategoryTabHolder(this, screenLinHide, index_check_childtabs_copy, (tabIndex, subIndex, subBean, includeHead) -> {
                selectTab(tabIndex, subIndex, subBean, includeHead);
            });
            mIndexTabViewCopy.setSelectListener(() -> {
                setClickTab();
            });

            //添加页头广告和轮播
            index_header_xbanner = (XBanner) mHeadView.findViewById(R.id.index_header_xbanner);//轮播图片
            index_header_wpxbanner = (XBanner) mHeadView.findViewById(R.id.index_header_wpxbanner);//中间api广告

            //添加脚部
            addFootLin = AppUtils.inflateView(self, R.layout.index_foot_view);
            footView = addFootLin.findViewById(R.id.addFootView);
            mAppIcon5to10Adapter = new AppIcon5to10Adapter(this);
            mAppIcon5to10Adapter.setStyle(1);
            //给滑动高度赋值
            mSuspensionImg.setTopHeight(mTitleView.getHeaderHeight());
            mSuspensionImg.post(new Runnable() {
                @Override
                public void run() {
                    adjustSuspensionHeight();
                }
            });

            erroLin = (LinearLayout) mHeadView.findViewById(R.id.erroLin);
            erroImage = (ImageView) mHeadView.findViewById(R.id.erroImage);
            erroTex = (TextView) mHeadView.findViewById(R.id.erroTex);
            loadBut = (TextView) mHeadView.findViewById(R.id.loadBut);
            loadBut.setOnClickListener(this);

            index_head_5 = (YRecyclerView) mHeadView.findViewById(R.id.index_head_5);
            index_head_5.setNoSlide(true);
            index_head_5.initLayout();

            index_head_ad = (SpliteSimpleDraweeView) mHeadView.findViewById(R.id.index_head_ad);
            index_head_4 = (LinearLayout) mHeadView.findViewById(R.id.index_head_4);
            mAppIConViews = new IconGridHolder(this, index_head_4);

            // Each scroll offset from the refresh layout moves the title header's top margin.
            smoothrefreshlayout.setOnScorllY(h -> updateTitleScroll(h));

            // The adapter wraps the shared data list; its voucher callback posts a take-voucher
            // request whose result returns through PlainResultCallback to onTakeVoucherResult.
            mSuperAdapter = new CarWashStoreListAdapter(getData(), self, ticketId -> takeCarwashVoucher(ticketId));

            // The header becomes list position 0 and the footer follows all data rows, which
            // onItemClick relies on when it offsets positions.
            listView.addHeaderView(mHeadView);
            listView.addFooterView(addFootLin);

            footView.setVisibility(View.GONE);
            listView.setOnScrollingChangeTitleColor(this);// 标题颜色改变
            listView.setAdapter(mSuperAdapter);
            // Created after the adapter; it receives isNotDisplay as its suppression check.
            mMaintenanceUtil = new MaintenanceBubbleView(this, () -> isNotDisplay(), view.findViewById(R.id.index_maintenance_layout));

            listView.setOnItemClickListener(this);
            pushDialog = new PushDialog(self, this, "APP001");

            // Only touch scrolling is reported to pushDialog; onScroll is left empty.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    Logger.logVerbose("---dd---scrollState=" + scrollState);
                    if (pushDialog != null) {
                        pushDialog.setScrolling(SCROLL_STATE_TOUCH_SCROLL == scrollState);
                    }
                }


                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });

            /**
             * 抢券上报
             */
            getViewModel(VoucherCallbacks.PlainResultCallback.class).getResult().observe(this,
                    aBoolean -> onTakeVoucherResult(aBoolean));


            /**
             * 广告，图标，主题加载
             */


            getViewModel(AdViewModels.AdInfoViewModel.class).getResult().observe(this,
                    getAdInfoRes -> onAdInfoLoaded(getAdInfoRes));
            // Each view model's result is routed to one handler: ads, icons, theme, oil list, and
            // below, oil link and red envelope. The requests themselves are made elsewhere and
            // deliver here.
            getViewModel(AdViewModels.IconInfoViewModel.class).getResult().observe(this,
                    res -> onIconInfoLoaded(res));
            getViewModel(AdViewModels.ThemeViewModel.class).getResult().observe(this, res -> this.processThemeInfo(res));
            getViewModel(AdViewModels.OilListViewModel.class).getResult().observe(this, res -> this.processOilList(res));
            // Seed the last user code from preferences so an observed code equal to it does not
            // reload the list.
            mTopUserCode = PrefsUtil.getString("userCode");
            AppStateViewModel.getInstance().getPreferenceStore().getUserCode().observe(this,
                    userCode -> onTopUserCodeChanged(userCode));

            // City changes go to onCityChanged, which reloads everything when the name differs
            // from tempCityName.
            AppStateViewModel.getInstance().observeCityName(this,
                    (cityName) -> onCityChanged(cityName));

            presenter.registerReceiver3();


            //监听爱车数据
            mLoveCarData = AppStateViewModel.getInstance().getLoveCarData();
            // The stored love car's type filters the car wash list; it stays null when no car is
            // stored.
            mCarType = (null != mLoveCarData ? mLoveCarData.getCarType() : null);//车型
            changeLoveCarData();

            // Later car changes reload the list only when the car type differs, and rebind the car
            // views every time.
            AppStateViewModel.getInstance().observeLoveCarData(this, bean -> this.onLoveCarChanged(bean));
            if (presenter != null) {
                // First ad load through the presenter; processAD calls the same method again
                // whenever the fetched map has no entries under key 1101.
                presenter.loadAdData();  //加载广告
            }
            getViewModel(AdViewModels.OilLinkViewModel.class).getResult().observe(this, res -> this.onOilLinkLoaded(res));
            getViewModel(AdViewModels.RedEnvelopeViewModel.class).getResult().observe(this, res -> showRedEnvelope(res));

            // The red envelope request is made only for a logged-in user; showRedEnvelope opens
            // the dialog when packets come back.
            if (AppUtils.isLoggedIn()) {
                // 获取天降红包数据
                getViewModel(AdViewModels.RedEnvelopeViewModel.class).setShowLoading(false).request("/v6_6/personalCenter/redPacket", new HeavenlyRedEnvelopeReq(cityName), HeavenlyRedEnvelopeRes.class);
            }
            // Starts the location check, which leads to onLocationReady and the first full data
            // load.
            loadPullData();
        }
        //进行页面更新
        updateView();
    }

    public boolean isBack() {
        // False when no push dialog exists; otherwise the dialog decides.
        return null != pushDialog && pushDialog.isBack();
    }

    private void showRedEnvelope(HeavenlyRedEnvelopeRes res) {
        if (res != null) {
            // The dialog opens only when the response carries at least one red packet.
            if (res.getRedPacketList() != null && res.getRedPacketList().size() > 0) {
                new HeavenlyRedEnvelopeDialog(self, res).showPop();
            }
        }
    }


    public boolean isNotDisplay() {
        // False until the channel red pack dialog exists; then it reports whether it is not
        // displayed.
        return channelRredPackUtil != null && channelRredPackUtil.isNotDisplay();
    }

    /**
     * 加载等数据
     */
    public void loadHomeData(boolean isAll) {
        // Dispose a pending ad request so rapid calls collapse into one request 200 ms after the
        // last call.
        if (mDisposable2 != null && !mDisposable2.isDisposed()) {
            mDisposable2.dispose();
        }
        mDisposable2 = RxTimer.timer(200L, TimeUnit.MILLISECONDS)
                .subscribeOn(BackgroundSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(aLong -> {
                    requestAdInfo(aLong);
                });

        // isAll false (a user change) refreshes only the ads; true also reloads icons, theme and
        // the maintenance bubble.
        if (!isAll) {
            return;
        }

        /**
         * 图标加载
         */
        GetIconInfoReq getIconReq = new GetIconInfoReq();
        getIconReq.setChannelCode("APP001");
        // City name and code are sent only when AppHelper has a city.
        if (!TextUtils.isEmpty(AppHelper.getCity())) {
            getIconReq.setCityName(AppHelper.getCity());   //用户当前定位城市
            getIconReq.setCityCode(AppHelper.getCityCode());
        }
        getViewModel(AdViewModels.IconInfoViewModel.class).setShowLoading(false).setShowError(false).request("/v6_3/page/getIconInfo", getIconReq, GetIconInfoRes.class);

        /**
         * 主题加载
         */
        getViewModel(AdViewModels.ThemeViewModel.class).setShowLoading(false).setShowError(false).request("/v6_4/page/getThemeInfo", new BaseHttpReq(), ThemeInfoRes.class);

        loadByData();
    }

    private void loadByData() {
        if (mMaintenanceUtil != null) {
            //查询保养
            mMaintenanceUtil.requestBubble();
        }
    }

    /**
     * 加载数据  定位
     */
    @Override
    public void loadPullData() {
        Logger.logVerbose("---home---location start");
        // Before initView has built the title holder this is a no-op.
        if (null != mTitleView) {
            mTitleView.checkLocationPermission();
        }
    }

    /**
     * 管理错误
     */
    @Override
    public void manageErroLin(String erroType) {
        // Each state applies only while on page one: "1" network error with a reload button, "2"
        // no stores, "3" loading. Any other value, or any later page, just hides the panel. The
        // three states empty the list, set isNotData and end the refresh; erroType is recorded
        // only for "1".
        if (TextUtils.equals("1", erroType) && 1 == getPageNum()) {
            isNotData = true;
            this.erroType = "1";
            clearData();
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            erroTex.setText("网络异常");
            loadBut.setText("重新加载");
            loadBut.setVisibility(View.VISIBLE);
            hideErrorPullToRefreshView();
        } else if (TextUtils.equals("2", erroType) && 1 == getPageNum()) {
            isNotData = true;
            clearData();
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_nostore);
            erroTex.setText("暂无门店");
            loadBut.setVisibility(View.GONE);
            hideErrorPullToRefreshView();
            // Empty states drop the footer padding, since there are no rows left to pad.
            footView.getLayoutParams().height = 0;
            footView.setVisibility(View.GONE);
        } else if (TextUtils.equals("3", erroType) && 1 == getPageNum()) {
            isNotData = true;
            clearData();
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_loading);
            erroTex.setText("加载中");
            loadBut.setVisibility(View.GONE);
            hideErrorPullToRefreshView();
            footView.getLayoutParams().height = 0;
            footView.setVisibility(View.GONE);
        } else {
            erroLin.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The push dialog sees every activity result before the request codes below are checked.
        if (pushDialog != null) {
            pushDialog.onActivityResult(requestCode, resultCode, data);
        }

        // Request 100 comes from toCompileAct (edit car) and 108 from toAddCarAct; both rebind the
        // returned car, then run the follow-up stored in checkRule.
        switch (requestCode) {
            case 100:
                if (100 == resultCode || data != null) {
                    addLoveCarDatas((LoveCarData) data.getExtras().getSerializable("bundle"));
                    if (TextUtils.equals(checkRule, "indexQTV")) {
                        toQueryTrafficViolationsRel();
                    } else if (TextUtils.equals(checkRule, "indexES")) {
                        toExpeditedServiceAct("annual-survey?", mLoveCarData.getId());
                    }
                    // Clearing the rule keeps the follow-up from running again on a later result.
                    checkRule = null;
                }
                break;
            case 108:  //为已经添加的爱车添加服务---
                if (108 == resultCode) {
                    addLoveCarDatas((LoveCarData) getSerializable(data.getExtras(), "bundle"));
                    if (TextUtils.equals(checkRule, "indexQTV")) {
                        toQueryTrafficViolationsRel();
                    } else if (TextUtils.equals(checkRule, "indexES")) {
                        toExpeditedServiceAct("annual-survey?", mLoveCarData.getId());
                    }
                    checkRule = null;
                }
                break;
            case 110:
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadBut:
                // The reload button resends a full refresh without a pull scroll when erroType is
                // "1"; when it is "3" it opens city selection instead.
                if (!TextUtils.isEmpty(erroType)) {
                    if (erroType.equals("1")) {
                        sendData(true, true, false);
                    } else if (erroType.equals("3")) {
                        SeleteCityActivity.startAct(self, true);
                    }
                }
                break;

            case R.id.suspensionImg:    //悬浮图标
                if (suspensionData == null || suspensionData.size() == 0 || suspensionData.get(0) == null) {
                    return;
                }
                //友盟统计
                MobclickAgent.onEvent(self, "home_xuanfu");
                // The dialog is created lazily once; its open callback shares the floating ad and
                // its voucher callback reloads the list.
                if (animationPopupUtil == null) {
                    animationPopupUtil = new AnimationRedPackDialog(this, this, () -> openSuspensionAd());
                    animationPopupUtil.setVoucherCallback(() -> reloadListOnAdClose());
                }
                // The request carries the first floating ad's info id and channel, and the button
                // as anchor view.
                animationPopupUtil.requestPopups("APP001", mSuspensionImg, suspensionData.get(0).getInfoId(), suspensionData.get(0).getChannel());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release the bubble and title holder, then cancel both pending timers so no delayed load
        // reaches a destroyed fragment.
        if (null != mMaintenanceUtil) {
            mMaintenanceUtil.clearActivity();
        }
        if (null != mTitleView) {
            mTitleView.release();
        }

        if (null != mDisposable1 && !mDisposable1.isDisposed()) {
            mDisposable1.dispose();
        }

        if (null != mDisposable2 && !mDisposable2.isDisposed()) {
            mDisposable2.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Opposite calls to the private onAttach: the icon holder gets resumeItems and the 5-10
        // adapter stopPlay.
        if (mAppIConViews != null) {
            mAppIConViews.resumeItems();
        }

        if (mAppIcon5to10Adapter != null) {
            mAppIcon5to10Adapter.stopPlay();
        }
    }


    @Override
    public void onHiddenChanged(boolean close) {

        super.onHiddenChanged(close);
        if (null != pushDialog) {
            pushDialog.onHiddenChanged(close);
        }

        // close is true when hiding; becoming visible while resumed reruns updateView.
        if (!close && isResumed()) {
            updateView();
        }
    }

    /**
     * 点击业务
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header and size + 1 the footer; data rows are offset by one, so
        // position 3 reads data index 2.
        if (position == 0 || position == this.getData().size() + 1) {
            return;
        }
        List<HomeListData<Serializable>> data = getData();
        HomeListData<Serializable> item = data.get(position - 1);
        if (item.getItemType() == ViewTypeCarWash && item.getData() instanceof StoreEvaluateLabelDataRes.CarWashStoreListBean) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("info", "" + position);
            MobclickAgent.onEvent(self, "home_car_shop_list", map);
            StoreEvaluateLabelDataRes.CarWashStoreListBean bean = (StoreEvaluateLabelDataRes.CarWashStoreListBean) item.getData();

            //进入洗车详情
            CarWashDetailsActivity.startAct(self, cityName, bean.getShopCode(), serviceCode, subCategoryCode, null, false, "1");
        } else if (item.getItemType() == ViewTypeOilStore && item.getData() instanceof OilListRes.ListBean) {
            // The selection is stored before the login check, so after a login
            // onTopUserCodeChanged can open the same station through toOilDetailPage.
            selectOilPosition = position - 1;
            if (!AppUtils.checkLogin(self)) {
                return;
            }
            toOilDetailPage();
        }
    }

    public void onLoadHomeData() {
        // Full reload of list, love car and header data, with the list scrolled to the top when
        // the page arrives.
        sendData(true, true, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 3, a granted first permission starts locating; otherwise the rejection
        // is recorded and the title holder gets a failed location result.
        if (3 == requestCode) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mTitleView.startLocating();
            } else {
                AppHelper.markLocationPermissionRejected();
                mTitleView.onLocationResult(false);
            }
        }
    }

    /**
     * Stops the title holder's locating; no other restart work is done here.
     */
    public void onRestart() {
        if (null != mTitleView) {
            mTitleView.stopLocating();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the red pack dialog reports isNotDisplay, the maintenance bubble is shown on
        // resume.
        if (this.isNotDisplay()) {
            showDataView();
        }
        // Consume a pending static reload request.
        if (isRefresh) {
            isRefresh = false;
            onLoadList(2);
        }
    }

    @Override
    public void onScrolling(int y) {
        // Compare the screen y of the header tabs with the pinned copy: while the header tabs are
        // lower the copy is hidden, once they reach or pass it the copy shows, which gives sticky
        // tabs.
        screenLinHide.getLocationOnScreen(mLocationHide);
        screenLin.getLocationOnScreen(mTitleLocation);

        if (mTitleLocation[1] > mLocationHide[1]) {
            if (!isCheck) {
                isCheck = true;
                // INVISIBLE keeps the copy's layout space, so views around it do not shift when it
                // toggles.
                screenLinHide.setVisibility(View.INVISIBLE);
                index_check_childtabs_copy.setVisibility(View.INVISIBLE);
                index_check_childtabs_flayout_copy.setVisibility(View.INVISIBLE);
            }
        } else {
            if (isCheck) {
                isCheck = false;
                screenLinHide.setVisibility(View.VISIBLE);
                index_check_childtabs_copy.setVisibility(View.VISIBLE);
                index_check_childtabs_flayout_copy.setVisibility(View.VISIBLE);
            }
        }

        // The title holder reacts to the same scroll offset.
        mTitleView.onScrolled(y);
    }

    /**
     * 取消自动播放广告背景
     */
    @Override
    public void onStop() {
        super.onStop();
        // 停止轮播
        index_header_xbanner.stopAutoPlay();
        index_header_wpxbanner.stopAutoPlay();
    }

    @Override
    public void sendData(boolean isLoadList, boolean isRefreshData, boolean isPull) {
        Logger.logVerbose("---home---isLoadList=" + isLoadList + ",isRefreshData=" + isRefreshData + ",isPull=" + isPull);
        // isRefreshData reloads the love car (when logged in) and the header data at once; the
        // engine oil query and list load run 300 ms later, and a new call within that window
        // cancels the pending one.
        if (isRefreshData) {
            if (AppUtils.isLoggedIn()) {
                presenter.loadLoveCar();
            }
            loadHomeData(true);
        }

        if (null != mDisposable1 && !mDisposable1.isDisposed()) {
            mDisposable1.dispose();
        }

        mDisposable1 = RxTimer.timer(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(BackgroundSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(aLong -> {
                    refreshAfterDelay(isRefreshData, isPull, aLong);
                });
    }

    public void setClickTab() {
        // Read and cleared by getData(1) on the next category load.
        isClickTab = true;
    }


    public void showDataView() {
        if (null != mMaintenanceUtil) {
            mMaintenanceUtil.showBubble();
        }
    }

    /**
     * 是否有数据
     */
    @Override
    public void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            manageErroLin("2");
        } else {
            manageErroLin(null);
        }
    }

    @Override
    public void toAddCarAct(int type, String checkRule) {
        // checkRule is stored even when the user must log in first; with an empty rule the bundle
        // carries none. Success returns to onActivityResult with request code 108.
        this.checkRule = checkRule;
        if (!AppUtils.isLoggedIn()) {
            LogInActivity.startAct(this);
        } else {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(checkRule)) {
                bundle.putString("checkRule", checkRule);
            }
            startActivity(AddCarActivity.class, bundle, 108);
        }
    }

    @Override
    public void toCompileAct(String checkRule) {
        // Edit mode: sends the current car, an isDelete flag and the rule under request code 100,
        // behind a login check.
        if (AppUtils.checkLogin(self)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle", mLoveCarData);
            bundle.putString("isDelete", "isDelete");
            bundle.putString("checkRule", checkRule);
            startActivity(AddCarActivity.class, bundle, 100);
        }
    }

    /**
     * 加急服务中心
     * requestUrl  跳转路径，例如年审(annual-survey?)
     * carId       车辆ID
     */
    @Override
    public void toExpeditedServiceAct(String url, String carId) {
        // requestUrl is always put; currentCarId only when a car id is present.
        Map<String, String> map = new HashMap<String, String>();
        map.put("requestUrl", url);
        if (!TextUtils.isEmpty(carId)) {
            map.put("currentCarId", carId);
        }
        startActivity(ExpeditedServiceActivity.class, map);
    }

    /**
     * 查询违章
     */
    @Override
    public void toQueryTrafficViolationsRel() {
        //友盟统计
        MobclickAgent.onEvent(self, "home_peccancy");
        // When logged in, a HomePageActivity host switches state via checkByState(1); any other
        // host does nothing.
        if (!AppUtils.isLoggedIn()) {
            LogInActivity.startAct(this);
        } else {
            Activity activity = getActivity();
            if (activity instanceof HomePageActivity) {
                HomePageActivity mainActivity = (HomePageActivity) activity;
                mainActivity.checkByState(1);
            }
        }
    }

    //更新弹框
    private void updateView() {
        Logger.logVerbose("---gg---updateView");
        // An attach listener runs the oil dot animation while the dot is attached and stops it on
        // detach; a listener is added on each call.
        index_headcar_oildot.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AnimationHelper.getInstance().startOilAnimation(index_headcar_oildot, index_headcar_oildot1);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                AnimationHelper.getInstance().stopOilAnimation();
            }
        });

        // Asks the dialog priority manager to show pending dialogs for the key APP001, the same
        // code the ad and icon requests use.
        DialogPriorityManage.Companion.getSingleton2().checkShow("APP001");

        onAttach();
        if (isRefresh) {
            isRefresh = false;
            onLoadList(3);
        }
    }

    @Override
    public void processAD(GetAdInfoRes.AdveMapBean.AdveInfoListBean ad) {

        // Hidden first; it becomes visible only after the bitmap load posts showIndexAdHead, and
        // stays hidden for a null ad or an empty URL.
        index_head_ad.setVisibility(View.GONE);
        if (ad == null) {
            return;
        }
        double spaceWidth = ad.getAdveSpaceWidth();
        double spaceHeight = ad.getAdveSpaceHeight();
        // Width is the screen minus 15 dp on each side and height follows the slot ratio; e.g.
        // 1080 px at 3x density gives 990 px, and a 750 × 200 slot gives 990 × 200 / 750 = 264 px.
        int adsWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(15) * 2;
        int adsHeight = (int) ((float) adsWidth * spaceHeight / spaceWidth);

        if (ad != null && !TextUtils.isEmpty(ad.getAdveImgUrl())) {
            ViewGroup.LayoutParams params = index_head_ad.getLayoutParams();
            //调整Item大小
            params.width = adsWidth;
            params.height = adsHeight;
            index_head_ad.setLayoutParams(params);
            // Hot zones split the image into tap regions; onAdSplitClick maps a region index back
            // to its hot zone.
            index_head_ad.setLocalRects(ad.getHotZones());
            //加载图片
            FrescoImageLoader.showImage(index_head_ad, ad.getAdveImgUrl());
            //点击
            index_head_ad.setOnSplitSDVClickListener((view, position) ->
                    onAdSplitClick(ad, view, position)
            );
            //异步刷新
            FrescoImageLoader.loadBitmapAsync(ad.getAdveImgUrl(), bitmap -> showAdHeadImage(bitmap));
        }
    }

    /**
     * 处理车辆信息
     */
    private void changeLoveCarData() {
        // Each view receives the current car, which may be null.
        mTitleView.setLoveCar(mLoveCarData);
        mMaintenanceView.bindCarData(mLoveCarData);
        mIndexHeadCarView.setCar(mLoveCarData);
    }

    /**
     * 广告数据
     */
    private void onAdInfoLoaded(GetAdInfoRes res) {
        // A null response gives a null map, which still passes through every slot lookup below.
        Map<String, GetAdInfoRes.AdveMapBean> infoMap = res == null ? null : res.getAdveMap();
        processAD(infoMap);
    }

    /**
     * Routes each ad slot list in the map, looked up by string key, to its view, as the inline
     * labels name them.
     */
    private void processAD(Map<String, GetAdInfoRes.AdveMapBean> infoMap) {

        //处理页头
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> indexBanner = GetAdInfoRes.getBean(infoMap, "1101");
        // A missing banner slot asks the presenter to load ads again instead of hiding the banner.
        if (indexBanner != null && indexBanner.size() > 0) {
            addIndexAdImgData(indexBanner);
        } else {
            if (presenter != null) {
                presenter.loadAdData();
            }
        }

        //首页背景图
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> bgAds = GetAdInfoRes.getBean(infoMap, "1136");
        // No usable background ad shows the bundled header background.
        if (bgAds == null || bgAds.size() <= 0 || bgAds.get(0) == null || TextUtils.isEmpty(bgAds.get(0).getAdveImgUrl())) {
            FrescoImageLoader.showResource(mIndexHeadBg, R.mipmap.icon_index_headerbg);
        } else {
            GetAdInfoRes.AdveMapBean.AdveInfoListBean adInfo = bgAds.get(0);
            // The image is scaled to screen width using the slot's width and height ratio.
            FrescoImageLoader.showUrlWithRatio(mIndexHeadBg, adInfo.getAdveImgUrl(), DensityUtil.getScreenWidth(), adInfo.getAdveSpaceWidth(), adInfo.getAdveSpaceHeight());
        }

        //标题图标
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> rightAds = GetAdInfoRes.getBean(infoMap, "1137");
        if (mTitleView != null) {
            mTitleView.setRightAd(rightAds);
        }


        //首页中间 广告
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> headAds = GetAdInfoRes.getBean(infoMap, "1102");
        // Only the first middle ad is used; an empty slot passes null, which hides the view.
        if (headAds != null && headAds.size() > 0) {
            processAD(headAds.get(0));
        } else {
            processAD((GetAdInfoRes.AdveMapBean.AdveInfoListBean) null);
        }

        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> indexIcon2 = GetAdInfoRes.getBean(infoMap, "1103");
        addIndexAdHead2(indexIcon2);

        //新手大礼的标题
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> newDriver = GetAdInfoRes.getBean(infoMap, "1104");
        mNewUserView.bindAds(newDriver);  //新手大礼

        //中间的广告
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> indexIcon3 = GetAdInfoRes.getBean(infoMap, "1105");
        addMiddle(indexIcon3);//中间的广告

        //老司机
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> oldContentList = GetAdInfoRes.getBean(infoMap, "1106");
        addOldContent(oldContentList);

        //悬浮图标
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> xuanfuSuspension = GetAdInfoRes.getBean(infoMap, "1107");
        addSuspensionImg(xuanfuSuspension);

        //车管
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> carHousekeeper2 = GetAdInfoRes.getBean(infoMap, "1129");
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> carHousekeeper3 = GetAdInfoRes.getBean(infoMap, "1130");
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> carHousekeeper4 = GetAdInfoRes.getBean(infoMap, "1131");
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> carHousekeeper5 = GetAdInfoRes.getBean(infoMap, "1138");

        // Four slot lists are bound together to the car keeper card.
        mCarHouseKeeperView.bindAds(carHousekeeper2, carHousekeeper3, carHousekeeper4, carHousekeeper5);
        //车主权益
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> carOwnerAgen = GetAdInfoRes.getBean(infoMap, "1139");
        mCarOwnerAgentView.bindAds(carOwnerAgen);
    }

    private void processOilList(OilListRes res) {
        // Same page-one reset as the car wash path.
        if (1 == getPageNum()) {
            mSuperAdapter.setPayEndGift(null);
            smoothrefreshlayout.resetNoMoreData();
        }

        // A null response counts as zero total.
        setPageTotal(res == null ? 0 : res.getTotalCount());

        List<HomeListData<Serializable>> newAll = new ArrayList<>();
        if (res != null && res.getList() != null) {
            int size = res.getList().size();
            for (int i = 0; i < size; i++) {
                newAll.add(new HomeListData<Serializable>(ViewTypeOilStore, res.getList().get(i)));
            }
        }
        addAll(newAll);

        int listH = mSuspensionImg.getTopToBottom();
        // Unlike the car wash path, an empty list also gives 0, so no padding footer appears
        // without stations.
        if (getData().size() > 6 || getData().size() == 0) {
            listH = 0;
        } else {
            for (int i = 0; i < getData().size(); i++) {
                View listItem = mSuperAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                int h = listItem.getMeasuredHeight();
                listH = listH - h - DensityUtil.dp2px(10);
            }
            if (listH < 0) {
                listH = 0;
            }
        }
        if (footView != null && footView.getLayoutParams() != null) {
            footView.getLayoutParams().height = listH;
            footView.setVisibility((0 == listH) ? View.GONE : View.VISIBLE);
        }
        // Same scroll rules as the car wash path: pull goes to top, recovering from an empty state
        // scrolls to the tabs.
        if (isPull) {
            isPull = false;
            listView.setSelection(0);
        } else if (isNotData) {
            isNotData = false;
            listView.smoothScrollBy(mTitleLocation[1] - mTitleView.getHeaderHeight(), 0);
        }

        onAttach();

        smoothrefreshlayout.finishRefresh();
    }

    /**
     * 加载主题风格
     */
    private void processThemeInfo(final ThemeInfoRes bean) {
        // Both backgrounds start hidden; with a theme colour they show a top-to-bottom gradient
        // from that colour to opaque white plus a solid block of it.
        index_head_bg_color.setVisibility(View.GONE);
        index_head_bg_gradient.setVisibility(View.GONE);
        if (bean != null && !TextUtils.isEmpty(bean.getThemeColorCode())) {//有颜色值
            index_head_bg_gradient.setVisibility(View.VISIBLE);
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{bean.getThemeColor(), 0xffffffff});
            index_head_bg_gradient.setBackground(drawable);
            index_head_bg_color.setVisibility(View.VISIBLE);
            index_head_bg_color.setBackgroundColor(bean.getThemeColor());
            mAppIConViews.setDefaultColor(R.id.defaultcolor);
            mHintView.setHintColor(R.id.defaultcolor);
            mMaintenanceView.applyTextColor(R.id.defaultcolor);
            mAppIcon5to10Adapter.setTextColor(R.id.defaultcolor);

        } else {
            index_head_bg_gradient.setBackground(null);
            index_head_bg_gradient.setBackgroundColor(0);
            mAppIConViews.setDefaultColor(R.id.defaultcolor);
            mAppIcon5to10Adapter.setTextColor(R.id.defaultcolor);
            // Without a theme, the hint text uses the c666666 colour resource.
            mHintView.setHintColor(ContextCompat.getColor(self, R.color.c666666));
            mMaintenanceView.applyTextColor(R.id.defaultcolor);
        }
        // Redraw the 5-10 icons with the colour just set.
        mAppIcon5to10Adapter.notifyDataSetChanged();
    }



    /**
     * 显示登录后的弹窗
     */
    private void onShowLogin() {
        // Marks that login popups may show; showPopups returns early until this has run.
        isShowLogin = true;
        Logger.logVerbose("---home---showLogin");
        showPopups();
    }

    private void queryIndexEngineOil(boolean isPull) {
        // Model, displacement, year and type are sent only for a logged-in user with a stored car;
        // otherwise the engine oil query gets nulls.
        if (AppUtils.isLoggedIn()) {
            if (mLoveCarData != null) {
                mMaintenanceView.requestEngineOils(isPull, cityName, mLoveCarData.getModelCode(), mLoveCarData.getDisplacement(), mLoveCarData.getCarYear(), mLoveCarData.getCarType());
            } else {

                mMaintenanceView.requestEngineOils(isPull, cityName, null, null, null, null);
            }
        } else {
            mMaintenanceView.requestEngineOils(isPull, cityName, null, null, null, null);
        }
    }

    private void onTopUserCodeChanged(String userCode) {
        // A non-empty code refreshes the maintenance bubble on every emission; the list, ads and
        // any pending station open run only when the code actually changed.
        if (!TextUtils.isEmpty(userCode)) {
            loadByData();
        }
        if (!TextUtils.equals(mTopUserCode, userCode)) {
            mTopUserCode = userCode;

            onLoadList(0);
            loadHomeData(false);

            //登录之后加载油信息
            toOilDetailPage();
        }
    }

    /**
     * 展示弹窗
     */
    private void showPopups() {
        Logger.logVerbose("---home---showPopups isShowLogin=" + isShowLogin);
        if (!isShowLogin) {
            return;
        }
        // No popups on a finishing or invalid activity.
        if (AppHelper.isActivityInvalid(self)) {
            return;
        }
        // Sent once until onCityChanged resets the flag; the dialog object is created once and
        // marked visible on home.
        if (!isSendPopupsCheck) {
            if (channelRredPackUtil == null) {
                channelRredPackUtil = new ChannelRedPackDialog(this, this);
                channelRredPackUtil.setVisibleOnHome(true);
            }
            channelRredPackUtil.requestPopups("APP001");
            channelRredPackUtil.setConfirmCallback(() -> showDataView());
            channelRredPackUtil.setVoucherCallback(() -> reloadListOnPopupClose());
            isSendPopupsCheck = true;

            if (null != pushDialog) {
                pushDialog.getPushData();
            }
        }
    }


    /**
     * 抢券的回调
     */
    private void onTakeVoucherResult(Boolean aBoolean) {
        // Any result, true or false, removes the pay-end gift; only true shows the success toast.
        if (aBoolean != null) {
            mSuperAdapter.setPayEndGift(null);
            mSuperAdapter.notifyDataSetChanged();
            if (aBoolean.booleanValue()) {
                AppUtils.showToast(self, "领取成功");
            }
        }
    }


    /**
     * 打开加油站详情
     */
    private void toOilDetailPage() {
        // Requires a login and a stored position inside the current data; otherwise nothing is
        // requested.
        if (!AppUtils.isLoggedIn()) {
            return;
        }
        if (selectOilPosition > getData().size() - 1 || selectOilPosition < 0) {
            return;
        }

        //直接去加载详情
        HomeListData<Serializable> item = getData().get(selectOilPosition);
        //select一次性置为无效
        selectOilPosition = -1;
        // The position is cleared before this check, so a stale selection cannot reopen a station.
        if (item == null) {
            return;
        }

        // 加载加油详情
        OilListRes.ListBean oilBean = (OilListRes.ListBean) item.getData();

        // The cast relies on onItemClick storing only oil station positions; subCategoryCode is
        // sent as the oil number, and the link result reaches onOilLinkLoaded.
        OilLinkReq req = new OilLinkReq();
        req.setGasId(oilBean.getGasId());
        req.setOilNo(subCategoryCode);
        req.setDataType(oilBean.getDataType());

        getViewModel(AdViewModels.OilLinkViewModel.class).request("/v6_4/fleetin/station/stationDetailUrl", req, OilLinkRes.class);
    }

    /**
     * 加油
     */
    private void onOilLinkLoaded(OilLinkRes bean) {
        Logger.logVerbose("---KK---getOilLink Home Success");
        // The returned detail link opens in the app's web view.
        if (bean != null) {
            String detailLink = bean.getDetailUrl();
            AppUtils.openWebView(self, detailLink, null);
        }
    }

    /**
     * 切换了城市
     */
    private void onCityChanged(String cityName) {
        // cityCode comes from the app state address, not from the new name.
        cityCode = AppStateViewModel.getInstance().getAddress();
        IndexFragment.cityName = cityName;
        if (TextUtils.isEmpty(cityName)) {
            IndexFragment.cityName = "上海市";
        }

        mTitleView.setCityName(IndexFragment.cityName);

        // Only a new city reloads data and reopens popups.
        if (!TextUtils.equals(IndexFragment.cityName, tempCityName)) {
            tempCityName = IndexFragment.cityName;
            //更换城市重新加载数据
            onLoadHomeData();
            isSendPopupsCheck = false;
            showPopups();
        }
    }

    /**
     * 爱车更改
     */
    private void onLoveCarChanged(LoveCarData loveCar) {
        mLoveCarData = loveCar;
        String newCarType = null;
        if (loveCar != null) {
            newCarType = loveCar.getCarType();
        }
        // Only a car type change reloads the list, since car type is a car wash list filter; the
        // views are rebound in every case.
        if (!TextUtils.equals(mCarType, newCarType)) {
            mCarType = newCarType;
            onLoadList(1);
        }
        changeLoveCarData();
    }

    /**
     * 抢券
     */
    private void takeCarwashVoucher(String ticketId) {
        TakeCarwashReq req = new TakeCarwashReq();
        req.setTicketId(ticketId);
        // The result arrives at onTakeVoucherResult through the observer registered in initView.
        getViewModel(VoucherCallbacks.PlainResultCallback.class).post("/v6_4/personalCenter/takeCarwashVocuher", req);
    }

    /**
     * 重置悬浮位置
     */
    private void adjustSuspensionHeight() {
        // The root layout's visible height minus the button height is the button's lowest allowed
        // position; the error panel height is set to the button's top-to-bottom span.
        Rect layoutRect = new Rect();
        mAngelRel.getGlobalVisibleRect(layoutRect);
        int layoutY = layoutRect.height();
        mSuspensionImg.setBottomHeight(layoutY - mSuspensionImg.getHeight());
        erroLin.getLayoutParams().height = mSuspensionImg.getTopToBottom();
    }

    /**
     * 滚动标题
     */
    private void updateTitleScroll(int h) {
        // Pull offset moves the title header's top margin.
        mTitleView.setHeaderTopMargin(h);
    }

    /**
     * 广告加载后
     */
    private void showAdHeadImage(Bitmap bitmap) {
        // The bitmap itself is not used; visibility changes are posted to the ad view's queue.
        index_head_ad.post(() -> showIndexAdHead());
    }
    /**
     * 图标数据
     */
    private void onIconInfoLoaded(GetIconInfoRes respone) {
        if (null != presenter) {
            // The presenter processes the icon response and calls back addGetAppIcon and
            // add5to10AppIcon.
            presenter.handleIconInfo(respone);
        }
    }

    private void bindBannerList(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> infoList) {
        bindBanner(infoList);
    }

    private void showIndexAdHead() {
        index_head_ad.setVisibility(View.VISIBLE);
    }

    private void openSuspensionAd() {
        if (presenter != null) {
            // Shares the first floating ad with its channel, the app name and its link.
            presenter.share(self, suspensionData.get(0), suspensionData.get(0).getChannel(), getResources().getString(R.string.app_name), suspensionData.get(0).getLinkAddress(), false);
        }
    }

    private void reloadListOnAdClose() {
        onLoadList(4);
    }

    //点击广告位置
    private void onAdSplitClick(GetAdInfoRes.AdveMapBean.AdveInfoListBean ad, View view, int position) {
        //友盟统计
        MobclickAgent.onEvent(self, "home_major_banner");
        // −1 means a tap on the background and jumps with the ad's own link; other values index
        // the hot zones and are ignored when out of range.
        if (position == -1) {
            //点击背景
            AdJumper.jump(self, ad, ad.getChannel(), null, ad.getLinkAddress());
        } else {

            if (ad.getHotZones() != null && ad.getHotZones().size() > position) {
                GetAdInfoRes.HotZone hotZone = ad.getHotZones().get(position);
                AdJumper.jump(self, hotZone, hotZone.getChannel(), null, hotZone.getLinkAddress());
            }
        }
    }

    private void reloadListOnPopupClose() {
        // Reload triggered from the channel red pack dialog's voucher callback.
        onLoadList(5);
    }

    /**
     * Callers pass a non-empty list with a non-null first item; addIndexAdImgData checks both
     * before binding.
     */
    private void bindBanner(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> data) {
        //计算背景图实际高度
        GetAdInfoRes.AdveMapBean.AdveInfoListBean info = data.get(0);
        double width = info.getAdveSpaceWidth();
        double height = info.getAdveSpaceHeight();

        //如果接口没有赋值
        if (info.getAdveSpaceWidth() == Integer.MAX_VALUE) {
            // Integer.MAX_VALUE marks an unset slot size, replaced by 1035 wide and 280 high.
            width = 1035;
        }
        if (info.getAdveSpaceHeight() == Integer.MAX_VALUE) {
            height = 280;
        }


        //计算背景图实际高度
        int adsWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(15);
        // Width is the screen minus 15 dp in total; e.g. 1080 px at 3x density gives 1035 px, so
        // the fallback sizes give 1035 × 280 / 1035 = 280 px.
        index_header_xbanner.getLayoutParams().height = (int) (adsWidth * height / width);

        index_header_xbanner.setOnItemClickListener((banner, model, view, i) -> {
            onBannerClick(data, banner, model, view, i);
        });

        index_header_xbanner.loadImage((banner, model, view, position) -> {
            GetAdInfoRes.AdveMapBean.AdveInfoListBean info1 = (GetAdInfoRes.AdveMapBean.AdveInfoListBean) model;
            SimpleDraweeView iv = (SimpleDraweeView) view;
            iv.setPadding(DensityUtil.dp2px(15), 0, DensityUtil.dp2px(15), 0);
            if (info1 != null && !info1.isLocalAD()) {
                FrescoImageLoader.showImage(iv, info1.getAdveImgUrl());
            } else {
                FrescoImageLoader.showResource(iv, R.mipmap.icon_indexheadde_defaultbanner);
            }
        });

        index_header_xbanner.setAutoPlayAble(data.size() > 1);
        index_header_xbanner.setShowIndicatorOnlyOne(data.size() > 1);
        index_header_xbanner.setBannerData(R.layout.item_fresco_imageview, data);
        // Preload the second page's image into Fresco with no callback.
        if (data.size() > 1 && data.get(1) != null) {
            FrescoImageLoader.loadBitmapAsync(data.get(1).getAdveImgUrl(), null);
        }
    }

    private void onBannerClick(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> data, XBanner banner, Object model, View view, int i) {
        // Ignore a page index beyond the bound list before logging and sharing.
        if (i >= data.size()) {
            return;
        }

        //友盟统计
        MobclickAgent.onEvent(self, "home_banner_" + AppUtils.padTwoDigits(i));
        presenter.share(self, data.get(i), data.get(i).getChannel(), getResources().getString(R.string.app_name), data.get(i).getLinkAddress(), false);
    }

    /**
     * 首次定位成功，UI布局显示完毕，开始加载数据
     */
    private void onLocationReady() {
        Logger.logVerbose("---home---location end");

        // checkPreLogin is skipped once onShowLogin has run; a full reload follows either way.
        if (!isShowLogin) {
            mTitleView.checkPreLogin();
        }
        onLoadHomeData();
    }

    /**
     * 处理Fragment切换和onResume的操作
     */
    private void onAttach() {
        // Starts both banners and the icon animations; called after each page load and from
        // updateView, and stopped again in onStop and onDestroyView.
        index_header_xbanner.startAutoPlay();
        index_header_wpxbanner.startAutoPlay();

        if (mAppIConViews != null) {
            mAppIConViews.pauseItems();
        }
        if (mAppIcon5to10Adapter != null) {
            mAppIcon5to10Adapter.startPlay();
        }
    }

    /**
     * 刷新后
     */
    private void refreshAfterDelay(boolean isRefreshData, boolean isPull, final Long t) throws Exception {
        // The engine oil query runs only with a data refresh; the list load runs every time.
        if (isRefreshData) {
            queryIndexEngineOil(isPull);
        }
        onLoadList(6);
    }

    private void selectCopyTab(int tabIndex, int subIndex, GetCategoryInfoData.SubCategoryBeanListBean subBean, boolean includeHead) {
        // includeHead false scrolls the list so the tabs reach the title bar; the copy holder is
        // then updated so both tab rows show the same selection.
        if (!includeHead) {
            //滚动到选项卡
            Logger.logVerbose("---dd---smoothScrollBy init1 y=" + mTitleLocation[1] + ",top=" + mTitleView.getHeaderHeight());
            listView.smoothScrollBy(mTitleLocation[1] - mTitleView.getHeaderHeight(), 0);
        }

        //处理定位
        mIndexTabViewCopy.updateSelection(tabIndex, subIndex);
        if (subBean != null) {
            // Tab 0 is the car wash list; a null sub bean updates the selection without loading.
            getCarWash(subBean.getCategoryCode(), subBean.getSubcategoryCode(), 0 == tabIndex);
        }
    }

    private void selectTab(int tabIndex, int subIndex, GetCategoryInfoData.SubCategoryBeanListBean subBean, boolean includeHead) {
        // Unlike selectCopyTab, a null bean returns before scrolling or syncing.
        if (subBean == null) {
            return;
        }

        if (!includeHead) {
            //滚动到选项卡
            Logger.logVerbose("---dd---smoothScrollBy init2 y=" + mTitleLocation[1] + ",top=" + mTitleView.getHeaderHeight());
            listView.smoothScrollBy(mTitleLocation[1] - mTitleView.getHeaderHeight(), 0);
        }

        //处理定位
        mIndexTabView.updateSelection(tabIndex, subIndex);
        getCarWash(subBean.getCategoryCode(), subBean.getSubcategoryCode(), 0 == tabIndex);

    }

    /**
     * Runs on the main thread after the 200 ms timer; the response reaches onAdInfoLoaded through
     * its observer.
     */
    private void requestAdInfo(Long aLong) throws Exception {
        //广告加载
        getViewModel(AdViewModels.AdInfoViewModel.class).setShowLoading(false).request("/v6_3/page/getAdInfo", new GetAdInfoReq("APP001"), GetAdInfoRes.class);
    }

    /**
     * 获取加气加油列表
     */
    private void getCarWash(String serviceCode, String subCategoryCode, boolean isCarWash) {
        // Store the filters before sendData, so getData(int) reads the new tab; the list reload is
        // delayed 300 ms and header data is not refreshed.
        this.serviceCode = serviceCode;
        this.subCategoryCode = subCategoryCode;
        this.isCarWash = isCarWash;
        Logger.logVerbose("---home---serviceCode=" + this.serviceCode + ",subCategoryCode=" + subCategoryCode + ",isCarWash=" + isCarWash);
        sendData(true, false, false);
    }

}
