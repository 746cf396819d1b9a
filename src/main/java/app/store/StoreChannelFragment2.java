/*
 * Shows a paged list of stores for the current city and the user's car. The list has a header view
 * that holds a banner, a category panel, a location picker and one row of filter tabs, plus a
 * floating copy of those tabs that is shown once the header row scrolls under the title. The
 * filter choices (category, sort order, store screen, area and city) are kept in fields. Changing
 * one of them calls onRefreshing, and getData reads the fields back to build the store-list
 * request. Results come back through the StoreListViewModel observer set up in initRecyclerView
 * and are appended by updateStoreList, which also sizes a footer so short lists fill the screen.
 * initRecyclerView must run before getData, because getData uses the notice bar and category panel
 * created there and returns early until a car is known.
 */
package app.store;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback2.BackHandler;
import app.callback2.ResultCallback2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.business.car.MyLoveCarListActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.carwash.res.GetCategoryInfoData;
import com.calvator.car.business.carwash.res.StoreChannelDataRes;
import com.calvator.car.business.home.req.GetIconInfoReq;
import com.calvator.car.business.home.res.GetIconInfoRes;
import com.calvator.car.business.maintenance.dialog.StoreScreenPopup;
import com.calvator.car.business.store.CarWashDetailsActivity;
import com.calvator.car.business.store.SeekCarWashKerwordActivity;
import com.calvator.car.business.store.adapter.StoreChannelListAdapter;
import com.calvator.car.business.store.req.CarwashStoreListReq;
import com.calvator.car.business.user.voucher.javabean.res.CategoryInfoByServiceCodeRes;
import com.calvator.car.config.Store;
import com.calvator.car.ui.dialog.ChannelRedPackDialog;
import com.calvator.car.ui.dialog.PushDialog;
import com.calvator.car.view.MyListView;
import com.stx.xhb.androidx.XBanner;
import com.umeng.analytics.MobclickAgent;

import app.carwash.ui.LocationPicker;
import app.carwash.ui.StoreHeaderView;

import app.carwash.ui2.StoreChannelDescView;
import app.carwash.ui2.StoreFilterTabView;
import app.carwash.ui2.StoreTagView;

import app.carwash.status.NoticeBarHolder;

import app.ui.state.ErrorView;

import org.byteam.superadapter.SuperViewHolder;

import androidx.annotation.NonNull;

import app.util.AppHelper;
import app.util.AppUtils;
import app.util.FrescoImageLoader;
import app.util.LogUtils;
import app.util.PrefsUtil;

import app.home.Refreshable;

import app.config.AppStateViewModel;

import viewmodel.AdViewModels;

import app.fragment.BaseRecyclerFragment;

import app.viewmodel.ViewModels;

import display.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 洗车
 */
public class StoreChannelFragment2 extends BaseRecyclerFragment<StoreChannelDataRes.StoreChannelListBean> implements View.OnClickListener, BackHandler, Refreshable {

    /**
     * City name sent with the store and icon requests; onCityChanged replaces it only with a
     * non-empty value that differs from the current one.
     */
    private String city;
    /**
     * Sort code sent with the request only when non-empty; it starts as the value of
     * Store.Priority.dis and is replaced through the sort tab's callback.
     */
    private String priority = Store.Priority.dis.getValues();
    /**
     * The current car. getData returns without a request while this is null, so no store list is
     * loaded until a car arrives.
     */
    private LoveCarData loveCar;

    private LocationPicker     locationPopup;
    /**
     * Area filter sent only when non-empty; onCityChanged clears it because an area belongs to the
     * old city.
     */
    private String             areaNumber;

    private String categoryCode;
    private String subcategoryCode;
    /**
     * Controllers for the floating tab bar; each is built with its header counterpart from
     * headTabControllers at the same index.
     */
    private StoreFilterTabView[] tabControllers = new StoreFilterTabView[3];
    private StoreFilterTabView[] headTabControllers = new StoreFilterTabView[3];

    private StoreScreenPopup.StoreScreen screenFilter;

    private ChannelRedPackDialog redPackDialog;

    private String  carType;
    private String  carTitle;
    /**
     * When true, a page-one load also reloads the notice bar, ads, recommendations and icon info.
     * Filter changes set it to false just before refreshing so only the list reloads, and getData
     * sets it back to true after sending a request.
     */
    private boolean needRefresh  = true;

    private TextView          titleText;
    private String            ticketId;
    private XBanner           headBanner;
    private LinearLayout      headTabLayout;
    private PushDialog        pushDialog;

    private NoticeBarHolder msgView;


    private StoreHeaderView categoryPanel;

    private View headView;
    private View footerView;

    private CategoryInfoByServiceCodeRes category;

    private String             keyword      = "";
    /**
     * Bottom edge of the title on screen, measured on the first scroll; 0 means not yet measured.
     */
    private int                titleBottomY = 0;

    /**
     * List position used to scroll the header tabs into place and reported to analytics; getData's
     * parameter of the same name hides this field inside that method.
     */
    public int         pageIndex          = 1;
    /**
     * Holds the hidden flag last passed by the scroll path, so true means scrolling had hidden the
     * floating bar. The sync callbacks use it to decide whether to hide the bar again when a popup
     * closes.
     */
    private boolean    tabsVisible        = true;

