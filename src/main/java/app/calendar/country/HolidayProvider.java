/*
 * Source of holiday events for a date, with a check of whether that date is a holiday.
 */
package app.calendar.country;

import app.calendar.country.model.CalendarEvent;

import java.util.Date;
import java.util.List;

public interface HolidayProvider {

    boolean isHoliday(Date date);

    List<CalendarEvent> getEvents(Date date);
}
