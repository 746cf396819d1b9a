package com.pingan.core.happy.listener;

import com.pingan.core.happy.entity.ModuleInfo;

/**
 * Told by ModulesScaner when a module file fails its manifest MD5 (code 2: tampered).
 */
public interface ModulesScanListener {
	void onModuleScanException(int code, String errMess, ModuleInfo moduleInfo, String listFileName);
}
