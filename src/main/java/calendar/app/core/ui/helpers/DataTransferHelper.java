/*
 * Copies calendar data between the app's live database and a single export file in either
 * direction, using one shared copy routine. Export builds a fresh file with the app's schema and
 * fills it from the live database. Import opens that file read-only, overwrites the live tables,
 * reschedules reminders and redraws the screen.
 */
package calendar.app.core.ui.helpers;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.calendar.db.CalendarDbHelper;
import app.feedback.Feedback;
import app.reminder.ReminderTask;
import app.ui.dialog.DialogCallback;

import com.an.picturecalendar.ui.activities.BaseActivity;
import com.nerenaapps.generalcalendar.R;

import java.io.File;

/**
 * Export writes the tables of events, templates and reminders to one database file in the app's
 * external files folder; import replaces the tables' rows with that file's. The premium state in
 * "parameters" stays out: it comes from purchases alone.
 */
public class DataTransferHelper {

    /**
     * Both directions copy these tables in this order; a table not listed is left untouched in the
     * export file and in the live database.
     */
    private static final String[] TABLES = {"calendar_items", "single_events", "recurrent_week_events",
            "recurrent_date_events", "notification_sounds"};

    private static File getExportFile(Activity activity) {
        return new File(activity.getExternalFilesDir(null), CalendarDbHelper.DATABASE_NAME);
    }

    public static void exportData(Activity activity) {
        CalendarDbHelper dbHelper = new CalendarDbHelper(activity);
        try {
            File file = getExportFile(activity);
            // A file left by an earlier export is removed first, so onCreate builds the schema
            // into an empty database rather than over old tables.
            file.delete();
            SQLiteDatabase target = SQLiteDatabase.openOrCreateDatabase(file, null);
            try {
                dbHelper.onCreate(target);
                copyTables(dbHelper.getReadableDatabase(), target);
            } finally {
                target.close();
            }
            Feedback.showToast(R.string.data_exported);
        } catch (Exception e) {
            Feedback.logAndToast(R.string.export_failed, e);
        } finally {
            dbHelper.close();
        }
    }

    /**
     * After a successful import the reminders are scheduled again, then the current view is
     * refreshed.
     */
    public static void importData(final Activity activity) {
        File file = getExportFile(activity);
        if (!file.exists()) {
            Feedback.showToast(R.string.no_exported_data_found);
            return;
        }
        CalendarDbHelper dbHelper = new CalendarDbHelper(activity);
        try {
            SQLiteDatabase source = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try {
                copyTables(source, dbHelper.getWritableDatabase());
            } finally {
                source.close();
            }
        } catch (Exception e) {
            Feedback.logAndToast(R.string.import_failed, e);
            // Returning here skips the success toast and the reminder rescheduling; the finally
            // block still closes the helper.
            return;
        } finally {
            dbHelper.close();
        }
        Feedback.showToast(R.string.data_imported);
        // Reminders are rebuilt from the imported rows; the activity must be a BaseActivity,
        // because the screen is refreshed through it once that task is done.
        new ReminderTask(activity, new DialogCallback() {
            @Override
            public void onDone() {
                ((BaseActivity) activity).refreshCurrentFragment();
            }
        }).execute();
    }

    /**
     * Replaces the rows of every table in the target with the source's, all or nothing.
     */
    private static void copyTables(SQLiteDatabase source, SQLiteDatabase target) {
        target.beginTransaction();
        try {
            for (String table : TABLES) {
                // Clearing before copying leaves the target with exactly the source's rows: a
                // source table of 3 rows copied over a target of 5 leaves 3.
                target.delete(table, null, null);
                Cursor cursor = source.query(table, null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    ContentValues values = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, values);
                    target.insert(table, null, values);
                }
                cursor.close();
            }
            target.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, ending the transaction rolls back every delete and
            // insert, so a failure midway leaves the target as it was.
            target.endTransaction();
        }
    }
}
