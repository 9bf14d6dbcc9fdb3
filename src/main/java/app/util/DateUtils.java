package app.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Returns a new date the given number of calendar days after date.
     */
    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
