// Stand-in for the device's calendar provider (authority CalendarContract.AUTHORITY,
// "com.android.calendar"): inserted Events rows are kept in an in-memory table and queried back
// with the projection asked for. The launcher and tests register it under that authority.
package devicecalendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class DeviceCalendarProvider extends ContentProvider {

    private final List<ContentValues> events = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection, arguments and sort order are ignored: every row comes back, unlike the
        // platform's provider.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : events) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        events.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, events.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Rows are only added and read: nothing is deleted or changed.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
