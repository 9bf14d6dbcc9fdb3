package com.an.picturecalendar.common.enums;

/**
 * The three kinds of event: a single event, a weekly series and a yearly date series.
 */
public enum EventType {
    SingleEvent, RecurrentWeekEvent, RecurrentDateEvent
}
