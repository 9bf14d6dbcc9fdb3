/*
 * Shows one calendar day: a date header from CalendarViewHelper, plus the day's events in a list
 * or a no-events text. The day comes from the CALENDAR_DAY argument and display settings from
 * SettingsStore. The add button opens EventEditorFragment on that date. Tapping an event opens it
 * with its override flag. Both switch fragments through BaseActivity and then dismiss the dialog.
 * A long press passes the event and the list adapter to the target fragment, which must implement
 * DayEventsListener.
 */
package app.eventeditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.adapters.EventAdapter;
import calendar.app.core.ui.fragments.EventEditorFragment;
import app.listeners.DayEventsListener;
import app.calendar.core.logging.ErrorLogger;
import calendar.app.core.util.CalendarViewHelper;
import app.calendar.util.EventOverrideUtils;

import app.calendar.service.CalendarService;
import app.calendar.service.CalendarServiceFactory;
import app.prefs.SettingsStore;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.an.picturecalendar.ui.activities.BaseActivity;
import com.nerenaapps.generalcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DayOverviewDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener {
	private View rootView;

	private DayEventsListener listener;
	private String country;
	/**
	 * Read from settings in loadSettings and passed to bindDateHeader together with country.
	 */
	private int startOfWeek;
	private VCalendarDay calendarDay;
    protected CalendarService presenter;
    private SettingsStore settings;
    private VBaseEvent selectedEvent;
    private boolean use24HourClock;
    private boolean showEventImages;

    private void openAddEvent() {
        Bundle arguments = new Bundle();
        arguments.putSerializable("DATE", calendarDay.getDate());
        Fragment eventEditorFragment = new EventEditorFragment();
        eventEditorFragment.setArguments(arguments);
        BaseActivity activity = (BaseActivity) getActivity();
        activity.switchFragment(eventEditorFragment);
        dismiss();
    }

    private void openEventDetails(VBaseEvent event) throws Exception {
        // Looked up before switching so the editor receives whether the main event is overridden.
        boolean overridden = EventOverrideUtils.isOverridden(event.getPk_key());
        Bundle arguments = new Bundle();
        arguments.putSerializable("EVENT", event);
        arguments.putSerializable("DATE", event.getCalendarDate());
        arguments.putBoolean("MAIN_EVENT_IS_OVERRIDDEN", overridden);
        Fragment eventEditorFragment = new EventEditorFragment();
        eventEditorFragment.setArguments(arguments);
        BaseActivity activity = (BaseActivity) getActivity();
        activity.switchFragment(eventEditorFragment);
        dismiss();
    }

    private void loadCalendarDay() {
		// refreshContent needs calendarDay set here before the header and the list read it.
		Bundle arguments = getArguments();
		if (arguments != null) {
			calendarDay = (VCalendarDay)arguments.getSerializable("CALENDAR_DAY");
		}
	}

	private ImageButton getAddButton() {
		return rootView.findViewById(R.id.imgBtnAddEvent);
	}

	private LinearLayout getDateLayout() {
		return rootView.findViewById(R.id.llCalendarDate);
	}

	private LinearLayout getInfoLayout() {
		return rootView.findViewById(R.id.llCalendarInfo);
	}

	private ListView getEventList() {
		return rootView.findViewById(R.id.lstEvents);
	}

	private TextView getDateText() {
		return rootView.findViewById(R.id.tvCalendarDate);
	}

	private TextView getWeekDayText() {
		return rootView.findViewById(R.id.tvWeekDay);
	}

	private TextView getNoEventsText() {
		return rootView.findViewById(R.id.tvNoEvents);
	}

	private void setupView() {
		// Settings are loaded first because refreshContent reads startOfWeek, country and
		// settings.
		loadSettings();
        // The cast throws ClassCastException if the target is not a DayEventsListener; a null
        // target stays null until the first long press uses it.
        listener = (DayEventsListener)getTargetFragment();
        getAddButton().setOnClickListener(this);
        getEventList().setOnItemLongClickListener(this);
		refreshContent();
	}

	private void showEvents() {
		// The cast requires getEvents to return an ArrayList or null.
		ArrayList<VBaseEvent> events = (ArrayList<VBaseEvent>)calendarDay.getEvents();
		// A null list and an empty list both show the no-events text.
		if (events == null || events.size() == 0) {
			getEventList().setVisibility(View.GONE);
			getNoEventsText().setVisibility(View.VISIBLE);
		} else {
			getNoEventsText().setVisibility(View.GONE);
			getEventList().setVisibility(View.VISIBLE);
			bindEventAdapter(events, calendarDay.getDate());
		}
	}

    private void bindEventAdapter(ArrayList<VBaseEvent> events, Date selectedDate) {
        EventAdapter eventAdapter = new EventAdapter(getActivity(), events, settings.isUse24HourClock());
        eventAdapter.setSelectedDate(selectedDate);
        getEventList().setAdapter(eventAdapter);
        getEventList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // findViewById also matches the view it is called on, so this finds the list
                // itself.
                ListView list = parent.findViewById(R.id.lstEvents);
                VBaseEvent selectedEvent = (VBaseEvent)list.getAdapter().getItem(position);
                try {
                    // A failure from the override lookup is logged and the dialog stays open.
                    openEventDetails(selectedEvent);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        });
        eventAdapter.notifyDataSetChanged();
    }

    private void refreshContent() {
		loadCalendarDay();
		updateDateHeader();
        showEvents();
    }

    private void updateDateHeader() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(calendarDay.getDate());
		int year = calendar.get(Calendar.YEAR);
		// Adds 1 to Calendar's 0-based month so bindDateHeader gets 1 to 12; January gives 1.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		CalendarViewHelper.bindDateHeader(getActivity(), year, month, day, startOfWeek,
				country, getDateText(), getWeekDayText(), getInfoLayout(), getDateLayout(), calendarDay);
	}

    private void loadSettings() {
        settings = new SettingsStore(getActivity());
        this.startOfWeek = settings.getFirstDayInWeek();
        this.country = settings.getTimeZone();
        this.use24HourClock = settings.isUse24HourClock();
        this.showEventImages = settings.isShouldShowPictures();
        presenter = CalendarServiceFactory.create();
    }

	@Override
	public void onClick(View v) {
		if (v == rootView.findViewById(R.id.imgBtnAddEvent)) {
			openAddEvent();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragmentdialog_day_overview, container);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupView();
		return rootView;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		this.selectedEvent = (VBaseEvent) getEventList().getItemAtPosition(position);
		listener.onEventLongClick(selectedEvent, (ArrayAdapter)getEventList().getAdapter());
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
