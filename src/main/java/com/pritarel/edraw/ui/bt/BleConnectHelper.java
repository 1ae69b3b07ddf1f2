package com.pritarel.edraw.ui.bt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.pritarel.edraw.util.Logger;

import java.util.LinkedList;
import java.util.UUID;

/**
 * GATT client of the drawing board. It connects by MAC, looks up service FFF0 (or FFE0), writes
 * commands to characteristic FFF1 and receives frames as notifications on FFF4 (CCCD 2902
 * enabled). Each notification is handed to {@link BleCallback#onDataReceived(String[])} as one
 * frame of two-digit lowercase hex strings, e.g. bytes 01 0e ef give {"01", "0e", "ef"}.
 * All callbacks run on the main thread.
 */
@SuppressLint("MissingPermission")
public class BleConnectHelper {
    private static final String TAG = "BleConnectHelper";
    private static final UUID SERVICE_FFF0 = UUID.fromString(BleUuids.SERVICE_FFF0_UUID);
    private static final UUID SERVICE_FFE0 = UUID.fromString(BleUuids.SERVICE_FFE0_UUID);
    private static final UUID WRITE_UUID = UUID.fromString(BleUuids.CHARACTERISTIC_FFF1_UUID);
    private static final UUID NOTIFY_UUID = UUID.fromString(BleUuids.CHARACTERISTIC_FFF4_UUID);
    private static final UUID CCCD_UUID = UUID.fromString(BleUuids.CLIENT_CONFIG_UUID);
    /**
     * A GATT operation whose completion callback does not come within this time is given up, so
     * the queue never stalls.
     */
    private static final long OPERATION_TIMEOUT_MS = 1000;

    public interface BleCallback {
        /** One notification, each byte as a two-digit lowercase hex string. */
        void onDataReceived(String[] data);

        /** The link is up (services are discovered next). */
        void onConnected();

        /** An established link was lost or closed. */
        void onDisconnected();

        /** A connect attempt ended without a usable link. */
        void onConnectFailed();

        /** Every connection state reported by the stack (BluetoothProfile.STATE_*). */
        void onStateChanged(int state);

        /** A characteristic is ready for use; value is its UUID. FFF4 is reported once its notifications are on. */
        void onGattReady(BluetoothGatt gatt, String value);
    }

    /** One queued GATT operation; returns false when it could not be started. */
    private interface GattOperation {
        boolean start();
    }

    private final Context context;
    private final BluetoothAdapter bluetoothAdapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<GattOperation> operations = new LinkedList<>();
    private BleCallback callback;
    private BluetoothGatt bluetoothGatt;
    private GattCallback gattCallback;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private String deviceName;
    private volatile boolean connected = false;
    private volatile boolean ready = false;
    private boolean notifyEnabled = false;
    private boolean operationRunning = false;
    private int operationId = 0;

    public BleConnectHelper(Context context) {
        // The application context, because the owning ViewModel outlives the activity.
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = manager != null ? manager.getAdapter() : null;
    }

