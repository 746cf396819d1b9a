package com.calvator.car.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates of the old vehicle reminders. Annual inspection of a private car, counted from its
 * registration date: at 2, 4 and 6 years, then every year up to 15 years, then every half year.
 * The checks at 2 and 4 years are exempt from the on-site test unless the car had an accident.
 */
public class DateUtil {

    private static Calendar day(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Whole days from {@code from} to {@code to} (calendar days; negative when to is earlier). */
    public static int getGapCount(Date from, Date to) {
        long ms = day(to).getTimeInMillis() - day(from).getTimeInMillis();
        return (int) Math.round(ms / (24d * 60 * 60 * 1000));
    }

    /** The n-th inspection date after registration (n from 1). */
    private static Calendar inspection(Calendar registered, int n) {
        Calendar c = (Calendar) registered.clone();
        if (n <= 3) {
            c.add(Calendar.YEAR, 2 * n);
        } else if (n <= 12) {
            c.add(Calendar.YEAR, 6 + (n - 3));
        } else {
            c.add(Calendar.YEAR, 15);
            c.add(Calendar.MONTH, 6 * (n - 12));
        }
        return c;
    }

    /**
     * The next inspection due on or after today; with {@code mark} 1 (this one marked as done) the
     * one after it. Registration date "yyyy-MM-dd"; an unreadable one counts from today.
     */
    public static Calendar getNextNianjianDate(String orignalDate, int mark) {
        Calendar registered = Calendar.getInstance();
        try {
            registered = day(new SimpleDateFormat("yyyy-MM-dd").parse(orignalDate));
        } catch (ParseException | NullPointerException e) {
            registered = day(new Date());
        }
        Calendar today = day(new Date());
        int n = 1;
        while (inspection(registered, n).before(today)) {
            n++;
        }
        return inspection(registered, mark == 1 ? n + 1 : n);
    }

    /** 0: exempt from the on-site test (the 2- and 4-year checks, no accident); 1: on-site test. */
    public static int getNianjianType(String orignalDate, String date, boolean accident) {
        if (accident) {
            return 1;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Calendar registered = day(f.parse(orignalDate));
            Calendar due = day(f.parse(date));
            return due.after(inspection(registered, 2)) ? 1 : 0;
        } catch (ParseException | NullPointerException e) {
            return 1;
        }
    }
}
