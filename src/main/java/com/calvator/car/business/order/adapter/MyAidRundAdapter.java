/*
 * Binds each AidRund step to a reused row view, filling title, content and time on every bind. The
 * connector line of each row is set per position: hidden on the first row, coloured by bg1 on the
 * second, and coloured by bg2 on every later row. Both colours default to cf7f7f7 until setBg1 or
 * setBg2 replaces them.
 */
package com.calvator.car.business.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvator.car.R;
import com.calvator.car.base.adpter.XYBaseAdapter;
import com.calvator.car.business.order.res.AidRund;

import java.util.List;

/**
 * The refund steps of an order (roadside rescue and airport transfer refund details): title,
 * content and time of each step. The lines between steps 1-2 and 2-3 take the colours set with
 * setBg1/setBg2 (reached or not).
 */
public class MyAidRundAdapter extends XYBaseAdapter<AidRund> {

    /**
     * Colour resource id, not a colour value, for the line on row 1; getView resolves it through
     * ContextCompat.getColor on every bind.
     */
    private int bg1 = R.color.cf7f7f7;
    private int bg2 = R.color.cf7f7f7;

    public MyAidRundAdapter(List<AidRund> data, Context context) {
        super(data, context);
    }

    /**
     * Stores the resource id only; rows already on screen keep their old colour until the list
     * rebinds them, because this method does not trigger a redraw.
     */
    public void setBg1(int colorRes) {
        this.bg1 = colorRes;
    }

    public void setBg2(int colorRes) {
        this.bg2 = colorRes;
    }

    @Override
    public AidRund getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, which is safe because every text, the line visibility
        // and the line colour below are reset on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_aid_rund, parent, false);
        }
        AidRund item = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_aid_rund_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.item_aid_rund_content)).setText(item.getContent());
        ((TextView) convertView.findViewById(R.id.item_aid_rund_time)).setText(item.getTime());
        // The line is hidden with INVISIBLE, not GONE, so row 0 keeps its space. With four steps,
        // the lines come out as hidden, bg1, bg2, bg2.
        View line = convertView.findViewById(R.id.item_aid_rund_line);
        line.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        line.setBackgroundColor(ContextCompat.getColor(context, position == 1 ? bg1 : bg2));
        return convertView;
    }
}
