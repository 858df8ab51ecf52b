/*
 * Connects JavaScript in the app's WebView to native Android features. Each bridge method takes a
 * JSON string from the page, parses it into a bean with the shared Gson instance, and hands it to
 * a utility singleton or to the hosting MainActivity. Actions that need a permission go through
 * MainActivity's permission helpers with a callback, so the work runs after the request is
 * answered. Calendar and notification results go back to the page by calling global JavaScript
 * functions through evaluateJavascript, posted to the WebView. Notifications are scheduled as
 * AlarmManager broadcasts and stored in NotificationInfoDao under their trigger time, and photos
 * go to a FileProvider-backed file whose path is kept on the activity.
 */
package com.bradanix.topsales.webclass;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.bradanix.topsales.MainActivity;
import com.bradanix.topsales.MainApplication;
import com.bradanix.topsales.activity.ContactActivity;
import com.bradanix.topsales.activity.FeedbackActivity;
import com.bradanix.topsales.bean.webbean.AddCalendarBean;
import com.bradanix.topsales.bean.webbean.AddCalendarResult;
import com.bradanix.topsales.bean.webbean.AlarmBean;
import com.bradanix.topsales.bean.webbean.CallPhoneBean;
import com.bradanix.topsales.bean.webbean.ContactsBean;
import com.bradanix.topsales.bean.webbean.DeleteCalendar;
import com.bradanix.topsales.bean.webbean.NotificationInfoBean;
import com.bradanix.topsales.bean.webbean.NotificationResult;
import com.bradanix.topsales.bean.webbean.Vibrate;
import com.bradanix.topsales.constants.ActivityRequestCod;
import com.bradanix.topsales.constants.PermissionsRequestCod;
import com.bradanix.topsales.database.dal.NotificationInfoDao;
import com.bradanix.topsales.receiver.AutoBroadcastReceiver;
import com.bradanix.topsales.util.AlarmUtil;
import com.bradanix.topsales.util.CalendarUtil;
import com.bradanix.topsales.util.CallPhoneUtil;
import com.bradanix.topsales.util.ContactUtils;
import com.bradanix.topsales.util.NotificationUtil;
import com.bradanix.topsales.util.TipHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * JavaScript 接口
 */
public class JsObject {
    /**
     * One Gson instance is used both to parse every incoming payload and to serialise the result
     * lists sent back to the page.
     */
    private Gson gson = new Gson();
    private MainActivity mainActivity;
    private WebSettings webSettings;
    private WebView webView;

    /**
     * Must be built with the same WebView the object is registered on, because replies are
     * evaluated and reloads are run on that view.
     */
    public JsObject(WebSettings settings, WebView webView, MainActivity activity) {
        webSettings = settings;
        this.webView = webView;
        mainActivity = activity;

        // The NotificationUtil singleton gets the activity as its context here, before any
        // JavaScript call can reach deleteSystemReminder.
        NotificationUtil.INSTANCE.setContext(mainActivity);
    }

    /**
     * Bridge methods run on a WebView background thread rather than the UI thread, so the reload
     * is handed to runOnUiThread instead of being called directly.
     */
    @JavascriptInterface
    public void reload(String msg) {
        Log.e("==========", "刷新");
        // 主线程
        mainActivity.runOnUiThread(() -> webView.reload());
    }

    /**
     * Stores the token under the "token" key through SPStaticUtils, which replaces any value saved
     * there before.
     */
    @JavascriptInterface
    public void loginToken(String token) {
        Log.e("==========", "loginToken" + token);
        SPStaticUtils.put("token", token);
    }

    /**
     * Clears the whole SPStaticUtils store, so the token and every other value kept there are
     * removed, and the argument is not read.
     */
    @JavascriptInterface
    public void logout(String result) {
        SPStaticUtils.clear();
    }

    @JavascriptInterface
    public void navigation() {

    }

    /**
     * The JSON is parsed before CALL_PHONE is requested, so a malformed payload throws here on the
     * bridge thread and no permission request is made.
     */
    @JavascriptInterface
    public void call(String callPhone) {
        CallPhoneBean callPhoneBean = gson.fromJson(callPhone, CallPhoneBean.class);
        mainActivity.permissions(android.Manifest.permission.CALL_PHONE, PermissionsRequestCod.CALL_PHONE_COD, isGranted -> {
            CallPhoneUtil.INSTANCE.callPhone(String.valueOf(callPhoneBean.getNumber()), mainActivity);
        });
    }

