package calendar.app.core.ui.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.calendar.core.logging.ErrorLogger;

import com.nerenaapps.generalcalendar.R;

/**
 * Opens the screens that live outside the app: the help page, the privacy policy and the system's
 * sync settings.
 */
public class ScreenLauncher {

    public static void openHelp(Activity activity) {
        // The address comes from resources, so it can differ per locale.
        openUrl(activity, activity.getString(R.string.help_url));
    }

    /**
     * The page that the terms dialog and the ad-consent dialog link to.
     */
    public static void openPrivacyPolicy(Context context) {
        openUrl(context, context.getString(R.string.privacy_policy_url));
    }

    public static void openSync(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_SYNC_SETTINGS));
    }

    /**
     * With no browser on the device nothing opens; the failure is logged.
     */
    private static void openUrl(Context context, String url) {
        try {
            // Only a missing handler is caught, and the user sees no message.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ErrorLogger.log(e);
        }
    }
}
