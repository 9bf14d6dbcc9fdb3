/*
 * Picks the display language. When the languages-dialog flag is set, the stored choice is
 * returned. Otherwise the device language is matched against the region calendar's languages, with
 * English as the fallback, and the result is written back to settings. The class also maps
 * language codes to the resource ids of their names.
 */
package app.calendar.country;

import app.prefs.LocaleConstants;
import app.prefs.PrefsStore;

import com.nerenaapps.generalcalendar.R;

import java.util.List;
import java.util.Locale;

public class LanguageHelper {

    public static final String defaultLanguage = LocaleConstants.ENGLISH_LOCALE.getLanguage();

    private final PrefsStore settings;

    public LanguageHelper(PrefsStore settings) {
        this.settings = settings;
    }

    private String resolveLanguage() {
        // forCountry throws for any region other than "unknown".
        CountryCalendar countryCalendar = CountryCalendarFactory.forCountry(settings.getRegion());
        List<String> languages = countryCalendar.getLanguages();
        Locale defaultLocale = Locale.getDefault();
        String deviceLanguage = defaultLocale.getLanguage();
        String language = null;
        // The match ignores case; if several entries match, the last one wins.
        for (String lang : languages)
            if (lang.toLowerCase().equals(deviceLanguage.toLowerCase()))
                language = lang;
        if (language == null) {
            language = LocaleConstants.ENGLISH_LOCALE.getLanguage();
        }
        settings.setLanguage(language);
        return language;
    }

    public static int getLanguageNameResId(String language) {
        switch (language.toLowerCase()) {
            case "no":
                return R.string.norwegian;
            case "en":
                return R.string.english;
            case "sv":
                return R.string.swedish;
            default:
                // Only no, en and sv have names; any other code throws.
                throw new RuntimeException("Language test is not set for: " + language);
        }
    }

    public String getLanguage() {
        if (settings.isShouldShowLanguagesDialog()) {
            return settings.getLanguage();
        } else
            return resolveLanguage();
    }

}
