/*
 * Lays out the vehicle management list with a header at position 0, a footer at the last position
 * and one row per vehicle in between. Vehicle rows map to list index position-1. The header's
 * advert list lives on the application object: setAdvert stores it there and rebinds the header,
 * and the header bind adds or hides an AdvertFragment. The footer's add button is handled here and
 * opens the add-vehicle screen. Vehicle rows report clicks through VehicleHolderClickListener, and
 * those clicks open the license or edit activity for the matching vehicle.
 */
package com.calvator.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.activity.BaseActivity;
import com.calvator.car.activity.EmergencyLicenseActivity;
import com.calvator.car.activity.VehicleEditActivity;
import com.calvator.car.fragment.AdvertFragment;
import com.calvator.car.model.Advert;
import com.calvator.car.model.UserVehicle;
import com.calvator.car.util.ClickUtils;

import java.util.List;

/**
 * 我的车辆管理列表
 */
public class VehicleManageAdapter extends RecyclerView.Adapter implements ClickUtils.NoFastClickListener, VehicleViewHolder.VehicleHolderClickListener {

    private List<UserVehicle> mListUserVehicle;
    private Context mContext;
    private KplusApplication mApp;

    /**
     * Header and footer are fixed slots around the vehicle rows. getItemViewType derives them from
     * position alone.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_FOOTER = 2;
    private static final int VIEW_TYPE_NORMAL = 3;

    public VehicleManageAdapter(Context context, List<UserVehicle> listUserVehicle) {
        mContext = context;
        // The context must be an Activity whose application is KplusApplication. The header bind
        // also casts it to BaseActivity.
        mApp = (KplusApplication) ((Activity) context).getApplication();
        mListUserVehicle = listUserVehicle;
    }

    /**
     * Does not notify, so the caller must call a notify method afterwards.
     */
    public void setVehicleList(List<UserVehicle> listUserVehicle) {
        mListUserVehicle = listUserVehicle;
    }

    public void setAdvert(List<Advert> list) {
        mApp.setMyCarListAdvert(list);
        // The header is always at position 0, so only that item is rebound.
        notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
        case VIEW_TYPE_HEADER:
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_header, parent, false);
            holder = new VehicleHeadViewHolder(v);
            break;
        case VIEW_TYPE_FOOTER:
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_footer, parent, false);
            // The footer's click listener is set once, when its view is created, not on every
            // bind.
            ClickUtils.setNoFastClickListener(v.findViewById(R.id.add_vehicle), this);
            holder = new CommonViewHolder(v);
            break;
        case VIEW_TYPE_NORMAL:
        // Any unknown type falls through to a vehicle row.
        default:
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_manage, parent, false);
            holder = new VehicleViewHolder(v, this);
            break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_HEADER) {

            VehicleHeadViewHolder vh = (VehicleHeadViewHolder) holder;
            // The container is cleared, and when adverts exist a new AdvertFragment replaces the
            // previous one on every header bind. commitAllowingStateLoss lets the replace go through
            // after state is saved; nothing is added while the activity is finishing.
            vh.mAdvertLayout.removeAllViews();
            if (mApp.getMyCarListAdvert() == null || mApp.getMyCarListAdvert().isEmpty()) {
                vh.mAdvertLayout.setVisibility(View.GONE);
            } else {
                vh.mAdvertLayout.setVisibility(View.VISIBLE);
                if (!((Activity) mContext).isFinishing()) {
                    AdvertFragment adf = AdvertFragment.newInstance("mycar-list");
                    ((BaseActivity) mContext).getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.advert_layout, adf)
                        .commitAllowingStateLoss();
                }
            }

        } else if (viewType == VIEW_TYPE_NORMAL) {

            // Shifted by one for the header, so position 1 reads vehicle index 0.
            UserVehicle userVehicle = mListUserVehicle.get(position - 1);
            VehicleViewHolder vh = (VehicleViewHolder) holder;

            // The first vehicle row hides its separator. Every later row shows it, which also
            // resets recycled views.
            if (position == 1) {
                vh.mSeparator.setVisibility(View.GONE);
            } else {
                vh.mSeparator.setVisibility(View.VISIBLE);
            }
            vh.mTitle.setText(userVehicle.getVehicleNum());
            vh.mDesc.setText(userVehicle.getDescr());
        }
    }

    @Override
    public int getItemCount() {
        // The vehicles plus one header and one footer. A null list still yields the 2 fixed rows.
        return mListUserVehicle != null ? mListUserVehicle.size() + 2 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 vehicles the count is 5: position 0 is the header, 4 is the footer
        // and 1 to 3 are vehicle rows.
        return position == 0 ? VIEW_TYPE_HEADER : position == getItemCount() - 1 ? VIEW_TYPE_FOOTER : VIEW_TYPE_NORMAL;
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
        case R.id.add_vehicle:
            // Starts the screen by the class name held in KplusApplication.ADD_VEHICLE_SCREEN.
            Intent intent = new Intent().setClassName(mContext, KplusApplication.ADD_VEHICLE_SCREEN);
            mContext.startActivity(intent);
            break;
        }
    }

    @Override
    public void onAuthBtnClick(VehicleViewHolder vh, int position) {
        // NO_POSITION comes from a holder that is no longer bound. Returning early avoids indexing
        // with -1.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The same header offset as onBindViewHolder: adapter position 1 is vehicle index 0.
        UserVehicle userVehicle = mListUserVehicle.get(position - 1);
        Intent i = new Intent(mContext, EmergencyLicenseActivity.class);
        i.putExtra("vehicleNumber", userVehicle.getVehicleNum());
        mContext.startActivity(i);
    }

    @Override
    public void onVehicleItemClick(VehicleViewHolder vh, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        UserVehicle userVehicle = mListUserVehicle.get(position - 1);
        Intent intent = new Intent(mContext, VehicleEditActivity.class);
        // The hosting activity gets the edit result back in onActivityResult under request code 8.
        intent.putExtra("vehicle", userVehicle);
        ((Activity) mContext).startActivityForResult(intent, 8);
    }

}
