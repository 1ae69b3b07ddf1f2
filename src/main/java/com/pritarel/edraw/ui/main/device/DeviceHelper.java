package com.pritarel.edraw.ui.main.device;

/**
 * Holds no members; final so it cannot be subclassed.
 */
public final class DeviceHelper {
}
