package app.calendar.service.request;

import com.an.picturecalendar.sl.dto.VBaseEvent;

/**
 * Saves the edited fields (detail) over the stored single event (event) and schedules its
 * reminder anew.
 */
public class SingleUpdateRequest {

    /**
     * The single event as stored; detail holds the edited fields written over it.
     */
    private final VBaseEvent event;

    private final VBaseEvent detail;

    public SingleUpdateRequest(VBaseEvent event, VBaseEvent detail) {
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
