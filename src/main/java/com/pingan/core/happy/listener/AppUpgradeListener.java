package com.pingan.core.happy.listener;

/**
 * Result of the app version check (PAHappy.checkAppUpgrade): status 0 none, 1 optional, 2 forced,
 * -1 error.
 */
public interface AppUpgradeListener {
	void onCheckFinish(int status, String log, String size, String downloadUrl);
}
