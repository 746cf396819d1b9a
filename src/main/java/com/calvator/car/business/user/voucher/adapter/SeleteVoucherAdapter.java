/*
 * Shows each coupon of the list as a row of item_failure_voucher with its name, reduction, expiry
 * and conditions. Two flags on the item drive the row: clickRule shows the conditions text and
 * click shows the failureImg marker. Taps are passed on to the two listeners given through the
 * setters; neither is checked for null, so both need to be set before the list can be tapped.
 */
package com.calvator.car.business.user.voucher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callback2.ItemClickListener;
import app.callback2.PositionClickListener;

import com.calvator.car.R;
import com.calvator.car.base.adpter.XYBaseAdapter;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;

import java.util.List;

/**
 * Vouchers to choose from. A row tap goes to the item listener with true for a voucher that still
 * waits for activation and false for one that can be picked; the rule row goes to the click listener.
 */
public class SeleteVoucherAdapter extends XYBaseAdapter<GetCashCouponInfoResData> {

    private PositionClickListener viewClickListener;
    private ItemClickListener<Boolean> itemClickListener;

    public SeleteVoucherAdapter(List<GetCashCouponInfoResData> data, Context context) {
        super(data, context);
    }

    public void setViewClickListener(PositionClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public void setIgetOneIntOneT(ItemClickListener<Boolean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only a missing one is inflated, so every view
        // below must be set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_failure_voucher, parent, false);
        }
        GetCashCouponInfoResData item = data.get(position);
        ((TextView) convertView.findViewById(R.id.item_voucher_name)).setText(item.getTicketName());
        ((TextView) convertView.findViewById(R.id.item_voucher_preferential_amount)).setText(item.getRuleReduce());
        ((TextView) convertView.findViewById(R.id.item_voucher_time)).setText(String.format("有效期：%s", item.getEndTime()));
        ((TextView) convertView.findViewById(R.id.item_voucher_des)).setText(item.getConditions());
        convertView.findViewById(R.id.item_voucher_des).setVisibility(item.isClickRule() ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.failureImg).setVisibility(item.isClick() ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind so a recycled row reports its current position,
        // not the one it first showed.
        convertView.findViewById(R.id.item_voucher_rulerel).setOnClickListener(v -> viewClickListener.click(position));
        // Passes true when activateState is non-empty and not "1", and false otherwise, including
        // for null.
        convertView.setOnClickListener(v -> itemClickListener.getOneInt(position, item.isNotActivateState()));
        return convertView;
    }
}
