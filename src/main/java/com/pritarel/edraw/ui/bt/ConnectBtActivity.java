/*
 * Runs a search-and-connect progress screen that closes itself once a connection or scan result is
 * reported. After a 100 ms delay, initView calls checkPermissionAndConnect. That requires
 * permission 125, Bluetooth on and, on API 29+, location on before startScanAndNotify shows the
 * loading view and posts "REQUEST_START_SCAN_DEVICE" on EventBus. EventBus messages then drive the
 * screen: ACTION_BLE_CONNECTED or an EXTRA_SCAN_RESULT array finishes it, ACTION_START_SCAN shows
 * loading, and the scan-finish tags only clear it. The title-bar button and returns from the
 * Bluetooth and location screens rerun the same check.
 */
package com.pritarel.edraw.ui.bt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.TitleProgressBinding;

import com.hjq.bar.TitleBar;
import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.DialogHelper2;
import com.pritarel.edraw.ui.main.WebViewActivity;
import com.pritarel.edraw.util.AppUtils;
import com.pritarel.edraw.util.PermissionUtil;
import com.pritarel.edraw.widget.dialog.MessageDialog2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectBtActivity extends BaseActivity<TitleProgressBinding> {

    /**
     * Tag matched against the first element of String[] events to show the searching state.
     */
    public static final String ACTION_START_SCAN = "VSON_BLE_START_SCAN";

    /**
     * Used as an event tag rather than an intent extra: a String[] starting with it closes the
     * screen.
     */
    public static final String EXTRA_SCAN_RESULT = "ConnectBtActivity.scan_result";
    /**
     * Intent extra read in initView; when true, the logo background and status text switch to the
     * new-device look.
     */
    public static final String EXTRA_ADD_NEW_NOTE_DEVICE = "ConnectBtActivity.ADD_NEW_NOTE_DEVICE";

    /**
     * Posted as a plain String, not an array, so the single-String subscriber handles it.
     */
    public static final String ACTION_BLE_CONNECTED = "ConnectBtActivity.BLE_CONNECTED";

    private boolean addNewNoteDevice = false;

    /**
     * Connection success: hides progress, drops open dialogs and the loading view, then finishes.
     * Other plain strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String action) {
        if (ACTION_BLE_CONNECTED.equals(action)) {
            hideScanProgress(binding.progressLoading);
            clearDialogs();
            getLoadingHelper().dismissLoading();
            finish();

        }
    }

    /**
     * Dispatches on action[0], so the array needs at least one element. Both scan-finish tags
     * clear dialogs and loading but keep the screen open, whereas EXTRA_SCAN_RESULT also finishes
     * it.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] action) {
        if (EXTRA_SCAN_RESULT.equals(action[0])) {
            hideScanProgress(binding.progressLoading);
            clearDialogs();
            getLoadingHelper().dismissLoading();
            finish();
        } else if (ACTION_START_SCAN.equals(action[0])) {
            getLoadingHelper().showLoading(getString(R.string.connect_searching));
            showScanProgress(binding.progressLoading);
        } else if ("VSON_BLE_SCAN_FINISH_SHOW".equals(action[0]) || "MainActivity.VSON_BLE_SCAN_FINISH_NONE".equals(action[0])) {
            clearDialogs();
            getLoadingHelper().dismissLoading();
            hideScanProgress(binding.progressLoading);
        }
    }


    /**
     * 提示开启定位权限
     *
     * @param showMessage 为 true 时打开定位设置，否则申请权限
     */
    private void showLocationPermissionDialog(boolean showMessage) {
        // The left button finishes this activity. setDismissOnClick(false) keeps the dialog open
        // after the right button; it is dismissed only after permission is granted and the
        // Bluetooth check has run. In settings mode the dialog stays showing while location
        // settings are open.
        new MessageDialog2.Builder(activity)
            .setTipText(getString(R.string.agentweb_tips))
            .setMessage(getString(R.string.requite_permission_location_scan))
            .setLinkText(AppUtils.isChinese(getApplicationContext()) ? "https://developer.android.google.cn/reference/android/bluetooth/le/BluetoothLeScanner?hl=zh-cn#startScan(android.bluetooth.le.ScanCallback)" : "https://developer.android.google.cn/reference/android/bluetooth/le/BluetoothLeScanner?hl=en#startScan(android.bluetooth.le.ScanCallback)")
            .setTitle(getString(R.string.file_ref))
            .setIcon(R.layout.material_legal_disclaimer).setRightButtonText(getString(R.string.go_to_grant)).setLeftButtonText(getString(R.string.not_agree))
            .setDismissOnClick(false)
            .setListener(new MessageDialog2.MessageDialogListener() {

                @Override
                public void onLeftClick(final Dialog dialog) {
                    finish();
                }

                @Override
                public void onRightClick(final Dialog dialog) {
                    if (showMessage) {
                        Intent enableLocate = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(enableLocate, 10087);
                    } else {
                        requestPermission(true, new PermissionUtil.LoadCallback() {
                            @Override
                            public void onPermissionGranted(int request) {
                                ConnectBtActivity.this.checkBluetoothAndConnect();
                                dialog.dismiss();
                            }
                        });
                    }
                }

                // Opens the locale-chosen documentation page in WebViewActivity;
                // FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top.
                @Override
                public void onLinkClick(final Dialog dialog) {
                    final Intent intent = new Intent(activityContext, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", AppUtils.isChinese(getApplicationContext()) ? "https://developer.android.google.cn/reference/android/bluetooth/le/BluetoothLeScanner?hl=zh-cn#startScan(android.bluetooth.le.ScanCallback)" : "https://developer.android.google.cn/reference/android/bluetooth/le/BluetoothLeScanner?hl=en#startScan(android.bluetooth.le.ScanCallback)");
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }).show()
            .setCanceledOnTouchOutside(false);
    }

    /**
     * Does not wait for the scan: the loading view and scan drawable stay until an EventBus
     * message dismisses them.
     */
    private void startScanAndNotify() {
        getLoadingHelper().showLoading(getString(R.string.connect_searching));
        showScanProgress(binding.progressLoading);
        EventBus.getDefault().post("REQUEST_START_SCAN_DEVICE");
    }

    /**
     * The extra only changes the UI here. In Japanese locale the title-bar right button gets a
     * fixed label, and so does the cancel button in new-device mode. The connect check is deferred
     * by 100 ms instead of running during view setup.
     */
    @Override
    public void initView() {
        if (getIntent() != null) {
            addNewNoteDevice = getIntent().getBooleanExtra(EXTRA_ADD_NEW_NOTE_DEVICE, false);
            if (addNewNoteDevice) {
                binding.imageLogo.setBackgroundResource(R.drawable.search_di);
                binding.textStatus.setText(getString(R.string.new_add_searching));
                if (AppUtils.isJapanese(activityContext)) {
                    ((Button) findViewById(R.id.cancel)).setText("接続せずにメモを作成");
                }

            }
            if (AppUtils.isJapanese(activityContext)) {
                getTitleBar().setRightTitle("再接続");
            }
        }
        getMessageHandler().runDelayed(this::checkPermissionAndConnect, 100);

    }

    /**
     * Cancel goes through onBackPressed, so it gets the same GC request as the back key.
     */
    @Override
    @SuppressLint("CheckResult")
    public void onContentReady() {
        clicksById(R.id.cancel).subscribe(it -> onCancelClick(it));
    }

    /**
     * Retry: reruns the full permission, Bluetooth and location chain.
     */
    @Override
    public void onTitleBarRightClick(TitleBar titleBar) {
        checkPermissionAndConnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Bluetooth enable request from checkBluetoothAndConnect. Accepting restarts the
            // chain; refusing shows a message and the screen stays open.
            case 10086:
                if (resultCode == Activity.RESULT_OK) {
                    checkPermissionAndConnect();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    DialogHelper2.showMessage(this, getString(R.string.open_bluetooth_connect_device));
                }
                break;
            // Location settings return: the result code is ignored and location is checked again.
            case 10087:
                if (AppUtils.isLocationEnabled(this)) {
                    checkPermissionAndConnect();
                } else {
                    DialogHelper2.showMessage(this, getString(R.string.open_location_ble_scan));
                }
                break;
        }
    }

    /**
     * System.gc() runs after the normal back handling, only as a hint to the VM.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.gc();
    }

    /**
     * Drops the progress drawable before the rest of teardown.
     */
    @Override
    protected void onDestroy() {
        if (binding.progressLoading != null) {
            binding.progressLoading.setProgressDrawable(null);
        }
        super.onDestroy();
    }

    /**
     * Handles request code 2 only, acting once per entry in grantResults: each granted entry
     * reruns checkPermissionAndConnect, and each denied one shows a toast and finishes. For
     * {GRANTED, DENIED} the check runs once and the screen then finishes; for two grants it runs
     * twice. Empty results are ignored.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2 && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    checkPermissionAndConnect();
                } else {
                    Toast.makeText(activityContext, R.string.tip_please_open_gps_for_ble_scan, Toast.LENGTH_LONG).show();
                    activity.finish();
                }
            }
        }
    }

    /**
     * Starts the logo's background animation on every focus change, gained or lost, since hasFocus
     * is not checked. A missing background is skipped, and the cast requires it to be an
     * AnimationDrawable.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        if (binding.imageLogo != null) {
            if (binding.imageLogo.getBackground() != null) {
                ((AnimationDrawable) binding.imageLogo.getBackground()).start();
            }
        }
    }

    /**
     * Public entry used by the delayed start, the title-bar retry and the result handlers. Without
     * permission 125 the dialog opens in request mode.
     */
    public void checkPermissionAndConnect() {
        if (PermissionUtil.hasPermission(125)) {

            checkBluetoothAndConnect();
        } else {
            showLocationPermissionDialog(false);
        }
    }

    private void onCancelClick(Object it) throws Exception {
        onBackPressed();
    }

    /**
     * Each failed precondition returns early, so startScanAndNotify runs only with Bluetooth
     * enabled and, on API 29+, location on. The enable request is answered under 10086.
     */
    @SuppressLint("MissingPermission")
    private void checkBluetoothAndConnect() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, 10086);
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            // On API 29+ location services must be enabled as well before scanning
            if (!AppUtils.isLocationEnabled(activityContext)) {
                showLocationPermissionDialog(true);
                return;
            }
        }

        startScanAndNotify();

    }


    @Override
    public TitleProgressBinding inflateBinding() {
        return TitleProgressBinding.inflate(getLayoutInflater());
    }


    /**
     * Sets both the indeterminate and determinate drawables to the scan look; a null bar is a
     * no-op.
     */
    public void showScanProgress(final ProgressBar progressBar) {
        if (progressBar == null) {
            return;
        }
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_scan));
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_scan));
    }

    /**
     * Swaps both drawables to progress_gone without changing the view's visibility, so its layout
     * space is kept.
     */
    public void hideScanProgress(final ProgressBar progressBar) {
        if (progressBar == null) {
            return;
        }
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_gone));
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_gone));
    }

}
