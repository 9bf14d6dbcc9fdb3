/*
 * Immutable pairing of a day label, one of the fixed holiday constants and a show flag, all set
 * once in the constructor and only read after that.
 */
package com.an.picturecalendar.sl.dto;

import com.an.picturecalendar.sl.dto.enums.VCalendarDayToChoiceEnum;

public class VCalendarDayToShowChoice {
	private final String day;
	private final VCalendarDayToChoiceEnum calendarDayToChoiceEnum;
	private final boolean shouldShow;

	public VCalendarDayToShowChoice(final String day, final VCalendarDayToChoiceEnum calendarDayToChoiceEnum, final boolean shouldShow) {
		this.day = day;
		this.calendarDayToChoiceEnum = calendarDayToChoiceEnum;
		this.shouldShow = shouldShow;
	}

	public VCalendarDayToChoiceEnum getCalendarDayToChoice() {
		return calendarDayToChoiceEnum;
	}

	public String getDay() {
		return day;
	}

	/**
	 * There is no setter, so this flag never changes after construction.
	 */
	public boolean shouldShow() {
		return shouldShow;
	}
}
