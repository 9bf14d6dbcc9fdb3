/*
 * Maps a region code to a calendar: only "unknown" is accepted, and any other code throws
 * RuntimeException.
 */
package app.calendar.country;

public class CountryCalendarFactory {

    public static CountryCalendar forCountry(String countryISO) {
        if (countryISO.equals("unknown"))
            return new UnknownCountryCalendar();
        else
            throw new RuntimeException("CountryISO is not supported: " + countryISO);
    }
}
