/*
 * Turns a fired reminder alarm into a notification, reading title and description from the intent
 * extras.
 */
package com.bradanix.topsales.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bradanix.topsales.MainApplication;
import com.bradanix.topsales.util.NotificationUtil;

/**
 * Receives the reminder alarms set by JsObject and MainApplication and shows each one.
 */
public class AutoBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored; the application context is handed to
        // NotificationUtil first, because it has none until setContext is called.
        if ("VIDEO_TIMER".equals(intent.getAction())) {
            NotificationUtil.INSTANCE.setContext(context.getApplicationContext());
            NotificationUtil.INSTANCE.showNotification(MainApplication.getAppContext().getSerialId(),
                    intent.getStringExtra("title"), intent.getStringExtra("description"));
        }
    }
}
