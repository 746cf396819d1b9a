/*
 * Handles a module scan failure: it marks resources as modified in PAHappy, shows a long toast and
 * finishes every activity ActivityHolder tracks. The code, message and module arguments are
 * ignored.
 */
package com.quanora.iloanlib;

import android.widget.Toast;

import com.pingan.core.happy.PAHappy;
import com.pingan.core.happy.entity.ModuleInfo;
import com.pingan.core.happy.listener.ModulesScanListener;
import com.pingan.iloan.utils.ActivityHolder;

public class ILoanModulesScanListener implements ModulesScanListener {
    @Override
    public void onModuleScanException(int code, String msg, ModuleInfo module, String moduleName) {
        PAHappy.getInstance().setResourceModified(true);
        // The toast uses the context that initialize stored, which is null until initialize has
        // run.
        Toast.makeText(ILoanInitializer.getInstance().getApplicationContext(), "文件已损坏，请重新下载iloan", Toast.LENGTH_LONG).show();
        ActivityHolder.getInstance().finishAllActivity();
    }
}
