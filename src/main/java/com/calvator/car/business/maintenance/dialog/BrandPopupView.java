/*
 * Shows a bottom sheet for one maintenance store: its logo, name and distance, a list of service
 * packages where exactly one is marked selected, and a pay bar with the selected package's price
 * after any voucher. The selected index mCheckPosition drives both the row check icons and
 * checkServiceBean, which fills the pay bar and remembers the package for ordering. Store data can
 * arrive through setStore before or after onCreate, because processData does nothing until the
 * views are bound and onCreate runs it again. Submitting either sends the user to add a plate or
 * opens the order page with the chosen package, store and car.
 */
package com.calvator.car.business.maintenance.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import app.callback2.Callback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.car.AddCarActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes;
import com.calvator.car.business.maintenance.activity.OrderSubMissionActivity;
import com.calvator.car.business.maintenance.javabean.res.StoreListRes;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.noober.background.view.BLTextView;

import org.byteam.superadapter.SuperViewHolder;

import display.DensityUtil;

import app.util.FrescoImageLoader;
import app.util.AppUtils;
import app.util.DecimalUtils;
import app.util.LogUtils;

import org.byteam.superadapter.SuperAdapter;

public class BrandPopupView extends BottomPopupView {

    /**
     * The hosting activity is used as the adapter context and to start both AddCarActivity and the
     * order page.
     */
    private BaseActivity mContext;
    /**
     * Index into the store's service list of the selected package; setStore and row clicks change
     * it, and it falls back to 0 when out of range.
     */
    private int mCheckPosition = 0;


    public BrandPopupView(@NonNull BaseActivity context, Callback callback) {
        super(context);
        this.mContext = context;
        mCallback = callback;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_maintenance_brand;
    }

    @Override
    public int getMaxHeight() {
        // Caps the sheet at 80% of the screen, e.g. 2000px tall gives 1600px; the list-height
        // limit in onCreate is derived from this same value.
        return (int) (DensityUtil.getScreenHeight() * 0.80f);
    }

    /**
     * All view fields stay null until onCreate binds them, and processData treats a null
     * maintenanceRlayoutPay as "not inflated yet".
     */
    private View popupCommodityClose;
    private YRecyclerView dialogMaintenancebrandList;
    private View dialog_maintenancebrand_head;
    private View dialog_maintenancebrand_footer;
    private View dialog_maintenancebrand_view;
    private SimpleDraweeView dialogMaintenancebrandShopimg;
    private TextView dialogMaintenancebrandShopname;
    private TextView dialogMaintenancebrandDistance;

    private View maintenanceRlayoutPay;
    private TextView maintenancePayText2;
    private BLTextView maintenancePayText3;
    private TextView maintenancePayText6;
    private Group maintenancePay;

    /**
     * 关闭界面
     */
    private void onCloseClick(View view) {
        // The popup does not dismiss itself here; closing is left entirely to the callback
        // supplied by the creator.
        if (mCallback != null) {
            mCallback.onCallback();
        }
    }

    /**
     * 点击区域空白处关闭界面
     */
    private void onBrandViewClick(View view) {
        if (mCallback != null) {
            mCallback.onCallback();
        }
    }

    /**
     * Package handed to OrderSubMissionActivity on submit; null when the store has no packages.
     */
    private StoreListRes.ServiceBeans mCheckServiceBeans;

    /**
     * 选择套餐项--更新顶部价格，优惠券
     */
    private void checkServiceBean(StoreListRes.ServiceBeans item) {
        mCheckServiceBeans = item;
        // Both pay views are hidden first, so a null item leaves the pay bar hidden and an item
        // without a voucher leaves the discount label hidden.
        maintenancePay.setVisibility(GONE);
        maintenancePayText3.setVisibility(GONE);
        if (item == null) {
            return;
        }
        maintenancePay.setVisibility(VISIBLE);
        StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean.VoucherBeanBean voucherBean = item.getVoucherBean();
        if (voucherBean != null) {
            maintenancePayText3.setVisibility(VISIBLE);
            if (voucherBean.isFree()) {
                // With a free voucher, both the price text and the "saved" label show the
                // package's full cprice.
                maintenancePayText2.setText(AppUtils.trimTrailingZeros(item.getCprice() + ""));
                maintenancePayText3.setText(String.format("已优惠%s元", AppUtils.trimTrailingZeros(item.getCprice() + "")));
            } else {
                maintenancePayText3.setText(String.format("已优惠%s元", AppUtils.trimTrailingZeros(voucherBean.getRuleReduce() + "")));
                // The shown price is cprice minus the voucher's ruleReduce, e.g. cprice 128 and
                // ruleReduce 30 show "98" and "已优惠30元".
                maintenancePayText2.setText(AppUtils.trimTrailingZeros(DecimalUtils.subtractDecimal(item.getCprice() + "", voucherBean.getRuleReduce() + "") + ""));
            }
        } else {
            maintenancePayText2.setText(AppUtils.trimTrailingZeros(item.getCprice() + ""));
        }
    }