    public void setCallback(BleCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts a connect to the board with this MAC. Any previous link is closed first. The outcome
     * arrives through the callback.
     */
    public boolean connect(String mac) {
        closeGatt();
        if (bluetoothAdapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            postConnectFailed();
            return false;
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
        GattCallback cb = new GattCallback();
        gattCallback = cb;
        try {
            deviceName = device.getName();
            bluetoothGatt = device.connectGatt(context, false, cb, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException e) {
            Logger.error(TAG, "connect: " + e);
            bluetoothGatt = null;
        }
        if (bluetoothGatt == null) {
            gattCallback = null;
            postConnectFailed();
            return false;
        }
        return true;
    }

    /**
     * Closes the link at once. No callback follows: the caller updates its own state.
     */
    public void disconnect() {
        closeGatt();
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Queues one command for characteristic FFF1. Writes wait until the notifications are on, and
     * switched-off notifications are switched on again first, so the board's answer is received.
     */
    public boolean write(byte[] data) {
        if (!connected || data == null) {
            return false;
        }
        synchronized (operations) {
            if (ready && !notifyEnabled) {
                notifyEnabled = true;
                operations.add(() -> writeNotify(true));
            }
            operations.add(() -> writeCharacteristic(data));
        }
        runNextOperation();
        return true;
    }

    /**
     * Asks the stack to drop the link, as its callers need: unbinding the board (BT_DIS_CONN),
     * "add device" (a connected board does not advertise), the board's key aa and a lost heartbeat.
     * The loss is then reported like any drop: onDisconnected.
     */
    public void requestData() {
        BluetoothGatt gatt = bluetoothGatt;
        if (gatt == null) {
            return;
        }
        try {
            gatt.disconnect();
        } catch (SecurityException e) {
            Logger.error(TAG, "requestData: " + e);
        }
    }

    /**
     * Switches the notifications of FFF4 on or off (CCCD 2902). A call that does not change the
     * current setting does nothing.
     */
    public void enableNotify(boolean enable) {
        if (!ready) {
            return;
        }
        synchronized (operations) {
            if (notifyEnabled == enable) {
                return;
            }
            notifyEnabled = enable;
            operations.add(() -> writeNotify(enable));
        }
        runNextOperation();
    }

    /** Name of the connected board (e.g. "WP9612"), stored as the device version. */
    public String getVersion() {
        BluetoothGatt gatt = bluetoothGatt;
        if (gatt != null) {
            try {
                String name = gatt.getDevice().getName();
                if (name != null) {
                    return name;
                }
            } catch (SecurityException e) {
                Logger.error(TAG, "getVersion: " + e);
            }
        }
        return deviceName;
    }

    /** Closes the link and drops the callback; the helper is not used afterwards. */
    public void release() {
        callback = null;
        closeGatt();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void closeGatt() {
        BluetoothGatt gatt = bluetoothGatt;
        bluetoothGatt = null;
        gattCallback = null;
        resetState();
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (SecurityException e) {
                Logger.error(TAG, "close: " + e);
            }
        }
    }

    private void resetState() {
        connected = false;
        ready = false;
        writeCharacteristic = null;
        notifyCharacteristic = null;
        synchronized (operations) {
            operations.clear();
            notifyEnabled = false;
            operationRunning = false;
            operationId++;
        }
    }

    private void runNextOperation() {
        GattOperation next;
        final int id;
        synchronized (operations) {
            if (operationRunning || !ready || operations.isEmpty()) {
                return;
            }
            next = operations.poll();
            operationRunning = true;
            id = ++operationId;
        }
        mainHandler.postDelayed(() -> finishOperation(id), OPERATION_TIMEOUT_MS);
        if (!next.start()) {
            finishOperation(id);
        }
    }

    private void finishOperation(int id) {
        synchronized (operations) {
            if (id != operationId || !operationRunning) {
                return;
            }
            operationRunning = false;
        }
        runNextOperation();
    }

    private void finishCurrentOperation() {
        int id;
        synchronized (operations) {
            id = operationId;
        }
        finishOperation(id);
    }

    private boolean writeCharacteristic(byte[] data) {
        BluetoothGatt gatt = bluetoothGatt;
        BluetoothGattCharacteristic characteristic = writeCharacteristic;
        if (gatt == null || characteristic == null) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return gatt.writeCharacteristic(characteristic, data, characteristic.getWriteType()) == BluetoothStatusCodes.SUCCESS;
            }
            characteristic.setValue(data);
            return gatt.writeCharacteristic(characteristic);
        } catch (SecurityException e) {
            Logger.error(TAG, "write: " + e);
            return false;
        }
    }

    private boolean writeNotify(boolean enable) {
        BluetoothGatt gatt = bluetoothGatt;
        BluetoothGattCharacteristic characteristic = notifyCharacteristic;
        if (gatt == null || characteristic == null) {
            return false;
        }
        try {
            if (!gatt.setCharacteristicNotification(characteristic, enable)) {
                return false;
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD_UUID);
            if (descriptor == null) {
                return false;
            }
            byte[] value;
            if (!enable) {
                value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
            } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
                    && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
            } else {
                value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return gatt.writeDescriptor(descriptor, value) == BluetoothStatusCodes.SUCCESS;
            }
            descriptor.setValue(value);
            return gatt.writeDescriptor(descriptor);
        } catch (SecurityException e) {
            Logger.error(TAG, "notify: " + e);
            return false;
        }
    }

    private void onServicesReady(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(SERVICE_FFF0);
        if (service == null) {
            service = gatt.getService(SERVICE_FFE0);
        }
        BluetoothGattCharacteristic write = service != null ? service.getCharacteristic(WRITE_UUID) : null;
        BluetoothGattCharacteristic notify = service != null ? service.getCharacteristic(NOTIFY_UUID) : null;
        if (write == null || notify == null) {
            Logger.error(TAG, "service or characteristics not found");
            failConnect();
            return;
        }
        writeCharacteristic = write;
        notifyCharacteristic = notify;
        if (!writeNotify(true)) {
            Logger.error(TAG, "enabling notifications failed");
            failConnect();
        }
    }

    /** The first CCCD write after discovery makes the link ready. */
    private void onNotifyWritten(BluetoothGatt gatt, boolean success) {
        if (ready) {
            finishCurrentOperation();
            return;
        }
        if (!success) {
            failConnect();
            return;
        }
        synchronized (operations) {
            notifyEnabled = true;
        }
        ready = true;
        String uuid = notifyCharacteristic.getUuid().toString();
        postToCallback(cb -> cb.onGattReady(gatt, uuid));
        runNextOperation();
    }

    private void failConnect() {
        boolean wasConnected = connected;
        closeGatt();
        if (wasConnected) {
            postToCallback(cb -> cb.onDisconnected());
        } else {
            postConnectFailed();
        }
    }

    private void postConnectFailed() {
        postToCallback(cb -> cb.onConnectFailed());
    }

    private interface CallbackCall {
        void call(BleCallback cb);
    }

    private void postToCallback(CallbackCall call) {
        mainHandler.post(() -> {
            BleCallback cb = callback;
            if (cb != null) {
                call.call(cb);
            }
        });
    }

    /** Two-digit lowercase hex per byte, e.g. 0x0E gives "0e". */
    static String[] toHexStrings(byte[] value) {
        String[] data = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            data[i] = String.format("%02x", value[i] & 0xFF);
        }
        return data;
    }

