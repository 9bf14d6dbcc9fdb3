/*
 * Mutable event holding a date, text attributes keyed by language code, and a hidden flag that
 * HolidayCalendar.isHoliday checks.
 */
package app.calendar.country.model;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class CalendarEvent {

    private Date date;

    private Map<String, String> attributes;

    private boolean hidden = false;

    public Date getDate() {
        return date;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public void setDateParts(int month, int day, int year, Map<String, String> description) {
        this.attributes=description;
        Calendar calendar = Calendar.getInstance();
        // Month is 1-based and converted to Calendar's 0-based field. Time is set to noon,
        // milliseconds keep the current instant's value, and the lenient Calendar rolls an
        // overflowing day into the next month.
        calendar.set(year, month - 1, day, 12, 0, 0);
        this.date = calendar.getTime();
    }

}
