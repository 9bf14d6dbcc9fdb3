package app.ui.dialog;

/**
 * Told when the work behind a progress dialog is done.
 */
public interface DialogCallback {
    /**
     * Called when the work is done; the dialog's owner decides what follows.
     */
    void onDone();
}
