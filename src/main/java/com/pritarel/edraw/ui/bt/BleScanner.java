/*
 * Runs Bluetooth LE scans for an activity and reports each hit to one ScanListener on the main
 * thread. Construction resolves the adapter, starts a dedicated scan HandlerThread and builds the
 * callback and settings. startScan checks readiness (BLE feature, location, permission, adapter
 * on), sets the scanning flag, optionally shows a loading dialog, schedules an automatic stop and
 * posts the actual scan start to the scan thread. stopScan and the timed stop share the scanning
 * flag, so only the first of them tears the scan down and notifies onScanStopped, and release()
 * also quits the scan thread.
 */
package com.pritarel.edraw.ui.bt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.CurrentActivityHolder;
import com.pritarel.edraw.util.AppUtils;
import com.pritarel.edraw.util.PermissionUtil;
import com.pritarel.edraw.widget.dialog.ToastDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.pritarel.edraw.util.Logger;

public class BleScanner {
    private static final String TAG = "j0";
    private BluetoothAdapter.LeScanCallback leScanCallback;
    private final BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner leScanner;
    /**
     * Set true as soon as startScan accepts a request, before the scan thread has started the
     * system scan, and cleared only by stopScan; it blocks a second start and makes repeated stops
     * no-ops.
     */
    private boolean scanning = false;
    private ScanCallback scanCallback;
    /**
     * Handler on the private ScanThread; it carries both the deferred scan start and the delayed
     * stopScanRunnable, so clearing its queue cancels either if still pending.
     */
    private Handler scanThreadHandler;
    private Handler mainHandler;
    /**
     * Stays null unless a constructor or setServiceFilter fills it; it is passed as is to
     * BluetoothLeScanner.startScan.
     */
    private ArrayList<ScanFilter> scanFilters;
    private ScanSettings scanSettings;
    private ScanListener listener;
    private long scanPeriodMillis = 5000L;
    /**
     * Held weakly so the scanner does not keep the activity alive.
     */
    private final WeakReference<BaseActivity> activityRef;
    /**
     * Posted with a delay on the scan thread by startScan, so it runs there: it dismisses the
     * loading dialog of whatever activity is current and then ends the scan.
     */
    private Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            if (CurrentActivityHolder.getInstance().getActivity() instanceof BaseActivity) {
                ((BaseActivity) CurrentActivityHolder.getInstance().getActivity()).getLoadingHelper().dismiss();
            }
            BleScanner.this.stopScan();
        }
    };

    public interface ScanListener {
        void onDeviceFound(BluetoothDevice bluetoothDevice, int i, ScanRecord scanRecord);

        void onScanStopped();
    }

    /**
     * The resulting list holds just this address filter, because the delegated constructor never
     * creates one.
     */
    public BleScanner(BaseActivity baseActivity, String address) {
        this(baseActivity);
        // The address filter is added to the existing filter list, which is created if absent.
        if (this.scanFilters == null) {
            this.scanFilters = new ArrayList<>();
        }
        ScanFilter.Builder builder = new ScanFilter.Builder();
        builder.setDeviceAddress(address);
        this.scanFilters.add(builder.build());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder().setScanMode(2);
        builder.setCallbackType(1);
        builder.setMatchMode(1);
        BluetoothAdapter bluetoothAdapter2 = this.bluetoothAdapter;
        // A report delay of 0 asks for each result immediately rather than in batches; it is set
        // only when the adapter supports offloaded batching.
        if (bluetoothAdapter2 != null && bluetoothAdapter2.isOffloadedScanBatchingSupported()) {
            builder.setReportDelay(0L);
        }
        this.scanSettings = builder.build();
    }

    /**
     * Order matters: the adapter is fetched before initScanSettings reads it, and initHandlers
     * starts a new thread per instance that only release() stops.
     */
    public BleScanner(BaseActivity baseActivity) {
        this.activityRef = new WeakReference<>(baseActivity);
        this.bluetoothAdapter = ((BluetoothManager) this.activityRef.get().getSystemService("bluetooth")).getAdapter();
        initHandlers(this.activityRef.get());
        initScanCallback();
        initScanSettings();
    }

    /**
     * Static entry that forwards a device and int to the listener via the main thread; the byte
     * array is dropped and the listener sees a null ScanRecord.
     */
    public static void postDeviceFound(BleScanner scanner, BluetoothDevice bluetoothDevice, int i, byte[] bArr) {
        scanner.dispatchDeviceFound(bluetoothDevice, i, bArr);
    }

    private void initScanCallback() {
        this.scanCallback = new ScanCallback() {
            // Runs on the main thread and reads the listener at delivery time, so a listener set
            // or cleared after the post is the one that counts.
            private void deliverResult(ScanResult scanResult) {
                if (scanResult != null && BleScanner.getListener(BleScanner.this) != null) {
                    BleScanner.getListener(BleScanner.this).onDeviceFound(scanResult.getDevice(), scanResult.getRssi(), scanResult.getScanRecord());
                }
            }

            @Override
            public void onScanResult(int i, ScanResult scanResult) {
                super.onScanResult(i, scanResult);
                if (BleScanner.getMainHandler(BleScanner.this) != null) {
                    BleScanner.getMainHandler(BleScanner.this).post(() -> deliverResult(scanResult));
                }
            }
        };
    }

    static ScanListener getListener(BleScanner scanner) {
        return scanner.listener;
    }

    static Handler getMainHandler(BleScanner scanner) {
        return scanner.mainHandler;
    }

    private void initHandlers(BaseActivity baseActivity) {
        HandlerThread handlerThread = new HandlerThread("ScanThread");
        handlerThread.start();
        this.scanThreadHandler = new Handler(handlerThread.getLooper());
        this.mainHandler = new Handler(baseActivity.getMainLooper());
    }

    /**
     * Replaces any existing filters, including an address filter from the other constructor, with
     * a single service UUID filter; an empty or null UUID leaves the list as it was, and a
     * malformed one makes ParcelUuid.fromString throw.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setServiceFilter(String serviceUuid) {
        if (!TextUtils.isEmpty(serviceUuid)) {
            this.scanFilters = new ArrayList<>();
            ScanFilter.Builder builder = new ScanFilter.Builder();
            builder.setServiceUuid(ParcelUuid.fromString(serviceUuid));
            this.scanFilters.add(builder.build());
        }
    }

    private void onPermissionDenied(Context context) {
    }

    private void notifyScanStopped() {
        if (this.listener != null) {
            this.listener.onScanStopped();
        }
    }

    private void notifyDeviceFound(BluetoothDevice bluetoothDevice, int i) {
        if (bluetoothDevice != null && this.listener != null) {
            this.listener.onDeviceFound(bluetoothDevice, i, null);
        }
    }

    private void dispatchDeviceFound(final BluetoothDevice bluetoothDevice, final int i, byte[] bArr) {
        if (this.mainHandler != null) {
            this.mainHandler.post(() -> notifyDeviceFound(bluetoothDevice, i));
        }
    }

    private void startLeScan() {
        this.leScanner.startScan(this.scanFilters, this.scanSettings, this.scanCallback);
    }

    /**
     * Checks hardware support before location, so an unsupported device gets only the
     * not-supported toast; both failures return false without touching the adapter state.
     */
    private boolean checkBluetoothReady(Context context) {
        if (!context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            if (this.mainHandler != null) {
                this.mainHandler.post(() -> showBleNotSupported(context));
            }
            return false;
        }
        // Since Android 10, BLE scan results require location services to be on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !AppUtils.isLocationEnabled(context)) {
            if (this.activityRef != null) {
                this.activityRef.get().getLoadingHelper().showToastWithListener(context.getString(R.string.tip_gps_needed), ToastDialog.Type.WARN, dialogInterface -> openLocationSettings(dialogInterface));
            }
            return false;
        }
        return true;
    }

    private void showBleNotSupported(Context context) {
        if (this.activityRef != null) {
            this.activityRef.get().getLoadingHelper().showToast(context.getString(R.string.tip_feature_not_supported), ToastDialog.Type.WARN);
        }
    }

    /**
     * The result returns to the activity under request code 10087; a failure to launch is only
     * logged.
     */
    private void openLocationSettings(DialogInterface dialogInterface) {
        try {
            Intent p0 = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            this.activityRef.get().startActivityForResult(p0, 10087);
        } catch (Exception e) {
            Logger.log("gps---error--->");
        }
    }

    /**
     * The scanning flag makes this a no-op when nothing runs, so the timed stop and a manual stop
     * never both notify. Clearing the scan thread queue drops a pending start or timed stop, and
     * the system stop is skipped when Bluetooth is off.
     */
    @SuppressLint({"MissingPermission"})
    public void stopScan() {
        if (this.scanning) {
            this.scanning = false;
            if (this.scanThreadHandler != null) {
                this.scanThreadHandler.removeCallbacksAndMessages(null);
            }
            this.scanThreadHandler.post(() -> {
                if (CurrentActivityHolder.getInstance().getActivity() instanceof BaseActivity) {
                    ((BaseActivity) CurrentActivityHolder.getInstance().getActivity()).getLoadingHelper().dismiss();
                }
            });
            if (this.bluetoothAdapter != null && this.bluetoothAdapter.isEnabled() && this.leScanner != null) {
                this.leScanner.stopScan(this.scanCallback);
            }
            if (this.mainHandler != null) {
                this.mainHandler.post(() -> {
                    notifyScanStopped();
                });
            }
        }
    }

    /**
     * Checks run in order: feature and location, permission 125, then adapter state; when
     * Bluetooth is off it launches the system enable request under code 10086 and returns false,
     * so the caller must start the scan again after the user turns it on.
     */
    public boolean ensureBluetoothReady(Context context) {
        if (!checkBluetoothReady(context)) {
            return false;
        }
        if (!PermissionUtil.hasPermission(125)) {
            onPermissionDenied(context);
            return false;
        } else if (!this.bluetoothAdapter.isEnabled()) {
            Intent p1 = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
            this.activityRef.get().startActivityForResult(p1, 10086);
            return false;
        } else {
            return true;
        }
    }

    public boolean isScanning() {
        return this.scanning;
    }

    /**
     * Stops any scan, then empties both handler queues and quits the scan looper; the thread is
     * not restarted afterwards.
     */
    public void release() {
        stopScan();
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
        }
        if (this.scanThreadHandler != null) {
            this.scanThreadHandler.removeCallbacksAndMessages(null);
            this.scanThreadHandler.getLooper().quit();
        }
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    /**
     * Example: startScan(5000, true, false) shows the loading dialog, queues stopScanRunnable for
     * 5000 ms and posts the scan start; with untilStopped true no timer is queued and only
     * stopScan ends it. When readiness fails, stopScan ends any scan already running.
     */
    @SuppressLint({"MissingPermission"})
    public void startScan(long scanPeriod, boolean showLoading, boolean untilStopped) {
        if (this.activityRef == null || this.activityRef.get() == null) {
            return;
        }
        this.scanPeriodMillis = scanPeriod;
        if (!ensureBluetoothReady(this.activityRef.get())) {
            stopScan();
        } else if (this.bluetoothAdapter != null && !this.scanning) {
            // Set before the start is posted, so a stopScan arriving before the scan thread runs
            // it removes the pending start.
            this.scanning = true;
            if (this.leScanner == null) {
                this.leScanner = this.bluetoothAdapter.getBluetoothLeScanner();
            }
            if (showLoading && (CurrentActivityHolder.getInstance().getActivity() instanceof BaseActivity)) {
                ((BaseActivity) CurrentActivityHolder.getInstance().getActivity()).getLoadingHelper().showLoading(this.activityRef.get().getString(R.string.tip_scaning));
            }
            if (this.scanThreadHandler != null) {
                if (!untilStopped) {
                    this.scanThreadHandler.postDelayed(this.stopScanRunnable, this.scanPeriodMillis);
                }
                this.scanThreadHandler.post(() -> {
                    startLeScan();
                });
            }
        }
    }
}
