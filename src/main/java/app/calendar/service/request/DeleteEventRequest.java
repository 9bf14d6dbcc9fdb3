/*
 * Holds one boolean, fixed by the constructor and returned by getEventId.
 */
package app.calendar.service.request;

/**
 * Stores the premium flag.
 */
public class DeleteEventRequest {

    private final boolean premium;

    public DeleteEventRequest(boolean premium) {
        this.premium = premium;
    }

    public boolean getEventId() {
        return premium;
    }
}