    /**
     * Same parsing and CALL_PHONE request as call, but the number goes to CallPhoneUtil.dialPhone.
     */
    @JavascriptInterface
    public void dialPhone(String callPhone) {
        CallPhoneBean callPhoneBean = gson.fromJson(callPhone, CallPhoneBean.class);
        mainActivity.permissions(android.Manifest.permission.CALL_PHONE, PermissionsRequestCod.CALL_PHONE_COD, isGranted -> {
            CallPhoneUtil.INSTANCE.dialPhone(String.valueOf(callPhoneBean.getNumber()), mainActivity);
        });

    }

    @JavascriptInterface
    public void vibrate(String params) {
        // Builds a two-entry array with zero first and the requested timing second, so a timing of
        // 500 gives {0, 500}.
        Vibrate vibrate = gson.fromJson(params, Vibrate.class);
        TipHelper.INSTANCE.Vibrate(mainActivity, new long[]{0, vibrate.getVibratorTiming()}, false);
    }


    /**
     * Parses the whole batch first, then only inserts events once WRITE_CALENDAR is granted, and
     * replies once with every page id paired with its new calendar id; if permission is refused
     * the page gets no reply.
     */
    @JavascriptInterface
    public void addCalendar(String calendarData) {
        Log.e("==========", "addCalendar_calendarData: " + calendarData);
        AddCalendarBean addCalendarBeans = gson.fromJson(calendarData, AddCalendarBean.class);
        Log.e("==========", "addCalendar_addCalendarBeans111: " + addCalendarBeans.toString());
        mainActivity.permissionsCalendar(android.Manifest.permission.WRITE_CALENDAR, PermissionsRequestCod.WRITE_CALENDAR_COD, isGranted -> {
            if (isGranted) {
                List<AddCalendarResult> addCalendarResults = new ArrayList<>();
                for (int i = 0; i < addCalendarBeans.getCalendarData().size(); i++) {
                    AddCalendarBean.CalendarDataDTO addCalendarBean = addCalendarBeans.getCalendarData().get(i);
                    Log.e("==========", "addCalendar_addCalendarBean222: " + addCalendarBean.toString());
                    // The five-argument set leaves seconds and milliseconds at the current time
                    // from getInstance, and the month is shifted because Calendar months start at
                    // 0, so startMonth 3 becomes Calendar.MARCH (2).
                    Calendar beginTime = Calendar.getInstance();
                    beginTime.set(addCalendarBean.getStartYear(),
                            addCalendarBean.getStartMonth() - 1,
                            addCalendarBean.getStartDate(),
                            addCalendarBean.getStartHourOfDay(),
                            addCalendarBean.getStartMinute());
                    long startTime = beginTime.getTimeInMillis();
                    Calendar endTime = Calendar.getInstance();
                    endTime.set(addCalendarBean.getEndYear(),
                            addCalendarBean.getEndMonth() - 1,
                            addCalendarBean.getEndDate(),
                            addCalendarBean.getEndHourOfDay(),
                            addCalendarBean.getEndMinute());
                    long endTimes = endTime.getTimeInMillis();
                    long calendarId = CalendarUtil.INSTANCE.addCalendarEvent(mainActivity,
                            addCalendarBean.getTitle(),
                            addCalendarBean.getDescription(),
                            startTime,
                            endTimes,
                            addCalendarBean.getRrule(),
                            addCalendarBean.getRemindersMinutes());

                    // Pairs the page's own id with the calendar id so the page can later pass
                    // these ids to deleteCalendar.
                    AddCalendarResult addCalendarResult = new AddCalendarResult();
                    addCalendarResult.setCalendarId(calendarId);
                    addCalendarResult.setId(addCalendarBean.getId());
                    addCalendarResults.add(addCalendarResult);
                }
                // evaluateJavascript must run on the WebView's thread, so it is posted; the page
                // must define a global addCalendarResult function, which receives the list as an
                // inline JSON array.
                webView.post(() ->
                        webView.evaluateJavascript("javascript:" + "addCalendarResult(" + gson.toJson(addCalendarResults) + ")", value -> {

                        }));
            }
        });
    }

