/*
 * Shows reminder notifications. The enum's single instance keeps the Context that setContext
 * stores, so setContext must be called before getNotificationManager or showNotification, which
 * otherwise fail on the null context.
 */
package com.bradanix.topsales.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 本地提醒通知
 */
public enum NotificationUtil {
    INSTANCE;

    private static final String CHANNEL_ID = "reminder";
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public NotificationManager getNotificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Shows a reminder under notificationId; from O on it goes through the reminder channel.
     */
    public void showNotification(int notificationId, String title, String description) {
        NotificationManager manager = getNotificationManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel on every call does no harm, because an existing channel with
            // the same id is kept. Before O there are no channels, and the id is ignored.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "提醒",
                    NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true);
        // A later notification with the same id replaces the earlier one.
        manager.notify(notificationId, builder.build());
    }
}
