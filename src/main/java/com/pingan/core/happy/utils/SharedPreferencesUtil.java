/*
 * Stores one value under a key in a private preferences file, choosing the typed setter from the
 * value's runtime class. It reads the value back by the type of the default given.
 */
package com.pingan.core.happy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value of a preferences file; the value's type follows the default given.
 */
public class SharedPreferencesUtil {

	public static void setValue(Context context, String file, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Any other type, such as Double, is stored as its toString text.
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.apply();
	}

	/** The stored value, read as the default's type; the default when there is none. */
	public static Object getValue(Context context, String file, String key, Object defValue) {
		SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		// A missing key returns the default as given, even a null one.
		if (!sp.contains(key)) {
			return defValue;
		}
		try {
			if (defValue instanceof Integer) {
				return sp.getInt(key, (Integer) defValue);
			} else if (defValue instanceof Boolean) {
				return sp.getBoolean(key, (Boolean) defValue);
			} else if (defValue instanceof Long) {
				return sp.getLong(key, (Long) defValue);
			} else if (defValue instanceof Float) {
				return sp.getFloat(key, (Float) defValue);
			}
			// A String, null or other default reads the value as a String.
			return sp.getString(key, (String) defValue);
		} catch (ClassCastException e) {
			// Reached when the stored type differs from the default's. For example, a stored Long
			// read with an Integer default gives the raw Long from getAll.
			return sp.getAll().get(key);
		}
	}
}
