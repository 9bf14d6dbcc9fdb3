/*
 * Builds a fresh row_event row for each event. The event's associator is drawn into the picture
 * view through CalendarViewHelper, then the time text and the header are filled in. The date set
 * with setSelectedDate decides whether the time text also carries a date. Only rows built after
 * that call see the new date.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import calendar.app.core.util.CalendarViewHelper;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.nerenaapps.generalcalendar.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Event rows: picture, start time and header. Rows of one selected day show the time only; without
 * a selected date each row also shows its event's date, and an event with no date shows neither.
 */
public class EventAdapter extends ArrayAdapter<VBaseEvent> {
    private final SimpleDateFormat timeFormat;
    private Date selectedDate;

    public EventAdapter(Context context, ArrayList<VBaseEvent> events, boolean use24h) {
        super(context, 0, events);
        // The pattern is fixed when the adapter is built, so changing 12/24 h needs a new adapter;
        // "HH:mm" gives 15:05 and "h:mm a" gives 3:05 PM.
        timeFormat = new SimpleDateFormat(use24h ? "HH:mm" : "h:mm a");
    }

    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.row_event, parent, false);
        VBaseEvent event = getItem(position);
        CalendarViewHelper.showAssociator(getContext(), event.getAssociator(), (ImageView) view.findViewById(R.id.ivEventPicture));
        String time = "";
        // A null start date leaves the text empty even when a start time is set.
        if (event.getStartDate() != null) {
            // The time comes from getStartTime as milliseconds, separately from the start date
            // that gates this branch.
            time = timeFormat.format(new Date(event.getStartTime()));
            if (selectedDate == null) {
                // With no single day selected the rows can span days, so the date goes first in
                // the locale's short style, then a space, then the time.
                time = DateFormat.getDateInstance(DateFormat.SHORT).format(event.getStartDate()) + " " + time;
            }
        }
        ((TextView) view.findViewById(R.id.tvEventTime)).setText(time);
        ((TextView) view.findViewById(R.id.tvEventHeader)).setText(event.getHeader());
        return view;
    }
}
