/*
 * Shows violation records as rows and tracks which ones the user has checked in a set held apart
 * from the row views, so a check survives row recycling. onBind fills each row and restores its
 * checkbox from that set. The checkbox listener and selectAll change the set and then call
 * onCheckChanged, while clear empties it without calling. getCheckData and isAllselect read the
 * set against the current list. ruleContent is only stored and returned.
 */
package com.calvator.car.business.violation.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.violation.entity.res.PeccancyQueryRes;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.callback2.Callback;
import app.util.AppUtils;

/**
 * Violation records of the selected car: time, place, reason, fine and points. Only available
 * records can be checked for paying through the proxy service; every change of the checked set is
 * reported to the callback.
 */
public class PeccancyRecordsAdapter extends SuperAdapter<PeccancyQueryRes.PeccancyDetailsBean> {

    /**
     * Compared by object identity, since PeccancyDetailsBean overrides neither equals nor
     * hashCode; a record object from a new response counts as unchecked.
     */
    private final Set<PeccancyQueryRes.PeccancyDetailsBean> checked = new HashSet<>();
    private final Callback onCheckChanged;
    private String ruleContent;

    public PeccancyRecordsAdapter(List<PeccancyQueryRes.PeccancyDetailsBean> items, BaseActivity context, Callback onCheckChanged) {
        super(context, items, R.layout.item_query_trafficv_violations);
        this.onCheckChanged = onCheckChanged;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, PeccancyQueryRes.PeccancyDetailsBean item) {
        holder.setText(R.id.item_peccancy_time, item.getPeccancyTime());
        holder.setText(R.id.item_peccancy_address, item.getAddress());
        holder.setText(R.id.item_peccancy_reason, item.getReason());
        holder.setText(R.id.item_peccancy_fine, getContext().getString(R.string.peccancy_fine, AppUtils.formatNumber(item.getFine())));
        holder.setText(R.id.item_peccancy_points, getContext().getString(R.string.peccancy_points, AppUtils.formatNumber(item.getDeduction())));
        holder.setVisibility(R.id.item_canbepaid, item.isAvailable() ? View.VISIBLE : View.GONE);
        CheckBox check = holder.findViewById(R.id.check);
        check.setEnabled(item.isAvailable());
        // Detaching the listener first keeps setChecked from firing the listener a recycled view
        // still holds for its previous item, which would add or remove that item and call
        // onCheckChanged.
        check.setOnCheckedChangeListener(null);
        check.setChecked(checked.contains(item));
        check.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked) {
                checked.add(item);
            } else {
                checked.remove(item);
            }
            onCheckChanged.onCallback();
        });
    }

    @Override
    public void clear() {
        checked.clear();
        super.clear();
    }

    /**
     * Starts from an empty set, so false unchecks everything and true checks exactly the available
     * records; notifyDataSetChanged rebinds the boxes and the callback fires once.
     */
    public void selectAll(boolean select) {
        checked.clear();
        if (select) {
            for (PeccancyQueryRes.PeccancyDetailsBean item : getData()) {
                if (item.isAvailable()) {
                    checked.add(item);
                }
            }
        }
        notifyDataSetChanged();
        onCheckChanged.onCallback();
    }

    /**
     * Walks the list rather than the set, so the result follows list order and leaves out checked
     * items no longer in the list.
     */
    public List<PeccancyQueryRes.PeccancyDetailsBean> getCheckData() {
        List<PeccancyQueryRes.PeccancyDetailsBean> list = new ArrayList<>();
        for (PeccancyQueryRes.PeccancyDetailsBean item : getData()) {
            if (checked.contains(item)) {
                list.add(item);
            }
        }
        return list;
    }

    public boolean isAllselect() {
        int available = 0;
        for (PeccancyQueryRes.PeccancyDetailsBean item : getData()) {
            if (item.isAvailable()) {
                available++;
            }
        }
        // With three available records all checked this is true; with no available records it is
        // false even though zero equals zero.
        return available > 0 && getCheckData().size() == available;
    }

    public String getRuleContent() {
        return ruleContent;
    }

    public void setRuleContent(String ruleContent) {
        this.ruleContent = ruleContent;
    }
}
