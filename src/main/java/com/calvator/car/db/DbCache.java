/*
 * Keeps two SQLite tables: kv for plain string pairs, and obj for Gson JSON rows keyed by kind
 * plus key, where grp names a group within a kind and seq gives list order. Each public method
 * maps one model type to a kind constant and builds its key from a vehicle id, an openUserId,
 * plate and hpzl joined by a bar, or a group plus position. Every insert replaces any row with the
 * same key. Of the writers, only saveUserVehicles runs in a transaction; the others commit row by
 * row.
 */
package com.calvator.car.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvator.car.model.AgainstRecord;
import com.calvator.car.model.BaoyangRecord;
import com.calvator.car.model.CarServiceGroup;
import com.calvator.car.model.CityVehicle;
import com.calvator.car.model.ProviderInfo;
import com.calvator.car.model.RemindBaoyang;
import com.calvator.car.model.RemindNianjian;
import com.calvator.car.model.UserVehicle;
import com.calvator.car.model.VehicleAuth;
import com.calvator.car.model.WidgetNotify;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The old screens' local cache ({@code KplusApplication.dbCache}), in SQLite: plain key/value
 * pairs, and model objects kept as JSON rows by kind and key (vehicles in their order, providers
 * met in chats, reminders, maintenance records, violation records, cities, widget notices, car
 * services by city). All values go in as query parameters.
 */
public class DbCache extends SQLiteOpenHelper {

    /**
     * Values of the obj kind column; renaming one leaves rows written under the old value unread.
     */
    private static final String K_VEHICLE = "vehicle";
    private static final String K_PROVIDER = "provider";
    private static final String K_REMIND_BAOYANG = "remindBaoyang";
    private static final String K_REMIND_NIANJIAN = "remindNianjian";
    private static final String K_BAOYANG_RECORD = "baoyangRecord";
    private static final String K_AGAINST = "againstRecord";
    private static final String K_CITY = "cityVehicle";
    private static final String K_WIDGET_NOTIFY = "widgetNotify";
    private static final String K_CAR_SERVICE = "carService";
    private static final String K_VEHICLE_AUTH = "vehicleAuth";

    private final Gson gson = new Gson();

