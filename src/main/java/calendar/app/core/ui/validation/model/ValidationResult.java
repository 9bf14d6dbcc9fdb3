package calendar.app.core.ui.validation.model;

/**
 * Outcome of a form check: valid, or the string resource of the message telling what is wrong.
 */
public class ValidationResult {
    private final boolean valid;
    /**
     * String resource id of the message that tells what is wrong with the form.
     */
    private final int message;

    public ValidationResult(boolean valid, int message) {
        this.valid = valid;
        this.message = message;
    }

    public boolean isValid() {
        return valid;
    }

    public int getMessage() {
        return message;
    }
}
