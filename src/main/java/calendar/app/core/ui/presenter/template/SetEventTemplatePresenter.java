/*
 * Turns the template form into a create or update call on the calendar service and reports the
 * outcome as a ValidationResult whose message id is 0 on success. The view supplies the fields,
 * the template being edited and its event type. fill copies the same four form fields into
 * whichever event is saved.
 */
package calendar.app.core.ui.presenter.template;

import app.calendar.core.logging.ErrorLogger;
import app.calendar.service.CalendarService;
import app.calendar.service.request.RecurrentDateUpdateRequest;
import app.calendar.service.request.RecurrentWeekUpdateRequest;
import app.calendar.service.request.SingleCreateRequest;
import app.calendar.service.request.SingleUpdateRequest;
import calendar.app.core.ui.validation.model.ValidationResult;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;
import com.nerenaapps.generalcalendar.R;

/**
 * Checks and saves the template form: a new template is stored as a single event marked as
 * template, an edited one keeps its kind and key.
 */
public class SetEventTemplatePresenter {
    private final SetEventTemplateView view;
    private final CalendarService service;

    public SetEventTemplatePresenter(SetEventTemplateView view, CalendarService service) {
        this.view = view;
        this.service = service;
    }

    /**
     * A template needs a header; a failed save is logged and reported as not saved.
     */
    public ValidationResult save() {
        // Only the check trims: a header of "  Gym " passes and is stored with its spaces.
        if (view.getHeader().trim().isEmpty()) {
            return new ValidationResult(false, R.string.event_template_needs_a_header);
        }
        try {
            VBaseEvent template = view.getTemplate();
            if (template == null) {
                VSingleEvent event = new VSingleEvent();
                fill(event);
                // The same new event is passed as both arguments of the create request.
                service.createSingleEvent(new SingleCreateRequest(event, event));
                return new ValidationResult(true, 0);
            }
            // The update gets the unchanged template next to an edited copy, so the template
            // object itself is not modified here; clone returns Object, hence the cast.
            VBaseEvent detail = (VBaseEvent) template.clone();
            fill(detail);
            // The form's event type, not the template's class, picks the update; any type other
            // than the two recurrent ones is updated as a single event.
            switch (view.getEventType()) {
                case RecurrentWeekEvent:
                    service.updateRecurrentWeekEvent(new RecurrentWeekUpdateRequest(template, detail, null, false));
                    break;
                case RecurrentDateEvent:
                    service.updateRecurrentDateEvent(new RecurrentDateUpdateRequest(template, detail, null));
                    break;
                default:
                    service.updateSingleEvent(new SingleUpdateRequest(template, detail));
            }
            return new ValidationResult(true, 0);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return new ValidationResult(false, R.string.event_template_not_saved);
        }
    }

    private void fill(VBaseEvent event) {
        event.setHeader(view.getHeader());
        event.setLocation(view.getLocation());
        event.setDescription(view.getDescription());
        event.setAssociator(view.getAssociator());
        // Every saved event is flagged as a template, an edited one included.
        event.setTemplate(true);
    }
}
