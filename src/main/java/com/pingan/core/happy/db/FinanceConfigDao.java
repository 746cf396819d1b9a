package com.pingan.core.happy.db;

/**
 * The SDK's own settings (first launch, app version, last module).
 */
public class FinanceConfigDao extends KeyValueDao {
	FinanceConfigDao(FinanceDBHelper helper) {
		super(helper, FinanceDBHelper.TABLE_CONFIG);
	}
}
