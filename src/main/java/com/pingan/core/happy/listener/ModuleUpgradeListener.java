package com.pingan.core.happy.listener;

import com.pingan.core.happy.entity.ModuleInfo;

/**
 * Module download and unzip callbacks (PAHappy.downloadModule): code 0 = all modules updated.
 */
public interface ModuleUpgradeListener {
	void onUpgradeStart();

	void onUpgradeProgress(float percent, int finishCount, int totalCount);

	void onUpgradeFinish(int code, String log, ModuleInfo moduleInfo);
}
