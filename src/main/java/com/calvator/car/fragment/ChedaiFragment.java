/*
 * Shows the vehicle number of the one UserVehicle handed to newInstance; the vehicle travels in
 * the arguments Bundle as a Serializable and is read back each time the view is built.
 */
package com.calvator.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvator.car.R;
import com.calvator.car.model.UserVehicle;

/**
 * The car loan tab of a vehicle on the tools page: names the vehicle the loan would be for.
 */
public class ChedaiFragment extends Fragment {

    private UserVehicle mUserVehicle;
    private TextView tvVehicle;

    public static ChedaiFragment newInstance(UserVehicle userVehicle) {
        ChedaiFragment f = new ChedaiFragment();
        Bundle args = new Bundle();
        args.putSerializable("vehicle", userVehicle);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mUserVehicle = getArguments() != null ? (UserVehicle) getArguments().getSerializable("vehicle") : null;
        View view = inflater.inflate(R.layout.fragment_chedai, container, false);
        tvVehicle = (TextView) view.findViewById(R.id.tvLoanVehicle);
        bind();
        return view;
    }

    /**
     * Public so a caller can refresh the text; it does nothing until onCreateView has found the
     * TextView or when no vehicle was passed, and only the vehicle number is shown.
     */
    public void bind() {
        if (tvVehicle != null && mUserVehicle != null) {
            tvVehicle.setText(mUserVehicle.getVehicleNum());
        }
    }
}
