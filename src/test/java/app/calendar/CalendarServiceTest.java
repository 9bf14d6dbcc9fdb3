/*
 * Exercises CalendarService through its request objects: create, read, update and delete for each
 * event kind, the expansion of series into calendar days with moved and deleted occurrences,
 * template listing, and image-in-use lookups. The public event helper fills the shared fields and
 * is reused by other test classes.
 */
package app.calendar;

import static app.calendar.core.util.CalendarUtils.createDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.calendar.core.util.CalendarUtils;
import app.calendar.service.CalendarService;
import app.calendar.service.CalendarServiceFactory;
import app.calendar.service.request.*;

import com.an.picturecalendar.sl.dto.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarServiceTest {

    private final CalendarService service = CalendarServiceFactory.create();

    /**
     * Header, start date and start time all come from the same Date. Reminder -1 means none, as in
     * Reminder. The object is returned typed as its subclass, so callers can go on setting its own
     * fields.
     */
    public static <T extends VBaseEvent> T event(T event, String header, Date start, int reminder) {
        event.setHeader(header);
        event.setStartDate(start);
        event.setStartTime(start.getTime());
        event.setReminderInMinutes(reminder);
        return event;
    }

    /**
     * A never-ending weekly series from Monday 2030-01-07; weekday digits follow
     * Calendar.DAY_OF_WEEK, so "2" is Monday and "26" Monday and Friday.
     */
    private VRecurrentWeekEvent week(String header, String weekdays) {
        VRecurrentWeekEvent week = event(new VRecurrentWeekEvent(), header, createDate(2030, 1, 7), -1);
        week.setWeekdays(weekdays);
        week.setToDateForever(true);
        return week;
    }

    /**
     * A stored yearly series on 10 January from 2025. isToDateForever stays false with no to date
     * set, which still recurs, as the 2030 occurrence in the calendar-day test shows.
     */
    private VRecurrentDateEvent yearly(String header) throws Exception {
        VRecurrentDateEvent yearly = event(new VRecurrentDateEvent(), header, createDate(2025, 1, 1), -1);
        yearly.setMonth(1);
        yearly.setDay(10);
        return service.createRecurrentDateEvent(new RecurrentDateCompleteRequest(yearly));
    }

    @Test
    public void eachKindIsCreatedReadChangedAndDeleted() throws Exception {
        VSingleEvent single = event(new VSingleEvent(), "Dentist", createDate(2030, 1, 7), -1);
        // The created event's getPk_key is the id every later request uses.
        String id = service.createSingleEvent(new SingleCreateRequest(single, single)).getPk_key();
        single.setHeader("Doctor");
        service.updateSingleEvent(new SingleUpdateRequest(service.getSingleEvent(new SingleEventRequest(id)), single));
        assertEquals("Doctor", service.getSingleEvent(new SingleEventRequest(id)).getHeader());
        service.removeEvent(new RemoveEventRequest(id));
        // After removal the getter returns null rather than throwing.
        assertNull(service.getSingleEvent(new SingleEventRequest(id)));

        // The update replaces "26" with "3" (Tuesday). With no occurrence date (null) and false,
        // the change applies to the series itself, as the read-back shows.
        VRecurrentWeekEvent week = service.createRecurrentWeekEvent(new RecurrentWeekLoadRequest(week("Gym", "26")));
        VRecurrentWeekEvent change = week("Swim", "3");
        service.updateRecurrentWeekEvent(new RecurrentWeekUpdateRequest(week, change, null, false));
        week = service.getRecurrentWeekEvent(new RecurrentWeekEventRequest(week.getPk_key()));
        assertEquals("Swim 3", week.getHeader() + " " + week.getWeekdays());
        service.removeEvent(new RemoveEventRequest(week.getPk_key()));
        assertNull(service.getRecurrentWeekEvent(new RecurrentWeekEventRequest(week.getPk_key())));

        VRecurrentDateEvent yearly = yearly("Birthday");
        // The edit is a clone, so the stored original keeps day 10 for the update request and only
        // the copy moves to 11.
        VRecurrentDateEvent edit = (VRecurrentDateEvent) yearly.clone();
        edit.setDay(11);
        service.updateRecurrentDateEvent(new RecurrentDateUpdateRequest(yearly, edit, null));
        assertEquals(11, service.getRecurrentDateEvent(new RecurrentDateLoadRequest(yearly.getPk_key())).getDay());
        service.removeEvent(new RemoveEventRequest(yearly.getPk_key()));
        assertNull(service.getRecurrentDateEvent(new RecurrentDateLoadRequest(yearly.getPk_key())));
    }

    @Test
    public void calendarDaysExpandSeriesWithTheirOverriddenAndHiddenOccurrences() throws Exception {
        yearly("Birthday");
        VRecurrentWeekEvent gym = service.createRecurrentWeekEvent(new RecurrentWeekLoadRequest(week("Gym", "2")));
        // Giving an occurrence date with true changes only the occurrence on 14 January, not the
        // series.
        service.updateRecurrentWeekEvent(new RecurrentWeekUpdateRequest(gym, week("Moved", "2"), createDate(2030, 1, 14), true));
        // setCalendarDate selects which occurrence deleteEventInstance hides: 21 January.
        gym.setCalendarDate(createDate(2030, 1, 21));
        service.deleteEventInstance(new EventInstanceDeleteRequest(gym));

        StringBuilder days = new StringBuilder();
        for (VCalendarDay day : service.getCalendarDays(new CalendarDaysRequest(createDate(2030, 1, 1), createDate(2030, 1, 28), false))) {
            days.append(CalendarUtils.formatDate(day.getDate()));
            for (VBaseEvent event : day.getEvents()) days.append(" ").append(event.getHeader());
            days.append(", ");
        }
        assertEquals("2030-01-07 Gym, 2030-01-10 Birthday, 2030-01-14 Moved, 2030-01-28 Gym, ", days.toString());
    }

    @Test
    public void templatesAreListedUntilTakenOut() throws Exception {
        VSingleEvent single = event(new VSingleEvent(), "Lunch", createDate(2030, 1, 7), -1);
        single.setTemplate(true);
        service.createSingleEvent(new SingleCreateRequest(single, single));
        VRecurrentWeekEvent week = week("Gym", "2");
        week.setTemplate(true);
        service.createRecurrentWeekEvent(new RecurrentWeekLoadRequest(week));
        yearly("Birthday");

        List<VBaseEvent> templates = service.getTemplates();
        assertEquals(2, templates.size());
        // Saving the first template through EventSaveRequest with false takes it off the list, so
        // the second one moves to the front.
        service.updateEvent(new EventSaveRequest(templates.get(0), false));
        assertEquals(templates.get(1).getHeader(), service.getTemplates().get(0).getHeader());
        assertEquals(1, service.getTemplates().size());
    }

    @Test
    public void anImageIsAvailableWhileAnEventUsesIt() throws Exception {
        VSingleEvent single = event(new VSingleEvent(), "Trip", createDate(2030, 1, 7), -1);
        single.setAssociator("/pictures/trip.png");
        service.createSingleEvent(new SingleCreateRequest(single, single));
        // The lookup matches the stored path; a different path in the same folder is not in use.
        assertTrue(service.isImageInUse(new AvailabilityRequest("/pictures/trip.png")));
        assertFalse(service.isImageInUse(new AvailabilityRequest("/pictures/other.png")));
    }
}
