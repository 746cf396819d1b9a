/*
 * Shows a paged list of stores in one of two modes, chosen by the isMaintenance argument. One of
 * two factories stores the search parameters as arguments, and initEvents reads them all back.
 * getData builds a StoreListReq from them plus saved coordinates and any screen filter, then sends
 * it through either the maintenance store view model or the car paint order store view model. Both
 * view models are observed in initData, and either handler appends the returned stores.
 * setAreaCode, setKeyword and setScreen each change one parameter and reload; tapping a row opens
 * the store details.
 */
package maintenance.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import app.fragment.BaseRecyclerFragment;
import app.util.LogUtils;
import app.util.PrefsUtil;

import com.google.gson.Gson;
import com.calvator.car.R;
import com.calvator.car.business.maintenance.activity.SelectStoreActivity;
import com.calvator.car.business.maintenance.activity.StoreDetailsActivity;
import com.calvator.car.business.maintenance.dialog.StoreScreenPopup;
import com.calvator.car.business.maintenance.javabean.req.StoreListReq;
import com.calvator.car.business.maintenance.javabean.res.StoreListRes;
import com.calvator.car.business.ixdatia.res.IxdaTiaStoreListRes;
import com.umeng.analytics.MobclickAgent;

import org.byteam.superadapter.SuperViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixdatia.IxdaTiaViewModels;

import viewmodel.MaintenanceViewModels;

import binder.StoreItemBinder;

public class StoreListFragment extends BaseRecyclerFragment<StoreListRes.MaintainStoreListBeanBean> {


    private String cityCode;
    private String keyword;
    private String sortType;
    private String areaCode;
    private String brandCode;
    /**
     * Optional screen filter from setScreen; null means no extra filter fields are put on the
     * request.
     */
    private StoreScreenPopup.StoreScreen screenFilter;
    private String cprice;
    /**
     * Chooses the request path and the click behaviour; defaults to true when the argument is
     * absent.
     */
    private boolean isMaintenance;
    private String shopType;
    private String serviceType;
    private Observer<IxdaTiaStoreListRes> storeSprayObserver() {
        return this::handleSprayStores;
    }


    private Observer<StoreListRes> storeListObserver() {
        return this::handleMaintainStores;
    }

    private void handleSprayStores(IxdaTiaStoreListRes data) {
        // A null response or a null store list is passed on as addAll(null). The page total
        // changes only for a positive count, so a count of 0 keeps the previous total.
        if (data != null && data.getStores() != null) {
            List<StoreListRes.MaintainStoreListBeanBean> list = data.getStores();
            int count = data.getTotalCount();
            if (count > 0) {
                setPageTotal(count);
            }
            addAll(list);
        } else {
            addAll(null);
        }
    }

    private void handleMaintainStores(StoreListRes res) {
        // Logs the whole response as JSON on each delivery, then handles it the same way as the
        // other store list.
        LogUtils.logInfo("------------------data = " + new Gson().toJson(res));
        if (res != null && res.getMaintainStoreListBean() != null) {
            List<StoreListRes.MaintainStoreListBeanBean> list = res.getMaintainStoreListBean();
            int count = res.getTotalCount();
            if (count > 0) {
                setPageTotal(count);
            }
            addAll(list);
        } else {
            addAll(null);
        }
    }

    private void onStoreClick(int pos, StoreListRes.MaintainStoreListBeanBean item, View view) {

        if (this.isMaintenance) {
            Map<String, String> map = new HashMap();
            // The row position goes into the analytics event as a string, e.g. position 4 becomes
            // "4".
            map.put("info", pos + "");
            MobclickAgent.onEvent(self, "maintain_other_shop_list", map);
        }
        // Maintenance mode passes this fragment's cprice argument and mode 1; otherwise it passes
        // the store's own price as a string and mode 3.
        if (this.isMaintenance) {
            StoreDetailsActivity.startAct(self, item.getShopCode(), cprice, 1,
                    item);
        } else {
            StoreDetailsActivity.startAct(self, item.getShopCode(), item.getCprice() + "", 3,
                    item);
        }

    }

