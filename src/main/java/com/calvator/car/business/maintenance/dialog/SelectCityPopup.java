/*
 * Shows a drop-down list of a city's districts, headed by an all-city entry, and reports the
 * tapped one through a callback before dismissing. District data comes from the activity's
 * CityViewModel: loadCountyInfo requests it, and the LiveData observer hands the result to
 * showCountyList. showCountyList prepends the all-city entry, and bindData copies everything into
 * the list the adapter renders. The list and the selected area code areaNumber stay on the
 * instance, so reopening without isUpdateCity reuses the loaded districts and only scrolls to the
 * selection. The observer is removed on detach and registered again on attach once onCreate has
 * built the adapter.
 */
package com.calvator.car.business.maintenance.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import app.callback2.ResultCallback2;

import com.google.gson.Gson;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.common.entity.res.GetCountyInfoData;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.lxj.xpopup.impl.PartShadowPopupView;

import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.AppHelper;
import app.util.LogUtils;

import org.byteam.superadapter.SuperAdapter;

import viewmodel.CityViewModel;

public class SelectCityPopup extends PartShadowPopupView {

    /**
     * Activity基类
     */
    private BaseActivity mBaseActivity;
    /**
     * 数据
     */
    private List<GetCountyInfoData> mGetCountyInfoData = new ArrayList<>();
    /**
     * Adapter
     */
    private SuperAdapter<GetCountyInfoData> mSuperAdapter;
    /**
     * 选择
     */
    private int checkPosition = 0;
    /**
     * 回调
     */
    private ResultCallback2<GetCountyInfoData> mIgetOneT;
    /**
     * 当前选择的区code
     */
    private String areaNumber;
    /**
     * 列表
     */
    private YRecyclerView select_city_xrecycler;
    /**
     * 当前城市名称
     */
    private String cityName;

    /**
     * When true, onCreate requests districts again even if some are already loaded.
     */
    private boolean isUpdateCity;

    /**
     * The observer is kept in a field so the same instance can be added and removed across attach
     * and detach.
     */
    private final Observer<List<GetCountyInfoData>> mCountyObserver = countyList -> showCountyList(countyList);

    public SelectCityPopup(@NonNull BaseActivity context, String areaNumber, ResultCallback2<GetCountyInfoData> Abstractcallback) {
        super(context);
        // This form passes a null city name, so onCreate falls back to AppHelper.getCity().
        init(context, null, false, areaNumber, Abstractcallback);
    }

