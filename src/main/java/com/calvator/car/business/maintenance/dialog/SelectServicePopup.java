/*
 * Shows a two-column picker, with service categories on the left and their sub-categories on the
 * right, and reports the choice through a callback before dismissing. The current choice lives in
 * mCategoryInfoByServiceCodeRes, and both adapters read it while binding, so the highlight moves
 * by changing it and notifying. Binding the highlighted left row refills datas2 through
 * updateItemData, so the right column comes from the left adapter's bind pass rather than from the
 * click handler. Picking the leading left row with an empty code, or any sub-category, ends the
 * selection; picking another category only moves the highlight and refills the right column.
 */
package com.calvator.car.business.maintenance.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import app.callback2.ResultCallback2;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.carwash.res.GetCategoryInfoData;
import com.calvator.car.business.user.voucher.javabean.res.CategoryInfoByServiceCodeRes;
import com.lxj.xpopup.impl.PartShadowPopupView;

import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

import app.fragment.ArgumentFragment;

import org.byteam.superadapter.SuperAdapter;

public class SelectServicePopup extends PartShadowPopupView {
    /**
     * Fragment
     */
    private ArgumentFragment mBaseFragment;
    /**
     * Receives the finished selection; when it is null, choices are not reported.
     */
    private ResultCallback2<CategoryInfoByServiceCodeRes> mIgetOneT;
    private ResultCallback2<List<GetCategoryInfoData>> mIgetOneListT;
    // 数据。右边的数据
    private List<GetCategoryInfoData.SubCategoryBeanListBean> datas2 = new ArrayList<>();
    /**
     * This is the category list given to init. The left adapter is built over this reference in
     * onCreate, so init has to run before onCreate for those rows to show.
     */
    private List<GetCategoryInfoData> datas1 = new ArrayList<>();
    // 数据。左边的数据
    private SuperAdapter<GetCategoryInfoData> mGetCategoryInfoDatas;
    // 数据。右边的数据
    private SuperAdapter<GetCategoryInfoData.SubCategoryBeanListBean> mSubCategoryBeanListBean;
    // 是否是门店列表
    private boolean isStore;
    //界面的选择的数据
    private CategoryInfoByServiceCodeRes mCategoryInfoByServiceCodeRes;
    private BaseActivity mBaseActivity;

    public SelectServicePopup(@NonNull ArgumentFragment context, @NonNull List<GetCategoryInfoData> datas, CategoryInfoByServiceCodeRes categoryInfoByServiceCodeRes, boolean isStore, ResultCallback2<CategoryInfoByServiceCodeRes> takeoneT, ResultCallback2<List<GetCategoryInfoData>> itakeoneT) {
        // The fragment's self activity serves as the popup context and as mBaseActivity for
        // resources.
        super(context.self);
        this.mBaseFragment = context;
        this.mBaseActivity = context.self;
        init(datas, categoryInfoByServiceCodeRes, isStore, takeoneT, itakeoneT);
    }

