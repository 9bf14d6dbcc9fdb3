package app.calendar.core.ui.listeners;

/**
 * Told when the user chooses to save the changes.
 */
public interface SaveCallback {

    /**
     * Runs when the user picks save over discarding the changes.
     */
    void onSave();
}
