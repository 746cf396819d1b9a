/*
 * Checks and downloads module resources as the last stage of the update flow. checkModule reads
 * the configured modules and, for each one, asks PAHappy whether it needs upgrading, sending
 * either the stored database record or version 0000. Codes 1 and 2 start a download behind a
 * progress dialog. Codes 0 and -1 end the flow: the app exits if a forced refresh was running, and
 * otherwise the OnSkipListener learns whether to proceed. The static hasRecouse flag, together
 * with PAConfigUtil.isOnlineForH5(), decides between succeed and fail.
 */
package com.pingan.iloan.updater;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.quanora.iloanlib.ILoanInitializer;
import com.quanora.iloanlib.MResource;
import com.pingan.core.happy.PAHappy;
import com.pingan.core.happy.db.FinanceDBController;
import com.pingan.core.happy.entity.ModuleInfo;
import com.pingan.core.happy.listener.ModuleUpgradeListener;
import com.pingan.core.happy.listener.ModulesRequestListener;
import com.pingan.core.happy.network.ModulesManager;
import com.pingan.core.happy.utils.PAConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测module模块更新的类
 */
public class ModuleResourceUpdater {
    /**
     * Number of configured modules seen by the last checkModule. It is static, so every instance
     * shares it.
     */
    public static int size = 0;
    private Activity mActivity;
    private ProgressDialog mDownloadDialog;
    private ModuleInfo moduleInDb;
    /**
     * Static, and rewritten for each module in checkModule, so after the loop it reflects only the
     * last module: true when that module was in the database and no refresh was forced.
     */
    private static boolean hasRecouse = false;
    private OnSkipListener mSkipListener;
    
    /**
     * Leaves mActivity null. checkModule and the result callbacks call methods on mActivity, so
     * updates need the Activity constructor.
     */
    public ModuleResourceUpdater() {
    }

    public ModuleResourceUpdater(Activity ac) {
        mActivity = ac;
    }

    /**
     * Sets no skip listener, so the outcome reaches no one unless update(OnSkipListener) set one
     * earlier on this instance.
     */
    public void update() {    	
    	checkModule();
    }

    public void update(OnSkipListener skipListener) {
    	mSkipListener=skipListener;
    	checkModule();
    }

