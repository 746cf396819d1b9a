/*
 * Runs a fuel-card recharge page: a city and oil price ticker, ad slots, a pager of the user's
 * saved cards ending in an "add card" page, a two-column grid of recharge options filtered by the
 * selected card's type, coupon selection, an agreement toggle and a submit button that creates an
 * order and opens a payment web page. Network results arrive through view-model observers
 * registered in initData and are routed to the handler methods here. The first load runs only once
 * the views are built and the page is visible. The pager, its dots and the goods grid share
 * selectedIndex, selectedOilCard and selectedGoods, and each refresh recomputes them in the order
 * card list, then dots, then goods, then coupon view.
 */
package pellenex;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import app.callback2.BackHandler;
import app.callback2.ConfirmDialogListener;
import app.carwash.status.NoticeBarHolder;
import app.config.AppStateViewModel;
import app.fragment.InitFragment;
import app.payment.ChannelNavigator;
import app.transfer.CouponViewModel;
import app.util.AppHelper;
import app.util.AppUtils;
import app.util.ConfirmDialog;
import app.util.DecimalUtils;
import app.util.FrescoImageLoader;
import app.util.LogUtils;
import app.util.UrlConfig;
import app.voucher.select.CashCouponSelector;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.business.common.SeleteCityActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.home.req.GetAdInfoReq;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.calvator.car.business.oilcard.dialog.AddEditOilCardPopupView;
import com.calvator.car.business.oilcard.dialog.OilEditOrDelPopupView;
import com.calvator.car.business.oilcard.req.AllListReq;
import com.calvator.car.business.oilcard.req.DelOilCardReq;
import com.calvator.car.business.oilcard.req.OilCardListReq;
import com.calvator.car.business.oilcard.req.OilpriceReq;
import com.calvator.car.business.oilcard.res.AllListData;
import com.calvator.car.business.oilcard.res.AllListRes;
import com.calvator.car.business.oilcard.res.OilCardListData;
import com.calvator.car.business.oilcard.res.OilCardListRes;
import com.calvator.car.business.oilcard.res.OilpriceData;
import com.calvator.car.business.oilcard.res.OilpriceRes;
import com.calvator.car.business.order.req.OderAddReq;
import com.calvator.car.business.order.res.OderAddRes;
import com.calvator.car.business.user.javabean.req.PropertyUpdateReq;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;
import com.calvator.car.config.Config;
import com.calvator.car.ui.button.FloatButton;
import com.calvator.car.ui.dialog.ChannelRedPackDialog;
import com.calvator.car.ui.dialog.CommonDialog;
import com.calvator.car.ui.dialog.PushDialog;
import com.calvator.car.view.marquee.MarqueeView;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.lxj.xpopup.core.BasePopupView;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;
import com.stx.xhb.androidx.XBanner;
import com.umeng.analytics.MobclickAgent;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperViewHolder;

import display.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import com.lxj.xpopup.XPopup;

import viewmodel.OilViewModels;

import viewmodel.AdViewModels;

import org.byteam.superadapter.SuperAdapter;

/**
 * Keeps the page's selection state in fields that the pager callback, the list handlers and the
 * submit path read and write, so a change to one selection is followed by refreshGoodsList and
 * updateCouponView to keep the views in step.
 */
public class PelleNexFragment extends InitFragment implements BackHandler {

    /**
     * Index and list size used for the last dot rebuild; -1 forces the next updateDots call to
     * rebuild even if nothing else changed.
     */
    private int lastDotsIndex = -1;
    private int lastDotsCount = -1;


    /**
     * Most recently shown popup, whether anchored or centered; the back handling and a successful
     * add, edit or delete both dismiss it.
     */
    private BasePopupView popupView;

    private PushDialog pushDialog;

    private XBanner bannerView;

    private SimpleDraweeView gifView;

    private TextView cityNameView;

    private TextView couponAmountView;

    private TextView couponTotalView;

    private TextView originalPriceView;

    private TextView goodsNameView;

    /**
     * Agreement check mark; its image is switched by onAgreeClick to match isAgreed.
     */
    private ImageView agreeRadio;

    private BLTextView submitButton;

    /**
     * Current city name, sent with the oil price request and compared in onCityChanged to skip
     * reloads when it is unchanged.
     */
    private String city;

    /**
     * Recomputed in updateSubmitState; the goods grid uses it to decide the red border and whether
     * an item is covered and unclickable.
     */
    private boolean canSubmit = true;


    /**
     * 是否已登录
     */
    private boolean isLoggedIn = false;

    /**
     * Starts as agreed; onSubmitClick refuses to create an order while this is false.
     */
    private boolean isAgreed = true;

    /**
     * Pager of saved cards; its R.id.tag_key1 tag holds a pending target index while the list is
     * being reloaded.
     */
    private ViewPager2 viewPager;

    private YRecyclerView recyclerView;


    private LinearLayout dotsLayout;

    private FloatButton bottomFloatButton;


    private FloatButton topFloatButton;


    private ChannelRedPackDialog redPackDialog;


    private CashCouponSelector couponHelper;


    private View rootView2;


    /**
     * Card currently shown in the pager, set by updateDots; it can be the trailing "add"
     * placeholder (isAdd) or null when only that placeholder exists.
     */
    private OilCardListData.LocalOilCardListData selectedOilCard;


    /**
     * Recharge option chosen in the grid, or null; the submit listener is attached only while this
     * is non-null.
     */
    private AllListData.LocalAllListData selectedGoods;


    /**
     * Pager adapter backed directly by oilCardList, so that list is cleared and refilled in place
     * rather than replaced.
     */
    private SuperAdapter<OilCardListData.LocalOilCardListData> oilCardAdapter;


    private NoticeBarHolder noticeView;


    private MarqueeView<CharSequence> oilPriceMarquee;


    /**
     * Three states: true after an add popup, false for an edit, null for a delete;
     * handleAddEditDeleteResult picks its toast text from it.
     */
    private Boolean addEditFlag = null;

    /**
     * 是否需要预留底部栏高度
     */
    private boolean hasBottomBar;

    /**
     * 是否显示出来了
     */
    private boolean isVisible = false;

    /**
     * 是否已检查网络
     */
    private boolean isNetChecked = false;
    /**
     * 是否已经初始化了
     */
    private boolean isInitialized = false;
    /**
     * viewpage选中第几项
     */
    private int selectedIndex = 0;

    /**
     * 中石油
     */
    private List<AllListData.LocalAllListData> zsGoodsList = new ArrayList<>();


    /**
     * 中石化
     */
    private List<AllListData.LocalAllListData> zyGoodsList = new ArrayList<>();

    /**
     * Saved cards followed by exactly one placeholder entry after every load; shared by the pager
     * adapter, the dots and canSubmit.
     */
    private List<OilCardListData.LocalOilCardListData> oilCardList = new ArrayList<>();


    /**
     * 支付返回标识
     */
    private boolean awaitingPayReturn = false;

    /**
     * 油卡列表刷新后需要选中的卡号
     */
    private String pendingCardNo = null;

