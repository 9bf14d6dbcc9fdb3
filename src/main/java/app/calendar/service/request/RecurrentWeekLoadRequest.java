package app.calendar.service.request;

import com.an.picturecalendar.sl.dto.VBaseEvent;

/**
 * Creates a weekly series from the event and schedules its reminder.
 */
public class RecurrentWeekLoadRequest {

    /**
     * The fields the new weekly series and its reminder are made from.
     */
    private final VBaseEvent event;

    public RecurrentWeekLoadRequest(VBaseEvent event) {
        this.event = event;
    }

    public VBaseEvent getEvent() {
        return event;
    }
}
