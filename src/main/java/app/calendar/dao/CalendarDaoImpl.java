/*
 * Maps the three event kinds and calendar items to and from SQLite rows through one
 * CalendarDbHelper. Public methods pick a table constant and pass a where clause to the private
 * query, insert, update or delete helpers. query calls read to build the object type that matches
 * the table, and values does the reverse for writes. Every event query is sorted by startDate, and
 * every row is addressed by its pk_pkey column. Calendar items have their own read and write code,
 * since their columns differ.
 */
package app.calendar.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.calendar.core.data.entity.CalendarItem;
import app.calendar.db.CalendarDbHelper;
import app.calendar.model.BaseEventData;
import app.calendar.model.RecurrentDateEventData;
import app.calendar.model.RecurrentEvent;
import app.calendar.model.RecurrentWeekEventData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * CalendarDao over the CalendarDbHelper tables. The "single" methods work on the yearly series
 * (recurrent_date_events), the "week" methods on the weekly series and the "recurrent" methods on
 * the single events (single_events), as their types say. Dates are stored as milliseconds,
 * flags as 0 or 1.
 */
public class CalendarDaoImpl implements CalendarDao {

    /**
     * Table names; read compares against these to choose which object type to build for a row.
     */
    private static final String SINGLE = "single_events";
    private static final String WEEK = "recurrent_week_events";
    private static final String DATE = "recurrent_date_events";
    private static final String ITEMS = "calendar_items";
    /**
     * Where clause for one row by key; the key is bound as a selection argument, so its text never
     * enters the SQL string.
     */
    private static final String BY_KEY = "pk_pkey = ?";

    /**
     * Created once per DAO; each call asks it for a readable or writable database rather than
     * holding one.
     */
    private final CalendarDbHelper helper;

    public CalendarDaoImpl(Context context) {
        helper = new CalendarDbHelper(context);
    }

    @Override
    public RecurrentDateEventData getSingleEvent(String pkey) {
        // first gives null when no row has the key; the explicit type argument fixes T, so the
        // unchecked cast in query yields RecurrentDateEventData.
        return first(this.<RecurrentDateEventData>query(DATE, BY_KEY, pkey));
    }

    @Override
    public RecurrentDateEventData insertSingleEvent(RecurrentDateEventData evt) {
        // Returns the same object it was given; insertOrThrow raises an SQLException when the row
        // can't be inserted.
        return insert(DATE, evt);
    }

    @Override
    public RecurrentDateEventData updateSingleEvent(RecurrentDateEventData evt) {
        // Returns the object it was given whether or not a row with its key existed; no matching
        // row means no change and no error.
        return update(DATE, evt);
    }

    @Override
    public void deleteSingleEvent(String pkey) {
        delete(DATE, pkey);
    }

    /**
     * The yearly series that are not templates.
     */
    @Override
    public List<RecurrentDateEventData> getSingleEvents() {
        // Flags are stored as 0 or 1, so binding "0" keeps the non-template rows.
        return query(DATE, "isTemplate = ?", "0");
    }

    @Override
    public RecurrentWeekEventData getWeekEvent(String pkey) {
        return first(this.<RecurrentWeekEventData>query(WEEK, BY_KEY, pkey));
    }

    @Override
    public RecurrentWeekEventData insertWeekEvent(RecurrentWeekEventData evt) {
        return insert(WEEK, evt);
    }

    @Override
    public RecurrentWeekEventData updateWeekEvent(RecurrentWeekEventData evt) {
        return update(WEEK, evt);
    }

    @Override
    public void deleteWeekEvent(String pkey) {
        delete(WEEK, pkey);
    }

    /**
     * The weekly series, not templates, that run on some day from one date through the other.
     */
    @Override
    public List<RecurrentWeekEventData> getWeekEventsBetween(Date from, Date toDate) {
        // Compares instants in milliseconds: the series must start no later than toDate and end no
        // earlier than from. With from = 5 March and toDate = 20 March, a series from 1 March to
        // 10 March is included, but one starting 21 March is not. Both dates must be non-null,
        // since millis calls getTime on them.
        return query(WEEK, "isTemplate = ? AND startDate <= ? AND (isToDateForever = ? OR toDate IS NULL OR toDate >= ?)",
                "0", millis(toDate), "1", millis(from));
    }

    @Override
    public List<RecurrentDateEventData> getAllSingleEvents() {
        return query(DATE, null);
    }

    @Override
    public List<RecurrentDateEventData> getTemplateSingleEvents() {
        return query(DATE, "isTemplate = ?", "1");
    }

    @Override
    public List<RecurrentWeekEventData> getAllWeekEvents() {
        return query(WEEK, null);
    }

    @Override
    public List<RecurrentDateEventData> getSingleEventsWithReminder() {
        // -1 means no reminder, so >= 0 keeps the rows that have one; zero, a reminder at the
        // start, counts.
        return query(DATE, "reminderInMinutes >= ?", "0");
    }

    /**
     * The single events that stand for occurrences of the series with that key.
     */
    @Override
    public List<RecurrentEvent> getRecurrentEventsBy(String fkey) {
        // isHidden is not filtered, so this also returns the rows that remove an occurrence of the
        // series.
        return query(SINGLE, "fk_recurrent_event = ?", fkey);
    }

