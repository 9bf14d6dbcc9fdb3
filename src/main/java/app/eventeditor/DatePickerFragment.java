/*
 * Date picker dialog that opens on the Date given as the DATE argument, in a Holo theme when
 * setThemed(true) was called first. The chosen date goes to the target fragment as YEAR, MONTH and
 * DAY extras. With no target fragment, it finishes the current activity and starts MainActivity
 * instead.
 */
package app.eventeditor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.an.picturecalendar.ui.activities.MainActivity;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private boolean themed = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        // The arguments must hold DATE; Calendar months are 0-based, which is what
        // DatePickerDialog expects.
        c.setTime((Date) getArguments().getSerializable("DATE"));

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        if (isThemed()) {
            return new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Dialog_MinWidth, this, year, month, day);
        } else {
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }
    }

    private void returnToMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // The hosting activity is finished before MainActivity is started from this fragment.
        getActivity().finish();
        startActivity(intent);
    }

    public boolean isThemed() {
		return themed;
	}

	public void setThemed(boolean themed) {
		this.themed = themed;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Intent result = new Intent();
        result.putExtra("YEAR", year);
        // Converted to 1-based: picking March arrives as 2 and is sent as 3.
        result.putExtra("MONTH", monthOfYear + 1);
        result.putExtra("DAY", dayOfMonth);

        Fragment targetFragment = getTargetFragment();
        if (targetFragment == null) {
            returnToMainActivity();
        } else {
            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
            getDialog().dismiss();
        }
    }

}
