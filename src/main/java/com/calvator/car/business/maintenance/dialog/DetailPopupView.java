/*
 * Shows a bottom sheet with a price breakdown: a list of product rows, a voucher discount line, an
 * optional VIP discount line and a MaintenancePayCopyView pay bar built over the included pay
 * layout. Callers may hand in rows, amounts and pay data before the popup is created; the values
 * are kept in fields and applied again in onCreate once the views exist, while later calls update
 * the views directly. The pay bar gets dismiss as its close action and the creator's goNext
 * callback.
 */
package com.calvator.car.business.maintenance.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.callback2.Callback;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.maintenance.dialog.entity.ProductInfo;
import com.calvator.car.business.maintenance.view.MaintenancePayCopyView;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.lxj.xpopup.core.BottomPopupView;

import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;

public class DetailPopupView extends BottomPopupView {
    private BaseActivity mContext;
    private YRecyclerView mMaintenanceXrecycler;
    private SuperAdapter<ProductInfo> mSuperAdapter;
    /**
     * The adapter is built over this same list, so setProductInfos changes it in place and only
     * has to notify the adapter.
     */
    private List<ProductInfo> mProductInfos = new ArrayList<>();
    private MaintenancePayCopyView.PayData mPayData;
    private TextView mMaintenanceVoucherAmount;
    private String mOfferAmount;
    private LinearLayout maintenance_vip_voucher;
    private TextView maintenance_vip_voucher_amount;
    private String mVIPOfferAmount;
    /**
     * When false, bindVIPOfferAmount is never called and the VIP row stays hidden as set in
     * onCreate.
     */
    private boolean isShowVIP;
    private MaintenancePayCopyView mMaintenancePayCopyView;
    private String title2;
    private Callback mGoNext;

    public DetailPopupView(@NonNull BaseActivity context, boolean isShowVIP, Callback goNext) {
        super(context);
        this.mContext = context;
        this.isShowVIP = isShowVIP;
        this.mGoNext = goNext;

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_maintenance_detail;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The pay bar's close action dismisses this popup, and goNext is passed through unchanged
        // for its forward action.
        mMaintenancePayCopyView = new MaintenancePayCopyView(mContext, findViewById(R.id.maintenance_pay), () -> {
            dismiss();
        }, mGoNext);
        if (mMaintenancePayCopyView != null) {
            // title2 is read only here, so a value given after the popup is created does not
            // change the hint.
            if (!TextUtils.isEmpty(title2)) {
                mMaintenancePayCopyView.setHint(title2);
            }
        }

        mMaintenanceXrecycler = findViewById(R.id.maintenance_xrecycler);
        mSuperAdapter = new SuperAdapter<ProductInfo>(mContext, mProductInfos, R.layout.item_maintenance_detail) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ProductInfo item) {
                // INVISIBLE keeps the title's space in rows whose title is not shown.
                holder.setVisibility(R.id.maintenance_details_title, item.isShow() ? View.VISIBLE : View.INVISIBLE);
                holder.setText(R.id.maintenance_details_title, item.getTitle());
                holder.setText(R.id.maintenance_details_context, item.getContent());
                holder.setVisibility(R.id.maintenance_details_num, TextUtils.isEmpty(item.getCapacity()) ? View.GONE : View.VISIBLE);
                // Text is capacity, "X" and count, e.g. capacity "4L" and num 1 read "4LX1"; the
                // view is hidden when capacity is empty.
                holder.setText(R.id.maintenance_details_num, item.getCapacity() + "X" + item.getNum());
                // Only the exact string "0" shows "免费"; any other value, including "0.00", is
                // shown with a "¥" prefix.
                holder.setText(R.id.maintenance_details_amount, TextUtils.equals("0", item.getAmount()) ? "免费" : "¥" + item.getAmount());
            }
        };
        mMaintenanceXrecycler.setAdapter(mSuperAdapter);

        maintenance_vip_voucher = findViewById(R.id.maintenance_vip_voucher);
        // Hidden until bindVIPOfferAmount finds a non-empty VIP amount.
        maintenance_vip_voucher.setVisibility(View.GONE);

        maintenance_vip_voucher_amount = findViewById(R.id.maintenance_vip_voucher_amount);
        mMaintenanceVoucherAmount = findViewById(R.id.maintenance_voucher_amount);
        bindOfferAmount();
        if (isShowVIP) {
            bindVIPOfferAmount();
        }
        mSuperAdapter.notifyDataSetHasChanged();

        // Binds pay data that was set before the pay bar existed.
        setPayData(mPayData);
    }

    private void bindOfferAmount() {
        if (mMaintenanceVoucherAmount == null) {
            return;
        }
        // An amount of "15" shows "-¥15", and a null or empty amount shows "-¥0".
        if (!TextUtils.isEmpty(mOfferAmount)) {
            mMaintenanceVoucherAmount.setText(String.format("-¥%s", mOfferAmount));
        } else if (mMaintenanceVoucherAmount != null) {
            mMaintenanceVoucherAmount.setText("-¥0");
        }
    }

    private void bindVIPOfferAmount() {
        if (maintenance_vip_voucher == null) {
            return;
        }
        // The VIP row is shown only for a non-empty amount and hidden again when a later call
        // passes an empty one.
        if (!TextUtils.isEmpty(mVIPOfferAmount)) {
            maintenance_vip_voucher.setVisibility(View.VISIBLE);
            maintenance_vip_voucher_amount.setText(String.format("-¥%s", mVIPOfferAmount));
        } else {
            maintenance_vip_voucher.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();

    }

    @Override
    public void onShow() {
        super.onShow();

    }

    /**
     * Before onCreate the data is only stored; onCreate calls this again to bind it.
     */
    public DetailPopupView setPayData(MaintenancePayCopyView.PayData payData) {
        this.mPayData = payData;
        if (mMaintenancePayCopyView != null) {
            mMaintenancePayCopyView.bindData(mPayData);
        }
        return this;
    }

    public void setProductInfos(List<ProductInfo> list, String mOfferAmount, String mVIPOfferAmount, ProductInfo info, String title2) {
        this.mOfferAmount = mOfferAmount;
        this.mVIPOfferAmount = mVIPOfferAmount;
        this.title2 = title2;
        // The old rows are always cleared, so a null list leaves the breakdown empty.
        mProductInfos.clear();

        bindOfferAmount();
        if (isShowVIP) {
            bindVIPOfferAmount();
        }

        if (list != null) {
            mProductInfos.addAll(list);
            // The extra info row is appended after the list only when the list is non-null.
            if (info != null) {
                mProductInfos.add(info);
            }
        }
        // The adapter is null before onCreate; the rows added here are shown when onCreate builds
        // it over the same list.
        if (mSuperAdapter != null) {
            mSuperAdapter.notifyDataSetHasChanged();
        }
    }
}
