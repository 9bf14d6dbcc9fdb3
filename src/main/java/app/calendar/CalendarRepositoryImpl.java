/*
 * Keeps three kinds of rows through the DAO: RecurrentEvent single events, weekly
 * RecurrentWeekEventData series and dated RecurrentDateEventData series. A single whose
 * getFk_recurrentEvent holds a series key stands for that series' occurrence on its start day.
 * Writes that go through save first call remind, so the alarm id written with the row is the one
 * just scheduled. getCalendarDays and nextReminder use overrideOf to skip any occurrence a stored
 * single stands for, and override creates such singles. Parameters live in the row with id "1" of
 * table parameters, accessed only through readParameter and writeParameter.
 */
package app.calendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;

import app.calendar.core.util.CalendarUtils;
import app.calendar.dao.CalendarDao;
import app.calendar.db.CalendarDbHelper;
import app.calendar.lookup.EventLookup;
import app.calendar.model.BaseEventData;
import app.calendar.model.CalendarDayData;
import app.calendar.model.RecurrentDateEventData;
import app.calendar.model.RecurrentEvent;
import app.calendar.model.RecurrentWeekEventData;
import app.calendar.service.convert.EventMapper;
import app.calendar.util.EventOverrideUtils;
import app.prefs.AppUtils;
import app.prefs.SettingsStore;

