/*
 * Runs the app under Robolectric and checks what a phone would see. The tests cover stored
 * reminders being set again at start, the launcher page and its web clients, and the page's calls
 * through the JavaScript bridge for reload, login, phone calls and calendar access, along with the
 * permission answers that follow. Each test starts from AppRun.start except the first, which
 * drives the application object directly.
 */
package com.bradanix.topsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bradanix.topsales.bean.webbean.NotificationInfoBean;
import com.bradanix.topsales.database.DBOpenHelper;
import com.bradanix.topsales.database.dal.NotificationInfoDao;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartSetsFutureRemindersAgainAndPurgesPastOnes() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // Robolectric has already run onCreate once; waiting for its start thread keeps that
        // thread from running while the rows below are inserted.
        AppRun.awaitStartThread();
        assertNotNull(CrashReport.getContext());
        NotificationInfoBean.LocalhostDataDTO future = new NotificationInfoBean.LocalhostDataDTO();
        future.setYear(2099);
        future.setMonth(5);
        future.setDate(1);
        future.setHour(9);
        future.setMinute(30);
        future.setTitle("拜访");
        future.setDescription("客户A");
        Calendar at = Calendar.getInstance();
        // Calendar months count from 0, so 4 is the May that the bean gives as 5; the key is that
        // minute, to the millisecond.
        at.set(2099, 4, 1, 9, 30, 0);
        at.set(Calendar.MILLISECOND, 0);
        future.setLocalhostId(at.getTimeInMillis());
        NotificationInfoDao.INSTANCE.insert(future);
        NotificationInfoBean.LocalhostDataDTO past = new NotificationInfoBean.LocalhostDataDTO();
        // 1000 ms after the epoch is long past, so this row should be purged.
        past.setLocalhostId(1000);
        NotificationInfoDao.INSTANCE.insert(past);

        // Running onCreate a second time repeats the start-up pass over the stored rows, now with
        // both rows present.
        app.onCreate();
        AppRun.awaitStartThread();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Set again at 9:30 with the seconds of the moment the app started.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().stream()
                .filter(a -> a.getTriggerAtMs() / 60_000 == at.getTimeInMillis() / 60_000).findFirst().get();
        // The alarm must wake the phone and fire at its exact time.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        // The alarm's broadcast carries the action that AutoBroadcastReceiver listens for, with
        // the row's title and description as extras.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("VIDEO_TIMER", fired.getAction());
        assertEquals("拜访", fired.getStringExtra("title"));
        assertEquals("客户A", fired.getStringExtra("description"));
        assertEquals("crm.db", DBOpenHelper.getInstance().getDatabaseName());
        // Reading the table directly shows which keys survived: the future row stays and the past
        // one is gone.
        List<Long> ids = new ArrayList<>();
        try (Cursor rows = DBOpenHelper.getInstance().getReadableDatabase()
                .rawQuery("select notification_info_id from notification_info", null)) {
            while (rows.moveToNext()) {
                ids.add(rows.getLong(0));
            }
        }
        assertTrue(ids.contains(at.getTimeInMillis()));
        assertFalse(ids.contains(1000L));
    }

    @Test
    public void launcherShowsSchedulePage() throws Exception {
        MainActivity activity = AppRun.start();
        assertEquals(R.style.Theme_CRM, (int) shadowOf(activity).callGetThemeResId());
        ShadowWebView web = shadowOf(activity.getBinding().webView);
        // The launcher opens the schedule page of the web app.
        assertEquals("https://static.webapp.example/#/pages/Schedule", web.getLastLoadedUrl());
        assertNotNull(AppRun.page(activity));
        assertEquals(View.VISIBLE, activity.getBinding().start.getVisibility());
        // The start image hides within a second of main-thread time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.getBinding().start.getVisibility());

        // With history to go back to, the back key goes back in the WebView and is consumed, so
        // the activity does not get it.
        web.setCanGoBack(true);
        // The phone's WebView hands its key events to the View's OnKeyListener; Robolectric's has no
        // engine to do so.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(
                activity.getBinding().webView, "getListenerInfo"), "mOnKeyListener");
        assertTrue(keys.onKey(activity.getBinding().webView, KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());

        WebView view = activity.getBinding().webView;
        // A page of the web app stays in the WebView; any other host is handed to an outside app
        // with ACTION_VIEW.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(view, "https://static.webapp.example/#/pages/Mine"));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "https://other.example/"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/", browser.getDataString());

        boolean[] confirmed = {false};
        // The result's receiver runs when the page's alert is confirmed, which happens here when
        // the dialog's positive button is clicked.
        JsResult result = new JsResult(r -> confirmed[0] = true);
        assertTrue(web.getWebChromeClient().onJsAlert(activity.getBinding().webView, "", "hi", result));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("对话框：hi", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the posted click handling run before confirmed is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
    }

    @Test
    public void pageReloads() throws Exception {
        MainActivity activity = AppRun.start();
        AppRun.page(activity).reload("");
        // reload reaches the WebView through the main thread, so the looper must run before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(activity.getBinding().webView).getReloadInvocations());
    }

    @Test
    public void tokenIsKeptUntilLogout() throws Exception {
        MainActivity activity = AppRun.start();
        AppRun.page(activity).loginToken("t");
        // The token is kept in shared preferences under token, and logout clears it.
        assertEquals("t", SPStaticUtils.getString("token"));
        AppRun.page(activity).logout("");
        assertEquals("", SPStaticUtils.getString("token"));
    }

    @Test
    public void onlyTheLatestPermissionRequestIsAnswered() throws Exception {
        MainActivity activity = AppRun.start();
        // call asks for CALL_PHONE under code 101, then dialPhone asks again under 102 before the
        // first answer arrives.
        AppRun.page(activity).call("{\"number\":\"10086\"}");
        AppRun.page(activity).dialPhone("{\"number\":\"10010\"}");
        // Clearing drops anything started so far, so the checks below see only what the permission
        // answers start.
        shadowOf(activity).clearNextStartedActivities();
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CALL_PHONE}, granted);
        // The answer to 101 starts nothing, since the newer request replaced the pending one.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.CALL_PHONE}, granted);
        // The answer to 102 dials the second number, and nothing else is started.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10010"), dial.getData());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionOffersSettings() throws Exception {
        MainActivity activity = AppRun.start();
        // Even an empty event list first asks for calendar write and read access, under code 104.
        AppRun.page(activity).addCalendar("{\"calendarData\":[]}");
        String[] asked = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
        assertEquals(104, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(104, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A denied request sends nothing back to the page.
        assertNull(AppRun.lastScript(activity));

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog the denial shows leads to the app's own details screen in system settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());
    }
}
