/*
 * Builds a StandardHolidays provider over a new SettingsStore from the application context, the
 * same way for every year.
 */
package app.calendar.country;

import app.prefs.SettingsStore;

import com.an.picturecalendar.app.App;

public class HolidayCalendarFactory {

    public static HolidayProvider create(int year) {
        SettingsStore settingsStore = new SettingsStore(App.getContext());
        return new StandardHolidays(settingsStore);
    }

}
