package app.calendar.service.request;

import com.an.picturecalendar.sl.dto.VBaseEvent;

/**
 * Sets the stored event's template flag: true adds it to the templates, false takes it out.
 */
public class EventSaveRequest {

    private final VBaseEvent event;

    /**
     * The wanted state, not a toggle: true adds the event to the templates, false takes it out.
     */
    private final boolean template;

    public EventSaveRequest(VBaseEvent event, boolean template) {
        this.event = event;
        this.template = template;
    }

    public VBaseEvent getEvent() {
        return event;
    }

    public boolean isTemplate() {
        return template;
    }
}
