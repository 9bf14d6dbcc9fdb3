package app.calendar.service.request;

/**
 * Asks whether the event with the given id falls on today.
 */
public class EventDueRequest {

    /**
     * Kept as given; null is not rejected.
     */
    private final String eventId;

    public EventDueRequest(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }
}
