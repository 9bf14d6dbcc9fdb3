/*
 * Fallback calendar for the "unknown" region. It reports no weekends, special days or entries,
 * offers English as its only language, and delegates holidays and events to a holiday provider
 * built anew on each call.
 */
package app.calendar.country;

import app.calendar.country.model.CalendarEntry;
import app.calendar.country.model.CalendarEvent;
import app.prefs.LocaleConstants;
import app.prefs.PrefsStore;
import app.calendar.core.util.CalendarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class UnknownCountryCalendar implements CountryCalendar {

    public UnknownCountryCalendar() {
    }

    @Override
    public boolean isWeekend(Date date) {
        return false;
    }

    @Override
    public String getMonthName(int month, int year) { return ""; }

    @Override
    public void setSettings(PrefsStore appPreferenceFields) {
    }

    @Override
    public boolean isSpecialDay(Date date, boolean inclInvisibleHolidays) {
        return false;
    }

    @Override
    public boolean isHoliday(Date date) {
        int year = CalendarUtils.getYear(date);
        // No provider is cached; each call builds one, with a new SettingsStore, through the
        // factory.
        HolidayProvider holidayCalendar = HolidayCalendarFactory.create(year);
        return holidayCalendar.isHoliday(date);
    }

    @Override
    public List<CalendarEvent> getEvents(Date date) {
        int year = CalendarUtils.getYear(date);
        List<CalendarEvent> result = new ArrayList<CalendarEvent>();
        HolidayProvider holidayCalendar = HolidayCalendarFactory.create(year);
        // The provider's events are copied into a fresh list before returning.
        result.addAll(holidayCalendar.getEvents(date));
        return result;
    }

    @Override
    public List<CalendarEntry> getEntries(int month, boolean flag) {
        return new ArrayList<CalendarEntry>();
    }

    @Override
    public ArrayList<String> getLanguages() {
        // A new mutable list holding only English; LanguageHelper matches the device language
        // against it.
        return new ArrayList<String>(Arrays.asList(LocaleConstants.ENGLISH_LOCALE.getLanguage()));
    }

}
