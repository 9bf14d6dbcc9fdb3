package com.an.picturecalendar.ui.notification;

import android.content.Context;

import com.an.picturecalendar.app.App;
import com.nerenaapps.generalcalendar.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * The reminder choices the reminder picker offers.
 */
public class ReminderProvider {

    /**
     * "No reminder" always; the times before the start only when the event has a start time.
     */
    public static ArrayList<Reminder> getReminders(boolean hasStartTime, Date startDateTime) {
        Context context = App.getContext();
        ArrayList<Reminder> reminders = new ArrayList<>();
        // "No reminder" always comes first, so even an event without a start time has one choice.
        reminders.add(new Reminder(-1, context.getString(R.string.reminder_none)));
        if (hasStartTime) {
            reminders.add(new Reminder(0, context.getString(R.string.reminder_at_start)));
            for (int minutes : new int[] { 5, 15, 30 }) {
                reminders.add(new Reminder(minutes, context.getString(R.string.reminder_minutes_before, minutes)));
            }
            // The picker selects by position: 0 none, 1 at start, 2 to 4 for 5/15/30, 5 for 60
            // minutes and 6 for one day. The editor test picks position 5 and expects 60.
            reminders.add(new Reminder(60, context.getString(R.string.reminder_one_hour_before)));
            // One day is 24 * 60 = 1440 minutes.
            reminders.add(new Reminder(24 * 60, context.getString(R.string.reminder_one_day_before)));
        }
        return reminders;
    }
}