    public SelectCityPopup(@NonNull BaseActivity context, String cityName, boolean isUpdateCity, String areaNumber, ResultCallback2<GetCountyInfoData> Abstractcallback) {
        super(context);
        init(context, cityName, isUpdateCity, areaNumber, Abstractcallback);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_store_selectcity;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        select_city_xrecycler = findViewById(R.id.select_xrecycler);
        // The adapter is built over mGetCountyInfoData, which bindData and loadDataByCity change
        // in place rather than replace.
        mSuperAdapter = new SuperAdapter<GetCountyInfoData>(mBaseActivity, mGetCountyInfoData, R.layout.item_selete_city_pop) {
            @Override
            public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, GetCountyInfoData item) {
                TextView itemName = (TextView) viewHolder.getView(R.id.contentTex);
                itemName.setText(AppUtils.defaultString(item.getName()));
                // An empty areaNumber means the all-city choice, so position 0, where
                // showCountyList puts that entry, is highlighted; otherwise the row whose code
                // equals areaNumber is highlighted.
                if (layoutPosition == 0 && TextUtils.isEmpty(areaNumber)) {
                    itemName.setTextColor(mBaseActivity.getResources().getColor(R.color.cff5400));
                } else if (!TextUtils.isEmpty(areaNumber) && areaNumber.equals(item.getCode())) {
                    itemName.setTextColor(mBaseActivity.getResources().getColor(R.color.cff5400));
                } else {
                    itemName.setTextColor(mBaseActivity.getResources().getColor(R.color.c222222));
                }
            }
        };
        mSuperAdapter.setOnItemClickListener((itemView, viewType, layoutPosition) -> onItemClick(itemView, viewType, layoutPosition));
        select_city_xrecycler.bindAdapter(mSuperAdapter);
        // The observer receives the list the view model emits, and showCountyList copies it
        // into the field.
        mBaseActivity.getViewModel(CityViewModel.class).getResult().observe(mBaseActivity, mCountyObserver);
        if (TextUtils.isEmpty(cityName)) {
            cityName = AppHelper.getCity();
        }
        LogUtils.logInfo("--------------onCreate cityName = " + cityName + " tempCityName = " + tempCityName + " mGetCountyInfoData = " + new Gson().toJson(mGetCountyInfoData));
        // Reload when nothing is loaded yet or a city change was requested; otherwise keep the
        // list and scroll to the saved selection.
        if (mGetCountyInfoData == null || mGetCountyInfoData.size() == 0 || isUpdateCity) {
            mBaseActivity.getViewModel(CityViewModel.class).loadCountyInfo(cityName);
            tempCityName = cityName;
        } else {
            checkPosition = 0;
            // The last row whose code equals areaNumber wins, and position 0 is used when none
            // matches.
            for (int i = 0; i < mGetCountyInfoData.size(); i++) {
                if (mGetCountyInfoData.get(i) != null && TextUtils.equals(areaNumber, mGetCountyInfoData.get(i).getCode())) {
                    checkPosition = i;
                }
            }
            select_city_xrecycler.scrollToPosition(checkPosition);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The adapter exists only after onCreate, which registers the observer itself. LiveData
        // ignores a repeat observe with the same owner and observer, so this call matters only
        // after onDetachedFromWindow has removed it.
        if (mSuperAdapter != null) {
            mBaseActivity.getViewModel(CityViewModel.class).getResult().observe(mBaseActivity, mCountyObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mBaseActivity.getViewModel(CityViewModel.class).getResult().removeObserver(mCountyObserver);
    }

    /**
     * 描述：item的点击
     */
    private void onItemClick(View checkView, int viewType, int layoutPosition) {
        //同步选择区
        if (!TextUtils.isEmpty(mGetCountyInfoData.get(layoutPosition).getCode())) {
            // An empty code, as on the all-city entry whose code is null, is stored as null so the
            // next bind highlights position 0.
            areaNumber = mGetCountyInfoData.get(layoutPosition).getCode();
        } else {
            areaNumber = null;
        }
        if (mIgetOneT != null) {
            // The whole item is passed to the callback, including the all-city entry.
            mIgetOneT.getOneT(mGetCountyInfoData.get(layoutPosition));
        }
        dismiss();
    }

    private void bindData(List<GetCountyInfoData> getCountyInfo) {
        mGetCountyInfoData.clear();
        // A null or empty argument leaves the list empty.
        if (getCountyInfo != null && getCountyInfo.size() > 0) {
            mGetCountyInfoData.addAll(getCountyInfo);
        }
        //加载区数据
        mSuperAdapter.notifyDataSetHasChanged();
        //滚动到相应的位置
        checkPosition = 0;
        // For example, with areaNumber "B" and rows [all-city(null), "A", "B"], position 2 is
        // scrolled to; with a null areaNumber, TextUtils.equals matches the null-coded all-city
        // row at 0.
        for (int i = 0; i < mGetCountyInfoData.size(); i++) {
            if (mGetCountyInfoData.get(i) != null && TextUtils.equals(areaNumber, mGetCountyInfoData.get(i).getCode())) {
                checkPosition = i;
            }
        }
        select_city_xrecycler.scrollToPosition(checkPosition);
    }

    /**
     * Holds the city last passed to loadCountyInfo; it is only written to the log.
     */
    private String tempCityName;

    private void showCountyList(List<GetCountyInfoData> mCountyList) {
        if (mCountyList != null) {
            List<GetCountyInfoData> mGetCountyInfoDatas = new ArrayList<>();
            // Even a null result yields the all-city entry, so after any result arrives the popup
            // has at least one row.
            GetCountyInfoData allItem = new GetCountyInfoData(null, "全城", null);
            mGetCountyInfoDatas.add(0, allItem);
            mGetCountyInfoDatas.addAll(mCountyList);
            bindData(mGetCountyInfoDatas);
        } else {
            List<GetCountyInfoData> mGetCountyInfoDatas = new ArrayList<>();
            GetCountyInfoData allItem = new GetCountyInfoData(null, "全城", null);
            mGetCountyInfoDatas.add(0, allItem);
            bindData(mGetCountyInfoDatas);
        }
    }

    /**
     * Switches the popup to another city by clearing the selection and rows at once, then
     * requesting that city's districts, which arrive through the observer. It may be called before
     * onCreate, because the adapter refresh is skipped while the adapter is null.
     */
    public void loadDataByCity(String mCityName) {
        LogUtils.logInfo("--------------loadDataByCity cityName = " + mCityName);
        this.cityName = mCityName;
        areaNumber = null;
        mGetCountyInfoData.clear();
        if (mSuperAdapter != null) {
            mSuperAdapter.notifyDataSetHasChanged();
        }
        mBaseActivity.getViewModel(CityViewModel.class).loadCountyInfo(this.cityName);
        tempCityName = this.cityName;
    }

    /**
     * 描述：初始化
     */
    private void init(@NonNull BaseActivity context, String mCityName, boolean mIsUpdateCity, String mAreaNumber, ResultCallback2<GetCountyInfoData> callback) {
        this.cityName = mCityName;
        this.mIgetOneT = callback;
        this.areaNumber = mAreaNumber;
        this.isUpdateCity = mIsUpdateCity;
        this.mBaseActivity = context;
    }
}
