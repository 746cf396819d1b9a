package com.pingan.core.happy.listener;

/**
 * Result of InitTask: 0 ready, 1 core modules config failed, 2 error.
 */
public interface CheckInitAppListener {
	void onInitCompleted(int status);
}
