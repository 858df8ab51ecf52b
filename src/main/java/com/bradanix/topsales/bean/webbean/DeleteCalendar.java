package com.bradanix.topsales.bean.webbean;

import java.util.List;

/**
 * Event ids that addCalendarResult gave the page.
 */
public class DeleteCalendar {
    private List<Long> calendarIds;

    public List<Long> getCalendarIds() {
        return calendarIds;
    }
}
