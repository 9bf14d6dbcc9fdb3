/*
 * Builds a CalendarService backed by a CalendarRepositoryImpl, creating a new settings store and
 * DAO from the application context on every call, so each call returns a separate object graph
 * rather than a shared instance.
 */
package app.calendar.service;

import android.content.Context;

import app.calendar.CalendarRepositoryImpl;
import app.calendar.dao.CalendarDao;
import app.calendar.dao.CalendarDaoImpl;
import app.prefs.SettingsStore;

import com.an.picturecalendar.app.App;
import com.an.picturecalendar.ui.notification.NotificationScheduler;
import com.an.picturecalendar.ui.notification.NotificationSchedulerImpl;

public class CalendarServiceFactory {

    /**
     * Uses NotificationSchedulerImpl on the same context as the notification scheduler.
     */
    public static CalendarService create() {
        Context context = App.getContext();
        SettingsStore settings = new SettingsStore(context);
        CalendarDao dao = new CalendarDaoImpl(context);
        NotificationSchedulerImpl scheduler = new NotificationSchedulerImpl(context);
        CalendarRepositoryImpl repository = new CalendarRepositoryImpl(context, settings, dao, scheduler);
        return new CalendarServiceImpl(repository);
    }

    /**
     * Same wiring, but with the caller's scheduler in place of the default one.
     */
    public static CalendarService create(NotificationScheduler scheduler) {
        Context context = App.getContext();
        SettingsStore settings = new SettingsStore(context);
        CalendarDao dao = new CalendarDaoImpl(context);
        CalendarRepositoryImpl repository = new CalendarRepositoryImpl(context, settings, dao, scheduler);
        return new CalendarServiceImpl(repository);
    }
}
