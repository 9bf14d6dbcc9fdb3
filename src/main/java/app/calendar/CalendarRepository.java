/*
 * Declares the calendar's storage operations: creating, reading, updating and removing weekly
 * series, dated series and single events, building per-day event lists, rescheduling reminders and
 * keeping a few stored parameters. Every method may throw. Several names don't match what
 * CalendarRepositoryImpl does, so its code, not the name, shows a method's effect.
 */
package app.calendar;

import app.calendar.model.BaseEventData;
import app.calendar.model.CalendarDayData;
import app.calendar.model.RecurrentDateEventData;
import app.calendar.model.RecurrentEvent;
import app.calendar.model.RecurrentWeekEventData;

import java.util.Date;
import java.util.List;

/**
 * Storage, reminders and stored parameters behind CalendarService; each method's request class
 * in app.calendar.service.request tells what it does.
 */
public interface CalendarRepository {

    RecurrentWeekEventData createRecurrentWeekEvent(RecurrentWeekEventData event) throws Exception;

    /**
     * CalendarRepositoryImpl stores premium as 1 or 0 in column hasSubscription of the parameters
     * row.
     */
    void deleteEvent(boolean premium) throws Exception;

    CalendarDayData getCalendarDay(int year, int month, int day) throws Exception;

    int getCount() throws Exception;

    /**
     * In CalendarRepositoryImpl, true only when hasSubscription holds 1; a missing row or value
     * reads false.
     */
    boolean isSyncEnabled() throws Exception;

    /**
     * CalendarRepositoryImpl returns the date last passed to cancelEvent, or null if none was
     * stored.
     */
    Date getLastUpdate() throws Exception;

    /**
     * CalendarRepositoryImpl changes only the template flag of the stored copy and returns false
     * when no row of the event's kind has its key.
     */
    boolean updateEvent(BaseEventData event, boolean template) throws Exception;

    List<BaseEventData> getAllEvents() throws Exception;

    List<BaseEventData> getEventsWithoutDate() throws Exception;

    RecurrentWeekEventData getRecurrentWeekEvent(String eventId) throws Exception;

    List<BaseEventData> getTemplates() throws Exception;

    RecurrentEvent getSingleEvent(String eventId) throws Exception;

    /**
     * CalendarRepositoryImpl saves detail under event's key; create picks insert over update.
     */
    RecurrentEvent saveSingleEvent(RecurrentEvent event, RecurrentEvent detail, boolean create) throws Exception;

    void removeEvent(String eventId) throws Exception;

    RecurrentDateEventData getRecurrentDateEvent(String eventId) throws Exception;

    boolean hasEvent(BaseEventData event) throws Exception;

    /**
     * In CalendarRepositoryImpl, onlyInstance stores a single event for instanceDate and leaves
     * the series row unchanged.
     */
    RecurrentWeekEventData updateRecurrentWeekEvent(RecurrentWeekEventData event, Date instanceDate, boolean onlyInstance, RecurrentWeekEventData detail) throws Exception;

    void rescheduleReminder(BaseEventData event) throws Exception;

    RecurrentDateEventData createRecurrentDateEvent(RecurrentDateEventData event) throws Exception;

    /**
     * Here a non-null instanceDate alone selects the change to one occurrence.
     */
    RecurrentDateEventData updateRecurrentDateEvent(RecurrentDateEventData event, Date instanceDate, RecurrentDateEventData detail) throws Exception;

    void cancelEvent(Date premiumDate) throws Exception;

    boolean isImageInUse(String imagePath) throws Exception;

    void deleteEventInstance(BaseEventData event) throws Exception;

    RecurrentEvent fetchSingleEvent(RecurrentEvent event, boolean save) throws Exception;

    BaseEventData getEventDetail(BaseEventData event) throws Exception;

    boolean hasConflict(BaseEventData event) throws Exception;

    /**
     * In CalendarRepositoryImpl, hideOldEvents moves a start before today up to today, and days
     * without events are left out.
     */
    List<CalendarDayData> getCalendarDays(Date from, Date to, boolean hideOldEvents) throws Exception;

    boolean isEventDue(String eventId) throws Exception;
}
