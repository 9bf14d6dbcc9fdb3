package app.calendar.service.request;

import com.an.picturecalendar.sl.dto.VBaseEvent;

/**
 * Sets the stored event's template flag: true adds it to the templates, false takes it out.
 */
public class EventSaveRequest {

    private final VBaseEvent event;

    private final boolean updateMode;

    public EventSaveRequest(VBaseEvent event, boolean updateMode) {
        this.event = event;
        this.updateMode = updateMode;
    }

    public VBaseEvent getEvent() {
        return event;
    }

    public boolean getUpdateMode() {
        return updateMode;
    }
}
