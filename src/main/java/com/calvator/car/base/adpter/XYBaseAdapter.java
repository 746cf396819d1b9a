/*
 * Holds the item list and context behind an Android list adapter and answers count, item and id
 * queries from that list; an item's id is just its position. ViewCache is a per-row lookup table
 * that remembers views found by resource id, so repeated lookups skip findViewById.
 */
package com.calvator.car.base.adpter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class XYBaseAdapter<T> extends BaseAdapter {

    public List<T> data = new ArrayList<>();
    public Context context;

    public XYBaseAdapter(List<T> list, Context context) {
        this.data = list;
        this.context = context;
    }

    public XYBaseAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void clear() {
        if (data != null) {
            data.clear();
        }
    }

    @Override
    public int getCount() {
        // Counts zero when a null list was passed to the constructor or to setData.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public class ViewCache {   //ViewHolder
        private SparseArray<View> views = new SparseArray<>();

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(View rootView, int resId) {
            View resultView = views.get(resId);
            if (resultView == null) {
                resultView = rootView.findViewById(resId);
                views.put(resId, resultView);
            }
            return (T) resultView;
        }
    }
}
