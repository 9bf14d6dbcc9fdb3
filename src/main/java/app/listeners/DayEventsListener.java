package app.listeners;

import android.widget.ArrayAdapter;

import com.an.picturecalendar.sl.dto.VBaseEvent;

/**
 * Told of a long press on an event in a day's list; the adapter is the list's, so the listener can
 * change the rows shown.
 */
public interface DayEventsListener {
    /**
     * The adapter lets the listener drop the row of an event it deletes.
     */
    void onEventLongClick(VBaseEvent event, ArrayAdapter adapter);
}
