/*
 * Checks DateUtils' formatting and strict parsing of server date text, the minute and second parts
 * of a count-down in milliseconds, and the labels for a day relative to today and for its weekday.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

/**
 * The server's date formats as the order and refund screens show them, and the count-down parts.
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void refundTimesAreShownToTheMinute() {
        // The seconds are cut off.
        assertEquals("2026-12-17 08:05", DateUtils.formatDateMinute("2026-12-17 08:05:09"));
        // Text in another form is shown as it came.
        assertEquals("--", DateUtils.formatDateMinute("--"));
    }

    @Test
    public void strictParsingRejectsImpossibleDates() {
        // An impossible month or day gives null rather than rolling over, and empty text gives
        // null too.
        assertNull(DateUtils.parseDateTimeStrict("2026-13-01 00:00:00"));
        assertNull(DateUtils.parseDateStrict("2026-02-30"));
        assertNull(DateUtils.parseDateStrict(""));
        Date eff = DateUtils.parseDateStrict("2026-12-01");
        Date end = DateUtils.parseDateStrict("2026-12-04");
        // Day one and day four of the same month are three days apart.
        assertEquals(3, DateUtils.daysBetween(eff, end));
        assertEquals("2026-12-01", DateUtils.formatDate(eff));
    }

    @Test
    public void countDownIsSplitIntoMinutesAndSeconds() {
        // 14 min 5 s left, as the unpaid-order timers count it.
        long left = (14 * 60 + 5) * 1000L + 300;
        // 845,300 ms is 14 full minutes (840,000 ms) plus 5,300 ms, so the minute part is 14 and
        // the second part 5, with the 300 ms dropped; the String overload reads the same number
        // from text.
        assertEquals("14", DateUtils.formatMinute(left));
        assertEquals("5", DateUtils.formatSecond(left));
        assertEquals("14", DateUtils.formatMinute(String.valueOf(left)));
    }

    @Test
    public void dateRangeLabelsTodayAndWeekday() {
        Calendar today = Calendar.getInstance();
        // Today gets its own label; five days ahead gets the fallback text passed in.
        assertEquals("今天", DateUtils.formatRelativeDay(today, "x"));
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_YEAR, 5);
        assertEquals("x", DateUtils.formatRelativeDay(later, "x"));
        Calendar monday = Calendar.getInstance();
        monday.set(2026, Calendar.DECEMBER, 14);
        assertEquals("周一", DateUtils.getWeekdayName(monday));
    }
}
