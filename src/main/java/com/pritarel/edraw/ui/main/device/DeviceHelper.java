package com.pritarel.edraw.ui.main.device;

import android.text.TextUtils;

import com.pritarel.edraw.util.AppUtils;

/**
 * Device name and icon helpers for the device lists; final so it cannot be subclassed.
 */
public final class DeviceHelper {

    /**
     * True when a device gets the generic printer icon instead of a model icon: the printer model
     * (PD-8355WB) and names that are no known drawing-board model.
     */
    public static boolean usesDefaultIcon(String name) {
        return TextUtils.isEmpty(name) || name.contains("PD-8355WB") || !AppUtils.isWpModel(name);
    }

    /**
     * Display name of a device type, e.g. "WP96121" gives "WP9612N" (see AppUtils.getDisplayModel).
     */
    public static String getDisplayName(String type) {
        return AppUtils.getDisplayModel(type);
    }
}
