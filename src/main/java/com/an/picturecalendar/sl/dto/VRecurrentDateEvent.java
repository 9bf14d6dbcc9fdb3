package com.an.picturecalendar.sl.dto;

/**
 * A yearly series on one month (1-based) and day, from its start date on.
 */
public class VRecurrentDateEvent extends VBaseEvent {

    /**
     * Month is 1-based, unlike java.util.Calendar. January is 1, as in setMonth(1).
     */
    private int month;

    /**
     * Day of the month. With month 1, the value 10 gives January 10 in every year.
     */
    private int day;

    /**
     * True when the series has no end; otherwise it ends on its to date (none: no end).
     */
    private boolean isToDateForever;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isToDateForever() {
        return isToDateForever;
    }

    public void setToDateForever(boolean toDateForever) {
        isToDateForever = toDateForever;
    }
}
