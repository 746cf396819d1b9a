/*
 * Drop-down with one row per Store.Priority value, each labelled by the entry at the same index in
 * store_sort_names. onCreate builds a PriorityList from each enum value and its name. A row whose
 * code matches selectedValue is drawn in the highlight colour, and a tap returns that PriorityList
 * and dismisses the popup.
 */
package com.calvator.car.business.maintenance.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.common.entity.res.PriorityList;
import com.calvator.car.config.Store;
import com.lxj.xpopup.impl.PartShadowPopupView;

import app.callback2.ResultCallback2;

/**
 * Drop-down of the store sort orders (Store.Priority). The row whose code equals selectedValue is
 * highlighted; a tap hands the chosen PriorityList to the callback and closes the popup.
 */
public class SortPopup extends PartShadowPopupView {
    private final BaseActivity activity;
    private final String selectedValue;
    private final ResultCallback2<PriorityList> callback;

    public SortPopup(@NonNull BaseActivity activity, String selectedValue, ResultCallback2<PriorityList> callback) {
        super(activity);
        this.activity = activity;
        this.selectedValue = selectedValue;
        this.callback = callback;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_store_sort;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LinearLayout list = findViewById(R.id.sort_list);
        String[] names = activity.getResources().getStringArray(R.array.store_sort_names);
        Store.Priority[] priorities = Store.Priority.values();
        // Enum values and names are paired by index, so the rows stop at the shorter of the two:
        // three names and four values show only three rows.
        for (int i = 0; i < priorities.length && i < names.length; i++) {
            // PriorityList is a JSON bean (getters only), so rows are built from JSON.
            JsonObject json = new JsonObject();
            json.addProperty("priorityCode", priorities[i].getValues());
            json.addProperty("priorityName", names[i]);
            PriorityList item = new Gson().fromJson(json, PriorityList.class);
            TextView row = (TextView) View.inflate(activity, R.layout.item_store_popup_row, null);
            row.setText(item.getPriorityName());
            // With a null selectedValue, no row with a non-null code is highlighted.
            row.setSelected(TextUtils.equals(selectedValue, item.getPriorityCode()));
            row.setTextColor(activity.getResources().getColor(row.isSelected() ? R.color.cff5400 : R.color.c222222));
            row.setOnClickListener(v -> {
                callback.getOneT(item);
                dismiss();
            });
            list.addView(row);
        }
    }
}
