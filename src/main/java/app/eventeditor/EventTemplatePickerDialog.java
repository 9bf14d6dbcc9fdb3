/*
 * Lets the user pick, add, edit or remove an event template in a dialog, and hands the chosen one
 * back to the fragment that opened it. onCreateView inflates the layout, and setupViews wires the
 * listeners, hides the four buttons and loads the list from the presenter; showTemplates then
 * reveals buttons according to whether any template exists. Tapping a row stores selectedTemplate
 * and previews it, and Done returns it as the "EVENT_TEMPLATE" extra through the target fragment's
 * onActivityResult. Add and edit open SetEventTemplateDialog with this dialog as target, and its
 * result on code 43 or 46 triggers a reload.
 */
package app.eventeditor;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.calendar.core.logging.ErrorLogger;
import app.calendar.service.request.EventSaveRequest;
import calendar.app.core.ui.adapter.TemplateAdapter;
import calendar.app.core.util.CalendarViewHelper;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;
import com.nerenaapps.generalcalendar.R;

import java.util.ArrayList;
import java.util.List;

public class EventTemplatePickerDialog extends AbstractEventFormFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
  /**
   * Null until a row is tapped, and set back to null after a removal; Done, edit and remove each
   * check it first, while add does not.
   */
  private VBaseEvent selectedTemplate = null;
  /**
   * Last list read from the presenter; onItemClick indexes into it by row position, so it must be
   * the same list the adapter shows.
   */
  private List<VBaseEvent> templates;
  /**
   * Root of the inflated layout; every view getter searches it, so they work only after
   * onCreateView has assigned it.
   */
  private View dialogView;

  /**
   * Without a selection this only shows a toast and the dialog stays open. Otherwise it calls the
   * target fragment's onActivityResult directly with the stored request code and then dismisses,
   * so the opener must have called setTargetFragment.
   */
  private void returnSelectedTemplate() {
    if (selectedTemplate == null) {
      Toast.makeText(getActivity(),
          getActivity().getResources().getString(R.string.an_event_template_must_first_be_chosen), Toast.LENGTH_SHORT).show();
      return;
    }

    Intent data = new Intent();
    data.putExtra("EVENT_TEMPLATE", selectedTemplate);
    // Return the data to the target fragment
    getTargetFragment().onActivityResult(getTargetRequestCode(), RESULT_OK, data);
    getDialog().dismiss();
  }

  /**
   * Wraps the template and flag in an EventSaveRequest for the inherited presenter; any exception
   * goes to the caller's catch.
   */
  private void postTemplateEvent(VBaseEvent template, boolean isTemplate) throws Exception {
    EventSaveRequest request = new EventSaveRequest(template, isTemplate);
    presenter.updateEvent(request);
  }

  /**
   * Passing the template as a Serializable argument makes SetEventTemplateDialog open in edit
   * mode; openAddTemplateDialog sets no arguments, which gives add mode.
   */
  private void openEditTemplateDialog() {
    if (selectedTemplate == null) {
      Toast.makeText(getActivity(),
          getActivity().getResources().getString(R.string.an_event_template_must_first_be_chosen), Toast.LENGTH_SHORT).show();
      return;
    }

    Bundle args = new Bundle();
    args.putSerializable("EVENT_TEMPLATE", selectedTemplate);
    FragmentManager fm = getFragmentManager();
    SetEventTemplateDialog setEventTemplate = new SetEventTemplateDialog();
    setEventTemplate.setArguments(args);
    // Request code 46: edit template
    setEventTemplate.setTargetFragment(EventTemplatePickerDialog.this, 46);
    setEventTemplate.show(fm, "fragment_edit_event_template_dialog");
  }

  /**
   * Each getter calls findViewById again on every use rather than caching the view.
   */
  private ImageButton getAddButton() {
    return dialogView.findViewById(R.id.imgBtnAddEventTemplate);
  }

  private ImageButton getDoneButton() {
    return dialogView.findViewById(R.id.imgBtnDone);
  }

  private ImageButton getEditButton() {
    return dialogView.findViewById(R.id.imgBtnEditEventTemplate);
  }

  private ImageButton getRemoveButton() {
    return dialogView.findViewById(R.id.imgBtnRemoveEventTemplate);
  }

  private ImageView getChosenImageView() {
    return dialogView.findViewById(R.id.ivChosenEventTemplate);
  }

  private ListView getTemplateList() {
    return dialogView.findViewById(R.id.lstEventTemplates);
  }
  
  private TextView getChosenTextView() {
    return dialogView.findViewById(R.id.tvChosenEventTemplate);
  }

  /**
   * initPresenter must run before loadTemplates, which reads from presenter. Buttons start hidden,
   * so if loading fails none are shown.
   */
  private void setupViews() {
    initPresenter();
    
    getTemplateList().setOnItemClickListener(this);
    getEditButton().setOnClickListener(this);
    getAddButton().setOnClickListener(this);
    getRemoveButton().setOnClickListener(this);
    getDoneButton().setOnClickListener(this);

    getAddButton().setVisibility(View.GONE);
    getEditButton().setVisibility(View.GONE);
    getRemoveButton().setVisibility(View.GONE);
    getDoneButton().setVisibility(View.GONE);

    loadTemplates();
  }

  /**
   * Runs after a removal or after a child dialog closes; the adapter is rebuilt from a fresh list,
   * so row positions from before no longer apply.
   */
  private void reloadTemplates() {
    try {
      templates = presenter.getTemplates();
      // The cast assumes presenter.getTemplates returns an ArrayList; any other List type
      // throws here and is only logged, leaving the old list on screen.
      showTemplates((ArrayList<VBaseEvent>) templates);
    }
    catch (Exception e) {
      ErrorLogger.log(e);
    }
  }

  /**
   * The three recognised subtypes (VSingleEvent, VRecurrentWeekEvent, VRecurrentDateEvent) all
   * make the same call with the flag false; any other subtype sends nothing but still has its
   * preview cleared and the list reloaded.
   */
  private void removeSelectedTemplate() {
    if (selectedTemplate == null) {
      Toast.makeText(getActivity(),
          getActivity().getResources().getString(R.string.an_event_template_must_first_be_chosen), Toast.LENGTH_SHORT).show();
      return;
    }

    try {
      if (selectedTemplate instanceof VSingleEvent) {
        postTemplateEvent(selectedTemplate, false);
      }
      else if (selectedTemplate instanceof VRecurrentWeekEvent) {
        postTemplateEvent(selectedTemplate, false);
      }
      else if (selectedTemplate instanceof VRecurrentDateEvent) {
        postTemplateEvent(selectedTemplate, false);
      }

      // selectedTemplate is nulled last, so if postTemplateEvent throws, control jumps to the
      // catch with the selection and preview left as they were.
      getChosenTextView().setText("");
      getChosenImageView().setImageDrawable(null);
      getChosenImageView().setBackgroundColor(Color.TRANSPARENT);
      getEditButton().setVisibility(View.GONE);
      reloadTemplates();
      selectedTemplate = null;
    }
    catch (Exception e) {
      ErrorLogger.log(e);
    }
  }

  /**
   * Keeps the first 10 characters and appends an ellipsis, e.g. "Dentist appointment" (19
   * characters) becomes "Dentist ap..."; a header of exactly 10 characters is left whole, and a
   * null header throws.
   */
  private String shortenHeader(String header) {
    if (header.length() > 10) {
      header = header.substring(0, 10) + "...";
    }
    return header;
  }

  /**
   * With an empty list only add is visible; otherwise Done, remove and add appear. Edit is never
   * made visible here, only after a row is tapped.
   */
  private void showTemplates(ArrayList<VBaseEvent> templates) {
    TemplateAdapter adapter = new TemplateAdapter(getActivity(), templates);
    getTemplateList().setAdapter(adapter);

    if (templates.size() == 0) {
      getDoneButton().setVisibility(View.GONE);
      getRemoveButton().setVisibility(View.GONE);
      getEditButton().setVisibility(View.GONE);
      getAddButton().setVisibility(View.VISIBLE);
    }
    else {
      getDoneButton().setVisibility(View.VISIBLE);
      getRemoveButton().setVisibility(View.VISIBLE);
      getAddButton().setVisibility(View.VISIBLE);
    }
  }

  /**
   * Same steps as reloadTemplates, called once from setupViews; a failure is logged and leaves the
   * list empty with every button still hidden.
   */
  private void loadTemplates() {
    try {
      templates = presenter.getTemplates();
      showTemplates((ArrayList<VBaseEvent>) templates);
    }
    catch (Exception e) {
      ErrorLogger.log(e);
    }
  }

  /**
   * No arguments are set, so the child fills its defaults and titles itself for adding.
   */
  private void openAddTemplateDialog() {
    FragmentManager fm = getFragmentManager();
    SetEventTemplateDialog setEventTemplate = new SetEventTemplateDialog();
    // Request code 43: add template
    setEventTemplate.setTargetFragment(EventTemplatePickerDialog.this, 43);
    setEventTemplate.show(fm, "fragment_add_event_template_dialog");
  }

  /**
   * Both codes reload whatever the resultCode. SetEventTemplateDialog's back press dismisses
   * without calling this, so only a valid save leads to a reload.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
    // Add or edit template dialog closed
    case 43:
    case 46:
      reloadTemplates();
      break;

    default:
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Compares the clicked view by identity with a fresh lookup of each button id; a view matching
   * none of them is ignored.
   */
  @Override
  public void onClick(View v) {
    if (v == dialogView.findViewById(R.id.imgBtnDone)) {
      returnSelectedTemplate();
    }
    else if (v == dialogView.findViewById(R.id.imgBtnAddEventTemplate)) {
      openAddTemplateDialog();
    }
    else if (v == dialogView.findViewById(R.id.imgBtnRemoveEventTemplate)) {
      removeSelectedTemplate();
    }
    else if (v == dialogView.findViewById(R.id.imgBtnEditEventTemplate)) {
      openEditTemplateDialog();
    }
  }

  /**
   * dialogView must be assigned before setupViews, since every getter searches it.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    dialogView = inflater.inflate(R.layout.fragmentdialog_event_template_picker, container);
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    setupViews();
    return dialogView;
  }

  /**
   * Clears the previous preview first, then takes the template at the tapped position, and shows
   * edit only now that a template is selected.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    getChosenTextView().setText("");
    getChosenImageView().setImageDrawable(null);
    getChosenImageView().setBackgroundColor(Color.TRANSPARENT);
    selectedTemplate = templates.get(position);

    CalendarViewHelper.showAssociator(getActivity(), selectedTemplate.getAssociator(), getChosenImageView());
    getEditButton().setVisibility(View.VISIBLE);
    getChosenTextView().setText(shortenHeader(selectedTemplate.getHeader()));
    getChosenTextView().setTextSize(CalendarViewHelper.getDimension(getActivity(), R.dimen.medium_text));
  }
}
