/*
 * Fills each list row with one province name from the string list. A row view is inflated only
 * when no reused view is passed in. Its TextView is then kept in a ProvinceViewHolder stored as
 * the view tag, so later binds skip findViewById. The data and context fields come from
 * XYBaseAdapter.
 */
package com.calvator.car.business.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.adpter.XYBaseAdapter;

import java.util.List;

/**
 * 省份适配器
 */
public class ProvinceAdapter extends XYBaseAdapter<String> {
    private LayoutInflater inflater;

    public ProvinceAdapter(List<String> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ProvinceViewHolder viewHolder = null;
        // A null view means nothing can be reused; otherwise the holder set as its tag on creation
        // is read back.
        if (view == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_province, null);
            viewHolder = new ProvinceViewHolder();
            viewHolder.provinceNameTex = (TextView) view.findViewById(R.id.provinceTex);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ProvinceAdapter.ProvinceViewHolder) view.getTag();
        }
        String province = data.get(position);
        viewHolder.provinceNameTex.setText(province);
        return view;
    }

    public static class ProvinceViewHolder {
        public TextView provinceNameTex;
    }
}