    public DbCache(Context context) {
        super(context, "kplus_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE kv (k TEXT PRIMARY KEY, v TEXT)");
        // The composite key lets the same key appear under different kinds; grp may be NULL, and
        // seq is only an ordering hint, not unique.
        db.execSQL("CREATE TABLE obj (kind TEXT NOT NULL, k TEXT NOT NULL, grp TEXT, seq INTEGER, json TEXT,"
                + " PRIMARY KEY (kind, k))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---- key/value ----

    public String getValue(String key) {
        // Null both when the key is absent and when the stored value is NULL; the cursor closes
        // through try-with-resources.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT v FROM kv WHERE k = ?", new String[]{key})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public void putValue(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("k", key);
        cv.put("v", value);
        // REPLACE deletes any row with the same key and inserts the new one, so putValue both adds
        // and overwrites.
        getWritableDatabase().insertWithOnConflict("kv", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // ---- generic rows ----

    private void put(String kind, String key, String group, int seq, Object value) {
        // Serializes value with Gson and replaces any row with the same kind and key; a null group
        // is stored as NULL.
        ContentValues cv = new ContentValues();
        cv.put("kind", kind);
        cv.put("k", key);
        cv.put("grp", group);
        cv.put("seq", seq);
        cv.put("json", gson.toJson(value));
        getWritableDatabase().insertWithOnConflict("obj", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private <T> T get(String kind, String key, Class<T> type) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT json FROM obj WHERE kind = ? AND k = ?",
                new String[]{kind, key})) {
            // A missing row gives null; a present row is parsed into type by Gson.
            return c.moveToFirst() ? gson.fromJson(c.getString(0), type) : null;
        }
    }

    private <T> List<T> list(String kind, String group, Class<T> type) {
        List<T> out = new ArrayList<>();
        // A null group reads every row of the kind; ties in seq fall back to key text order, in
        // which "10" sorts before "2".
        String sql = "SELECT json FROM obj WHERE kind = ?" + (group != null ? " AND grp = ?" : "") + " ORDER BY seq, k";
        String[] args = group != null ? new String[]{kind, group} : new String[]{kind};
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                out.add(gson.fromJson(c.getString(0), type));
            }
        }
        return out;
    }

    private void clear(String kind, String group) {
        // With a null group every row of the kind is deleted, not just rows whose grp is NULL.
        if (group != null) {
            getWritableDatabase().delete("obj", "kind = ? AND grp = ?", new String[]{kind, group});
        } else {
            getWritableDatabase().delete("obj", "kind = ?", new String[]{kind});
        }
    }

    private static String vehicleKey(String vehicleNum, String hpzl) {
        // vehicleKey("A1", "02") gives "A1|02"; a null part becomes the text null through string
        // concatenation.
        return vehicleNum + "|" + hpzl;
    }

    // ---- vehicles ----

    /** The user's vehicles in their saved order. */
    public List<UserVehicle> getVehicles() {
        // Vehicle rows all have a NULL grp, so a null group reads them all in seq order.
        return list(K_VEHICLE, null, UserVehicle.class);
    }

    public UserVehicle getVehicle(long userVehicleId) {
        return get(K_VEHICLE, String.valueOf(userVehicleId), UserVehicle.class);
    }

    /** Replaces the stored vehicles by {@code vehicles}, in that order. */
    public void saveUserVehicles(List<UserVehicle> vehicles) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and the inserts commit together; an exception skips setTransactionSuccessful,
        // so endTransaction rolls back and the old list stays.
        db.beginTransaction();
        try {
            clear(K_VEHICLE, null);
            if (vehicles != null) {
                for (int i = 0; i < vehicles.size(); i++) {
                    UserVehicle v = vehicles.get(i);
                    // seq is the list index, which keeps the given order; two vehicles with the
                    // same id share one row, the later one winning.
                    put(K_VEHICLE, String.valueOf(v.getUserVehicleId()), null, i, v);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Stores a changed vehicle in its place. */
    public void updateVehicle(UserVehicle vehicle) {
        // An existing vehicle keeps its seq; a new one is appended, so with three stored it gets
        // seq 3.
        int seq = 0;
        try (Cursor c = getReadableDatabase().rawQuery("SELECT seq FROM obj WHERE kind = ? AND k = ?",
                new String[]{K_VEHICLE, String.valueOf(vehicle.getUserVehicleId())})) {
            if (c.moveToFirst()) {
                seq = c.getInt(0);
            } else {
                seq = getVehicles().size();
            }
        }
        put(K_VEHICLE, String.valueOf(vehicle.getUserVehicleId()), null, seq, vehicle);
    }

    public VehicleAuth getVehicleAuthByVehicleNumber(String vehicleNum) {
        return get(K_VEHICLE_AUTH, vehicleNum, VehicleAuth.class);
    }

    // ---- providers met in chats ----

    public void saveProviderInfo(ProviderInfo provider) {
        // One row per openUserId; saving again replaces the earlier provider.
        put(K_PROVIDER, provider.getOpenUserId(), null, 0, provider);
    }

    public ProviderInfo getProviderInfo(String openUserId) {
        return get(K_PROVIDER, openUserId, ProviderInfo.class);
    }

    // ---- reminders and maintenance records ----

    public RemindBaoyang getRemindBaoyang(String vehicleNum, String hpzl) {
        return get(K_REMIND_BAOYANG, vehicleKey(vehicleNum, hpzl), RemindBaoyang.class);
    }

    public void updateRemindBaoyang(RemindBaoyang remind) {
        // Keyed by plate and hpzl, so each vehicle keeps a single reminder that each update
        // replaces.
        put(K_REMIND_BAOYANG, vehicleKey(remind.getVehicleNum(), remind.getHpzl()), null, 0, remind);
    }

    public RemindNianjian getRemindNianjian(String vehicleNum, String hpzl) {
        return get(K_REMIND_NIANJIAN, vehicleKey(vehicleNum, hpzl), RemindNianjian.class);
    }

    public void updateRemindNianjian(RemindNianjian remind) {
        put(K_REMIND_NIANJIAN, vehicleKey(remind.getVehicleNum(), remind.getHpzl()), null, 0, remind);
    }

    public void addBaoyangRecord(BaoyangRecord record) {
        // Grouped by plate number only, without hpzl.
        String group = record.getVehicleNum();
        // The new record's seq is the current count: with two records stored it gets seq 2 and key
        // plate|2. Counting parses every stored record.
        int seq = list(K_BAOYANG_RECORD, group, BaoyangRecord.class).size();
        put(K_BAOYANG_RECORD, group + "|" + seq, group, seq, record);
    }

    /** The vehicle's maintenance records, oldest first (records are kept by plate number). */
    public List<BaoyangRecord> getBaoyangRecord(String vehicleNum, String hpzl) {
        return list(K_BAOYANG_RECORD, vehicleNum, BaoyangRecord.class);
    }

    // ---- violation records ----

    public List<AgainstRecord> getAgainstRecordsByNum(String vehicleNum, String hpzl) {
        return list(K_AGAINST, vehicleKey(vehicleNum, hpzl), AgainstRecord.class);
    }

    /** Stores the records, each under its vehicle, replacing that vehicle's earlier list. */
    public void saveAgainstRecords(List<AgainstRecord> records) {
        if (records == null) {
            return;
        }
        // Holds the vehicles already cleared in this call, so later records of a vehicle don't
        // wipe earlier ones: for records A, A, B, A is cleared at index 0, B at index 2, and rows
        // A|0, A|1, B|2 remain.
        Set<String> cleared = new HashSet<>();
        for (int i = 0; i < records.size(); i++) {
            AgainstRecord r = records.get(i);
            String group = vehicleKey(r.getVehicleNum(), r.getHpzl());
            if (cleared.add(group)) {
                clear(K_AGAINST, group);
            }
            // Key suffix and seq use the index in the whole input, so one vehicle's seq values may
            // have gaps but keep their order. No transaction wraps the loop, so a failure midway
            // leaves earlier rows written.
            put(K_AGAINST, group + "|" + i, group, i, r);
        }
    }

    /** Drops the stored violation records of the vehicle. */
    public void deleteImageAgainstRecord(String vehicleNum, String hpzl) {
        clear(K_AGAINST, vehicleKey(vehicleNum, hpzl));
    }

    // ---- cities, widget notices, car services ----

    public void saveCityVehicles(List<CityVehicle> cities) {
        if (cities == null) {
            return;
        }
        for (CityVehicle cv : cities) {
            // Keyed by city id with no clearing first, so a save adds or replaces those cities and
            // leaves other stored cities in place.
            put(K_CITY, cv.getCityId(), null, 0, cv);
        }
    }

    /** The stored cities among the comma-separated ids. */
    public List<CityVehicle> getCityVehicles(String cityIds) {
        List<CityVehicle> out = new ArrayList<>();
        if (cityIds == null) {
            return out;
        }
        // Ids are split on commas and trimmed; for "1, 2" it looks up "1" and "2", keeps input
        // order and skips ids not stored.
        for (String id : cityIds.split(",")) {
            CityVehicle cv = get(K_CITY, id.trim(), CityVehicle.class);
            if (cv != null) {
                out.add(cv);
            }
        }
        return out;
    }

    public void saveWidgetNotify(List<WidgetNotify> list) {
        // Clears before the null check, so passing null empties the stored notices.
        clear(K_WIDGET_NOTIFY, null);
        if (list == null) {
            return;
        }
        for (WidgetNotify wn : list) {
            // Keyed by type alone, so of two notices with the same type the later one is kept.
            put(K_WIDGET_NOTIFY, String.valueOf(wn.getType()), null, 0, wn);
        }
    }

    public WidgetNotify getWidgetNotify(int type) {
        return get(K_WIDGET_NOTIFY, String.valueOf(type), WidgetNotify.class);
    }

    public void saveCarService(List<CarServiceGroup> groups, long cityId) {
        String group = String.valueOf(cityId);
        // Replaces only this city's list; other cities' services stay.
        clear(K_CAR_SERVICE, group);
        if (groups == null) {
            return;
        }
        for (int i = 0; i < groups.size(); i++) {
            put(K_CAR_SERVICE, group + "|" + i, group, i, groups.get(i));
        }
    }

    public List<CarServiceGroup> getCarServices(long cityId) {
        return list(K_CAR_SERVICE, String.valueOf(cityId), CarServiceGroup.class);
    }
}