    /**
     * Always sets a non-null, empty arguments Bundle, which makes initEvents install the back
     * listener instead of hiding the back button.
     */
    public static StoreChannelFragment2 newInstance(){
        StoreChannelFragment2 fragment = new StoreChannelFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private LinearLayout tabs;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_storechannel;
    }

    /**
     * Builds the list and header once, wires every filter tab, registers the LiveData observers
     * and loads the car. Repeat calls only log the analytics event, because of the titleText guard
     * below.
     */
    @Override
    public void initRecyclerView() {
        /*----------------------------------recyclerView----------------------------------*/
        if (recyclerView == null) {
            recyclerView = findView(R.id.recyclerview);
            refreshLayout = findView(R.id.smoothrefreshlayout);
            refreshLayout.setOnRefreshListener(this);
            // The store row click goes through onStoreItemClick. The service click opens details
            // directly with the city from AppHelper rather than the city field.
            adapter = new StoreChannelListAdapter(self, pageData.getData());
            if (adapter instanceof StoreChannelListAdapter) {
                ((StoreChannelListAdapter) adapter).setStoreDetailClickListener(position -> {
                    onStoreItemClick(position);
                });
                ((StoreChannelListAdapter) adapter).setServiceDetailClickListener(new ResultCallback2<StoreChannelDataRes.StoreListServiceBean>() {
                    @Override
                    public void getOneT(StoreChannelDataRes.StoreListServiceBean bean) {
                        CarWashDetailsActivity.startAct(self, AppHelper.getCity(), bean.getShopCode(), bean.getCategoryCode(),
                                bean.getSubcategoryCode(), loveCar, true, "3");
                    }
                });
            }
            bindAdapter(adapter);
        }

        //友盟统计(洗车频道页面)
        MobclickAgent.onEvent(self, "project_vc_store");
        // titleText is first set a few lines below, so it acts as a run-once guard for the rest of
        // the setup.
        if (titleText != null) {
            return;
        }
        redPackDialog = new ChannelRedPackDialog(this, this);
        redPackDialog.setVisibleOnHome(true);
        redPackDialog.setVoucherCallback(() -> {
            onRedPackRefresh();
        });
        pushDialog = new PushDialog(self, this, "MD3178");
        titleText = findView(R.id.txtTitle);

        findView(R.id.titleclick).setOnClickListener(this);
        findView(R.id.rightImg).setOnClickListener(this);

        headView = AppUtils.inflateView(self, R.layout.store_head);
        categoryPanel = new StoreHeaderView(this, headView, subCategory -> onSubCategoryPicked(subCategory));

        headTabLayout = headView.findViewById(R.id.carwash_head_tabs);

        headBanner =  headView.findViewById(R.id.banner_store);
        ViewGroup.LayoutParams layoutParams = headBanner.getLayoutParams();
        layoutParams.width = DensityUtil.getScreenWidth();
        // Keeps the banner at a 375:100 ratio of the screen width; for example, a 1080 px width
        // gives 1080 * 100 / 375 = 288 px.
        layoutParams.height = layoutParams.width * 100 / 375;
        headBanner.setLayoutParams(layoutParams);

        // The picker has one anchor in the header and one floating anchor. Expanding or collapsing
        // it scrolls the list with tab index -1, so no tab popup is toggled.
        locationPopup = new LocationPicker(self, headView.findViewById(R.id.layout_location), findView(R.id.layout_location_float),
                new LocationPicker.LocationListener() {
                    @Override
                    public void onExpandChanged(boolean expanded) {
                        scrollToListTop(-1);
                    }

                    @Override
                    public void onAddressPicked(@NonNull String address) {
                        // Clearing needRefresh means a new address reloads only the list, not the
                        // header content.
                        needRefresh = false;
                        onRefreshing();

                        Map<String, String> maps = new HashMap<>();
                        maps.put("info", address);
                        MobclickAgent.onEvent(StoreChannelFragment2.this.self, "store_list_area", maps);
                    }

                });

        //店铺类目
        headTabControllers[0] = new StoreFilterTabView(this, headView.findViewById(R.id.carwash_head_tab2),
                index -> {
                    openTabOnePopup(index);
                }
                , (ResultCallback2<Boolean>) value -> {
                    syncTabSixVisibility(value);
                });


        //优先排序

        headTabControllers[1] = new StoreFilterTabView(this, headView.findViewById(R.id.carwash_head_tab3),
                index -> {
                    openTabTwoPopup(index);
                }
                , (ResultCallback2<Boolean>) value -> {
                    syncTabThreeVisibility(value);
                });

        //门店筛选

        headTabControllers[2] = new StoreFilterTabView(this, headView.findViewById(R.id.carwash_head_tab4)
                , index -> {
                    openTabThreePopup(index);
                }
                , (ResultCallback2<Boolean>) value -> {
            syncTabFourVisibility(value);
        });


        ((MyListView) recyclerView).addHeaderView(headView);
        footerView = AppUtils.inflateView(self, R.layout.view_footerview);
        footerView.setBackgroundColor(Color.WHITE);
        footerView.setVisibility(View.GONE);
        ((MyListView) recyclerView).addFooterView(footerView);
        ((MyListView) recyclerView).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (null != pushDialog) {
                    // The push dialog is told whether the user is dragging the list; other scroll
                    // states count as not scrolling.
                    pushDialog.setScrolling(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The error view lives inside the footer, which is why updateStoreList resizes the footer
        // for empty and failed loads.
        errorView = new ErrorView(this, footerView);
        /*----------------------------------recyclerView----------------------------------*/

        tabs = findView(R.id.storechanel_tabs);
        // The floating bar starts hidden until scrolling or an open popup shows it.
        tabs.setVisibility(View.GONE);

        msgView = new NoticeBarHolder(this, findView(R.id.carwash_msg));

        // Floating category tab. A picked category goes to onCategorySelected, opening it
        // collapses the arrows of the other two tabs, and the category list it loads is passed to
        // the header's category panel.
        tabControllers[0] = new StoreFilterTabView(this, true, findView(R.id.storechanel_tab2)
                , subCategory -> onCategorySelected(subCategory)
                , 1
                , index -> collapseTabsTwoThree(index)
                , headTabControllers[0]
                , (ResultCallback2<Boolean>) value -> syncTabOneVisibility(value));
        tabControllers[0].setCategoryListCallback(list -> setCategoryList(list));

        //优先排序
        tabControllers[1] = new StoreFilterTabView(this
                , findView(R.id.storechanel_tab3)
                , 2
                , (priority, priorityStr) -> onConditionChanged(priority, priorityStr)
                , index -> collapseTabsOneThree(index)
                , headTabControllers[1]
                , (ResultCallback2<Boolean>) value -> syncTabTwoVisibility(value));

        //门店筛选
        tabControllers[2] = new StoreFilterTabView(this
                , screenStore -> onScreenFilterChanged(screenStore)
                , findView(R.id.storechanel_tab4)
                , 3
                , index -> collapseTabsOneTwo(index)
                , headTabControllers[2]
                , (ResultCallback2<Boolean>) value -> syncTabFiveVisibility(value));

        /*----------------------------------live data----------------------------------*/

        AppStateViewModel.getInstance().getPreferenceStore().getKeywordData()
                .observe(this, newKeyword -> {
                    onKeywordChanged(newKeyword);
                });


        city = AppHelper.getCity();
        tabControllers[0].setCategory(category);
        tabControllers[1].setPriority(Store.Priority.dis);
        tabControllers[2].setTabTextValue("门店筛选");

        setScrollListener(index -> {
            onListScrolled(index);
        });

        AppStateViewModel.getInstance().observeCityName(this, newCity -> {
            onCityChanged(newCity);
        });

        AppStateViewModel.getInstance().observeLoveCarData(this, newCar -> {
            onLoveCarChanged(newCar);
        });

        /*----------------------------------默认车型----------------------------------*/
        loveCar = AppStateViewModel.getInstance().getLoveCarData();
        refreshCarInfo();

        // Every store-list response, for any page, is handled by onStoreListResult.
        getViewModel(ViewModels.StoreListViewModel.class).getResult().observe(this, result -> {
            onStoreListResult(result);
        });

        checkNet();
    }


    /**
     * Scrolls the header tabs to 40 dp below the top, shows the floating bar, then toggles the
     * popup of the tab at index; an index of -1 skips the toggle.
     */
    private void showTabPopup(int index) {
        ((MyListView) recyclerView).smoothScrollToPositionFromTop(pageIndex, DensityUtil.dp2px(40.0F), 0);
        setTabsHidden(false, false);
        if (index >= 0 && tabControllers[index] != null) {
            tabControllers[index].toggleTab();
        }
    }

    /**
     * A null category still refreshes, but with the previous category codes, and nothing is sent
     * to analytics.
     */
    private void onCategorySelected(CategoryInfoByServiceCodeRes subCategory) {
        category = subCategory;
        if (category != null) {
            categoryCode = category.getCategoryCode();
            subcategoryCode = category.getSubcategoryCode();
            categoryPanel.selectCategory(categoryCode);
            Map<String, String> maps = new HashMap<>();
            maps.put("info", category.getSubcategoryName());
            MobclickAgent.onEvent(StoreChannelFragment2.this.self, "store_list_service", maps);
        }
        needRefresh = false;
        onRefreshing();
    }

    /**
     * The scroll runs once now and again 100 ms later inside showTabPopup, so the list has moved
     * toward the tabs before the popup is toggled.
     */
    private void scrollToListTop(int tabIndex) {
        ((MyListView) recyclerView).smoothScrollToPositionFromTop(pageIndex, DensityUtil.dp2px(40.0F), 0);
        recyclerView.postDelayed(
                () -> showTabPopup(tabIndex)
                , 100);
    }

    /**
     * The index argument is ignored. Each collapse method closes the arrows of the two tabs other
     * than the one being opened.
     */
    private void collapseTabsOneTwo(int index) {
        tabControllers[0].setArrowExpanded(false);
        tabControllers[1].setArrowExpanded(false);
    }

    private void collapseTabsOneThree(int index) {
        tabControllers[0].setArrowExpanded(false);
        tabControllers[2].setArrowExpanded(false);
    }

    private void collapseTabsTwoThree(int index) {
        tabControllers[1].setArrowExpanded(false);
        tabControllers[2].setArrowExpanded(false);
    }

    /**
     * When a popup opens (visible true) the bar is shown. When it closes, the bar is hidden only
     * if scrolling had hidden it; for example, visible false with tabsVisible true hides it.
     */
    private void syncTabOneVisibility(Boolean visible) {
        setTabsHidden(!visible && tabsVisible, false);
    }

    private void syncTabTwoVisibility(Boolean visible) {
        setTabsHidden(!visible && tabsVisible, false);
    }

    private void syncTabThreeVisibility(Boolean visible) {
        setTabsHidden(!visible && tabsVisible, false);
    }

    private void syncTabFourVisibility(Boolean visible) {
        setTabsHidden(!visible && tabsVisible, false);
    }

    private void syncTabFiveVisibility(Boolean visible) {
        setTabsHidden(!visible && tabsVisible, false);
    }

    private void syncTabSixVisibility(Boolean visible) {
        setTabsHidden(!visible && tabsVisible, false);
    }

    private void openTabOnePopup(int index) {
        scrollToListTop(0);
    }

    private void openTabTwoPopup(int index) {
        scrollToListTop(1);
    }

    private void openTabThreePopup(int index) {
        scrollToListTop(2);
    }

    /**
     * Only scroll-driven calls (isScoll true) record their flag in tabsVisible; popup and refresh
     * calls change the bar without touching it.
     */
    private void setTabsHidden(boolean hidden, boolean isScoll) {
        LogUtils.logVerbose("---store---isHide=" + hidden + ",isScoll=" + isScoll);
        if (isScoll)
            tabsVisible = hidden;
        if (hidden) {
            tabs.setVisibility(View.GONE);
        } else {
            tabs.setVisibility(View.VISIBLE);
        }
    }

    private void setCategoryList(List list) {
        categoryPanel.setCategories(list);
    }

    /**
     * Builds an "all" category from the header panel's choice, using the picked group's codes as
     * the subcategory code. Unlike onCategorySelected, a null choice is ignored and nothing is
     * refreshed.
     */
    private void onSubCategoryPicked(GetCategoryInfoData data) {
        if (null != data) {
            category = new CategoryInfoByServiceCodeRes();
            category.setCategoryCode(data.getCategoryCode());
            category.setSubcategoryCode(data.getCodes());
            category.setSubcategoryName("全部" + data.getCategoryName());

            tabControllers[0].setCategory(category);
            categoryCode = category.getCategoryCode();
            subcategoryCode = category.getSubcategoryCode();
            LogUtils.logVerbose("---store---subCategoryCode=" + subcategoryCode);

            needRefresh = false;
            onRefreshing();
        }
    }

    //排序
    private void onConditionChanged(String priority, String priorityStr) {
        this.priority = priority;
        needRefresh = false;
        onRefreshing();

        Map<String, String> maps = new HashMap<>();
        maps.put("info", priorityStr);
        MobclickAgent.onEvent(StoreChannelFragment2.this.self, "store_list_condition", maps);
    }

    /**
     * needRefresh is not cleared here, so a new store filter also reloads the header content on
     * page one.
     */
    private void onScreenFilterChanged(StoreScreenPopup.StoreScreen screenStore) {
        screenFilter = screenStore;
        StoreScreenPopup.StoreScreen.onStatistics(self, "store_list_filter", screenStore);
        onRefreshing();
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.item_storechannel;
    }

    /**
     * Rows can be reused, so each optional view is first reset to hidden and only shown again when
     * this item's data calls for it.
     */
    @Override
    public void bindItem(SuperViewHolder holder, int position, StoreChannelDataRes.StoreChannelListBean itemData) {
        /**店铺名称*/
        holder.setText(R.id.carwashdetails_shopname, AppUtils.defaultString(itemData.getShopName()));
        /**店铺评分*/
        holder.setText(R.id.scoreTex, TextUtils.isEmpty(itemData.getRating()) ? "0" : itemData.getRating());
        /**订单数*/
        holder.setText(R.id.carwashdetails_ordernum, TextUtils.isEmpty(itemData.getOrderNum()) ? "0" : itemData.getOrderNum());
        /**店铺地址*/
        holder.setText(R.id.carwashdetails_address, AppUtils.defaultString(itemData.getAddress()));
        /**洗美价格(美容美车)*/
        holder.setVisibility(R.id.priceTex, View.GONE);
        holder.setVisibility(R.id.item_price, View.GONE);
        // The price and its label are shown together, and only when a price string exists.
        if (!TextUtils.isEmpty(itemData.getCprice())) {
            holder.setVisibility(R.id.priceTex, View.VISIBLE);
            holder.setVisibility(R.id.item_price, View.VISIBLE);
            holder.setText(R.id.priceTex, itemData.getCprice());
        }
        /**休息中*/
        holder.setVisibility(R.id.resting_layout, View.GONE);
        // Status "3" shows the pause badge and the reopening time. Otherwise a store whose isOpen
        // is false shows its opening hours instead.
        if (!TextUtils.isEmpty(itemData.getIsStatus()) && itemData.getIsStatus().equals("3")) {
            holder.setVisibility(R.id.pauseBusinessTex, View.VISIBLE);
            holder.setText(R.id.carwashdetails_recoverbusiness, AppUtils.defaultString(itemData.getEndTime()) + " 恢复营业");
            holder.setVisibility(R.id.carwashdetails_recoverbusiness, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.pauseBusinessTex, View.GONE);
            holder.setVisibility(R.id.carwashdetails_recoverbusiness, View.GONE);
            if (!itemData.isOpen()) {
                holder.setVisibility(R.id.resting_layout, View.VISIBLE);
                holder.setText(R.id.resting_time, itemData.getOpenTimeStart() + "-" + itemData.getOpenTimeEnd());
            }
        }
        /**店铺距离*/
        holder.setText(R.id.carwashdetails_distance, AppUtils.formatDistance(itemData.getDistance()));
        holder.setVisibility(R.id.carwashdetails_distance, View.VISIBLE);
        /**店铺图片*/
        SimpleDraweeView imgView = holder.getView(R.id.doorPhotoImg);
        if (!TextUtils.isEmpty(itemData.getDoorPhotoUrl())){
            FrescoImageLoader.showImage(imgView, itemData.getDoorPhotoUrl());
        } else {
            FrescoImageLoader.showResource(imgView,  R.mipmap.xcmdmr);
        }

        /**连锁门店*/
        holder.setVisibility(R.id.item_chainstore, View.GONE);
        holder.setVisibility(R.id.item_chainstore1, View.GONE);
        if (TextUtils.isEmpty(itemData.getCprice())) {
            holder.setVisibility(R.id.item_price, View.GONE);
        }
        if (itemData.isChain()) {
            holder.setVisibility(R.id.item_chainstore1, View.VISIBLE);
        }


        holder.setVisibility(R.id.item_carwash_commentlayout, View.GONE);//车主评论
        if (!TextUtils.isEmpty(itemData.getBrandImage())) {
            FrescoImageLoader.showUrlWithSize((SimpleDraweeView) holder.getView(R.id.item_carwash_commentimg), itemData.getBrandImage(), 0, DensityUtil.dp2px(15.0F));
        } else {
            FrescoImageLoader.showResource((SimpleDraweeView) holder.getView(R.id.item_carwash_commentimg), R.mipmap.icon_default_head);
        }
        if (!TextUtils.isEmpty(itemData.getShowEvaluateText())) {
            holder.setText(R.id.item_carwash_commenttext, itemData.getShowEvaluateText());
            holder.setVisibility(R.id.item_carwash_commentlayout, View.VISIBLE);
        }
        //已购买或者买送活动
        holder.setVisibility(R.id.item_carwash_buytag, View.GONE);
        holder.setVisibility(R.id.item_carwash_commentlayouts, View.GONE);
        if (itemData.isBuy()) {
            holder.setVisibility(R.id.item_carwash_buytag, View.VISIBLE);
            holder.setVisibility(R.id.item_carwash_commentlayouts, View.VISIBLE);
        }
        //店铺标签
        LinearLayout taglayout = holder.getView(R.id.car_wash_item_taglayout);
        // The tag container is cleared before tags are added, so a reused row doesn't keep the
        // previous store's tags.
        taglayout.removeAllViews();
        taglayout.setVisibility(View.GONE);
        final List<String> storeTags = itemData.getStoreTags();
        if (storeTags != null && storeTags.size() > 0) {
            int tagSize = storeTags.size();
            taglayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < tagSize; i++) {
                taglayout.addView(new StoreTagView(this).bindTag(storeTags.get(i)));
            }
        }
        //商家详情标签
        LinearLayout servicelayout = holder.getView(R.id.car_wash_item_servicelayout);
        servicelayout.setVisibility(View.GONE);
        // Voucher rows are rebuilt the same way, one view per voucher, and the container stays
        // GONE when the list is null or empty.
        servicelayout.removeAllViews();
        List<StoreChannelDataRes.UserVoucherBean> listServices = itemData.getUserVoucher();
        if (listServices != null && listServices.size() > 0) {
            servicelayout.setVisibility(View.VISIBLE);
            int serviceSize = listServices.size();
            for (int i = 0; i < serviceSize; i++) {
                servicelayout.addView(new StoreChannelDescView(this).bindVoucher(listServices.get(i)));
            }
        }

        // The whole row opens store details, the same path as the adapter's store click.
        holder.setOnClickListener(R.id.carWashItemLin, view -> onStoreClicked(itemData, view));
    }

    private void onStoreClicked(StoreChannelDataRes.StoreChannelListBean itemData, View v) {
        openStoreDetail(itemData);
    }

    /**
     * Positions at or beyond the data size are ignored, so a click on a row outside the loaded
     * data does nothing.
     */
    private void onStoreItemClick(int position) {
        if (position >= pageData.getData().size()) {
            return;
        }
        StoreChannelDataRes.StoreChannelListBean itemData =
                (StoreChannelDataRes.StoreChannelListBean) pageData.getData().get(position);
        openStoreDetail(itemData);
    }

    /**
     * Reports the page-index field as two digits, then opens details with the current category
     * codes and car. It passes 108, the same value that onActivityResult checks before reading
     * back a car.
     */
    private void openStoreDetail(StoreChannelDataRes.StoreChannelListBean itemData) {
        //洗车详情更多
        Map<String, String> maps3 = new HashMap<>();
        maps3.put("info", AppUtils.padTwoDigits(pageIndex));
        MobclickAgent.onEvent(self, "store_list", maps3);

        CarWashDetailsActivity.startAct(self, city, itemData.getShopCode(), categoryCode, subcategoryCode, loveCar, true, 108, "3", null);
    }

    /**
     * Requests the channel's icon info through its view model with no loading indicator and no
     * retry on failure.
     */
    private void loadIconInfo() {
        GetIconInfoReq req = new GetIconInfoReq();
        req.setCityName(city);
        req.setCityCode(AppHelper.getCityCode());
        req.setChannelCode("MD3178");
        getViewModel(AdViewModels.IconInfoViewModel.class)
                .setShowLoading(false)
                .setRetryOnFailure(false)
                .requestPostWithClass("/v6_3/page/getIconInfo", req, GetIconInfoRes.class);
    }

    /**
     * Fragments created with arguments (as newInstance does) get a back listener that forwards to
     * the activity. Without arguments the back button is hidden.
     */
    @Override
    public void initEvents() {
        if (null != getArguments()) {
            titleBar.setOnBackClickListener(view -> {
                onBackClicked(view);
            });
        } else {
            //隐藏返回按钮
            titleBar.setBackVisible(false);
        }
    }

    private void onBackClicked(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Builds one store-list request from the filter fields. Empty filter values are left out, and
     * the page number comes from the parameter, not from the pageIndex field.
     */
    @Override
    public void getData(final int pageIndex) {
        // Nothing is sent while the fragment is detached or before a car is known.
        if (getActivity() == null) return;
        if (loveCar == null) {
            LogUtils.logVerbose("---store---mLoveCarData=null getData");
            return;
        }

        Map<String, String> maps2 = new HashMap<>();
        maps2.put("info", AppUtils.padTwoDigits(pageIndex));
        MobclickAgent.onEvent(self, "store_list_index", maps2);
        CarwashStoreListReq req = new CarwashStoreListReq();
        req.setCityName(city);
        if (!TextUtils.isEmpty(areaNumber)) {
            req.setAreaNumber(areaNumber);
        }

        if (!TextUtils.isEmpty(categoryCode)) {
            // The selected category code is sent as the service code, and the subcategory code is
            // sent separately below.
            req.setServiceCode(categoryCode);
        }
        if (!TextUtils.isEmpty(ticketId)) {
            req.setTicketId(ticketId);
        }
        if (!TextUtils.isEmpty(priority)) {
            req.setPriority(priority);
        }

        //门店筛选
        if (screenFilter != null) {
            if (!TextUtils.isEmpty(screenFilter.chainStr)) {
                req.setChainStr(screenFilter.chainStr);
            }
            if (!TextUtils.isEmpty(screenFilter.storeTypeStr)) {
                req.setStoreTypeStr(screenFilter.storeTypeStr);
            }
            if (!TextUtils.isEmpty(screenFilter.isOpenStr)) {
                req.setIsOpenStr(screenFilter.isOpenStr);
            }
            if (!TextUtils.isEmpty(screenFilter.stationStr)) {
                req.setStationStr(screenFilter.stationStr);
            }
        }

        req.setBigCar(carType);
        req.setSubCategoryCode(subcategoryCode);

        // Coordinates come from the location picker once it exists; before that they come from the
        // saved "lat" and "log" preferences.
        if (locationPopup != null) {
            req.setCusumerLatitude(locationPopup.getLat());
            req.setCusumerLongitude(locationPopup.getLog());
        } else {
            req.setCusumerLatitude(PrefsUtil.getString("lat"));
            req.setCusumerLongitude(PrefsUtil.getString("log"));
        }

        // The request needs both coordinates. If either is missing only a log line is written, and
        // needRefresh keeps its value for the next attempt.
        if (!TextUtils.isEmpty(req.getCusumerLatitude()) && !TextUtils.isEmpty(req.getCusumerLongitude())) {
            if (null != loveCar) {
                req.setDefaultProductId(loveCar.getModelCode());
                req.setDefaultPaiLiang(loveCar.getDisplacement());
                req.setDefaultYear(loveCar.getCarYear());
            }

            req.setPageNum(pageIndex + "");

            // The loading indicator is shown only for the first page, so paging loads quietly.
            getViewModel(ViewModels.StoreListViewModel.class)
                    .setShowLoading(pageIndex == 1)
                    .requestPostWithClass("v6_6/carwashStore/storeList",
                            req, StoreChannelDataRes.class);

            // Header content reloads only on a first-page load that no filter change has
            // suppressed.
            if (pageIndex == 1 && needRefresh) {
                msgView.requestNotice("MD3178");
                categoryPanel.loadAdInfo("MD3178");
                categoryPanel.refreshRecommend(loveCar.getCarType(), loveCar.getModelCode(), loveCar.getDisplacement(), loveCar.getCarYear());
                loadIconInfo();
            }
            needRefresh = true;
        } else {
            LogUtils.logVerbose("---store---getData cusumerLatitude=" + req.getCusumerLatitude() + ",cusumerLongitude=" + req.getCusumerLongitude());
        }
    }

    @Override
    public void initData() {
    }


    /**
     * Static helpers that let other code in the package read or set this fragment's car, scroll
     * state, refresh flag and push dialog.
     */
    public static LoveCarData loveCarOf(StoreChannelFragment2 fragment) {
        return fragment.loveCar;
    }

    public static void scrollToListTopOf(StoreChannelFragment2 fragment, int tabIndex) {
        fragment.scrollToListTop(tabIndex);
    }

    public static boolean setNeedRefresh(StoreChannelFragment2 fragment, boolean value) {
        fragment.needRefresh = value;
        return value;
    }

    public static PushDialog getPushDialog(StoreChannelFragment2 fragment) {
        return fragment.pushDialog;
    }

    /**
     * Back handling: asks each floating tab in order to dismiss its popup and returns true at the
     * first one that did. It returns false when none had a popup open.
     */
    @Override
    public boolean getOneBoolean() {
        boolean result = true;
        for (int i = 0; i < tabControllers.length; i++) {
            result = tabControllers[i].dismissCurrentPopup();
            if (result) {
                return result;
            }
        }
        return result;
    }

    /**
     * Defers to the push dialog when it exists; otherwise returns false.
     */
    public boolean isBack() {
        if (pushDialog != null) {
            return pushDialog.isBack();
        }
        return false;
    }


    /**
     * Reused buffer for getLocationOnScreen, so scrolling doesn't allocate an array per event.
     */
    private int[] screenLocation = new int[2];
    /**
     * The scroll index is ignored; only screen positions matter. For example, with the title
     * bottom at 200 px, header tabs at y 350 keep the bar hidden, and at y 180 they show it.
     */
    private void onListScrolled(int firstVisibleItem) {
        findView(com.calvator.car.R.id.title).getLocationOnScreen(screenLocation);
        if (titleBottomY == 0) {
            titleBottomY = screenLocation[1] + findView(com.calvator.car.R.id.title).getHeight();
        }
        headTabLayout.getLocationOnScreen(screenLocation);
        setTabsHidden(screenLocation[1] >= titleBottomY, true);
    }

    /**
     * A real city change clears the area, hides the bar and does a full refresh, including the
     * header content.
     */
    private void onCityChanged(String newCity) {
        if (!TextUtils.equals(city, newCity) && !TextUtils.isEmpty(newCity)) {
            city = newCity;
            areaNumber = null;
            needRefresh = true;
            setTabsHidden(true, false);
            onRefreshing();
        }
    }

    /**
     * Applies a car that arrived while login was pending, then lets refreshCarInfo decide whether
     * to reload.
     */
    @Override
    public void refresh() {
        if (null != pendingLoveCar) {
            loveCar = pendingLoveCar;
            pendingLoveCar = null;

            refreshCarInfo();
        }
    }

    /**
     * Returns before the views exist, without a car, or when the car's title and type match the
     * last ones shown. Otherwise it updates the title and refreshes.
     */
    private void refreshCarInfo() {
        if (titleText == null) {
            return;
        }
        if (loveCar == null) {
            return;
        }

        if (TextUtils.equals(carTitle, loveCar.getCarTitle())
                && TextUtils.equals(carType, loveCar.getCarType())) {
            return;
        }
        carTitle = loveCar.getCarTitle();
        carType = loveCar.getCarType();
        titleText.setText(loveCar.getCarToTitle());
        onRefreshing();
    }

    /**
     * Set when switching cars needs a login first. The next car update is then held in
     * pendingLoveCar until refresh() applies it.
     */
    private boolean loginPending = false;
    private LoveCarData pendingLoveCar;

    private void onLoveCarChanged(LoveCarData newCar) {
        if (loginPending) {
            loginPending = false;
            pendingLoveCar = newCar;
            return;
        }

        loveCar = newCar;
        LogUtils.logVerbose("---store---mLoveCarData is null "+(loveCar == null));
        if (loveCar != null) {
            refreshCarInfo();
        }
    }

    /**
     * A voucher change from the red-pack dialog reloads the list only for a logged-in user.
     */
    private void onRedPackRefresh() {
        if (AppUtils.isLoggedIn()) {
            onRefreshing();
        }
    }

    /**
     * Refreshes only on an actual change. Because keyword starts as "", a first empty value does
     * nothing.
     */
    private void onKeywordChanged(String newKeyword) {
        if (!TextUtils.equals(keyword, newKeyword)) {
            keyword = newKeyword;
            onRefreshing();
        }
    }

    /**
     * The location picker and push dialog see every result first. The car codes 108 and 109 take a
     * car only when the result code equals the request code, and a wrong extra type leaves the
     * current car unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (locationPopup != null) {
            locationPopup.onActivityResult(requestCode, resultCode, data);
        }
        if (pushDialog != null) {
            pushDialog.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case 109:
            case 108:
                if (resultCode != requestCode) return;
                if (data != null) {
                    try {
                        LoveCarData selectedCar = (LoveCarData) data.getSerializableExtra("bundle");
                        if (selectedCar != null) {
                            loveCar = selectedCar;
                            refreshCarInfo();
                        }
                    } catch (ClassCastException e) {
                    }
                }
                break;
            case 121:
                // For 121, refreshCarInfo reloads only if the car's title or type has changed.
                if (resultCode != requestCode) return;
                refreshCarInfo();
                break;
        }

    }

    /**
     * The search icon passes city, car type, source 3 and the car to the keyword search screen.
     * The title opens the car list, or marks a pending login when the user is not logged in.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rightImg) {
            MobclickAgent.onEvent(self, "store_search_icon");
            //关键字搜索
            Bundle bundle = new Bundle();
            bundle.putString("city", city);
            bundle.putString("BigCar", carType);
            bundle.putInt("Source", 3);
            bundle.putSerializable("Car", loveCar);
            startActivity(SeekCarWashKerwordActivity.class, bundle);
        } else if (id == R.id.titleclick) {
            if (AppUtils.checkLogin(self)) {
                MobclickAgent.onEvent(self, "store_detail_car_switch");
                MyLoveCarListActivity.startAct(this, "carWash", false);
            } else {
                loginPending = true;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (pushDialog != null) pushDialog.onHiddenChanged(hidden);
    }

    /**
     * Besides the base load, asks for this channel's red-pack popups and push data.
     */
    @Override
    public void onLoadData() {
        super.onLoadData();
        if (redPackDialog != null) {
            redPackDialog.requestPopups("MD3178");
        }
        if (pushDialog != null) pushDialog.getPushData();
    }

    /**
     * Scrolling back to the top hides the floating bar without changing tabsVisible.
     */
    @Override
    public void onScrolledToTop() {
        super.onScrolledToTop();
        setTabsHidden(true, false);
    }

    /**
     * Errors reuse the empty-result path with isError true, so existing rows are kept while the
     * footer grows to show the error view.
     */
    @Override
    public void setErrorTexImage(int text, int image, boolean isClick) {
        super.setErrorTexImage(text, image, isClick);
        updateStoreList(null, true);
    }

    private void onStoreListResult(StoreChannelDataRes result) {
        updateStoreList(result, false);
    }

    @Override
    public void onEmptyData() {
        setErrorTexImage(R.string.no_store, R.mipmap.icon_empty_nostore, false);
    }

    /**
     * Appends a page and pads short lists with a footer. The available height is the list
     * container minus 40 dp; with three items or fewer, each row's measured height plus a 20 dp
     * gap for the first row and 10 dp for each later row is subtracted. For example, at 3x density
     * a 1200 px container with two 300 px rows leaves 1080 - 360 - 330 = 390 px of footer.
     */
    private void updateStoreList(StoreChannelDataRes result, boolean isError) {
        int listHeight = findView(R.id.listheight).getHeight() - DensityUtil.dp2px(40);
        int height = 0;
        if (null != result && null != result.getCarWashStoreList() && result.getCarWashStoreList().size() > 0) {
            List<StoreChannelDataRes.StoreChannelListBean> list = result.getCarWashStoreList();
            if (result.getTotalCount() > 0) {
                // The page total is set only when the server reports a positive count.
                setPageTotal(result.getTotalCount());
            }
            addAll(list);
            // pageData.getSize() counts all loaded rows, so padding happens only while the whole
            // list holds three rows or fewer.
            if (pageData.getSize() <= 3) {
                for (int i = 0; i < pageData.getSize(); i++) {
                    View view = adapter.getView(i, null, (MyListView) recyclerView);
                    // measure(0, 0) uses unspecified specs, so each row reports its natural
                    // height.
                    view.measure(0, 0);
                    listHeight -= (view.getMeasuredHeight() + DensityUtil.dp2px(i == 0 ? 20 : 10));
                }
                if (listHeight >= 0) {//不能为负数
                    height = listHeight;//footer高度
                }
            }
            ((MyListView) recyclerView).removeFooterView(footerView);
            ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT);
            }
            layoutParams.height = height;
            footerView.setLayoutParams(layoutParams);
            footerView.setVisibility(View.INVISIBLE);
            LogUtils.logInfo("--------------height = 1 = " + height);
            if (height != 0) {//更新footerView
                ((MyListView) recyclerView).addFooterView(footerView);
            }
            adapter.notifyDataSetHasChanged();
            refreshLayout.refreshComplete();
        } else {
            // An empty success clears the list through addAll(null). An error keeps the current
            // rows.
            if (!isError) {
                addAll(null);
            }
            ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = listHeight;
            layoutParams.height = listHeight;
            footerView.setLayoutParams(layoutParams);
            ((MyListView) recyclerView).removeFooterView(footerView);
            footerView.setVisibility(View.VISIBLE);
            LogUtils.logInfo("--------------height = 2 = " + listHeight + "---size = " + adapter.getData().size());
            if (listHeight != 0) {//更新footerView
                ((MyListView) recyclerView).addFooterView(footerView);
            }
            adapter.notifyDataSetHasChanged();
            refreshLayout.refreshComplete();
        }
    }

}
