/*
 * Header row of the vehicle management list, exposing the FrameLayout that VehicleManageAdapter
 * fills with an advert fragment or hides.
 */
package com.calvator.car.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.calvator.car.R;

/**
 * 我的车辆管理列表--列表头
 */
public class VehicleHeadViewHolder extends RecyclerView.ViewHolder {

    /**
     * 广告位布局
     */
    public FrameLayout mAdvertLayout;

    public VehicleHeadViewHolder(View itemView) {
        super(itemView);
        mAdvertLayout = (FrameLayout) itemView.findViewById(R.id.advert_layout);
    }
}
