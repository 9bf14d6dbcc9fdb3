package app.calendar.service.request;

import com.an.picturecalendar.sl.dto.VBaseEvent;

/**
 * Asks for the stored state of an event occurrence: the single event that overrides it on its
 * calendar date when there is one, else the event itself.
 */
public class EventDetailRequest {

    /**
     * Its calendarDate picks the occurrence. Held, not copied.
     */
    private final VBaseEvent event;

    public EventDetailRequest(VBaseEvent event) {
        this.event = event;
    }

    public VBaseEvent getEvent() {
        return event;
    }
}
