/*
 * Builds an editor form for a new event or for a stored one passed in the arguments, and saves or
 * deletes it through the presenter's requests. onCreateView wires the clicks and builds the
 * weekday boxes. It then fills the form from defaults or from the event and snapshots it with
 * describe(), so Back can tell unsaved edits. Pickers and the occurrence-or-series menu open as
 * dialogs that target this fragment with request codes. onActivityResult writes their answers into
 * start, end, reminderMinutes or the text fields and repaints the buttons. buildEvent turns the
 * form into a clone or a new event, and saveEvent picks the update or create request by kind.
 */
package calendar.app.core.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.calendar.core.logging.ErrorLogger;
import app.calendar.core.ui.listeners.NoCallback;
import app.calendar.core.ui.listeners.SaveCallback;
import app.calendar.lookup.EventLookup;
import app.calendar.service.request.EventInstanceDeleteRequest;
import app.calendar.service.request.RecurrentDateCompleteRequest;
import app.calendar.service.request.RecurrentDateUpdateRequest;
import app.calendar.service.request.RecurrentWeekLoadRequest;
import app.calendar.service.request.RecurrentWeekUpdateRequest;
import app.calendar.service.request.RemoveEventRequest;
import app.calendar.service.request.SingleCreateRequest;
import app.calendar.service.request.SingleUpdateRequest;
import app.calendar.util.EventOverrideUtils;
import app.eventeditor.AbstractEventFormFragment;
import app.eventeditor.DatePickerFragment;
import app.eventeditor.EventTemplatePickerDialog;
import app.eventeditor.MenuDialog;
import app.eventeditor.ReminderPickerDialog;
import app.eventeditor.TimePickerFragment;
import app.menu.MenuItem;
import app.prefs.DataChangeFlags;
import app.prefs.SettingsStore;
import app.ui.dialogs.SaveChangesDialog;
import calendar.app.core.ui.helpers.FragmentNames;
import calendar.app.core.ui.helpers.SubscriptionHelper;
import calendar.app.core.util.CalendarViewHelper;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;
import com.an.picturecalendar.ui.activities.BaseActivity;
import com.an.picturecalendar.ui.notification.Reminder;
import com.an.picturecalendar.ui.notification.ReminderProvider;
import com.nerenaapps.generalcalendar.R;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Adds ("DATE") or edits ("EVENT") an event: header, location, description, picture, date, start
 * and end time, reminder, a template's fields, and repeat kind (single, weekly on the chosen
 * weekdays, yearly), which is fixed once saved. An occurrence of a series is saved or deleted for
 * itself or for the whole series, as the user chooses.
 */
public class EventEditorFragment extends AbstractEventFormFragment implements View.OnClickListener {
    private SettingsStore settings;
    /**
     * The event being edited, from the arguments; null while adding, which makes the delete button
     * hidden, buildEvent create by the repeat choice and saveEvent send a create request.
     */
    private VBaseEvent event;
    // The event is a stored occurrence of a series, so deleting it hides that occurrence.
    private boolean mainEventIsOverridden;
    // The date and start time, and the end time on that date.
    private Calendar start;
    private Calendar end;
    /**
     * Minutes before the start for the reminder; showValues shows a provider's label when one
     * matches, else a generic "minutes before" text.
     */
    private int reminderMinutes;
    // By Calendar.DAY_OF_WEEK.
    private final CheckBox[] weekdays = new CheckBox[8];
    /**
     * The describe() snapshot taken right after the form is filled; handleKeyDown compares against
     * it to detect unsaved edits.
     */
    private String savedState;

    private Button getButton(int id) {
        return rootView.findViewById(id);
    }

    private RadioGroup getRepeatGroup() {
        return rootView.findViewById(R.id.rgRepeat);
    }

