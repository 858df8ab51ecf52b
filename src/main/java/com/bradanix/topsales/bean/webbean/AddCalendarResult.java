package com.bradanix.topsales.bean.webbean;

/**
 * The page's id of an event and the id the phone's calendar gave it.
 */
public class AddCalendarResult {
    private long id;
    private long calendarId;

    public void setId(long id) {
        this.id = id;
    }

    public void setCalendarId(long calendarId) {
        this.calendarId = calendarId;
    }
}
