package app.calendar.service.request;

import java.util.Date;

/**
 * Asks for the days from the first date through the second that have events; with hideOldEvents
 * the days before today are left out.
 */
public class CalendarDaysRequest {

    /**
     * Both ends are included, and neither is checked for null here.
     */
    private final Date from;

    private final Date to;

    /**
     * When set, the days before today are left out.
     */
    private final boolean hideOldEvents;

    public CalendarDaysRequest(Date from, Date to, boolean hideOldEvents) {
        this.from = from;
        this.to = to;
        this.hideOldEvents = hideOldEvents;
    }

    public Date getFrom() {
        return from;
    }

    public Date getTo() {
        return to;
    }

    public boolean isHideOldEvents() {
        return hideOldEvents;
    }
}
