package app.calendar.model;

import java.util.Date;

/**
 * The stored fields the three event kinds share. Dates are kept as instants; startTime and toTime
 * are instants too, of which only the time of day counts for an occurrence. calendarDate is not
 * stored: it is the day of the occurrence a view was made for.
 */
public abstract class BaseEventData {

    /**
     * Stored in column pk_pkey. It must be set before insert, which stores it as given.
     */
    private String pk_key;
    private String header;
    private String location;
    private String description;
    private String associator;
    /**
     * Null means no date: findEvent matches no day for such an event.
     */
    private Date startDate;
    /**
     * May be null. For a series it is ignored when isToDateForever is set. For a single event,
     * null means the event lasts its start day only.
     */
    private Date toDate;
    private long startTime;
    private long toTime;
    /**
     * Minutes before the start; -1: no reminder.
     */
    private int reminderInMinutes;
    /**
     * The ids of the alarms scheduled for the event, comma separated.
     */
    private String notificationIds;
    /**
     * Templates are left out of the day queries, which ask for isTemplate = 0.
     */
    private boolean isTemplate;
    /**
     * Set per day by copyToDay. The DAO never reads or writes it.
     */
    private Date calendarDate;

    public String getPk_key() {
        return pk_key;
    }

    public void setPk_key(String pk_key) {
        this.pk_key = pk_key;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAssociator() {
        return associator;
    }

    public void setAssociator(String associator) {
        this.associator = associator;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getToTime() {
        return toTime;
    }

    public void setToTime(long toTime) {
        this.toTime = toTime;
    }

    public int getReminderInMinutes() {
        return reminderInMinutes;
    }

    public void setReminderInMinutes(int reminderInMinutes) {
        this.reminderInMinutes = reminderInMinutes;
    }

    public String getNotificationIds() {
        return notificationIds;
    }

    public void setNotificationIds(String notificationIds) {
        this.notificationIds = notificationIds;
    }

    public boolean isTemplate() {
        return isTemplate;
    }

    public void setTemplate(boolean template) {
        isTemplate = template;
    }

    public Date getCalendarDate() {
        return calendarDate;
    }

    public void setCalendarDate(Date calendarDate) {
        this.calendarDate = calendarDate;
    }
}
