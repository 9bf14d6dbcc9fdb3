package com.an.picturecalendar.sl.dto;

public class VEventWithNoDate extends VSingleEvent {

	@Override
	public int compareTo(final VSingleEvent another) {
		int value1 = getHeader().compareToIgnoreCase(another.getHeader());

		return value1;
	}

}
