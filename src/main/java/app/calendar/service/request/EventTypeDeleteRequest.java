package app.calendar.service.request;

import com.an.picturecalendar.sl.dto.VBaseEvent;

/**
 * Replaces the event's scheduled reminder: its alarm is cancelled and set again from its
 * reminder minutes.
 */
public class EventTypeDeleteRequest {

    /**
     * Its reminder minutes decide when the alarm is set again after the old one is cancelled.
     */
    private final VBaseEvent event;

    public EventTypeDeleteRequest(VBaseEvent event) {
        this.event = event;
    }

    public VBaseEvent getEvent() {
        return event;
    }
}
