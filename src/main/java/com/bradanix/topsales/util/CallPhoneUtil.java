/*
 * Hands a number to the phone's calling apps: callPhone places the call at once, and dialPhone
 * opens the dialer with the number filled in. Both build a tel: URI, so 10010 becomes tel:10010.
 */
package com.bradanix.topsales.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话
 */
public enum CallPhoneUtil {
    INSTANCE;

    /**
     * 直接拨打, needs CALL_PHONE.
     */
    public void callPhone(String number, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    /**
     * 打开拨号界面
     */
    public void dialPhone(String number, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
