/*
 * Shows a paged list of car wash stores for a city and lets the user narrow it by area, service
 * category, sort order and a store filter. Every request goes through
 * presenter.loadCarWashStoreList with the current filter fields and the shared page counter. Rows
 * come back through addCarwashStoreList, the error panel through manageErroLin, and
 * isNoPageOneSubtraction steps the page back. Any filter change, retry, login change or external
 * refresh flag resets page to 1 before reloading. Picking a service while logged out is held in
 * content and data, then replayed once the observed user code changes.
 */
package com.calvator.car.business.store;

import app.config.AppStateViewModel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.carwash.dialog.CarWashConfirmationPopupView;
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes;
import com.calvator.car.business.home.res.HomeListData;
import com.calvator.car.business.maintenance.dialog.StoreScreenPopup;
import com.calvator.car.business.store.adapter.CarWashStoreListAdapter;
import com.calvator.car.business.user.voucher.javabean.res.CategoryInfoByServiceCodeRes;
import com.calvator.car.config.Store;
import com.calvator.car.view.CNSmoothRefreshLayout;
import com.lxj.xpopup.core.BasePopupView;
import com.umeng.analytics.MobclickAgent;

import contract.SeekCarWashContract;

import presenters.SeekCarWashPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.lxj.xpopup.XPopup;

import app.util.DialogHelper;
import app.util.AppUtils;

import com.lxj.xpopup.interfaces.SimpleCallback;

import app.carwash.ui2.StoreFilterTabView;

/**
 * 查找洗车门店列表(包含门店筛选)
 */
