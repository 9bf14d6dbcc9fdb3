/*
 * Adds the month, day and forever flag of a yearly series to the shared event fields; EventLookup
 * matches the series on that month and day.
 */
package app.calendar.model;

/**
 * A yearly series on one month (1-based) and day (table recurrent_date_events).
 */
public class RecurrentDateEventData extends BaseEventData {

    private int month;
    private int day;
    /**
     * When set, findEvent ignores the to date, so the series never ends.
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
