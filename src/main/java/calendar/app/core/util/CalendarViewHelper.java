package calendar.app.core.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.calendar.core.util.CalendarUtils;
import app.calendar.country.CountryCalendar;
import app.calendar.country.CountryCalendarFactory;
import app.calendar.country.LanguageHelper;
import app.calendar.country.model.CalendarEvent;

import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.nerenaapps.generalcalendar.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shows event associators and day headers; an associator is an image file path, "/empty", or a
 * colour stored as a decimal int string (no "/").
 */
public class CalendarViewHelper {

    public static void showAssociator(Context context, String associator, ImageView view) {
        // Both the image and the colour are cleared first, so nothing from an earlier call stays
        // on the view. This also means "/empty" ends up blank and transparent.
        view.setImageDrawable(null);
        view.setBackgroundColor(Color.TRANSPARENT);
        if (associator.equals("/empty")) {
            return;
        }
        // Any "/" marks a file path, because a colour string never contains one. A string with no
        // "/" that is not a decimal int makes parseInt throw NumberFormatException.
        if (associator.contains("/")) {
            view.setImageDrawable(Drawable.createFromPath(associator));
        } else {
            view.setBackgroundColor(Integer.parseInt(associator));
        }
    }

    /**
     * Like showAssociator, but "/empty" shows the no-image placeholder the form offers to tap.
     */
    public static void showEventImage(Context context, String imagePath, ImageView view) {
        showAssociator(context, imagePath, view);
        if (imagePath.equals("/empty")) {
            view.setImageResource(R.drawable.no_image_with_no_frame);
        }
    }

    /**
     * A dimension in sp, as setTextSize expects it.
     */
    public static float getDimension(Context context, int dimenId) {
        // getDimension returns pixels, and dividing by scaledDensity turns them into sp. For
        // example, 24px at a scaledDensity of 1.5 gives 16sp.
        return context.getResources().getDimension(dimenId) / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * The visible holiday names of the country calendar that fall on the given day.
     */
    public static List<String> getHolidays(CountryCalendar countryCalendar, Date date) {
        List<String> result = new ArrayList<>();
        // getEvents can return events of other days, so each holiday is compared with the given
        // day by its formatted date.
        for (CalendarEvent holiday : countryCalendar.getEvents(date)) {
            if (!holiday.isHidden() && CalendarUtils.formatDate(holiday.getDate()).equals(CalendarUtils.formatDate(date))) {
                result.add(holiday.getAttributes().get(LanguageHelper.defaultLanguage));
            }
        }
        return result;
    }

    /**
     * Month is 1-12. Shows the date, its weekday and week number (weeks starting on startOfWeek),
     * and the country's holidays of that day, which also mark the date layout.
     */
    public static void bindDateHeader(Context context, int year, int month, int day, int startOfWeek, String country,
                                      TextView dateText, TextView weekDayText, LinearLayout infoLayout,
                                      LinearLayout dateLayout, VCalendarDay calendarDay) {
        Calendar calendar = Calendar.getInstance();
        // This is set before WEEK_OF_YEAR is read below, because the first day of the week decides
        // which week a day counts in.
        calendar.setFirstDayOfWeek(startOfWeek);
        // Calendar months are 0-based, hence month - 1. Noon keeps the time away from midnight, so
        // a daylight-saving shift cannot move the date to another day.
        calendar.set(year, month - 1, day, 12, 0, 0);
        Date date = calendar.getTime();
        dateText.setText(DateFormat.getDateInstance(DateFormat.LONG).format(date));
        weekDayText.setText(context.getString(R.string.weekday_and_week, new SimpleDateFormat("EEEE").format(date),
                calendar.get(Calendar.WEEK_OF_YEAR)));
        CountryCalendar countryCalendar = CountryCalendarFactory.forCountry(country);
        List<String> holidays = getHolidays(countryCalendar, date);
        // The rows of the previously bound day are removed before this day's holidays are added.
        infoLayout.removeAllViews();
        for (String holiday : holidays) {
            TextView text = new TextView(context);
            text.setText(holiday);
            text.setTextColor(ContextCompat.getColor(context, R.color.holiday_text));
            infoLayout.addView(text);
        }
        dateLayout.setBackgroundColor(holidays.isEmpty() ? Color.TRANSPARENT : ContextCompat.getColor(context, R.color.holiday_background));
    }
}
