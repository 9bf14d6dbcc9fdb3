/*
 * Dialog fragment that lets the user pick which holiday days the calendar shows. onCreateView
 * inflates the layout, removes the title and calls setupViews. setupViews creates the settings
 * store, calls initPresenter, wires the done button, then reads the arguments and builds the day
 * list. Each row starts from the stored show flag for its day, and the list adapter gets the same
 * settings object. Pressing done turns off the flag that offers this dialog, dismisses it and
 * restarts the host activity.
 */
package app.eventeditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import app.calendar.core.logging.ErrorLogger;
import app.prefs.AppUtils;
import app.prefs.PrefsBooleans;
import app.prefs.SettingsStore;
import app.calendar.core.ui.adapters.DaysListAdapter;

import com.an.picturecalendar.sl.dto.VCalendarDayToShowChoice;
import com.an.picturecalendar.sl.dto.enums.VCalendarDayToChoiceEnum;
import com.an.picturecalendar.ui.activities.BaseActivity;
import com.nerenaapps.generalcalendar.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseDaysToShowFragment extends AbstractEventFormFragment implements View.OnClickListener {
    /**
     * Inflated root, assigned in onCreateView before setupViews runs, so every view getter below
     * depends on that order.
     */
    private View dialogView;
    /**
     * Whether the help text is visible; stays false when the fragment has no arguments bundle.
     */
    private boolean showHelpText;
    /**
     * Source of the per-day show flags, assigned in createSettings; buildDayChoices and the
     * adapter both read it, so it must be set first.
     */
    private PrefsBooleans calendarDayProvider;
    private List<VCalendarDayToShowChoice> daysToShow;

    private void finishChoosing() {
        // The flag is cleared before the restart, so the restarted activity reads the new value.
        new SettingsStore(getActivity()).setShouldShowSetWhatCalendarDaysDialog(false);
        // The restart runs after dismiss(); the activity cast assumes the host is a
        // BaseActivity, otherwise a ClassCastException is thrown here.
        dismiss();
        ((BaseActivity) getActivity()).restart();
    }

    /**
     * Builds six choices in a fixed order, each with a localized label, an enum key and its
     * checked state read from the settings. The list order is the row order shown.
     */
    private List<VCalendarDayToShowChoice> buildDayChoices() {
        List<VCalendarDayToShowChoice> daysToShow = new ArrayList<>();
        daysToShow.add(new VCalendarDayToShowChoice(AppUtils.getStringResource(R.string.new_years_day), VCalendarDayToChoiceEnum.NewYearsDay, calendarDayProvider.isShouldShowNewYearsDay()));
        daysToShow.add(new VCalendarDayToShowChoice(AppUtils.getStringResource(R.string.valentines_day), VCalendarDayToChoiceEnum.ValentinesDay, calendarDayProvider.isShouldShowValentinesDay()));
        daysToShow.add(new VCalendarDayToShowChoice(AppUtils.getStringResource(R.string.easter), VCalendarDayToChoiceEnum.Easter, calendarDayProvider.isShouldShowEaster()));
        daysToShow.add(new VCalendarDayToShowChoice(AppUtils.getStringResource(R.string.christmas_eve), VCalendarDayToChoiceEnum.ChristMasEve, calendarDayProvider.isShouldShowChristmasEve()));
        daysToShow.add(new VCalendarDayToShowChoice(AppUtils.getStringResource(R.string.christmas_day), VCalendarDayToChoiceEnum.ChristMasDay, calendarDayProvider.isShouldShowChristmasDay()));
        daysToShow.add(new VCalendarDayToShowChoice(AppUtils.getStringResource(R.string.new_years_eve), VCalendarDayToChoiceEnum.NewYearsEve, calendarDayProvider.isShouldShowNewYearsEve()));
        return daysToShow;
    }

// ------------------------- Views ------------------------

    private ImageButton getDoneButton() {
        return dialogView.findViewById(R.id.imgBtnDone);
    }

    private ListView getDaysListView() {
        return dialogView.findViewById(R.id.lstCalendarDaysToShow);
    }

    private TextView getHelpTextView() {
        return dialogView.findViewById(R.id.tvHelpText);
    }

// ------------------------ Setup Views --------------------

    private void setupViews() {
        // Must run first, because loadArgumentsAndDays reads calendarDayProvider through
        // buildDayChoices and populateDaysList.
        createSettings();
        initPresenter();
        getDoneButton().setOnClickListener(this);
        loadArgumentsAndDays();
    }

    private void createSettings() {
        calendarDayProvider = new SettingsStore(getActivity());
    }

    private void populateDaysList(ArrayList<VCalendarDayToShowChoice> daysToShow) {
        DaysListAdapter adapter = new DaysListAdapter(getActivity(), daysToShow, calendarDayProvider);
        getDaysListView().setAdapter(adapter);
    }

    private void loadArgumentsAndDays() {
        Bundle args = getArguments();
        try {
            if (args != null) {
                // A missing key yields false, the Bundle default, so the help text is hidden.
                showHelpText = args.getBoolean("SHOULD_SHOW_HELP_TEXT");
            }

            daysToShow = buildDayChoices();

            // The cast holds because buildDayChoices returns an ArrayList.
            populateDaysList((ArrayList<VCalendarDayToShowChoice>) daysToShow);

            getHelpTextView().setVisibility(showHelpText ? View.VISIBLE : View.GONE);
        } catch (Exception x) {
            // Any failure here is logged and swallowed, so the dialog can show without its list or
            // help-text setting applied.
            ErrorLogger.log(x);
        }
    }

// ----------------------- Lifecycle methods ------------------------

    @Override
    public void onClick(View v) {
        // Identity comparison against the done button in the same inflated view.
        if (v == dialogView.findViewById(R.id.imgBtnDone)) {
            finishChoosing();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(R.layout.fragmentdialog_set_what_calendar_days_to_showr, container);

        // Requested in onCreateView, before the fragment sets this view as the dialog content,
        // because a window feature has to be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupViews();
        return dialogView;
    }
}
