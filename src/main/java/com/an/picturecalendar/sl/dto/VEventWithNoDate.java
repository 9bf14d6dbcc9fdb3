/*
 * Orders dateless events by header, ignoring case, the same way the parent class does.
 */
package com.an.picturecalendar.sl.dto;

public class VEventWithNoDate extends VSingleEvent {

	@Override
	public int compareTo(final VSingleEvent another) {
		return getHeader().compareToIgnoreCase(another.getHeader());
	}

}
