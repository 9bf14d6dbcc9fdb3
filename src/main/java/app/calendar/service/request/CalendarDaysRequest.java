package app.calendar.service.request;

import java.util.Date;

/**
 * Asks for the days from the first date through the second that have events; with hideOldEvents
 * the days before today are left out. The getters keep the names the service calls: getYear is
 * the first day, getMonth the last, getDay the hide flag.
 */
public class CalendarDaysRequest {

    private final Date from;

    private final Date to;

    private final boolean hideOldEvents;

    public CalendarDaysRequest(Date from, Date to, boolean hideOldEvents) {
        this.from = from;
        this.to = to;
        this.hideOldEvents = hideOldEvents;
    }

    public Date getYear() {
        return from;
    }

    public Date getMonth() {
        return to;
    }

    public boolean getDay() {
        return hideOldEvents;
    }
}
