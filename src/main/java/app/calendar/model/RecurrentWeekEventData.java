/*
 * Adds the weekday, frequency and forever fields of a weekly series to the shared event fields;
 * CalendarDaoImpl stores them and EventLookup matches on them.
 */
package app.calendar.model;

/**
 * A weekly series (table recurrent_week_events); weekdays and frequency as VRecurrentWeekEvent
 * describes them.
 */
public class RecurrentWeekEventData extends BaseEventData {

    /**
     * findEvent checks that this text contains the Calendar.DAY_OF_WEEK number of the day.
     */
    private String weekdays;
    /**
     * 0 or 1 means every week; 2 means weeks 0, 2, 4 and so on, counted from the start date.
     */
    private int frequency;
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
