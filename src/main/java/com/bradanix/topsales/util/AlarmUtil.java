package com.bradanix.topsales.util;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

import com.bradanix.topsales.bean.webbean.AlarmBean;

/**
 * 系统闹钟: the phone's alarm clock app sets and dismisses the alarms.
 */
public enum AlarmUtil {
    INSTANCE;

    public void setAlarm(AlarmBean.AlarmDataDTO alarm, Context context) {
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
        intent.putExtra(AlarmClock.EXTRA_HOUR, alarm.getHour());
        intent.putExtra(AlarmClock.EXTRA_MINUTES, alarm.getMinute());
        intent.putExtra(AlarmClock.EXTRA_MESSAGE, alarm.getMessage());
        context.startActivity(intent);
    }

    /**
     * Dismisses the alarm whose label is the given one.
     */
    public static void dismissAlarm(String label, Context context) {
        Intent intent = new Intent(AlarmClock.ACTION_DISMISS_ALARM);
        intent.putExtra(AlarmClock.EXTRA_ALARM_SEARCH_MODE, AlarmClock.ALARM_SEARCH_MODE_LABEL);
        intent.putExtra(AlarmClock.EXTRA_MESSAGE, label);
        context.startActivity(intent);
    }
}
