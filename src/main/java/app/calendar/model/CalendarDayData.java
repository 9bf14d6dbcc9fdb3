package app.calendar.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One day and the events that fall on it.
 */
public class CalendarDayData {

    private final Date date;
    /**
     * Callers fill this through getEvents, which returns this list itself, not a copy.
     */
    private final List<BaseEventData> events = new ArrayList<>();

    public CalendarDayData(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public List<BaseEventData> getEvents() {
        return events;
    }
}
