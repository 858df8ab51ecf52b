/*
 * Carries a single long value, vibratorTiming, through a getter and setter.
 */
package com.bradanix.topsales.bean.webbean;

public class Vibrate {
    private long vibratorTiming;

    public long getVibratorTiming() {
        return vibratorTiming;
    }

    public void setVibratorTiming(long vibratorTiming) {
        this.vibratorTiming = vibratorTiming;
    }
}
