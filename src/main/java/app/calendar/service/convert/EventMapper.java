/*
 * Copies event fields both ways between the service-layer views and the stored data objects, and
 * turns a day with its events into a day view. copyToData and copyToView first copy the shared
 * fields, including calendarDate, then branch on the data's kind. copyToDay and copyToNoDate build
 * on copyToView.
 */
package app.calendar.service.convert;

import app.calendar.model.BaseEventData;
import app.calendar.model.CalendarDayData;
import app.calendar.model.RecurrentDateEventData;
import app.calendar.model.RecurrentEvent;
import app.calendar.model.RecurrentWeekEventData;
import app.calendar.util.EventOverrideUtils;

import com.an.picturecalendar.common.enums.EventType;
import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.an.picturecalendar.sl.dto.VEventWithNoDate;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;

/**
 * Copies fields between views and data objects. The shared fields are always copied; the fields
 * of a kind only when both sides are of that kind.
 */
public class EventMapper {

    public static void copyToData(VBaseEvent view, BaseEventData data) {
        data.setPk_key(view.getPk_key());
        data.setHeader(view.getHeader());
        data.setLocation(view.getLocation());
        data.setDescription(view.getDescription());
        data.setAssociator(view.getAssociator());
        data.setStartDate(view.getStartDate());
        data.setToDate(view.getToDate());
        data.setStartTime(view.getStartTime());
        data.setToTime(view.getToTime());
        data.setReminderInMinutes(view.getReminderInMinutes());
        data.setNotificationIds(view.getNotificationIds());
        data.setTemplate(view.isTemplate());
        data.setCalendarDate(view.getCalendarDate());
        // fk_recurrentEvent is taken from any view type, since VBaseEvent carries it; hidden is
        // taken only from a VSingleEvent, and otherwise the data keeps its old hidden value.
        if (data instanceof RecurrentEvent) {
            ((RecurrentEvent) data).setFk_recurrentEvent(view.getFk_recurrentEvent());
            if (view instanceof VSingleEvent) {
                ((RecurrentEvent) data).setHidden(((VSingleEvent) view).isHidden());
            }
        } else if (data instanceof RecurrentWeekEventData && view instanceof VRecurrentWeekEvent) {
            // Reached only when both sides are weekly; for a mismatched pair the data's weekly
            // fields keep their previous values.
            RecurrentWeekEventData week = (RecurrentWeekEventData) data;
            VRecurrentWeekEvent weekView = (VRecurrentWeekEvent) view;
            week.setWeekdays(weekView.getWeekdays());
            week.setFrequency(weekView.getFrequency());
            week.setToDateForever(weekView.isToDateForever());
        } else if (data instanceof RecurrentDateEventData && view instanceof VRecurrentDateEvent) {
            // The same rule holds for yearly: both sides must be yearly, else nothing beyond the
            // shared fields is copied.
            RecurrentDateEventData yearly = (RecurrentDateEventData) data;
            VRecurrentDateEvent yearlyView = (VRecurrentDateEvent) view;
            yearly.setMonth(yearlyView.getMonth());
            yearly.setDay(yearlyView.getDay());
            yearly.setToDateForever(yearlyView.isToDateForever());
        }
    }

    /**
     * Also sets the view's event type from the data's kind.
     */
    public static void copyToView(BaseEventData data, VBaseEvent view) {
        view.setPk_key(data.getPk_key());
        view.setHeader(data.getHeader());
        view.setLocation(data.getLocation());
        view.setDescription(data.getDescription());
        view.setAssociator(data.getAssociator());
        view.setStartDate(data.getStartDate());
        view.setToDate(data.getToDate());
        view.setStartTime(data.getStartTime());
        view.setToTime(data.getToTime());
        view.setReminderInMinutes(data.getReminderInMinutes());
        view.setNotificationIds(data.getNotificationIds());
        view.setTemplate(data.isTemplate());
        view.setCalendarDate(data.getCalendarDate());
        // Default type, which stays for a RecurrentEvent and for any other kind; the branches
        // below replace it for weekly and yearly data.
        view.setEventType(EventType.SingleEvent);
        if (data instanceof RecurrentEvent) {
            view.setFk_recurrentEvent(((RecurrentEvent) data).getFk_recurrentEvent());
            // Only a VSingleEvent view receives the hidden flag; other view types get just the
            // series key.
            if (view instanceof VSingleEvent) {
                ((VSingleEvent) view).setIsHidden(((RecurrentEvent) data).isHidden());
            }
        } else if (data instanceof RecurrentWeekEventData) {
            // The type is set from the data even when the view is not a weekly view; in that case
            // weekdays, frequency and the forever flag are not copied.
            view.setEventType(EventType.RecurrentWeekEvent);
            if (view instanceof VRecurrentWeekEvent) {
                RecurrentWeekEventData week = (RecurrentWeekEventData) data;
                VRecurrentWeekEvent weekView = (VRecurrentWeekEvent) view;
                weekView.setWeekdays(week.getWeekdays());
                weekView.setFrequency(week.getFrequency());
                weekView.setToDateForever(week.isToDateForever());
            }
        } else if (data instanceof RecurrentDateEventData) {
            view.setEventType(EventType.RecurrentDateEvent);
            if (view instanceof VRecurrentDateEvent) {
                RecurrentDateEventData yearly = (RecurrentDateEventData) data;
                VRecurrentDateEvent yearlyView = (VRecurrentDateEvent) view;
                yearlyView.setMonth(yearly.getMonth());
                yearlyView.setDay(yearly.getDay());
                yearlyView.setToDateForever(yearly.isToDateForever());
            }
        }
    }

    /**
     * Each event becomes a view of its own kind dated on the day.
     */
    public static void copyToDay(CalendarDayData data, VCalendarDay view) {
        view.setDate(data.getDate());
        for (BaseEventData event : data.getEvents()) {
            // createViewEvent supplies the view object and copyToView fills it, so its kind fields
            // are filled only when its class matches the data's.
            VBaseEvent eventView = EventOverrideUtils.createViewEvent(event);
            copyToView(event, eventView);
            // Runs after copyToView, so the day replaces whatever calendarDate the data carried; a
            // weekly series starting 1 March listed on 15 March gets 15 March.
            eventView.setCalendarDate(data.getDate());
            // Appends to the view's existing list without clearing it, so calling this twice on
            // one view lists each event twice.
            view.getEvents().add(eventView);
        }
    }

    public static void copyToNoDate(BaseEventData data, VEventWithNoDate view) {
        // Identical to copyToView, including the event type it sets.
        copyToView(data, view);
    }
}
