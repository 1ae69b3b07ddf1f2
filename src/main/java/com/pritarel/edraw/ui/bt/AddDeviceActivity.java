/*
 * Runs a Bluetooth device search screen and returns the chosen device to its caller. Every scan
 * passes checkPermissionAndScan: a permission check, then Bluetooth enabled, then on API 29+
 * location services enabled. Only after all three does beginScan clear the list, start the
 * animation and post "VSON_BLE_START_SCAN_TYPE" on EventBus. Found devices arrive as NameInfo
 * events and fill the grid, while String[] events end the scan. A device can be tapped in the grid
 * or returned by BoundedDeviceActivity or ManualSelectActivity; either way it goes through
 * selectDevice, which stops the scan and finishes with a result intent.
 */
package com.pritarel.edraw.ui.bt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ui.binding.AddDeviceBinding;

import com.hjq.bar.TitleBar;
import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.NameInfo;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.DialogHelper2;
import com.pritarel.edraw.ui.main.WebViewActivity;
import com.pritarel.edraw.ui.main.about.BoundedDeviceActivity;
import com.pritarel.edraw.util.AppUtils;
import com.pritarel.edraw.util.PermissionUtil;
import com.pritarel.edraw.widget.dialog.MessageDialog2;
import com.pritarel.edraw.widget.dialog.TwoButtonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Scan state is shown by toggling layoutNoDevice, layoutRescan, layoutFoundDevices,
 * layoutDeviceArea and layoutLocationTip through getLoadingHelper. The title-bar right button and
 * the manual-select text both open a picker under REQUEST_PICK_DEVICE.
 */
@SuppressLint("NonConstantResourceId")
public class AddDeviceActivity extends BaseActivity<AddDeviceBinding> {

    /**
     * Request code 0x12d (301) shared by both picker screens, so onActivityResult handles their
     * results in one case and reads the extras "name", "address" and "deviceType".
     */
    public static final int REQUEST_PICK_DEVICE = 0x12d;

    /**
     * Created in initView; the NameInfo handler returns early while it is still null.
     */
    private DeviceListAdapter2 adapter;

    /**
     * List handed to the adapter in initView. Entries are appended by the NameInfo handler and
     * cleared by beginScan, each followed by notifyDataSetChanged. If the list is still empty when
     * a scan ends, nothing was found.
     */
    private List<NameInfo> deviceList;

    /**
     * Taken from the "user_pt_type" extra, -1 when the caller sent none, and saved as
     * "currentUserPtType" with the instance state.
     */
    private int userPtType = -1;

    /**
     * Taken from the "user_pt_jump_main" extra. When true the title bar loses its left title and
     * icon, and the flag is passed back as "doJumpMain" in the selection result.
     */
    private boolean jumpMain = false;

    /**
     * Current scan animation, or null when idle; resetScanStatus stops and clears it so
     * startScanAnimation can start a fresh one.
     */
    private AnimationDrawable scanAnimation;


