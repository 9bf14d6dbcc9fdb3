/*
 * Persistence contract for calendar data, with each record addressed by a string key. One-off date
 * events, weekly recurring events, general recurring events and calendar items each have get,
 * insert, update and delete operations. List queries select by date range, by key, by template or
 * reminder status, or return everything. Insert and update return an object of the stored type.
 * Every method declares a checked Exception that callers must handle or propagate.
 */
package app.calendar.dao;

import app.calendar.core.data.entity.CalendarItem;
import app.calendar.model.RecurrentDateEventData;
import app.calendar.model.RecurrentWeekEventData;
import app.calendar.model.RecurrentEvent;

import java.util.Date;
import java.util.List;

public interface CalendarDao {

    RecurrentDateEventData getSingleEvent(String pkey) throws Exception;

    RecurrentDateEventData insertSingleEvent(RecurrentDateEventData evt) throws Exception;

    RecurrentDateEventData updateSingleEvent(RecurrentDateEventData evt) throws Exception;

    void deleteSingleEvent(String pkey) throws Exception;

    List<RecurrentDateEventData> getSingleEvents() throws Exception;

    RecurrentWeekEventData getWeekEvent(String pkey) throws Exception;

    RecurrentWeekEventData insertWeekEvent(RecurrentWeekEventData evt) throws Exception;

    RecurrentWeekEventData updateWeekEvent(RecurrentWeekEventData evt) throws Exception;

    void deleteWeekEvent(String pkey) throws Exception;

    /**
     * Range queries take two Date bounds; whether they are inclusive is left to the
     * implementation.
     */
    List<RecurrentWeekEventData> getWeekEventsBetween(Date from, Date toDate) throws Exception;

    List<RecurrentDateEventData> getAllSingleEvents() throws Exception;

    List<RecurrentDateEventData> getTemplateSingleEvents() throws Exception;

    List<RecurrentWeekEventData> getAllWeekEvents() throws Exception;

    List<RecurrentDateEventData> getSingleEventsWithReminder() throws Exception;

    List<RecurrentEvent> getRecurrentEventsBy(String fkey) throws Exception;

    List<RecurrentEvent> getRecurrentEventsBySound(String fkey) throws Exception;

    List<RecurrentEvent> getRecurrentEventsBetween(Date from, Date toDate) throws Exception;

    List<RecurrentEvent> getAllRecurrentEvents() throws Exception;

    RecurrentEvent insertRecurrentEvent(RecurrentEvent evt) throws Exception;

    void deleteCalendarItem(String pkey) throws Exception;

    CalendarItem getCalendarItem(String pkey) throws Exception;

    CalendarItem insertCalendarItem(CalendarItem item) throws Exception;

    CalendarItem updateCalendarItem(CalendarItem item) throws Exception;

    RecurrentEvent getRecurrentEvent(String pkey) throws Exception;

    RecurrentEvent updateRecurrentEvent(RecurrentEvent evt) throws Exception;

    /**
     * The only delete that returns a boolean; the others return nothing.
     */
    boolean deleteRecurrentEvent(String pkey) throws Exception;

    List<RecurrentEvent> getRecurrentDateEvents() throws Exception;

    List<RecurrentEvent> getRecurrentEventTemplates() throws Exception;
}
