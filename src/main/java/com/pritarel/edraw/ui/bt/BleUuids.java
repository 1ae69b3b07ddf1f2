/*
 * GATT UUID strings and device name prefixes for this package; BleViewModel compares against a
 * literal equal to CHARACTERISTIC_FFF4_UUID when deciding the link is ready.
 */
package com.pritarel.edraw.ui.bt;

public class BleUuids {
    public static final String CHARACTERISTIC_FFF1_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String CHARACTERISTIC_FFF4_UUID = "0000fff4-0000-1000-8000-00805f9b34fb";
    public static final String CLIENT_CONFIG_UUID = "00002902-0000-1000-8000-00805f9b34fb";
    protected static final String[] DEVICE_NAME_PREFIXES = {"BK", "易兆微", "杰里"};
    public static final String SERVICE_FFE0_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String SERVICE_FFF0_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
}
