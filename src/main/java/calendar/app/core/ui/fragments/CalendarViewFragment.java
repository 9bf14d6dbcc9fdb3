/*
 * Base for calendar screens that show day cells in a grid or a one-column list of events.
 * onCreateView inflates the layout, creates settings and CalendarService, reads itemId and calls
 * the subclass's showContent(), which picks days through loadDays and renders them with showDays,
 * or passes events to showEvents. Tapping a day opens DayOverviewDialog, tapping an event opens
 * EventEditorFragment, and a long press opens a delete menu. onActivityResult handles request 64,
 * a new selected date, and request 71, a deletion, and then rebuilds the view through
 * showContent(); the selected date lives in the static DataChangeFlags.selectedDate.
 */
package calendar.app.core.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapters.EventAdapter;
import app.calendar.core.logging.ErrorLogger;
import app.calendar.core.util.CalendarUtils;
import app.calendar.service.CalendarService;
import app.calendar.service.CalendarServiceFactory;
import app.calendar.service.request.CalendarDaysRequest;
import app.calendar.service.request.RemoveEventRequest;
import app.eventeditor.BaseFragment;
import app.eventeditor.DayOverviewDialog;
import app.eventeditor.MenuDialog;
import app.listeners.DayEventsListener;
import app.menu.MenuItem;
import app.prefs.DataChangeFlags;
import app.prefs.SettingsStore;
import calendar.app.core.ui.helpers.FragmentNames;
import calendar.app.core.util.CalendarViewHelper;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.an.picturecalendar.ui.activities.BaseActivity;
import com.nerenaapps.generalcalendar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the calendar views: a grid (one column for lists) of days or events built from
 * CalendarService. A day opens DayOverviewDialog, the search button's date (request 64) moves the
 * view, and the submenu button adds an event on the selected date.
 */
public abstract class CalendarViewFragment extends BaseFragment implements DayEventsListener {
    /**
     * Set in onCreateView; getGrid() and so every show method need it first.
     */
    protected View rootView;
    protected SettingsStore settings;
    protected CalendarService presenter;
    /**
     * Read from the ITEM_ID argument; stays 0 when the fragment has no arguments.
     */
    protected int itemId;
    // What a day shows: its events' pictures, their headers, and a short date for grid cells.
    protected boolean showPictures;
    protected boolean showHeaders;
    /**
     * When true, bindDay replaces the date header text with the bare day number and the short
     * weekday name.
     */
    protected boolean compact;
    /**
     * Adapter of the list last long-pressed, kept so the result of request 71 can remove the row;
     * null until a long press.
     */
    private ArrayAdapter eventListAdapter;

    /**
     * Builds the view for the selected date; runs again when the date or the data changes.
     */
    protected abstract void showContent() throws Exception;

    /**
     * Looks the grid up on each call, so it only works once rootView is inflated.
     */
    protected GridView getGrid() {
        return rootView.findViewById(R.id.gvCalendar);
    }

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * The count days from the given date, each with its stored events (none for a day without).
     */
    protected List<VCalendarDay> loadDays(Calendar from, int count) throws Exception {
        // The passed calendar itself is changed: normalised here and advanced by count days below,
        // so callers must not reuse it afterwards.
        from.setTime(CalendarUtils.adjustDate(from.getTime(), 0, 0));
        Calendar to = (Calendar) from.clone();
        // Inclusive end: from the 10th with count 3, to is the 12th, covering the 10th, 11th and
        // 12th.
        to.add(Calendar.DAY_OF_MONTH, count - 1);
        Map<String, VCalendarDay> stored = new HashMap<>();
        for (VCalendarDay day : presenter.getCalendarDays(new CalendarDaysRequest(from.getTime(), to.getTime(), settings.isShouldHideOldEvents()))) {
            // Days are keyed by their formatted date so the generated dates below can find them;
            // two stored days with the same key keep the later one.
            stored.put(CalendarUtils.formatDate(day.getDate()), day);
        }
        List<VCalendarDay> days = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each date in the range is looked up in turn, so the result holds one entry per
            // consecutive day.
            VCalendarDay day = stored.get(CalendarUtils.formatDate(from.getTime()));
            if (day == null) {
                day = new VCalendarDay();
                day.setDate(from.getTime());
            }
            days.add(day);
            from.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    protected Calendar selectedDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(settings.getFirstDayInWeek());
        // Uses the shared selected date with the configured first weekday, so week fields follow
        // the setting.
        calendar.setTime(DataChangeFlags.selectedDate);
        return calendar;
    }

