package app.calendar.service.request;

import com.an.picturecalendar.sl.dto.VBaseEvent;

/**
 * Asks for the single event that overrides the occurrence of the event on its calendar date;
 * when none is stored, a new unsaved one made from the occurrence.
 */
public class SingleFetchRequest {

    /**
     * Its calendar date picks the occurrence; the answer may be a new, not yet stored event.
     */
    private final VBaseEvent event;

    public SingleFetchRequest(VBaseEvent event) {
        this.event = event;
    }

    public VBaseEvent getEvent() {
        return event;
    }
}
