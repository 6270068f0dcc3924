/*
 * Chooses, checks and requests the runtime permissions the app needs, picking the set by platform
 * level: from API 33 (TIRAMISU) only contact read and write, below that also external storage read
 * and write. All state is static; the constructor stores the Activity in a static field that every
 * other method reads, so an instance must be created first. HasPermission,
 * checkRequestPermissionRationale and RequestPermissions all follow the same version split, and
 * openSettingDialog offers to open this app's system settings page.
 */
package com.talverel.mycontacts.manager.rs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionClass {
    /**
     * Overwritten by each new instance, so the most recently constructed activity is used by every
     * method.
     */
    public static Activity activity;
    /**
     * The permission result reaches the activity's onRequestPermissionsResult with this request
     * code.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;
    public static String[] storage_permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
    };

    public static String[] storage_permissions_33 = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
    };

    /**
     * Example: on SDK 34 this gives the two contact permissions; on SDK 30 all four.
     */
    public static String[] permissions() {
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = storage_permissions_33;
        } else {
            p = storage_permissions;
        }
        return p;
    }

    public PermissionClass(Activity activity) {
        PermissionClass.activity = activity;
    }

    /**
     * The request is asynchronous; any exception is printed and swallowed, so the caller gets no
     * signal of failure.
     */
    public static void RequestPermissions() {
        try {
            ActivityCompat.requestPermissions(activity, permissions(),
                    REQUEST_CODE_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the same set that permissions() returns; a single permission not granted makes the
     * result false.
     */
    public static boolean HasPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * True if the system would show a rationale for any one permission in the set. It is false
     * both before the first request and after a permanent denial, so false alone cannot tell those
     * cases apart.
     */
    public static boolean checkRequestPermissionRationale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.READ_CONTACTS)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_CONTACTS));
        } else {
            return (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.READ_CONTACTS)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_CONTACTS));
        }
    }

    public static void openSettingDialog() {
        final Dialog conform_dialog;
        conform_dialog = new Dialog(activity, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_permissions);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens this app's details page in system settings; NEW_TASK starts it as a
                    // separate task.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Builds a "package:" URI with this app's package name to pick its page.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }
}
