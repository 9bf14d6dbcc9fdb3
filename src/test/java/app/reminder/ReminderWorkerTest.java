/*
 * Checks that ReminderWorker sets alarms for stored events with reminders. The service is built
 * with a scheduler that does nothing, so creating events sets no alarm, as an import does. The
 * worker must then schedule them on the real AlarmManager, which is observed through Robolectric's
 * shadow.
 */
package app.reminder;

import static app.calendar.CalendarServiceTest.event;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import app.calendar.service.CalendarService;
import app.calendar.service.CalendarServiceFactory;
import app.calendar.service.request.RecurrentWeekLoadRequest;
import app.calendar.service.request.SingleCreateRequest;

import com.an.picturecalendar.app.App;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;
import com.an.picturecalendar.ui.notification.NotificationScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ReminderWorkerTest {

    @Test
    public void schedulesOneAlarmPerUpcomingEventWithAReminder() throws Exception {
        // Events stored as an import stores them: no alarm set yet.
        CalendarService service = CalendarServiceFactory.create(new NotificationScheduler() {
            public void schedule(int notificationId, Date when, String eventId, String header) {
            }

            public void cancel(int notificationId) {
            }
        });
        // One day ahead, so each start and its reminder time lie in the future.
        Date tomorrow = new Date(System.currentTimeMillis() + 86400000L);
        // Reminders of 10 and 60 minutes give one alarm each and -1 gives none. The daily series
        // with 5 minutes adds the third, so a series gets one alarm, not one per occurrence.
        for (int reminder : new int[] { 10, 60, -1 }) {
            VSingleEvent single = event(new VSingleEvent(), "Event", tomorrow, reminder);
            service.createSingleEvent(new SingleCreateRequest(single, single));
        }
        VRecurrentWeekEvent daily = event(new VRecurrentWeekEvent(), "Daily", tomorrow, 5);
        daily.setWeekdays("1234567");
        daily.setToDateForever(true);
        service.createRecurrentWeekEvent(new RecurrentWeekLoadRequest(daily));

        Context context = App.getContext();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Zero before the worker runs shows that the no-op scheduler set nothing.
        assertEquals(0, alarms.getScheduledAlarms().size());
        new ReminderWorker().process(context, new ReminderTask(context, null));
        assertEquals(3, alarms.getScheduledAlarms().size());
    }
}
