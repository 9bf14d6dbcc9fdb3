package calendar.app.core.ui.presenter.template;

import com.an.picturecalendar.common.enums.EventType;
import com.an.picturecalendar.sl.dto.VBaseEvent;

/**
 * The template form as its presenter reads it.
 */
public interface SetEventTemplateView {

    String getDescription();

    String getLocation();

    String getHeader();

    String getAssociator();

    /**
     * The template being edited, null when a new one is made.
     */
    VBaseEvent getTemplate();

    /**
     * Read only for an edited template, to pick the kind of update.
     */
    EventType getEventType();
}
