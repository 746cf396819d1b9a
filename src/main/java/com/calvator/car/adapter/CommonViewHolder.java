/*
 * Plain RecyclerView holder that only wraps an item view, adding nothing.
 */
package com.calvator.car.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    public CommonViewHolder(View itemView) {
        super(itemView);
    }
}
