/*
 * Turns an alarm broadcast into a posted reminder. The alarm intent carries the event id, header
 * and notification id that NotificationSchedulerImpl puts on it. onReceive builds an intent that
 * opens MainActivity on the event editor for that event, creates the notification channel on
 * Android 8 and later, and posts a notification that sends that intent when tapped.
 */
package com.an.picturecalendar.ui.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.nerenaapps.generalcalendar.R;

/**
 * Posts an event's reminder when its alarm goes off; a tap opens the event in MainActivity's
 * editor.
 */
public class ReminderReceiver extends BroadcastReceiver {

    /**
     * Extra keys shared with NotificationSchedulerImpl, which writes them on the alarm intent;
     * EVENT_ID is also reused on the intent that opens the editor.
     */
    static final String EVENT_ID = "EVENT_ID";
    static final String HEADER = "HEADER";
    static final String NOTIFICATION_ID = "NOTIFICATION_ID";
    private static final String CHANNEL = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to 0 when the extra is missing. The same id serves as the notification id and
        // as the content intent's request code, so a later reminder with that id replaces both
        // this notification and its tap intent.
        int notificationId = intent.getIntExtra(NOTIFICATION_ID, 0);
        // Starting an activity from outside an activity, as a notification tap does, needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent open = new Intent()
                .setClassName(context, "com.an.picturecalendar.ui.activities.MainActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("FRAGMENT_NAME", "EventEditorFragment")
                .putExtra(EVENT_ID, intent.getStringExtra(EVENT_ID));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating one again with the same id does not reset
        // it, so doing it on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // setAutoCancel removes the notification once it is tapped.
        manager.notify(notificationId, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_reminder)
                .setContentTitle(intent.getStringExtra(HEADER))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(PendingIntent.getActivity(context, notificationId, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build());
    }
}
