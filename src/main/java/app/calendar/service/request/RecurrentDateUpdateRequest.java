package app.calendar.service.request;

import com.an.picturecalendar.sl.dto.VBaseEvent;

import java.util.Date;

/**
 * Changes the stored yearly series (event) to the edited fields (detail): the whole series when
 * instanceDate is null, else only its occurrence on that date.
 */
public class RecurrentDateUpdateRequest {

    /**
     * The series as stored; detail holds the edited fields to apply to it.
     */
    private final VBaseEvent event;

    private final VBaseEvent detail;

    /**
     * Null changes the whole series; a date changes only the occurrence on that day.
     */
    private final Date instanceDate;

    public RecurrentDateUpdateRequest(VBaseEvent event, VBaseEvent detail, Date instanceDate) {
        this.event = event;
        this.detail = detail;
        this.instanceDate = instanceDate;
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
}
