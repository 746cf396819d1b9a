/*
 * List adapter showing one string of update notes per row from item_update_dialog; rows are
 * recycled, so every call sets the text for its own position.
 */
package com.calvator.car.business.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.adpter.XYBaseAdapter;

import java.util.List;

/**
 * Lines of the update notes shown by UpdateDialog (written from its caller): one line per row.
 */
public class UpdateDialogAdapter extends XYBaseAdapter<String> {

    public UpdateDialogAdapter(List<String> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when nothing is recycled; a reused row keeps its old text until the line
        // below overwrites it.
        if (view == null) {
            // attachToRoot is false because the list attaches rows itself; parent only supplies
            // the layout params.
            view = LayoutInflater.from(context).inflate(R.layout.item_update_dialog, parent, false);
        }
        ((TextView) view.findViewById(R.id.updateContentTex)).setText(data.get(position));
        return view;
    }
}
