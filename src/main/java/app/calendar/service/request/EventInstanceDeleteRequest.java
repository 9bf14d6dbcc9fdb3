package app.calendar.service.request;

import com.an.picturecalendar.sl.dto.VBaseEvent;

/**
 * Deletes one occurrence: the occurrence of a series on the event's calendar date is hidden; a
 * single event is deleted.
 */
public class EventInstanceDeleteRequest {

    /**
     * Its calendar date picks the occurrence to hide when the event is a series.
     */
    private final VBaseEvent event;

    public EventInstanceDeleteRequest(VBaseEvent event) {
        this.event = event;
    }

    public VBaseEvent getEvent() {
        return event;
    }
}
