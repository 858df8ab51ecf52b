package com.bradanix.topsales.util;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

/**
 * 震动
 */
public enum TipHelper {
    INSTANCE;

    /**
     * pattern alternates off and on times in ms; isRepeat repeats it from its second entry.
     */
    public void Vibrate(Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, isRepeat ? 1 : -1);
    }
}
