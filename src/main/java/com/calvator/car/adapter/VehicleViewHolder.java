/*
 * Holds the views of one vehicle row and turns taps on the auth button and the row root into
 * listener callbacks. Each callback carries the holder and its current adapter position. The
 * adapter that owns the listener maps that position to a vehicle.
 */
package com.calvator.car.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.util.ClickUtils;

/**
 * 车辆列表的item View Holder
 */
public class VehicleViewHolder extends RecyclerView.ViewHolder implements ClickUtils.NoFastClickListener {

    public ImageView mLeftIcon;//左面大图标
    public TextView mTitle; //编号
    public TextView mDesc; //描述
    public TextView mBtnAuth;//授权按钮
    public TextView mAuthed;//已授权提示
    public View mSeparator;//分隔符

    /**
     * May be null, as VehicleDragAdapter passes it, and then taps are ignored.
     */
    private VehicleHolderClickListener mListener;

    public interface VehicleHolderClickListener {
        public void onAuthBtnClick(VehicleViewHolder vh, int position);

        public void onVehicleItemClick(VehicleViewHolder vh, int position);
    }

    public VehicleViewHolder(View itemView, VehicleHolderClickListener listener) {
        super(itemView);

        mLeftIcon = (ImageView) itemView.findViewById(R.id.left_icon);
        mTitle = (TextView) itemView.findViewById(R.id.title);
        mDesc = (TextView) itemView.findViewById(R.id.desc);
        mBtnAuth = (TextView) itemView.findViewById(R.id.btn_auth);
        mAuthed = (TextView) itemView.findViewById(R.id.authed);
        mSeparator = itemView.findViewById(R.id.separator);
        mListener = listener;

        //点击授权
        ClickUtils.setNoFastClickListener(mBtnAuth, this);
        //点击车辆条目
        ClickUtils.setNoFastClickListener(itemView.findViewById(R.id.root), this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
        case R.id.root:
            if (mListener != null) {
                // getAdapterPosition is read at tap time, so moves since the bind are reflected.
                // It can be NO_POSITION, which the listener has to handle.
                mListener.onVehicleItemClick(this, getAdapterPosition());
            }
            break;
        case R.id.btn_auth:
            if (mListener != null) {
                mListener.onAuthBtnClick(this, getAdapterPosition());
            }
            break;
        }
    }
}
