package app.calendar.service.request;

import com.an.picturecalendar.sl.dto.VBaseEvent;

/**
 * Creates a single event with the fields of detail (event is the event it is made from; its key
 * is not used) and schedules its reminder.
 */
public class SingleCreateRequest {

    private final VBaseEvent event;

    /**
     * Holds the fields that are saved; the key of event is not reused for the new event.
     */
    private final VBaseEvent detail;

    public SingleCreateRequest(VBaseEvent event, VBaseEvent detail) {
        this.event = event;
        this.detail = detail;
    }

    public VBaseEvent getEvent() {
        return event;
    }

    public VBaseEvent getDetail() {
        return detail;
    }
}