public class SeekCarWashActivity extends BaseMvpActivity<SeekCarWashContract.IView, SeekCarWashPresenter> implements SeekCarWashContract.IView, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 为 true 时在 onResume 中刷新列表
     */
    public static boolean isRefresh = false;

    /**
     * 显示门店名字
     */
    private TextView seekTex;
    /**
     * listView列表
     */
    private ListView listView;
    /**
     * 自定义刷新控件
     */
    private CNSmoothRefreshLayout pullToRefresh;
    /**
     * 查询字段
     */
    private String cityName, areaNumber, serviceCode, shopName;
    /**
     * 列表适配器
     */
    private CarWashStoreListAdapter adapter;
    /**
     * 展示的门店列表
     */
    private List<HomeListData<Serializable>> rVCWSLists = new ArrayList<>();
    /**
     * 爱车信息
     */
    private LoveCarData mloveCarData;
    /**
     * 服务子分类编码
     */
    private String subCategoryCode;

    /**
     * Error panel views: manageErroLin shows them for first-page failures, and the retry button
     * hides them before reloading.
     */
    private LinearLayout erroLin;
    private ImageView erroImage;
    private TextView erroTex;
    private TextView loadBut;

    /**
     * 洗车确认弹框
     */
    private CarWashConfirmationPopupView mCarWashConfirmationPopupView;

    /**
     * 弹框
     */
    private BasePopupView mXPopup;
    /**
     * 是否为大车
     */
    private String bigCar;
    /**
     * 第三个标签默认选择的排序类型
     */
    private String priority = Store.Priority.defaults.getValues();

    /**
     * Store whose service was picked while logged out; onLocalUserCodeChanged replays it with data
     * and then clears both.
     */
    private StoreEvaluateLabelDataRes.CarWashStoreListBean content;
    /**
     * Service item paired with content; both are set together and cleared together.
     */
    private StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean data;
    /**
     * 当前登录用户的id
     */
    private String localUserCode = "";
    /**
     * 当前页码
     */
    private int page = 1;
    /**
     * 底边
     */
    private View carwash_bottom;

    /**
     * 四个筛选标签
     */
    private StoreFilterTabView[] mCarWashTabUtil = new StoreFilterTabView[4];
    /**
     * Category last chosen on tab two; it is still null when initViews hands it to that tab.
     */
    private CategoryInfoByServiceCodeRes mCategoryInfoByServiceCodeRes;

    /**
     * Filter from tab four; it is null until chosen and is passed as is to every load.
     */
    private StoreScreenPopup.StoreScreen mStoreScreen;

    @Override
    public int getLayoutId() {
        return R.layout.activity_seek_car_wash;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The flag is static, so it is cleared here; otherwise a value set earlier would make the
        // first onResume repeat the load that initViews already starts.
        isRefresh = false;
        // Reads the extras that the keyword screen's toResultActivity writes; "Car" must be
        // present, because initViews reads car info from it below.
        bigCar = getString("BigCar");
        cityName = getString("city");
        shopName = getString("shopName");
        mloveCarData = getSerializable("Car");
        seekTex = findViewById(R.id.seekTex);
        findViewById(R.id.cancelTex).setOnClickListener(v -> {
            onCancelClicked(v);
        });
        // The user code is captured before observing, so the LiveData's first delivery of the same
        // value fails the equality check in onLocalUserCodeChanged and does not cause a second
        // load.
        localUserCode = AppStateViewModel.getInstance().getPreferenceStore().getUserCode().getValue();

        AppStateViewModel.getInstance().getPreferenceStore().getUserCode().observe(this, s -> {
            onLocalUserCodeChanged(s);
        });
        carwash_bottom = findViewById(R.id.carwash_bottom);
        seekTex.setText(AppUtils.defaultString(shopName));
        findViewById(R.id.seekTex).setOnClickListener(this);
        erroLin = findViewById(R.id.erroLin);
        erroImage = findViewById(R.id.erroImage);
        erroTex = findViewById(R.id.erroTex);
        loadBut = findViewById(R.id.loadBut);
        loadBut.setOnClickListener(this);

        pullToRefresh = findViewById(R.id.pullToRefresh);
        // Pull-to-refresh restarts at page 1. Load-more raises page before the request, so a
        // failed page can be stepped back by isNoPageOneSubtraction.
        pullToRefresh.setShowHideFooterView(true);
        pullToRefresh.setOnRefreshListener(new CNSmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                page = 1;
                presenter.loadCarWashStoreList(subCategoryCode, null, cityName, areaNumber, serviceCode, priority, page, shopName, bigCar, mStoreScreen);
            }

            @Override
            public void onLoadingMore() {
                page = page + 1;
                presenter.loadCarWashStoreList(subCategoryCode, null, cityName, areaNumber, serviceCode, priority, page, shopName, bigCar, mStoreScreen);
            }
        });
        // Dereferences mloveCarData, so the screen needs the "Car" extra to start.
        mCarWashConfirmationPopupView = new CarWashConfirmationPopupView(self, mloveCarData.getCarInfoNoPlateNumber());
        // The popup view's notification callback is what actually shows it, anchored at
        // carwash_bottom.
        mCarWashConfirmationPopupView.setInotification(() -> showConfirmationPopup());
        adapter = new CarWashStoreListAdapter(rVCWSLists, self);
        // The adapter reports (service, store); onServiceItemSelected decides whether to show it
        // now or hold it until login.
        adapter.setmIgetOneServiceListBean((data, content1) -> {
            onServiceItemSelected(data, content1);
        });
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Each tab takes a change callback, which updates one query field and reloads page 1, and
        // a selection callback, which collapses the arrows of the other tabs.
        mCarWashTabUtil[0] = new StoreFilterTabView(this, findViewById(R.id.seek_carwash_tab1), 0, (code, area) -> {
            onAreaNumberChanged(code, area);
        }, position -> {
            onTabOneSelected(position);
        });
        mCarWashTabUtil[1] = new StoreFilterTabView(this, findViewById(R.id.seek_carwash_tab2), category -> {
            onCategoryInfoChanged(category);
        }, 1, position -> {
            onTabTwoSelected(position);
        });
        mCarWashTabUtil[2] = new StoreFilterTabView(this, findViewById(R.id.seek_carwash_tab3), 2, (code, label) -> {
            onPriorityChanged(code, label);
        }, position -> {
            onTabThreeSelected(position);
        });
        // Tabs start from the incoming city, no category and no chosen priority, so priority keeps
        // the Store default.
        mCarWashTabUtil[0].setCity(cityName);
        mCarWashTabUtil[1].setCategory(mCategoryInfoByServiceCodeRes);
        mCarWashTabUtil[2].setPriority(null);
        //门店筛选
        mCarWashTabUtil[3] = new StoreFilterTabView(this, store -> {
            onStoreScreenChanged(store);
        }, findViewById(R.id.seek_carwash_tab4), 3, position -> {
            onTabFourSelected(position);
        }, null, null);
        mCarWashTabUtil[3].setTabTextValue("门店筛选");
        page = 1;
        //加载门店
        presenter.loadCarWashStoreList(subCategoryCode, null, cityName, areaNumber, serviceCode, priority, 1, shopName, bigCar, mStoreScreen);
    }

    /**
     * Returns true only when a popup existed and was showing and has now been closed;
     * showPayDialog uses this to make a call act as a close.
     */
    public boolean dismiss() {
        if (mXPopup != null) {
            if (mXPopup.isShow()) {
                mXPopup.dismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    public SeekCarWashPresenter initPresenter() {
        return new SeekCarWashPresenter();
    }

    @Override
    public void addCarwashStoreList(List<StoreEvaluateLabelDataRes.CarWashStoreListBean> list, int total_count) {
        // A first page replaces the rows; any later page appends to them.
        if(page == 1) {
            rVCWSLists.clear();
        }
        List<HomeListData<Serializable>> dataList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Every store is wrapped with item type 0, the only type onItemClick opens details
                // for.
                HomeListData<Serializable> listData = new HomeListData<>(0, list.get(i));
                dataList.add(listData);
            }
        }

        rVCWSLists.addAll(dataList);
            // Loading more stops once the rows reach total_count; for example, with total_count
            // 25, after pages of 10, 10 and 5 rows the list holds 25.
            pullToRefresh.setNoMoreData(rVCWSLists.size() >= total_count);
            adapter.notifyDataSetChanged();
            if (page == 1) {
                // A fresh first page scrolls back to the top.
                listView.setSelection(0);
            }
    }

    @Override
    public void hidePullToRefreshView() {
        // Ends both the refresh and the load-more spinners.
        pullToRefresh.refreshComplete();
    }


    /**
     * 错误处理
     *
     * @param flag 为“1”表示网络异常，为“2”表示没有门店
     */
    @Override
    public void manageErroLin(String flag) {
        // Acts only on page 1. A failure while loading more hides the panel and keeps the rows
        // already shown, and any other flag also hides it. flag must be non-null.
        if (flag.equals("1") && page == 1) {
            rVCWSLists.clear();
            adapter.notifyDataSetChanged();
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            erroTex.setText("网络异常");
            loadBut.setText("重新加载");
            loadBut.setVisibility(View.VISIBLE);
        } else if (flag.equals("2") && page == 1) {
            rVCWSLists.clear();
            adapter.notifyDataSetChanged();
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_nostore);
            erroTex.setText("没有找到相关门店");
            loadBut.setVisibility(View.GONE);
        } else {
            erroLin.setVisibility(View.GONE);
        }
    }

    @Override
    public void isNoPageOneSubtraction() {
        // Undoes the increment made by load-more, so the next attempt asks for the same page
        // again; for example, page 2 fails, page goes back to 1, and the next load-more requests
        // 2. It never goes below 1.
        if (page > 1) {
            page = page - 1;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelTex:
                DialogHelper.getInstance().dismiss();
                break;
            case R.id.seekTex:
                // Tapping the store name closes this list and returns to the screen that opened
                // it.
                finish();
                break;
            case R.id.loadBut:
                // The panel is hidden before the retry, so a successful reload is not left behind
                // it.
                erroLin.setVisibility(View.GONE);
                getFristPageData();
                break;
        }
    }

    /**
     * requestCode 与 resultCode 均为 100 时更新城市和门店名并刷新列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Acts only when both codes are 100; data and its extras must be non-null, and both
            // city and shop name are replaced before reloading page 1.
            case 100:
                if (resultCode == 100) {
                    cityName = (String) data.getExtras().get("city");
                    shopName = data.getExtras().getString("shopName");
                    seekTex.setText(AppUtils.defaultString(shopName));
                    getFristPageData();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        MobclickAgent.onEvent(self, "home_shop_search_list");
        // Only store rows of type 0 open the details screen, with the current city, service codes
        // and car.
        if (rVCWSLists.get(position).getItemType() == 0) {
            CarWashDetailsActivity.startAct(self, cityName, ((StoreEvaluateLabelDataRes.CarWashStoreListBean) rVCWSLists.get(position).getData()).getShopCode(), serviceCode, subCategoryCode, mloveCarData, false, "2");
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        // Another screen can set the static flag to force a reload here; it is cleared first so
        // the reload runs once.
        if (isRefresh) {
            isRefresh = false;
            page = 1;
            presenter.loadCarWashStoreList(subCategoryCode, null, cityName, areaNumber, serviceCode, priority, page, shopName, bigCar, mStoreScreen);
        }
    }

    /**
     * 请求第一页门店列表
     */
    private void getFristPageData() {
        // Every filter change and retry funnels through here, so each one restarts at page 1 with
        // all current query fields.
        page = 1;
        presenter.loadCarWashStoreList(subCategoryCode, null, cityName, areaNumber, serviceCode, priority, page, shopName, bigCar, mStoreScreen);
    }

    private void onCancelClicked(View view) {
        onBackPressed();
    }

    private void onLocalUserCodeChanged(String userCode) {
        // TextUtils.equals treats two nulls as equal, so only a real login or logout reloads the
        // list and replays a held selection.
        if (!TextUtils.equals(localUserCode, userCode)) {
            localUserCode = userCode;
            getFristPageData();
            if (data != null && content != null) {
                showPayDialog(content, data);
                // Cleared after use so the held selection is shown at most once.
                content = null;
                data = null;
            }
        }
    }

    private void onStoreScreenChanged(StoreScreenPopup.StoreScreen mStoreScreen) {
        this.mStoreScreen = mStoreScreen;
        // The filter choice is reported for statistics before the list reloads.
        StoreScreenPopup.StoreScreen.onStatistics(self, "shop_list_filter", mStoreScreen);
        getFristPageData();
    }

    /**
     * Tabs one to three each collapse only the other two of the first three tabs; only tab four
     * collapses all three.
     */
    private void onTabOneSelected(int position) {
        mCarWashTabUtil[1].setArrowExpanded(false);
        mCarWashTabUtil[2].setArrowExpanded(false);
    }

    private void onTabTwoSelected(int position) {
        mCarWashTabUtil[0].setArrowExpanded(false);
        mCarWashTabUtil[2].setArrowExpanded(false);
    }

    private void onTabThreeSelected(int position) {
        mCarWashTabUtil[0].setArrowExpanded(false);
        mCarWashTabUtil[1].setArrowExpanded(false);
    }

    private void onCategoryInfoChanged(CategoryInfoByServiceCodeRes mCategoryInfoByServiceCodeRes) {
        this.mCategoryInfoByServiceCodeRes = mCategoryInfoByServiceCodeRes;
        // A null category keeps the previous service codes but still reloads page 1.
        if (mCategoryInfoByServiceCodeRes != null) {
            serviceCode = mCategoryInfoByServiceCodeRes.getCategoryCode();
            subCategoryCode = mCategoryInfoByServiceCodeRes.getSubcategoryCode();
        }
        getFristPageData();
    }

    private void onTabFourSelected(int position) {
        mCarWashTabUtil[0].setArrowExpanded(false);
        mCarWashTabUtil[1].setArrowExpanded(false);
        mCarWashTabUtil[2].setArrowExpanded(false);
    }

    private void onPriorityChanged(String code, String label) {
        // The sort code replaces the default priority for all later loads.
        priority = code;
        getFristPageData();
    }

    private void onAreaNumberChanged(String code, String area) {
        // The area code narrows every later request until it is changed again.
        areaNumber = code;
        getFristPageData();
    }


    /**
     * 展示确认弹框
     */
    private void showConfirmationPopup() {
        // A new popup is built on each call and stored in mXPopup so dismiss() can close it; a
        // touch outside also closes it.
        mXPopup = new XPopup.Builder(self)
                .dismissOnTouchOutside(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .atView(carwash_bottom)
                .asCustom(mCarWashConfirmationPopupView)
                .show();
    }

    /**
     * 弹框显示中则关闭，否则把数据交给确认弹框
     *
     * @param content  当前的数据
     * @param someBean 当前子项数据
     */
    private void showPayDialog(StoreEvaluateLabelDataRes.CarWashStoreListBean content, StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean someBean) {
        // If a popup was showing, this call only closes it and the new selection is not passed on.
        if (dismiss()) {
            return;
        }
        if (mCarWashConfirmationPopupView != null) {
            // Hands the store and service to the popup view, whose callback set in initViews opens
            // the popup.
            mCarWashConfirmationPopupView.setStoreEvaluateLabelDataRes(content, someBean);
        }
    }

    /**
     * 未登录时先保存所选数据，登录用户变化后再展示
     */
    private void onServiceItemSelected(StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean data, StoreEvaluateLabelDataRes.CarWashStoreListBean content) {
        // When logged in, any held selection is dropped and this one is shown. Otherwise this pair
        // is held until the observed user code changes.
        if (AppUtils.checkLogin(self)) {
            this.data = null;
            this.content = null;
            showPayDialog(content, data);
        } else {
            this.data = data;
            this.content = content;
        }
    }
}
