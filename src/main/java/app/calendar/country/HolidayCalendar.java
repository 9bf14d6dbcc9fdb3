/*
 * Base for holiday sources: a subclass supplies the events for a date's year through getEvents,
 * and isHoliday checks the date against them. createEvent stores an event's text under the default
 * language key.
 */
package app.calendar.country;

import app.calendar.country.model.CalendarEvent;
import app.calendar.core.util.CalendarUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HolidayCalendar {

    public boolean isHoliday(Date date) {
        List<CalendarEvent> events = getEvents(date);

        Map<String, CalendarEvent> calendarEventsMap = new HashMap<String, CalendarEvent>();

        for (CalendarEvent holiday : events) {
            // Events are keyed by their formatted date, so a later event on the same day replaces
            // an earlier one.
            calendarEventsMap.put(CalendarUtils.formatDate(holiday.getDate()), holiday);
        }
        boolean result = false;
        String dateString = CalendarUtils.formatDate(date);
        if (calendarEventsMap.containsKey(dateString)) {
            // A matching but hidden event does not make the day a holiday.
            result = !calendarEventsMap.get(dateString).isHidden();
        }
        return result;
    }

    public abstract List<CalendarEvent> getEvents(Date date);

    protected CalendarEvent createEvent(String text, Date date) {
        Map<String, String> calendarEventTexts = new HashMap<String, String>();
        calendarEventTexts.put(LanguageHelper.defaultLanguage, text);
        CalendarEvent result = new CalendarEvent();
        result.setDate(date);
        result.setAttributes(calendarEventTexts);
        return result;
    }
}
