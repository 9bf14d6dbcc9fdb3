package app.calendar.model;

/**
 * A single event (table single_events). With fk_recurrentEvent set it stands for one occurrence
 * of that series, on its start date; a hidden one removes that occurrence.
 */
public class RecurrentEvent extends BaseEventData {

    /**
     * Key of the series this event overrides; null for a plain event.
     */
    private String fk_recurrentEvent;
    /**
     * Stored as 0 or 1 in the isHidden column.
     */
    private boolean isHidden;

    public String getFk_recurrentEvent() {
        return fk_recurrentEvent;
    }

    public void setFk_recurrentEvent(String fk_recurrentEvent) {
        this.fk_recurrentEvent = fk_recurrentEvent;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }
}
