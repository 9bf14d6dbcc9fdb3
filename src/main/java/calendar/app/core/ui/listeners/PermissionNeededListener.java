package calendar.app.core.ui.listeners;

/**
 * Told when work cannot go on until the user grants a permission.
 */
public interface PermissionNeededListener {

    void onPermissionNeeded();
}