    /**
     * One instance per connect attempt; calls from the stack for an older attempt are ignored.
     */
    private class GattCallback extends BluetoothGattCallback {
        private boolean isCurrent() {
            return gattCallback == this;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mainHandler.post(() -> {
                if (!isCurrent()) {
                    return;
                }
                postToCallback(cb -> cb.onStateChanged(newState));
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    postToCallback(cb -> cb.onConnected());
                    try {
                        if (!gatt.discoverServices()) {
                            failConnect();
                        }
                    } catch (SecurityException e) {
                        Logger.error(TAG, "discover: " + e);
                        failConnect();
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    Logger.log(TAG + " disconnected, status " + status);
                    failConnect();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mainHandler.post(() -> {
                if (!isCurrent()) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    onServicesReady(gatt);
                } else {
                    failConnect();
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mainHandler.post(() -> {
                if (isCurrent()) {
                    onNotifyWritten(gatt, status == BluetoothGatt.GATT_SUCCESS);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mainHandler.post(() -> {
                if (isCurrent()) {
                    finishCurrentOperation();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic, @NonNull byte[] value) {
            deliver(value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Before API 33 the stack calls only this form; the value is copied at once because
            // the characteristic is reused for the next notification.
            byte[] value = characteristic.getValue();
            deliver(value != null ? value.clone() : null);
        }

        private void deliver(byte[] value) {
            if (value == null || value.length == 0) {
                return;
            }
            String[] frame = toHexStrings(value);
            mainHandler.post(() -> {
                if (isCurrent()) {
                    BleCallback cb = callback;
                    if (cb != null) {
                        cb.onDataReceived(frame);
                    }
                }
            });
        }
    }
}
