package app.calendar.util;

import app.calendar.lookup.EventLookup;
import app.calendar.model.BaseEventData;
import app.calendar.model.RecurrentDateEventData;
import app.calendar.model.RecurrentEvent;
import app.calendar.model.RecurrentWeekEventData;
import app.calendar.service.CalendarService;
import app.calendar.service.CalendarServiceFactory;
import app.calendar.service.request.RecurrentDateLoadRequest;
import app.calendar.service.request.RecurrentWeekEventRequest;
import app.calendar.service.request.SingleEventRequest;

import com.an.picturecalendar.common.enums.EventType;
import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;

import java.util.Date;

/**
 * Pairs views with data objects by kind, and answers questions about one event.
 */
public class EventOverrideUtils {

    /**
     * A weekly or yearly view gets the data of its kind; any other view a single event.
     */
    public static BaseEventData createEventData(VBaseEvent event) {
        // Any view that is neither weekly nor yearly, a single one included, falls through to
        // RecurrentEvent.
        if (event instanceof VRecurrentWeekEvent) return new RecurrentWeekEventData();
        if (event instanceof VRecurrentDateEvent) return new RecurrentDateEventData();
        return new RecurrentEvent();
    }

    /**
     * The reverse of createEventData: weekly and yearly data get views of their kind, any other
     * data a single view.
     */
    public static VBaseEvent createViewEvent(BaseEventData data) {
        if (data instanceof RecurrentWeekEventData) return new VRecurrentWeekEvent();
        if (data instanceof RecurrentDateEventData) return new VRecurrentDateEvent();
        return new VSingleEvent();
    }

    /**
     * Anything not weekly or yearly counts as single, so a null view also gives SingleEvent.
     */
    public static EventType getEventType(VBaseEvent event) {
        if (event instanceof VRecurrentWeekEvent) return EventType.RecurrentWeekEvent;
        if (event instanceof VRecurrentDateEvent) return EventType.RecurrentDateEvent;
        return EventType.SingleEvent;
    }

    /**
     * The stored event of any kind with that id, or null.
     */
    public static VBaseEvent findEventById(String eventId) throws Exception {
        CalendarService service = CalendarServiceFactory.create();
        // Single, then weekly, then yearly; the first non-null answer wins, so an unknown id costs
        // three lookups.
        VBaseEvent event = service.getSingleEvent(new SingleEventRequest(eventId));
        if (event == null) event = service.getRecurrentWeekEvent(new RecurrentWeekEventRequest(eventId));
        if (event == null) event = service.getRecurrentDateEvent(new RecurrentDateLoadRequest(eventId));
        return event;
    }

    /**
     * True when the stored single event with that id stands for one occurrence of a series.
     */
    public static boolean isOverridden(String eventId) throws Exception {
        // A single event that holds a recurrent-event key overrides one occurrence; no event, or
        // no key, gives false.
        VSingleEvent event = CalendarServiceFactory.create().getSingleEvent(new SingleEventRequest(eventId));
        return event != null && event.getFk_recurrentEvent() != null;
    }

    /**
     * When the occurrence starts: its calendar date (else its start date) at its start time.
     */
    public static Date getEventDate(VBaseEvent event) {
        // The calendar date is the day the occurrence is shown on; an event without one falls back
        // to its start date.
        Date day = event.getCalendarDate() != null ? event.getCalendarDate() : event.getStartDate();
        return EventLookup.startOn(day, event.getStartTime());
    }

    /**
     * A shown event reminds unless its reminder is -1 (none).
     */
    public static boolean shouldRemind(boolean hidden, int reminderInMinutes) {
        // Hidden wins over any reminder; 0 minutes still reminds, and any negative value, not only
        // -1, turns it off.
        return !hidden && reminderInMinutes >= 0;
    }
}
