package app.calendar.service.request;

/**
 * Asks for the weekly series with the given id.
 */
public class RecurrentWeekEventRequest {

    /**
     * Stored key of the weekly series to load.
     */
    private final String eventId;

    public RecurrentWeekEventRequest(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }
}
