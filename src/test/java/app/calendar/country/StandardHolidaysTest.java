/*
 * Checks which holidays StandardHolidays returns for the year of a date as each SettingsStore
 * switch is turned off or on. holidays() keys each event by its MM-dd in a TreeMap, so the string
 * is sorted by date whatever order the events come in, and maps each key to the English name.
 */
package app.calendar.country;

import static org.junit.Assert.assertEquals;

import app.calendar.country.model.CalendarEvent;
import app.prefs.SettingsStore;

import com.an.picturecalendar.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class StandardHolidaysTest {

    private final SettingsStore settings = new SettingsStore(App.getContext());

    private String holidays() {
        Map<String, String> days = new TreeMap<>();
        // GregorianCalendar months are 0-based, so this is 1 June 2025. The expected results span
        // January to December, so the events cover the whole year, not only that month.
        for (CalendarEvent e : new StandardHolidays(settings).getEvents(new GregorianCalendar(2025, 5, 1).getTime())) {
            days.put(new SimpleDateFormat("MM-dd").format(e.getDate()), e.getAttributes().get("en"));
        }
        return days.toString();
    }

    @Test
    public void holidaysOfTheYearFollowTheirSwitches() {
        // Easter Day 2025 is 20 April, and the single Easter switch covers all five days from
        // Maundy Thursday to Easter Monday.
        assertEquals("{01-01=New Year's Day, 02-14=Valentine's Day, 04-17=Maundy Thursday, 04-18=Good Friday,"
                + " 04-19=Easter Eve, 04-20=Easter Day, 04-21=Easter Monday, 12-24=Christmas Eve,"
                + " 12-25=Christmas Day, 12-31=New Year's Eve}", holidays());
        settings.setShouldShowEaster(false);
        settings.setShouldShowNewYearsDay(false);
        assertEquals("{02-14=Valentine's Day, 12-24=Christmas Eve, 12-25=Christmas Day, 12-31=New Year's Eve}", holidays());
        settings.setShouldShowValentinesDay(false);
        settings.setShouldShowChristmasEve(false);
        settings.setShouldShowChristmasDay(false);
        assertEquals("{12-31=New Year's Eve}", holidays());
        settings.setShouldShowNewYearsEve(false);
        // Turning Easter back on while the others stay off leaves only its five days.
        settings.setShouldShowEaster(true);
        assertEquals("{04-17=Maundy Thursday, 04-18=Good Friday, 04-19=Easter Eve, 04-20=Easter Day,"
                + " 04-21=Easter Monday}", holidays());
    }
}
