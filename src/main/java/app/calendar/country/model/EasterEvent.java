/*
 * Computes Easter Sunday for a Gregorian year as a day count from the first of March, and turns
 * such counts into dated events. The constructor folds the count into a month and day, then
 * setDateParts sets the date at noon.
 */
package app.calendar.country.model;

import java.util.Map;

public class EasterEvent extends CalendarEvent {

    // day may run past the end of March; it is moved into the following months
    public EasterEvent(int month, int day, int year, Map<String, String> description) {
        // Counts 32 to 61 are April, e.g. 51 becomes 20 April; 31 stays in March.
        if (day > 31 && day <= 61) {
            month = 4;
            day = day - 31;
        }
        if (day > 61 && day <= 92) {
            month = 5;
            day = day - 61;
        }
        // Counts above 122 keep the passed month and day.
        if (day > 92 && day <= 122) {
            month = 6;
            day = day - 92;
        }

        setDateParts(month, day, year, description);
    }

    // Easter Sunday as a day counted from the first of March (values above 31 fall in April)
    public static double getEasterSundayDay(int year) {
        // year / 100 is integer division, so century is 20 for 2024.
        double century = Math.floor(year / 100);
        double goldenNumber = year - Math.floor(year / 19) * 19.0;
        double skippedLeapDays = Math.floor((century - 17.0) / 25.0);
        double quarterCentury = century / 4.0;
        double epactBase = century - Math.floor(quarterCentury) - Math.floor((century - skippedLeapDays) / 3.0) + 19.0 * goldenNumber + 15.0;
        double epact = epactBase - Math.floor(epactBase / 30.0) * 30.0;
        double epactCheck = epact / 28.0;
        double paschalFullMoon = epact - Math.floor(epactCheck)
                * (1.0 - Math.floor(epactCheck) * Math.floor(29.0 / (epact + 1.0)) * Math.floor((21.0 - goldenNumber) / 11.0));
        double weekdayBase = year + Math.floor(year / 4) + paschalFullMoon + 2.0 - century + Math.floor(quarterCentury);
        double sundayOffset = paschalFullMoon - (weekdayBase - Math.floor(weekdayBase / 7.0) * 7.0);
        double easterMonth = Math.floor((40.0 + sundayOffset) / 44.0) + 3.0;
        double easterDay = sundayOffset + 28.0 - Math.floor(easterMonth / 4.0) * 31.0;
        // For 2024, epact 4 and Sunday offset 3 give month 3, day 31. For 2025 the month is 4 and
        // the day 20, returned as 51.
        return easterMonth != 3.0 ? easterDay + 31.0 : easterDay;
    }


}
