package app.calendar.service.request;

/**
 * Asks for the single event with the given id.
 */
public class SingleEventRequest {

    /**
     * findEventById reads a null answer as no single event with this key, then tries the series.
     */
    private final String eventId;

    public SingleEventRequest(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }
}
