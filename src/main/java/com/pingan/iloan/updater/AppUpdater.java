/*
 * Runs the app-package stage of the startup update flow. update() asks PAHappy whether a newer
 * package exists, and the result code decides whether to move on to module checks, show an upgrade
 * prompt, or report failure. Accepting the prompt shows a progress dialog, downloads the package
 * through PAHappy and hands the file to the system installer. Most paths end in checkModule, which
 * either hands off to ModuleResourceUpdater or tells the OnSkipListener that updating succeeded.
 * UI work from callbacks is posted to the stored Activity's UI thread.
 */
package com.pingan.iloan.updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.quanora.plugin.comm.PALog;
import com.pingan.core.happy.PAHappy;
import com.pingan.core.happy.listener.AppDownloadListener;
import com.pingan.core.happy.listener.AppUpgradeListener;
import com.pingan.core.happy.utils.PAConfigUtil;

import java.io.File;

/**
 * 检测安装包更新的类
 */
public class AppUpdater {
    private static final String TAG = AppUpdater.class.getSimpleName();
    private Activity mActivity;
    private ProgressDialog mDownloadDialog;
    /**
     * Last status from onCheckFinish, -1 until a check reports back. The download callback reads
     * it to tell a forced upgrade (2) from an optional one.
     */
    private int updateStatus = -1;
    /**
     * May stay null. Every call on it is guarded, so without a listener the flow still runs but no
     * one is told the outcome.
     */
    private OnSkipListener mSkipListener;

    /**
     * Leaves mActivity null. The update paths call methods on mActivity, so they need the Activity
     * constructor.
     */
    public AppUpdater() {
    }

    public AppUpdater(Activity ac) {
        mActivity = ac;
    }

    /**
     * Skips the package check entirely and goes straight to module checking, which reports the
     * outcome to skipListener.
     */
    public void update(OnSkipListener skipListener) {
        mSkipListener=skipListener;
        checkModule();

    }

    /**
     * Starts with the package check but sets no skip listener. The outcome is reported only if
     * update(OnSkipListener) already set one on this instance.
     */
    public void update() {
        checkAppUpdate();
    }

    // 检测安装包更新
    private void checkAppUpdate() {
        PAHappy.getInstance().checkAppUpgrade(mAppUpgradeListener);
    }

