/*
 * Holds the request code for starting the system camera to capture an image.
 */
package com.bradanix.topsales.constants;

public class ActivityRequestCod {

    /**
     * 打开系统相机
     */
    public static final int REQUEST_IMAGE_CAPTURE = 90;

}
