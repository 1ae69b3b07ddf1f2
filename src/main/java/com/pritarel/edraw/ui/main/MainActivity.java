/*
 * Runs the app's two-tab main screen and drives Bluetooth LE discovery and connection for the
 * drawing device through a HistoryDataPresenter view model. Scan requests come from EventBus
 * messages, activity results or startup, and go through startScanFlow, which checks a permission.
 * They then go to startBluetoothScan, which checks the adapter and location before asking the
 * presenter to refresh. Results return through the ScanListener callbacks onDeviceFound and
 * onScanStopped. These share the connecting, typeScanMode, waitingForTarget, targetAddress and
 * reconnectMode flags and the scannedDevices list, and use them to connect at once, collect
 * candidates, or show a picker or a failure dialog. Other EventBus strings are turned into
 * commands for the connected device, and only run while it is connected.
 */
package com.pritarel.edraw.ui.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.ui.binding.HeaderBinding;

import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.NameInfo;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.BaseFragment;
import com.pritarel.edraw.commons.base.CurrentActivityHolder;
import com.pritarel.edraw.commons.base.LiveDataWithState;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.ui.AppContext;
import com.pritarel.edraw.ui.bt.AddDeviceActivity;
import com.pritarel.edraw.ui.bt.BleBaseViewModel;
import com.pritarel.edraw.ui.bt.BleDeviceInfo;
import com.pritarel.edraw.ui.bt.BleScanner;
import com.pritarel.edraw.ui.bt.BluetoothStateReceiver;
import com.pritarel.edraw.ui.draw.FlipPhotoActivity;
import com.pritarel.edraw.ui.main.about.AboutFragment;
import com.pritarel.edraw.ui.main.device.DeviceFragment;
import com.pritarel.edraw.util.AppUtils;
import com.pritarel.edraw.util.ImagePathUtils;
import com.pritarel.edraw.util.ImagePicker;
import com.pritarel.edraw.util.PermissionUtil;
import com.pritarel.edraw.widget.dialog.ConfirmDialog;
import com.pritarel.edraw.widget.dialog.ListDialog;
import com.pritarel.edraw.widget.dialog.MessageDialog2;
import com.pritarel.edraw.widget.dialog.TwoButtonDialog;

import java.util.ArrayList;
import java.util.List;