    /**
     * Deletes each listed id in order with no permission request and no reply, so an empty list
     * does nothing.
     */
    @JavascriptInterface
    public void deleteCalendar(String cancelCalendar) {
        DeleteCalendar deleteCalendarBean = gson.fromJson(cancelCalendar, DeleteCalendar.class);
        for (int i = 0; i < deleteCalendarBean.getCalendarIds().size(); i++) {
            CalendarUtil.INSTANCE.deleteCalendarEvent(mainActivity, deleteCalendarBean.getCalendarIds().get(i));
        }
        Log.e("=========", "deleteCalendar: " + cancelCalendar);
    }

    /**
     * For each entry, schedules the alarm, stores the entry, and collects a result; unlike
     * addCalendar there is no permission step and the DAO insert runs on the bridge thread.
     */
    @JavascriptInterface
    public void addNotification(String notificationData) {
        Log.e("==========", "addNotification: " + notificationData);
        NotificationInfoBean notificationInfoBean = gson.fromJson(notificationData, NotificationInfoBean.class);
        List<NotificationResult> results = new ArrayList<>();
        for (int i = 0; i < notificationInfoBean.getLocalhostData().size(); i++) {
            NotificationInfoBean.LocalhostDataDTO localhostDataDTO = notificationInfoBean.getLocalhostData().get(i);
            Calendar calendar = Calendar.getInstance();
            // Same time computation as in sendAlarmManger, so the stored id equals the alarm's
            // trigger time to the minute; the two places must be changed together.
            calendar.set(localhostDataDTO.getYear(), localhostDataDTO.getMonth() - 1, localhostDataDTO.getDate(), localhostDataDTO.getHour(), localhostDataDTO.getMinute());
            final long calendarInMillis = calendar.getTimeInMillis();
            sendAlarmManger(localhostDataDTO);
            // The trigger time in milliseconds becomes the entry's localhostId before insertion,
            // so the stored row and the reply carry the same key.
            localhostDataDTO.setLocalhostId(calendarInMillis);
            NotificationInfoDao.INSTANCE.insert(localhostDataDTO);

            NotificationResult result = new NotificationResult();
            result.setLocalhostId(calendarInMillis);
            result.setId(localhostDataDTO.getId());
            results.add(result);
        }
        Log.e("==========", "addNotification id : " + gson.toJson(results));
        // Replies through a global addNotificationResult function on the page, posted to the
        // WebView for the same thread reason as addCalendar.
        webView.post(() ->
                webView.evaluateJavascript("javascript:" + "addNotificationResult(" + gson.toJson(results) + ")", value -> {

                }));
    }

    @JavascriptInterface
    public void deleteNotification(String params) {
        // Expects the JSON of a single entry rather than the batch wrapper, and deletes by the
        // localhostId that addNotification returned, passed as text.
        NotificationInfoBean.LocalhostDataDTO localhostDataDTO = gson.fromJson(params, NotificationInfoBean.LocalhostDataDTO.class);
        NotificationInfoDao.INSTANCE.delete(String.valueOf(localhostDataDTO.getLocalhostId()));
    }

    /**
     * Takes the notification id as a plain int instead of JSON and cancels that posted
     * notification.
     */
    @JavascriptInterface
    public void deleteSystemReminder(int notificationId){
        NotificationUtil.INSTANCE.getNotificationManager().cancel(notificationId);
    }

    @JavascriptInterface
    public void addAlarm(String alarm) {
        Log.e("==========", "addAlarm: " + alarm);
        AlarmBean alarmBean = gson.fromJson(alarm, AlarmBean.class);
        // Only the first element of alarmData is scheduled, and an empty list throws
        // IndexOutOfBoundsException.
        AlarmUtil.INSTANCE.setAlarm(alarmBean.getAlarmData().get(0), mainActivity);
    }

    @JavascriptInterface
    public void deleteAlarm(String deleteAlarm) {
        // The raw string is passed through unparsed, and this call is static rather than going
        // through INSTANCE.
        AlarmUtil.dismissAlarm(deleteAlarm, mainActivity);
    }


