package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvator.car.CNApplication;

/**
 * The app's key-value settings (user, location, flags), kept in one SharedPreferences file.
 */
public class PrefsUtil {

    private static final String FILE_NAME = "cn_prefs";

    private static SharedPreferences prefs() {
        return CNApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a value; Boolean, Integer, Long and Float keep their type, anything else is stored as
     * its string form.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * The stored value as a string, or defValue when the key is not set.
     */
    public static String getString(String key, String defValue) {
        Object value = prefs().getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static boolean getBoolean(String key) {
        Object value = prefs().getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(String.valueOf(value));
    }

    /**
     * Each put is applied as it is made, so there is nothing left to write here.
     */
    public static void apply() {
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
