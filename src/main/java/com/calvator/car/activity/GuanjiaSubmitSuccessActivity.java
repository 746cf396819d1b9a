package com.calvator.car.activity;

import android.content.Intent;
import android.view.View;

import com.calvator.car.R;
import com.calvator.car.util.ClickUtils;

/**
 * Shown after a butler request was posted (GuanjiaReleaseActivity): says so, and leads to the
 * request list or back.
 */
public class GuanjiaSubmitSuccessActivity extends BaseActivity implements ClickUtils.NoFastClickListener {

    @Override
    protected void initView() {
        setContentView(R.layout.daze_guanjia_submit_success_layout);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void setListener() {
        ClickUtils.setNoFastClickListener(findViewById(R.id.tvToHistory), this);
        ClickUtils.setNoFastClickListener(findViewById(R.id.tvBack), this);
    }

    @Override
    public void onNoFastClick(View v) {
        if (v.getId() == R.id.tvToHistory) {
            startActivity(new Intent(this, GuanjiaHistoryActivity.class));
        }
        finish();
    }
}
