/*
 * Binds an alphabetical brand list with letter headers. Each row shows the brand name and logo,
 * and shows its search text as a header only on the first row whose search starts with the same
 * letter. The section helpers turn the upper-cased first character of search into an int and look
 * up the first index that has it. Every item's search must be non-empty, since charAt(0) is read,
 * and items sharing a letter must be adjacent for each letter to get only one header.
 */
package com.calvator.car.business.car.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.adpter.XYBaseAdapter;
import com.calvator.car.business.car.javabean.res.BrandList;

import java.util.List;

public class SeleteBrandCodeyAdapter extends XYBaseAdapter<BrandList> {
    private int position;
    private LayoutInflater inflater;

    public SeleteBrandCodeyAdapter(List<BrandList> data, Context context) {
        super(data, context);
    }

    public int getPosition() {
        return position;
    }

    /**
     * Scans from the start and returns the first index whose upper-cased initial equals section,
     * or -1 if none does, so each call costs up to getCount() steps.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = data.get(i).getSearch();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the first char of search as an int, after upper-casing; "A" or "a" gives 65.
     */
    public int getSectionForPosition(int position) {
        return data.get(position).getSearch().toUpperCase().charAt(0);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BrandViewHolder viewHolder = null;
        if (view == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_selete_brand_code, null);
            viewHolder = new BrandViewHolder();
            viewHolder.searchTex = (TextView) view.findViewById(R.id.searchTex);
            viewHolder.nameTex = (TextView) view.findViewById(R.id.brandNameTex);
            viewHolder.brandImg = (ImageView) view.findViewById(R.id.brandImg);
            view.setTag(viewHolder);
        } else {
            viewHolder = (BrandViewHolder) view.getTag();
        }
        BrandList data = this.data.get(position);
        viewHolder.nameTex.setText(data.getBrand_name());

        if (!TextUtils.isEmpty(data.getBrand_url())) {
            viewHolder.brandImg.setImageURI(Uri.parse(data.getBrand_url()));
        } else {
            // With no URL, builds a "res" scheme URI whose path is the placeholder's resource id.
            viewHolder.brandImg.setImageURI(new Uri.Builder().scheme("res").path
                    (String.valueOf(R.mipmap.my_car_hint)).build());
        }
        // Example: with searches "A", "A", "B", position 0 maps to section 65, whose first index
        // is 0, so the header shows. Position 1 also maps to 65, but the first index is 0, so it
        // is hidden. Position 2 maps to 66 with first index 2, so it shows.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.searchTex.setVisibility(View.VISIBLE);
            viewHolder.searchTex.setText(data.getSearch());
        } else {
            viewHolder.searchTex.setVisibility(View.GONE);
        }
        return view;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static class BrandViewHolder {
        public TextView searchTex;
        public TextView nameTex;
        public ImageView brandImg;

    }
}
