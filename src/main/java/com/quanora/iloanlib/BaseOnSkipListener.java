/*
 * Base OnSkipListener that moves startIloanActivity onto the activity's UI thread. Code 1 first
 * runs ILoanInitializer.initPlugin. Only when that returns 0 does it record a TCAgent event and
 * call the subclass hook with 1; if the check fails, nothing is launched. Any other code calls the
 * hook with 0 directly.
 */
package com.quanora.iloanlib;

import android.app.Activity;

import com.pingan.iloan.updater.OnSkipListener;
import com.tendcloud.tenddata.TCAgent;

public abstract class BaseOnSkipListener implements OnSkipListener {
    @Override
    public void startIloanActivity(final int code, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (code == 1) {
                    //初始化
                    int initState = ILoanInitializer.getInstance().initPlugin();
                    if (initState == 0) {
                        //统计
                        TCAgent.onEvent(activity, "00-启动",
                                "0002SDK启动");
                        startILoanActivityFromExternal(1,activity);

                    }
                } else {
                    startILoanActivityFromExternal(0,activity);
                }
            }
        });

    }

    /**
     * 启动 iloan
     */
    public abstract void startILoanActivityFromExternal(int code, Activity activity);


}