    /**
     * Packs the card to preselect under "ARG2" and the bottom-bar flag under "ARG1";
     * initRecyclerView reads both back with the same keys.
     */
    public static PelleNexFragment newInstance(OilCardListData.LocalOilCardListData cardInfo, boolean hasBottomBar) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG2", cardInfo);
        bundle.putBoolean("ARG1", hasBottomBar);

        PelleNexFragment fragment = new PelleNexFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 关闭正在显示的弹窗
     */
    public boolean dismissPopupIfShowing() {
        // Reports whether a popup was actually closed, so getOneBoolean can tell its caller the
        // event was used.
        if (popupView != null && popupView.isShow()) {
            popupView.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 第一次显示
     */
    public void onFirstVisible() {
        // Runs only on the first call; later calls leave the title height and the load gate
        // untouched.
        if (!isVisible) {
            isVisible = true;

            // Sets the title bar to a fixed 37dp, converted to pixels, when the view and its
            // layout params are present.
            if (findView(R.id.pellenex_title) != null && findView(R.id.pellenex_title).getLayoutParams() != null) {
                findView(R.id.pellenex_title).getLayoutParams().height = DensityUtil.dp2px(37);
            }
            checkNetIfReady();
        }
    }

    /**
     * 标记可见
     */
    public void markVisible() {
        // Unlike onFirstVisible this always sets the flag and retries the gate, which still allows
        // only one load.
        isVisible = true;
        checkNetIfReady();
    }

    /**
     * 初始化UI
     */
    @Override
    public void initRecyclerView() {
        // cityNameView is assigned further down, so a second call on the same view returns here
        // and the listeners, adapters and dialogs are not created twice.
        if (cityNameView != null) return;
        hasBottomBar = getBoolean("ARG1", false);
        selectedOilCard = (OilCardListData.LocalOilCardListData) getSerializable("ARG2");
        if (selectedOilCard != null) {
            // Stores the card number of the preselected card so that onOilCardListLoaded can find
            // and select it after the card list arrives.
            pendingCardNo = selectedOilCard.getOilCard();
        }

        city = AppHelper.getCity();
        setBgWhite();
        couponHelper = new CashCouponSelector();

        noticeView = new NoticeBarHolder(this, rootView.findViewById(R.id.notice_msg));
        cityNameView = findView(R.id.pellenex_cityname);
        cityNameView.setText(city);

        TextView tv_hint4_phone = findView(R.id.pellenex_hint4_phone);
        // Uses the number shown in the hint text as the phone number to dial.
        tv_hint4_phone.setOnClickListener(v -> dialPhone(tv_hint4_phone, v));


        findView(R.id.pellenex_cityclick).setOnClickListener(v -> onCityClick(v));
        findView(R.id.pellenex_useragreement).setOnClickListener(v -> onAgreementClick(v));


        rootView2 = findView(R.id.pellenex_root);
        // The main content stays hidden until onGoodsListLoaded receives a complete goods list.
        rootView2.setWillNotDraw(true);
        rootView2.setVisibility(View.GONE);

        this.gifView = findView(R.id.pellenex_gif);
        this.bannerView = findView(R.id.pellenex_xbanner);
        this.oilPriceMarquee = findView(R.id.pellenex_oilprice);
        this.cityNameView = findView(R.id.pellenex_cityname);
        this.viewPager = findView(R.id.pellenex_viewpager);

        this.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Page callbacks before any card list is loaded are ignored, since the modulo
                // would divide by zero.
                if (oilCardList.size() == 0) return;
                // A non-null tag means onOilCardListLoaded has queued a scroll to a chosen index,
                // so page changes caused by the reload must not overwrite selectedIndex; for pages
                // inside the list the modulo leaves the position unchanged, for example 2 with
                // three entries stays 2.
                Integer tag = (Integer) viewPager.getTag(R.id.tag_key1);
                if (tag == null) {
                    selectedIndex = (position) % oilCardList.size();
                    updateDots();
                }
            }

        });

