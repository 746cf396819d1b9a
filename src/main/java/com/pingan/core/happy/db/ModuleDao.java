/*
 * Maps rows of the module table to ModuleInfo objects and back. Reads go through query, which
 * returns rows ordered by mid and turns the stored type name back into a ModuleType. Writes go
 * through updateModule, which updates the row of the mid and inserts a row only when nothing was
 * updated.
 */
package com.pingan.core.happy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.pingan.core.happy.entity.ModuleInfo;

import java.util.ArrayList;

/**
 * The installed modules (id, version, type, package path).
 */
public class ModuleDao {
	private final FinanceDBHelper helper;
	private final Handler handler;

	public ModuleDao(Context context, Handler handler) {
		this.helper = FinanceDBHelper.get(context);
		this.handler = handler;
	}

	public ArrayList<ModuleInfo> queryModule() {
		return query(null, null);
	}

	/** The installed module of the id, or null. */
	public ModuleInfo getModule(String mid) {
		if (mid == null) {
			return null;
		}
		ArrayList<ModuleInfo> list = query("mid=?", new String[] { mid });
		// mid is the primary key, so at most one row matches.
		return list.isEmpty() ? null : list.get(0);
	}

	/** Stores the module's version (and its type and path when it has them). */
	public void updateModule(ModuleInfo m) {
		ContentValues values = new ContentValues();
		values.put("mid", m.getMid());
		values.put("version", m.getVersion());
		// A null type or path is left out of values, so an update keeps the stored column. For
		// example, a ModuleInfo from ModuleVersionEntity.getModuleInfo carries only mid and
		// version, so the module keeps its existing type and path.
		if (m.getType() != null) {
			values.put("type", m.getType().name());
		}
		if (m.getAssestPath() != null) {
			values.put("path", m.getAssestPath());
		}
		// update returns the number of rows changed. A result of 0 means there is no row for this
		// mid yet, so a new row is inserted with the same values.
		if (helper.getWritableDatabase().update(FinanceDBHelper.TABLE_MODULE, values, "mid=?",
				new String[] { m.getMid() }) == 0) {
			helper.getWritableDatabase().insert(FinanceDBHelper.TABLE_MODULE, null, values);
		}
	}

	private ArrayList<ModuleInfo> query(String where, String[] args) {
		ArrayList<ModuleInfo> list = new ArrayList<ModuleInfo>();
		Cursor c = helper.getReadableDatabase().query(FinanceDBHelper.TABLE_MODULE,
				new String[] { "mid", "version", "type", "path" }, where, args, null, null, "mid");
		try {
			while (c.moveToNext()) {
				ModuleInfo m = new ModuleInfo();
				m.setMid(c.getString(0));
				m.setVersion(c.getString(1));
				// valueOf needs the exact name updateModule wrote, App or Core, and throws on any
				// other text. A null column gives a null type.
				m.setType(c.isNull(2) ? null : ModuleInfo.ModuleType.valueOf(c.getString(2)));
				m.setAssestPath(c.getString(3));
				list.add(m);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
