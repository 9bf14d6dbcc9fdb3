/*
 * Runs a one-time import of device calendar events behind a yes/no prompt. start() shows the
 * prompt; yes hands control to the permission listener, whose host is expected to call
 * onPermissionGranted() once access is granted, while no goes straight to finish().
 * onPermissionGranted() reads the device events table through the content resolver and stores each
 * row as a single event through CalendarService. Both setters must be called before start(), since
 * the answers and finish() use the listeners without a null check.
 */
package calendar.app.core.data.sync;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.CalendarContract;

import app.calendar.core.logging.ErrorLogger;
import app.calendar.core.ui.listeners.DialogEventListener;
import app.calendar.core.util.CalendarUtils;
import app.calendar.service.CalendarService;
import app.calendar.service.CalendarServiceFactory;
import app.calendar.service.request.SingleCreateRequest;
import app.prefs.SettingsStore;
import calendar.app.core.ui.listeners.PermissionNeededListener;

import com.an.picturecalendar.common.enums.EventType;
import com.an.picturecalendar.sl.dto.VSingleEvent;
import com.nerenaapps.generalcalendar.R;

import java.util.Date;

/**
 * Asks once whether to load the events of the device's calendars; yes asks for the calendar
 * permission, and once it is granted each device event is copied into the app as a single event.
 * Either answer clears the question's flag and restarts the host.
 */
public class CalendarSync {

    /**
     * Column order fixes the cursor indices used in copyEvents: 0 title, 1 location, 2
     * description, 3 start, 4 end.
     */
    private static final String[] PROJECTION = {CalendarContract.Events.TITLE, CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.DESCRIPTION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND};

    private final Activity activity;
    private DialogEventListener listener;
    private PermissionNeededListener permissionNeededListener;

    public CalendarSync(Activity activity) {
        this.activity = activity;
    }

    public void setListener(DialogEventListener listener) {
        this.listener = listener;
    }

    public void setPermissionNeededListener(PermissionNeededListener permissionNeededListener) {
        this.permissionNeededListener = permissionNeededListener;
    }

    public void start() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.load_device_calendar_events_question)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionNeededListener.onPermissionNeeded();
                    }
                })
                .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * A failed copy is only logged; finish() still runs, so the prompt is cleared and the host
     * restarts even when nothing or only part was imported.
     */
    public void onPermissionGranted() {
        try {
            copyEvents();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        finish();
    }

    /**
     * A device event without an end (a repeating one) is copied as its first occurrence, ending
     * when it starts. Copied events have no picture.
     */
    private void copyEvents() throws Exception {
        CalendarService service = CalendarServiceFactory.create();
        // No selection and no sort order, so every row the provider returns is copied, in the
        // order it returns them.
        Cursor cursor = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI, PROJECTION, null, null, null);
        try {
            while (cursor.moveToNext()) {
                Date start = new Date(cursor.getLong(3));
                // A null end falls back to the start, e.g. a start of 10:00 gives an event from
                // 10:00 to 10:00.
                Date end = cursor.isNull(4) ? start : new Date(cursor.getLong(4));
                VSingleEvent event = new VSingleEvent();
                event.setEventType(EventType.SingleEvent);
                event.setHeader(cursor.getString(0));
                event.setAssociator("/empty");
                event.setLocation(cursor.getString(1));
                event.setDescription(cursor.getString(2));
                event.setStartDate(CalendarUtils.adjustDate(start, 0, 0));
                event.setToDate(CalendarUtils.adjustDate(end, 0, 0));
                // The time fields keep the full instants in milliseconds, while the date fields
                // above go through CalendarUtils.adjustDate.
                event.setStartTime(start.getTime());
                event.setToTime(end.getTime());
                // -1 is the value meaning no reminder.
                event.setReminderInMinutes(-1);
                // The same object serves as both the source and the detail of the create request.
                service.createSingleEvent(new SingleCreateRequest(event, event));
            }
        } finally {
            // Closed in finally so the cursor is released even when a create call throws.
            cursor.close();
        }
    }

    private void finish() {
        // The flag is cleared before the restart, so the restarted host no longer asks.
        new SettingsStore(activity).setAskAtStartupToLoadExternalEvents(false);
        listener.restart();
    }
}