        // Chooses each page layout from the item's mType: 1 gets the saved-card layout and any
        // other value gets the add layout; onBind fills type 1 as a card and type 2 as the add
        // page.
        oilCardAdapter = new SuperAdapter<OilCardListData.LocalOilCardListData>(self, oilCardList, new IMulItemViewType<OilCardListData.LocalOilCardListData>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getLayoutId(int viewType) {
                return viewType == 1 ? R.layout.item_pellenex2 : R.layout.item_pellenex1;
            }

            @Override
            public int getItemViewType(int rowPosition, OilCardListData.LocalOilCardListData item) {
                return item.mType;
            }
        }) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, OilCardListData.LocalOilCardListData item) {
                // ViewPager2 requires every page to fill the pager, so each page root is given
                // MATCH_PARENT in both directions before binding.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (viewType == 1) {
                    // Picks one of two brand icons from isZS(), the same flag that decides which
                    // goods list the card uses.
                    holder.setImageResource(R.id.item_pellenex2img, (!item.isZS()) ? R.mipmap.icon_oil_sinopec : R.mipmap.icon_oil_petrochina);
                    View parent_ = holder.getView(R.id.item_pellenex2rootview);
                    parent_.setLayoutParams(layoutParams);
                    holder.setText(R.id.item_pellenex2name, item.getGoodName());
                    holder.setText(R.id.item_pellenex2cardnum, item.getOilCard());
                    holder.setOnClickListener(R.id.item_pellenex2click, v -> editOilDialog(item, v));


                } else if (viewType == 2) {
                    View parent_ = holder.getView(R.id.item_pellenex1rootview);
                    parent_.setLayoutParams(layoutParams);
                    holder.setOnClickListener(R.id.item_pellenex1click1, v -> addOil(v));
                    holder.setOnClickListener(R.id.item_pellenex1click2, v -> addSinOil(v));
                }
            }

            private void editOilDialog(OilCardListData.LocalOilCardListData item, View v) {


                // The popup is anchored at the tapped view; its callback gets true for edit and
                // false for delete, and the flag set before each call controls the later success
                // toast.
                popupView = new XPopup.Builder(getContext())
                        .isDestroyOnDismiss(true)
                        .hasShadowBg(false)
                        .atView(v)
                        .asCustom(new OilEditOrDelPopupView(getContext(), (isEditOrDel) -> {
                            if (isEditOrDel) {
                                //编辑
                                MobclickAgent.onEvent(self, "oil_card_list_edit");
                                addEditFlag = false;
                                editOilCard(item);
                            } else {
                                //删除
                                MobclickAgent.onEvent(self, "oil_card_list_delete");
                                addEditFlag = null;
                                // The delete itself waits for the confirm dialog in deleteOilCard;
                                // nothing is sent here.
                                deleteOilCard(item.getId());
                            }
                        }))
                        .show();

            }

            private void addOil(View v) {
                MobclickAgent.onEvent(self, "oil_card_list_add_zsh");
                // Opens the add popup only when the login check passes; setting the flag to true
                // makes the success toast say "add".
                if (AppUtils.checkLogin(self)) {
                    addEditFlag = true;
                    //添加中石化油卡
                    popupView = new XPopup.Builder(getContext())
                            .isDestroyOnDismiss(true)
                            .atView(v)
                            .asCustom(new AddEditOilCardPopupView(PelleNexFragment.this, false, (t) -> {
                                // The popup returns the new card number, which is kept so the next
                                // card list load scrolls to that card.
                                pendingCardNo = t;
                            }))
                            .show();
                }
            }

            private void addSinOil(View v) {
                MobclickAgent.onEvent(self, "oil_card_list_add_zsy");
                if (AppUtils.checkLogin(self)) {
                    addEditFlag = true;
                    //添加中石油卡
                    popupView = new XPopup.Builder(getContext())
                            .isDestroyOnDismiss(true)
                            .atView(v)
                            .asCustom(new AddEditOilCardPopupView(PelleNexFragment.this, true, (t) -> {
                                pendingCardNo = t;
                            }))
                            .show();
                }

            }
        };

        // Connects the pager to the shared card list; pages appear once onOilCardListLoaded fills
        // it.
        viewPager.setAdapter(oilCardAdapter);
        this.recyclerView = findView(R.id.pellenex_recycler);
        this.topFloatButton = findView(R.id.pellenex_suspensionImg1);
        this.bottomFloatButton = findView(R.id.pellenex_suspensionImg2);
        // Both floating ad buttons get the same 87dp top offset and the full screen size, which
        // they use as their bounds.
        this.topFloatButton.setTopHeight(DensityUtil.dp2px(87.0f));
        this.bottomFloatButton.setTopHeight(DensityUtil.dp2px(87.0f));
        this.topFloatButton.setScreenHeight(DensityUtil.getScreenHeight());

        this.topFloatButton.setScreenWidth(DensityUtil.getScreenWidth());
        this.bottomFloatButton.setScreenHeight(DensityUtil.getScreenHeight());
        this.bottomFloatButton.setScreenWidth(DensityUtil.getScreenWidth());
        // The goods grid has two columns and does not scroll by itself, so it scrolls with the
        // page around it.
        this.recyclerView.configure();
        this.recyclerView.setCanScroll(false);
        this.recyclerView.setColumns(2);
        this.dotsLayout = findView(R.id.pellenex_dots);
        this.gifView = findView(R.id.pellenex_gif);
        this.couponAmountView = findView(R.id.pellenex_couponamount);
        findView(R.id.pellenex_couponclick).setOnClickListener(v -> onCouponClick(v));
        this.agreeRadio = findView(R.id.pellenex_radio);
        agreeRadio.setOnClickListener(v -> onAgreeClick(v));
        this.redPackDialog = new ChannelRedPackDialog(this, this);
        redPackDialog.setVisibleOnHome(true);
        // When the red-pack dialog reports a voucher, the coupon list is fetched again so the new
        // coupon can be selected.
        redPackDialog.setVoucherCallback(() -> fetchCouponList());

        this.pushDialog = new PushDialog(self, this, "KIY278");
        // The push dialog is created with the page's channel code and fetches its data at once,
        // without waiting for the load gate.
        this.pushDialog.getPushData();


        this.originalPriceView = findView(R.id.pellenex_dhints);
        // Draws the original price with a line through it, next to the discounted total.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
        originalPriceView.getPaint().setAntiAlias(true);// 抗锯齿
        this.submitButton = findView(R.id.pellenex_btn);
        this.couponTotalView = findView(R.id.pellenex_price);
        this.goodsNameView = findView(R.id.pellenex_hints);


        // A city change made elsewhere in the app reloads prices and ads; onCityChanged ignores a
        // name equal to the current one.
        AppStateViewModel.getInstance().observeCityName(this, city -> {
            onCityChanged(city);
        });
        // Must be set before the calls below, because checkNetIfReady does nothing until the views
        // exist.
        isInitialized = true;
        // When hosted directly in the home activity the fragment counts as visible at once;
        // anywhere else it waits for markVisible or onHiddenChanged.
        if (self instanceof HomePageActivity) {
            onFirstVisible();
        } else {
            checkNetIfReady();
        }

    }

    /**
     * 检查是否需要请求网络
     */
    private void checkNetIfReady() {
        LogUtils.logError("-----------isInit = " + isInitialized + " isShow = " + isVisible + " isCheckNet = " + isNetChecked);
        // All three flags must line up, and isNetChecked makes checkNet run at most once per
        // fragment instance, whichever of initialization or visibility comes last.
        if (isInitialized && isVisible && !isNetChecked) {
            isNetChecked = true;
            checkNet();
        }
    }

    @Override
    public boolean getOneBoolean() {
        return dismissPopupIfShowing();
    }

    public boolean isBack() {
        // Without a push dialog this always returns false.
        return pushDialog != null ? pushDialog.isBack() : false;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Reads the login state once at start; from then on the observed preference value keeps it
        // current through onLoginChanged.
        isLoggedIn = AppUtils.isLoggedIn();
        // Each observer below is tied to this fragment's lifecycle and passes one request's result
        // to its handler; the request paths are sent from onLoadData, loadOilCards, onSubmitClick,
        // deleteOilCard and loadOilPriceAndAds.
        AppStateViewModel.getInstance().getPreferenceStore().getLiveData().observe(this, phone -> onLoginChanged(phone));
        getViewModel(AdViewModels.AdInfoViewModel.class).getResult().observe(this, data -> onAdInfoLoaded(data));
        getViewModel(CouponViewModel.class).getResult().observe(this, data -> onCouponsLoaded(data));
        getViewModel(OilViewModels.OilPriceViewModel.class).getResult().observe(this, data -> showOilPrice(data));
        getViewModel(OilViewModels.GoodsListViewModel.class).getResult().observe(this, data -> onGoodsListLoaded(data));
        getViewModel(OilViewModels.OilCardListViewModel.class).getResult().observe(this, data -> onOilCardListLoaded(data));
        getViewModel(OilViewModels.OilCardDelViewModel.class).getResult().observe(this, data -> onDeleteDone(data));
        getViewModel(OilViewModels.OilCardCheckViewModel.class).getResult().observe(this, data -> onAddEditDone(data));
        getViewModel(OilViewModels.OrderViewModel.class).getResult().observe(this, data -> onOrderCreated(data));
    }


    @Override
    public void initEvents() {
    }

    /**
     * 页面返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pushDialog != null) {
            pushDialog.onActivityResult(requestCode, resultCode, data);
        }
        // The coupon selector handles its own result, and the coupon line and totals are redrawn
        // only when it reports a change.
        if (couponHelper.onActivityResult(requestCode, resultCode, data)) {
            this.updateCouponView();
        }

        // Both numbers equal 110; the result carries the picked city under the "city" extra, and
        // data must be non-null in this case, otherwise reading the extras throws.
        if (requestCode == 0x6e && resultCode == 110) {
            this.city = (String) data.getExtras().get("city");
            cityNameView.setText(city);
            this.loadOilPriceAndAds();
        }
    }

    /**
     * 隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing the fragment toggles visibility, and the first time it becomes
        // visible after initialization the one-time load starts.
        isVisible = !hidden;

        checkNetIfReady();

        if (pushDialog != null) {
            pushDialog.onHiddenChanged(hidden);
        }
    }

    /**
     * 加载数据
     */
    @Override
    public void onLoadData() {
        // Starts every first-screen request: notice bar, popups, oil price and ads for the city,
        // the full goods list, then the user's cards and coupons.
        super.onLoadData();
        noticeView.requestNotice("KIY278");
        this.redPackDialog.requestPopups("KIY278");
        this.loadOilPriceAndAds();
        getViewModel(OilViewModels.GoodsListViewModel.class).requestPostWithClass("v6_1/goods/allList", new AllListReq(), AllListRes.class);
        loadOilCards();
    }

    public void onRestart() {
        // After a payment started from onSubmitClick, or after the coupon choice changed, coupons
        // are fetched again on return while logged in; the pay flag is cleared so this happens
        // once per payment.
        if ((awaitingPayReturn || couponHelper.isChanged()) && AppUtils.isLoggedIn()) {
            awaitingPayReturn = false;
            getViewModel(CouponViewModel.class).requestCoupons("YKCZ0001");
        }
    }

    /**
     * 城市修改
     */
    private void onCityChanged(String t) {
        // TextUtils.equals accepts nulls, so a first non-null city replaces a null one and
        // triggers a reload.
        if (!TextUtils.equals(this.city, t)) {
            this.city = t;
            cityNameView.setText(t);
            this.loadOilPriceAndAds();
        }
    }

    /**
     * 是否已登录
     */
    private void onLoginChanged(String t) {
        // Any non-empty stored value means logged in; the card list is then reloaded, which for a
        // logged-out user resets it to only the placeholder.
        this.isLoggedIn = !TextUtils.isEmpty(t);
        updateSubmitState(true);
    }

    /***
     * 广告加载完成
     */
    private void onAdInfoLoaded(GetAdInfoRes t) {
        // A null response gives a null map; each lookup takes the ad list for one slot code, and
        // all three go into the image ad, the carousel and the floating buttons.
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> normalData = GetAdInfoRes.getBean(t != null ? t.getAdveMap() : null, "1118");
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> carouselData = GetAdInfoRes.getBean(t != null ? t.getAdveMap() : null, "1110");
        List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> floatData = GetAdInfoRes.getBean(t != null ? t.getAdveMap() : null, "1160");
        this.showBannerAds(normalData, carouselData);
        this.showFloatAds(floatData);
    }

    /**
     * 拨打提示中的电话
     */
    private void dialPhone(TextView tv_hint4_phone, View v) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        final Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tv_hint4_phone.getText().toString()));
        startActivity(intent);
    }

    /**
     * 选择city
     */
    private void onCityClick(View v) {
        MobclickAgent.onEvent(self, "oil_card_city");
        SeleteCityActivity.startAct(self, true);
    }

    /**
     * 加载油卡列表
     */
    private void loadOilCards() {

        // Logged-in users get coupons and their saved cards requested; otherwise the card handler
        // runs at once with null, leaving only the "add" placeholder.
        if (AppUtils.isLoggedIn()) {
            getViewModel(CouponViewModel.class).requestCoupons("YKCZ0001");
            getViewModel(OilViewModels.OilCardListViewModel.class).requestPostWithClass("v6_1/oilCard/list", new OilCardListReq(), OilCardListRes.class);
        } else {
            onOilCardListLoaded(null);
        }
    }

    /**
     * 拉取优惠券列表
     */
    private void fetchCouponList() {
        // Coupons are requested only for logged-in users; otherwise nothing happens.
        if (AppUtils.isLoggedIn())
            getViewModel(CouponViewModel.class).requestCoupons("YKCZ0001");
    }

    /**
     * 优惠券加载完成
     */
    private void onCouponsLoaded(List<GetCashCouponInfoResData> coupons) {
        this.couponHelper.setCouponList(coupons);
        updateCouponView();
    }

    /**
     * 更新优惠券样式
     */
    private void updateCouponView() {
        // Skipped once the host activity is finishing, since the views below may no longer be
        // valid.
        if (AppUtils.isActivityFinished(self)) return;
        if (this.couponHelper.getNormalCoupon() != null) {
            this.couponHelper.showNormalCouponText(couponAmountView);
        } else {
            this.couponHelper.showNoneSelected(couponAmountView);
        }
        // Buttons have 20dp rounded corners; the fill color is orange with a selected recharge
        // option and grey without one.
        DrawableCreator.Builder builder = new DrawableCreator.Builder().setCornersRadius(DensityUtil.dp2pxFloat(20.0f));
        if (selectedGoods != null) {
            originalPriceView.setVisibility(View.VISIBLE);
            // Shows the option's face value struck through, and beside it the reduction the coupon
            // helper calculated from the price set in selectGoods.
            originalPriceView.setText(AppUtils.formatNumber(AppUtils.formatNumber(selectedGoods.getOriginalPrice())));
            couponTotalView.setText(AppUtils.formatNumber("" + this.couponHelper.getReduction()));
            builder.setSolidColor(self.getColorRes(R.color.cff712c));
            submitButton.setTextColor(self.getColorRes(R.color.white));
            goodsNameView.setText(selectedGoods.getGoodsName());
            // The submit listener is attached only here, so onSubmitClick can rely on
            // selectedGoods being non-null; selectGoods always ends in this method, so clearing
            // the option also removes the listener.
            submitButton.setOnClickListener(v -> onSubmitClick(v));
        } else {
            originalPriceView.setVisibility(View.GONE);
            couponTotalView.setText("0");
            goodsNameView.setText("未选择加油卡");
            builder.setSolidColor(self.getColorRes(R.color.ccccccc));
            submitButton.setTextColor(self.getColorRes(R.color.white));
            submitButton.setOnClickListener(null);
        }
        submitButton.setBackground(builder.build());
    }

    /**
     * 是否同意协议
     */
    private void onAgreeClick(View v) {
        // Each tap flips agreement and swaps the check mark image to match.
        this.isAgreed = !this.isAgreed;
        this.agreeRadio.setImageResource(this.isAgreed ? R.mipmap.icon_selete_yuan : R.mipmap.icon_selete_yuan_off);
    }

    /**
     * 查看协议
     */
    private void onAgreementClick(View v) {
        AppUtils.openWebView(self, UrlConfig.buildH5Url("protocol?type=1"), "蓝鲸油卡充值协议");
    }

    /**
     * 打开优惠券选择
     *
     * @param v
     */
    private void onCouponClick(View v) {
        // The result comes back through onActivityResult, where the coupon helper decides whether
        // the view needs redrawing.
        this.couponHelper.startSelectCoupon(self, "YKCZ0001", false);
    }

    /**
     * 支付
     */
    private void onSubmitClick(View v) {
        MobclickAgent.onEvent(self, "oil_card_submit");
        // Checks run in order: agreement, a real card rather than the placeholder, then for isZS
        // cards a stored phone number; the first failure shows a message and stops.
        if (!this.isAgreed) {
            AppUtils.showToast(self, "请先阅读青禾油卡充值协议并同意");
            return;
        }

        if (selectedOilCard == null || selectedOilCard.isAdd()) {
            AppUtils.showToast(self, "请先添加油卡");
            return;
        }
        if (selectedOilCard != null && selectedOilCard.isZS() && TextUtils.isEmpty(selectedOilCard.getOilCardPhoneNo())) {
            // The confirm dialog's callback gets whether the user cancelled; choosing go opens the
            // card editor through onPhoneMissing.
            CommonDialog.showConfirmDialogByRes(R.string.dialog_tips_title, R.string.dialog_pellenex_hint, R.string.dialog_btn_cancel, R.string.dialog_btn_goto, self, cancel -> onPhoneMissing(cancel));
            return;
        }
        // Set before the order request so onRestart refreshes coupons when the user comes back
        // from the payment page.
        this.awaitingPayReturn = true;
        PropertyUpdateReq propertyUpdateReq = new PropertyUpdateReq();
        propertyUpdateReq.setPropertyCode("9");
        // Sends a property update with code "9" and no loading indicator; its result is not
        // observed here.
        getViewModel(OilViewModels.PropertyViewModel.class).setShowLoading(false).requestPost("v6_1/property/update", propertyUpdateReq);

        OderAddReq req = new OderAddReq();
        req.setTrueIp(AppUtils.getLocalIpAddress());
        // The order amount is the option's original price, while the coupon amount is the helper's
        // reduction, so the server gets both face value and discount.
        req.setAmount(selectedGoods.getOriginalPrice());
        req.setGoodsCode(selectedGoods.getGoodsCode());
        req.setOilCard(selectedOilCard.getOilCard());
        req.setCouponAmount("" + this.couponHelper.getReduction());

        // Ticket and user coupon ids are added only when a coupon is selected; without one the
        // order carries just the reduction amount.
        if (this.couponHelper.getNormalCoupon() != null) {
            req.setTicketId(this.couponHelper.getNormalCoupon().getTicketId());
            req.setUserCouponId(this.couponHelper.getNormalCoupon().getUserCouponId());
        }
        getViewModel(OilViewModels.OrderViewModel.class).requestPostWithClass("v6_4/oilCard/order/add", req, OderAddRes.class);
    }

    /**
     * 需完善手机相关
     */
    private void onPhoneMissing(Boolean cancel) {
        // false means the user chose to go on; the flag is set to false so the success toast reads
        // as a modification.
        if (!cancel) {
            addEditFlag = false;
            editOilCard(selectedOilCard);
        }
    }

    /**
     * 编辑油卡信息
     */
    private void editOilCard(OilCardListData.LocalOilCardListData result) {
        // Clearing the pending number keeps selectedIndex after the reload, so the edited card
        // stays selected.
        pendingCardNo = null;
        if (result != null) {
            // Unlike the pager popups this one is not anchored to a view and is opened with the
            // existing card's data and type.
            popupView = new XPopup.Builder(this.getContext())
                    .isDestroyOnDismiss(true)
                    .asCustom(new AddEditOilCardPopupView(this, result.isZS(), result))
                    .show();
        }
    }

    /**
     * 删除油卡信息
     */
    private void deleteOilCard(int id) {
        // 104 identifies this dialog; the listener checks the same value before sending the
        // delete.
        ConfirmDialog dialog = new ConfirmDialog(104, "提示", "油卡信息删除后无法恢复，确认删除？", "确定");

        dialog.setListener(new ConfirmDialogListener() {
            @Override
            public void onConfirmClicked(int what) {
                if (what == 104) {
                    // The delete request takes the card id as a string; its result reaches
                    // onDeleteDone through the observer set in initData.
                    pendingCardNo = null;
                    getViewModel(OilViewModels.OilCardDelViewModel.class).requestPost("v6_1/oilCard/del", new DelOilCardReq("" + id));
                }
            }

            @Override
            public void onConCancelClicked(int what) {

            }
        });
        dialog.show(self);
    }

    /**
     * 选择商品；更新优惠券
     */
    private void selectGoods(AllListData.LocalAllListData goods) {
        // The coupon helper gets the option's price rounded by DecimalUtils, or 0.0 when no option
        // is selected, so coupons can be matched to it.
        selectedGoods = goods;

        this.couponHelper.setPrice(goods == null ? 0.0 : DecimalUtils.roundDecimal(goods.getPrice()));
        updateCouponView();
    }

    /**
     * 更新提交按钮状态，可选是否重新加载油卡
     */
    private void updateSubmitState(boolean needReloadCard) {
        // Reloading is asynchronous, so canSubmit below is computed from the card list as it is
        // now, not from the reloaded one.
        if (needReloadCard) {
            loadOilCards();
        }
        // After any card load the list holds at least the placeholder, so the size check only
        // fails before the first load.
        this.canSubmit = oilCardList.size() > 0 && this.isLoggedIn;
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            // Rebinding the grid applies the new canSubmit to every item's border and cover.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 商品列表加载
     */
    private void onGoodsListLoaded(AllListRes result) {
        // Both goods lists are emptied first so that a failed load leaves no options from an
        // earlier response.
        this.zsGoodsList.clear();
        this.zyGoodsList.clear();
        // On failure the base class error layout is shown and the content hidden, and
        // refreshGoodsList still runs so the grid and selected option are cleared.
        if (result == null || !result.isComplete()) {
            errorView.setErrorLayoutVisible(true);
            rootView2.setVisibility(View.GONE);
            rootView2.requestLayout();
            this.refreshGoodsList();
            return;
        } else {
            rootView2.setVisibility(View.VISIBLE);
            rootView2.requestLayout();
        }
        List<AllListData.LocalAllListData> list = result.getData();
        if (list != null && list.size() > 0) {
            // Splits the same response into the isZS list and the other list by the boolean passed
            // to getLocalOilCardListDataByType.
            this.zsGoodsList.addAll(AllListData.getLocalOilCardListDataByType(list, true));
            this.zyGoodsList.addAll(AllListData.getLocalOilCardListDataByType(list, false));
        }
        this.refreshGoodsList();
    }

    private void refreshGoodsList() {
        // Counts the options for the selected card's type, using the non-isZS list when no card is
        // selected; a zero count later empties the grid.
        final int sizeCount = (selectedOilCard != null && selectedOilCard.isZS() ? zsGoodsList : zyGoodsList).size();
        // initIndexData gives the index of the option to select, with -1 meaning none; each type's
        // default is applied only when the selected card is of that type.
        int index1 = AllListData.initIndexData(zsGoodsList, -1);
        if (selectedOilCard != null && selectedOilCard.isZS()) {
            selectGoods(index1 == -1 ? null : zsGoodsList.get(index1));
        }
        int index2 = AllListData.initIndexData(zyGoodsList, -1);
        if (selectedOilCard != null && !selectedOilCard.isZS()) {
            selectGoods(index2 == -1 ? null : zyGoodsList.get(index2));
        }
        List<AllListData.LocalAllListData> addCardList = new ArrayList<>();
        addCardList.addAll(zyGoodsList);
        // With no card or the placeholder selected, the default comes from a copy of the non-isZS
        // list using -2, which overrides any choice made above.
        if (selectedOilCard == null || selectedOilCard.isAdd()) {
            int index3 = AllListData.initIndexData(addCardList, -2);//特殊处理：如果默认选中 null 或者 第一个为 isAddCard 卡的话 就选中不显示的 -2 的
            selectGoods(index3 == -1 ? null : addCardList.get(index3));
        }

        // Example: placeholder selected and four non-isZS options gives the four copied options,
        // all covered and unclickable; a real isZS card with three options shows that list of
        // three.
        List<AllListData.LocalAllListData> listData = addCardList;
        if (sizeCount == 0) {
            listData = new ArrayList<>();
        } else if (selectedOilCard != null && !selectedOilCard.isAdd()) {
            if (selectedOilCard.isZS()) {
                listData = zsGoodsList;
            } else {
                listData = zyGoodsList;
            }
        }
        recyclerView.bindAdapter(new SuperAdapter<AllListData.LocalAllListData>(self, listData, R.layout.item_oilsell) {

            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, AllListData.LocalAllListData item) {
                // Binding stops when the activity is finishing, which leaves the item in its
                // previous state.
                if (AppUtils.isActivityFinished(self)) return;
                holder.setText(R.id.item_oilsell_price, AppUtils.formatNumber(item.getOriginalPrice()));
                holder.setText(R.id.item_oilsell_oldprice, "售价 ¥" + AppUtils.formatNumber(item.getPrice()));
                View alphaView = holder.getView(R.id.item_oilsell_alpha);

                View item_oilsell_bg = (BLView) holder.getView(R.id.item_oilsell_bg);
                int radius_bab7 = DensityUtil.dp2px(5);
                // The border is red only when submitting is possible, a real card is selected, the
                // option is in stock and it is checked; in every other case it is grey.
                DrawableCreator.Builder builder = new DrawableCreator.Builder()
                        .setCornersRadius(radius_bab7, radius_bab7, radius_bab7, radius_bab7)
                        .setSolidColor(self.getColorRes(R.color.white))
                        .setStrokeWidth(DensityUtil.dp2px(1))
                        .setStrokeColor(self.getColorRes(
                                (canSubmit && selectedOilCard != null && !selectedOilCard.isAdd() && !item.isStock0() && item.isCheck) ?
                                        R.color.cff4c4c :
                                        R.color.ccccccc
                        ));
                holder.setTextColor(R.id.item_oilsell_price, self.getColorRes(item.isCheck ? R.color.cff4c4c : R.color.c222222));
                holder.setTextColor(R.id.item_oilsell_oldprice, self.getColorRes(item.isCheck ? R.color.cff4c4c : R.color.c666666));
                holder.setTextColor(R.id.item_oilsell_pricey, self.getColorRes(item.isCheck ? R.color.cff4c4c : R.color.c222222));
                item_oilsell_bg.setBackground(builder.build());

                TextView item_oilsell_hint = (BLTextView) holder.getView(R.id.item_oilsell_hint);
                int radius_bab4 = DensityUtil.dp2px(4);
                // The corner label is grey when sold out, red for a rebate and white otherwise,
                // with rounded top-left and bottom-left corners.
                DrawableCreator.Builder builder2 = new DrawableCreator.Builder()
                        .setCornersRadius(radius_bab4, 0, 0, radius_bab4)
                        .setSolidColor(self.getColorRes(item.isStock0() ? R.color.c999999 : item.isRebate() ? R.color.cff4c4c : R.color.white));
                item_oilsell_hint.setText(item.isStock0() ? "已售完" : item.getRebate());
                // The label shows only for rebate or sold-out options, with sold out taking the
                // text first.
                item_oilsell_hint.setVisibility(item.isRebate() || item.isStock0() ? View.VISIBLE : View.GONE);
                // The cover is shown, and taps blocked, when submitting is not possible, no real
                // card is selected or the option is sold out.
                alphaView.setVisibility(
                        !canSubmit || selectedOilCard == null || selectedOilCard.isAdd() || item.isStock0() ?
                                View.VISIBLE :
                                View.GONE
                );
                item_oilsell_hint.setBackground(builder2.build());
                item_oilsell_bg.setOnClickListener(v -> {
                    // A tap counts only when the cover is hidden; it marks the item, passes the
                    // tapped position to initIndexData over the adapter's data, selects the option
                    // for the coupon view and redraws the grid.
                    if (alphaView.getVisibility() == View.GONE) {
                        item.isCheck = true;
                        AllListData.initIndexData(super.getData(), layoutPosition);
                        selectGoods(item);
                        notifyDataSetHasChanged();
                    }
                });
            }
        });
        // Runs after every rebuild so canSubmit and the grid match the newly chosen card and
        // option.
        this.updateSubmitState(false);
    }

    /**
     * 油卡列表加载完成
     */
    private void onOilCardListLoaded(OilCardListRes result) {
        this.oilCardList.clear();
        // A null or empty response still leads to a list of just the placeholder, which is added
        // at the end in every case.
        if (result != null && result.getData() != null && result.getData().size() != 0) {
            this.oilCardList.addAll(result.getData());
        }
        this.oilCardList.add(new OilCardListData.LocalOilCardListData().initAddOilType());

        // A pending card number, from arguments or a just-added card, moves the selection to its
        // first match; it is cleared afterwards, and if no card matches selectedIndex keeps its
        // old value.
        if (!TextUtils.isEmpty(pendingCardNo)) {
            for (int i = 0; i < this.oilCardList.size(); i++) {
                if (TextUtils.equals(pendingCardNo, this.oilCardList.get(i).getOilCard())) {
                    selectedIndex = i;
                    break;
                }
            }
            pendingCardNo = null;
        }
        // Clamps out-of-range indices to the first page; for example, deleting the card at index 0
        // leaves -1 after handleAddEditDeleteResult, which becomes 0 here.
        if (selectedIndex >= oilCardList.size() || selectedIndex < 0)
            selectedIndex = 0;
        oilCardAdapter.notifyDataSetHasChanged();
        // The tag is set before the pager is told to scroll, so onPageSelected calls caused by the
        // data change are ignored until the scroll runs.
        viewPager.setTag(R.id.tag_key1, selectedIndex);
        // Posted so the pager has handled the adapter change before setCurrentItem is called.
        viewPager.post(() -> {
            scrollToSelectedTab();
        });
    }

    /**
     * viewpage移动到选中项
     */
    private void scrollToSelectedTab() {

        Integer selectedIndex_ = (Integer) viewPager.getTag(R.id.tag_key1);
        if (selectedIndex_ != null) {
            // The tag is still set while setCurrentItem fires onPageSelected, so that callback
            // does not change selectedIndex; clearing it afterwards lets user swipes count again.
            viewPager.setCurrentItem(selectedIndex_.intValue());
            viewPager.setTag(R.id.tag_key1, null);
            // Resetting the cached index forces updateDots to rebuild, which picks the new card
            // and refreshes the goods even when the index itself is unchanged.
            lastDotsIndex = -1;
            this.updateDots();
        }
    }

    /**
     * 更新viewpage小圆点
     */
    private void updateDots() {
        // Dots and goods are rebuilt only when the selected index or the list size changed, or
        // after a list reload, so repeated page callbacks with the same state do nothing.
        if (lastDotsIndex != selectedIndex || lastDotsCount != oilCardList.size()) {
            lastDotsIndex = selectedIndex;
            lastDotsCount = oilCardList.size();
            dotsLayout.removeAllViews();
            dotsLayout.setVisibility(View.GONE);
            // A list of at most one entry is only the placeholder, so no dots show, no card is
            // selected and the grid falls back to the no-card state.
            if (oilCardList.size() <= 1) {
                selectedOilCard = null;
                this.refreshGoodsList();
                return;
            }
            dotsLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < oilCardList.size(); i++) {
                final View view = AppUtils.inflateView(self, R.layout.item_dots);
                View item_dot = (BLView) view.findViewById(R.id.item_dot);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item_dot.getLayoutParams();//获取布局参数
                layoutParams.height = DensityUtil.dp2px(5);
                int radius = DensityUtil.dp2px(2.5f);

                DrawableCreator.Builder builder = new DrawableCreator.Builder()
                        .setCornersRadius(radius, radius, radius, radius);
                layoutParams.setMargins(DensityUtil.dp2px(2.5f), 0, DensityUtil.dp2px(2.5f), 0);//设置左右间隔
                // The dot at selectedIndex is 12dp wide and blue, others are 6dp and light grey;
                // the same loop records the card at that index as selected.
                if (selectedIndex == i) {
                    selectedOilCard = oilCardList.get(i);
                    layoutParams.width = DensityUtil.dp2px(12);//设置宽度
                    builder.setSolidColor(self.getColorRes(R.color.c3775f4));

                } else {
                    layoutParams.width = DensityUtil.dp2px(6);//设置宽度
                    builder.setSolidColor(self.getColorRes(R.color.ce6e6e6));
                }
                item_dot.setBackground(builder.build());
                item_dot.setLayoutParams(layoutParams);
                dotsLayout.addView(view);
            }
            // Goods are rebuilt only after the selected card is known, since the grid's list and
            // default option depend on its type.
            this.refreshGoodsList();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pellenex;
    }

    /**
     * 显示油价
     */
    private void showOilPrice(OilpriceRes result) {
        List<CharSequence> oilPriceList = new ArrayList();
        // HTML character reference put between two prices on the same line; it is added only when
        // the first price of that line is present.
        String option = "&#8195";
        String oldHintString1 = "";
        String oldHintString3 = "";
        // Without usable data both lines still appear, with "--" as formatted by AppUtils in place
        // of each price.
        if (result == null || !result.isComplete() || result.getData() == null) {
            oldHintString1 = "92# <font color='#FF3F40'>" + AppUtils.formatNumber("--") + "</font>";
            oldHintString1 += (!TextUtils.isEmpty(oldHintString1) ? option : "") + " 95# <font color='#FF3F40'>" + AppUtils.formatNumber("--") + "</font>";
            oldHintString3 = "0# <font color='#FF3F40'>" + AppUtils.formatNumber("--") + "</font>";
            oldHintString3 += (TextUtils.isEmpty(oldHintString3) ? "" : option) + " 98# <font color='#FF3F40'>" + AppUtils.formatNumber("--") + "</font>";
        } else {
            OilpriceData data = result.getData();
            // Each line is built from whichever prices are non-empty; for example a missing 92
            // price gives a line with only the 95 price and no separator.
            if (!TextUtils.isEmpty(data.getPriceOf92())) {
                oldHintString1 = "92# <font color='#FF3F40'>" + AppUtils.formatNumber(data.getPriceOf92()) + "</font>";
            }
            if (!TextUtils.isEmpty(data.getPriceOf95())) {
                oldHintString1 += (!TextUtils.isEmpty(oldHintString1) ? option : "") + " 95# <font color='#FF3F40'>" + AppUtils.formatNumber(data.getPriceOf95()) + "</font>";
            }
            if (!TextUtils.isEmpty(data.getPriceOf0())) {
                oldHintString3 = "0# <font color='#FF3F40'>" + AppUtils.formatNumber(data.getPriceOf0()) + "</font>";
            }
            if (!TextUtils.isEmpty(data.getPriceOf98())) {
                oldHintString3 += (TextUtils.isEmpty(oldHintString3) ? "" : option) + " 98# <font color='#FF3F40'>" + AppUtils.formatNumber(data.getPriceOf98()) + "</font>";
            }
        }
        if (!TextUtils.isEmpty(oldHintString1)) {
            // Html.fromHtml turns the font tags into colored spans for the ticker.
            oilPriceList.add(Html.fromHtml(oldHintString1));
        }
        if (!TextUtils.isEmpty(oldHintString3)) {
            oilPriceList.add(Html.fromHtml(oldHintString3));
        }
        //先隐藏并清空走马灯，有数据时再重新启动
        oilPriceMarquee.setVisibility(View.GONE);
        // Resetting with a single empty entry and stopping clears any old lines, so a result with
        // no prices leaves the ticker hidden and empty.
        List<CharSequence> messages = new ArrayList();
        messages.add("");
        oilPriceMarquee.startWithList(messages);
        oilPriceMarquee.stopFlipping();
        if (oilPriceList.size() > 0) {
            oilPriceMarquee.startWithList(oilPriceList);
            oilPriceMarquee.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 加载油价和广告
     */
    private void loadOilPriceAndAds() {
        OilpriceReq oilpriceReq = new OilpriceReq();
        oilpriceReq.setCity(city);
        // Oil prices are requested for the current city; the ad request hides its loading
        // indicator and uses the page's channel code.
        getViewModel(OilViewModels.OilPriceViewModel.class).requestPostWithClass("v6_1/oilCard/price", oilpriceReq, OilpriceRes.class);
        getViewModel(AdViewModels.AdInfoViewModel.class).setShowLoading(false).requestPostWithClass("/v6_3/page/getAdInfo", new GetAdInfoReq("KIY278"), GetAdInfoRes.class);
    }

    /**
     * 显示广告
     */
    private void showBannerAds(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> normalData, List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> CarouselData) {
        // The image ad starts hidden and is shown only when the first entry of its slot has a
        // non-empty image URL.
        gifView.setVisibility(View.GONE);
        if (normalData != null && normalData.size() > 0 && normalData.get(0) != null) {
            if (!TextUtils.isEmpty(normalData.get(0).getAdveImgUrl())) {
                gifView.setVisibility(View.VISIBLE);
                FrescoImageLoader.showUrl(normalData.get(0).getAdveImgUrl(), gifView);
                gifView.setOnClickListener(v -> onGifClick(normalData, v));

            }
        }
        //-----------数据源填充-------------
        if (CarouselData != null && CarouselData.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            // The carousel works on its own copy of the list, so the click handler and the banner
            // data refer to the same entries.
            List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> messages = new ArrayList();
            messages.addAll(CarouselData);
            bannerView.setOnItemClickListener((banner, model, view, position) -> onBannerItemClick(messages, banner, model, view, position));
            bannerView.loadImage((banner, model, view, position) -> {
                GetAdInfoRes.AdveMapBean.AdveInfoListBean data = (GetAdInfoRes.AdveMapBean.AdveInfoListBean) model;
                // Entries marked local ad, and null entries, show the bundled banner image instead
                // of a URL.
                if (data != null && !data.isLocalAD()) {

                    FrescoImageLoader.showImage((SimpleDraweeView) view, data.getAdveImgUrl());
                } else {

                    FrescoImageLoader.showResource((SimpleDraweeView) view, R.mipmap.banner);
                }
            });
            // Autoplay and the indicator are on only with more than one entry; a single ad is
            // shown still.
            bannerView.stopAutoPlay();
            bannerView.setShowIndicatorOnlyOne(messages.size() > 1);
            bannerView.setBannerData(R.layout.item_fresco_imageviewcut, messages);
            bannerView.setAutoPlayAble(messages.size() > 1);

        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    private void onGifClick(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> normalData, View v) {
        MobclickAgent.onEvent(self, "oil_card_coupon_banner");

        ChannelNavigator.navigate(self,
                normalData.get(0),
                normalData.get(0).getChannel(),
                getResources().getString(com.calvator.car.R.string.app_name),
                normalData.get(0).getLinkAddress());

    }

    private void onBannerItemClick(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> messages, XBanner banner, Object model, View view, int position) {
        // Ignores positions past the copied list before it is indexed.
        if (position >= messages.size()) {
            return;
        }
        // The analytics event name ends with the position padded to two digits, so each banner
        // slot is counted separately.
        MobclickAgent.onEvent(self, "oil_card_banner_event_" + AppUtils.padTwoDigits(position));
        ChannelNavigator.navigate(self,
                messages.get(position),
                messages.get(position).getChannel(),
                getResources().getString(com.calvator.car.R.string.app_name),
                messages.get(position).getLinkAddress(),
                null, null, null, false);
    }

    /**
     * 悬浮广告
     */
    private void showFloatAds(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> floatData) {
        // Both buttons are hidden first, so a response without floating ads clears any shown
        // earlier.
        topFloatButton.setVisibility(View.INVISIBLE);
        bottomFloatButton.setVisibility(View.INVISIBLE);
        if (floatData != null && floatData.size() > 0 && floatData.get(0) != null) {
            String url1 = floatData.get(0).getAdveImgUrl();
            GetAdInfoRes.AdveMapBean.AdveInfoListBean item1 = floatData.get(0);
            GetAdInfoRes.AdveMapBean.AdveInfoListBean item2 = null;
            String url2 = null;
            // When the first ad has no image the second one takes the top slot and the bottom
            // stays empty; otherwise the second ad goes to the bottom slot.
            if (TextUtils.isEmpty(url1)) {
                if (floatData.size() > 1 && floatData.get(1) != null) {
                    url1 = floatData.get(1).getAdveImgUrl();
                    item1 = floatData.get(1);
                }
            } else {
                if (floatData.size() > 1 && floatData.get(1) != null) {
                    url2 = floatData.get(1).getAdveImgUrl();
                    item2 = floatData.get(1);
                }
            }
            Rect rect = new Rect();
            // The visible height of the page root is measured once and shared by both buttons'
            // bottom limits.
            findView(R.id.pellenex_root).getGlobalVisibleRect(rect);
            final int sizeCount = rect.height();
            if (!TextUtils.isEmpty(url1)) {
                topFloatButton.setVisibility(View.VISIBLE);
                topFloatButton.loadURL(url1, item1.getAdveSpaceWidth(), item1.getAdveSpaceHeight());
                // Posted so the button's height is known when its bottom limit is set.
                topFloatButton.post(() -> adjustTopFloatButton(sizeCount));
                GetAdInfoRes.AdveMapBean.AdveInfoListBean finalItem1 = item1;
                topFloatButton.setOnClickListener(v -> onTopAdClick(finalItem1, v));
            }
            if (!TextUtils.isEmpty(url2)) {
                bottomFloatButton.setVisibility(View.VISIBLE);
                bottomFloatButton.loadURL(url2, item2.getAdveSpaceWidth(), item2.getAdveSpaceHeight());
                bottomFloatButton.post(() -> adjustBottomFloatButton(sizeCount));
                GetAdInfoRes.AdveMapBean.AdveInfoListBean finalItem2 = item2;
                bottomFloatButton.setOnClickListener(v -> onBottomAdClick(finalItem2, v));
            }
        }

    }

    private void adjustTopFloatButton(final int screenHeight) {
        // Example: a 1800px root with the bottom bar at density 3 and a 150px button gives 1800 -
        // 147 - 150 = 1503; without the bar the 49dp term is 0.
        topFloatButton.setBottomHeight(screenHeight - DensityUtil.dp2px(hasBottomBar ? 49 : 0) - topFloatButton.getHeight());
    }

    private void adjustBottomFloatButton(final int screenHeight) {
        bottomFloatButton.setBottomHeight(screenHeight - DensityUtil.dp2px(hasBottomBar ? 49 : 0) - bottomFloatButton.getHeight());
    }

    private void onTopAdClick(GetAdInfoRes.AdveMapBean.AdveInfoListBean item1, View v) {
        MobclickAgent.onEvent(self, "oil_card_xuanfu");
        ChannelNavigator.navigate(self,
                item1,
                item1.getChannel(),
                getResources().getString(com.calvator.car.R.string.app_name),
                item1.getLinkAddress());

    }

    private void onBottomAdClick(GetAdInfoRes.AdveMapBean.AdveInfoListBean item2, View v) {
        MobclickAgent.onEvent(self, "oil_card_xuanfu");
        ChannelNavigator.navigate(self,
                item2,
                item2.getChannel(),
                getResources().getString(com.calvator.car.R.string.app_name),
                item2.getLinkAddress());
    }

    /**
     * 添加、编辑油卡完成
     */
    private void onAddEditDone(Boolean result) {
        // Add and edit results share one path; only the delete observer passes true.
        handleAddEditDeleteResult(result, false);
    }

    /**
     * 删除油卡完成
     */
    private void onDeleteDone(Boolean result) {
        handleAddEditDeleteResult(result, true);
    }

    /**
     * 添加、编辑、删除 信息 处理
     *
     * @param result
     * @param isDel  是否为删除
     */
    private void handleAddEditDeleteResult(Boolean result, boolean isDel) {
        // A null or false result does nothing, so a failed request leaves the popup open.
        if (result == null || !result) return;
        if (popupView != null) popupView.dismiss();
        // A successful edit or add shows "modify" or "add" from the flag; deletes always show the
        // delete text, and a null flag outside a delete shows no toast.
        if (addEditFlag != null || isDel) {
            String oiltext = "";
            if (!isDel) {
                oiltext = addEditFlag ? "添加" : "修改";
                oiltext += "油卡成功";
            } else {
                oiltext = "删除油卡成功";
            }
            AppUtils.showToastApp(oiltext);
        }
        // Moving the index back by one selects the previous card after the delete, and
        // onOilCardListLoaded clamps -1 to 0.
        if (isDel) selectedIndex--;
        if (isDel) pendingCardNo = null;

        // Reloads cards and coupons so the pager, dots and goods are rebuilt from the server's new
        // list.
        loadOilCards();
    }

    /**
     * 订单生成完成
     */
    private void onOrderCreated(OderAddRes data) {
        // Orders that are incomplete or missing data open nothing.
        if (data == null || data.getData() == null || !data.isComplete())
            return;
        // Builds the order-query page URL from the returned order number and opens it in the
        // payment web view; awaitingPayReturn was already set by onSubmitClick.
        final String oilCardUrl = UrlConfig.buildOrderQuery(Config.OrderType.YK, data.getData().getOrderNo());
        WebViewActivity.startActivityByPay(self, oilCardUrl);
    }
}
