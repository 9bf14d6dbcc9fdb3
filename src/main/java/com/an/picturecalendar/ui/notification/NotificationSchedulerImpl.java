package com.an.picturecalendar.ui.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

/**
 * Schedules reminders with AlarmManager (inexact, so no exact-alarm permission is needed); each
 * alarm broadcasts to ReminderReceiver.
 */
public class NotificationSchedulerImpl implements NotificationScheduler {

    private final Context context;

    public NotificationSchedulerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void schedule(int notificationId, Date when, String eventId, String header) {
        // The extras carry all that ReminderReceiver needs to post the reminder, since it runs
        // later on its own.
        Intent intent = new Intent(context, ReminderReceiver.class)
                .putExtra(ReminderReceiver.EVENT_ID, eventId)
                .putExtra(ReminderReceiver.HEADER, header)
                .putExtra(ReminderReceiver.NOTIFICATION_ID, notificationId);
        // RTC_WAKEUP treats when as wall-clock time and wakes the device. set is inexact, so the
        // alarm may go off late.
        alarmManager().set(AlarmManager.RTC_WAKEUP, when.getTime(), pendingIntent(notificationId, intent));
    }

    @Override
    public void cancel(int notificationId) {
        // This bare intent still finds the alarm, because PendingIntent matching ignores extras.
        // The request code and the receiver class are what must agree.
        alarmManager().cancel(pendingIntent(notificationId, new Intent(context, ReminderReceiver.class)));
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Alarms are told apart by the request code, so the same id finds the alarm to cancel.
     */
    private PendingIntent pendingIntent(int notificationId, Intent intent) {
        // FLAG_UPDATE_CURRENT replaces the extras when the same id is scheduled again.
        // FLAG_IMMUTABLE is required from Android 12 on.
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