    private LoveCarData mLoveCarData;
    private StoreListRes.MaintainStoreListBeanBean mMaintainStoreListBeanBean;
    /**
     * Invoked on close, on tapping the blank area and before opening the order page.
     */
    private Callback mCallback;

    public void setLoveCarData(LoveCarData loveCarData) {
        this.mLoveCarData = loveCarData;
    }

    /**
     * 去下单-提交
     */
    private void onSubmitOrderClick(View view) {
        // An order needs a car with a plate number; otherwise the user is prompted and sent to
        // AddCarActivity in plate-adding mode, and no order page opens.
        if (mLoveCarData == null || mLoveCarData.isNullPlateNumber()) {
            AppUtils.showToast(CNApplication.getInstance(), "请完善车牌后再下订单哦");
            Bundle b = new Bundle();
            b.putString("checkRule", "maintenance");
            b.putBoolean("addLicenseplate", true);
            b.putSerializable("bundle", mLoveCarData);
            // The current car data (possibly null) goes along in the bundle, and 108 is passed
            // with the start call so the result can be told apart by the activity.
            mContext.startActivity(AddCarActivity.class, b, 108);
            return;
        }
        // The callback runs before the order page starts, so the creator can react to the popup
        // closing first.
        if (mCallback != null) {
            mCallback.onCallback();
        }
        OrderSubMissionActivity.startAct(mContext, mCheckServiceBeans, mMaintainStoreListBeanBean, mLoveCarData);
    }

