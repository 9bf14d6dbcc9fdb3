package app.eventeditor;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the content fragments and of the form dialogs: shown with show() it is a dialog, added
 * to a container it is a plain fragment.
 */
public class BaseFragment extends DialogFragment {

    /**
     * Called by the activity for each key press; returns true when the fragment has handled it.
     * By default the key is left to the system.
     */
    public boolean handleKeyDown(int keyCode) {
        // Subclasses override this to take keys; false lets the key go on to the activity's
        // default handling.
        return false;
    }
}