    /**
     * Sets no ARG0 or ARG7, so shopType and serviceType get whatever initEvents reads for a
     * missing key.
     */
    public static StoreListFragment newInstance(String type,String city, String area, String keyword, String brand, String cprice,boolean isMaintenance) {
        Bundle args = new Bundle();
        args.putString("ARG1", city);
        args.putString("ARG2", keyword);
        args.putString("ARG3",type);
        args.putString("ARG4", area);
        args.putString("ARG5", brand);
        args.putString("ARG6", cprice);
        args.putBoolean(SelectStoreActivity.ISMAINTENANCE, isMaintenance);
        StoreListFragment fragment = new StoreListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets no ARG5, so brandCode gets whatever initEvents reads for a missing key; ARG3 carries
     * the sort type here, while newInstance fills it with the type parameter.
     */
    public static StoreListFragment newInstanceWithCarInfo(String shopType, String sortType, String city, String area, String keyWord, String cprice, boolean maintenance, String serviceType) {
        Bundle args = new Bundle();
        args.putString("ARG0", shopType);
        args.putString("ARG1", city);
        args.putString("ARG2", keyWord);
        args.putString("ARG3", sortType);
        args.putString("ARG4", area);
        args.putString("ARG6", cprice);
        args.putString("ARG7", serviceType);
        args.putBoolean(SelectStoreActivity.ISMAINTENANCE, maintenance);
        StoreListFragment fragment = new StoreListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindItem(SuperViewHolder holder, final int index, final StoreListRes.MaintainStoreListBeanBean item) {
        StoreItemBinder.bind(holder, item, cprice, true);
        // index is captured at bind time, so the analytics event reports the position the row had
        // when it was last bound.
        holder.getView(R.id.carWashItemLin).setOnClickListener(view -> onStoreClick(index, item, view));
    }

    /**
     * Each setter stores its value and refreshes at once, so calling several in a row reloads once
     * per call.
     */
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        onRefreshing();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        onRefreshing();
    }

    public void setScreen(StoreScreenPopup.StoreScreen screen) {
        this.screenFilter = screen;
        onRefreshing();
    }

    @Override
    public void initEvents() {
        setReloadOnResume(true);

        shopType = getString("ARG0");
        cityCode = getString("ARG1");
        keyword = getString("ARG2");
        sortType = getString("ARG3");
        areaCode = getString("ARG4");
        brandCode = getString("ARG5");
        cprice = getString("ARG6");
        serviceType = getString("ARG7");
        isMaintenance = getBoolean(SelectStoreActivity.ISMAINTENANCE, true);
    }

    @Override
    public void onLazyInit() {
        checkNet();
    }

    @Override
    public void getData(int pageNum) {
        // Longitude and latitude come from preferences under the keys log and lat and are sent as
        // stored.
        StoreListReq req = new StoreListReq(shopType,brandCode
                , areaCode, cityCode
                , keyword, PrefsUtil.getString("log"), PrefsUtil.getString("lat"), sortType, pageNum + "",serviceType);

        // Only non-empty filter fields are copied, so an empty string in the filter leaves that
        // request field untouched by this code.
        if (null != screenFilter) {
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

        if (isMaintenance) {
            // When the request call returns false on the first page, the no-network state is
            // shown; on later pages a false return is ignored. Retry on failure is off in both
            // modes.
            if (!getViewModel(MaintenanceViewModels.StoreViewModel.class).setTrackRequest(1 == pageNum)
                    .setRetryOnFailure(false)
                    .requestPostWithClass("/v6_3/maintain/storeList", req, StoreListRes.class)
                    && 1 == pageNum) {
                setErrorTexImage(R.string.state_nonet, R.mipmap.icon_empty_networkanomaly, true);
            }
        }else{
            if (!getViewModel(IxdaTiaViewModels.IxdaTiaStoreListResponse.class).setTrackRequest(1 == pageNum)
                    .setRetryOnFailure(false)
                    .requestPostWithClass("v6_4/app/carPaintOrder/storeList", req, IxdaTiaStoreListRes.class)
                    && 1 == pageNum) {
                setErrorTexImage(R.string.state_nonet, R.mipmap.icon_empty_networkanomaly, true);
            }
        }
    }

    @Override
    public void initData() {
        errorView.setErrorBackground(Color.WHITE);
        // Both observers are registered in either mode, but getData sends requests only to the
        // view model that matches isMaintenance.
        getViewModel(IxdaTiaViewModels.IxdaTiaStoreListResponse.class).getResult().observe(this, storeSprayObserver());
        getViewModel(MaintenanceViewModels.StoreViewModel.class).getResult().observe(this, storeListObserver());
    }

    @Override
    public void onEmptyData() {
        setErrorTexImage(R.string.state_no_store, R.mipmap.icon_empty_nostore, false);
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.item_car_wash;
    }

}
