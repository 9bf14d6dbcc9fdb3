package app.calendar.lookup;

import android.text.format.DateUtils;

import app.calendar.core.util.CalendarUtils;
import app.calendar.model.BaseEventData;
import app.calendar.model.RecurrentDateEventData;
import app.calendar.model.RecurrentWeekEventData;

import java.util.Calendar;
import java.util.Date;

/**
 * Finds the occurrence of an event on a day, and its start.
 */
public class EventLookup {

    /**
     * Returns the event when it falls on the day of date, else null. A single event falls on each
     * day from its start date through its to date; a weekly series on its weekdays of every
     * frequency-th week from its start date; a yearly series on its month and day. A series runs
     * from its start date until its to date, unless it has none or runs forever. An event
     * without a start date falls on no day.
     */
    public static BaseEventData findEvent(BaseEventData event, Date date) {
        if (event.getStartDate() == null) return null;
        // Both are cut to midnight so the times of day play no part in the comparisons.
        Date day = CalendarUtils.adjustDate(date, 0, 0);
        Date start = CalendarUtils.adjustDate(event.getStartDate(), 0, 0);
        if (day.before(start)) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        Date end = event.getToDate();
        boolean falls = true;
        if (event instanceof RecurrentWeekEventData) {
            RecurrentWeekEventData week = (RecurrentWeekEventData) event;
            // Rounding absorbs 23- or 25-hour days at daylight saving changes. For example, 14
            // days gives week 2 and 13 days gives week 1.
            long weeks = Math.round((day.getTime() - start.getTime()) / (double) DateUtils.DAY_IN_MILLIS) / 7;
            // The weekdays text is searched for the Calendar.DAY_OF_WEEK digit, 1 for Sunday
            // through 7. A frequency of 1 or less means every week.
            falls = week.getWeekdays().contains(Integer.toString(calendar.get(Calendar.DAY_OF_WEEK)))
                    && (week.getFrequency() <= 1 || weeks % week.getFrequency() == 0);
            if (week.isToDateForever()) end = null;
        } else if (event instanceof RecurrentDateEventData) {
            RecurrentDateEventData yearly = (RecurrentDateEventData) event;
            falls = calendar.get(Calendar.MONTH) + 1 == yearly.getMonth() && calendar.get(Calendar.DAY_OF_MONTH) == yearly.getDay();
            if (yearly.isToDateForever()) end = null;
        } else if (end == null) {
            // A single event without a to date lasts its start day only.
            end = event.getStartDate();
        }
        // end keeps its time of day, so an end at any time on that day still includes the day.
        return falls && (end == null || !day.after(end)) ? event : null;
    }

    /**
     * The given day at the time of day of the instant time.
     */
    public static Date startOn(Date day, long time) {
        Calendar clock = Calendar.getInstance();
        clock.setTimeInMillis(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(CalendarUtils.adjustDate(day, 0, 0));
        // Seconds and milliseconds stay zero from adjustDate.
        calendar.set(Calendar.HOUR_OF_DAY, clock.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, clock.get(Calendar.MINUTE));
        return calendar.getTime();
    }
}