import com.pritarel.edraw.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<HeaderBinding> implements BleScanner.ScanListener {
    /**
     * EventBus keys. This class posts ACTION_SCAN_TYPE_FINISH, ACTION_SCAN_FINISH_SHOW and
     * EXTRA_SCAN_FINISH_NONE as the first element of a String array. It receives ACTION_SCAN_TYPE
     * and ACTION_SCAN_TYPE_STOP as single-string messages in onReconnectAFPen.
     */
    public static final String EXTRA_SCAN_MAC = "MainActivity.VSON_BLE_START_SCAN_MAC";
    public static final String EXTRA_CONN_MAC = "MainActivity.VSON_BLE_START_CONN_MAC";
    public static final String ACTION_SCAN_TYPE = "VSON_BLE_START_SCAN_TYPE";
    public static final String ACTION_SCAN_TYPE_STOP = "VSON_BLE_START_SCAN_TYPE_STOP";
    public static final String EXTRA_NO_RECEIVE = "MainActivity.VSON_BLE_NO_RECEIVE";
    public static final String ACTION_SCAN_FINISH_SHOW = "VSON_BLE_SCAN_FINISH_SHOW";
    public static final String EXTRA_SCAN_FINISH_NONE = "MainActivity.VSON_BLE_SCAN_FINISH_NONE";
    public static final String ACTION_DO_DISCONNECT = "MainActivity.DO_DISCONNECT_DEVICE";
    public static final String ACTION_SCAN_TYPE_FINISH = "VSON_BLE_SCAN_TYPE_FINISH";

    /**
     * Request code for AddDeviceActivity. A RESULT_OK reply carries the MAC to connect in the
     * "DO_CONNECT_PT_MAC" extra.
     */
    public static final int REQUEST_ADD_DEVICE = 9;
    /**
     * Static, so the selected tab index outlives a recreated activity in the same process;
     * initTabs and onRestoreInstanceState reshow that tab from it.
     */
    private static int currentTabIndex = 0;
    /**
     * Index 0 is the DeviceFragment and index 1 the AboutFragment, matching tabTitles.
     */
    private BaseFragment[] tabFragments;
    public static final String ACTION_START_SCAN_DEVICE = "REQUEST_START_SCAN_DEVICE";
    public static final String ACTION_RECONNECT_BOARD = "REQUEST_RECONNECT_BOARD";
    public static final String ACTION_BD_STATE = "REQUEST_BD_STATE";
    public static final String ACTION_START_REAL_TIME = "START_MODE_REAL_TIME";
    public static final String ACTION_START_HISTORY = "START_MODE_HISTORY";
    public static final String ACTION_QUIT_HISTORY = "QUIT_MODE_HISTORY";
    public static final String ACTION_CLEAR_ALL = "REQUEST_CLEAR_ALL";
    public static final String ACTION_OFFLINE_ALL_SENT = "OFF_LINE_ALL_DATA_SEND_FINISH";
    public static final String ACTION_OFFLINE_PIC_SENT = "OFF_LINE_ONE_PIC_DATA_SEND_OVER";
    public static final String ACTION_OFFLINE_NEXT_PIC = "OFF_LINE_REQUEST_NEXT_PIC";
    public static final String ACTION_OFFLINE_PROGRESS = "OFF_LINE_DATA_PROGRESS";
    public static final String ACTION_OFFLINE_CLEAR_ALL = "OFF_LINE_CLEAR_ALL";
    public static final String ACTION_DEVICE_INFO = "REQUEST_DEVICE_INFO";
    /**
     * These simple class names double as the fragment manager tags used when adding fragments and
     * when finding them again after restore.
     */
    private String[] tabTitles = {DeviceFragment.class.getSimpleName(), AboutFragment.class.getSimpleName()};
    /**
     * While true, onDeviceFound ignores every result and onScanStopped only dismisses the loading
     * view. It is set before a connect or a deliberate disconnect, and cleared whenever a fresh
     * scan is started.
     */
    private boolean connecting = false;
    /**
     * In this mode each new matching device is posted as a NameInfo instead of being connected,
     * and the scan timeout passed to refresh is doubled.
     */
    private boolean typeScanMode = false;
    private int backPressCount = 0;

    /**
     * In normal mode it holds "name@mac" entries shown by the picker in onScanStopped; in
     * type-scan mode it holds bare MAC addresses. It is cleared at the start of each scan.
     */
    private List<String> scannedDevices;
    private HistoryDataPresenter presenter;
    private BluetoothStateReceiver bluetoothStateReceiver;
    /**
     * When set, the scan only looks for targetAddress and connects on a match; onScanStopped
     * reports a miss if the scan ends first.
     */
    private boolean waitingForTarget;
    private String targetAddress;
    /**
     * Passed to presenter.refresh. Reconnect requests set it, and a target match or a fresh user
     * scan clears it.
     */
    private boolean reconnectMode;


    /**
     * The receiver is registered here and unregistered in onDestroy, so the two must stay paired.
     */
    @Override
    public void initView() {
        // 初始化蓝牙状态广播接收器
        bluetoothStateReceiver = new BluetoothStateReceiver();
        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the application context rather than the activity, so it has to be
        // unregistered on that same context.
        AppContext.getInstance().registerReceiver(bluetoothStateReceiver, bluetoothFilter);
        initPresenter();
    }

    /**
     * Builds the presenter from a BleDeviceInfo of fixed literal values, ties its loading state to
     * the loading view, and starts Bluetooth with this activity, which implements
     * BleScanner.ScanListener. It then schedules a version check, and schedules an automatic scan
     * when permission is held and saved devices exist.
     */
    private void initPresenter() {
        BleDeviceInfo deviceInfo = new BleDeviceInfo("", "mDeviceId", "mDeviceTypeId", "mDeviceName");
        presenter = new ViewModelProvider(this, new BleBaseViewModel.BleViewModelFactory(activity, deviceInfo))
                .get(HistoryDataPresenter.class);
        presenter.getDataLiveData().observe(this, history -> {
        });
        // LOADING shows the loading view; ERROR and SUCCESS both dismiss it.
        presenter.getLoadingState().getState().observe(this, new Observer<LiveDataWithState.State>() {
            @Override
            public void onChanged(LiveDataWithState.State status) {
                switch (status) {
                    case LOADING:
                        getLoadingHelper().show("...");
                        break;
                    case ERROR:
                        getLoadingHelper().dismiss();
                        break;
                    case SUCCESS:
                        getLoadingHelper().dismiss();
                        break;
                }
            }
        });
        // Created before Bluetooth starts and before any scan is posted, because onDeviceFound and
        // onScanStopped read it without a null check.
        scannedDevices = new ArrayList<>();
        presenter.startBluetooth(this);

        // The version check waits 3000 ms on first creation and 500 ms when the activity is
        // recreated.
        getMessageHandler().postDelayed(this::checkVersionDelayed, firstCreate ? 3000 : 500);
        //重启扫描
        if (PermissionUtil.hasPermission(125)) {
            if (presenter != null) {
                // Only scans automatically when the presenter already holds a non-empty saved
                // device list. For example, one saved MAC leads to a scan after 100 ms, while an
                // empty list leads to none.
                if (presenter.getDeviceListLiveData() != null && !BaseActivity.isListEmpty((List) presenter.getDeviceListLiveData().getValue())) {
                    getMessageHandler().postDelayed(this::startBluetoothScan, 100);
                }
            }
        }
    }

    private void checkVersionDelayed() {
        presenter.checkVersion(false);
    }

    /**
     * Second half of the disconnect-then-scan path in startBluetoothScan. It mirrors that method's
     * immediate branch, so changes to one should match the other. The timeout is
     * AppConstants.TIMEOUT_MS, or twice that in type-scan mode.
     */
    private void startScanAfterDelay() {
        scannedDevices.clear();
        connecting = false;
        EventBus.getDefault().post(new String[]{"VSON_BLE_START_SCAN"});
        presenter.refresh(typeScanMode ? AppConstants.TIMEOUT_MS * 2L : AppConstants.TIMEOUT_MS, false, reconnectMode);
    }

    private void connectDelayed(String mac) {
        connectToDevice(mac);
    }

    /**
     * Ends the 3-second back-press window that onKeyDown opens, so a later single press shows the
     * toast again.
     */
    private void resetBackPress() {
        backPressCount = 0;
    }

    private void restartScan() {
        startScanFlow();
    }

    /**
     * Dismisses the dialog passed in by the "target not found" ConfirmDialog and opens
     * AddDeviceActivity; its reply comes back under REQUEST_ADD_DEVICE.
     */
    private void startAddDevice(Dialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(activity, AddDeviceActivity.class);
        activity.startActivityForResult(intent, REQUEST_ADD_DEVICE);
    }

    /**
     * Checks run in order: mark the presenter initialized, require the adapter to be on, require
     * location on Android 10 and above, then scan. If the presenter is already Bluetooth-ready,
     * the scan starts 500 ms after a disconnect instead of at once.
     */
    private void startBluetoothScan() {
        if (presenter != null)
            presenter.setInitialized(true);
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            // 蓝牙未打开，弹出确认对话框
            TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(activity);
            builder.setTitle("").setMessage(getString(2131755377)).setNegativeText(getString(2131755612)).setPositiveText("")
                    .setListener(new TwoButtonDialog.ButtonListener() {
                        @Override
                        public void onPositive(Dialog dialog) {
                        }

                        @Override
                        @SuppressLint("MissingPermission")
                        public void onNegative(Dialog dialog) {
                            // The negative button, not the positive one, launches the system
                            // request to turn Bluetooth on; its result returns to onActivityResult
                            // under 10086.
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            activity.startActivityForResult(enableBtIntent, 10086);
                        }
                    }).show();
        } else {
            // From Android 10 the code requires device location to be switched on. Otherwise it
            // shows the location dialog in settings mode and abandons the scan; onActivityResult
            // 10087 resumes it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!AppUtils.isLocationEnabled(activityContext)) {
                    showLocationDialog(true);
                    return;
                }
            }

            if (presenter != null) {
                if (presenter.isBluetoothReady()) {
                    // Setting connecting before the disconnect makes scan callbacks arriving
                    // meanwhile get ignored; startScanAfterDelay clears it 500 ms later.
                    connecting = true;
                    presenter.disconnectBluetooth();
                    getMessageHandler().postDelayed(this::startScanAfterDelay, 500);
                } else {
                    // Same steps as startScanAfterDelay, run without the delay because nothing
                    // needs disconnecting first.
                    scannedDevices.clear();
                    connecting = false;
                    EventBus.getDefault().post(new String[]{"VSON_BLE_START_SCAN"});
                    presenter.refresh(typeScanMode ? AppConstants.TIMEOUT_MS * 2L : AppConstants.TIMEOUT_MS, false, reconnectMode);
                }
            }
        }
    }

    /**
     * Shows one dialog with two modes. With isLocationTip true, the right button opens the system
     * location settings. With it false, the right button asks for permission and re-runs
     * startBluetoothScan once it is granted. The left button only dismisses, and the link opens
     * the same documentation page in WebViewActivity.
     */
    private void showLocationDialog(boolean isLocationTip) {
        MessageDialog2.Builder builder = new MessageDialog2.Builder(activity);
        builder.setTipText(getString(R.string.agentweb_tips))
                .setMessage(getString(2131755122))
                .setLinkText(AppUtils.isChinese(getApplicationContext())
                        ? "https://developer.android.google.cn/reference/android/bluetooth/le/BluetoothLeScanner?hl=zh-cn#startScan(android.bluetooth.le.ScanCallback)"
                        : "https://developer.android.google.cn/reference/android/bluetooth/le/BluetoothLeScanner?hl=en#startScan(android.bluetooth.le.ScanCallback)")
                .setTitle(getString(2131755236))
                .setIcon(2131624007)
                .setRightButtonText(getString(2131755612))
                .setLeftButtonText(getString(2131755611))
                .setListener(new MessageDialog2.MessageDialogListener() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) {
                        // Permission mode. The dialog closes after either answer, but only a grant
                        // continues to the scan.
                        if (!isLocationTip) {
                            requestPermission(false, new PermissionUtil.PermissionResultListener() {
                                @Override
                                public void onPermissionGranted(int requestCode) {
                                    startBluetoothScan();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onPermissionDenied(int requestCode) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // The result is handled in onActivityResult under 10087, which checks
                            // location again rather than trusting the result code.
                            startActivityForResult(locationIntent, 10087);
                        }
                    }

                    @Override
                    public void onLinkClick(Dialog dialog) {
                        // The page address goes in the "url" extra, picked by the device language
                        // like the link text. SINGLE_TOP reuses the page if it is already on top.
                        Intent intent = new Intent(activityContext, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", AppUtils.isChinese(getApplicationContext())
                                ? "https://developer.android.google.cn/reference/android/bluetooth/le/BluetoothLeScanner?hl=zh-cn#startScan(android.bluetooth.le.ScanCallback)"
                                : "https://developer.android.google.cn/reference/android/bluetooth/le/BluetoothLeScanner?hl=en#startScan(android.bluetooth.le.ScanCallback)");
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }).show();
    }

    @Override
    public HeaderBinding inflateBinding() {
        return HeaderBinding.inflate(getLayoutInflater());
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    /**
     * The tabs must exist before the listener is attached, since the listener indexes tabFragments
     * through switchTab.
     */
    @Override
    public void initData() {
        // 初始化主界面Tab切换
        initTabs();

        // Tab切换监听
        binding.header.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onTabChecked(group, checkedId);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are dropped here, except for 10086 and 10087, which handle
        // them below.
        if (resultCode != RESULT_OK && requestCode != 10086 && requestCode != 10087) return;
        switch (requestCode) {
            case REQUEST_ADD_DEVICE:
                if (data != null) {
                    connecting = true;
                    // Only a non-empty value containing ':' counts as a MAC. Setting connecting
                    // first makes any running scan's results ignored until connectToDevice starts
                    // a new scan 500 ms later.
                    String macAddress = data.getStringExtra("DO_CONNECT_PT_MAC");
                    if (!TextUtils.isEmpty(macAddress) && macAddress.contains(":")) {
                        getMessageHandler().postDelayed(() -> connectDelayed(macAddress), 500);
                    }
                }
                break;
            case 10086:
                // RESULT_OK resumes the scan, RESULT_CANCELED shows an informational dialog, and
                // any other code is ignored.
                if (resultCode == RESULT_OK) {
                    // 蓝牙已开启
                    startScanFlow();
                } else if (resultCode == RESULT_CANCELED) {
                    // 用户取消开启蓝牙
                    TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(activity);
                    builder.setTitle("").setMessage(getString(2131755377)).setNegativeText(getString(2131755612)).setPositiveText("")
                            .setListener(null).show();
                }
                break;
            case 10087:
                //在开启gps功能页面的回调进行判断
                if (AppUtils.isLocationEnabled(this)) {
                    startScanFlow();
                } else {
                    TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(activity);
                    builder.setTitle("").setMessage(getString(2131755121)).setNegativeText(getString(2131755612)).setPositiveText("")
                            .setListener(null).show();
                }
                break;
            // This branch does not read data, because the captured image path is already held in
            // AppConstants.currentPath; 6002 instead takes the path from the returned intent.
            case 6001:
                Intent intent1 = new Intent(this, FlipPhotoActivity.class);
                intent1.putExtra("imageType", 6001);
                intent1.putExtra("imagePath", ImagePicker.stripFilePrefix(AppConstants.currentPath));
                startActivity(intent1);
                break;
            case 6002:
                if (data != null) {
                    Intent intent = new Intent(this, FlipPhotoActivity.class);
                    intent.putExtra("imageType", 6002);
                    intent.putExtra("imagePath", ImagePathUtils.getPath(data));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed runnables, such as scans, connects and tab switches, so none run
        // against a destroyed activity.
        getMessageHandler().removeAll();
        if (AppContext.getInstance() != null && bluetoothStateReceiver != null) {
            // 注销蓝牙状态广播接收器
            AppContext.getInstance().unregisterReceiver(bluetoothStateReceiver);
            bluetoothStateReceiver = null;
        }
        // onCleared is called directly here, in addition to whatever the ViewModel store does
        // itself.
        if (presenter != null) presenter.onCleared();
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] strings) {
        switch (strings[0]) {
            case "com.pritarel.edraw.ui.fragment.MainActivity.BT_CONNECT_SCANNED_MAC":
                // Clearing type-scan mode makes the scan started by connectToDevice look for the
                // target instead of listing devices.
                typeScanMode = false;
                connectToDevice(strings[1]);
                break;
            case "com.pritarel.edraw.ui.fragment.MainActivity.BT_DIS_CONN":
                if (presenter == null) return;
                // Only acts when connected and the connected address equals the given MAC;
                // otherwise the message is dropped.
                if (presenter.isConnected() && presenter.getDeviceAddress().equals(strings[1])) {
                    presenter.requestDeviceData();
                }
                break;
            case "BtDrawPressureSetActivity.drawPressurechanged":
                if (presenter != null)
                    presenter.reloadLayoutMode();
                break;
        }
    }

    /**
     * The first back press shows a toast and opens a 3-second window; a second press inside it
     * finishes and exits the process. Back is always consumed, because true is returned for every
     * count.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (backPressCount) {
                case 0:
                    showShortToast(getString(2131755258));
                    backPressCount++;
                    getMessageHandler().postDelayed(this::resetBackPress, 3000); // 3秒后清零
                    break;
                case 1:
                    onBackPressed();
                    overridePendingTransition(2130772028, 2130772029);
                    System.exit(0);
                    break;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReconnectAFPen(String message) {
        switch (message) {
            case ACTION_START_SCAN_DEVICE:
                reconnectMode = false;
                waitingForTarget = false;
                startScanFlow();
                break;
            // While connected, a query command is sent instead of reconnecting. Otherwise, if an
            // address is known, that address becomes the scan target and a reconnecting scan
            // starts after 2000 ms. With no known address nothing happens.
            case ACTION_RECONNECT_BOARD:
                // 处理重新连接请求
                if (presenter == null) return;
                if (presenter.isConnected()) {
                    presenter.sendQueryCommand();
                    return;
                }
                if (!TextUtils.isEmpty(presenter.getDeviceAddress())) {
                    reconnectMode = true;
                    waitingForTarget = true;
                    targetAddress = presenter.getDeviceAddress();
                    getMessageHandler().postDelayed(this::restartScan, 2000);
                }
                break;

            case ACTION_BD_STATE:
                if (presenter == null) return;
                if (presenter.isConnected()) {
                    presenter.sendSyncCommand();
                }
                break;

            case ACTION_START_REAL_TIME:
                if (presenter == null) return;
                if (presenter.isConnected()) {
                    presenter.sendQueryCommand();
                }
                break;
            case ACTION_START_HISTORY:
                if (presenter == null) return;
                if (presenter.isConnected()) {
                    presenter.requestPacket();
                }
                break;
            case ACTION_QUIT_HISTORY:
                if (presenter == null) return;
                if (presenter.isConnected()) {
                    presenter.sendStartCommand();
                }
                break;
            case ACTION_CLEAR_ALL:
                if (presenter == null) return;
                if (presenter.isConnected()) {
                    presenter.sendResetCommand();
                }
                break;
            case ACTION_DEVICE_INFO:
                if (presenter == null) return;
                if (presenter.isConnected()) {
                    presenter.sendEndCommand();
                }
                break;
            case ACTION_SCAN_TYPE_STOP:
                // Setting connecting before the disconnect keeps onScanStopped from posting the
                // type-scan finish message or showing any dialog for this scan.
                connecting = true;
                if (presenter != null)
                    presenter.disconnectBluetooth();
                typeScanMode = false;
                break;
            case ACTION_OFFLINE_CLEAR_ALL:
                if (presenter == null) return;
                if (presenter.isConnected()) {
                    presenter.sendCancelCommand();
                }
                break;
            case ACTION_OFFLINE_NEXT_PIC:
                if (presenter == null) return;
                if (presenter.isConnected()) {
                    presenter.reset();
                }
                break;
            case ACTION_SCAN_TYPE:
                // Clears any pending target so onDeviceFound reports every matching device instead
                // of waiting for one address.
                typeScanMode = true;
                reconnectMode = false;
                waitingForTarget = false;
                startScanFlow();
                break;
            // Accepted and deliberately ignored here.
            case ACTION_OFFLINE_ALL_SENT:
            case ACTION_OFFLINE_PIC_SENT:
            case ACTION_OFFLINE_PROGRESS:
                break;
        }
    }

    /**
     * If the same device is already connected, only a sync command is sent. A different connected
     * device is disconnected first. Then the MAC becomes the scan target, the loading view is
     * shown until onScanStopped dismisses it, and the device tab is selected 200 ms later.
     */
    private void connectToDevice(String deviceMac) {
        if (TextUtils.isEmpty(deviceMac)) return;
        if (presenter.isConnected()) {
            if (deviceMac.equals(presenter.getDeviceAddress())) {
                presenter.sendSyncCommand();
                return;
            } else {
                presenter.disconnectDevice();
            }
        }

        waitingForTarget = true;
        targetAddress = deviceMac;
        getLoadingHelper().show(getString(2131755178));
        startScanFlow();
        getMessageHandler().postDelayed(this::selectFirstTab, 200);
    }

    /**
     * Gate for every scan. Without the permission checked here, the presenter is marked
     * uninitialized and the permission-mode dialog is shown; a later grant re-enters through
     * startBluetoothScan.
     */
    public void startScanFlow() {
        if (PermissionUtil.hasPermission(125)) {
            startBluetoothScan();
        } else {
            if (presenter != null)
                presenter.setInitialized(false);
            showLocationDialog(false);
        }
    }

    private void selectFirstTab() {
        switchTab(0, false);
    }

    private void onTabChecked(RadioGroup group, int checkedId) {
        // Any checked id other than R.id.first_radio selects tab 1.
        switchTab(R.id.first_radio == checkedId ? 0 : 1, true);
    }

    /**
     * An index equal to currentTabIndex returns at once. The current fragment is paused and hidden
     * by calling its lifecycle methods directly, and the target is either resumed or added under
     * its tag.
     */
    public void switchTab(int index, boolean checkedBtn) {
        if (index == currentTabIndex) return;
        BaseFragment fragment;
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // 隐藏当前Fragment
            if (tabFragments[currentTabIndex].isAdded()) {
                tabFragments[currentTabIndex].onPause();
                transaction.hide(tabFragments[currentTabIndex]);
            }
            // 添加或显示目标Fragment
            if (tabFragments[index].isAdded()) {
                tabFragments[index].onStart();
                tabFragments[index].onResume();
            } else {
                transaction.add(R.id.fl_layout, tabFragments[index], tabTitles[index]);
            }
            // 更新当前Tab索引
            currentTabIndex = index;
            if (!checkedBtn)
                binding.header.radioGroup.check(((RadioButton) binding.header.radioGroup.getChildAt(index)).getId());
            fragment = tabFragments[index];
            transaction.show(fragment);
            transaction.commit();
        } catch (Exception e) {
            // Failures are only logged, so currentTabIndex may already point at the new tab even
            // though the transaction was not committed.
            Logger.log("updateFragment---error--->" + e.toString());
        }
    }

    /**
     * On first creation, both fragments are built, the current one is added and shown, and
     * AddDeviceActivity opens when the first stored selection value is 0. On recreation, the
     * fragments restored by onRestoreInstanceState are reused.
     */
    private void initTabs() {
        if (firstCreate) {
            tabFragments = new BaseFragment[]{new DeviceFragment(), new AboutFragment()};
            // 初始化第一个Fragment
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_layout, tabFragments[currentTabIndex], tabTitles[currentTabIndex])
                    .show(tabFragments[currentTabIndex]).commit();
            int[] ptSelectSettings = AppPrefs.getPtSelectSettings(activityContext);
            if (ptSelectSettings[0] == 0) {
                connecting = true;
                Intent intent = new Intent(activityContext, AddDeviceActivity.class);
                intent.putExtra("user_pt_type", 0);
                intent.putExtra("user_pt_jump_main", true);
                activity.startActivityForResult(intent, REQUEST_ADD_DEVICE);
            }
        } else {
            if (tabFragments != null && tabFragments.length == 2) {
                switchTab(currentTabIndex, false);
            }
        }
    }

    /**
     * Ignores results while connecting and filters out unnamed, duplicate or non-matching devices.
     * What happens next depends on the mode. For example, in normal mode with saved list [M1], a
     * device at M1 is connected at once, while one at M2 is added as "name@M2" for the picker.
     */
    @Override
    public void onDeviceFound(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
        String deviceName = device.getName();
        String deviceMac = device.getAddress();
        if (connecting) {
            return;
        }
        // Names must pass AppUtils.isWpModel, and the "name@mac" key skips devices already listed
        // in normal mode.
        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(deviceMac)
                || scannedDevices.contains(deviceName + "@" + deviceMac) || !AppUtils.isWpModel(deviceName)) {
            return;
        }
        if (connecting) {
            return;
        }

        if (presenter == null || presenter.getDeviceListLiveData() == null) return;
        List<String> addDevices = (List) presenter.getDeviceListLiveData().getValue();
        if (typeScanMode) {
            String modelCode = AppUtils.parseModelCode(deviceName);
            // Type-scan mode deduplicates by bare address, so each device is posted once per scan.
            if (!scannedDevices.contains(device.getAddress())) {
                scannedDevices.add(device.getAddress());
                EventBus.getDefault().post(new NameInfo(deviceName, device.getAddress(), modelCode));
                return;
            }
        } else {
            String formatName = deviceName + "@" + deviceMac;
            Logger.log(deviceName + "---deviceMac-->>" + deviceMac);
            // While waiting for a target, every other device is ignored and not even listed. A
            // match clears the target and reconnect flags and sets connecting before the connect
            // call.
            if (waitingForTarget) {
                if (!TextUtils.isEmpty(targetAddress) && targetAddress.equals(deviceMac)) {
                    waitingForTarget = false;
                    reconnectMode = false;
                    targetAddress = null;
                    connecting = true;
                    if (presenter != null)
                        presenter.connect(deviceName, deviceMac);
                }
            } else {
                // With no saved devices, nothing connects automatically; candidates are only
                // collected for the picker.
                if (BaseActivity.isListEmpty(addDevices)) {
                    if (!scannedDevices.contains(formatName)) {
                        scannedDevices.add(formatName);
                    }
                    return;
                }
                if (addDevices.contains(deviceMac)) {
                    connecting = true;
                    if (presenter != null)
                        presenter.connect(deviceName, deviceMac);
                } else {
                    if (!scannedDevices.contains(formatName)) {
                        scannedDevices.add(formatName);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds tabFragments from the fragment manager using the tabTitles tags, creating a new
     * fragment when a tag is not found, then lets initTabs take its recreation branch.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (!firstCreate) {
            DeviceFragment deviceFragment = (DeviceFragment) getSupportFragmentManager().findFragmentByTag(tabTitles[0]);
            if (deviceFragment == null) {
                deviceFragment = new DeviceFragment();
            }
            AboutFragment aboutFragment = (AboutFragment) getSupportFragmentManager().findFragmentByTag(tabTitles[1]);
            if (aboutFragment == null) {
                aboutFragment = new AboutFragment();
            }
            tabFragments = new BaseFragment[]{deviceFragment, aboutFragment};
            // 恢复当前选中的Tab和对应的Fragment
            initTabs();
        }
    }

    /**
     * After dismissing the loading view, nothing happens if connecting. Type-scan mode posts its
     * finish message. A missed target shows the add-device ConfirmDialog. Collected candidates
     * open a picker, and no candidates shows a message. The dialogs are built on whatever activity
     * CurrentActivityHolder holds, so they appear over the foreground screen.
     */
    @Override
    public void onScanStopped() {
        getLoadingHelper().dismiss();
        if (connecting) {
            return;
        }
        if (typeScanMode) {
            typeScanMode = false;
            EventBus.getDefault().post(new String[]{ACTION_SCAN_TYPE_FINISH});
            return;
        } else {
            if (waitingForTarget) {
                //未扫描到目标设备
                waitingForTarget = false;
                targetAddress = null;
                getLoadingHelper().dismiss();
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder((BaseActivity) CurrentActivityHolder.getInstance().getActivity());
                builder.setListener(dialog -> startAddDevice(dialog)).show();
                return;
            }
            if (scannedDevices.size() > 0) {
                ListDialog.Builder dialog = new ListDialog.Builder((BaseActivity) CurrentActivityHolder.getInstance().getActivity());
                // Picking an item connects to it directly; confirming starts a fresh scan through
                // startScanFlow.
                dialog.setListener(new ListDialog.ListDialogListener() {
                    @Override
                    public void onItemSelected(String name, String macAddr) {
                        if (presenter != null)
                            presenter.connect(name, macAddr);
                    }

                    @Override
                    public void onConfirm() {
                        MainActivity.this.startScanFlow();
                    }
                }).setItems(scannedDevices).show();
                EventBus.getDefault().post(new String[]{ACTION_SCAN_FINISH_SHOW});
            } else {
                // scannedDevices.size() is always 0 in this branch, so the reported count is 0.
                onError("扫描结束，发现手写板：" + scannedDevices.size());
                EventBus.getDefault().post(new String[]{EXTRA_SCAN_FINISH_NONE});
                TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder((BaseActivity) CurrentActivityHolder.getInstance().getActivity());
                builder.setTitle("").setMessage(getString(2131755181)).setNegativeText(getString(2131755612)).setPositiveText("")
                        .setListener(null).show();
            }
        }
    }
}
