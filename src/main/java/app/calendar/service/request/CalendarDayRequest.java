/*
 * Holds a year, a 1-based month and a day, each set once in the constructor.
 */
package app.calendar.service.request;

/**
 * Asks for one day (month 1-based) with its events.
 */
public class CalendarDayRequest {

    private final int year;

    private final int month;

    /**
     * There is no range check: values are kept exactly as given.
     */
    private final int day;

    public CalendarDayRequest(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
