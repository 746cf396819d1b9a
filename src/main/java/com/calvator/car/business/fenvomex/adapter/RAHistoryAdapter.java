package com.calvator.car.business.fenvomex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.business.fenvomex.res.RASeleteAddress;

import java.util.List;

/**
 * Rows of RoadsideAssistanceSeleteAddressActivity: the addresses chosen before (history), name over address.
 */
public class RAHistoryAdapter extends BaseAdapter {

    private final List<RASeleteAddress> list;
    private final Context context;

    public RAHistoryAdapter(List<RASeleteAddress> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RASeleteAddress getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ra_address, parent, false);
        }
        RASeleteAddress item = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_ra_address_name)).setText(item != null ? item.getName() : "");
        ((TextView) convertView.findViewById(R.id.item_ra_address_text)).setText(item != null ? item.getAddress() : "");
        return convertView;
    }
}