    /**
     * Any visible progress dialog is dismissed before a new one is created, so this instance shows
     * at most one.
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

    /**
     * Codes 1 and 2 start the module download. Codes 0 and -1 end the flow, and they differ only
     * in the toasts they show.
     */
    ModulesRequestListener mModulesRequestListener = new ModulesRequestListener() {

        @Override
        public void onCheckFinish(int code, String errorLog) {
            switch (code) {
            case -1:
                // On a forced refresh, the flag is cleared before the app exits, and the toast is
                // posted only when an Activity is present.
                if (PAHappy.getInstance().isResourceModified()) { 
                    // 本地有缺失模块，无法正常启动，需要重启应用

                    closeDownloadDialog();
                    PAHappy.getInstance().setResourceModified(false);
                    if (mActivity != null) {
                    	mActivity .runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            	Toast.makeText(mActivity, "程序文件缺失，请重新启动", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    ILoanInitializer.getInstance().exitIloan();
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mSkipListener!=null){                               
                                // For example, if hasRecouse is false and isOnlineForH5 is false,
                                // a network toast appears and fail is reported. If either is true,
                                // succeed is reported even though the check returned -1.
                                if(!hasRecouse && !PAConfigUtil.isOnlineForH5()){
                                	Toast.makeText(mActivity, "网络异常，请稍后", Toast.LENGTH_SHORT).show();
                                	mSkipListener.startIloanActivity(OnSkipListener.fail,mActivity);
                                }else{
                                	mSkipListener.startIloanActivity(OnSkipListener.succeed,mActivity);
                                }
                            }
                            
                        }
                    });
                }
                break;

            case 1:
                // Codes 1 and 2 take the same download path.
                downModuleInfo();
                break;

            case 2:
                downModuleInfo();
                break;

            case 0:
                if (PAHappy.getInstance().isResourceModified()) {
                    closeDownloadDialog();
                    PAHappy.getInstance().setResourceModified(false);
                    ILoanInitializer.getInstance().exitIloan();
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mSkipListener!=null){
                                // Same decision as code -1, but without a toast.
                                if(!hasRecouse && !PAConfigUtil.isOnlineForH5()){
                                	mSkipListener.startIloanActivity(OnSkipListener.fail,mActivity);                                
                                }else{
                                	mSkipListener.startIloanActivity(OnSkipListener.succeed,mActivity);
                                }                                
                            }                            
                        }
                    });
                }
                break;
            }
        }

		// The module lists passed here are not used.
		@Override
		public void onRequestFinish(int status,
				ArrayList<ModuleInfo> moduleInforFromSer,
				ArrayList<ModuleInfo> moduleInfoListAll) {
		}
    };

    ModuleUpgradeListener mModuleUpgradeListener = new ModuleUpgradeListener() {

        @Override
        public void onUpgradeStart() {

        }

        @Override
        public void onUpgradeProgress(float percent, int finishCount,
                int totalCount) {
        }

        // A non-zero code counts as failure only when the config is not online for H5; otherwise
        // every result reports succeed. For example, code 3 with isOnlineForH5 false shows the
        // update-fail toast and reports fail.
        @Override
        public void onUpgradeFinish(final int code, String log,
        		ModuleInfo moduleInfo) {
            closeDownloadDialog();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (code != 0 && !PAConfigUtil.isOnlineForH5()) { // 更新失败
                    	closeDownloadDialog();
                    	// MResource looks up the string resource id by name at run time, and
                    	// Toast.makeText is given that id, not the text.
                    	Toast.makeText(mActivity,	MResource.getIdByName(mActivity, "string", "iloan_update_fail"), Toast.LENGTH_SHORT).show();
                    	if (mSkipListener != null) {
                    		mSkipListener.startIloanActivity(OnSkipListener.fail,mActivity);
                    	}
                    }else{                   
                    	if (mSkipListener != null) {
                    		mSkipListener.startIloanActivity(OnSkipListener.succeed,mActivity);
                    	}
                    }
                }
            });
            

        }
    };

    /**
     * The progress dialog is shown once for any run that reaches a download: here when the
     * resource flag is set, or in downModuleInfo when it is not.
     */
    private void checkModule() {
        if (PAHappy.getInstance().isResourceModified()) {
            showDownloadDialog("提示",mActivity.getResources().getString(MResource.getIdByName(mActivity, "string", "iloan_update_resource")));
        }
        List<ModuleInfo> v = ModulesManager.getInstance()
                .readModulesFromConfig();

        // An empty config gives 0, and the loop below then sends no check at all.
        size = v.size(); // 配置中module的数量
        // A non-empty leftover list in ModulesManager's shared static field is replaced with a new
        // empty list before the new checks start.
        if (ModulesManager.mVersionEntities != null && ModulesManager.mVersionEntities.size() > 0) {
            ModulesManager.mVersionEntities = new ArrayList<>();
        }

        for (int i = 0; i < v.size(); i++) {
            moduleInDb = FinanceDBController.getInstance().getModuleDao()
                    .getModule(v.get(i).getMid());

            // 库中没有该模块或资源需要重新下载时，以版本0000发起检查
            if (moduleInDb != null && !PAHappy.getInstance().isResourceModified()) {
                hasRecouse = true;
            } else {
                hasRecouse = false;
                moduleInDb = new ModuleInfo();
                moduleInDb.setMid(v.get(i).getMid());
                moduleInDb.setVersion("0000");
            }
            // One check is sent per configured module, and every result arrives in
            // mModulesRequestListener.
            PAHappy.getInstance().checkModulesUpgradeNew(mModulesRequestListener,
                    moduleInDb);
        }
    }

    private void downModuleInfo() {
        if (!PAHappy.getInstance().isResourceModified()) {
            showDownloadDialog("提示",mActivity.getResources().getString(MResource.getIdByName(mActivity, "string", "iloan_update_resource")));
        }
        // The download results arrive in mModuleUpgradeListener.
        PAHappy.getInstance().downloadModule(mModuleUpgradeListener);
    }
}
