package app.calendar.core.ui.listeners;

/**
 * Told when the user chooses to drop unsaved changes.
 */
public interface NoCallback {

    /**
     * Runs when the user picks discard over save.
     */
    void onDiscard();
}
