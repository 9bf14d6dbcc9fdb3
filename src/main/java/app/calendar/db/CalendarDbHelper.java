/*
 * Creates the app's SQLite database through Android's SQLiteOpenHelper. onCreate runs the six
 * CREATE TABLE statements when the database file is first made, and onUpgrade handles version
 * changes. The constructor also records the directory of the app's database files in a static
 * field.
 */
package app.calendar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

public class CalendarDbHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.

    private static final String SQL_CREATE_CALENDAR_ITEMS =
            "CREATE TABLE calendar_items ( " +
                    "pk_pkey text primary key, " +
                    "date date, " +
                    "remind_nameday integer" +
                    " );";

    /**
     * Single events hold text keys of a recurrent event, a calendar item and a notification sound,
     * with no foreign-key constraints declared. Flags such as isTemplate and isHidden are
     * integers, since SQLite has no boolean type.
     */
    private static final String SQL_CREATE_SINGLE_EVENTS =
            "CREATE TABLE single_events ( " +
                    "pk_pkey text primary key, " +
                    "fk_recurrent_event text, " +
                    "fk_calendar_items text, " +
                    "fk_notification_sound text, " +
                    "header text, " +
                    "location text, " +
                    "description text, " +
                    "startDate date, " +
                    "toDate date, " +
                    "startTime integer, " +
                    "toTime integer, " +
                    "associator string, " +
                    "reminderInMinutes integer, " +
                    "notificationIds string, " +
                    "isTemplate integer, " +
                    "isHidden integer, " +
                    "doNotShowEvent integer" +
                    ");";

    /**
     * Weekly rules add weekdays, frequency and isToDateForever columns. Unlike single events, they
     * have no fk_recurrent_event or isHidden column.
     */
    private static final String SQL_CREATE_RECURRENT_WEEK_EVENTS =
            "CREATE TABLE recurrent_week_events ( " +
                    "pk_pkey text primary key, " +
                    "fk_calendar_items text, " +
                    "fk_notification_sound text, " +
                    "header text, " +
                    "location text, " +
                    "description text, " +
                    "startDate date, " +
                    "startTime integer, " +
                    "toDate date, " +
                    "toTime integer, " +
                    "associator string, " +
                    "weekdays string, " +
                    "frequency integer, " +
                    "reminderInMinutes integer, " +
                    "notificationIds string, " +
                    "isTemplate integer," +
                    "isToDateForever integer, " +
                    "doNotShowEvent integer" +
                    ");";

    /**
     * Date-based rules add iteration, month and day columns and share the weekly table's
     * isToDateForever flag.
     */
    private static final String SQL_CREATE_RECURRENT_DATE_EVENTS =
            "CREATE TABLE recurrent_date_events ( " +
                    "pk_pkey text primary key, " +
                    "fk_calendar_items text, " +
                    "fk_notification_sound text, " +
                    "header text, " +
                    "location text, " +
                    "description text, " +
                    "iteration text, " +
                    "startDate date, " +
                    "toDate date, " +
                    "month integer, " +
                    "day integer, " +
                    "startTime integer, " +
                    "toTime integer, " +
                    "associator string, " +
                    "reminderInMinutes integer, " +
                    "notificationIds string, " +
                    "isTemplate integer," +
                    "isToDateForever integer, " +
                    "doNotShowEvent integer" +
                    ");";

    private static final String SQL_CREATE_NOTIFICATION_SOUNDS =
            "CREATE TABLE notification_sounds ( " +
                    "pk_pkey text primary key, " +
                    "title text, " +
                    "fileName text" +
                    " );";

    /**
     * Keyed by a text id column instead of pk_pkey, unlike the other tables.
     */
    private static final String SQL_CREATE_PARAMETERS =
            "CREATE TABLE parameters ( " +
                    "id text primary key, " +
                    "notificationId integer, " +
                    "hasSubscription integer, " +
                    "subscriptionVerificationDate date" +
                    " );";

    /**
     * Passed to SQLiteOpenHelper; raising it makes onUpgrade run on databases created at a lower
     * version.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "GeneralCalendar.db";
    /**
     * The field is static, so each constructed helper overwrites the one path shared by every
     * instance.
     */
    private static String databasePath = "";

    public CalendarDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // API 17 and later read the data directory from ApplicationInfo; older versions build the
        // /data/data/ path from the package name, and both end in /databases/.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            databasePath = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            String packageName = context.getPackageName();
            databasePath = "/data/data/" + packageName + "/databases/";
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database does not exist yet, inside a
        // transaction, so a failing statement leaves no partial schema.
        db.execSQL(SQL_CREATE_CALENDAR_ITEMS);
        db.execSQL(SQL_CREATE_SINGLE_EVENTS);
        db.execSQL(SQL_CREATE_RECURRENT_WEEK_EVENTS);
        db.execSQL(SQL_CREATE_RECURRENT_DATE_EVENTS);
        db.execSQL(SQL_CREATE_NOTIFICATION_SOUNDS);
        db.execSQL(SQL_CREATE_PARAMETERS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs the old and new version numbers; no table is altered.
        Log.w(CalendarDbHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + "-");
    }

}