    @JavascriptInterface
    public void addContacts(String contactsData) {
        Log.e("==========", "addContacts: ");
        ContactsBean contactsBean = gson.fromJson(contactsData, ContactsBean.class);
        // The contact is written only when WRITE_CONTACTS is granted; otherwise the payload is
        // dropped with no reply.
        mainActivity.permissions(android.Manifest.permission.WRITE_CONTACTS, PermissionsRequestCod.WRITE_CONTACTS_COD, isGranted -> {
            if (isGranted) {
                ContactUtils.INSTANCE.addContact(mainActivity, contactsBean);
            }
        });

    }

    @JavascriptInterface
    public void readContacts(String readContacts) {
        Log.e("==========", "readContacts: ");
        // Opens ContactActivity without reading the argument; this method sends nothing back to
        // the page.
        mainActivity.startActivity(new Intent(mainActivity, ContactActivity.class));
    }

    @JavascriptInterface
    public void takePhoto(String isPhoto) {
        // Asks for CAMERA, then creates the output file and launches the camera through
        // dispatchTakePictureIntent.
        mainActivity.permissions(android.Manifest.permission.CAMERA, PermissionsRequestCod.CAMERA_COD, isGranted -> {
            dispatchTakePictureIntent();
        });
    }

    @JavascriptInterface
    public void startFeedback(String feedback) {
        Log.e("==========", "startFeedback: ");
        mainActivity.startActivity(new Intent(mainActivity, FeedbackActivity.class));
    }

    /**
     * Builds a broadcast to AutoBroadcastReceiver carrying the title and description, and uses
     * getSerialId as the request code so each alarm gets its own PendingIntent instead of matching
     * an earlier one.
     */
    private void sendAlarmManger(NotificationInfoBean.LocalhostDataDTO localhostDataDTO) {
        NotificationInfoDao.INSTANCE.getNotificationInfo();
        AlarmManager mAlarmManager = (AlarmManager) MainApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = null;
        Intent timerAction = new Intent(MainApplication.getAppContext(), AutoBroadcastReceiver.class);
        timerAction.setAction("VIDEO_TIMER");
        timerAction.putExtra("title", localhostDataDTO.getTitle());
        timerAction.putExtra("description", localhostDataDTO.getDescription());

        // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used
        // there; older versions use FLAG_ONE_SHOT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(MainApplication.getAppContext(), MainApplication.getAppContext().getSerialId(), timerAction, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(MainApplication.getAppContext(), MainApplication.getAppContext().getSerialId(), timerAction, PendingIntent.FLAG_ONE_SHOT);
        }

        // The trigger time is rebuilt from the entry with the same 1-based-month correction used
        // in addNotification.
        Calendar calendar = Calendar.getInstance();
        calendar.set(localhostDataDTO.getYear(), localhostDataDTO.getMonth() - 1, localhostDataDTO.getDate(), localhostDataDTO.getHour(), localhostDataDTO.getMinute());
        final long calendarInMillis = calendar.getTimeInMillis();

        // setExactAndAllowWhileIdle exists from API 23 and fires even in Doze; older versions fall
        // back to set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendarInMillis, pendingIntent);
        } else {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, calendarInMillis, pendingIntent);
        }
    }

    /**
     * createTempFile creates an empty file named from the prefix, random digits and ".jpg" in the
     * app's own pictures folder; if getExternalFilesDir returns null, Java uses the default temp
     * directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = mainActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }


    /**
     * 拍照
     */
    private void dispatchTakePictureIntent() {
        // If no camera app resolves the intent, nothing happens and the page is not told.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(mainActivity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // An IOException here leaves photoFile null, so the camera is not launched and no
            // error reaches the page.
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // getUriForFile throws IllegalArgumentException if this authority or the file's
                // directory is not set up for the app's FileProvider.
                Uri photoURI = FileProvider.getUriForFile(mainActivity,
                        "com.bradanix.topsales.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The path is saved on the activity before launch because the camera writes to the
                // EXTRA_OUTPUT file, and the activity needs the path to find the image afterwards.
                mainActivity.setCurrentPhotoPath(photoFile.getAbsolutePath());
                Log.e("=============", "onActivityResult: 拍照路径" + photoURI);
                // REQUEST_IMAGE_CAPTURE identifies this result when it comes back in the
                // activity's onActivityResult.
                mainActivity.startActivityForResult(takePictureIntent, ActivityRequestCod.REQUEST_IMAGE_CAPTURE);
            }

        }
    }
}
