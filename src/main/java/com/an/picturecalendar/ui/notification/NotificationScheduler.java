package com.an.picturecalendar.ui.notification;

import java.util.Date;

/**
 * Sets and cancels the alarms that post event reminders.
 */
public interface NotificationScheduler {

    /**
     * At the given time the reminder of the event with that id and header is posted; the alarm is
     * known by notificationId.
     */
    void schedule(int notificationId, Date when, String eventId, String header);

    /**
     * Takes the same notificationId that was given to schedule. Alarms under other ids stay in
     * place.
     */
    void cancel(int notificationId);
}
