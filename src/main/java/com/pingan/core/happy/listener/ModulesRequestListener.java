package com.pingan.core.happy.listener;

import com.pingan.core.happy.entity.ModuleInfo;

import java.util.ArrayList;

/**
 * Module list and update check results (ModulesManager): onCheckFinish code 0 up to date, 1 update
 * found, -1 check failed.
 */
public interface ModulesRequestListener {
	void onCheckFinish(int code, String errorLog);

	void onRequestFinish(int status, ArrayList<ModuleInfo> moduleInforFromSer, ArrayList<ModuleInfo> moduleInfoListAll);
}
