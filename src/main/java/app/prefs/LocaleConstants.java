/*
 * Holds a shared English locale constant.
 */
package app.prefs;

import java.util.Locale;

public class LocaleConstants {
    public static final Locale ENGLISH_LOCALE = Locale.ENGLISH;

}
