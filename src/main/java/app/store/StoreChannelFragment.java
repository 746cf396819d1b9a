/*
 * Shows a paged, filterable list of stores. initEvents reads the arguments written by newInstance,
 * and initRecyclerView builds the adapter once, creates the four filter tabs and subscribes to
 * city changes and to the store-list view model. Each filter callback stores its value in a field
 * and calls onRefreshing. getData builds a request from all those fields plus saved coordinates,
 * and the view model's answer comes back through onStoreListLoaded into addAll. Tapping a row or a
 * store opens the details screen with the current city, category codes and car, and selecting any
 * tab collapses the arrows of the other three.
 */
package app.store;

import org.byteam.superadapter.SuperViewHolder;
import app.callback2.ResultCallback2;
import app.carwash.ui2.StoreChannelDescView;
import app.carwash.ui2.StoreFilterTabView;
import app.carwash.ui2.StoreTagView;
import app.config.AppStateViewModel;
import display.DensityUtil;
import app.fragment.BaseRecyclerFragment;
import app.util.AppUtils;
import app.util.FrescoImageLoader;
import app.util.PrefsUtil;
import app.viewmodel.ViewModels;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.carwash.res.StoreChannelDataRes;
import com.calvator.car.business.maintenance.dialog.StoreScreenPopup;
import com.calvator.car.business.store.CarWashDetailsActivity;
import com.calvator.car.business.store.StoreServiceDetailsActivity;
import com.calvator.car.business.store.adapter.StoreChannelListAdapter;
import com.calvator.car.business.store.req.CarwashStoreListReq;
import com.calvator.car.business.user.voucher.javabean.res.CategoryInfoByServiceCodeRes;
import com.calvator.car.config.Store;

import java.util.List;

/**
 * The private fields hold the filter state that the tab callbacks write and getData reads on every
 * page request.
 */
public class StoreChannelFragment extends BaseRecyclerFragment<StoreChannelDataRes.StoreChannelListBean> {


    /**
     * Set only by onCategoryChanged when the chosen category is not null; it is sent as the
     * service code and passed on to the details screen.
     */
    private String categoryCode;

    private String subcategoryCode;

    /**
     * Read from the "BigCar" argument and sent unchanged in every request, even when null.
     */
    private String bigCarType;

    private String shopName;

    /**
     * Starts as the value of Store.Priority.dis, the same priority the third tab shows at first;
     * if it becomes empty, getData leaves it out of the request.
     */
    private String priority = Store.Priority.dis.getValues();

    /**
     * Indexes 0 to 3 hold the area, category, priority and store-screen tabs; they are filled in
     * initRecyclerView, so no tab callback may run before that.
     */
    private StoreFilterTabView tabs[] = new StoreFilterTabView[4];

    /**
     * Null until the area tab reports a choice, and left out of the request while empty.
     */
    private String areaNumber;

    /**
     * Static accessor for the private car field, used by the service-click listener and by both
     * details launches.
     */
    public static LoveCarData getLoveCarData(StoreChannelFragment storeChannelFragment) {
        return storeChannelFragment.loveCarData;
    }

    private LoveCarData loveCarData;

    private String city;

    /**
     * Null until the screen filter reports; getData then copies over only its non-empty strings.
     */
    private StoreScreenPopup.StoreScreen storeScreen;

    /**
     * Null on first setup, so the category tab is first given null.
     */
    private CategoryInfoByServiceCodeRes categoryInfo;

    /**
     * The keys written here must match those read back in initEvents, and the car goes in through
     * putSerializable.
     */
    public static StoreChannelFragment newInstance(String bigCarType, String shopName, String city, LoveCarData loveCarData) {
        StoreChannelFragment seekStoreChannelFragment = new StoreChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BigCar", bigCarType);
        bundle.putString("city", city);
        bundle.putString("shopName", shopName);
        bundle.putSerializable("Car", loveCarData);
        seekStoreChannelFragment.setArguments(bundle);
        return seekStoreChannelFragment;
    }

    @Override
    public void initEvents() {
        // Without arguments the fragment leaves through a back press and its fields stay null.
        if (getArguments() == null) {
            getActivity().onBackPressed();
            return;
        }
        this.city = getString("city");
        shopName = getString("shopName");

        bigCarType = getString("BigCar");
        loveCarData = (LoveCarData) getArguments().getSerializable("Car");

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_seekstorechannel;
    }

    @Override
    public void initData() {


    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.item_storechannel;
    }

