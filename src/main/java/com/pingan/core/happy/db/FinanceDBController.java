package com.pingan.core.happy.db;

import android.os.Handler;

import com.pingan.core.happy.AppGlobal;

/**
 * Entry to the SDK database's tables; opened on the application context (PAHappy.init first).
 */
public class FinanceDBController {
	private static FinanceDBController sInstance;
	private static Handler sHandler;
	private final ModuleDao moduleDao;
	private final WebCacheDao webCacheDao;
	private final FinanceConfigDao financeConfigDao;

	private FinanceDBController() {
		FinanceDBHelper helper = FinanceDBHelper.get(AppGlobal.getInstance().getApplicationContext());
		moduleDao = new ModuleDao(AppGlobal.getInstance().getApplicationContext(), sHandler);
		webCacheDao = new WebCacheDao(helper);
		financeConfigDao = new FinanceConfigDao(helper);
	}

	/** The handler the DAOs are given; set before the first getInstance. */
	public static void setHandler(Handler handler) {
		sHandler = handler;
	}

	public static synchronized FinanceDBController getInstance() {
		if (sInstance == null) {
			sInstance = new FinanceDBController();
		}
		return sInstance;
	}

	public ModuleDao getModuleDao() {
		return moduleDao;
	}

	public WebCacheDao getWebCacheDao() {
		return webCacheDao;
	}

	public FinanceConfigDao getFinanceConfigDao() {
		return financeConfigDao;
	}
}
