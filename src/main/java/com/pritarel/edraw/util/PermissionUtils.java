/*
 * Maps request codes to the runtime permissions they need, checks whether all of a code's
 * permissions are granted, and opens the app's settings page. getPermissions chooses a list by
 * code and SDK level. isAllGranted checks each entry against the application context from
 * AppContext. isAvailable, isGranted, hasPermission, checkPermission and checkPermissions all
 * return that same check. The callback interfaces carry the request code, and
 * PermissionResultListener adds the denied case.
 */
package com.pritarel.edraw.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.pritarel.edraw.ui.AppContext;

/**
 * Runtime permissions grouped by request code: 123 camera, 124 storage, 125 Bluetooth scan and
 * connect with location, 126 location.
 */
public class PermissionUtils {

    public interface LoadCallback {
        void onPermissionGranted(int code);
    }

    public interface PermissionResultListener extends LoadCallback {
        void onPermissionDenied(int code);
    }

    /**
     * Package-private, so only classes in this package, such as PermissionUtil, can subclass or
     * create it.
     */
    PermissionUtils() {
    }

    public static String[] getPermissions(int code) {
        switch (code) {
            case 123:
                return new String[]{Manifest.permission.CAMERA};
            case 124:
                // From API 33 on, reading images takes READ_MEDIA_IMAGES; lower levels ask for
                // both read and write external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
                }
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case 125:
                // From API 31 on, Bluetooth scan and connect are separate runtime permissions and
                // are asked for together with both location permissions; below that only location
                // is requested.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                }
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case 126:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            default:
                // An unknown code gives an empty array, and isAllGranted reports that as granted.
                return new String[0];
        }
    }

    public static boolean isAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(AppContext.getInstance(), permission) != PackageManager.PERMISSION_GRANTED) {
                // Stops at the first permission that is not granted; an empty array goes through
                // the loop untouched and counts as all granted.
                return false;
            }
        }
        return true;
    }

    /**
     * @return whether every permission of the code is granted already.
     */
    public static boolean isAvailable(int code) {
        return isAllGranted(getPermissions(code));
    }

    public static boolean isGranted(int code) {
        return isAllGranted(getPermissions(code));
    }

    public static boolean hasPermission(int code) {
        return isAllGranted(getPermissions(code));
    }

    public static boolean checkPermission(int code) {
        return isAllGranted(getPermissions(code));
    }

    public static boolean checkPermissions(int code) {
        return isAllGranted(getPermissions(code));
    }

    /**
     * Opens the app's page in the system settings.
     */
    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // The settings page is opened as a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
