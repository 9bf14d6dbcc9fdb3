package com.an.picturecalendar.ui.notification;

import java.io.Serializable;

/**
 * A reminder choice: minutes before the event's start (-1: no reminder) and its label.
 */
public class Reminder implements Serializable {
    /**
     * -1 means no reminder, 0 means at the start, and 24 * 60 means one day before.
     */
    private final int minutes;
    private final String label;

    public Reminder(int minutes, String label) {
        this.minutes = minutes;
        this.label = label;
    }

    public int getMinutes() {
        return minutes;
    }

    public String getLabel() {
        return label;
    }
}