    /**
     * Moves the calendar back to the first day of its week (from settings); returns the days moved.
     */
    protected int toWeekStart(Calendar calendar) {
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and the +7 keeps the difference
        // non-negative. With Monday (2) first, a Wednesday (4) gives 2 days back and a Sunday (1)
        // gives 6.
        int days = (calendar.get(Calendar.DAY_OF_WEEK) - settings.getFirstDayInWeek() + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return days;
    }

    protected void showDays(final List<VCalendarDay> days, final int columns) {
        getGrid().setNumColumns(columns);
        // A grid row is as tall as its last day: each day takes the height of its row's tallest,
        // so none runs into the next row.
        final int[] rowHeights = new int[days.size()];
        getGrid().setAdapter(new ArrayAdapter<VCalendarDay>(getActivity(), 0, days) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = bindDay(getItem(position), parent);
                // E.g. with 7 columns, position 9 is in row 1, which holds positions 7 to 13.
                int row = position / columns;
                // A row is measured once, on the first of its cells to be bound, and the height is
                // cached; single-column lists skip this and keep a minimum height of 0.
                if (columns > 1 && rowHeights[row] == 0) {
                    int width = View.MeasureSpec.makeMeasureSpec(((GridView) parent).getColumnWidth(), View.MeasureSpec.EXACTLY);
                    // Math.min stops at the last day, so a short final row is measured only over
                    // its real cells.
                    for (int i = row * columns; i < Math.min(row * columns + columns, days.size()); i++) {
                        // The cell being returned is measured as it is; its siblings are bound to
                        // throwaway views only to measure them.
                        View day = i == position ? view : bindDay(days.get(i), parent);
                        // An exact column width with an unspecified height gives each cell's
                        // natural height at that width.
                        day.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        rowHeights[row] = Math.max(rowHeights[row], day.getMeasuredHeight());
                    }
                }
                view.setMinimumHeight(rowHeights[row]);
                return view;
            }
        });
        // Clears any long-press handler left by an earlier showEvents on the same grid, since day
        // cells have none.
        getGrid().setOnItemLongClickListener(null);
        getGrid().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDay(days.get(position));
            }
        });
    }

    protected void showEvents(ArrayList<VBaseEvent> events) {
        // A new adapter on each call, showing times in 24-hour form when the setting asks for it.
        final EventAdapter adapter = new EventAdapter(getActivity(), events, settings.isUse24HourClock());
        getGrid().setNumColumns(1);
        getGrid().setAdapter(adapter);
        getGrid().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openEvent(adapter.getItem(position));
            }
        });
        getGrid().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                onEventLongClick(adapter.getItem(position), adapter);
                // Returning true consumes the long press, so the item click does not fire as well.
                return true;
            }
        });
    }

    protected View bindDay(VCalendarDay day, ViewGroup parent) {
        // Inflates a fresh view on every call; showDays relies on this to get separate views for
        // measuring.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.row_calendar_day, parent, false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day.getDate());
        TextView dateText = view.findViewById(R.id.tvCalendarDate);
        TextView weekDayText = view.findViewById(R.id.tvWeekDay);
        // Calendar months are 0-based, hence the +1.
        CalendarViewHelper.bindDateHeader(getActivity(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), settings.getFirstDayInWeek(), settings.getRegion(), dateText, weekDayText,
                (LinearLayout) view.findViewById(R.id.llCalendarInfo), (LinearLayout) view.findViewById(R.id.llCalendarDate), day);
        if (compact) {
            dateText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            // EEE gives the default locale's abbreviated weekday name.
            weekDayText.setText(new SimpleDateFormat("EEE").format(day.getDate()));
        }
        LinearLayout eventsLayout = view.findViewById(R.id.llEvents);
        int size = getResources().getDimensionPixelSize(R.dimen.event_picture_size);
        // Each event adds its picture, then its header, as the flags allow; with both off the
        // events area stays empty.
        for (VBaseEvent event : day.getEvents()) {
            if (showPictures) {
                ImageView picture = new ImageView(getActivity());
                picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                CalendarViewHelper.showAssociator(getActivity(), event.getAssociator(), picture);
                eventsLayout.addView(picture, new LinearLayout.LayoutParams(size, size));
            }
            if (showHeaders) {
                TextView header = new TextView(getActivity());
                header.setText(event.getHeader());
                eventsLayout.addView(header);
            }
        }
        return view;
    }

    protected void openDay(VCalendarDay day) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("CALENDAR_DAY", day);
        DayOverviewDialog dialog = new DayOverviewDialog();
        dialog.setArguments(arguments);
        // Request code 70 marks results from the day dialog; onActivityResult here acts only on 64
        // and 71.
        dialog.setTargetFragment(this, 70);
        dialog.show(getFragmentManager(), "fragment_day_overview_dialog");
    }

    protected void openEvent(VBaseEvent event) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("EVENT", event);
        // The occurrence's calendar date goes along with the event so the editor knows which day
        // was opened.
        arguments.putSerializable("DATE", event.getCalendarDate());
        EventEditorFragment editor = new EventEditorFragment();
        editor.setArguments(arguments);
        getBaseActivity().switchFragment(editor);
    }

    /**
     * Adds an event on the selected date.
     */
    public void onSubMenuClick(int num, View button) {
        // num and button are not used; without an EVENT argument the editor gets only the date.
        Bundle arguments = new Bundle();
        arguments.putSerializable("DATE", DataChangeFlags.selectedDate);
        EventEditorFragment editor = new EventEditorFragment();
        editor.setArguments(arguments);
        getBaseActivity().switchFragment(editor);
    }

    /**
     * Offers to delete the event; the answer (request 71) removes it from the list too.
     */
    @Override
    public void onEventLongClick(VBaseEvent event, ArrayAdapter adapter) {
        eventListAdapter = adapter;
        ArrayList<MenuItem> choices = new ArrayList<>();
        // The menu offers a single choice, id 1, for deletion.
        choices.add(new MenuItem(1, getString(R.string.delete_event)));
        Bundle arguments = new Bundle();
        arguments.putSerializable("MENU_ITEMS", choices);
        arguments.putSerializable("OBJECT", event);
        MenuDialog dialog = new MenuDialog();
        dialog.setTitle(event.getHeader());
        dialog.setArguments(arguments);
        // onActivityResult reads the event back from the OBJECT extra of the result under this
        // request code.
        dialog.setTargetFragment(this, 71);
        dialog.show(getFragmentManager(), "fragment_event_menu_dialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            if (requestCode == 64) {
                // Missing extras default to 0 for year, month and day.
                DataChangeFlags.selectedDate = CalendarUtils.createDate(data.getIntExtra("YEAR", 0),
                        data.getIntExtra("MONTH", 0), data.getIntExtra("DAY", 0));
                showContent();
            } else if (requestCode == 71) {
                VBaseEvent event = (VBaseEvent) data.getSerializableExtra("OBJECT");
                // Deletes from storage first, then drops the row from the long-pressed list, then
                // rebuilds the whole view.
                presenter.removeEvent(new RemoveEventRequest(event.getPk_key()));
                eventListAdapter.remove(event);
                showContent();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_calendar_view, container, false);
        settings = new SettingsStore(getActivity());
        presenter = CalendarServiceFactory.create();
        if (getArguments() != null) {
            itemId = getArguments().getInt(FragmentNames.ITEM_ID);
        }
        // Both host buttons are shown for every calendar view.
        getBaseActivity().setSearchButtonVisibility(View.VISIBLE);
        getBaseActivity().setSubMenuButtonVisibility(View.VISIBLE);
        // A failing showContent is only logged, and the layout is still returned.
        try {
            showContent();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return rootView;
    }
}
