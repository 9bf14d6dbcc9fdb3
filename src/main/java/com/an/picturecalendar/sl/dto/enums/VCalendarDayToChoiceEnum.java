/*
 * Six fixed holiday choices whose declaration order sets the ordinals, from 0 for NewYearsDay to 5
 * for NewYearsEve.
 */
package com.an.picturecalendar.sl.dto.enums;

public enum VCalendarDayToChoiceEnum {
    NewYearsDay, ValentinesDay, Easter, ChristMasEve, ChristMasDay, NewYearsEve
}
