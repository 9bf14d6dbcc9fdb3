/*
 * Contract for a country's calendar: classifying a date as special, holiday or weekend, listing
 * its events or a month's entries, taking settings, and naming supported languages and months.
 */
package app.calendar.country;

import app.calendar.country.model.CalendarEntry;
import app.calendar.country.model.CalendarEvent;
import app.prefs.PrefsStore;

import java.util.Date;
import java.util.List;

public interface CountryCalendar {

    boolean isSpecialDay(Date date, boolean inclInvisibleHolidays);

    boolean isHoliday(Date date);

    boolean isWeekend(Date date);

    List<CalendarEvent> getEvents(Date date);

    List<CalendarEntry> getEntries(int month, boolean flag);

    void setSettings(PrefsStore appPreferenceFields);

    List<String> getLanguages();

    String getMonthName(int month, int year);
}
