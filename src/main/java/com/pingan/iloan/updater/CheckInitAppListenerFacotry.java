/*
 * Builds the CheckInitAppListener that turns an initialisation status into the next update step.
 * Status 0 hands off to AppUpdater.update(listener), which goes straight to module checking.
 * Status 1 sets the resource-modified flag and starts ModuleResourceUpdater. Status 2 shows a
 * failure toast and finishes every activity. The optional callback then learns the status.
 */
package com.pingan.iloan.updater;

import android.app.Activity;

import com.quanora.iloanlib.util.ToastUtil;
import com.pingan.core.happy.PAHappy;
import com.pingan.core.happy.listener.CheckInitAppListener;
import com.pingan.iloan.utils.ActivityHolder;
import com.pingan.iloan.utils.CustomDialogFactory;

/**
 * 应用初始化监听factory
 */
public class CheckInitAppListenerFacotry {

    public interface OnInitFinishedCallback{
        public void onInitFinished(int status);
    }
    /**
     * @param oriAc 原来的activity，给状态条，dialog等使用。
     * @param listener 当所有更新工作完成后，回掉这个接口，开启加载的activity或者gesture activity
     * @param callback 当初始化完成后，通过这个回调通知status给外部。
     */
    public static CheckInitAppListener create(final Activity oriAc, final OnSkipListener listener,
                                              final OnInitFinishedCallback callback) {
        return new CheckInitAppListener() {
            @Override
            public void onInitCompleted(int status) {
                // The flag is cleared first, so statuses 0 and 2 run with it off. Only status 1
                // sets it, which makes the module check send version 0000 and lets the progress
                // dialogs block BACK.
                PAHappy.getInstance().setResourceModified(false); // 默认模块更新不用改变UI
                switch (status) {
                case 0:
                    AppUpdater mAppUpdater = new AppUpdater(oriAc);
                    mAppUpdater.update(listener);
                    break;
                case 1:
                    PAHappy.getInstance().setResourceModified(true);
                    ModuleResourceUpdater mResourceUpdater = new ModuleResourceUpdater(
                    		oriAc);
                    mResourceUpdater.update(listener);
                    break;
                case 2:
                	oriAc.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							CustomDialogFactory.closeProcessDialog();
							ToastUtil.showToast(oriAc, "初始化失败 请重新启动iLoan", 1);
						}
					});
                	// Status 2 ends the app's activities instead of continuing the flow; the
                	// callback below still runs.
                	ActivityHolder.getInstance().finishAllActivity();
                    // Tip:资源加载失败，这里目前处理办法是提示用户并APP退出
                    break;
                }

                // Reached once the switch returns, for every status, including values that match
                // no case.
                if (callback!=null)
					callback.onInitFinished(status);

            }
        };
    }

}
