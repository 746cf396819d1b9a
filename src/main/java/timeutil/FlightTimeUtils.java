package timeutil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Flight arrival times for SelectFlightActivity: the query day ("yyyy-MM-dd") joined with the
 * planned arrival time ("HH:mm"), moved by the flight's day crossings.
 */
public class FlightTimeUtils {

    private FlightTimeUtils() {
    }

    /**
     * Reads the digits of a day and a time ("2026-12-20" + "08:30", with or without separators
     * between them); returns null when they are not there.
     */
    public static Calendar parseCalendar(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        String digits = dateTime.replaceAll("[^0-9]", "");
        if (digits.length() < 12) {
            return null;
        }
        try {
            Date date = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).parse(digits.substring(0, 12));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public static Calendar addDays(Calendar calendar, int days) {
        if (calendar == null) {
            return null;
        }
        Calendar result = (Calendar) calendar.clone();
        result.add(Calendar.DAY_OF_MONTH, days);
        return result;
    }

    /** "yyyy-MM-dd HH:mm:ss" (read back by DateUtils.parseDateTimeStrict), "" for null. */
    public static String formatTime(Calendar calendar) {
        return calendar == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(calendar.getTime());
    }

    /** "yyyy-MM-dd", "" for null. */
    public static String formatDate(Calendar calendar) {
        return calendar == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
