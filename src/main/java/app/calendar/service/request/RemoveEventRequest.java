package app.calendar.service.request;

/**
 * Deletes the event with the given id, of any kind, with its overridden occurrences and
 * reminders.
 */
public class RemoveEventRequest {

    /**
     * Key of an event of any kind; its overridden occurrences and reminders go with it.
     */
    private final String eventId;

    public RemoveEventRequest(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }
}
