package app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing in the server's formats ("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss"), and
 * count-down parts.
 */
public class DateUtils {

    public static final String DATE = "yyyy-MM-dd";
    public static final String DATE_MINUTE = "yyyy-MM-dd HH:mm";
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String formatDateWithPattern(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatDate(long millis) {
        return formatDateWithPattern(new Date(millis), DATE);
    }

    public static String formatDate(Date date) {
        return formatDateWithPattern(date, DATE);
    }

    public static String formatDateTimeSeconds(Date date) {
        return formatDateWithPattern(date, DATE_TIME);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" shortened to the minute; text in another form is returned as it is.
     */
    public static String formatDateMinute(String dateTime) {
        Date date = parseDateTimeStrict(dateTime);
        return date == null ? dateTime : formatDateWithPattern(date, DATE_MINUTE);
    }

    public static String getNowDateTime() {
        return formatDateTimeSeconds(new Date());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" strictly; null when the text is empty or in another form.
     */
    public static Date parseDateTimeStrict(String text) {
        return parse(text, DATE_TIME);
    }

    /**
     * Parses "yyyy-MM-dd" strictly; null when the text is empty or in another form.
     */
    public static Date parseDateStrict(String text) {
        return parse(text, DATE);
    }

    private static Date parse(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Whole days from start to end (negative when end is earlier).
     */
    public static long daysBetween(Date start, Date end) {
        return (end.getTime() - start.getTime()) / DAY_MILLIS;
    }

    /**
     * Hours from now until a "yyyy-MM-dd HH:mm:ss" time; 0 when the time can't be read.
     */
    public static double getHoursUntil(String dateTime) {
        Date date = parseDateTimeStrict(dateTime);
        if (date == null) {
            return 0;
        }
        return (date.getTime() - System.currentTimeMillis()) / (60d * 60 * 1000);
    }

    /**
     * Whole minutes of a remaining time in milliseconds.
     */
    public static String formatMinute(long millis) {
        return String.valueOf(millis / (60 * 1000));
    }

    /**
     * Seconds (0-59) of a remaining time in milliseconds.
     */
    public static String formatSecond(long millis) {
        return String.valueOf(millis / 1000 % 60);
    }

    public static String formatMinute(String millis) {
        return formatMinute(Long.parseLong(millis.trim()));
    }

    public static String formatSecond(String millis) {
        return formatSecond(Long.parseLong(millis.trim()));
    }

    /**
     * "今天" or "明天" for those days, otherwise the given label.
     */
    public static String formatRelativeDay(Calendar day, String label) {
        Calendar today = Calendar.getInstance();
        if (sameDay(day, today)) {
            return "今天";
        }
        today.add(Calendar.DAY_OF_YEAR, 1);
        if (sameDay(day, today)) {
            return "明天";
        }
        return label;
    }

    public static String getWeekdayName(Calendar day) {
        return WEEKDAYS[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
