/*
 * Carries the page's request to add calendar events, each with its own id, a title and
 * description, start and end split into year, month, day, hour and minute, an optional repeat rule
 * and a reminder offset in minutes. Only getters exist, so the fields are filled from outside, as
 * when the page's JSON is read in. May is 5 here, where java.util.Calendar takes 4.
 */
package com.bradanix.topsales.bean.webbean;

import java.util.List;

/**
 * Events the page asks to put in the phone's calendar. Months count from 1.
 */
public class AddCalendarBean {
    private List<CalendarDataDTO> calendarData;

    public List<CalendarDataDTO> getCalendarData() {
        return calendarData;
    }

    public static class CalendarDataDTO {
        /**
         * The page's own id for the event; AddCalendarResult pairs it with the id the calendar
         * gives back.
         */
        private long id;
        private String title;
        private String description;
        private int startYear;
        private int startMonth;
        private int startDate;
        private int startHourOfDay;
        private int startMinute;
        private int endYear;
        private int endMonth;
        private int endDate;
        private int endHourOfDay;
        private int endMinute;
        /**
         * Empty or null makes CalendarUtil.addCalendarEvent store a one-off event with an end
         * time; otherwise the event repeats and its length is kept as a duration.
         */
        private String rrule;
        private int remindersMinutes;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public int getStartYear() {
            return startYear;
        }

        public int getStartMonth() {
            return startMonth;
        }

        public int getStartDate() {
            return startDate;
        }

        public int getStartHourOfDay() {
            return startHourOfDay;
        }

        public int getStartMinute() {
            return startMinute;
        }

        public int getEndYear() {
            return endYear;
        }

        public int getEndMonth() {
            return endMonth;
        }

        public int getEndDate() {
            return endDate;
        }

        public int getEndHourOfDay() {
            return endHourOfDay;
        }

        public int getEndMinute() {
            return endMinute;
        }

        public String getRrule() {
            return rrule;
        }

        public int getRemindersMinutes() {
            return remindersMinutes;
        }
    }
}
