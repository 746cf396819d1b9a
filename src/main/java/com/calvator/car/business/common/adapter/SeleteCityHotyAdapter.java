/*
 * Grid adapter giving each CityeList one cell with its name, using item_hot_selete_city; cells are
 * recycled, so the name is rewritten on every call.
 */
package com.calvator.car.business.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.adpter.XYBaseAdapter;
import com.calvator.car.business.common.entity.res.CityeList;

import java.util.List;

/**
 * Hot-city grid of SeleteCityActivity (written from its caller): one name per cell.
 */
public class SeleteCityHotyAdapter extends XYBaseAdapter<CityeList> {

    public SeleteCityHotyAdapter(List<CityeList> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A null view means no cell is free to reuse; otherwise the old cell is kept and only its
        // text is replaced.
        if (view == null) {
            // attachToRoot is false because the grid attaches cells itself, while parent still
            // supplies layout params.
            view = LayoutInflater.from(context).inflate(R.layout.item_hot_selete_city, parent, false);
        }
        ((TextView) view.findViewById(R.id.cityNameTex)).setText(data.get(position).getName());
        return view;
    }
}
