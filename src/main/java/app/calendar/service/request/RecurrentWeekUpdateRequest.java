package app.calendar.service.request;

import com.an.picturecalendar.sl.dto.VBaseEvent;

import java.util.Date;

/**
 * Changes the stored weekly series (event) to the edited fields (detail): with onlyInstance only
 * its occurrence on instanceDate, else the whole series.
 */
public class RecurrentWeekUpdateRequest {

    private final VBaseEvent event;

    private final VBaseEvent detail;

    /**
     * Read only when onlyInstance is true; it picks which occurrence is changed.
     */
    private final Date instanceDate;

    /**
     * Unlike the yearly request, a date alone does not narrow the change; this flag decides.
     */
    private final boolean onlyInstance;

    public RecurrentWeekUpdateRequest(VBaseEvent event, VBaseEvent detail, Date instanceDate, boolean onlyInstance) {
        this.event = event;
        this.detail = detail;
        this.instanceDate = instanceDate;
        this.onlyInstance = onlyInstance;
    }

    public VBaseEvent getEvent() {
        return event;
    }

    public VBaseEvent getDetail() {
        return detail;
    }

    public Date getInstanceDate() {
        return instanceDate;
    }

    public boolean isOnlyInstance() {
        return onlyInstance;
    }
}
