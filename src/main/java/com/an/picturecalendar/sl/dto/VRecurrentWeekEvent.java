package com.an.picturecalendar.sl.dto;

/**
 * A weekly series. Weekdays holds one digit per Calendar.DAY_OF_WEEK it falls on (1 Sunday to 7
 * Saturday), e.g. "246" for Monday, Wednesday and Friday; frequency 2 means every other week
 * (0 or 1: every week), counted from the start date.
 */
public class VRecurrentWeekEvent extends VBaseEvent {

    /**
     * The value "1234567" covers every day. A day's digit is its Calendar.DAY_OF_WEEK, so Monday
     * is '2' and Wednesday is '4'.
     */
    private String weekdays;

    private int frequency;

    /**
     * True when the series has no end; otherwise it ends on its to date (none: no end).
     */
    private boolean isToDateForever;

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public boolean isToDateForever() {
        return isToDateForever;
    }

    public void setToDateForever(boolean toDateForever) {
        isToDateForever = toDateForever;
    }
}
