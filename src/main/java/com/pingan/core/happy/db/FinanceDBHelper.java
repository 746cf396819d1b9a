/*
 * Opens one SQLite file at schema version 1 with three tables: modules keyed by mid, and two
 * key/value tables that the KeyValueDao subclasses use. get hands out a single process-wide helper
 * built on the application context, so every DAO shares it.
 */
package com.pingan.core.happy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's SQLite database: installed modules, its own settings and the H5 pages' stored values.
 */
class FinanceDBHelper extends SQLiteOpenHelper {
	static final String TABLE_MODULE = "module";
	static final String TABLE_CONFIG = "finance_config";
	static final String TABLE_WEB_CACHE = "web_cache";
	private static FinanceDBHelper sInstance;

	private FinanceDBHelper(Context context) {
		super(context, "pa_finance.db", null, 1);
	}

	static synchronized FinanceDBHelper get(Context context) {
		if (sInstance == null) {
			// Uses the application context, so the shared helper does not hold on to an activity.
			sInstance = new FinanceDBHelper(context.getApplicationContext());
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// mid is the primary key, so there is one row per module. type holds the enum name that
		// ModuleDao writes.
		db.execSQL("CREATE TABLE " + TABLE_MODULE + " (mid TEXT PRIMARY KEY, version TEXT, type TEXT, path TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_CONFIG + " (key TEXT PRIMARY KEY, value TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_WEB_CACHE + " (key TEXT PRIMARY KEY, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
