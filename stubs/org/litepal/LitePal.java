// Replacement of library LitePal (org.litepal, not served): stores entity objects in SQLite (android.database.sqlite), one table per entity class with a column per plain field; every value goes in as a parameter.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> tablesReady = new HashSet<>();

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            if (context == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
            // The database file name and version 1 are fixed here and nothing happens on create or
            // upgrade, whereas LitePal takes the name and version from its litepal.xml
            // configuration.
            helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static String table(Class<?> cls) {
        return cls.getSimpleName().toLowerCase();
    }

    /** The stored fields: plain values declared below LitePalSupport, not static or transient. */
    static List<Field> fields(Class<?> cls) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
                if (f.getName().equalsIgnoreCase("id")) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == java.util.Date.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }

    public static synchronized SQLiteDatabase ready(Class<?> cls) {
        SQLiteDatabase db = getDatabase();
        // Each class's table is made on its first use and afterwards only gains columns, whereas
        // LitePal builds its tables from the classes listed in litepal.xml.
        if (tablesReady.add(cls)) {
            String table = table(cls);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> have = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (c.moveToNext()) have.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
            }
            for (Field f : fields(cls)) {
                if (!have.contains(f.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
                }
            }
        }
        return db;
    }

    /**
     * Every stored field is written, including zeros, false and nulls, so an update also sets
     * them, unlike LitePal, whose update skips default-valued fields unless setToDefault names
     * them.
     */
    public static ContentValues values(Object o) {
        ContentValues v = new ContentValues();
        try {
            for (Field f : fields(o.getClass())) {
                Object x = f.get(o);
                String name = f.getName();
                if (x == null) v.putNull(name);
                else if (x instanceof Boolean) v.put(name, (Boolean) x ? 1 : 0);
                else if (x instanceof java.util.Date) v.put(name, ((java.util.Date) x).getTime());
                else if (x instanceof Number) {
                    if (x instanceof Float || x instanceof Double) v.put(name, ((Number) x).doubleValue());
                    else v.put(name, ((Number) x).longValue());
                } else v.put(name, String.valueOf(x));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    static <T> T read(Class<T> cls, Cursor c) {
        try {
            java.lang.reflect.Constructor<T> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            T o = ctor.newInstance();
            for (Field f : fields(cls)) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0 || c.isNull(i)) continue;
                Class<?> t = f.getType();
                if (t == String.class) f.set(o, c.getString(i));
                else if (t == int.class || t == Integer.class) f.set(o, c.getInt(i));
                else if (t == long.class || t == Long.class) f.set(o, c.getLong(i));
                else if (t == short.class || t == Short.class) f.set(o, c.getShort(i));
                else if (t == boolean.class || t == Boolean.class) f.set(o, c.getInt(i) != 0);
                else if (t == float.class || t == Float.class) f.set(o, c.getFloat(i));
                else if (t == double.class || t == Double.class) f.set(o, c.getDouble(i));
                else if (t == java.util.Date.class) f.set(o, new java.util.Date(c.getLong(i)));
                else if (t == char.class || t == Character.class) f.set(o, c.getString(i).charAt(0));
            }
            if (o instanceof LitePalSupport) ((LitePalSupport) o).assignBaseObjId(c.getLong(c.getColumnIndexOrThrow("id")));
            return o;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + cls, e);
        }
    }

    static <T> List<T> query(Class<T> cls, String where, String[] args, String order, String limit) {
        List<T> out = new ArrayList<>();
        try (Cursor c = ready(cls).query(table(cls), null, where, args, null, null, order, limit)) {
            while (c.moveToNext()) out.add(read(cls, c));
        }
        return out;
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) return null;
        String[] a = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, a, 0, a.length);
        return a;
    }

    private static String whereOf(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    public static <T> List<T> findAll(Class<T> cls, long... ids) {
        if (ids == null || ids.length == 0) return query(cls, null, null, "id", null);
        List<T> out = new ArrayList<>();
        for (long id : ids) {
            T t = find(cls, id);
            if (t != null) out.add(t);
        }
        return out;
    }

    public static <T> T find(Class<T> cls, long id) {
        List<T> l = query(cls, "id = ?", new String[]{String.valueOf(id)}, null, "1");
        return l.isEmpty() ? null : l.get(0);
    }

    public static <T> T findFirst(Class<T> cls) {
        List<T> l = query(cls, null, null, "id ASC", "1");
        return l.isEmpty() ? null : l.get(0);
    }

    public static <T> T findLast(Class<T> cls) {
        List<T> l = query(cls, null, null, "id DESC", "1");
        return l.isEmpty() ? null : l.get(0);
    }

    public static int count(Class<?> cls) {
        try (Cursor c = ready(cls).rawQuery("SELECT COUNT(*) FROM " + table(cls), null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** conditions: a where clause with ? marks, then its values. */
    public static int deleteAll(Class<?> cls, String... conditions) {
        return ready(cls).delete(table(cls), whereOf(conditions), args(conditions));
    }

    public static int delete(Class<?> cls, long id) {
        return ready(cls).delete(table(cls), "id = ?", new String[]{String.valueOf(id)});
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(whereOf(conditions), args(conditions));
    }

    public static class FluentQuery {
        private final String where;
        private final String[] args;
        private String order;

        FluentQuery(String where, String[] args) {
            this.where = where;
            this.args = args;
        }

        public FluentQuery order(String column) {
            order = column;
            return this;
        }

        public <T> List<T> find(Class<T> cls) {
            return query(cls, where, args, order, null);
        }

        public <T> T findFirst(Class<T> cls) {
            List<T> l = query(cls, where, args, order, "1");
            return l.isEmpty() ? null : l.get(0);
        }

        public int count(Class<?> cls) {
            return find(cls).size();
        }
    }
}
