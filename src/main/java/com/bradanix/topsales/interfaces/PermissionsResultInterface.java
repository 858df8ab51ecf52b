package com.bradanix.topsales.interfaces;

/**
 * Answer of PermissionsActivity to a permission request.
 */
public interface PermissionsResultInterface {

    void PermissionsResult(boolean isGranted);
}