    @Override
    public List<RecurrentEvent> getRecurrentEventsBySound(String fkey) {
        return query(SINGLE, "fk_notification_sound = ?", fkey);
    }

    /**
     * The single events, not templates, that fall on some day from one date through the other.
     */
    @Override
    public List<RecurrentEvent> getRecurrentEventsBetween(Date from, Date toDate) {
        // AND binds tighter than OR, so a row matches when it starts by toDate and either ends on
        // or after from, or has no to date and starts on or after from. With from = 5 March and
        // toDate = 20 March, a row starting 10 March with no to date matches, and one starting 1
        // March with no to date does not.
        return query(SINGLE, "isTemplate = ? AND startDate <= ? AND (toDate >= ? OR toDate IS NULL AND startDate >= ?)",
                "0", millis(toDate), millis(from), millis(from));
    }

    @Override
    public List<RecurrentEvent> getAllRecurrentEvents() {
        return query(SINGLE, null);
    }

    @Override
    public RecurrentEvent insertRecurrentEvent(RecurrentEvent evt) {
        return insert(SINGLE, evt);
    }

    @Override
    public void deleteCalendarItem(String pkey) {
        // Uses the shared delete helper on the items table, and the deleted count is dropped.
        delete(ITEMS, pkey);
    }

    @Override
    public CalendarItem getCalendarItem(String pkey) {
        // Items skip query and read, because those expect the event columns; a lookup by key needs
        // no ordering.
        Cursor cursor = helper.getReadableDatabase().query(ITEMS, null, BY_KEY, new String[] { pkey }, null, null, null);
        try {
            if (!cursor.moveToFirst()) return null;
            CalendarItem item = new CalendarItem();
            // The key comes from the argument rather than from the row, since the where clause
            // made them equal.
            item.setPk_key(pkey);
            item.setDate(date(cursor, "date"));
            item.setRemindNameday(cursor.getInt(cursor.getColumnIndexOrThrow("remind_nameday")) == 1);
            return item;
        } finally {
            // Closed in finally, so the cursor is released even when getColumnIndexOrThrow throws
            // for a missing column.
            cursor.close();
        }
    }

    @Override
    public CalendarItem insertCalendarItem(CalendarItem item) {
        ContentValues values = itemValues(item);
        // The key is added only on insert; update uses it only in the where clause, so an item's
        // key never changes.
        values.put("pk_pkey", item.getPk_key());
        helper.getWritableDatabase().insertOrThrow(ITEMS, null, values);
        return item;
    }

    @Override
    public CalendarItem updateCalendarItem(CalendarItem item) {
        helper.getWritableDatabase().update(ITEMS, itemValues(item), BY_KEY, new String[] { item.getPk_key() });
        return item;
    }

    @Override
    public RecurrentEvent getRecurrentEvent(String pkey) {
        return first(this.<RecurrentEvent>query(SINGLE, BY_KEY, pkey));
    }

    @Override
    public RecurrentEvent updateRecurrentEvent(RecurrentEvent evt) {
        return update(SINGLE, evt);
    }

    /**
     * True when a row was deleted.
     */
    @Override
    public boolean deleteRecurrentEvent(String pkey) {
        // delete returns the number of rows removed, so false means no row had the key.
        return delete(SINGLE, pkey) > 0;
    }

    /**
     * The single events that have a date.
     */
    @Override
    public List<RecurrentEvent> getRecurrentDateEvents() {
        // No arguments are passed, so the varargs array is empty, which matches a where clause
        // without placeholders.
        return query(SINGLE, "startDate IS NOT NULL");
    }

    @Override
    public List<RecurrentEvent> getRecurrentEventTemplates() {
        return query(SINGLE, "isTemplate = ?", "1");
    }

    /**
     * Gives null on an empty list; when several rows match, the one that sorts first by startDate
     * wins.
     */
    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Dates are bound as decimal millisecond text; a null date throws NullPointerException.
     */
    private static String millis(Date date) {
        return Long.toString(date.getTime());
    }

    private static Date date(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        // A NULL column gives null rather than the epoch, so a missing start or to date survives
        // the round trip.
        return cursor.isNull(index) ? null : new Date(cursor.getLong(index));
    }

    private static ContentValues itemValues(CalendarItem item) {
        ContentValues values = new ContentValues();
        // A null date is stored as SQL NULL, which is what date() reads back as null.
        values.put("date", item.getDate() == null ? null : item.getDate().getTime());
        values.put("remind_nameday", item.isRemindNameday() ? 1 : 0);
        return values;
    }

