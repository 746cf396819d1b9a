/*
 * Supplies list rows from the inherited data list: a subclass gives a layout id and builds an
 * ItemViewHolder for it. getView inflates a row once, stores its holder in the view's tag, and on
 * recycled rows fetches that holder back to bind the item at the position.
 */
package com.calvator.car.base.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.list.ItemViewHolder;

public abstract class BaseListViewAdapter<T> extends XYBaseAdapter<T> {

    private ItemViewHolder holder;
    private LayoutInflater inflater;

    public BaseListViewAdapter(List<T> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, layout_* attributes on the row's root element are not applied.
            convertView = inflater.inflate(getLayoutId(), null);
            holder = getBaseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.bind(position, data.get(position));
        return convertView;
    }

    public abstract int getLayoutId();

    public abstract ItemViewHolder getBaseViewHolder(View v);
}
