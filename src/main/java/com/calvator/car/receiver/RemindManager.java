/*
 * Keeps one manager per process, built on the application context. set first cancels the vehicle's
 * alarms of that type, then reads the reminder from the app's database cache and, unless it is
 * missing or hidden, schedules one wake-up alarm for each date that is still ahead. cancel
 * rebuilds the same PendingIntents from their request codes to remove them.
 */
package com.calvator.car.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calvator.car.KplusApplication;
import com.calvator.car.model.RemindBaoyang;
import com.calvator.car.model.RemindNianjian;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The alarms of a vehicle's reminders (type 2: annual inspection, type 6: maintenance): an alarm
 * at 9:00 on each of the reminder's two remind dates, broadcasting {@link #ACTION_REMIND} with the
 * vehicle, which the app's reminder notice handles.
 */
public class RemindManager {

    public static final String ACTION_REMIND = "com.calvator.car.action.remind";

    private static RemindManager instance;
    private final Context context;

    private RemindManager(Context context) {
        // Only the application context is kept, so the singleton holds no activity; set also casts
        // it to KplusApplication.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the same instance.
     */
    public static synchronized RemindManager getInstance(Context context) {
        if (instance == null) {
            instance = new RemindManager(context);
        }
        return instance;
    }

    private PendingIntent alarm(String vehicleNum, String hpzl, int type, int which, String message) {
        Intent intent = new Intent(ACTION_REMIND).setPackage(context.getPackageName());
        intent.putExtra("type", type);
        intent.putExtra("vehicleNum", vehicleNum);
        intent.putExtra("hpzl", hpzl);
        intent.putExtra("message", message);
        // The request code is built from vehicle, plate type, reminder type and date slot (0 or
        // 1), so set and cancel address the same PendingIntent; message plays no part in it.
        int code = (vehicleNum + "|" + hpzl + "|" + type + "|" + which).hashCode();
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same code,
        // so a rescheduled alarm carries the new message.
        return PendingIntent.getBroadcast(context, code, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets the alarms of the vehicle's reminder of this type from its stored remind dates. */
    public void set(int type, String vehicleNum, String hpzl, int flags, String message) {
        // Cancelling first means a hidden, deleted or past reminder leaves no old alarm behind.
        cancel(vehicleNum, hpzl, type);
        // Works only while the application is KplusApplication; otherwise the cast throws
        // ClassCastException.
        KplusApplication app = (KplusApplication) context;
        String[] dates;
        // Type 2 reads RemindNianjian; any other type reads RemindBaoyang.
        if (type == 2) {
            RemindNianjian r = app.dbCache.getRemindNianjian(vehicleNum, hpzl);
            // Only isHidden equal to 1 counts as hidden; null or any other value schedules the
            // dates.
            dates = r == null || Integer.valueOf(1).equals(r.getIsHidden()) ? null : new String[]{r.getRemindDate1(), r.getRemindDate2()};
        } else {
            RemindBaoyang r = app.dbCache.getRemindBaoyang(vehicleNum, hpzl);
            dates = r == null || Integer.valueOf(1).equals(r.getIsHidden()) ? null : new String[]{r.getRemindDate1(), r.getRemindDate2()};
        }
        if (dates == null) {
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i < dates.length; i++) {
            if (dates[i] == null) {
                continue;
            }
            try {
                Calendar at = Calendar.getInstance();
                // Dates must parse as yyyy-MM-dd in local time; a slot that fails is logged and
                // skipped while the other slot is still scheduled.
                at.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(dates[i]));
                // Only the hour is set; minutes, seconds and milliseconds are already zero from
                // the parsed date.
                at.set(Calendar.HOUR_OF_DAY, 9);
                // Past times are skipped: a date of today gets an alarm only while it is still
                // before 9:00.
                if (at.getTimeInMillis() > System.currentTimeMillis()) {
                    am.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), alarm(vehicleNum, hpzl, type, i, message));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public void cancel(String vehicleNum, String hpzl, int type) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Two slots match the two dates set can schedule; extras are ignored when PendingIntents
        // are matched, so a null message still finds them.
        for (int i = 0; i < 2; i++) {
            am.cancel(alarm(vehicleNum, hpzl, type, i, null));
        }
    }
}
