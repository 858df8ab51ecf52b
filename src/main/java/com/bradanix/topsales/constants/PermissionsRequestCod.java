/*
 * Integer request codes that are passed along with permission requests and then compared with the
 * code that comes back with the result. The values used run from 100 to 104.
 */
package com.bradanix.topsales.constants;

public class PermissionsRequestCod {

    /**
     * 读取联系人 权限码
     */
    public static final int READ_CONTACTS_COD = 100;


    /**
     * 写入联系人 权限码
     */
    public static final int WRITE_CONTACTS_COD =101;


    /**
     * 拨打电话码
     */
    public static final int CALL_PHONE_COD =102;

    /**
     * 开启相机 权限码
     */
    public static final int CAMERA_COD =102;

    /**
     * 读日历码
     */
    public static final int READ_CALENDAR_COD =103;

    /**
     * 写日历码
     */
    public static final int WRITE_CALENDAR_COD =104;
}
