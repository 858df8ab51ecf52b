/*
 * Carries the page's local reminders, each a wall-clock time split into year, month, day, hour and
 * minute, with a title and description. The same DTO is stored as a row keyed by localhostId. At
 * app start, rows still ahead get an exact wake-up alarm again, with title and description as
 * extras, and rows whose time has passed are removed.
 */
package com.bradanix.topsales.bean.webbean;

import java.util.List;

/**
 * Reminders the page asks to be shown at a given time. Months count from 1.
 */
public class NotificationInfoBean {
    private List<LocalhostDataDTO> localhostData;

    public List<LocalhostDataDTO> getLocalhostData() {
        return localhostData;
    }

    public static class LocalhostDataDTO {
        private long id;
        private int year;
        private int month;
        private int date;
        private int hour;
        private int minute;
        private String title;
        private String description;
        /**
         * The reminder's time in epoch milliseconds, the key of its stored row.
         */
        private long localhostId;

        public long getId() {
            return id;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        /**
         * Turning this into epoch time needs month minus one for java.util.Calendar, so May 1 2099
         * 09:30 is Calendar.set(2099, 4, 1, 9, 30, 0).
         */
        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getDate() {
            return date;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public long getLocalhostId() {
            return localhostId;
        }

        public void setLocalhostId(long localhostId) {
            this.localhostId = localhostId;
        }
    }
}
