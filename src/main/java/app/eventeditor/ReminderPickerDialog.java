/*
 * Lists reminder choices from ReminderProvider and returns the one the user taps and confirms to
 * the target fragment. Tapping a row only stores and labels the selection; the choose button sends
 * it, or shows a message if nothing is chosen yet. An optional START_DATETIME argument is passed
 * to the provider together with a flag saying whether it was supplied.
 */
package app.eventeditor;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import calendar.app.core.ui.adapter.ReminderAdapter;
import calendar.app.core.ui.message.MessageHelper;

import com.an.picturecalendar.ui.notification.Reminder;
import com.an.picturecalendar.ui.notification.ReminderProvider;
import com.nerenaapps.generalcalendar.R;

import java.util.ArrayList;
import java.util.Date;

public class ReminderPickerDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
  private ArrayList<Reminder> reminders;
  /**
   * Null until a row is tapped and never cleared afterwards, so a later tap simply replaces it.
   */
  private Reminder selectedReminder = null;
  private View rootView;

  private void sendSelectedReminder() {
    if (selectedReminder == null) {
      MessageHelper.showMessage(R.string.an_alternative_must_first_be_chosen, null);
      return;
    }

    Intent data = new Intent();
    // The key ends in a space, so the receiver must read exactly "REMINDER_ITEM " to find the
    // value.
    data.putExtra("REMINDER_ITEM ", selectedReminder);
    // Return the data to the target fragment
    getTargetFragment().onActivityResult(getTargetRequestCode(), RESULT_OK, data);
    getDialog().dismiss();
  }

  private ImageButton getChooseButton() {
    return rootView.findViewById(R.id.imgBtnChooseReminder);
  }

  private ListView getListView() {
    return rootView.findViewById(R.id.lstReminderItems);
  }

  private TextView getChosenTextView() {
    return rootView.findViewById(R.id.tvChosenReminder);
  }

  private void setupViews() {
    getListView().setOnItemClickListener(this);
    getChooseButton().setOnClickListener(this);
    loadReminders();
  }

  /**
   * Missing arguments and a missing START_DATETIME both leave null, so in either case the provider
   * is called with false and null.
   */
  private void loadReminders() {
    Bundle args = getArguments();
    Date startDateTime = null;
    if (args != null) {
      // args.get returns Object, so a stored value that is not a Date throws ClassCastException
      // here.
      startDateTime = (Date) args.get("START_DATETIME");
    }
    reminders = ReminderProvider.getReminders(startDateTime != null, startDateTime);
    showReminders(reminders);
  }

  private void showReminders(ArrayList<Reminder> reminders) {
    ReminderAdapter reminderAdapter = new ReminderAdapter(getActivity(), reminders);
    getListView().setAdapter(reminderAdapter);
  }

  @Override
  public void onClick(View v) {
    if (v == rootView.findViewById(R.id.imgBtnChooseReminder)) {
      sendSelectedReminder();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragmentdialog_reminder, container);
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    setupViews();
    return rootView;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    selectedReminder = reminders.get(position);
    getChosenTextView().setText(selectedReminder.getLabel());
  }
}
