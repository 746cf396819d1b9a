/*
 * Final callback of the update flow: status is fail (0) or succeed (1), and ac is the Activity
 * that ran the update.
 */
package com.pingan.iloan.updater;

import android.app.Activity;

/**
 * 当更新完之后，会回掉这个接口到加载页，加载页通过这里的标志位，判断去哪个activity
 *
 */
public interface OnSkipListener {
	public static final int fail = 0;
	public static final int succeed = 1;
	public void startIloanActivity(int status, Activity ac);
}