    /**
     * Dispatches on action[0], so the array must hold at least one entry.
     * "MainActivity.VSON_BLE_SCAN_FINISH_NONE" always switches to the no-device and rescan
     * layouts, while "VSON_BLE_SCAN_TYPE_FINISH" does so only when no device was added. Both stop
     * the animation and restore the idle status text; other tags are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] action) {
        if ("MainActivity.VSON_BLE_SCAN_FINISH_NONE".equals(action[0])) {
            getLoadingHelper().showView(binding.layoutNoDevice);
            getLoadingHelper().showView(binding.layoutRescan);
            getLoadingHelper().hideView(binding.layoutFoundDevices);
            getLoadingHelper().hideView(binding.layoutDeviceArea);
            resetScanStatus();

        } else if ("VSON_BLE_SCAN_TYPE_FINISH".equals(action[0])) {
            if (BaseActivity.isListEmpty(deviceList)) {
                getLoadingHelper().showView(binding.layoutNoDevice);
                getLoadingHelper().showView(binding.layoutRescan);
                getLoadingHelper().hideView(binding.layoutFoundDevices);
                getLoadingHelper().hideView(binding.layoutDeviceArea);
            }
            resetScanStatus();
        }
    }

    /**
     * Appends each discovered device and reveals the found-device layouts. Nothing is
     * deduplicated, so a device reported twice shows twice. The null check drops events delivered
     * before initView has built the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameInfo info) {
        if(adapter == null){
            return;
        }
        getLoadingHelper().hideView(binding.layoutNoDevice);
        getLoadingHelper().showView(binding.layoutFoundDevices);
        getLoadingHelper().showView(binding.layoutDeviceArea);
        this.deviceList.add(info);
        adapter.notifyDataSetChanged();
    }


    /**
     * Stops any running scan first, then branches on the info's name. When
     * AppUtils.isValidDeviceId accepts it, a two-button dialog is shown and the screen stays open;
     * its negative button opens an external web page. Otherwise the type id is parsed and returned
     * to the caller.
     */
    private void selectDevice(String deviceType, NameInfo info) {
        EventBus.getDefault().post("VSON_BLE_START_SCAN_TYPE_STOP");
        if (AppUtils.isValidDeviceId(info.getName())) {
            new TwoButtonDialog.Builder(activity)
                    .setTitle("")
                    .setMessage(getString(R.string.note_buy_pt))
                    .setNegativeText(getString(R.string.no_have_device))
                    .setPositiveText(getString(R.string.str_ok))
                    .setListener(new TwoButtonDialog.ButtonListener() {
                        @Override
                        public void onPositive(final Dialog dialog) {
                        }

                        @Override
                        public void onNegative(final Dialog dialog) {
                            AppUtils.openUrl("http://www.labelshop.example/labels/labels_en.htm");
                        }
                    }).show();
        } else {
            // Every "WP" is stripped before parsing, e.g. "WP12" gives 12; anything left that is
            // not an integer makes parseInt throw NumberFormatException.
            final int ptID = Integer.parseInt(deviceType.replace("WP", ""));
            AppPrefs.setPtSelectSettings(activityContext, false, ptID);

            // The result carries the type id, the jumpMain flag and the info's title as
            // "DO_CONNECT_PT_MAC", returned with RESULT_OK as this screen finishes.
            final Intent intent = new Intent();
            intent.putExtra("DO_SWITCH_PT_TYPE", ptID);
            intent.putExtra("doJumpMain", jumpMain);
            intent.putExtra("DO_CONNECT_PT_MAC", info.getTitle());

            setResultAndFinish(RESULT_OK, intent);
        }
    }

    /**
     * Builds the list and adapter that the EventBus handlers and beginScan later use. The click
     * listener passes the tapped item's desc as the device type.
     */
    @Override
    public void initView() {
        //加载设备列表数据
        deviceList = new ArrayList<>();

        // Three columns, scrolling vertically.
        binding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new DeviceListAdapter2(activity, deviceList, false);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((data, position) -> selectDevice(data.getDesc(), data));
    }

    /**
     * Entry point for every scan attempt: the initial delay, pull-to-refresh, the rescan button
     * and the returns from the Bluetooth and location screens. Without permission 125 the
     * explanation dialog opens in request mode instead.
     */
    public void checkPermissionAndScan() {
        if (PermissionUtil.hasPermission(125)) {
            checkBluetoothAndScan();
        } else {
            showLocationPermissionDialog(false);
        }
    }

    /**
     * Wires pull-to-refresh and three click streams; the returned subscriptions are not kept.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onContentReady() {
        binding.refreshLayout.setOnRefreshListener(refresh -> onRefreshList(refresh));
        clicksById(R.id.bt_open_location).subscribe(it -> onOpenLocationSettings(it));
        clicksById(R.id.bt_action_scan).subscribe(it -> onRescanButtonClick(it));
        clicksById(R.id.tv_text_devices).subscribe(it -> onManualSelectClick(it));
    }

    /**
     * Opens the bound-device list in pick mode; its choice comes back through onActivityResult
     * under REQUEST_PICK_DEVICE.
     */
    @Override
    public void onTitleBarRightClick(TitleBar titleBar) {
        Intent intentPassedPassword = new Intent(activity, BoundedDeviceActivity.class);
        intentPassedPassword.putExtra("REQUEST_PICK_PT_TYPE", true);
        startActivityForResult(intentPassedPassword, REQUEST_PICK_DEVICE);
    }

