package app.util;

import app.calendar.core.util.CalendarUtils;

import java.util.Date;

/**
 * Date arithmetic for this package, done by CalendarUtils.
 */
public class DateUtils {

    /**
     * Returns a new date the given number of calendar days after date.
     */
    public static Date addDays(Date date, int days) {
        return CalendarUtils.addDays(date, days);
    }
}