    public SelectServicePopup(@NonNull BaseActivity context, @NonNull List<GetCategoryInfoData> datas, CategoryInfoByServiceCodeRes categoryInfoByServiceCodeRes, boolean isStore, ResultCallback2<CategoryInfoByServiceCodeRes> takeoneT, ResultCallback2<List<GetCategoryInfoData>> itakeoneT) {
        super(context);
        this.mBaseActivity = context;
        init(datas, categoryInfoByServiceCodeRes, isStore, takeoneT, itakeoneT);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_selete_service;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ListView seleteServiceList = findViewById(R.id.seleteServiceList);
        mGetCategoryInfoDatas = new SuperAdapter<GetCategoryInfoData>(mBaseActivity, datas1, R.layout.item_selete_city_pop) {
            @Override
            public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, GetCategoryInfoData item) {
                // 当前选择的服务分类
                String currentCatgoryCode = "";
                // With no selection the code stays "", and TextUtils.isEmpty treats null and ""
                // alike, so position 0 is highlighted.
                if (mCategoryInfoByServiceCodeRes != null) {
                    currentCatgoryCode = mCategoryInfoByServiceCodeRes.getCategoryCode();
                }
                // Position 0 is highlighted only while no category code is selected, and this
                // branch does not fill the right column.
                if (layoutPosition == 0 && TextUtils.isEmpty(currentCatgoryCode)) {
                    // 新增item,用于点击弹窗显示全部商品
                    viewHolder.setVisibility(R.id.pop_splite_view, View.VISIBLE);
                    viewHolder.setTextColor(R.id.contentTex, mBaseActivity.getResources().getColor(R.color.cff5400));
                    viewHolder.setBackgroundResource(R.id.item_select_city, R.color.fFF8F8F8);
                } else if (TextUtils.equals(currentCatgoryCode, item.getCategoryCode())) {
                    viewHolder.setVisibility(R.id.pop_splite_view, View.VISIBLE);
                    viewHolder.setTextColor(R.id.contentTex, mBaseActivity.getResources().getColor(R.color.cff5400));
                    viewHolder.setBackgroundResource(R.id.item_select_city, R.color.fFF8F8F8);
                    // Binding the selected category rebuilds the right-hand list and then
                    // refreshes the right adapter, so the sub-categories follow whichever category is
                    // highlighted.
                    updateItemData(item);
                } else {
                    // Every other row has its highlight reset, since list rows can be reused for
                    // different items.
                    viewHolder.setVisibility(R.id.pop_splite_view, View.GONE);
                    viewHolder.setTextColor(R.id.contentTex, mBaseActivity.getResources().getColor(R.color.c222222));
                    viewHolder.setBackgroundResource(R.id.item_select_city, R.color.transparent);
                }
                viewHolder.setText(R.id.contentTex, AppUtils.defaultString(item.getCategoryName()));
                // The listener is set on each bind so the lambda captures this row's position and
                // item.
                viewHolder.setOnClickListener(R.id.item_selectcity_root, view -> onCategoryClick(layoutPosition, item, view));
            }
        };
        seleteServiceList.setAdapter(mGetCategoryInfoDatas);
        ListView seleteServiceItem = findViewById(R.id.seleteServiceItem);
        mSubCategoryBeanListBean = new SuperAdapter<GetCategoryInfoData.SubCategoryBeanListBean>(mBaseActivity, datas2, R.layout.item_selete_city_pop) {
            @Override
            public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, GetCategoryInfoData.SubCategoryBeanListBean item) {
                // currentSubcode stays "" when nothing is selected, so a right row is highlighted
                // only if its resolved code is also the empty string.
                String currentSubcode = "";
                if (mCategoryInfoByServiceCodeRes != null) {
                    currentSubcode = mCategoryInfoByServiceCodeRes.getSubcategoryCode();
                }
                // A sub-category is identified by its code, falling back to subcategoryCode when
                // that is empty. onSubCategoryClick resolves it the same way, so the stored code
                // matches this comparison.
                String subcode = item.getCode();
                if (TextUtils.isEmpty(subcode)) {
                    subcode = item.getSubcategoryCode();
                }
                if (TextUtils.equals(currentSubcode, subcode)) {
                    viewHolder.setTextColor(R.id.contentTex, mBaseActivity.getResources().getColor(R.color.cff5400));
                } else {
                    viewHolder.setTextColor(R.id.contentTex, mBaseActivity.getResources().getColor(R.color.c222222));
                }
                viewHolder.setText(R.id.contentTex, AppUtils.defaultString(item.getSubcategoryName()));
                viewHolder.setOnClickListener(R.id.item_selectcity_root, view -> onSubCategoryClick(item, view));
            }
        };
        seleteServiceItem.setAdapter(mSubCategoryBeanListBean);
        // Applies the constructor's selection to both columns, which fills the right column for
        // the selected category.
        updateCategoryInfoByServiceCodeRes(mCategoryInfoByServiceCodeRes);
    }

    private void onCategoryClick(int layoutPosition, GetCategoryInfoData item, View view) {
        // The right data is emptied before the left refresh; the refresh refills it when the newly
        // selected category row binds.
        datas2.clear();
        // The leading row with no code acts as the "all" choice: the selection carries only that
        // row's name and is reported at once.
        if (layoutPosition == 0 && TextUtils.isEmpty(item.getCategoryCode())) {
            // 点击item
            mCategoryInfoByServiceCodeRes = new CategoryInfoByServiceCodeRes();
            mCategoryInfoByServiceCodeRes.setSubcategoryName(item.getCategoryName());
            mGetCategoryInfoDatas.notifyDataSetHasChanged();
            if (mIgetOneT != null) {
                mIgetOneT.getOneT(mCategoryInfoByServiceCodeRes);
            }
            dismiss();
        } else {
            // A fresh selection object holds only the category code and drops any earlier
            // sub-category, so no right row keeps its highlight.
            mCategoryInfoByServiceCodeRes = new CategoryInfoByServiceCodeRes();
            mCategoryInfoByServiceCodeRes.setCategoryCode(item.getCategoryCode());
            mGetCategoryInfoDatas.notifyDataSetHasChanged();
        }
    }

    private void onSubCategoryClick(GetCategoryInfoData.SubCategoryBeanListBean itemInfo, View view) {
        // 点击item
        if (mCategoryInfoByServiceCodeRes != null) {
            String subcode = itemInfo.getCode();
            if (TextUtils.isEmpty(subcode)) {
                subcode = itemInfo.getSubcategoryCode();
            }
            mCategoryInfoByServiceCodeRes.setSubcategoryCode(subcode);
            mCategoryInfoByServiceCodeRes.setSubcategoryName(itemInfo.getSubcategoryName());
            // Both columns are refreshed so they reflect the choice before the callback runs.
            updateCategoryInfoByServiceCodeRes(mCategoryInfoByServiceCodeRes);
            if (mIgetOneT != null) {
                mIgetOneT.getOneT(mCategoryInfoByServiceCodeRes);
            }
            dismiss();
        }
    }

    /**
     * Builds the right column for one category: a leading row named "全部" plus the category name,
     * with its code taken from getCodes(), followed by the category's sub-categories. A null
     * category leaves datas2 as it was.
     */
    private void updateItemData(GetCategoryInfoData getCategoryInfo) {
        if (getCategoryInfo != null) {
            String categoryName = getCategoryInfo.getCategoryName();
            List<GetCategoryInfoData.LocalSubCategoryBeanListBean> subCategoryBeanList = getCategoryInfo.getSubCategoryBeanList();
            datas2.clear();
            GetCategoryInfoData.SubCategoryBeanListBean allItem = new GetCategoryInfoData.SubCategoryBeanListBean(null, getCategoryInfo.getCategoryCode(), "全部" + categoryName);
            allItem.setCode(getCategoryInfo.getCodes());
            datas2.add(0, allItem);
            if (subCategoryBeanList != null && subCategoryBeanList.size() > 0) {
                datas2.addAll(subCategoryBeanList);
            }
        }
        // Runs even for a null category, so the right list is still refreshed.
        if (mSubCategoryBeanListBean != null) {
            mSubCategoryBeanListBean.notifyDataSetHasChanged();
        }
    }

    /**
     * 描述：初始化
     *
     * @param datas
     * @param categoryInfoByServiceCodeRes
     * @param isStore
     * @param aT
     * @param iT
     */
    public void init(@NonNull List<GetCategoryInfoData> datas, CategoryInfoByServiceCodeRes categoryInfoByServiceCodeRes, boolean isStore, ResultCallback2<CategoryInfoByServiceCodeRes> aT, ResultCallback2<List<GetCategoryInfoData>> iT) {
        // Stores the arguments without refreshing anything; the adapters pick them up when
        // onCreate builds them.
        this.datas1 = datas;
        this.isStore = isStore;
        this.mIgetOneT = aT;
        this.mIgetOneListT = iT;
        this.mCategoryInfoByServiceCodeRes = categoryInfoByServiceCodeRes;
    }

    /**
     * 描述： 更新列表
     */
    public void updateCategoryInfoByServiceCodeRes(CategoryInfoByServiceCodeRes categoryInfoByServiceCodeRes) {
        // Replaces the selection and re-binds both columns, and the left pass refills the right
        // data through updateItemData. The null checks let this run before onCreate, which also
        // calls it to show the initial selection.
        this.mCategoryInfoByServiceCodeRes = categoryInfoByServiceCodeRes;
        if (mGetCategoryInfoDatas != null) {
            mGetCategoryInfoDatas.notifyDataSetHasChanged();
        }
        if (mSubCategoryBeanListBean != null) {
            mSubCategoryBeanListBean.notifyDataSetHasChanged();
        }
    }
}
