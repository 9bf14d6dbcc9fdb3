/*
 * Shows one check box per VCalendarDayToShowChoice, starting from each choice's shouldShow value.
 * checked holds the current state by position, so recycled boxes show the right state. Each toggle
 * updates that array and at once calls the matching PrefsBooleans setter. The array is sized from
 * the constructor's list, so positions must stay within that list.
 */
package app.calendar.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.prefs.PrefsBooleans;

import com.an.picturecalendar.sl.dto.VCalendarDayToShowChoice;

import java.util.List;

/**
 * A check box per calendar day; each toggle is stored at once through the settings.
 */
public class DaysListAdapter extends ArrayAdapter<VCalendarDayToShowChoice> {
    private final PrefsBooleans settings;
    /**
     * The state is copied from the choices once; later toggles change only this array and the
     * settings, not the choice objects.
     */
    private final boolean[] checked;

    public DaysListAdapter(Context context, List<VCalendarDayToShowChoice> days, PrefsBooleans settings) {
        super(context, 0, days);
        this.settings = settings;
        checked = new boolean[days.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = days.get(i).shouldShow();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckBox box = convertView == null ? new CheckBox(getContext()) : (CheckBox) convertView;
        final VCalendarDayToShowChoice choice = getItem(position);
        // The old listener is removed before setChecked. Otherwise setting a recycled box's state
        // would fire the listener of the row it showed before and store a wrong value.
        box.setOnCheckedChangeListener(null);
        box.setText(choice.getDay());
        box.setChecked(checked[position]);
        // A new listener is bound to each position, so a recycled box writes to the row it now
        // shows.
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                checked[position] = isChecked;
                store(choice, isChecked);
            }
        });
        return box;
    }

    private void store(VCalendarDayToShowChoice choice, boolean show) {
        // A choice matching no case is kept in checked but stored nowhere.
        switch (choice.getCalendarDayToChoice()) {
            case NewYearsDay:
                settings.setShouldShowNewYearsDay(show);
                break;
            case ValentinesDay:
                settings.setShouldShowValentinesDay(show);
                break;
            case Easter:
                settings.setShouldShowEaster(show);
                break;
            case ChristMasEve:
                settings.setShouldShowChristmasEve(show);
                break;
            case ChristMasDay:
                settings.setShouldShowChristmasDay(show);
                break;
            case NewYearsEve:
                settings.setShouldShowNewYearsEve(show);
                break;
        }
    }
}
