package app.calendar.service.request;

/**
 * Asks for the yearly series with the given id.
 */
public class RecurrentDateLoadRequest {

    /**
     * Stored key of the yearly series to load.
     */
    private final String eventId;

    public RecurrentDateLoadRequest(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }
}
