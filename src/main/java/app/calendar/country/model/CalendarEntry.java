/*
 * Dated entry with language-keyed text attributes and a hidden flag visible to subclasses and the
 * package; it exposes getters only.
 */
package app.calendar.country.model;

import java.util.Date;
import java.util.Map;

public class CalendarEntry   {

    private Date date;

    private Map<String, String> attributes;

    protected boolean hidden = false;

    public Date getDate() {
        return date;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
