package com.calvator.car.business.violation.activity;

import android.os.Bundle;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.user.login.LogInActivity;

import app.util.AppUtils;

/**
 * description: 违章代缴订单列表
 */
public class ViolationOrdersActivity extends BaseActivity {

    /** set by screens that changed an order; the list is shown again on restart */
    public static boolean isRefresh = false;

    public static void startAct(BaseActivity activity) {
        if (!AppUtils.isLoggedIn()) {
            LogInActivity.startAct(activity);
            return;
        }
        activity.startActivity(ViolationOrdersActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_violation_orders;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        isRefresh = false;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (isRefresh) {
            isRefresh = false;
        }
    }
}
