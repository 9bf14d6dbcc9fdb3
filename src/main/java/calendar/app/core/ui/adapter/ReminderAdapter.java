/*
 * Shows each Reminder as one row of the platform's simple single-text list layout.
 */
package calendar.app.core.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.an.picturecalendar.ui.notification.Reminder;

import java.util.List;

/**
 * One text row per reminder choice.
 */
public class ReminderAdapter extends ArrayAdapter<Reminder> {

    public ReminderAdapter(Context context, List<Reminder> reminders) {
        super(context, android.R.layout.simple_list_item_1, reminders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // Overwrites the text super set from the item's toString() with the reminder's label, so
        // the row shows getLabel().
        row.setText(getItem(position).getLabel());
        return row;
    }
}