    // checkAppUpdate 的回调
    AppUpgradeListener mAppUpgradeListener = new AppUpgradeListener() {

        // Status 0 goes on to module checking. Statuses 1 and 2 show the upgrade prompt, with 2
        // getting no cancel button. Status -1 reports fail without checking modules. Any other
        // value matches no case, and nothing further happens.
        @Override
        public void onCheckFinish(int status, String log, String size,
                String downloadUrl) {
            
            // Stored before branching because onDownloadFinish later reads it to decide whether a
            // failed download may continue.
            updateStatus = status;
            switch (status) {
            case 0: // 不更新
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                checkModule();
                break;
            case 1: // 可以更新
                saveDownloadInfo(log, size, downloadUrl);
                // The download URL becomes the dialog message, and the status is passed on as the
                // dialog type.
                showSelectDownloadAppDialog("提示", downloadUrl, status);
                break;

            case 2: // 必须更新
                showSelectDownloadAppDialog("提示", downloadUrl, status);
                break;

            case -1: // 错误

                saveDownloadInfo(log, size, downloadUrl);
                // Failure is reported on the UI thread, and checkModule is not called on this
                // path.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mSkipListener!=null){
                            mSkipListener.startIloanActivity(OnSkipListener.fail,mActivity);
                        }
                        
                    }
                });
                break;
            }
        }

    };

    private void saveDownloadInfo(String log, String size, String downloadUrl) {
        // TODO 保存一些下载信息

    }

    /**
     * Builds the upgrade prompt on the UI thread. For type 1 both the cancel button and the back
     * key lead on to checkModule. For type 2 there is no cancel button and back does not lead on,
     * so only the upgrade button moves the flow forward.
     */
    private void showSelectDownloadAppDialog(final String title,
            final String message, final int type) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog;
                alertDialog = new AlertDialog.Builder(mActivity).setTitle(title)
                        .setMessage(message).create();
                if (type == 1) {
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    checkModule();

                                }
                            });
                }

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "升级",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloadApp();

                            }
                        });

                alertDialog.show();
                // Outside taps are ignored, so the prompt is left only through its buttons or the
                // back key.
                alertDialog.setCanceledOnTouchOutside(false);

                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        // Only the key-up of BACK counts, so one press calls checkModule once
                        // rather than on both the down and up events. Returning false leaves
                        // normal dialog key handling in place.
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                                && event.getAction() == KeyEvent.ACTION_UP) {
                            if (type != 2) { // 非必须升级的情况下
                                checkModule();
                            }
                        }
                        return false;
                    }
                });

            }
        });
    }

    /**
     * Dismisses any visible progress dialog before creating a new one, so this instance keeps at
     * most one on screen.
     */
    private void showDownloadDialog(final String title, final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
                    mDownloadDialog.dismiss();
                }
                mDownloadDialog = null;
                mDownloadDialog = ProgressDialog.show(mActivity, title, message);
                mDownloadDialog.setCanceledOnTouchOutside(false);
                // BACK is swallowed only while PAHappy reports resources are being modified;
                // otherwise the key reaches the dialog as usual.
                mDownloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        // 资源更新中时拦截返回键
                        return PAHappy.getInstance().isResourceModified()
                                && event.getKeyCode() == KeyEvent.KEYCODE_BACK;
                    }
                });
            }
        });
    }

    /**
     * With no dialog showing, this only clears the field.
     */
    private void closeDownloadDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
                    mDownloadDialog.dismiss();
                }
                mDownloadDialog = null;
            }
        });
    }

    private void downloadApp() {
        // 显示下载提示
        showDownloadDialog("提示", "已经完成下载" + 0 + "%");
        PAHappy.getInstance().downloadApp(mAppDownloadListener);
    }

    // 下载Apk的listener回调
    AppDownloadListener mAppDownloadListener = new AppDownloadListener() {

        @Override
        public void onDownloadStart() {

        }

        @Override
        public void onDownloadProgress(final float percent, long downloadedSize,
                long totalSize) {
            // Each update is posted to the UI thread and dropped if the dialog has been closed in
            // the meantime.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
                        // The float is appended with default formatting, so a percent of 42.5f
                        // displays as 42.5%.
                        String message = "已经完成下载" + percent + "%";
                        mDownloadDialog.setMessage(message);
                    }
                }
            });

        }

        // Success means only that pathFileName names an existing file; status is not checked. That
        // file is opened through an ACTION_VIEW intent with the APK MIME type, which hands it to
        // the system package installer.
        @Override
        public void onDownloadFinish(int status, String log, String pathFileName) {
            boolean downloadLoanApkOK = false;
            // The progress dialog closes first, whatever the outcome.
            closeDownloadDialog();
            if (!TextUtils.isEmpty(pathFileName)) {
                File apkFile = new File(pathFileName);
                if (apkFile.exists()) {
                    downloadLoanApkOK = true;

                    if (updateStatus != 2) {
                    }
                    PALog.i(TAG, "apk下载到了:" + pathFileName);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(apkFile),
                            "application/vnd.android.package-archive");
                    mActivity.startActivity(intent); // 给出系统界面安装,操作
                    if (updateStatus == 2) {
                    }
                } else {
                    PALog.e(TAG, "找不到下载的apk文件");
                }
            }
            // 第一：apk下载出错，当前apk下载状态信息在status字段中
            // 第二：拿不到pathFileName这个文件
            if (!downloadLoanApkOK) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

                // After a failed download, an optional upgrade carries on to module checking,
                // while a forced one (status 2) stops here.
                if (updateStatus != 2) { // 不是强制更新继续走流程
                    checkModule();

                }
            }
        }

    };
    /**
     * 检测模块更新
     */
    public void checkModule() {
        // When PAConfigUtil turns resource updates off, module checking is skipped and the
        // listener is told succeed directly on the UI thread.
        if (PAConfigUtil.isUpdateResource()) { 
            // A new ModuleResourceUpdater takes over with the same Activity and skip listener, so
            // it delivers the final result.
            ModuleResourceUpdater mResourceUpdater = new ModuleResourceUpdater(
                    mActivity);
            mResourceUpdater.update(mSkipListener);
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mSkipListener!=null){
                        mSkipListener.startIloanActivity(OnSkipListener.succeed, mActivity);
                    }
                }
            });

        }
    }
}
