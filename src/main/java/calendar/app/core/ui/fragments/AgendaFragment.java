/*
 * List-style calendar views chosen by itemId: one selected day, today plus tomorrow, all events,
 * or the events with no date. Each case sets the toolbar title, then builds either day cells in
 * one column or a flat event list.
 */
package calendar.app.core.ui.fragments;

import app.prefs.AppUtils;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.nerenaapps.generalcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Items 800 (the selected day), 900 (today and tomorrow), both with the events' pictures, 1300 (all
 * events) and 1800 (the events with no date).
 */
public class AgendaFragment extends CalendarViewFragment {

    @Override
    protected void showContent() throws Exception {
        // Both flags only affect the day cells built by showDays; the event lists of 1300 and 1800
        // ignore them.
        showPictures = true;
        showHeaders = true;
        // Any other itemId leaves the toolbar title and the grid unchanged.
        switch (itemId) {
            case 800:
                getBaseActivity().setToolbarTitle(getString(R.string.menu_icon_day));
                showDays(loadDays(selectedDay(), 1), 1);
                break;
            case 900:
                getBaseActivity().setToolbarTitle(getString(R.string.menu_today_and_tomorrow));
                Calendar today = Calendar.getInstance();
                // Starts from AppUtils.currentDate() rather than the selected date, so a date
                // chosen with the search button does not move this view.
                today.setTime(AppUtils.currentDate());
                showDays(loadDays(today, 2), 1);
                break;
            case 1300:
                getBaseActivity().setToolbarTitle(getString(R.string.menu_all_events));
                showEvents(new ArrayList<>(presenter.getAllEvents()));
                break;
            case 1800:
                getBaseActivity().setToolbarTitle(getString(R.string.menu_events_without_date));
                showEvents(new ArrayList<VBaseEvent>(presenter.getEventsWithoutDate()));
                break;
        }
    }
}
