/*
 * Shows a vehicle's insurer name and phone and opens the dialer when the phone is tapped. The
 * vehicle comes from the arguments Bundle in onCreateView, bind copies its company and phone into
 * the views through setInsurance, and setInsurance can also be called directly with other values.
 */
package com.calvator.car.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvator.car.R;
import com.calvator.car.model.UserVehicle;
import com.calvator.car.util.StringUtils;

/**
 * The insurance tab of a vehicle on the tools page: the vehicle's insurer and its phone, which
 * opens the dialer.
 */
public class ChexianFragment extends Fragment {

    private UserVehicle mUserVehicle;
    private TextView tvCompany;
    private TextView tvPhone;

    public static ChexianFragment newInstance(UserVehicle userVehicle) {
        ChexianFragment f = new ChexianFragment();
        Bundle args = new Bundle();
        args.putSerializable("vehicle", userVehicle);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mUserVehicle = getArguments() != null ? (UserVehicle) getArguments().getSerializable("vehicle") : null;
        View view = inflater.inflate(R.layout.fragment_chexian, container, false);
        tvCompany = (TextView) view.findViewById(R.id.tvInsuranceCompany);
        tvPhone = (TextView) view.findViewById(R.id.tvInsurancePhone);
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the shown text, not the vehicle, so whatever setInsurance put there is
                // what gets dialled.
                String phone = tvPhone.getText().toString();
                if (!StringUtils.isEmpty(phone)) {
                    // ACTION_DIAL only fills in the number in the dialer; the user still places
                    // the call, so no call permission is needed.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            }
        });
        bind();
        return view;
    }

    /** Shows the vehicle's insurer again (after the vehicle changed). */
    public void bind() {
        if (mUserVehicle != null && tvCompany != null) {
            setInsurance(mUserVehicle.getCompany(), mUserVehicle.getPhone());
        }
    }

    public void setInsurance(String company, String phone) {
        // Values passed before onCreateView has run are dropped, not kept for later.
        if (tvCompany == null) {
            return;
        }
        // An empty or missing company shows the no-insurer string; the phone is shown as given.
        tvCompany.setText(StringUtils.isEmpty(company) ? getString(R.string.oldgen_no_insurer) : company);
        tvPhone.setText(phone);
    }
}
