package com.calvator.car.business.fenvomex;

import android.os.Bundle;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;

/**
 * description: 道路救援 (entry screen; extras "tab" = the service tab to open, "city" = the cached city)
 */
public class RoadsideAssistanceActivity extends BaseActivity {

    private String tab;
    private String city;

    public static void startActivity(BaseActivity activity, String tab) {
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("tab", tab);
        activity.startActivity(RoadsideAssistanceActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_roadside_assistance;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tab = getString("tab");
        city = getString("city");
        TextView cityTex = findViewById(R.id.roadside_assistance_city);
        cityTex.setText(city);
    }
}
