/*
 * Non-cancelable dialog that offers country-specific calendar apps or staying with this app.
 * buildView fills a list with nine country labels sorted by their natural ordering. Tapping a row
 * rebuilds the same sorted list, finds the tapped label and opens the store page of the app that
 * matches its sort index. The use-this-app button clears the setting that asks for a country
 * calendar and asks the choice listener to restart. The caller must set the listener and call
 * buildView before showing.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import app.calendar.country.SortableLabel;
import app.calendar.core.logging.ErrorLogger;
import app.prefs.AppUtils;
import app.prefs.PrefsStore;
import app.prefs.SettingsStore;
import app.calendar.core.ui.adapters.CountryListAdapter;
import app.calendar.core.ui.listeners.DialogEventListener;

import com.nerenaapps.generalcalendar.R;

import java.util.ArrayList;
import java.util.Collections;

public class ChooseCountryDialog extends AlertDialog implements View.OnClickListener {

    private View dialogView;
    private final Activity activity;
    private DialogEventListener choiceListener;
    private final PrefsStore settings;

    public ChooseCountryDialog(Activity activity, PrefsStore settings) {
        super(activity);
        this.activity = activity;
        this.settings = settings;
    }

// ----------------------------- Views ---------------------------------

    private Button getUseThisAppButton() {
        return dialogView.findViewById(R.id.btnUseThisGeneralCalendarApp);
    }

// ---------------------- Dialog methods --------------------

    private ArrayList<SortableLabel> buildCountryOptions() {
        // The indices 0 to 8 are the keys openCountryCalendarApp switches on, and they stay
        // attached to their labels through the sort.
        ArrayList<SortableLabel> labels = new ArrayList<>();

        labels.add(new SortableLabel(3, AppUtils.getStringResource(R.string.usa)));
        labels.add(new SortableLabel(0, AppUtils.getStringResource(R.string.india)));
        labels.add(new SortableLabel(2, AppUtils.getStringResource(R.string.united_kingdom)));
        labels.add(new SortableLabel(1, AppUtils.getStringResource(R.string.sweden)));
        labels.add(new SortableLabel(4, AppUtils.getStringResource(R.string.norway)));
        labels.add(new SortableLabel(5, AppUtils.getStringResource(R.string.canada)));
        labels.add(new SortableLabel(6, AppUtils.getStringResource(R.string.south_africa)));
        labels.add(new SortableLabel(7, AppUtils.getStringResource(R.string.australia)));
        labels.add(new SortableLabel(8, AppUtils.getStringResource(R.string.new_zealand)));

        // Row order follows SortableLabel's natural ordering, not insertion order, so both the
        // adapter and the click handler must get lists sorted this way.
        Collections.sort(labels);
        return labels;
    }

    // Opens the store page of the calendar app for the chosen country
    private void openCountryCalendarApp(int choiceIndex) throws Exception {
        String packageName;
        // Maps a sort index to a package id, e.g. the label given index 3 opens the case 3
        // package. Any index outside 0 to 8 throws, and the row click handler logs it.
        switch (choiceIndex) {
            case 0:
                packageName = "com.example.in.calendar";
                break;
            case 1:
                packageName = "com.example.se.calendar";
                break;
            case 2:
                packageName = "com.example.uk.calendar";
                break;
            case 3:
                packageName = "com.example.us.calendar";
                break;
            case 4:
                packageName = "com.example.no.calendar";
                break;
            case 5:
                packageName = "com.example.ca.calendar";
                break;
            case 6:
                packageName = "com.example.za.calendar";
                break;
            case 7:
                packageName = "com.example.au.calendar";
                break;
            case 8:
                packageName = "com.example.nz.calendar";
                break;
            default:
                throw new Exception("Choice is not implemented");
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market scheme asks an installed store app to show the package's details page; if no
        // activity handles it, startActivity throws and the click handler logs it.
        intent.setData(Uri.parse("market://details?id=" + packageName));
        activity.startActivity(intent);
    }

    private void applyCountryChoice() {
        // The flag is cleared before the restart, so the restarted screen reads the new value.
        new SettingsStore(activity).setShouldShowWantSpecificCountryCalendar(false);
        choiceListener.restart();
    }

// -------------------------- Build child views ------------------------

    public void buildView() {
        setCancelable(false);
        // Back presses and outside taps cannot dismiss the dialog; the user leaves it through a
        // row or the button.
        setCanceledOnTouchOutside(false);

        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_country_calendar, null);
        setView(dialogView);
        ListView listView = dialogView.findViewById(R.id.lstCalendarCountries);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The list is rebuilt and sorted exactly like the adapter's, so a position
                    // maps to the label shown in that row.
                    final SortableLabel choice = buildCountryOptions().get(position);
                    openCountryCalendarApp(choice.getSortIndex());
                }
                catch (Exception x) {
                    ErrorLogger.log(x);
                }
            }
        });
        getUseThisAppButton().setOnClickListener(this);
        listView.setAdapter(new CountryListAdapter(activity, buildCountryOptions()));
    }

    public void setChoiceListener(DialogEventListener choiceListener) {
        this.choiceListener = choiceListener;
    }

// ---------------------- Lifecycle methods ---------------------------

    @Override
    public void onClick(View v) {
        // Uses the dialog's findViewById, which searches the installed content that holds
        // dialogView.
        if (v == findViewById(R.id.btnUseThisGeneralCalendarApp)) {
            applyCountryChoice();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getWindow() == null)
            throw new RuntimeException("getWindow is null!");
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
