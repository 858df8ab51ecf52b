/*
 * Initialises crash reporting and the database helper at process start, keeps a static reference
 * to the application, and re-arms an alarm for every stored reminder. The alarms are built on a
 * background thread. Each reminder's title and description go into a VIDEO_TIMER broadcast to
 * AutoBroadcastReceiver. That broadcast is wrapped in a PendingIntent whose request code comes
 * from getSerialId.
 */
package com.bradanix.topsales;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.tencent.bugly.crashreport.CrashReport;
import com.bradanix.topsales.bean.webbean.NotificationInfoBean;
import com.bradanix.topsales.database.DBOpenHelper;
import com.bradanix.topsales.database.dal.NotificationInfoDao;
import com.bradanix.topsales.receiver.AutoBroadcastReceiver;

import java.util.ArrayList;
import java.util.Calendar;

public class MainApplication extends Application {

    /**
     * Returns null until onCreate has run.
     */
    public static MainApplication getAppContext() {
        return instance;
    }

    /**
     * 作为静态变量供全局引用
     */
    private static MainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //Bugly初始化
        CrashReport.initCrashReport(getApplicationContext());
        DBOpenHelper.getInstance();

        initAlarmManger();
    }

    /**
     * 应用启动时，根据数据库中的提醒重新设置闹钟
     */
    private void initAlarmManger() {
        // The database read runs off the main thread, so application start does not wait on it.
        new Thread(() -> {
            ArrayList<NotificationInfoBean.LocalhostDataDTO> notificationInfo = NotificationInfoDao.INSTANCE.getNotificationInfo();
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent bootIntent = new Intent(this, AutoBroadcastReceiver.class);
            for (int i = 0; i < notificationInfo.size(); i++) {
                NotificationInfoBean.LocalhostDataDTO bean = notificationInfo.get(i);
                bootIntent.setAction("VIDEO_TIMER");
                bootIntent.putExtra("title", bean.getTitle());
                bootIntent.putExtra("description", bean.getDescription());
                PendingIntent pendingIntent;
                // From Android 12 a PendingIntent must declare its mutability, hence
                // FLAG_IMMUTABLE there; older versions use FLAG_ONE_SHOT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getBroadcast(this, getSerialId(), bootIntent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(this, getSerialId(), bootIntent, PendingIntent.FLAG_ONE_SHOT);
                }

                Calendar cal = Calendar.getInstance();
                // Calendar months are zero-based, so a stored month of 3 (March) becomes 2.
                cal.set(bean.getYear(), bean.getMonth() - 1, bean.getDate(), bean.getHour(), bean.getMinute());
                long timeInMillis = cal.getTimeInMillis();
                // From Android M, setExactAndAllowWhileIdle lets the wake-up fire at the exact
                // time even in idle mode; older versions use plain set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
                else
                    alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);

            }
        }).start();
    }

    private int seq = 1;

    /**
     * A distinct request code keeps each PendingIntent separate, because intents differing only in
     * extras would otherwise match. Traced: seq starts at 1, so the first call returns 2; after
     * 65001 has been returned, seq is above 65000, resets to 0, and the next call returns 1. Ids
     * therefore cycle through 1 to 65001.
     */
    public int getSerialId() {

        if (seq > 65000) {
            seq = 0;
        }

        return ++seq;
    }
}
