/*
 * Reads and writes one two-column key/value table of the SDK database, with the table name fixed
 * by the subclass. getConfig returns the value of the key or null. updateConfig inserts or
 * replaces, so writing an existing key overwrites it.
 */
package com.pingan.core.happy.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A key/value table of the SDK database.
 */
abstract class KeyValueDao {
	protected final FinanceDBHelper helper;
	protected final String table;

	KeyValueDao(FinanceDBHelper helper, String table) {
		this.helper = helper;
		this.table = table;
	}

	/** The stored value, or null. */
	public String getConfig(String key) {
		Cursor c = helper.getReadableDatabase().query(table, new String[] { "value" }, "key=?", new String[] { key },
				null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public boolean updateConfig(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		// CONFLICT_REPLACE on the key's primary key makes this an upsert. A result of -1 means the
		// insert failed, and the method then returns false.
		return helper.getWritableDatabase().insertWithOnConflict(table, null, values,
				SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}
}
