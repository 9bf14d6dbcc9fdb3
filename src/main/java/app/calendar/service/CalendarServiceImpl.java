/*
 * Adapts the view-level calendar API to a CalendarRepository: each method unpacks its request,
 * copies any incoming event into a new model object with EventMapper.copyToData, calls the
 * matching repository method and copies the returned model into a new view with copyToView,
 * copyToDay or copyToNoDate. Where the event subtype is only known at run time, EventOverrideUtils
 * chooses the model class (createEventData) or the view class (createViewEvent); elsewhere the
 * method itself fixes the subtype. List methods convert element by element and drop elements they
 * cannot map. The repository in delegate is the only state, and results are never cached.
 */
package app.calendar.service;

import app.calendar.CalendarRepository;
import app.calendar.lookup.EventLookup;
import app.calendar.model.BaseEventData;
import app.calendar.model.CalendarDayData;
import app.calendar.model.RecurrentDateEventData;
import app.calendar.model.RecurrentEvent;
import app.calendar.model.RecurrentWeekEventData;
import app.calendar.service.convert.EventMapper;
import app.calendar.service.request.AvailabilityRequest;
import app.calendar.service.request.CalendarDayRequest;
import app.calendar.service.request.CalendarDaysRequest;
import app.calendar.service.request.CancelEventRequest;
import app.calendar.service.request.ConflictRequest;
import app.calendar.service.request.DeleteEventRequest;
import app.calendar.service.request.EventDetailRequest;
import app.calendar.service.request.EventDueRequest;
import app.calendar.service.request.EventIdRequest;
import app.calendar.service.request.EventInstanceDeleteRequest;
import app.calendar.service.request.EventSaveRequest;
import app.calendar.service.request.EventTypeDeleteRequest;
import app.calendar.service.request.RecurrentDateCompleteRequest;
import app.calendar.service.request.RecurrentDateLoadRequest;
import app.calendar.service.request.RecurrentDateUpdateRequest;
import app.calendar.service.request.RecurrentWeekEventRequest;
import app.calendar.service.request.RecurrentWeekLoadRequest;
import app.calendar.service.request.RecurrentWeekUpdateRequest;
import app.calendar.service.request.RemoveEventRequest;
import app.calendar.service.request.SingleCreateRequest;
import app.calendar.service.request.SingleEventRequest;
import app.calendar.service.request.SingleFetchRequest;
import app.calendar.service.request.SingleUpdateRequest;
import app.calendar.util.EventOverrideUtils;
import app.prefs.AppUtils;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.an.picturecalendar.sl.dto.VEventWithNoDate;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarServiceImpl implements CalendarService {

    /**
     * Set once by the constructor and the target of every repository call; the factory passes a
     * CalendarRepositoryImpl here.
     */
    private final CalendarRepository delegate;

    public CalendarServiceImpl(CalendarRepository delegate) {
        this.delegate = delegate;
    }

    @Override
    public VRecurrentWeekEvent createRecurrentWeekEvent(RecurrentWeekLoadRequest request) throws Exception {
        // The view is filled from the object the repository returns, not from data, so whatever
        // the repository sets or changes while creating the event reaches the caller.
        RecurrentWeekEventData data = new RecurrentWeekEventData();
        EventMapper.copyToData(request.getEvent(), data);
        RecurrentWeekEventData result = delegate.createRecurrentWeekEvent(data);
        VRecurrentWeekEvent view = new VRecurrentWeekEvent();
        EventMapper.copyToView(result, view);
        return view;
    }

    @Override
    public void deleteEvent(DeleteEventRequest request) throws Exception {
        // deleteEvent, removeEvent and cancelEvent all pass only the event id and map to three
        // distinct repository methods, so choosing among them is up to the caller.
        delegate.deleteEvent(request.getEventId());
    }

    @Override
    public VCalendarDay getCalendarDay(CalendarDayRequest request) throws Exception {
        CalendarDayData data = delegate.getCalendarDay(request.getYear(), request.getMonth(), request.getDay());
        // A missing day stays null for the caller instead of becoming an empty VCalendarDay; the
        // other single-event getters follow the same rule.
        if (data == null) return null;
        VCalendarDay view = new VCalendarDay();
        EventMapper.copyToDay(data, view);
        return view;
    }

    /**
     * getCount, isSyncEnabled and getLastUpdate return the repository's values unchanged, with no
     * mapping.
     */
    @Override
    public int getCount() throws Exception {
        return delegate.getCount();
    }

    @Override
    public boolean isSyncEnabled() throws Exception {
        return delegate.isSyncEnabled();
    }

    @Override
    public Date getLastUpdate() throws Exception {
        return delegate.getLastUpdate();
    }

    @Override
    public boolean updateEvent(EventSaveRequest request) throws Exception {
        // copyToData only fills an existing object, so createEventData first picks the model
        // subclass that fits the incoming event; the template flag is passed on untouched and the
        // repository's boolean is returned as is.
        BaseEventData data = EventOverrideUtils.createEventData(request.getEvent());
        EventMapper.copyToData(request.getEvent(), data);
        return delegate.updateEvent(data, request.isTemplate());
    }

    @Override
    public List<VBaseEvent> getAllEvents() throws Exception {
        List<BaseEventData> list = delegate.getAllEvents();
        List<VBaseEvent> result = new ArrayList<>();
        // The RecurrentEvent test runs first, so an element that is a RecurrentEvent becomes a
        // VSingleEvent even if it would also pass a later test; elements matching none of the
        // three tests are skipped, so the result can be shorter than list, while the order of
        // those kept is unchanged.
        for (BaseEventData data : list) {
            if (data instanceof RecurrentEvent) {
                VSingleEvent view = new VSingleEvent();
                EventMapper.copyToView(data, view);
                result.add(view);
            } else if (data instanceof RecurrentWeekEventData) {
                VRecurrentWeekEvent view = new VRecurrentWeekEvent();
                EventMapper.copyToView(data, view);
                result.add(view);
            } else if (data instanceof RecurrentDateEventData) {
                VRecurrentDateEvent view = new VRecurrentDateEvent();
                EventMapper.copyToView(data, view);
                result.add(view);
            }
        }
        return result;
    }

    @Override
    public List<VEventWithNoDate> getEventsWithoutDate() throws Exception {
        List<BaseEventData> list = delegate.getEventsWithoutDate();
        List<VEventWithNoDate> result = new ArrayList<>();
        for (BaseEventData data : list) {
            // Only RecurrentEvent elements are converted, through copyToNoDate; every other
            // element is dropped, and an empty repository list yields an empty result.
            if (data instanceof RecurrentEvent) {
                VEventWithNoDate view = new VEventWithNoDate();
                EventMapper.copyToNoDate(data, view);
                result.add(view);
            }
        }
        return result;
    }

    @Override
    public VRecurrentWeekEvent getRecurrentWeekEvent(RecurrentWeekEventRequest request) throws Exception {
        RecurrentWeekEventData data = delegate.getRecurrentWeekEvent(request.getEventId());
        if (data == null) return null;
        VRecurrentWeekEvent view = new VRecurrentWeekEvent();
        EventMapper.copyToView(data, view);
        return view;
    }

    @Override
    public List<VBaseEvent> getTemplates() throws Exception {
        List<BaseEventData> list = delegate.getTemplates();
        List<VBaseEvent> result = new ArrayList<>();
        // Same conversion rules as getAllEvents: RecurrentEvent is checked first and unmatched
        // elements are left out.
        for (BaseEventData data : list) {
            if (data instanceof RecurrentEvent) {
                VSingleEvent view = new VSingleEvent();
                EventMapper.copyToView(data, view);
                result.add(view);
            } else if (data instanceof RecurrentWeekEventData) {
                VRecurrentWeekEvent view = new VRecurrentWeekEvent();
                EventMapper.copyToView(data, view);
                result.add(view);
            } else if (data instanceof RecurrentDateEventData) {
                VRecurrentDateEvent view = new VRecurrentDateEvent();
                EventMapper.copyToView(data, view);
                result.add(view);
            }
        }
        return result;
    }

    @Override
    public VSingleEvent getSingleEvent(SingleEventRequest request) throws Exception {
        RecurrentEvent data = delegate.getSingleEvent(request.getEventId());
        if (data == null) return null;
        VSingleEvent view = new VSingleEvent();
        EventMapper.copyToView(data, view);
        return view;
    }

    @Override
    public VSingleEvent createSingleEvent(SingleCreateRequest request) throws Exception {
        // The request's event and detail go into two separate RecurrentEvent objects so the
        // repository gets both unmerged; the true flag is what distinguishes this call from
        // updateSingleEvent, which passes false to the same saveSingleEvent.
        RecurrentEvent event = new RecurrentEvent();
        EventMapper.copyToData(request.getEvent(), event);
        RecurrentEvent detail = new RecurrentEvent();
        EventMapper.copyToData(request.getDetail(), detail);
        RecurrentEvent result = delegate.saveSingleEvent(event, detail, true);
        VSingleEvent view = new VSingleEvent();
        EventMapper.copyToView(result, view);
        return view;
    }

    @Override
    public void removeEvent(RemoveEventRequest request) throws Exception {
        delegate.removeEvent(request.getEventId());
    }

    @Override
    public VRecurrentDateEvent getRecurrentDateEvent(RecurrentDateLoadRequest request) throws Exception {
        RecurrentDateEventData data = delegate.getRecurrentDateEvent(request.getEventId());
        if (data == null) return null;
        VRecurrentDateEvent view = new VRecurrentDateEvent();
        EventMapper.copyToView(data, view);
        return view;
    }

    @Override
    public boolean hasEvent(EventIdRequest request) throws Exception {
        // Same two-step build as updateEvent: createEventData picks the subclass, copyToData fills
        // it, then the repository answers.
        BaseEventData data = EventOverrideUtils.createEventData(request.getEvent());
        EventMapper.copyToData(request.getEvent(), data);
        return delegate.hasEvent(data);
    }

    @Override
    public VRecurrentWeekEvent updateRecurrentWeekEvent(RecurrentWeekUpdateRequest request) throws Exception {
        // Two separate RecurrentWeekEventData objects are needed because the repository receives
        // event and detail as distinct arguments.
        RecurrentWeekEventData week = new RecurrentWeekEventData();
        EventMapper.copyToData(request.getEvent(), week);
        RecurrentWeekEventData detail = new RecurrentWeekEventData();
        EventMapper.copyToData(request.getDetail(), detail);
        // The event carries the series as stored, the detail carries the edited fields; the
        // instance date and only-instance flag tell the repository which occurrences to change.
        RecurrentWeekEventData result = delegate.updateRecurrentWeekEvent(week, request.getInstanceDate(), request.isOnlyInstance(), detail);
        VRecurrentWeekEvent view = new VRecurrentWeekEvent();
        EventMapper.copyToView(result, view);
        return view;
    }

    @Override
    public void rescheduleReminder(EventTypeDeleteRequest request) throws Exception {
        // The view's class decides the model class, and each branch hands the matching model to
        // rescheduleReminder; a null event fails all three instanceof tests and ends in the
        // exception below, as does any other event class.
        if (request.getEvent() instanceof VSingleEvent) {
            RecurrentEvent data = new RecurrentEvent();
            EventMapper.copyToData(request.getEvent(), data);
            delegate.rescheduleReminder(data);
        } else if (request.getEvent() instanceof VRecurrentWeekEvent) {
            RecurrentWeekEventData data = new RecurrentWeekEventData();
            EventMapper.copyToData(request.getEvent(), data);
            delegate.rescheduleReminder(data);
        } else if (request.getEvent() instanceof VRecurrentDateEvent) {
            RecurrentDateEventData data = new RecurrentDateEventData();
            EventMapper.copyToData(request.getEvent(), data);
            delegate.rescheduleReminder(data);
        } else {
            throw new Exception("Is not supported");
        }
    }

    @Override
    public VRecurrentDateEvent createRecurrentDateEvent(RecurrentDateCompleteRequest request) throws Exception {
        RecurrentDateEventData data = new RecurrentDateEventData();
        EventMapper.copyToData(request.getEvent(), data);
        // The view comes from the repository's result, as in createRecurrentWeekEvent.
        RecurrentDateEventData result = delegate.createRecurrentDateEvent(data);
        VRecurrentDateEvent view = new VRecurrentDateEvent();
        EventMapper.copyToView(result, view);
        return view;
    }

    @Override
    public VRecurrentDateEvent updateRecurrentDateEvent(RecurrentDateUpdateRequest request) throws Exception {
        RecurrentDateEventData data = new RecurrentDateEventData();
        EventMapper.copyToData(request.getEvent(), data);
        RecurrentDateEventData detail = new RecurrentDateEventData();
        EventMapper.copyToData(request.getDetail(), detail);
        // Unlike the weekly update, no only-instance flag is passed; the repository gets the
        // event, the instance date and the detail.
        RecurrentDateEventData result = delegate.updateRecurrentDateEvent(data, request.getInstanceDate(), detail);
        VRecurrentDateEvent view = new VRecurrentDateEvent();
        EventMapper.copyToView(result, view);
        return view;
    }

    @Override
    public void cancelEvent(CancelEventRequest request) throws Exception {
        delegate.cancelEvent(request.getEventId());
    }

    @Override
    public VSingleEvent updateSingleEvent(SingleUpdateRequest request) throws Exception {
        RecurrentEvent event = new RecurrentEvent();
        EventMapper.copyToData(request.getEvent(), event);
        RecurrentEvent detail = new RecurrentEvent();
        EventMapper.copyToData(request.getDetail(), detail);
        // The false flag is the only difference from createSingleEvent, which makes the same
        // saveSingleEvent call with true.
        RecurrentEvent result = delegate.saveSingleEvent(event, detail, false);
        VSingleEvent view = new VSingleEvent();
        EventMapper.copyToView(result, view);
        return view;
    }

    @Override
    public boolean isImageInUse(AvailabilityRequest request) throws Exception {
        // The image path goes to the repository unchanged.
        return delegate.isImageInUse(request.getImagePath());
    }

    /**
     * True when EventLookup.findEvent returns a non-null result for the event at
     * AppUtils.currentDate(); deleteEventInstance is its only caller.
     */
    private boolean hasEventOnCurrentDate(RecurrentEvent event) throws Exception {
        return EventLookup.findEvent(event, AppUtils.currentDate()) != null;
    }

    @Override
    public void deleteEventInstance(EventInstanceDeleteRequest request) throws Exception {
        if (request.getEvent() instanceof VSingleEvent) {
            RecurrentEvent data = new RecurrentEvent();
            EventMapper.copyToData(request.getEvent(), data);
            // For single events the delete is guarded: if the lookup finds nothing on the current
            // date the method returns normally without touching the repository. Weekly and date
            // events below skip this check and always reach deleteEventInstance.
            if (hasEventOnCurrentDate(data)) {
                delegate.deleteEventInstance(data);
            }
        } else if (request.getEvent() instanceof VRecurrentWeekEvent) {
            RecurrentWeekEventData data = new RecurrentWeekEventData();
            EventMapper.copyToData(request.getEvent(), data);
            delegate.deleteEventInstance(data);
        } else if (request.getEvent() instanceof VRecurrentDateEvent) {
            RecurrentDateEventData data = new RecurrentDateEventData();
            EventMapper.copyToData(request.getEvent(), data);
            delegate.deleteEventInstance(data);
        } else {
            // Reached for a null event or any event class other than the three above, as in
            // rescheduleReminder.
            throw new Exception("Is not supported");
        }
    }

    @Override
    public VSingleEvent fetchSingleEvent(SingleFetchRequest request) throws Exception {
        // The view is built from the event the repository returns, not from the request's copy.
        RecurrentEvent data = new RecurrentEvent();
        EventMapper.copyToData(request.getEvent(), data);
        RecurrentEvent result = delegate.fetchSingleEvent(data, false);
        VSingleEvent view = new VSingleEvent();
        EventMapper.copyToView(result, view);
        return view;
    }

    @Override
    public VBaseEvent getEventDetail(EventDetailRequest request) throws Exception {
        BaseEventData eventData = EventOverrideUtils.createEventData(request.getEvent());
        EventMapper.copyToData(request.getEvent(), eventData);
        BaseEventData result = delegate.getEventDetail(eventData);
        // createViewEvent picks the view class from the runtime type of result so that copyToView
        // fills a matching subtype; it pairs with createEventData above, which does the same for
        // the request.
        VBaseEvent view = EventOverrideUtils.createViewEvent(result);
        EventMapper.copyToView(result, view);
        return view;
    }

    @Override
    public boolean hasConflict(ConflictRequest request) throws Exception {
        // Built like hasEvent; only the repository's answer is returned.
        BaseEventData eventData = EventOverrideUtils.createEventData(request.getEvent());
        EventMapper.copyToData(request.getEvent(), eventData);
        return delegate.hasConflict(eventData);
    }

    @Override
    public List<VCalendarDay> getCalendarDays(CalendarDaysRequest request) throws Exception {
        List<CalendarDayData> list = delegate.getCalendarDays(request.getFrom(), request.getTo(), request.isHideOldEvents());
        List<VCalendarDay> result = new ArrayList<>();
        for (CalendarDayData data : list) {
            // Null days from the repository are skipped instead of mapped, so the result can hold
            // fewer entries than list; order is kept.
            if (data != null) {
                VCalendarDay view = new VCalendarDay();
                EventMapper.copyToDay(data, view);
                result.add(view);
            }
        }
        return result;
    }

    @Override
    public boolean isEventDue(EventDueRequest request) throws Exception {
        // Only the event id is forwarded; the repository decides whether the event is due.
        return delegate.isEventDue(request.getEventId());
    }
}
