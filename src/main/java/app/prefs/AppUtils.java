/*
 * Static helpers that return the current time and look up a string resource through the
 * application-wide context.
 */
package app.prefs;

import com.an.picturecalendar.app.App;

import java.util.Date;

public class AppUtils {
    public static Date currentDate() {
        return new Date();
    }

    public static String getStringResource(int resourceId) {
        return App.getContext().getResources().getString(resourceId);
    }
}
