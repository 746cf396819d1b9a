package com.calvator.car.business.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;

import app.util.DateUtils;

public class AboutActivity extends BaseActivity {
    private TextView about_app_version, about_copyright;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.activity_about);
        about_app_version = findViewById(R.id.about_app_version);
        about_copyright = findViewById(R.id.about_copyright);
        about_app_version.setText("6.6.9");
        // The year comes from the clock at each opening, so the text never needs editing for a new
        // year.
        about_copyright.setText(String.format(getString(R.string.app_copyright), DateUtils.getCurrentYear()));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }
}
