package calendar.app.core.ui.fragments;

import android.view.View;
import android.view.ViewGroup;

import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.nerenaapps.generalcalendar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Items 200 (month grid with the events' pictures), 300 (month grid with their headers) and 1900
 * (the selected date's week); weeks start on the first day from settings.
 */
public class GridFragment extends CalendarViewFragment {
    private int month;

    @Override
    protected void showContent() throws Exception {
        compact = true;
        // Pictures always show in 200, in the week view only when the setting is on, never in 300.
        showPictures = itemId == 200 || (itemId == 1900 && settings.isShouldShowPictures());
        showHeaders = itemId != 200;
        Calendar calendar = selectedDay();
        // Kept so bindDay can dim days of the neighbouring months.
        month = calendar.get(Calendar.MONTH);
        if (itemId == 1900) {
            getBaseActivity().setToolbarTitle(getString(R.string.title_week, calendar.get(Calendar.WEEK_OF_YEAR)));
            toWeekStart(calendar);
            showDays(loadDays(calendar, 7), 7);
        } else {
            getBaseActivity().setToolbarTitle(new SimpleDateFormat("LLLL yyyy").format(calendar.getTime()));
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Whole weeks, from the week of the 1st to the week of the last day.
            int daysBefore = toWeekStart(calendar);
            // E.g. 3 days before the 1st and 31 days: (3 + 31 + 6) / 7 * 7 = 35, five rows; 6
            // before and 31 days give 42, six rows.
            showDays(loadDays(calendar, (daysBefore + daysInMonth + 6) / 7 * 7), 7);
        }
    }

    /**
     * In the month grid the days of the neighbouring months are dimmed.
     */
    @Override
    protected View bindDay(VCalendarDay day, ViewGroup parent) {
        View view = super.bindDay(day, parent);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day.getDate());
        // The week view never dims, even when its days span two months.
        if (itemId != 1900 && calendar.get(Calendar.MONTH) != month) {
            view.setAlpha(0.4f);
        }
        return view;
    }
}
