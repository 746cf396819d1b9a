/*
 * List adapter giving each Navigation item one row that shows its name, taken from item_navigation
 * and recycled between positions.
 */
package com.calvator.car.business.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.adpter.XYBaseAdapter;
import com.calvator.car.business.common.entity.Navigation;

import java.util.List;

/**
 * Map apps offered by NavigationActivity (written from its caller): one name per row.
 */
public class NavigationAdapter extends XYBaseAdapter<Navigation> {

    public NavigationAdapter(List<Navigation> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a null view is inflated; a recycled row is reused as is, so its text must be set
        // again below or it would keep another item's name.
        if (view == null) {
            // attachToRoot is false because the list attaches rows itself; parent is still passed
            // so the row gets the right layout params.
            view = LayoutInflater.from(context).inflate(R.layout.item_navigation, parent, false);
        }
        ((TextView) view.findViewById(R.id.navigationNameTex)).setText(data.get(position).getName());
        return view;
    }
}
