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
 * A-Z city list of SeleteCityActivity (written from its caller, like the brand list adapter):
 * each row shows the city, and the first city of each index letter also shows the letter.
 */
public class SeleteCitysAdapter extends XYBaseAdapter<CityeList> {

    public SeleteCitysAdapter(List<CityeList> data, Context context) {
        super(data, context);
    }

    /**
     * First index whose letter is the section char, or -1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = data.get(i).getSearch();
            if (sortStr != null && !sortStr.isEmpty() && sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        String sortStr = data.get(position).getSearch();
        return sortStr == null || sortStr.isEmpty() ? -1 : sortStr.toUpperCase().charAt(0);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_selete_city, parent, false);
        }
        TextView searchTex = view.findViewById(R.id.searchTex);
        TextView nameTex = view.findViewById(R.id.cityNameTex);
        CityeList city = data.get(position);
        nameTex.setText(city.getName());
        int section = getSectionForPosition(position);
        if (section != -1 && position == getPositionForSection(section)) {
            searchTex.setVisibility(View.VISIBLE);
            searchTex.setText(city.getSearch().toUpperCase().substring(0, 1));
        } else {
            searchTex.setVisibility(View.GONE);
        }
        return view;
    }
}
