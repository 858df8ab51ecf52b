/*
 * Lets subclasses request a runtime permission and get the outcome through a
 * PermissionsResultInterface callback. permissions and permissionsCalendar store the request code
 * and callback in fields that onRequestPermissionsResult reads. If the permission is already
 * granted, the callback gets true at once. Otherwise the system dialog is shown, and the matching
 * result calls back with true, or with false followed by a dialog offering the app's settings
 * page. Only one code and callback are stored, so a second request made before the first result
 * arrives replaces the first.
 */
package com.bradanix.topsales.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bradanix.topsales.interfaces.PermissionsResultInterface;

public class PermissionsActivity extends BaseActivity {

    /**
     * The field starts at -1. Request codes passed to requestPermissions are non-negative, so no
     * result matches before a request is made.
     */
    private int requestCode =-1;
    private PermissionsResultInterface resultInterface = null;

    public void permissions(String PERMISSION, int requestCode,
                            PermissionsResultInterface resultInterface) {
        this.requestCode = requestCode;
        this.resultInterface = resultInterface;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(PERMISSION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{PERMISSION},
                        requestCode);
            }else {
                resultInterface.PermissionsResult(true);
            }
        }
    }



    public void permissionsCalendar(String PERMISSION, int requestCode,
                            PermissionsResultInterface resultInterface) {
        this.requestCode = requestCode;
        this.resultInterface = resultInterface;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(PERMISSION)
                    != PackageManager.PERMISSION_GRANTED) {
                // The dialog asks for PERMISSION and READ_CALENDAR together, but only PERMISSION
                // is checked to decide whether to ask at all.
                ActivityCompat.requestPermissions(this, new String[]{PERMISSION, Manifest.permission.READ_CALENDAR},
                        requestCode);
            }else {
                resultInterface.PermissionsResult(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.requestCode) {
            // Only the first entry is read, which is PERMISSION for both request methods. An empty
            // array, which the platform returns when the request is interrupted, counts as a
            // denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                resultInterface.PermissionsResult(true);
            }else {
                resultInterface.PermissionsResult(false);
                // The callback runs before the dialog appears, so it cannot depend on the user's
                // choice there.
                showSettingDialog();
            }
        }

    }

    private void startDetailsSettings(){
        // The package URI opens this app's own details page in system settings, where permissions
        // can be granted by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    private void huaweiSetting(){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
        intent.setComponent(comp);
        startActivity(intent);
    }

    private void showSettingDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限设置").setMessage("应用缺乏必要的权限，是否前往手动授予该权限？").setPositiveButton("前往", (dialog, which) -> {
            startDetailsSettings();
        }).setNegativeButton("取消",null).create().show();
    }
}
