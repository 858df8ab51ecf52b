package com.bradanix.topsales;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import com.bradanix.topsales.stubs.ContactsProvider;
import com.bradanix.topsales.stubs.MemoryProvider;
import com.bradanix.topsales.webclass.JsObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a phone does: Robolectric has made MainApplication from the manifest; this
 * registers the phone's calendar and contacts stand-ins and starts the launcher activity.
 */
public final class AppRun {

    private AppRun() {
    }

    public static MainActivity start() throws ClassNotFoundException {
        Robolectric.setupContentProvider(MemoryProvider.class, CalendarContract.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /**
     * Waits for the thread MainApplication.onCreate starts to set the stored reminders again.
     */
    public static void awaitStartThread() throws InterruptedException {
        Thread.sleep(300);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith(MainApplication.class.getName())) {
                    thread.join(10_000);
                    break;
                }
            }
        }
    }

    /**
     * The alarm set for time. An alarm's time and a row's key are each taken with the seconds of
     * the moment the reminder was added, a few ms apart.
     */
    public static ShadowAlarmManager.ScheduledAlarm alarmAt(ShadowAlarmManager alarms, long time) {
        return alarms.getScheduledAlarms().stream()
                .filter(alarm -> Math.abs(alarm.getTriggerAtMs() - time) < 1000).findFirst().orElseThrow();
    }

    /**
     * The object the page calls as "AndroidWebView".
     */
    public static JsObject page(MainActivity activity) {
        return (JsObject) shadowOf(activity.getBinding().webView).getJavascriptInterface("AndroidWebView");
    }

    /**
     * The last javascript: call the page got, once the main thread has run what was posted.
     */
    public static String lastScript(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return shadowOf(activity.getBinding().webView).getLastEvaluatedJavascript();
    }
}
