/*
 * Runs start-up initialisation on its own thread. It hands AppGlobal's Handler to
 * FinanceDBController, creates the controller, then calls PAHappy.initModulesConfig. It reports to
 * the listener with 0 on success, 1 when that call returns false, and 2 when any exception is
 * thrown. AppGlobal.setApplicationContext must have run first, or a null Handler is passed on.
 */
package com.pingan.core.happy;

import com.pingan.core.happy.db.FinanceDBController;
import com.pingan.core.happy.listener.CheckInitAppListener;

/**
 * 初始化配置文件
 */
public class InitTask extends Thread {
	private CheckInitAppListener mCheckInitAppListener;
	private String[] midArray;

	public InitTask(CheckInitAppListener checkInitAppListener) {
		this(checkInitAppListener, "");
	}

	public InitTask(CheckInitAppListener checkInitAppListener, String... midArray) {
		this.mCheckInitAppListener = checkInitAppListener;
		this.midArray = midArray;
	}

	@Override
	public void run() {
		try {
			FinanceDBController.setHandler(AppGlobal.getInstance().getHandler());
			FinanceDBController.getInstance();

			boolean flag = PAHappy.getInstance().initModulesConfig();
			if (!flag) {
				mCheckInitAppListener.onInitCompleted(1);
				return;
			}
			mCheckInitAppListener.onInitCompleted(0);
		} catch (Exception e) {
			e.printStackTrace();
			mCheckInitAppListener.onInitCompleted(2);
		}
	}
}
