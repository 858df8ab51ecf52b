/*
 * Robolectric tests of the phone features on AppRun.page: calling and dialing, vibration, calendar
 * events with reminders, local reminders scheduled through AlarmManager and shown as
 * notifications, and the system alarm clock. Results come back to the page as
 * "javascript:name([...])" scripts, which result() parses. column() reads provider rows so that
 * calendar inserts and deletes can be checked.
 */
package com.bradanix.topsales;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.service.notification.StatusBarNotification;

import com.bradanix.topsales.database.dal.NotificationInfoDao;
import com.bradanix.topsales.webclass.JsObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallsTest {

    /**
     * Skips the 11 characters of "javascript:", the name and "(", and drops the final ")". For
     * example, in "javascript:f([1])" the JSON starts at index 1 + 12 = 13 and the parsed text is
     * "[1]".
     */
    private static JsonArray result(String script, String function) {
        assertTrue(script, script.startsWith("javascript:" + function + "("));
        return JsonParser.parseString(script.substring(function.length() + 12, script.length() - 1)).getAsJsonArray();
    }

    private static List<String> column(ContentResolver resolver, Uri uri, String name) {
        List<String> values = new ArrayList<>();
        // Returns one column of every row in the provider's order, read as strings, so numeric ids
        // come back as text and missing values come back as null.
        try (Cursor cursor = resolver.query(uri, new String[]{name}, null, null, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    @Test
    public void callAsksPermissionThenCallsAndDialPhoneDials() throws Exception {
        MainActivity activity = AppRun.start();
        AppRun.page(activity).call("{\"number\":\"10086\"}");
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Clears any activities that are already queued, so the next started activity is the one
        // the grant triggers.
        shadowOf(activity).clearNextStartedActivities();
        // A CALL_PHONE grant with request code 102 places the call directly through ACTION_CALL.
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:10086"), call.getData());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Even with CALL_PHONE granted, dialPhone only opens the dialer through ACTION_DIAL.
        AppRun.page(activity).dialPhone("{\"number\":\"10086\"}");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
    }

    @Test
    public void vibrateRunsPatternOnce() throws Exception {
        MainActivity activity = AppRun.start();
        AppRun.page(activity).vibrate("{\"vibratorTiming\":500}");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // A timing of 500 gives the pattern {0, 500}: no delay, then 500 ms on. A repeat of -1
        // means the pattern plays once.
        assertArrayEquals(new long[]{0, 500}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());
    }

    @Test
    public void calendarEventsAreAddedWithRemindersAndDeleted() throws Exception {
        MainActivity activity = AppRun.start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        // Two events: a weekly one from 9:00 to 10:00 with a 15-minute reminder, and a one-off
        // from 14:30 to 15:00 with an empty rrule and a 30-minute reminder.
        AppRun.page(activity).addCalendar("{\"calendarData\":["
                + "{\"id\":1,\"title\":\"周会\",\"description\":\"d1\",\"startYear\":2030,\"startMonth\":3,"
                + "\"startDate\":4,\"startHourOfDay\":9,\"startMinute\":0,\"endYear\":2030,\"endMonth\":3,"
                + "\"endDate\":4,\"endHourOfDay\":10,\"endMinute\":0,\"rrule\":\"FREQ=WEEKLY\",\"remindersMinutes\":15},"
                + "{\"id\":2,\"title\":\"拜访\",\"description\":\"d2\",\"startYear\":2030,\"startMonth\":3,"
                + "\"startDate\":5,\"startHourOfDay\":14,\"startMinute\":30,\"endYear\":2030,\"endMonth\":3,"
                + "\"endDate\":5,\"endHourOfDay\":15,\"endMinute\":0,\"rrule\":\"\",\"remindersMinutes\":30}]}");
        // Each result entry echoes the input id and adds calendarId, the id of the inserted event
        // row.
        JsonArray added = result(AppRun.lastScript(activity), "addCalendarResult");
        assertEquals(2, added.size());
        assertEquals(2, added.get(1).getAsJsonObject().get("id").getAsLong());
        List<String> eventIds = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            eventIds.add(added.get(i).getAsJsonObject().get("calendarId").getAsString());
        }

        ContentResolver resolver = activity.getContentResolver();
        assertEquals(eventIds, column(resolver, CalendarContract.Events.CONTENT_URI, CalendarContract.Events._ID));
        assertEquals(List.of("周会", "拜访"), column(resolver, CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE));
        // The weekly event stores its rule and a one-hour DURATION (P3600S) instead of an end
        // time. The empty rrule is stored as null, and that event has no duration.
        assertEquals(Arrays.asList("FREQ=WEEKLY", null), column(resolver, CalendarContract.Events.CONTENT_URI, CalendarContract.Events.RRULE));
        assertEquals(Arrays.asList("P3600S", null), column(resolver, CalendarContract.Events.CONTENT_URI, CalendarContract.Events.DURATION));
        Calendar start = Calendar.getInstance();
        // JSON month 3 maps to the zero-based Calendar month 2. The comparison is in whole minutes
        // because getInstance keeps the current seconds and milliseconds.
        start.set(2030, 2, 5, 15, 0);
        assertEquals(start.getTimeInMillis() / 60_000, Long.parseLong(column(resolver,
                CalendarContract.Events.CONTENT_URI, CalendarContract.Events.DTEND).get(1)) / 60_000);
        // Each event gets one reminder linked by EVENT_ID, with minutes taken from
        // remindersMinutes.
        assertEquals(eventIds, column(resolver, CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID));
        assertEquals(List.of("15", "30"), column(resolver, CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.MINUTES));
        // Both events go into a single calendar row.
        assertEquals(1, column(resolver, CalendarContract.Calendars.CONTENT_URI, CalendarContract.Calendars._ID).size());

        // The ids returned by addCalendar are passed to deleteCalendar, and both events are
        // removed.
        AppRun.page(activity).deleteCalendar("{\"calendarIds\":[" + String.join(",", eventIds) + "]}");
        assertTrue(column(resolver, CalendarContract.Events.CONTENT_URI, CalendarContract.Events._ID).isEmpty());
    }

    @Test
    public void remindersAreSetShownAndDeleted() throws Exception {
        MainActivity activity = AppRun.start();
        AppRun.awaitStartThread();
        JsObject page = AppRun.page(activity);
        page.addNotification("{\"localhostData\":["
                + "{\"id\":7,\"year\":2031,\"month\":6,\"date\":1,\"hour\":8,\"minute\":0,\"title\":\"t7\",\"description\":\"d7\"},"
                + "{\"id\":8,\"year\":2031,\"month\":6,\"date\":2,\"hour\":9,\"minute\":15,\"title\":\"t8\",\"description\":\"d8\"}]}");
        JsonArray added = result(AppRun.lastScript(activity), "addNotificationResult");
        // localhostId is the trigger time in milliseconds. JSON month 6 with date 2 becomes
        // Calendar month 5, giving 2031-06-02 09:15, which is checked at minute resolution.
        long first = added.get(0).getAsJsonObject().get("localhostId").getAsLong();
        long second = added.get(1).getAsJsonObject().get("localhostId").getAsLong();
        assertEquals(8, added.get(1).getAsJsonObject().get("id").getAsLong());
        Calendar at = Calendar.getInstance();
        at.set(2031, 5, 2, 9, 15);
        assertEquals(at.getTimeInMillis() / 60_000, second / 60_000);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        AppRun.alarmAt(alarms, first);
        // Both reminders are also stored in NotificationInfoDao, filtered here by their 2031 year.
        assertEquals(2, NotificationInfoDao.INSTANCE.getNotificationInfo().stream().filter(r -> r.getYear() == 2031).count());

        // Firing the second alarm's PendingIntent and then idling the looper handles the
        // broadcast, which posts a notification with that reminder's title and description.
        AppRun.alarmAt(alarms, second).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification shown = notifications.getActiveNotifications()[0];
        assertEquals("t8", shown.getNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("d8", shown.getNotification().extras.getString(Notification.EXTRA_TEXT));
        // The notification is posted on the first channel the app created.
        assertEquals(shown.getNotification().getChannelId(),
                notifications.getNotificationChannels().get(0).getId());

        // Deleting by localhostId removes the stored 2 June record. Deleting by notification id
        // cancels the shown notification.
        page.deleteNotification("{\"localhostId\":" + second + "}");
        assertFalse(NotificationInfoDao.INSTANCE.getNotificationInfo().stream().anyMatch(r -> r.getDate() == 2 && r.getYear() == 2031));
        page.deleteSystemReminder(shown.getId());
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    @Test
    public void alarmClockIsSetAndDismissedByLabel() throws Exception {
        MainActivity activity = AppRun.start();
        // Each alarmData entry starts ACTION_SET_ALARM with its hour, minutes and message.
        AppRun.page(activity).addAlarm("{\"alarmData\":[{\"hour\":7,\"minute\":30,\"message\":\"m\"}]}");
        Intent set = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, set.getAction());
        assertEquals(7, set.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(30, set.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        assertEquals("m", set.getStringExtra(AlarmClock.EXTRA_MESSAGE));

        // Dismissal searches alarms by label, so the message string passed to deleteAlarm has to
        // match the message the alarm was set with.
        AppRun.page(activity).deleteAlarm("m");
        Intent dismiss = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_DISMISS_ALARM, dismiss.getAction());
        assertEquals(AlarmClock.ALARM_SEARCH_MODE_LABEL, dismiss.getStringExtra(AlarmClock.EXTRA_ALARM_SEARCH_MODE));
        assertEquals("m", dismiss.getStringExtra(AlarmClock.EXTRA_MESSAGE));
    }
}
