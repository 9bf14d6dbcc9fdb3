package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {

    /**
     * Dismisses the dialog while it shows and its activity is still alive; a dialog whose
     * activity is finishing or destroyed is left alone.
     */
    public static void dismiss(ProgressDialog dialog, Context context) {
        // A dialog no longer showing, or no context to check, needs nothing.
        if (!dialog.isShowing() || context == null) {
            return;
        }
        // Dismissing after the activity's window is gone can throw; the dialog goes with the
        // activity anyway.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        dialog.dismiss();
    }
}
