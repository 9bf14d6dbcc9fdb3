package app.reminder;

import android.content.Context;

import app.calendar.service.CalendarService;
import app.calendar.service.CalendarServiceFactory;
import app.calendar.service.request.CalendarDaysRequest;
import app.calendar.service.request.EventTypeDeleteRequest;
import app.calendar.core.util.CalendarUtils;
import app.feedback.Feedback;
import app.prefs.AppUtils;
import app.prefs.SettingsStore;
import app.calendar.util.EventOverrideUtils;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.nerenaapps.generalcalendar.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Walks every upcoming event in the next year that has a reminder and schedules its reminder
 * again, reporting progress through the owning task.
 */
public class ReminderWorker {
    public void process(Context context, ReminderTask reminderTask) {
        CalendarService calendarService = CalendarServiceFactory.create();
        SettingsStore settingsStore = new SettingsStore(context);
        try {
            // The window runs from today to 365 days ahead; events outside it are never seen.
            Date rangeStart = AppUtils.currentDate();
            Date rangeEnd = CalendarUtils.addDays(rangeStart, 365);

            List<VCalendarDay> daysInRange = calendarService.getCalendarDays(
                    new CalendarDaysRequest(rangeStart, rangeEnd, settingsStore.isShouldHideOldEvents()));

            // collect upcoming events of the next year that have a reminder
            List<VBaseEvent> eventsToRemind = new ArrayList<>();
            for (VCalendarDay calendarDay : daysInRange) {
                for (VBaseEvent vBaseEvent : calendarDay.getEvents()) {
                    // The date check re-reads the current date per event, so an event that starts
                    // during the loop is dropped rather than processed.
                    if (EventOverrideUtils.shouldRemind(false, vBaseEvent.getReminderInMinutes()) &&
                            EventOverrideUtils.getEventDate(vBaseEvent).after(AppUtils.currentDate())) {
                        eventsToRemind.add(vBaseEvent);
                    }
                }
            }

            // Collecting first and acting second gives a fixed total for progress, e.g. "3 of 12",
            // before any reminder is rescheduled.
            for (int i = 0; i < eventsToRemind.size(); i++) {
                VBaseEvent event = eventsToRemind.get(i);
                // Progress is 1-based: the first event reports (1, total), the last (total,
                // total).
                reminderTask.reportProgress(i + 1, eventsToRemind.size());

                EventTypeDeleteRequest request = new EventTypeDeleteRequest(event);
                calendarService.rescheduleReminder(request);
            }
        } catch (Exception e) {
            Feedback.logAndToast(R.string.please_try_again, e);
        }
        return;
    }
}
