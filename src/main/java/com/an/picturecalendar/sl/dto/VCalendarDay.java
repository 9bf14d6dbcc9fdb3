package com.an.picturecalendar.sl.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * One calendar day with the events that fall on it.
 */
public class VCalendarDay implements Serializable {

    private Date date;

    /**
     * The list is final and never replaced, so callers fill the day by adding to the list that
     * getEvents returns.
     */
    private final ArrayList<VBaseEvent> events = new ArrayList<>();

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public ArrayList<VBaseEvent> getEvents() {
        return events;
    }
}
