package app.calendar.service.request;

import java.util.Date;

/**
 * Stores the date premium was granted.
 */
public class CancelEventRequest {

    /**
     * The grant date, which getEventId returns.
     */
    private final Date date;

    public CancelEventRequest(Date date) {
        this.date = date;
    }

    public Date getEventId() {
        return date;
    }
}
