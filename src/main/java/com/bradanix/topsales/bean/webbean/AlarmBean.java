/*
 * Alarms for the phone's alarm clock app; AlarmUtil.setAlarm passes hour, minute and message as
 * its extras, and the message is the label dismissAlarm searches by.
 */
package com.bradanix.topsales.bean.webbean;

import java.util.List;

public class AlarmBean {
    private List<AlarmDataDTO> alarmData;

    public List<AlarmDataDTO> getAlarmData() {
        return alarmData;
    }

    public static class AlarmDataDTO {
        private int hour;
        private int minute;
        private String message;

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        public String getMessage() {
            return message;
        }
    }
}
