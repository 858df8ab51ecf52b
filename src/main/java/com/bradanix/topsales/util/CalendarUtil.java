/*
 * Writes events into the phone's calendar through the CalendarContract provider and removes them
 * again by event id. addCalendarEvent first finds or creates the app's local calendar, then
 * inserts the event, then a reminder row that points at the new event id. deleteCalendarEvent
 * needs only the id that addCalendarEvent returned. Callers need calendar read and write
 * permission.
 */
package com.bradanix.topsales.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import java.util.TimeZone;

/**
 * 系统日历: events go into the calendar of the app's own local account.
 */
public enum CalendarUtil {
    INSTANCE;

    /**
     * ACCOUNT_NAME and ACCOUNT_TYPE are what checkAndAddCalendarAccount matches; a calendar under
     * another account is not reused, even if it has the same name.
     */
    private static final String CALENDARS_NAME = "topsales";
    private static final String CALENDARS_ACCOUNT_NAME = "TopSales";
    private static final String CALENDARS_ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;
    private static final String CALENDARS_DISPLAY_NAME = "TopSales";

    /**
     * Inserts the event with a reminder remindersMinutes before it, and returns the event id, or
     * -1 when the calendar refused it. A recurring event (rrule) keeps its length as a duration.
     */
    public long addCalendarEvent(Context context, String title, String description, long startTime,
                                 long endTime, String rrule, int remindersMinutes) {
        long calendarId = checkAndAddCalendarAccount(context);
        // -1 means no calendar could be found or made, and nothing is inserted.
        if (calendarId < 0) {
            return -1;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues event = new ContentValues();
        event.put(Events.CALENDAR_ID, calendarId);
        event.put(Events.TITLE, title);
        event.put(Events.DESCRIPTION, description);
        event.put(Events.DTSTART, startTime);
        // A one-off event needs DTEND; a recurring one needs DURATION instead, here in whole
        // seconds: 9:00 to 10:30 is 5,400,000 ms, which gives P5400S. Sub-second remainders are
        // dropped.
        if (TextUtils.isEmpty(rrule)) {
            event.put(Events.DTEND, endTime);
        } else {
            event.put(Events.RRULE, rrule);
            event.put(Events.DURATION, "P" + (endTime - startTime) / 1000 + "S");
        }
        event.put(Events.HAS_ALARM, 1);
        // The provider requires an event time zone; the phone's default is used, so the epoch
        // times are shown in local time.
        event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri newEvent = resolver.insert(Events.CONTENT_URI, event);
        if (newEvent == null) {
            return -1;
        }
        // The reminder row must come after the event because it references the event's id; MINUTES
        // counts back from DTSTART, so 15 alerts a quarter hour early.
        long eventId = ContentUris.parseId(newEvent);
        ContentValues reminder = new ContentValues();
        reminder.put(Reminders.EVENT_ID, eventId);
        reminder.put(Reminders.MINUTES, remindersMinutes);
        reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT);
        resolver.insert(Reminders.CONTENT_URI, reminder);
        return eventId;
    }

    public void deleteCalendarEvent(Context context, long eventId) {
        context.getContentResolver().delete(ContentUris.withAppendedId(Events.CONTENT_URI, eventId), null, null);
    }

    /**
     * The id of the app's own calendar, made when the phone has none; -1 when it can't be made.
     */
    private long checkAndAddCalendarAccount(Context context) {
        // Scans every calendar and returns the first whose account name and type both match;
        // columns 1 and 2 are read by position, following the projection.
        Cursor cursor = context.getContentResolver().query(Calendars.CONTENT_URI,
                new String[]{Calendars._ID, Calendars.ACCOUNT_NAME, Calendars.ACCOUNT_TYPE}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    if (CALENDARS_ACCOUNT_NAME.equals(cursor.getString(1))
                            && CALENDARS_ACCOUNT_TYPE.equals(cursor.getString(2))) {
                        return cursor.getLong(0);
                    }
                }
            } finally {
                // finally also closes the cursor on the early return from inside the loop.
                cursor.close();
            }
        }
        ContentValues value = new ContentValues();
        value.put(Calendars.NAME, CALENDARS_NAME);
        value.put(Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(Calendars.VISIBLE, 1);
        value.put(Calendars.SYNC_EVENTS, 1);
        value.put(Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        value.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // Only a sync adapter may insert a calendar, so the URI carries CALLER_IS_SYNCADAPTER with
        // the same account name and type as the values.
        Uri uri = Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();
        Uri calendar = context.getContentResolver().insert(uri, value);
        return calendar == null ? -1 : ContentUris.parseId(calendar);
    }
}
