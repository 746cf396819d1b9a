/*
 * Provides one lazily created, process-wide executor for the SDK's background tasks.
 */
package com.pingan.core.happy.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the SDK's background work (unpacking modules).
 */
public class ThreadPoolManager {
	private static ThreadPoolManager sInstance;
	/**
	 * At most two tasks run at once; further tasks wait in the pool's queue.
	 */
	private final ExecutorService mPool = Executors.newFixedThreadPool(2);

	public static synchronized ThreadPoolManager getInstance() {
		if (sInstance == null) {
			sInstance = new ThreadPoolManager();
		}
		return sInstance;
	}

	public void addTask(Runnable task) {
		mPool.execute(task);
	}
}
