/*
 * Binds each RASeleteAddress to a row: getItem reads straight from the inherited data list, and
 * getView writes the item's name and address into the row's two TextViews. RAHistoryAdapter reuses
 * this without overrides.
 */
package com.calvator.car.business.fenvomex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.adpter.XYBaseAdapter;
import com.calvator.car.business.fenvomex.res.RASeleteAddress;

import java.util.List;

/**
 * Rows of RoadsideAssistanceSeleteAddressActivity: the places near the located point or found by a keyword, name over address.
 */
public class RANearAdapter extends XYBaseAdapter<RASeleteAddress> {

    public RANearAdapter(List<RASeleteAddress> list, Context context) {
        super(list, context);
    }

    @Override
    public RASeleteAddress getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view; a reused row has both texts
        // overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ra_address, parent, false);
        }
        // A null entry gives a row with both texts empty instead of failing.
        RASeleteAddress item = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_ra_address_name)).setText(item != null ? item.getName() : "");
        ((TextView) convertView.findViewById(R.id.item_ra_address_text)).setText(item != null ? item.getAddress() : "");
        return convertView;
    }
}