    /**
     * 填充数据
     */
    private void processData() {
        // Runs only once both the views exist and a store is set, since it is called from setStore
        // and from onCreate in either order.
        if (maintenanceRlayoutPay == null || mMaintainStoreListBeanBean == null) {
            return;
        }
        FrescoImageLoader.showImage(dialogMaintenancebrandShopimg, mMaintainStoreListBeanBean.getChainLogo());
        dialogMaintenancebrandShopname.setText(mMaintainStoreListBeanBean.getShopName());
        // When isRecent is true the label reads "最近门店 距您" followed by the formatted distance;
        // otherwise just "距您" and the distance.
        dialogMaintenancebrandDistance.setText(String.format("%s距您%s", mMaintainStoreListBeanBean.isRecent ? "最近门店 " : "", AppUtils.formatDistance(mMaintainStoreListBeanBean.getDistance())));

        // A new adapter is built on each call over the store's own service list, so a later
        // setStore replaces the rows and their click handlers.
        dialogMaintenancebrandList.setAdapter(new SuperAdapter<StoreListRes.ServiceBeans>(mContext, mMaintainStoreListBeanBean.getServiceBeans(), R.layout.item_maintenance_oils) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, StoreListRes.ServiceBeans item) {
                holder.setText(R.id.item_maintenanceoils_oilname, item.getServiceName());
                FrescoImageLoader.showImage((SimpleDraweeView) holder.getView(R.id.item_maintenanceoils_oilimg), item.getServiceImg());
                holder.setText(R.id.item_maintenanceoils_oilhint, item.getSubtitle());
                // Only the row at mCheckPosition gets the selected icon, and all other rows get
                // the unselected one.
                holder.setImageResource(R.id.item_maintenanceoils_check, layoutPosition == mCheckPosition ? R.mipmap.icon_select_state1 : R.mipmap.icon_select_state2);
                holder.setText(R.id.item_maintenanceoils_oilprice, AppUtils.trimTrailingZeros(item.getCprice() + ""));

                StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean.VoucherBeanBean voucherBean = item.getVoucherBean();
                TextView oilreducedprice = ((TextView) holder.getView(R.id.item_maintenanceoils_oilreducedprice));
                // The voucher label is reset to hidden on each bind because holders are reused,
                // and a row without a voucher must not keep a previous row's label.
                oilreducedprice.setVisibility(GONE);
                if (voucherBean != null) {
                    oilreducedprice.setVisibility(VISIBLE);
                    if (voucherBean.isFree()) {
                        oilreducedprice.setText(String.format("立减%s元", AppUtils.trimTrailingZeros(item.getCprice() + "")));
                    } else {
                        oilreducedprice.setText(String.format("立减%s元", AppUtils.trimTrailingZeros(voucherBean.getRuleReduce() + "")));
                    }
                }
                // The click captures the position and item from this bind; rebinding after
                // notifyDataSetChanged refreshes them.
                holder.setOnClickListener(R.id.item_maintenanceoils_root, v -> onItemSelected(layoutPosition, item, v));
            }

            private void onItemSelected(int layoutPosition, StoreListRes.ServiceBeans item, View v) {
                // The new index is stored before notifyDataSetChanged so every row re-evaluates
                // its check icon against it, and checkServiceBean updates the pay bar to the same
                // item.
                mCheckPosition = layoutPosition;
                checkServiceBean(item);
                notifyDataSetChanged();
            }
        });
        // Shows the pay bar for the package at mCheckPosition right away, or hides it when the
        // list is null or shorter than that index.
        if (mMaintainStoreListBeanBean.getServiceBeans() != null && mMaintainStoreListBeanBean.getServiceBeans().size() > mCheckPosition) {
            checkServiceBean(mMaintainStoreListBeanBean.getServiceBeans().get(mCheckPosition));
        } else {
            checkServiceBean(null);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        maintenancePay = findViewById(R.id.maintenance_pay);
        maintenancePay.setVisibility(GONE);
        dialog_maintenancebrand_view = findViewById(R.id.dialog_maintenancebrand_view);
        dialogMaintenancebrandShopimg = findViewById(R.id.dialog_maintenancebrand_shopimg);
        dialogMaintenancebrandShopname = findViewById(R.id.dialog_maintenancebrand_shopname);
        dialogMaintenancebrandDistance = findViewById(R.id.dialog_maintenancebrand_distance);
        popupCommodityClose = findViewById(R.id.popup_commodity_close);
        popupCommodityClose.setOnClickListener(view -> onCloseClick(view));
        dialog_maintenancebrand_view.setOnClickListener(view -> onBrandViewClick(view));
        dialog_maintenancebrand_head = findViewById(R.id.dialog_maintenancebrand_head);
        dialog_maintenancebrand_footer = findViewById(R.id.dialog_maintenancebrand_footer);
        dialogMaintenancebrandList = findViewById(R.id.dialog_maintenancebrand_list);
        // Posting defers the measurement until the views have been laid out, so measured heights
        // are available.
        dialogMaintenancebrandList.post(new Runnable() {
            @Override
            public void run() {
                int dialogMaintenancebrandListHeight = dialogMaintenancebrandList.getMeasuredHeight();
                LogUtils.logVerbose("---gg---dialog_maintenancebrand_footer=" + dialog_maintenancebrand_footer.getMeasuredHeight());
                LogUtils.logVerbose("---gg---dialog_maintenancebrand_head=" + dialog_maintenancebrand_head.getMeasuredHeight());
                // Space left for the list is max height minus footer, header and a 20dp margin,
                // e.g. 1600 - 300 - 200 - 60 (20dp at density 3) = 1040px.
                int leftHeight = getMaxHeight() - dialog_maintenancebrand_footer.getMeasuredHeight() - dialog_maintenancebrand_head.getMeasuredHeight() - DensityUtil.dp2px(20.0F);
                LogUtils.logVerbose("---gg---leftHeight=" + leftHeight);
                // The list is only ever shortened to fit; a list shorter than the space left keeps
                // its own height.
                if (dialogMaintenancebrandListHeight > leftHeight) {
                    ViewGroup.LayoutParams layoutParams = dialogMaintenancebrandList.getLayoutParams();
                    layoutParams.height = leftHeight;
                    dialogMaintenancebrandList.setLayoutParams(layoutParams);
                }
            }
        });

        maintenanceRlayoutPay = findViewById(R.id.maintenance_rlayout_pay);
        maintenancePayText2 = findViewById(R.id.maintenance_pay_text2);
        maintenancePayText3 = findViewById(R.id.maintenance_pay_text3);
        maintenancePayText3.setVisibility(GONE);

        maintenancePayText6 = findViewById(R.id.maintenance_pay_text6);
        maintenancePayText6.setOnClickListener(view -> onSubmitOrderClick(view));

        // Fills the views if setStore was called before creation; otherwise it returns early and
        // the later setStore fills them.
        processData();
    }

    public BasePopupView setStore(StoreListRes.MaintainStoreListBeanBean maintainStoreListBeanBean, int checkPostion) {
        mMaintainStoreListBeanBean = maintainStoreListBeanBean;
        // Expects a non-null store and keeps the requested index only when it is in range, e.g.
        // with 5 packages, 3 stays 3 while 7, -1 or a null list all reset to 0.
        if (mMaintainStoreListBeanBean.getServiceBeans() != null && mMaintainStoreListBeanBean.getServiceBeans().size() > checkPostion && checkPostion >= 0) {
            mCheckPosition = checkPostion;
        }else{
            mCheckPosition=0;
        }
        processData();
        return this;
    }
}
