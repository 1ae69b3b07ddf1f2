package com.pritarel.edraw.util;

import android.os.Build;

/**
 * From Android 11 (API 30) on, images are saved through scoped storage and need no storage
 * permission.
 */
public class DeviceUtil {

    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean hasStorageAccess() {
        return isScopedStorage();
    }

    public static boolean isDeviceReady() {
        return isScopedStorage();
    }
}
