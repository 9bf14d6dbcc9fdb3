/*
 * Mutable, serializable event record with keys, times, dates, text, reminder and notification
 * data, set and read through plain accessors that do no checks. Subclasses reach most fields
 * directly because they are protected, while eventType and notificationIds are private and only
 * reachable through their accessors.
 */
package com.an.picturecalendar.sl.dto;

import com.an.picturecalendar.common.enums.EventType;

import java.io.Serializable;
import java.util.Date;

public class VBaseEvent implements Serializable, Cloneable {

	protected String pk_key;

	protected String fk_recurrentEvent;

	/**
	 * Kept apart from startDate: neither setter updates the other, so callers must keep the two
	 * consistent.
	 */
	protected long startTime;

	/**
	 * Likewise independent of toDate.
	 */
	protected long toTime;

	protected String header;

	protected String associator;

	protected Date calendarDate;

	protected String description;
	protected String location;
	/**
	 * Read through isTemplate() and written through setTemplate().
	 */
	protected boolean isTemplate;
	protected Date startDate;
	protected Date toDate;
	/**
	 * Defaults to 0 and has no range check, so negative values are stored as given.
	 */
	protected int reminderInMinutes;
	private EventType eventType;
	/**
	 * Held as one String, stored exactly as passed in.
	 */
	private String notificationIds;


	/**
	 * Shallow copy through Object.clone: the Date fields are shared by both objects, so mutating a
	 * Date on the clone also changes the original. The class implements Cloneable, so the super
	 * call does not throw here.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}



	public String getAssociator() {
		return associator;
	}

	public Date getCalendarDate() {
		return calendarDate;
	}

	public String getDescription() {
		return description;
	}

	public EventType getEventType() {
		return eventType;
	}

	public String getFk_recurrentEvent() {
		return fk_recurrentEvent;
	}

	public String getHeader() {
		return header;
	}

	public String getLocation() {
		return location;
	}

	public String getNotificationIds() {
		return notificationIds;
	}

	public String getPk_key() {
		return pk_key;
	}

	public int getReminderInMinutes() {
		return reminderInMinutes;
	}

	public Date getStartDate() {
		return startDate;
	}

	public long getStartTime() {
		return startTime;
	}

	public Date getToDate() {
		return toDate;
	}

	public long getToTime() {
		return toTime;
	}

	public boolean isTemplate() {
		return isTemplate;
	}

	public void setAssociator(final String associator) {
		this.associator = associator;
	}

	public void setCalendarDate(final Date calendarDate) {
		this.calendarDate = calendarDate;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setEventType(final EventType eventType) {
		this.eventType = eventType;
	}

	public void setFk_recurrentEvent(final String fk_recurrentEvent) {
		this.fk_recurrentEvent = fk_recurrentEvent;
	}

	public void setHeader(final String header) {
		this.header = header;
	}

	public void setLocation(final String location) {
		this.location = location;
	}

	public void setNotificationIds(final String notificationIds) {
		this.notificationIds = notificationIds;
	}

	public void setPk_key(final String pk_key) {
		this.pk_key = pk_key;
	}

	public void setReminderInMinutes(final int reminderInMinutes) {
		this.reminderInMinutes = reminderInMinutes;
	}

	public void setStartDate(final Date startDate) {
		this.startDate = startDate;
	}

	public void setStartTime(final long startTime) {
		this.startTime = startTime;
	}

	public void setTemplate(final boolean isTemplate) {
		this.isTemplate = isTemplate;
	}

	public void setToDate(final Date toDate) {
		this.toDate = toDate;
	}

	public void setToTime(final long toTime) {
		this.toTime = toTime;
	}

}
