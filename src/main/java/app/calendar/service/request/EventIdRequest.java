/*
 * Holds one event for a service call; the reference is set once by the constructor and only read
 * back afterwards.
 */
package app.calendar.service.request;

import com.an.picturecalendar.sl.dto.VBaseEvent;

/**
 * Asks whether the event is stored.
 */
public class EventIdRequest {

    private final VBaseEvent event;

    public EventIdRequest(VBaseEvent event) {
        this.event = event;
    }

    public VBaseEvent getEvent() {
        return event;
    }
}