    /**
     * The cast is unchecked: callers must pass the table whose rows read turns into T, or a
     * ClassCastException appears wherever the list elements are used.
     */
    @SuppressWarnings("unchecked")
    private <T extends BaseEventData> List<T> query(String table, String where, String... args) {
        List<T> list = new ArrayList<>();
        // Null columns selects every column, which read needs; rows come back sorted by startDate
        // ascending.
        Cursor cursor = helper.getReadableDatabase().query(table, null, where, args, null, null, "startDate");
        try {
            while (cursor.moveToNext()) {
                list.add((T) read(table, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private <T extends BaseEventData> T insert(String table, T event) {
        ContentValues values = values(event);
        // Same key rule as for calendar items: pk_pkey is written only here, never by update.
        values.put("pk_pkey", event.getPk_key());
        helper.getWritableDatabase().insertOrThrow(table, null, values);
        return event;
    }

    private <T extends BaseEventData> T update(String table, T event) {
        helper.getWritableDatabase().update(table, values(event), BY_KEY, new String[] { event.getPk_key() });
        return event;
    }

    private int delete(String table, String pkey) {
        return helper.getWritableDatabase().delete(table, BY_KEY, new String[] { pkey });
    }

    /**
     * Any table other than single_events and recurrent_week_events is read as a yearly series, so
     * only the three event tables may be passed to query.
     */
    private static BaseEventData read(String table, Cursor c) {
        BaseEventData event;
        if (table.equals(SINGLE)) {
            RecurrentEvent single = new RecurrentEvent();
            single.setFk_recurrentEvent(c.getString(c.getColumnIndexOrThrow("fk_recurrent_event")));
            single.setHidden(c.getInt(c.getColumnIndexOrThrow("isHidden")) == 1);
            event = single;
        } else if (table.equals(WEEK)) {
            RecurrentWeekEventData week = new RecurrentWeekEventData();
            // weekdays stays as the stored text; EventLookup searches it for the day-of-week
            // number.
            week.setWeekdays(c.getString(c.getColumnIndexOrThrow("weekdays")));
            week.setFrequency(c.getInt(c.getColumnIndexOrThrow("frequency")));
            week.setToDateForever(c.getInt(c.getColumnIndexOrThrow("isToDateForever")) == 1);
            event = week;
        } else {
            RecurrentDateEventData yearly = new RecurrentDateEventData();
            yearly.setMonth(c.getInt(c.getColumnIndexOrThrow("month")));
            yearly.setDay(c.getInt(c.getColumnIndexOrThrow("day")));
            yearly.setToDateForever(c.getInt(c.getColumnIndexOrThrow("isToDateForever")) == 1);
            event = yearly;
        }
        // Shared columns are read for every kind; getColumnIndexOrThrow throws
        // IllegalArgumentException when a table lacks one.
        event.setPk_key(c.getString(c.getColumnIndexOrThrow("pk_pkey")));
        event.setHeader(c.getString(c.getColumnIndexOrThrow("header")));
        event.setLocation(c.getString(c.getColumnIndexOrThrow("location")));
        event.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
        event.setAssociator(c.getString(c.getColumnIndexOrThrow("associator")));
        event.setStartDate(date(c, "startDate"));
        event.setToDate(date(c, "toDate"));
        event.setStartTime(c.getLong(c.getColumnIndexOrThrow("startTime")));
        event.setToTime(c.getLong(c.getColumnIndexOrThrow("toTime")));
        event.setReminderInMinutes(c.getInt(c.getColumnIndexOrThrow("reminderInMinutes")));
        event.setNotificationIds(c.getString(c.getColumnIndexOrThrow("notificationIds")));
        event.setTemplate(c.getInt(c.getColumnIndexOrThrow("isTemplate")) == 1);
        return event;
    }

    /**
     * Mirrors read: the kind's columns first, then the shared ones. A BaseEventData subclass other
     * than these three falls into the last branch and fails its cast with ClassCastException.
     */
    private static ContentValues values(BaseEventData event) {
        ContentValues values = new ContentValues();
        if (event instanceof RecurrentEvent) {
            RecurrentEvent single = (RecurrentEvent) event;
            values.put("fk_recurrent_event", single.getFk_recurrentEvent());
            values.put("isHidden", single.isHidden() ? 1 : 0);
        } else if (event instanceof RecurrentWeekEventData) {
            RecurrentWeekEventData week = (RecurrentWeekEventData) event;
            values.put("weekdays", week.getWeekdays());
            values.put("frequency", week.getFrequency());
            values.put("isToDateForever", week.isToDateForever() ? 1 : 0);
        } else {
            RecurrentDateEventData yearly = (RecurrentDateEventData) event;
            values.put("month", yearly.getMonth());
            values.put("day", yearly.getDay());
            values.put("isToDateForever", yearly.isToDateForever() ? 1 : 0);
        }
        values.put("header", event.getHeader());
        values.put("location", event.getLocation());
        values.put("description", event.getDescription());
        values.put("associator", event.getAssociator());
        // Null dates become SQL NULL, which the IS NULL tests in the date-range queries rely on.
        values.put("startDate", event.getStartDate() == null ? null : event.getStartDate().getTime());
        values.put("toDate", event.getToDate() == null ? null : event.getToDate().getTime());
        values.put("startTime", event.getStartTime());
        values.put("toTime", event.getToTime());
        values.put("reminderInMinutes", event.getReminderInMinutes());
        values.put("notificationIds", event.getNotificationIds());
        values.put("isTemplate", event.isTemplate() ? 1 : 0);
        return values;
    }
}
