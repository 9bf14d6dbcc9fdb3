/*
 * Form dialog for creating or editing an event template, with header, location, description and an
 * associator. If the arguments carry EVENT_TEMPLATE, the fields are filled from it and the title
 * says edit; otherwise the single-event type and the blue color are preset for adding.
 * SetEventTemplatePresenter reads the form back through the view getters below and validates on
 * save. A valid save shows a toast, raises DataChangeFlags.dataChanged and reports to the target
 * fragment; an invalid one shows the validation message and keeps the dialog open.
 */
package app.eventeditor;

import static android.app.Activity.RESULT_OK;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.calendar.core.logging.ErrorLogger;
import app.prefs.DataChangeFlags;
import app.calendar.service.CalendarServiceFactory;
import calendar.app.core.ui.message.MessageHelper;
import calendar.app.core.ui.presenter.template.SetEventTemplatePresenter;
import calendar.app.core.ui.presenter.template.SetEventTemplateView;
import calendar.app.core.ui.validation.model.ValidationResult;
import calendar.app.core.util.CalendarViewHelper;
import app.calendar.util.EventOverrideUtils;

import com.an.picturecalendar.common.enums.EventType;
import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.nerenaapps.generalcalendar.R;

public class SetEventTemplateDialog extends AbstractEventFormFragment implements SetEventTemplateView, View.OnClickListener {

  private SetEventTemplatePresenter templatePresenter;
  /**
   * Taken from the template through EventOverrideUtils, or SingleEvent for a new one; the
   * presenter reads it through getEventType.
   */
  private EventType eventType;
  /**
   * Null means add mode; updateTitle and showSaveToast both branch on it.
   */
  private VBaseEvent template;

  private ImageButton getSaveButton() {
    return rootView.findViewById(R.id.imgBtnSaveEventTemplate);
  }

  private TextView getTitleView() {
    return rootView.findViewById(R.id.tvTitle);
  }

  private void setupViews() {
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getImageView().setOnClickListener(this);
    getSaveButton().setOnClickListener(this);

    // presenter must be set before templatePresenter is built from it, and both before loadTemplate fills
    // the fields.
    presenter = CalendarServiceFactory.create();
    templatePresenter = new SetEventTemplatePresenter(this, presenter);
    loadTemplate();
  }

  /**
   * imagePath is the inherited field that getAssociator returns, so saving without picking a new
   * image keeps the template's own associator.
   */
  private void fillFields(VBaseEvent source) {
    eventType = EventOverrideUtils.getEventType(source);
    imagePath = source.getAssociator();
    CalendarViewHelper.showAssociator(getActivity(), source.getAssociator(), getImageView());
    getHeaderField().setText(source.getHeader());
    getLocationField().setText(source.getLocation());
    getDescriptionField().setText(source.getDescription());
  }

  /**
   * The associator is the color's int value written as a decimal string; for example, opaque pure
   * blue 0xFF0000FF becomes "-16776961".
   */
  private void fillDefaults() {
    eventType = EventType.SingleEvent;
    imagePath = Integer.toString(ContextCompat.getColor(getActivity(), R.color.blue));
    CalendarViewHelper.showAssociator(getActivity(), imagePath, getImageView());
  }

  /**
   * getTemplate still returns the template from the arguments, null when adding, so the toast
   * wording follows the mode the dialog opened in.
   */
  private void saveTemplate() {
    ValidationResult result = templatePresenter.save();
    if (result.isValid()) {
      showSaveToast(getTemplate());
      DataChangeFlags.dataChanged = true;
      finishWithResult();
    }
    else {
      MessageHelper.showMessage(result.getMessage(), null);
    }
  }

  private void loadTemplate() {
    Bundle args = this.getArguments();
    try {
      if (args != null) {
        template = (VBaseEvent) args.getSerializable("EVENT_TEMPLATE");
      }

      if (template != null) {
        fillFields(template);
      }
      else {
        fillDefaults();
      }
      
      updateTitle();
    }
    catch (Exception e) {
      ErrorLogger.log(e);
    }
  }

  private void updateTitle() {
    if (template != null)
      getTitleView().setText(getActivity().getResources().getString(R.string.edit_event_template));
    else
      getTitleView().setText(getActivity().getResources().getString(R.string.add_event_template));
  }

  private void showSaveToast(VBaseEvent template) {
    if (template == null) {
      Toast.makeText(getActivity(), getResources().getString(R.string.event_template_created), Toast.LENGTH_LONG).show();
    }
    else {
      Toast.makeText(getActivity(), getResources().getString(R.string.event_template_saved), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Back only dismisses and sends no result, so the picker does not reload.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new Dialog(getActivity(), getTheme()) {
      @Override
      public void onBackPressed() {
        getDialog().dismiss();
      }
    };
  }

  @Override
  public String getDescription() {
    return getDescriptionField().getText().toString();
  }

  @Override
  public String getLocation() {
    return getLocationField().getText().toString();
  }

  @Override
  public String getHeader() {
    return getHeaderField().getText().toString();
  }

  @Override
  public String getAssociator() {
    return imagePath;
  }

  @Override
  public final VBaseEvent getTemplate() {
    return template;
  }

  /**
   * Sends an empty Intent; the picker ignores the data and reloads on request codes 43 and 46.
   */
  public void finishWithResult() {
    Intent data = new Intent();
    // Return to the target fragment
    getTargetFragment().onActivityResult(getTargetRequestCode(), RESULT_OK, data);
    getDialog().dismiss();
  }

  @Override
  public EventType getEventType() {
    return eventType;
  }

  /**
   * Tapping the image opens the associator menu, while save runs validation; other views are
   * ignored.
   */
  @Override
  public void onClick(View v) {
    if (v == rootView.findViewById(R.id.ivEventImage)) {
      showAssociatorMenu();
    }
    else if (v == rootView.findViewById(R.id.imgBtnSaveEventTemplate)) {
      saveTemplate();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragmentdialog_set_event_template, container);
    setupViews();

    return rootView;
  }
}