    @Override
    public void initRecyclerView() {
        // The adapter and refresh layout are created only on the first call; later calls only
        // rebuild the tabs and observe again.
        if (recyclerView == null) {
            recyclerView = findView(R.id.recyclerview);
            refreshLayout = findView(R.id.smoothrefreshlayout);
            refreshLayout.setOnRefreshListener(this);
            // The adapter is built over pageData's list, so rows added with addAll show up in it.
            StoreChannelListAdapter adapter = new StoreChannelListAdapter(self, pageData.getData());
            this.adapter = adapter;
            if (adapter instanceof StoreChannelListAdapter) {
                ((StoreChannelListAdapter) adapter).setStoreDetailClickListener(this::openStoreAt);
                ((StoreChannelListAdapter) this.adapter).setServiceDetailClickListener(new ResultCallback2<StoreChannelDataRes.StoreListServiceBean>() {
                    @Override
                    public void getOneT(StoreChannelDataRes.StoreListServiceBean storeListServiceBean) {
                        LoveCarData car = getLoveCarData(StoreChannelFragment.this);
                        // When no car is known, the car type, id and plate-free info are passed as
                        // null.
                        StoreServiceDetailsActivity.startActivity(self, storeListServiceBean.getServiceName(), storeListServiceBean.getCategoryName(),
                                storeListServiceBean.getShopCode(), storeListServiceBean.getServiceCode(),
                                car != null ? car.getCarType() : null, car != null ? car.getId() : null,
                                car != null ? car.getCarInfoNoPlateNumber() : null);
                    }
                });
            }
            bindAdapter(adapter);
        }
        tabs[0] = new StoreFilterTabView(this, findView(R.id.storechanel_tab1), 0, this::onAreaChanged, this::onTab1Selected);
        tabs[1] = new StoreFilterTabView(this, true, findView(R.id.storechanel_tab2), this::onCategoryChanged, 1, this::onTab2Selected);
        tabs[2] = new StoreFilterTabView(this, findView(R.id.storechanel_tab3), 2, this::onPriorityChanged, this::onTab3Selected);

        // An empty city falls back to a fixed default name, so the area tab and the request always
        // have a city.
        if (TextUtils.isEmpty(city)) {
            city = "上海市";
        }
        tabs[0].setCity(city);
        tabs[1].setCategory(categoryInfo);
        tabs[2].setPriority(Store.Priority.dis);

        // The fourth tab shows a fixed label instead of a selected value.
        tabs[3] = new StoreFilterTabView(this, this::onScreenFilterChanged, findView(R.id.storechanel_tab4), 3, this::onTab4Selected, null, null);
        tabs[3].setTabTextValue("门店筛选");


        // refresh the list when the selected city changes
        AppStateViewModel.getInstance().observeCityName(this, this::onCityChanged);
        // Store-list responses arrive here, not as a return value from getData.
        getViewModel(ViewModels.StoreListViewModel.class).getResult().observe(this, this::onStoreListLoaded);
        checkNet();
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position, StoreChannelDataRes.StoreChannelListBean data) {
        // Holders are reused, so every optional view is first hidden and then shown from this
        // row's data; otherwise a recycled row would keep the last row's state.
        holder.setVisibility(R.id.item_chainstore, View.GONE);
        holder.setVisibility(R.id.item_chainstore1, View.GONE);
        if (data.isChain()) {
            holder.setVisibility(R.id.item_chainstore1, View.VISIBLE);
        }
        holder.setText(R.id.carwashdetails_shopname, AppUtils.defaultString(data.getShopName()));
        holder.setText(R.id.scoreTex, TextUtils.isEmpty(data.getRating()) ? "0" : data.getRating());
        holder.setText(R.id.carwashdetails_ordernum, !TextUtils.isEmpty(data.getOrderNum()) ? data.getOrderNum()
                : "0");
        holder.setText(R.id.carwashdetails_address, AppUtils.defaultString(data.getAddress()));
        holder.setVisibility(R.id.priceTex, View.GONE);
        holder.setVisibility(R.id.priceTex_Y, View.GONE);
        holder.setVisibility(R.id.resting_layout, View.GONE);
        // Status "3" shows the paused label and the end time followed by a fixed suffix; any other
        // status shows the resting layout with the hours only when the store is not open, e.g.
        // "09:00" and "18:00" become "09:00-18:00".
        if (!TextUtils.isEmpty(data.getIsStatus()) && data.getIsStatus().equals("3")) {
            holder.setVisibility(R.id.pauseBusinessTex, View.VISIBLE);
            holder.setText(R.id.carwashdetails_recoverbusiness, AppUtils.defaultString(data.getEndTime())
                    + " 恢复营业");
            holder.setVisibility(R.id.carwashdetails_recoverbusiness, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.pauseBusinessTex, View.GONE);
            holder.setVisibility(R.id.carwashdetails_recoverbusiness, View.GONE);
            if (!data.isOpen()) {
                holder.setVisibility(R.id.resting_layout, View.VISIBLE);
                holder.setText(R.id.resting_time, data.getOpenTimeStart() + "-" + data.getOpenTimeEnd());
            }
        }

        holder.setVisibility(R.id.item_carwash_commentlayout, View.GONE);

        if (!TextUtils.isEmpty(data.getBrandImage())) {
            // A missing brand image falls back to the default head icon.
            FrescoImageLoader.showUrlWithSize((SimpleDraweeView) holder.findView(R.id.item_carwash_commentimg), data.getBrandImage(), 0, DensityUtil.dp2px(15.0F));
        } else {
            FrescoImageLoader.showResource((SimpleDraweeView) holder.findView(R.id.item_carwash_commentimg), R.mipmap.icon_default_head);

        }

        if (!TextUtils.isEmpty(data.getShowEvaluateText())) {
            holder.setText(R.id.item_carwash_commenttext, data.getShowEvaluateText());
            holder.setVisibility(R.id.item_carwash_commentlayout, View.VISIBLE);
        }

        holder.setText(R.id.carwashdetails_distance, AppUtils.formatDistance(data.getDistance()));
        holder.setVisibility(R.id.carwashdetails_distance, View.VISIBLE);

        // A missing door photo falls back to a local placeholder image.
        SimpleDraweeView simpleDraweeView = holder.findView(R.id.doorPhotoImg);
        if (!TextUtils.isEmpty(data.getDoorPhotoUrl())) {
            FrescoImageLoader.showImage(simpleDraweeView, data.getDoorPhotoUrl());
        } else {
            FrescoImageLoader.showResource(simpleDraweeView, R.mipmap.xcmdmr);
        }
        LinearLayout tagLayout = holder.findView(R.id.car_wash_item_taglayout);
        // The old tags are removed first, or a reused row would collect tags from every row it has
        // shown.
        tagLayout.removeAllViews();
        tagLayout.setVisibility(View.GONE);
        List<String> storeTages = data.getStoreTags();
        if (storeTages != null && storeTages.size() > 0) {
            int size = storeTages.size();
            tagLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < size; i++) {
                StoreTagView tag = new StoreTagView(this);
                tagLayout.addView(tag.bindTag(storeTages.get(i)));
            }
        }

