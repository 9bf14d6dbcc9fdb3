/*
 * Lists languages as text rows showing each LabelValue's value. A tap stores the label as the
 * language through a new SettingsStore, sets the languages-dialog flag to true and calls restart
 * on the activity. The activity must implement DialogEventListener, or the cast throws on the tap.
 */
package app.calendar.core.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.calendar.core.ui.listeners.DialogEventListener;
import app.model.LabelValue;
import app.prefs.PrefsStore;
import app.prefs.SettingsStore;

import java.util.ArrayList;

/**
 * A row per language (label: its code, value: its name's string). Tapping one stores it as the
 * chosen language and restarts the activity in it.
 */
public class LanguageListAdapter extends ArrayAdapter<LabelValue> {

    private final Activity activity;

    public LanguageListAdapter(Activity activity, ArrayList<LabelValue> languages) {
        super(activity, android.R.layout.simple_list_item_1, languages);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // Declared final so this row's click listener keeps this language; the listener is set
        // again at each bind, so a recycled row never keeps the previous one.
        final LabelValue language = getItem(position);
        row.setText(language.getValue());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsStore settings = new SettingsStore(activity);
                settings.setLanguage(language.getLabel());
                settings.setShouldShowLanguagesDialog(true);
                ((DialogEventListener) activity).restart();
            }
        });
        return row;
    }
}
