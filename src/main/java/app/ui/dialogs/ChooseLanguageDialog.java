/*
 * Non-cancelable dialog that lists the languages offered by the country calendar for the user's
 * stored region. buildView inflates the layout and fills the list once. Each language string is
 * paired with a name resource looked up from its lowercase form. The class attaches no click
 * listener of its own.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import app.calendar.country.CountryCalendarFactory;
import app.calendar.country.LanguageHelper;
import app.calendar.core.logging.ErrorLogger;
import app.prefs.SettingsStore;
import app.calendar.core.ui.adapters.LanguageListAdapter;
import app.model.LabelValue;

import com.nerenaapps.generalcalendar.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseLanguageDialog extends AlertDialog {

    private View dialogView;
    private final Activity activity;

    public ChooseLanguageDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

// ------------------------- Internal methods ----------------------------------

    private ArrayList<LabelValue> buildLanguageItems() {
        // The region is read from the settings on each build, and the factory uses it to pick the
        // country calendar that supplies the language list.
        List<String> languageList = CountryCalendarFactory.forCountry(new SettingsStore(activity).getRegion()).getLanguages();
        ArrayList<LabelValue> items = new ArrayList<>();

        for (String item: languageList) {
            // The string is lowercased only for the lookup, so "EN" and "en" get the same name
            // resource, while the unchanged string is stored as the first value.
            items.add(new LabelValue(item, LanguageHelper.getLanguageNameResId(item.toLowerCase())));
        }

        return items;
    }

    private void populateLanguageList() {
        try {
            ListView listView = dialogView.findViewById(R.id.lstLanguages);
            listView.setAdapter(new LanguageListAdapter(activity, buildLanguageItems()));
        }
        catch (Exception x) {
            // Any failure is logged, and the list is left without an adapter.
            ErrorLogger.log(x);
        }
    }

// ---------------------------- Build child views -----------------------------

    public void buildView() {
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_calendar_language, null);
        setView(dialogView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        populateLanguageList();
    }

// ----------------------- Lifecycle methods ------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getWindow() == null)
            throw new RuntimeException("getWindow is null!");
        // The title feature must be requested before super.onCreate installs the content view.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
