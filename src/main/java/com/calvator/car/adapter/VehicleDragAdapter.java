/*
 * Backs a RecyclerView whose vehicle rows can be reordered by dragging, and binds each row's plate
 * number and description. The list is not moved directly in a drag callback. Instead the adapter
 * listens to its own notifyItemMoved events and applies each move to the list. getVehicleList then
 * writes a descending seq into every vehicle, so the current order can be read back.
 */
package com.calvator.car.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvator.car.R;
import com.calvator.car.model.UserVehicle;

import java.util.List;

/**
 * 车辆拖动排序的adapter
 */
public class VehicleDragAdapter extends RecyclerView.Adapter {

    private List<UserVehicle> mListUserVehicle;
    private Context mContext;

    public VehicleDragAdapter(Context context, List<UserVehicle> listUserVehicle) {
        mContext = context;
        mListUserVehicle = listUserVehicle;

        // Fires when notifyItemMoved is called on this adapter. Only single-item moves are
        // applied. For example, for [A,B,C] a move from 0 to 2 removes A, leaving [B,C], then
        // inserts it at 2, giving [B,C,A].
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);

                if (itemCount == 1) {
                    UserVehicle info = mListUserVehicle.get(fromPosition);
                    mListUserVehicle.remove(fromPosition);
                    mListUserVehicle.add(toPosition, info);
                }
            }
        });
    }

    /**
     * Replaces the list without notifying, so the caller must refresh the view.
     */
    public void setVehicleList(List<UserVehicle> list) {
        mListUserVehicle = list;
    }

    /**
     * The first vehicle gets the highest seq. For example, 3 vehicles get seq 3, 2 and 1. This
     * changes the UserVehicle objects in place and returns the same list.
     */
    public List<UserVehicle> getVehicleList() {

        if (mListUserVehicle != null) {
            for (int i = 0; i < mListUserVehicle.size(); i++) {
                UserVehicle userVehicle = mListUserVehicle.get(i);
                userVehicle.setSeq(mListUserVehicle.size() - i);
                mListUserVehicle.set(i, userVehicle);
            }
        }
        return mListUserVehicle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_drag, parent, false);
        // No click listener is passed, so VehicleViewHolder ignores taps on drag rows.
        RecyclerView.ViewHolder holder = new VehicleViewHolder(v, null);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        UserVehicle userVehicle = mListUserVehicle.get(position);
        VehicleViewHolder vh = (VehicleViewHolder) holder;
        vh.mTitle.setText(userVehicle.getVehicleNum());
        vh.mDesc.setText(userVehicle.getDescr());
    }

    @Override
    public int getItemCount() {
        return mListUserVehicle != null ? mListUserVehicle.size() : 0;
    }
}
