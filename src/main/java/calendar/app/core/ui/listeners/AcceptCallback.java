package calendar.app.core.ui.listeners;

/**
 * Told when the user accepts, or when a permission the caller waited for is granted.
 */
public interface AcceptCallback {

    /**
     * PermissionHelper calls it only when every permission asked for is granted.
     */
    void onAccept();
}
