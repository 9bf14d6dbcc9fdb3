/*
 * Builds the holiday list for the year of a given date, adding each fixed-date or Easter-based
 * holiday only when its toggle in the holiday settings is on. Easter dates come from EasterEvent's
 * day count from the first of March. isHoliday, inherited from HolidayCalendar, matches a date
 * against this list.
 */
package app.calendar.country;

import app.calendar.country.model.CalendarEvent;
import app.calendar.country.model.EasterEvent;
import app.prefs.AppUtils;
import app.prefs.PrefsBooleans;
import app.calendar.core.util.CalendarUtils;

import com.nerenaapps.generalcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StandardHolidays extends HolidayCalendar implements HolidayProvider {

    private final PrefsBooleans holidaySettings;

    public StandardHolidays(PrefsBooleans holidaySettings) {
        this.holidaySettings = holidaySettings;
    }

    @Override
    public List<CalendarEvent> getEvents(Date date) {
        // The year is read with a Calendar in the default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Only the year is taken from the date, so every date in a year yields the same list in
        // the same order.
        int year = calendar.get(Calendar.YEAR);
        List<CalendarEvent> result = new ArrayList<CalendarEvent>();
        if (holidaySettings.isShouldShowNewYearsDay()) {
            CalendarEvent newYearsDay = createEvent(AppUtils.getStringResource(R.string.new_years_day), CalendarUtils.createDate(year, 1, 1));
            result.add(newYearsDay);
        }

        if (holidaySettings.isShouldShowValentinesDay()) {
            CalendarEvent valentinesDay = createEvent(AppUtils.getStringResource(R.string.valentines_day), CalendarUtils.createDate(year, 2, 14));
            result.add(valentinesDay);
        }

        if (holidaySettings.isShouldShowEaster()) {
            // EASTER
            double eastersunday = EasterEvent.getEasterSundayDay(year);

            // eastersunday counts days from the first of March, e.g. 31 for 2024. Good Friday is
            // that count minus two, 29 (29 March), while Easter Monday's count of 32 becomes 1
            // April inside EasterEvent.
            EasterEvent easterEvent = new EasterEvent(3, (int) eastersunday - 2, year, null);
            Date goodFriday = easterEvent.getDate();

            // Thursday and Saturday step back one day from the computed Friday and Sunday dates
            // rather than using the count.
            Date maundyThursday = CalendarUtils.previousDay(goodFriday);

            easterEvent = new EasterEvent(3, (int) eastersunday, year, null);
            Date easterSunday = easterEvent.getDate();

            Date easterSaturday = CalendarUtils.previousDay(easterSunday);

            easterEvent = new EasterEvent(3, (int) eastersunday + 1, year, null);
            Date easterMonday = easterEvent.getDate();

            // The five Easter names are fixed English strings, while the other holidays read
            // localized string resources.
            result.add(createEvent("Maundy Thursday", maundyThursday));
            result.add(createEvent("Good Friday", goodFriday));
            result.add(createEvent("Easter Eve", easterSaturday));
            result.add(createEvent("Easter Day", easterSunday));
            result.add(createEvent("Easter Monday", easterMonday));
        }

        if (holidaySettings.isShouldShowChristmasEve()) {
            Date christmasEve = CalendarUtils.createDate(year, 12, 24);
            result.add(createEvent(AppUtils.getStringResource(R.string.christmas_eve), christmasEve));
        }

        if (holidaySettings.isShouldShowChristmasDay()) {
            Date christmasDay = CalendarUtils.createDate(year, 12, 25);
            result.add(createEvent(AppUtils.getStringResource(R.string.christmas_day), christmasDay));
        }

        if (holidaySettings.isShouldShowNewYearsEve()) {
            Date newYearsEve = CalendarUtils.createDate(year, 12, 31);
            result.add(createEvent(AppUtils.getStringResource(R.string.new_years_eve), newYearsEve));
        }

        return result;
    }
}
