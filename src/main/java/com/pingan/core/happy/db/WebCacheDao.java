package com.pingan.core.happy.db;

/**
 * Values the H5 pages store through the JS bridge.
 */
public class WebCacheDao extends KeyValueDao {
	WebCacheDao(FinanceDBHelper helper) {
		super(helper, FinanceDBHelper.TABLE_WEB_CACHE);
	}

	public boolean removeConfig(String key) {
		helper.getWritableDatabase().delete(table, "key=?", new String[] { key });
		return true;
	}

	public boolean clear() {
		helper.getWritableDatabase().delete(table, null, null);
		return true;
	}

	/** Removes every value except those of the given keys. */
	public boolean removeConfigExcept(String[] keys) {
		if (keys == null || keys.length == 0) {
			return clear();
		}
		StringBuilder in = new StringBuilder();
		for (int i = 0; i < keys.length; i++) {
			in.append(i == 0 ? "?" : ",?");
		}
		helper.getWritableDatabase().delete(table, "key NOT IN (" + in + ")", keys);
		return true;
	}
}
