/*
 * Shows the options screen: three check boxes write their settings the moment they change, with no
 * save step, and two buttons open the language and days-to-show dialogs.
 */
package calendar.app.core.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.eventeditor.BaseFragment;
import app.eventeditor.ChooseDaysToShowFragment;
import app.prefs.SettingsStore;
import app.ui.dialogs.ChooseLanguageDialog;

import com.an.picturecalendar.ui.activities.BaseActivity;
import com.nerenaapps.generalcalendar.R;

/**
 * Item 400: the switches the views read (hide old events, 24-hour clock, show pictures), the
 * language and the days to show.
 */
public class OptionsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private View rootView;
    private SettingsStore settings;

    /**
     * The saved value is set before the listener is attached, so filling the box does not write
     * the setting back.
     */
    private void bindOption(int checkBoxId, boolean checked) {
        CheckBox checkBox = rootView.findViewById(checkBoxId);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (button.getId() == R.id.cbHideOldEvents) {
            settings.setShouldHideOldEvents(checked);
        } else if (button.getId() == R.id.cbUse24HourClock) {
            settings.setUse24HourClock(checked);
        } else if (button.getId() == R.id.cbShowPictures) {
            settings.setShouldShowPictures(checked);
        }
    }

    @Override
    public void onClick(View v) {
        // The language dialog is built and shown directly, while the days dialog is a fragment
        // dialog shown through the fragment manager.
        if (v.getId() == R.id.btnLanguage) {
            ChooseLanguageDialog dialog = new ChooseLanguageDialog(getActivity());
            dialog.buildView();
            dialog.show();
        } else if (v.getId() == R.id.btnDaysToShow) {
            new ChooseDaysToShowFragment().show(getFragmentManager(), "fragment_set_what_calendar_days_to_show_dialog");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_options, container, false);
        settings = new SettingsStore(getActivity());
        // Requires a BaseActivity host; the search and sub-menu buttons are hidden on this screen.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setToolbarTitle(getString(R.string.menu_options));
        activity.setSearchButtonVisibility(View.GONE);
        activity.setSubMenuButtonVisibility(View.GONE);
        bindOption(R.id.cbHideOldEvents, settings.isShouldHideOldEvents());
        bindOption(R.id.cbUse24HourClock, settings.isUse24HourClock());
        bindOption(R.id.cbShowPictures, settings.isShouldShowPictures());
        rootView.findViewById(R.id.btnLanguage).setOnClickListener(this);
        rootView.findViewById(R.id.btnDaysToShow).setOnClickListener(this);
        return rootView;
    }
}