    private Calendar calendarOf(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /**
     * Creates one box per weekday in week order from the first day in settings, so slot 0 of
     * weekdays stays unused; must run before fillDefaults or fillFields, which tick these boxes.
     */
    private void addWeekdays() {
        String[] names = new DateFormatSymbols().getShortWeekdays();
        LinearLayout layout = rootView.findViewById(R.id.llWeekdays);
        for (int i = 0; i < 7; i++) {
            // Rotates from the first weekday: with the first day 2 (Monday), i = 0 gives (1 + 0) %
            // 7 + 1 = 2, and i = 6 gives (1 + 6) % 7 + 1 = 1, Sunday last.
            int day = (settings.getFirstDayInWeek() - 1 + i) % 7 + 1;
            weekdays[day] = new CheckBox(getActivity());
            weekdays[day].setText(names[day]);
            layout.addView(weekdays[day]);
        }
        // The weekday row is visible only while the weekly button is checked.
        getRepeatGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                rootView.findViewById(R.id.llWeekdays).setVisibility(checkedId == R.id.rbWeekly ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Concatenates the checked Calendar day numbers in ascending order, so Monday and Wednesday
     * give "24" and no ticked box gives an empty string; fillFields reads this format back with
     * contains.
     */
    private String getWeekdays() {
        String result = "";
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            if (weekdays[day].isChecked()) {
                result += day;
            }
        }
        return result;
    }

    /**
     * A new event starts at the default start time, lasts an hour and has the default reminder.
     */
    private void fillDefaults(Date date) {
        imagePath = "/empty";
        // Keeps the date of date and replaces only its hour and minute; its seconds and
        // milliseconds stay.
        start = calendarOf(date.getTime());
        start.set(Calendar.HOUR_OF_DAY, settings.getDefaultStartHour());
        start.set(Calendar.MINUTE, settings.getDefaultStartMinute());
        end = (Calendar) start.clone();
        // End is one hour after start: a 9:30 default gives 10:30, and 23:30 gives 0:30 on the
        // next day.
        end.add(Calendar.HOUR_OF_DAY, 1);
        reminderMinutes = settings.getDefaultReminderMinutes();
        getRepeatGroup().check(R.id.rbSingle);
        // Ticks the start's weekday, so a weekly choice starts with one day ready.
        weekdays[start.get(Calendar.DAY_OF_WEEK)].setChecked(true);
        getButton(R.id.btnDeleteEvent).setVisibility(View.GONE);
    }

    private void fillFields(Date date) {
        // Loads the stored event; start and end are rebuilt on the given date from the stored
        // start and end times through EventLookup.startOn.
        imagePath = event.getAssociator();
        getHeaderField().setText(event.getHeader());
        getLocationField().setText(event.getLocation());
        getDescriptionField().setText(event.getDescription());
        start = calendarOf(EventLookup.startOn(date, event.getStartTime()).getTime());
        end = calendarOf(EventLookup.startOn(date, event.getToTime()).getTime());
        reminderMinutes = event.getReminderInMinutes();
        if (event instanceof VRecurrentWeekEvent) {
            getRepeatGroup().check(R.id.rbWeekly);
            for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
                weekdays[day].setChecked(((VRecurrentWeekEvent) event).getWeekdays().contains(String.valueOf(day)));
            }
        } else {
            getRepeatGroup().check(event instanceof VRecurrentDateEvent ? R.id.rbYearly : R.id.rbSingle);
        }
        // The repeat kind is locked once saved: every radio button in the group is disabled.
        for (int i = 0; i < getRepeatGroup().getChildCount(); i++) {
            getRepeatGroup().getChildAt(i).setEnabled(false);
        }
        // A series keeps its dates; only a single event moves to another day.
        getButton(R.id.btnEventDate).setEnabled(event instanceof VSingleEvent);
    }

    private void showValues() {
        // Repaints the date, time and reminder buttons from start, end and reminderMinutes; runs
        // after each picker result and once on creation.
        SimpleDateFormat timeFormat = new SimpleDateFormat(settings.isUse24HourClock() ? "HH:mm" : "h:mm a");
        getButton(R.id.btnEventDate).setText(DateFormat.getDateInstance(DateFormat.LONG).format(start.getTime()));
        getButton(R.id.btnStartTime).setText(timeFormat.format(start.getTime()));
        getButton(R.id.btnEndTime).setText(timeFormat.format(end.getTime()));
        // The generic label is the fallback; if several reminders match the minutes, the last
        // one's label wins.
        String label = getString(R.string.reminder_minutes_before, reminderMinutes);
        for (Reminder reminder : ReminderProvider.getReminders(true, start.getTime())) {
            if (reminder.getMinutes() == reminderMinutes) {
                label = reminder.getLabel();
            }
        }
        getButton(R.id.btnReminder).setText(label);
    }

    /**
     * What the form holds, to tell unsaved edits.
     */
    private String describe() {
        // Times enter as milliseconds, so any change of date, hour or minute changes the string.
        return getHeaderField().getText() + "|" + getLocationField().getText() + "|" + getDescriptionField().getText() + "|"
                + imagePath + "|" + start.getTimeInMillis() + "|" + end.getTimeInMillis() + "|" + reminderMinutes + "|"
                + getRepeatGroup().getCheckedRadioButtonId() + "|" + getWeekdays();
    }

    /**
     * A stored event is cloned, so its kind carries over and the repeat group is not consulted; a
     * new one is made by the repeat choice. Errors from clone propagate to saveEvent, which logs
     * them.
     */
    private VBaseEvent buildEvent() throws Exception {
        int repeat = getRepeatGroup().getCheckedRadioButtonId();
        VBaseEvent edited;
        if (event != null) {
            edited = (VBaseEvent) event.clone();
        } else if (repeat == R.id.rbWeekly) {
            edited = new VRecurrentWeekEvent();
        } else if (repeat == R.id.rbYearly) {
            // A yearly event repeats on the start's month and day, the month moved from Calendar's
            // 0-11 to 1-12, with no end date.
            edited = new VRecurrentDateEvent();
            ((VRecurrentDateEvent) edited).setMonth(start.get(Calendar.MONTH) + 1);
            ((VRecurrentDateEvent) edited).setDay(start.get(Calendar.DAY_OF_MONTH));
            ((VRecurrentDateEvent) edited).setToDateForever(true);
        } else {
            edited = new VSingleEvent();
        }
        // Only a new event or a single event takes the form's start date; a stored series keeps
        // its own dates.
        if (event == null) {
            edited.setStartDate(start.getTime());
        }
        // A single event's start and end dates follow the form, so a date picked here moves it.
        if (edited instanceof VSingleEvent) {
            edited.setStartDate(start.getTime());
            edited.setToDate(end.getTime());
        }
        if (edited instanceof VRecurrentWeekEvent) {
            ((VRecurrentWeekEvent) edited).setWeekdays(getWeekdays());
            // Weekdays always follow the boxes; frequency 1 and the endless end date are set only
            // when creating.
            if (event == null) {
                ((VRecurrentWeekEvent) edited).setFrequency(1);
                ((VRecurrentWeekEvent) edited).setToDateForever(true);
            }
        }
        // The type is derived only after the kind and dates are settled.
        edited.setEventType(EventOverrideUtils.getEventType(edited));
        edited.setHeader(getHeaderField().getText().toString());
        edited.setLocation(getLocationField().getText().toString());
        edited.setDescription(getDescriptionField().getText().toString());
        edited.setAssociator(imagePath);
        // Start and end times are stored as full milliseconds, date included.
        edited.setStartTime(start.getTimeInMillis());
        edited.setToTime(end.getTimeInMillis());
        edited.setReminderInMinutes(reminderMinutes);
        return edited;
    }

    /**
     * Shows a two-item menu, id 1 for this occurrence and id 2 for the whole series; the pick
     * comes back to onActivityResult under requestCode as MENU_ITEM_ID.
     */
    private void askOccurrenceOrSeries(int requestCode) {
        ArrayList<MenuItem> choices = new ArrayList<>();
        choices.add(new MenuItem(1, getString(R.string.this_occurrence_only)));
        choices.add(new MenuItem(2, getString(R.string.whole_series)));
        Bundle arguments = new Bundle();
        arguments.putSerializable("MENU_ITEMS", choices);
        MenuDialog dialog = new MenuDialog();
        dialog.setTitle(getString(R.string.choose_action));
        dialog.setArguments(arguments);
        dialog.setTargetFragment(this, requestCode);
        dialog.show(getFragmentManager(), "fragment_occurrence_or_series_dialog");
    }

    private void save() {
        // A blank or whitespace-only header stops the save with a toast; new and single events
        // save at once, and a stored series first asks the scope under request 81.
        if (getHeaderField().getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), R.string.event_needs_a_header, Toast.LENGTH_SHORT).show();
        } else if (event == null || event instanceof VSingleEvent) {
            saveEvent(false);
        } else {
            askOccurrenceOrSeries(81);
        }
    }

    private void saveEvent(boolean onlyThisOccurrence) {
        try {
            VBaseEvent edited = buildEvent();
            // The stored event's kind picks the update: a weekly series gets the form's date plus
            // the scope flag, and a yearly series gets the date only for one occurrence and null
            // for the whole series. With no stored event, the built event's kind picks the create
            // request.
            if (event instanceof VRecurrentWeekEvent) {
                presenter.updateRecurrentWeekEvent(new RecurrentWeekUpdateRequest(event, edited, start.getTime(), onlyThisOccurrence));
            } else if (event instanceof VRecurrentDateEvent) {
                presenter.updateRecurrentDateEvent(new RecurrentDateUpdateRequest(event, edited, onlyThisOccurrence ? start.getTime() : null));
            } else if (event != null) {
                presenter.updateSingleEvent(new SingleUpdateRequest(event, edited));
            } else if (edited instanceof VRecurrentWeekEvent) {
                presenter.createRecurrentWeekEvent(new RecurrentWeekLoadRequest(edited));
            } else if (edited instanceof VRecurrentDateEvent) {
                presenter.createRecurrentDateEvent(new RecurrentDateCompleteRequest(edited));
            } else {
                presenter.createSingleEvent(new SingleCreateRequest(edited, edited));
            }
            // the saved-events counter
            settings.setSnoozeMinutes(settings.getFontSize() + 1);
            ((BaseActivity) getActivity()).showAdIfNeeded();
            Toast.makeText(getActivity(), R.string.event_saved, Toast.LENGTH_SHORT).show();
            leave();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void deleteEvent(boolean onlyThisOccurrence) {
        try {
            // A stored override of an occurrence is not removed but saved again as hidden; this
            // path requires event to be a VSingleEvent, or the cast throws and is logged.
            if (mainEventIsOverridden) {
                VSingleEvent hidden = (VSingleEvent) event.clone();
                hidden.setIsHidden(true);
                presenter.updateSingleEvent(new SingleUpdateRequest(event, hidden));
            } else if (onlyThisOccurrence) {
                // One occurrence is identified by a clone dated to the form's start; the whole
                // event is removed by its key.
                VBaseEvent occurrence = (VBaseEvent) event.clone();
                occurrence.setCalendarDate(start.getTime());
                presenter.deleteEventInstance(new EventInstanceDeleteRequest(occurrence));
            } else {
                presenter.removeEvent(new RemoveEventRequest(event.getPk_key()));
            }
            Toast.makeText(getActivity(), R.string.event_deleted, Toast.LENGTH_SHORT).show();
            leave();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Back to the view last chosen in the drawer.
     */
    private void leave() {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.switchFragment(FragmentNames.createItemFragment(SubscriptionHelper.getDefaultItemId(activity, activity.isPremium())));
    }

    private void showTimePicker(Calendar time, int requestCode, int titleId) {
        // The picker opens at the given time; its answer returns under requestCode with HOUR and
        // MINUTE extras.
        TimePickerFragment picker = new TimePickerFragment();
        picker.setSelectedDate(time.getTime());
        picker.setIs24HourView(settings.isUse24HourClock());
        picker.setDialogTitle(getString(titleId));
        picker.setTargetFragment(this, requestCode);
        picker.show(getFragmentManager(), "timePicker");
    }

    private void setTime(Calendar time, Intent data) {
        // Only hour and minute change, so the date stays; a missing extra gives 0.
        time.set(Calendar.HOUR_OF_DAY, data.getIntExtra("HOUR", 0));
        time.set(Calendar.MINUTE, data.getIntExtra("MINUTE", 0));
    }

    /**
     * Opens the template picker; a chosen template fills the form (request 40).
     */
    public void onSubMenuClick(int num, View button) {
        EventTemplatePickerDialog dialog = new EventTemplatePickerDialog();
        dialog.setTargetFragment(this, 40);
        dialog.show(getFragmentManager(), "fragment_event_template_picker_dialog");
    }

    /**
     * Back asks to save unsaved edits first.
     */
    @Override
    public boolean handleKeyDown(int keyCode) {
        // Returning false leaves other keys to the caller.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Nothing changed since the snapshot, so the editor closes without asking.
        if (describe().equals(savedState)) {
            leave();
            return true;
        }
        SaveChangesDialog dialog = new SaveChangesDialog(getActivity());
        dialog.setYesCallback(new SaveCallback() {
            @Override
            public void onSave() {
                // The save can still stop on a blank header or wait for the scope menu.
                save();
            }
        });
        dialog.setNoCallback(new NoCallback() {
            @Override
            public void onDiscard() {
                leave();
            }
        });
        dialog.buildView();
        dialog.show();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each picker targets this fragment with its own request code (64 date, 30 start, 31 end,
        // 32 reminder), which onActivityResult dispatches on.
        int id = v.getId();
        if (id == R.id.ivEventImage) {
            showAssociatorMenu();
        } else if (id == R.id.btnEventDate) {
            Bundle arguments = new Bundle();
            arguments.putSerializable("DATE", start.getTime());
            DatePickerFragment picker = new DatePickerFragment();
            picker.setArguments(arguments);
            picker.setTargetFragment(this, 64);
            picker.show(getFragmentManager(), "datePicker");
        } else if (id == R.id.btnStartTime) {
            showTimePicker(start, 30, R.string.start_time);
        } else if (id == R.id.btnEndTime) {
            showTimePicker(end, 31, R.string.end_time);
        } else if (id == R.id.btnReminder) {
            Bundle arguments = new Bundle();
            arguments.putSerializable("START_DATETIME", start.getTime());
            ReminderPickerDialog picker = new ReminderPickerDialog();
            picker.setArguments(arguments);
            picker.setTargetFragment(this, 32);
            picker.show(getFragmentManager(), "fragment_reminder_dialog");
        } else if (id == R.id.btnSaveEvent) {
            save();
        } else if (id == R.id.btnDeleteEvent) {
            // Deleting from a series first asks the scope under request 82.
            if (event instanceof VSingleEvent) {
                deleteEvent(false);
            } else {
                askOccurrenceOrSeries(82);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled dialog changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 30:
                setTime(start, data);
                break;
            case 31:
                setTime(end, data);
                break;
            case 32:
                reminderMinutes = ((Reminder) data.getSerializableExtra("REMINDER_ITEM ")).getMinutes();
                break;
            case 40:
                // A template replaces the text fields and the picture; times, date and reminder
                // stay.
                VBaseEvent template = (VBaseEvent) data.getSerializableExtra("EVENT_TEMPLATE");
                getHeaderField().setText(template.getHeader());
                getLocationField().setText(template.getLocation());
                getDescriptionField().setText(template.getDescription());
                imagePath = template.getAssociator();
                CalendarViewHelper.showEventImage(getActivity(), imagePath, getImageView());
                break;
            case 64:
                // Picked date, month 1-12
                for (Calendar calendar : new Calendar[] { start, end }) {
                    // Subtracting 1 maps the picked month to Calendar's 0-based months, so 3
                    // becomes index 2; hour and minute stay.
                    calendar.set(data.getIntExtra("YEAR", 0), data.getIntExtra("MONTH", 0) - 1, data.getIntExtra("DAY", 0));
                }
                break;
            case 81:
                // Item 1 means this occurrence only, anything else the whole series; returns
                // without showValues because a successful save or delete leaves the editor.
                saveEvent(data.getIntExtra("MENU_ITEM_ID", 0) == 1);
                return;
            case 82:
                deleteEvent(data.getIntExtra("MENU_ITEM_ID", 0) == 1);
                return;
            default:
                // Other codes go to the parent class.
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }
        showValues();
    }

    /**
     * Keeps the picture, times and reminder; the text fields keep their own state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("EVENT_ASSOCIATOR", imagePath);
        outState.putLong("START", start.getTimeInMillis());
        outState.putLong("END", end.getTimeInMillis());
        outState.putInt("REMINDER", reminderMinutes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_event_editor, container, false);
        settings = new SettingsStore(getActivity());
        // The presenter must exist before any save or delete.
        initPresenter();
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setToolbarTitle(getString(R.string.title_event));
        activity.setSearchButtonVisibility(View.GONE);
        activity.setSubMenuButtonVisibility(View.VISIBLE);
        for (int id : new int[] { R.id.ivEventImage, R.id.btnEventDate, R.id.btnStartTime, R.id.btnEndTime, R.id.btnReminder,
                R.id.btnSaveEvent, R.id.btnDeleteEvent }) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        addWeekdays();
        Bundle arguments = getArguments();
        // The arguments bundle is required here.
        event = (VBaseEvent) arguments.getSerializable("EVENT");
        mainEventIsOverridden = arguments.getBoolean("MAIN_EVENT_IS_OVERRIDDEN");
        Date date = (Date) arguments.getSerializable("DATE");
        if (event == null) {
            fillDefaults(date != null ? date : DataChangeFlags.selectedDate);
        } else {
            // The date used is the argument date, else the occurrence's calendar date, else the
            // event's start date, else the globally selected date.
            fillFields(date != null ? date : event.getCalendarDate() != null ? event.getCalendarDate()
                    : event.getStartDate() != null ? event.getStartDate() : DataChangeFlags.selectedDate);
        }
        // The snapshot is taken after filling and before restored state is applied, so values
        // restored after recreation differ from it and count as edits on Back.
        savedState = describe();
        // After recreation the picture, times and reminder come back from onSaveInstanceState.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("EVENT_ASSOCIATOR");
            start.setTimeInMillis(savedInstanceState.getLong("START"));
            end.setTimeInMillis(savedInstanceState.getLong("END"));
            reminderMinutes = savedInstanceState.getInt("REMINDER");
        }
        CalendarViewHelper.showEventImage(getActivity(), imagePath, getImageView());
        showValues();
        return rootView;
    }
}