import com.an.picturecalendar.sl.dto.VSingleEvent;
import com.an.picturecalendar.ui.notification.NotificationScheduler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the events through the DAO, their reminders through the scheduler (one alarm per event:
 * its next reminder, its id in the event's notificationIds) and the premium flag, its date and
 * the last notification id in the one row of table parameters.
 */
public class CalendarRepositoryImpl implements CalendarRepository {

    private static final String PARAMETERS = "parameters";
    /**
     * Used as the argument of "id = ?", so every read and write of a parameter hits the same row.
     */
    private static final String[] PARAMETERS_ROW = { "1" };

    private final CalendarDao dao;
    private final NotificationScheduler scheduler;
    private final CalendarDbHelper dbHelper;

    public CalendarRepositoryImpl(Context context, SettingsStore settings, CalendarDao dao, NotificationScheduler scheduler) {
        this.dao = dao;
        this.scheduler = scheduler;
        // The helper is used only for the parameters table; event rows go through dao.
        dbHelper = new CalendarDbHelper(context);
    }

    @Override
    public RecurrentWeekEventData createRecurrentWeekEvent(RecurrentWeekEventData event) throws Exception {
        // save gives a create a fresh random key, so any key the caller set is discarded.
        return save(event, true);
    }

    @Override
    public RecurrentDateEventData createRecurrentDateEvent(RecurrentDateEventData event) throws Exception {
        return save(event, true);
    }

    @Override
    public RecurrentEvent saveSingleEvent(RecurrentEvent event, RecurrentEvent detail, boolean create) throws Exception {
        // detail carries the new fields and event only the key, so copying the key makes save
        // write over the stored row of event.
        detail.setPk_key(event.getPk_key());
        return save(detail, create);
    }

    @Override
    public RecurrentWeekEventData updateRecurrentWeekEvent(RecurrentWeekEventData event, Date instanceDate, boolean onlyInstance, RecurrentWeekEventData detail) throws Exception {
        if (onlyInstance) {
            // Instead of changing the series, a single is stored for instanceDate and the series'
            // reminder is reset; the series is then reread so the caller gets the stored state.
            override(event.getPk_key(), instanceDate, detail, false);
            return dao.getWeekEvent(event.getPk_key());
        }
        detail.setPk_key(event.getPk_key());
        return save(detail, false);
    }

    @Override
    public RecurrentDateEventData updateRecurrentDateEvent(RecurrentDateEventData event, Date instanceDate, RecurrentDateEventData detail) throws Exception {
        if (instanceDate != null) {
            // Here a non-null instanceDate alone picks the single-day path.
            override(event.getPk_key(), instanceDate, detail, false);
            return dao.getSingleEvent(event.getPk_key());
        }
        detail.setPk_key(event.getPk_key());
        return save(detail, false);
    }

    @Override
    public boolean updateEvent(BaseEventData event, boolean template) throws Exception {
        // find looks only in the table of the event's class, so a key stored under another kind
        // counts as missing.
        BaseEventData stored = find(event);
        if (stored == null) return false;
        stored.setTemplate(template);
        // write, not save, so the stored reminder and its alarm stay as they are.
        write(stored, false);
        return true;
    }

    @Override
    public RecurrentEvent getSingleEvent(String eventId) throws Exception {
        return dao.getRecurrentEvent(eventId);
    }

    @Override
    public RecurrentWeekEventData getRecurrentWeekEvent(String eventId) throws Exception {
        return dao.getWeekEvent(eventId);
    }

    @Override
    public RecurrentDateEventData getRecurrentDateEvent(String eventId) throws Exception {
        return dao.getSingleEvent(eventId);
    }

    @Override
    public boolean hasEvent(BaseEventData event) throws Exception {
        return find(event) != null;
    }

    /**
     * The events that are not templates; single events standing for a series' occurrence are
     * left out.
     */
    @Override
    public List<BaseEventData> getAllEvents() throws Exception {
        List<BaseEventData> events = new ArrayList<>();
        for (BaseEventData event : allRows()) {
            // A single with a series key stands for one occurrence and is left out; its series row
            // is listed on its own.
            if (!event.isTemplate() && !(event instanceof RecurrentEvent && ((RecurrentEvent) event).getFk_recurrentEvent() != null)) {
                events.add(event);
            }
        }
        return events;
    }

    @Override
    public int getCount() throws Exception {
        // Counts the same list as getAllEvents, so templates and occurrence singles are not
        // counted.
        return getAllEvents().size();
    }

    @Override
    public List<BaseEventData> getEventsWithoutDate() throws Exception {
        List<BaseEventData> events = new ArrayList<>();
        // Built on getAllEvents, so templates are excluded here too.
        for (BaseEventData event : getAllEvents()) {
            if (event.getStartDate() == null) events.add(event);
        }
        return events;
    }

    @Override
    public List<BaseEventData> getTemplates() throws Exception {
        List<BaseEventData> templates = new ArrayList<>();
        // Reads every row, so templates of any kind are returned.
        for (BaseEventData event : allRows()) {
            if (event.isTemplate()) templates.add(event);
        }
        return templates;
    }

    @Override
    public boolean isImageInUse(String imagePath) throws Exception {
        for (BaseEventData event : allRows()) {
            // Templates and occurrence singles count as users of the image too; a null imagePath
            // throws.
            if (imagePath.equals(event.getAssociator())) return true;
        }
        return false;
    }

    @Override
    public void removeEvent(String eventId) throws Exception {
        BaseEventData event = findById(eventId);
        // Singles that point at the id are deleted first, each with its alarms, and then the event
        // itself.
        for (RecurrentEvent single : dao.getRecurrentEventsBy(eventId)) {
            delete(single);
        }
        delete(event);
    }

    /**
     * A series' occurrence is hidden by a hidden single event on its day; a single event that
     * stands for an occurrence is hidden, any other single event deleted.
     */
    @Override
    public void deleteEventInstance(BaseEventData event) throws Exception {
        if (!(event instanceof RecurrentEvent)) {
            // For a series, a hidden single is stored on its calendar date. The series row stays,
            // and the occurrence drops out of day lists through overrideOf.
            override(event.getPk_key(), event.getCalendarDate(), event, true);
        } else if (((RecurrentEvent) event).getFk_recurrentEvent() == null) {
            // A standalone single is deleted together with any singles that reference its key.
            removeEvent(event.getPk_key());
        } else {
            // The stored copy is reread so only the hidden flag changes; save then recomputes its
            // alarm with that flag passed to nextReminder.
            RecurrentEvent single = dao.getRecurrentEvent(event.getPk_key());
            single.setHidden(true);
            save(single, false);
        }
    }

    @Override
    public void rescheduleReminder(BaseEventData event) throws Exception {
        // find rereads the stored copy, so unsaved changes on the caller's object play no part.
        reschedule(find(event));
    }

    /**
     * With save false a new single event for the occurrence is returned unsaved when none is
     * stored; with save true it is stored first.
     */
    @Override
    public RecurrentEvent fetchSingleEvent(RecurrentEvent event, boolean save) throws Exception {
        String seriesKey = event.getPk_key();
        Date day = event.getCalendarDate();
        // A single is written only when none exists for that series and day, so repeated calls
        // never add a second one.
        if (save && overrideOf(dao.getRecurrentEventsBy(seriesKey), seriesKey, day) == null) {
            override(seriesKey, day, event, false);
        }
        // Read again after a possible write, so a saved result carries its stored key.
        RecurrentEvent stored = overrideOf(dao.getRecurrentEventsBy(seriesKey), seriesKey, day);
        // With nothing stored, the unsaved copy built by occurrence has a null key.
        return stored != null ? stored : occurrence(seriesKey, day, event);
    }

    @Override
    public BaseEventData getEventDetail(BaseEventData event) throws Exception {
        if (!(event instanceof RecurrentEvent) && event.getCalendarDate() != null) {
            // For a series occurrence on a known day, the single stored for that day wins over the
            // series row.
            RecurrentEvent single = overrideOf(dao.getRecurrentEventsBy(event.getPk_key()), event.getPk_key(), event.getCalendarDate());
            if (single != null) return single;
        }
        // Otherwise the stored row of the event's kind, or null if there is none.
        return find(event);
    }

    /**
     * True when another event on the event's day (its calendar date, else its start date) starts
     * before this one ends and ends after it starts.
     */
    @Override
    public boolean hasConflict(BaseEventData event) throws Exception {
        // The calendar date is used for a series occurrence, and the start date for an event
        // without one.
        Date day = event.getCalendarDate() != null ? event.getCalendarDate() : event.getStartDate();
        Date start = EventLookup.startOn(day, event.getStartTime());
        Date end = EventLookup.startOn(day, event.getToTime());
        for (CalendarDayData data : getCalendarDays(day, day, false)) {
            for (BaseEventData other : data.getEvents()) {
                // The event's own key is skipped so its stored copy isn't a clash. Intervals
                // overlap when each starts before the other ends: 10:00–11:00 against 10:30–12:00
                // clashes, but against 11:00–12:00 it does not, because 11:00 is not before 11:00.
                if (!other.getPk_key().equals(event.getPk_key()) && EventLookup.startOn(day, other.getStartTime()).before(end)
                        && start.before(EventLookup.startOn(day, other.getToTime()))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isEventDue(String eventId) throws Exception {
        // A non-null result from findEvent means, as in getCalendarDays, that the event occurs on
        // the current date.
        return EventLookup.findEvent(findById(eventId), AppUtils.currentDate()) != null;
    }

    @Override
    public CalendarDayData getCalendarDay(int year, int month, int day) throws Exception {
        Date date = CalendarUtils.createDate(year, month, day);
        List<CalendarDayData> days = getCalendarDays(date, date, false);
        // null when the day has no events, since getCalendarDays drops empty days.
        return days.isEmpty() ? null : days.get(0);
    }

    /**
     * Each day gets its single events, except hidden ones, and the occurrences of the weekly and
     * yearly series that no single event stands for.
     */
    @Override
    public List<CalendarDayData> getCalendarDays(Date from, Date to, boolean hideOldEvents) throws Exception {
        Date first = CalendarUtils.adjustDate(from, 0, 0);
        Date today = CalendarUtils.adjustDate(AppUtils.currentDate(), 0, 0);
        // With hideOldEvents, a range that starts in the past is cut to start today; a range
        // wholly in the past then yields no days.
        if (hideOldEvents && first.before(today)) first = today;
        // end is exclusive in the loop below, which steps one day at a time from first.
        Date end = CalendarUtils.adjustDate(to, 1, 0);
        // The singles are fetched once for the range and used twice: to list them and to find the
        // series occurrences they stand for.
        List<RecurrentEvent> singles = dao.getRecurrentEventsBetween(first, end);
        List<BaseEventData> series = new ArrayList<BaseEventData>(dao.getWeekEventsBetween(first, end));
        // Dated series are loaded without a range limit and matched day by day through findEvent.
        series.addAll(dao.getSingleEvents());
        List<CalendarDayData> days = new ArrayList<>();
        for (Date day = first; day.before(end); day = CalendarUtils.addDays(day, 1)) {
            CalendarDayData data = new CalendarDayData(day);
            for (RecurrentEvent single : singles) {
                // Hidden singles are not listed, but they stay in singles and still suppress their
                // series' occurrence through overrideOf below.
                if (!single.isHidden() && EventLookup.findEvent(single, day) != null) data.getEvents().add(single);
            }
            for (BaseEventData event : series) {
                if (EventLookup.findEvent(event, day) != null && overrideOf(singles, event.getPk_key(), day) == null) {
                    data.getEvents().add(event);
                }
            }
            // Only days with events are added, so the list can skip days or be empty.
            if (!data.getEvents().isEmpty()) days.add(data);
        }
        return days;
    }

    @Override
    public void deleteEvent(boolean premium) throws Exception {
        // premium is stored as 1 or 0 in column hasSubscription, which isSyncEnabled reads back.
        writeParameter("hasSubscription", premium ? 1 : 0);
    }

    @Override
    public boolean isSyncEnabled() throws Exception {
        Long premium = readParameter("hasSubscription");
        // A missing row or a null value reads as false.
        return premium != null && premium == 1;
    }

    @Override
    public void cancelEvent(Date premiumDate) throws Exception {
        // Stored as epoch milliseconds and read back by getLastUpdate; a null date throws.
        writeParameter("subscriptionVerificationDate", premiumDate.getTime());
    }

    @Override
    public Date getLastUpdate() throws Exception {
        Long date = readParameter("subscriptionVerificationDate");
        return date == null ? null : new Date(date);
    }

    private List<BaseEventData> allRows() throws Exception {
        // Rows from all three tables, templates and occurrence singles included, with singles
        // first, then weekly, then dated.
        List<BaseEventData> events = new ArrayList<BaseEventData>(dao.getAllRecurrentEvents());
        events.addAll(dao.getAllWeekEvents());
        events.addAll(dao.getAllSingleEvents());
        return events;
    }

    private BaseEventData find(BaseEventData event) throws Exception {
        // The kind comes from the class of the caller's object; any class other than the first two
        // is looked up among dated series.
        if (event instanceof RecurrentEvent) return dao.getRecurrentEvent(event.getPk_key());
        if (event instanceof RecurrentWeekEventData) return dao.getWeekEvent(event.getPk_key());
        return dao.getSingleEvent(event.getPk_key());
    }

    private BaseEventData findById(String eventId) throws Exception {
        // The tables are tried in order and the first match wins; null when none has the id.
        BaseEventData event = dao.getRecurrentEvent(eventId);
        if (event == null) event = dao.getWeekEvent(eventId);
        if (event == null) event = dao.getSingleEvent(eventId);
        return event;
    }

    private void write(BaseEventData event, boolean create) throws Exception {
        if (event instanceof RecurrentEvent) {
            if (create) dao.insertRecurrentEvent((RecurrentEvent) event); else dao.updateRecurrentEvent((RecurrentEvent) event);
        } else if (event instanceof RecurrentWeekEventData) {
            if (create) dao.insertWeekEvent((RecurrentWeekEventData) event); else dao.updateWeekEvent((RecurrentWeekEventData) event);
        } else {
            // Any class other than the first two must be RecurrentDateEventData, or the cast
            // throws ClassCastException.
            if (create) dao.insertSingleEvent((RecurrentDateEventData) event); else dao.updateSingleEvent((RecurrentDateEventData) event);
        }
    }

    private void delete(BaseEventData event) throws Exception {
        // The alarms are cancelled before the row goes, since their ids are stored only in the
        // row.
        cancel(event);
        if (event instanceof RecurrentEvent) {
            dao.deleteRecurrentEvent(event.getPk_key());
        } else if (event instanceof RecurrentWeekEventData) {
            dao.deleteWeekEvent(event.getPk_key());
        } else {
            dao.deleteSingleEvent(event.getPk_key());
        }
    }

    /**
     * Stores the event, a new one under a new key, replacing its stored reminder with a new one.
     */
    private <T extends BaseEventData> T save(T event, boolean create) throws Exception {
        if (create) {
            // A new row has no alarms of its own, so ids copied from another event must not be
            // cancelled.
            event.setPk_key(UUID.randomUUID().toString());
            event.setNotificationIds(null);
        } else {
            // The stored alarm ids are taken so remind cancels the alarm that is actually
            // scheduled; the row must exist, or find returns null and this throws.
            event.setNotificationIds(find(event).getNotificationIds());
        }
        // remind runs before write so the written row holds the newly scheduled alarm id.
        remind(event);
        write(event, create);
        return event;
    }

    private void reschedule(BaseEventData stored) throws Exception {
        // Used after override, so the series' alarm skips days that now have a single.
        remind(stored);
        write(stored, false);
    }

    /**
     * A new single event for the series' occurrence on day with detail's fields, under the key
     * of the one stored for that day if there is one.
     */
    private RecurrentEvent occurrence(String seriesKey, Date day, BaseEventData detail) throws Exception {
        VSingleEvent view = new VSingleEvent();
        // Copying through a VSingleEvent turns a detail of any kind into a RecurrentEvent with the
        // fields EventMapper maps.
        EventMapper.copyToView(detail, view);
        RecurrentEvent single = new RecurrentEvent();
        EventMapper.copyToData(view, single);
        RecurrentEvent stored = overrideOf(dao.getRecurrentEventsBy(seriesKey), seriesKey, day);
        // Reusing the stored single's key turns the later save into an update of that row; a null
        // key makes it an insert.
        single.setPk_key(stored == null ? null : stored.getPk_key());
        single.setFk_recurrentEvent(seriesKey);
        single.setStartDate(day);
        // The copy starts on the occurrence day, and the to date copied from detail is cleared.
        single.setToDate(null);
        return single;
    }

    /**
     * Stores the single event standing for the series' occurrence on day, and sets the series'
     * reminder anew, as that occurrence no longer reminds of the series.
     */
    private void override(String seriesKey, Date day, BaseEventData detail, boolean hidden) throws Exception {
        RecurrentEvent single = occurrence(seriesKey, day, detail);
        single.setHidden(hidden);
        // A null key means no single was stored for that day yet, so the row is inserted.
        save(single, single.getPk_key() == null);
        // The series is reread by id and its alarm recomputed, because nextReminder skips days
        // that a single now covers.
        reschedule(findById(seriesKey));
    }

    private static RecurrentEvent overrideOf(List<RecurrentEvent> singles, String seriesKey, Date day) {
        for (RecurrentEvent single : singles) {
            if (seriesKey.equals(single.getFk_recurrentEvent())
                    && CalendarUtils.formatDate(single.getStartDate()).equals(CalendarUtils.formatDate(day))) {
                return single;
            }
        }
        return null;
    }

    private void cancel(BaseEventData event) {
        if (event.getNotificationIds() == null) return;
        // The ids are a comma-separated list, each parsed as an int; a part that isn't a number
        // throws NumberFormatException.
        for (String id : event.getNotificationIds().split(",")) {
            scheduler.cancel(Integer.parseInt(id));
        }
    }

    /**
     * Cancels the event's alarms and sets one for its next reminder after now, if it has one.
     */
    private void remind(BaseEventData event) throws Exception {
        cancel(event);
        event.setNotificationIds(null);
        Date at = nextReminder(event);
        if (at != null) {
            Long last = readParameter("notificationId");
            // With no id stored the first alarm gets 1, otherwise the last id plus one, e.g. 41 →
            // 42. It is stored before scheduling, so the next alarm gets 43.
            int id = last == null ? 1 : last.intValue() + 1;
            writeParameter("notificationId", id);
            scheduler.schedule(id, at, event.getPk_key(), event.getHeader());
            event.setNotificationIds(Integer.toString(id));
        }
    }

    /**
     * A single event reminds of its start; a series of its first occurrence within a year whose
     * reminder lies ahead and that no single event stands for.
     */
    private Date nextReminder(BaseEventData event) throws Exception {
        // Only a RecurrentEvent carries a hidden flag; a series is treated as not hidden.
        boolean hidden = event instanceof RecurrentEvent && ((RecurrentEvent) event).isHidden();
        if (!EventOverrideUtils.shouldRemind(hidden, event.getReminderInMinutes()) || event.getStartDate() == null) return null;
        Date now = AppUtils.currentDate();
        List<RecurrentEvent> overrides = dao.getRecurrentEventsBy(event.getPk_key());
        boolean single = event instanceof RecurrentEvent;
        // A single is checked once, on its own start date. A series is scanned over 367
        // consecutive days starting today.
        Date day = single ? event.getStartDate() : CalendarUtils.adjustDate(now, 0, 0);
        // An occurrence is skipped on any day where a stored single stands for it, so the series
        // never reminds of an overridden day.
        for (int i = 0; i < (single ? 1 : 367); i++, day = CalendarUtils.addDays(day, 1)) {
            if (EventLookup.findEvent(event, day) != null && overrideOf(overrides, event.getPk_key(), day) == null) {
                // Reminder time is the start on that day minus the lead: a start at 09:00 with 15
                // minutes gives 08:45.
                Date at = new Date(EventLookup.startOn(day, event.getStartTime()).getTime() - event.getReminderInMinutes() * DateUtils.MINUTE_IN_MILLIS);
                // The first reminder still ahead wins; a day whose reminder has passed moves the
                // scan to the next day.
                if (at.after(now)) return at;
            }
        }
        return null;
    }

    private Long readParameter(String column) {
        Cursor cursor = dbHelper.getReadableDatabase().query(PARAMETERS, new String[] { column }, "id = ?", PARAMETERS_ROW, null, null, null);
        try {
            // null when the row is missing or the column is empty; otherwise the value as a Long.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    private void writeParameter(String column, long value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The update comes first. If no row with id "1" exists yet, one is inserted with just this
        // column set, and the other parameters stay null until written.
        if (db.update(PARAMETERS, values, "id = ?", PARAMETERS_ROW) == 0) {
            values.put("id", PARAMETERS_ROW[0]);
            db.insertOrThrow(PARAMETERS, null, values);
        }
    }
}
