package app.calendar.core.data.entity;

import java.util.Date;

/**
 * A row of table calendar_items: a date and whether its name day is reminded.
 */
public class CalendarItem {

    private String pk_key;
    private Date date;
    /**
     * False for a new item; date and key stay null until set, as nothing fills them on
     * construction.
     */
    private boolean remindNameday;

    public String getPk_key() {
        return pk_key;
    }

    public void setPk_key(String pk_key) {
        this.pk_key = pk_key;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isRemindNameday() {
        return remindNameday;
    }

    public void setRemindNameday(boolean remindNameday) {
        this.remindNameday = remindNameday;
    }
}