    /**
     * Reads the launch extras, then starts a scan after 100 ms only if permission 125 is already
     * granted. Calling checkPermissionAndScan without it would open the explanation dialog on
     * entry, so the screen instead waits for a refresh or the rescan button.
     */
    @Override
    public void initData() {
        userPtType = getIntent().getIntExtra("user_pt_type", -1);
        jumpMain = getIntent().getBooleanExtra("user_pt_jump_main", false);
        if (jumpMain) {
            getTitleBar().setLeftTitle(null);
            getTitleBar().setLeftIcon(null);
        }

        if (PermissionUtil.hasPermission(125)) {
            getMessageHandler().runDelayed(this::onInitDelayedScan, 100L);
        }
    }

    private void onInitDelayedScan() {
        checkPermissionAndScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Both pickers land here, and a null intent is ignored. ManualSelectActivity sends no
            // "name", so that NameInfo is built with a null name.
            case REQUEST_PICK_DEVICE:
                if (data != null) {
                    final String name = data.getStringExtra("name");
                    final String address = data.getStringExtra("address");
                    final String deviceType = data.getStringExtra("deviceType");
                    final NameInfo nameInfo = new NameInfo(name, address, deviceType);
                    selectDevice(nameInfo.getDesc(), nameInfo);
                }
                break;
            // Answer to the Bluetooth enable request from checkBluetoothAndScan. The chain reruns
            // only on RESULT_OK, so a refusal leaves the screen idle.
            case 10086:
                if (resultCode == Activity.RESULT_OK) {
                    checkPermissionAndScan();
                }
                break;
            // Return from the location settings screen. Its result code is not used: location is
            // checked again directly, and a message is shown if it is still off.
            case 10087:
                if (AppUtils.isLocationEnabled(this)) {
                    checkPermissionAndScan();
                } else {
                    DialogHelper2.showMessage(this, getString(R.string.tip_please_open_gps_for_ble_scan));
                }
                break;
        }

    }


    @Override
    public int getTitleBarId() {
        return R.id.titleBarFragment;
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    @Override
    public AddDeviceBinding inflateBinding() {
        return AddDeviceBinding.inflate(getLayoutInflater());
    }

    /**
     * Pull-to-refresh starts a new scan after 100 ms and closes the refresh indicator with a 1000
     * ms delay, regardless of how long the scan runs.
     */
    private void onRefreshList(com.scwang.smart.refresh.layout.api.RefreshLayout refresh) {
        getMessageHandler().runDelayed(this::onRetryScan, 100L);
        refresh.finishRefresh(1000);
    }

    private void onRetryScan() {
        checkPermissionAndScan();
    }

    private void onOpenLocationSettings(Object it) throws Exception {
        PermissionUtil.openSettings(activity);
    }

    /**
     * Same 100 ms delayed restart as pull-to-refresh, without a refresh indicator.
     */
    private void onRescanButtonClick(Object it) throws Exception {
        getMessageHandler().runDelayed(this::onRescanDelayed, 100L);
    }

    private void onRescanDelayed() {
        checkPermissionAndScan();
    }

    /**
     * The manual type picker shares REQUEST_PICK_DEVICE with the bound-device list.
     */
    private void onManualSelectClick(Object it) throws Exception {
        startActivityForResult(new Intent(activity, ManualSelectActivity.class), REQUEST_PICK_DEVICE);
    }

    /**
     * Saves the two launch values under keys that differ from the intent extras; super is called
     * last.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("currentUserPtType", userPtType);
        outState.putBoolean("doJumpMain", jumpMain);
        super.onSaveInstanceState(outState);
    }

    /**
     * Checks run in a fixed order and each failure returns early. beginScan is reached only with
     * Bluetooth on and, on API 29+, location on. A disabled adapter triggers the system enable
     * request, answered in onActivityResult case 10086.
     */
    @SuppressLint("MissingPermission")
    private void checkBluetoothAndScan() {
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
        beginScan();

    }

    /**
     * Shared fallback for a refused dialog or denied permission: shows the no-device and rescan
     * layouts, hides results and stops the animation.
     */
    private void resetScanViews() {
        getLoadingHelper().showView(binding.layoutNoDevice);
        getLoadingHelper().showView(binding.layoutRescan);
        getLoadingHelper().hideView(binding.layoutFoundDevices);
        getLoadingHelper().hideView(binding.layoutDeviceArea);
        resetScanStatus();
    }

    /**
     * showMessage true is used when the permission is held but location is off, so the right
     * button opens location settings (answered under 10087). False requests the permission: a
     * grant continues straight to checkBluetoothAndScan, and a denial shows the location tip. The
     * dialog cannot be cancelled, so a button must be chosen; the left one resets the views.
     */
    private void showLocationPermissionDialog(boolean showMessage) {
        int extend = R.layout.material_legal_disclaimer;
        final MessageDialog2.Builder builder = (MessageDialog2.Builder) new MessageDialog2.Builder(activity)
                .setTipText(getString(R.string.agentweb_tips))
                .setMessage(getString(R.string.requite_permission_location_scan))
                .setLinkText(AppUtils.isChinese(getApplicationContext()) ? "https://developer.android.google.cn/reference/android/bluetooth/le/BluetoothLeScanner?hl=zh-cn#startScan(android.bluetooth.le.ScanCallback)" : "https://developer.android.google.cn/reference/android/bluetooth/le/BluetoothLeScanner?hl=en#startScan(android.bluetooth.le.ScanCallback)")
                .setTitle(getString(R.string.file_ref))
                .setIcon(extend).setRightButtonText(getString(R.string.go_to_grant)).setLeftButtonText(getString(R.string.not_agree)).setCancelable(false);

        builder.setListener(new MessageDialog2.MessageDialogListener() {

            @Override
            public void onLeftClick(final Dialog dialog) {
                resetScanViews();
            }

            @Override
            public void onRightClick(final Dialog dialog) {
                if (showMessage) {
                    Intent enableLocate = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(enableLocate, 10087);
                } else {
                    requestPermission(true, new PermissionUtil.PermissionResultListener() {
                        @Override
                        public void onPermissionGranted(int request) {
                            AddDeviceActivity.this.checkBluetoothAndScan();
                        }

                        @Override
                        public void onPermissionDenied(int request) {
                            resetScanViews();
                            getLoadingHelper().showView(binding.layoutLocationTip);
                        }
                    });
                }
            }

            // Opens the same locale-chosen documentation page in WebViewActivity;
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
        }).show();
    }

    /**
     * Stops any previous animation first so only one runs, then loads the drawable anew each time.
     * The cast requires ic_ble_scan to be an AnimationDrawable.
     */
    private void startScanAnimation() {
        resetScanStatus();
        scanAnimation = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.ic_ble_scan);
        binding.imageScan.setImageDrawable(scanAnimation);
        scanAnimation.start();
    }

    /**
     * Can be called while idle: the null check turns the animation part into a no-op, and the
     * status text is always reset to the idle string.
     */
    private void resetScanStatus() {
        if (scanAnimation != null) {
            scanAnimation.stop();
            scanAnimation = null;
        }
        if (binding.textScanStatus != null) {
            binding.textScanStatus.setText(getString(R.string.mobile_search_external));
        }
    }


    /**
     * Order matters here. startScanAnimation resets the status text to the idle string, so the
     * searching text must be set after it. The list is cleared and the adapter notified before the
     * start event is posted, so results from the previous scan are gone before new ones arrive.
     */
    private void beginScan() {
        getLoadingHelper().hideView(binding.layoutLocationTip);
        getLoadingHelper().showView(binding.layoutDeviceArea);
        getLoadingHelper().hideView(binding.layoutFoundDevices);
        getLoadingHelper().hideView(binding.layoutNoDevice);

        deviceList.clear();
        adapter.notifyDataSetChanged();
        startScanAnimation();

        binding.textScanStatus.setText(getString(R.string.mobile_searching));
        binding.textScanHint.setText(getString(R.string.scanning_tip));
        EventBus.getDefault().post("VSON_BLE_START_SCAN_TYPE");
    }

    /**
     * Posts the stop-scan event whenever the screen leaves the foreground, including when a picker
     * or settings screen opens on top.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().post("VSON_BLE_START_SCAN_TYPE_STOP");
    }
}