        holder.setVisibility(R.id.item_carwash_buytag, View.GONE);
        holder.setVisibility(R.id.item_carwash_commentlayouts, View.GONE);
        // Only stores with isBuy true show the buy tag and its second comment layout.
        if (data.isBuy()) {
            holder.setVisibility(R.id.item_carwash_buytag, View.VISIBLE);
            holder.setVisibility(R.id.item_carwash_commentlayouts, View.VISIBLE);

        }

        LinearLayout cardiveservicelayout = holder.findView(R.id.car_wash_item_servicelayout);
        cardiveservicelayout.setVisibility(View.GONE);
        // Cleared for the same reason as the tag layout: vouchers from earlier binds would
        // otherwise stack up.
        cardiveservicelayout.removeAllViews();
        List<StoreChannelDataRes.UserVoucherBean> userVoucher = data.getUserVoucher();
        if (userVoucher != null && userVoucher.size() > 0) {
            cardiveservicelayout.setVisibility(View.VISIBLE);
            int voucherSize = userVoucher.size();
            for (int i = 0; i < voucherSize; i++) {
                StoreChannelDescView desc = new StoreChannelDescView(this);
                cardiveservicelayout.addView(desc.bindVoucher(userVoucher.get(i)));
            }
        }

        // The listener is set on each bind so that it captures this row's data, not that of the
        // row the holder showed before.
        holder.setOnClickListener(R.id.carWashItemLin, v -> onItemClicked(data, v));
    }

    @Override
    public void getData(int page) {
        // When the fragment is not attached, no request is sent and addAll is not called.
        if (getActivity() == null) {
            return;
        }
        // Optional filters are added only when non-empty, while bigCar, shop name and subcategory
        // are always set, even when null.
        CarwashStoreListReq req = new CarwashStoreListReq();
        if (TextUtils.isEmpty(city)) {
            city = "上海市";
        }
        req.setCityName(city);
        if (!TextUtils.isEmpty(areaNumber)) {
            req.setAreaNumber(areaNumber);
        }
        if (!TextUtils.isEmpty(categoryCode)) {
            req.setServiceCode(categoryCode);
        }
        if (!TextUtils.isEmpty(priority)) {
            req.setPriority(priority);
        }
        if (storeScreen != null) {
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
        if (loveCarData != null) {
            req.setDefaultProductId(loveCarData.getModelCode());
            req.setDefaultPaiLiang(loveCarData.getDisplacement());
            req.setDefaultYear(loveCarData.getCarYear());
        }

        req.setBigCar(bigCarType);
        req.setShopName(shopName);
        req.setSubCategoryCode(subcategoryCode);
        // Coordinates are read from the preference keys "lat" and "log".
        req.setCusumerLatitude(PrefsUtil.getString("lat"));
        req.setCusumerLongitude(PrefsUtil.getString("log"));
        // Page numbers go out as strings; the loading indicator shows only for page 1.
        req.setPageNum(page + "");
        // If requestPostWithClass returns false, addAll(null) ends this load as if no rows came
        // back; otherwise the rows arrive later in onStoreListLoaded.
        if (!getViewModel(ViewModels.StoreListViewModel.class).setShowLoading(page == 1).requestPostWithClass("v6_6/carwashStore/storeList", req, StoreChannelDataRes.class)) {
            addAll(null);
        }
    }

    @Override
    public void onEmptyData() {
        // Shows the no-store text and image when a load brings no rows.
        setErrorTexImage(R.string.no_search_store, R.mipmap.icon_empty_nostore, false);
    }

    private void openCarWashDetails(StoreChannelDataRes.StoreChannelListBean data) {
        CarWashDetailsActivity.startAct(self, city, data.getShopCode(),
                categoryCode, subcategoryCode, getLoveCarData(this), true, 108, "3", null);
    }

    /**
     * Positions at or past the list size are ignored; with 5 rows, position 5 returns without
     * opening anything.
     */
    private void openStoreAt(int position) {
        if (position >= pageData.getData().size()) {
            return;
        }
        StoreChannelDataRes.StoreChannelListBean data = pageData.getData().get(position);
        openCarWashDetails(data);
    }

    /**
     * Only a non-empty name that differs from the current city updates the area tab and reloads,
     * so the same name delivered again causes no extra request.
     */
    private void onCityChanged(String cityName) {
        if (!TextUtils.equals(city, cityName) && !TextUtils.isEmpty(cityName)) {
            city = cityName;
            tabs[0].setCity(cityName);
            onRefreshing();
        }
    }

    /**
     * A null response or null list ends the load with addAll(null).
     */
    private void onStoreListLoaded(StoreChannelDataRes data) {
        if (data == null || data.getCarWashStoreList() == null) {
            addAll(null);
            return;
        }
        List<StoreChannelDataRes.StoreChannelListBean> carWashStoreList = data.getCarWashStoreList();
        int toTotalCount = data.getTotalCount();

        // The total is set only when positive, so a count of 0 leaves the earlier total in place.
        if (toTotalCount > 0) {
            setPageTotal(toTotalCount);
        }
        addAll(carWashStoreList);
    }

    /**
     * The position string is stored as the area number; the display text is not used.
     */
    private void onAreaChanged(String position, String text) {
        areaNumber = position;
        onRefreshing();
    }

    private void onTab1Selected(int index) {
        tabs[1].setArrowExpanded(false);
        tabs[2].setArrowExpanded(false);
        tabs[3].setArrowExpanded(false);
    }

    /**
     * A null category keeps the old codes but still triggers a refresh.
     */
    private void onCategoryChanged(CategoryInfoByServiceCodeRes data) {
        categoryInfo = data;
        if (categoryInfo != null) {
            categoryCode = categoryInfo.getCategoryCode();
            subcategoryCode = categoryInfo.getSubcategoryCode();
        }
        onRefreshing();
    }

    private void onTab2Selected(int index) {
        tabs[0].setArrowExpanded(false);
        tabs[2].setArrowExpanded(false);
        tabs[3].setArrowExpanded(false);
    }

    private void onPriorityChanged(String value, String text) {
        priority = value;
        onRefreshing();
    }

    private void onTab3Selected(int index) {
        tabs[0].setArrowExpanded(false);
        tabs[1].setArrowExpanded(false);
        tabs[3].setArrowExpanded(false);
    }

    /**
     * Records a "store_list_filter" statistics event for the new filter before reloading.
     */
    private void onScreenFilterChanged(StoreScreenPopup.StoreScreen data) {
        storeScreen = data;
        StoreScreenPopup.StoreScreen.onStatistics(self, "store_list_filter", data);
        onRefreshing();
    }

    private void onTab4Selected(int index) {
        tabs[0].setArrowExpanded(false);
        tabs[1].setArrowExpanded(false);
        tabs[2].setArrowExpanded(false);
    }

    /**
     * Opens the same details screen as openCarWashDetails with the same fixed arguments true, 108,
     * "3" and null, whose meaning is set by startAct.
     */
    private void onItemClicked(StoreChannelDataRes.StoreChannelListBean data, View v) {
        CarWashDetailsActivity.startAct(self, city, data.getShopCode(), categoryCode, subcategoryCode, getLoveCarData(this), true, 108, "3", null);
    }
}
