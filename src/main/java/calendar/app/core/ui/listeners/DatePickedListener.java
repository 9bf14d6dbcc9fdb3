package calendar.app.core.ui.listeners;

import java.util.Date;

/**
 * Told the date the user picked.
 */
public interface DatePickedListener {

    void onDatePicked(Date date);
}
