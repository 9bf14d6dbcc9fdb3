/*
 * DialogFragment that shows a time picker seeded from a date and sends the chosen hour and minute
 * back to its target fragment. The caller must call setSelectedDate before the dialog is created,
 * and may set the 24-hour flag and the title, because onCreateDialog reads these fields. onTimeSet
 * packs the result into an Intent and calls the target's onActivityResult directly with RESULT_OK.
 */
package app.eventeditor;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private Date selectedDate;
    private boolean is24HourView;
    private String dialogTitle;

// ------------------------ Fragment methods -------------------------

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Start the picker at the time of the selected date
        final Calendar c = Calendar.getInstance();
        c.setTime(selectedDate);
        // HOUR_OF_DAY gives the 0 to 23 hour in every display mode, e.g. 14:05 gives hour 14 and
        // minute 5.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // The Holo dialog theme is wrapped around the activity context, so the picker takes that
        // style whatever the activity theme is.
        TimePickerDialog dialog = new TimePickerDialog(
                new ContextThemeWrapper(getActivity(),
                        android.R.style.Theme_Holo_Dialog),
                this, hour, minute, is24HourView);
        dialog.setTitle(dialogTitle);
        return dialog;
    }


    public void setSelectedDate(Date date) {
        this.selectedDate = date;
    }

    public void setIs24HourView(boolean is24HourView) {
        this.is24HourView = is24HourView;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

// ------------------------ OnTimeSetListener methods -------------------------

    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Hand the chosen time back to the target fragment
        final Intent data = new Intent();

        // The keys HOUR and MINUTE must match what the target reads in onActivityResult.
        data.putExtra("HOUR", hourOfDay);
        data.putExtra("MINUTE", minute);

        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        getDialog().dismiss();
    }
}
