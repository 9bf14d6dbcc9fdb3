package app.calendar.service.request;

import com.an.picturecalendar.sl.dto.VBaseEvent;

/**
 * Asks whether another event on the event's day overlaps its time.
 */
public class ConflictRequest {

    /**
     * Held, not copied, so later changes to the view show here.
     */
    private final VBaseEvent event;

    public ConflictRequest(VBaseEvent event) {
        this.event = event;
    }

    public VBaseEvent getEvent() {
        return event;
    }
}
