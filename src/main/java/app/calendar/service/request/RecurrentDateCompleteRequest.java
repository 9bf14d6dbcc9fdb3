package app.calendar.service.request;

import com.an.picturecalendar.sl.dto.VBaseEvent;

/**
 * Creates a yearly series from the event and schedules its reminder.
 */
public class RecurrentDateCompleteRequest {

    /**
     * The fields the new yearly series and its reminder are made from.
     */
    private final VBaseEvent event;

    public RecurrentDateCompleteRequest(VBaseEvent event) {
        this.event = event;
    }

    public VBaseEvent getEvent() {
        return event;
    }
}
