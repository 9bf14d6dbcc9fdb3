package app.calendar.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers on the default time zone and locale.
 */
public class CalendarUtils {

    /**
     * Adds calendar days, not 24-hour spans, so the time of day stays the same across a daylight
     * saving change.
     */
    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date previousDay(Date date) {
        return addDays(date, -1);
    }

    /**
     * The start of the date's day moved by the given days and hours; with zero offsets it is the
     * midnight that began the day, never later than the date itself.
     */
    public static Date adjustDate(Date date, int days, int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // This set leaves the milliseconds as they were, so the next line clears them.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // Hours are added after the days, so adjustDate(d, 1, 9) is 09:00 on the day after d.
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return calendar.getTime();
    }

    /**
     * Midnight of the given day; the month is 1-based.
     */
    public static Date createDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first keeps the current time and milliseconds out of the result.
        calendar.clear();
        // Calendar months are 0-based, so month 1 becomes Calendar.JANUARY (0).
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    /**
     * The day as "yyyy-MM-dd", so two dates of one day give the same text and texts sort by date.
     */
    public static String formatDate(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public static int getDefaultFirstDayOfWeek() {
        return Calendar.getInstance().getFirstDayOfWeek();
    }

    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }
}
