package calendar.app.core.ui.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.calendar.core.logging.ErrorLogger;

import com.nerenaapps.generalcalendar.R;

/**
 * Opens the screens that live outside the app: the help page and the system's sync settings.
 */
public class ScreenLauncher {

    public static void openHelp(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.help_url))));
        } catch (ActivityNotFoundException e) {
            ErrorLogger.log(e);
        }
    }

    public static void openSync(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_SYNC_SETTINGS));
    }
}
