/*
 * Declares the calendar operations offered to the UI layer: apart from the parameterless counters
 * and list getters, each method takes one request object and returns view objects from the sl.dto
 * package. Every method declares throws Exception, so callers must handle failure on any call.
 * CalendarServiceImpl implements it by converting requests into model objects for a
 * CalendarRepository and converting the results back, and CalendarServiceFactory builds that
 * implementation.
 */
package app.calendar.service;

import app.calendar.service.request.AvailabilityRequest;
import app.calendar.service.request.CalendarDayRequest;
import app.calendar.service.request.CalendarDaysRequest;
import app.calendar.service.request.CancelEventRequest;
import app.calendar.service.request.ConflictRequest;
import app.calendar.service.request.DeleteEventRequest;
import app.calendar.service.request.EventDetailRequest;
import app.calendar.service.request.EventDueRequest;
import app.calendar.service.request.EventIdRequest;
import app.calendar.service.request.EventInstanceDeleteRequest;
import app.calendar.service.request.EventSaveRequest;
import app.calendar.service.request.EventTypeDeleteRequest;
import app.calendar.service.request.RecurrentDateCompleteRequest;
import app.calendar.service.request.RecurrentDateLoadRequest;
import app.calendar.service.request.RecurrentDateUpdateRequest;
import app.calendar.service.request.RecurrentWeekEventRequest;
import app.calendar.service.request.RecurrentWeekLoadRequest;
import app.calendar.service.request.RecurrentWeekUpdateRequest;
import app.calendar.service.request.RemoveEventRequest;
import app.calendar.service.request.SingleCreateRequest;
import app.calendar.service.request.SingleEventRequest;
import app.calendar.service.request.SingleFetchRequest;
import app.calendar.service.request.SingleUpdateRequest;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.an.picturecalendar.sl.dto.VEventWithNoDate;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;

import java.util.Date;
import java.util.List;

public interface CalendarService {

    VRecurrentWeekEvent createRecurrentWeekEvent(RecurrentWeekLoadRequest request) throws Exception;

    void deleteEvent(DeleteEventRequest request) throws Exception;

    /**
     * In CalendarServiceImpl this returns null, not an empty day, when the repository has no data
     * for the given year, month and day.
     */
    VCalendarDay getCalendarDay(CalendarDayRequest request) throws Exception;

    int getCount() throws Exception;

    boolean isSyncEnabled() throws Exception;

    Date getLastUpdate() throws Exception;

    boolean updateEvent(EventSaveRequest request) throws Exception;

    List<VBaseEvent> getAllEvents() throws Exception;

    /**
     * Only events backed by a RecurrentEvent model appear here; other event kinds are dropped
     * during conversion.
     */
    List<VEventWithNoDate> getEventsWithoutDate() throws Exception;

    VRecurrentWeekEvent getRecurrentWeekEvent(RecurrentWeekEventRequest request) throws Exception;

    List<VBaseEvent> getTemplates() throws Exception;

    VSingleEvent getSingleEvent(SingleEventRequest request) throws Exception;

    /**
     * createSingleEvent and updateSingleEvent reach the same repository save and differ only in a
     * true or false flag.
     */
    VSingleEvent createSingleEvent(SingleCreateRequest request) throws Exception;

    void removeEvent(RemoveEventRequest request) throws Exception;

    VRecurrentDateEvent getRecurrentDateEvent(RecurrentDateLoadRequest request) throws Exception;

    boolean hasEvent(EventIdRequest request) throws Exception;

    VRecurrentWeekEvent updateRecurrentWeekEvent(RecurrentWeekUpdateRequest request) throws Exception;

    /**
     * Accepts single, weekly and date events; any other event kind, or a null event, makes the
     * implementation throw.
     */
    void rescheduleReminder(EventTypeDeleteRequest request) throws Exception;

    VRecurrentDateEvent createRecurrentDateEvent(RecurrentDateCompleteRequest request) throws Exception;

    VRecurrentDateEvent updateRecurrentDateEvent(RecurrentDateUpdateRequest request) throws Exception;

    void cancelEvent(CancelEventRequest request) throws Exception;

    VSingleEvent updateSingleEvent(SingleUpdateRequest request) throws Exception;

    boolean isImageInUse(AvailabilityRequest request) throws Exception;

    /**
     * A single event is deleted only if it is found on the current date; otherwise the call does
     * nothing and reports no error.
     */
    void deleteEventInstance(EventInstanceDeleteRequest request) throws Exception;

    VSingleEvent fetchSingleEvent(SingleFetchRequest request) throws Exception;

    VBaseEvent getEventDetail(EventDetailRequest request) throws Exception;

    boolean hasConflict(ConflictRequest request) throws Exception;

    /**
     * Null day entries from the repository are left out, so the list may be shorter than the
     * requested range.
     */
    List<VCalendarDay> getCalendarDays(CalendarDaysRequest request) throws Exception;

    boolean isEventDue(EventDueRequest request) throws Exception;
}
