/*
 * Builds a context whose resources resolve in a chosen language, and makes that language the
 * process-wide default locale as well.
 */
package calendar.app.core.data.country;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose resources load in the chosen language.
 */
public class LocaleHelper {

    public static Context wrap(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // A copy of the current configuration, so only its locale differs from the original
        // context's.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
