package calendar.app.core.ui.fragments;

import com.nerenaapps.generalcalendar.R;

/**
 * Item 100: the days from the selected date on, each with its holidays and events.
 */
public class OverviewFragment extends CalendarViewFragment {

    @Override
    protected void showContent() throws Exception {
        // Read on every showContent, so a changed setting shows when the content is rebuilt.
        showPictures = settings.isShouldShowPictures();
        showHeaders = true;
        getBaseActivity().setToolbarTitle(getString(R.string.menu_overview));
        showDays(loadDays(selectedDay(), 30), 1);
    }
}
