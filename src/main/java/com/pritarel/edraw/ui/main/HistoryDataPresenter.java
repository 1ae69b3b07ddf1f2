/*
 * Runs one Bluetooth device session: it connects on construction, keeps the known device addresses
 * in LiveData, scans through a BleScanner and checks the server for a newer app version.
 * onDataReceived is the single entry for device messages, each an array of hex string tokens with
 * a command code in token 0. It routes them to processPacket, handleHistoryPacket and the "01"
 * sub-commands, which share warnCount, errorCount, pollSeconds and the batch fields with the base
 * class. Requests go out through requestPacket and sendPacketHeader, and three Handler runnables
 * are posted and removed around them; onReset and cancelHistory remove all three so no stale
 * callback fires.
 */
package com.pritarel.edraw.ui.main;

import android.app.Dialog;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.ConnectionStateEvent;
import com.pritarel.edraw.bean.DeviceInfoTable;
import com.pritarel.edraw.bean.DrawCallback;
import com.pritarel.edraw.bean.DrawEventListener;
import com.pritarel.edraw.bean.TagGroup;
import com.pritarel.edraw.bean.VersionBean;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.CommonUtils;
import com.pritarel.edraw.commons.base.LiveDataWithState;
import com.pritarel.edraw.commons.network.ApiClient;
import com.pritarel.edraw.commons.network.DataResponse;
import com.pritarel.edraw.commons.network.NetworkObserver;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.dao.DeviceInfoTableDao;
import com.pritarel.edraw.ui.bt.BleBaseViewModel;
import com.pritarel.edraw.ui.bt.BleDeviceInfo;
import com.pritarel.edraw.ui.bt.BleScanner;
import com.pritarel.edraw.util.AppUtils;
import com.pritarel.edraw.widget.dialog.ToastDialog;
import com.pritarel.edraw.widget.dialog.TwoButtonDialog;

import com.pritarel.edraw.commons.network.ApiService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.pritarel.edraw.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryDataPresenter extends BleBaseViewModel {

    /**
     * Emits the deviceAddresses list after every loadDeviceList.
     */
    private final MutableLiveData<List<String>> deviceListLiveData = new MutableLiveData<>();
    private final List<String> deviceAddresses = new ArrayList<>();
    private boolean transferring = false;
    private boolean stopping = false;
    /**
     * Starts true so processPacket drops frames until a long "0f" packet or a "01 03" reply clears
     * it; cancelHistory, requestPacket and onReset set it back.
     */
    private boolean waitingAck = true;
    /**
     * Frames per request block. onReset restores 1000, and a first "01 03" start lowers it to
     * errorCount - 3, at least 1, when errorCount is below 1000.
     */
    private int packetSize = 1000;          //每包大小
    /**
     * Posted by processPacket when a pending-sync block is within 10 frames of its end; it asks
     * the device for the block starting at warnCount.
     */
    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            if (warnCount % getPacketSize(HistoryDataPresenter.this) == 0) {
                requestPacket();
            } else {
                requestPacket();
            }
        }
    };
    /**
     * Posted 300 ms after the received count comes within tolerance of errorCount; refreshIfNeeded
     * then ends the transfer.
     */
    private final Runnable checkTask = () -> refreshIfNeeded();
    /**
     * Posted by requestPacket 2000 ms after each request header.
     */
    private final Runnable timeoutTask = () -> checkAndSend();
    private BleScanner scanner;

    /**
     * Connects at once to the version and address carried in deviceInfo, which also loads the
     * device list.
     */
    public HistoryDataPresenter(@NonNull BaseActivity activity, BleDeviceInfo deviceInfo) {
        super(activity, deviceInfo);

        connect(deviceInfo.getVersion(), deviceInfo.getAddress());
    }

    /**
     * Moves legacy "first@second" preference entries into the database, then rebuilds
     * deviceAddresses from every stored row. Entries without '@' are skipped; e.g. "A@B" becomes a
     * row built from "A", "A", "B" and the current time twice.
     */
    private void loadDeviceList() {
        List<String> historyData = AppPrefs.getBoundDeviceList(getActivity(), false);
        if (!CommonUtils.isListEmpty(historyData)) {
            for (String data : historyData) {
                String[] split = data.split("@");
                if (split.length < 2) {
                    continue;
                }
                DeviceInfoTable deviceInfo = new DeviceInfoTable(split[0], split[0], split[1], System.currentTimeMillis(), System.currentTimeMillis());
                DaoUtils.saveObject(deviceInfo);
            }
            // Writes back the emptied list as JSON so the same entries are not imported again on
            // the next load.
            historyData.clear();
            AppPrefs.setBoundDeviceList(getActivity(), JSON.toJSONString(historyData), false);
        }
        List<DeviceInfoTable> deviceInfoList = DaoUtils.queryAll(DeviceInfoTable.class);
        deviceAddresses.clear();
        if (!CommonUtils.isListEmpty(deviceInfoList)) {
            for (DeviceInfoTable deviceInfo : deviceInfoList) {
                deviceAddresses.add(deviceInfo.getAddress());
            }
        }

        // The same deviceAddresses list object is handed over each time and is cleared and
        // refilled on the next load. Set at once (every caller runs on the main thread), so
        // MainActivity.initPresenter already sees the list when it decides on the start-up scan.
        deviceListLiveData.setValue(deviceAddresses);
    }

    /**
     * Handles a long "0f" history packet; when frameCount batches are already collected it
     * finishes instead. Otherwise it resets the frame sequence and, for a six-token packet whose
     * token 1 is "01", reads errorCount from tokens 2-5 as one 32-bit big-endian hex number (e.g.
     * "00","00","03","e8" gives 1000), opens a new batch in batchMap and feeds the packet to
     * processPacket.
     */
    private void handleHistoryPacket(String[] packet) {
        if (frameCount > 0 && frameCount == batchMap.size()) {
            finishHistory();
            return;
        }
        warnCount = 0;
        pollSeconds = 0;
        lastFrame = null;
        if ("01".equals(packet[1]) && packet.length == 6) {
            errorCount = Integer.parseInt(
                    packet[2].concat(packet[3]).concat(packet[4]).concat(packet[5]),
                    16);
            if (warnCount == 0) {
                frameBatches = new ArrayList<>();
                batchMap.put(batchMap.size(), frameBatches);
                processPacket(packet);
            }
        }
    }

    /**
     * Ends history mode: awaitingResponse is set, notifications and polling stop, and
     * syncCallback.onStart is called if a listener is set.
     */
    private void finishHistory() {
        awaitingResponse = true;
        enableNotify(false);
        cancelPolling();
        if (syncCallback != null) {
            syncCallback.onStart();
        }
    }

    /**
     * Aborts the current transfer: waitingAck makes processPacket ignore later frames, and all
     * three runnables are removed before batchCompleted is set.
     */
    private void cancelHistory() {
        waitingAck = true;
        getHandler().removeCallbacks(retryTask);
        getHandler().removeCallbacks(checkTask);
        getHandler().removeCallbacks(timeoutTask);
        batchCompleted = true;
        if (batchMap.size() == 0) {
            Logger.log("全部丢失了");
        }
    }

    /**
     * Accepts a frame only when its token 1 counter follows the last one. The counter is parsed as
     * hex and compared with pollSeconds; no previous frame, a difference of 1, or 255 when a
     * one-byte counter wraps (e.g. "00" after "ff") counts as next.
     */
    private void processPacket(String[] packet) {
        if (waitingAck) {
            return;
        }

        int current = Integer.parseInt(packet[1], 16);
        int diff = Math.abs(current - pollSeconds);
        boolean nextFrame = lastFrame == null || diff == 1 || diff == 255;

        if (nextFrame) {
            pollSeconds = current;
            lastFrame = packet;
            // Frames are stored only while dotBuffering, which sendPacketHeader and "01 03" set.
            if (dotBuffering) {
                frameBatches.add(packet);
            }
            warnCount++;
            // With a batch open, the end checks run once warnCount reaches the batch size.
            if (batchMap.size() > 0 && warnCount >= frameBatches.size()) {
                if (pendingSync) {
                    // Near a block boundary the next block is asked for early: with packetSize
                    // 1000 and warnCount 995, packetNum is 0 and 1000 - 995 = 5 < 10, so retryTask
                    // runs after 1000 ms (500 ms when packetSize is 500 or less).
                    int packetNum = (warnCount / packetSize);
                    // 获取当前的还剩 总包数packetNum*packetSize - warnCount 还剩多少包后结束
                    if ((packetSize * (packetNum + 1)) - warnCount < 10) {
                        getHandler().removeCallbacks(retryTask);
                        getHandler().postDelayed(retryTask, packetSize > 500 ? 1000 : 500);
                        return;
                    }
                }

                // Allows a shortfall of 3 % of the batch size: with 200 stored frames, errorCount
                // - warnCount up to 6 schedules checkTask after 300 ms.
                if (errorCount - warnCount <= (frameBatches.size() * 3) / 100) {
                    getHandler().removeCallbacks(checkTask);
                    getHandler().postDelayed(checkTask, 300);
                    return;
                }

            } else if (!transferring) {
                transferring = true;
                handleHistoryPacket(new String[]{"0f", "01", "00", "00", "08", "78"});
            }
        } else if (!waitingAck) {
            waitingAck = true;
            int index = warnCount % packetSize;
            requestPacket();
        }
    }

    private void resumeTransfer() {
        startHandshake();
    }

    /**
     * Sends the stop command only while connected and when dotBuffering is false when the timeout
     * fires.
     */
    private void checkAndSend() {
        if (!dotBuffering) {
            if (isConnected()) {
                sendStopCommand();
            }
        }
    }

    /**
     * Builds a five-byte request of 0x03 followed by packNum big-endian, e.g. 1000 gives 03 00 00
     * 03 e8. dotBuffering is set before sending so frames are stored as soon as they arrive.
     */
    private void sendPacketHeader(int packNum, int prepackets) {
        byte[] data = new byte[5];
        data[0] = 0x03;
        data[1] = (byte) (packNum >> 24);
        data[2] = (byte) (packNum >> 16);
        data[3] = (byte) (packNum >> 8);
        data[4] = (byte) packNum;
        dotBuffering = true;
        sendBytes(data);
    }

    /**
     * stopping blocks repeated runs until a '3'-type frame clears it; the transfer is cancelled
     * only if its batch is not yet complete.
     */
    private void refreshIfNeeded() {
        if (stopping) {
            return;
        }
        if (!batchCompleted) {
            lastFrame = null;
            cancelHistory();
        }
        stopping = true;
    }

    /**
     * The target is stored in getDeviceInfo, any scan stopped, a ConnectionStateEvent posted with
     * the address and the device list reloaded before connectDevice runs.
     */
    protected void connect(String version, String address) {
        getDeviceInfo().setVersion(version);
        getDeviceInfo().setAddress(address);
        disconnectBluetooth();
        EventBus.getDefault().post(new ConnectionStateEvent(1, address));
        loadDeviceList();
        connectDevice();
    }

    /**
     * Reconnects to the stored device only when not connected, so repeated calls leave a live link
     * alone.
     */
    public void reconnect() {
        if (!isConnected()) {
            connect(getDeviceInfo().getVersion(), getDeviceAddress());
        }
    }

    /**
     * Asks for the block beginning at warnCount; does nothing when disconnected. It drops pending
     * check and timeout runnables, clears dotBuffering, and in pending-sync mode works out how
     * many frames remain in the block (packetSize 1000, offset 2500 gives 500). Since waitingAck
     * was just set, the timeout is posted after 2000 ms.
     */
    public void requestPacket() {
        if (!isConnected()) {
            return;
        }
        waitingAck = true;
        getHandler().removeCallbacks(checkTask);
        getHandler().removeCallbacks(timeoutTask);

        dotBuffering = false;
        int offset = warnCount;
        int buffer = 0;
        if (pendingSync) {
            buffer = packetSize - offset % packetSize;
        }
        sendPacketHeader(offset, buffer);
        getHandler().postDelayed(timeoutTask, waitingAck ? 2000 : 500);
    }

    public MutableLiveData<List<String>> getDeviceListLiveData() {
        return deviceListLiveData;
    }

    /**
     * True only while a scanner exists and is scanning.
     */
    protected boolean isBluetoothReady() {
        return scanner != null && scanner.isScanning();
    }

    /**
     * Fetches the latest version on an io thread and handles the reply on the main thread, dropped
     * once the activity is destroyed. A dialog appears only when retCode is 0 and the server's
     * version code is greater than the installed one; with showError, the no-update toast appears
     * when retCode is 0 and no newer version exists.
     */
    public void checkVersion(boolean showError) {
        ApiClient.createService(ApiService.class)
                .getLatestVersion("113", AppUtils.getLanguage2(getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new NetworkObserver<DataResponse<VersionBean>>(getActivity(), false) {
                    @Override
                    public void onSuccess(DataResponse<VersionBean> response) {
                        if (response.getRetCode() == 0) {
                            VersionBean versionBean = response.getResult();
                            if (versionBean != null && (AppUtils.getVersionCode(HistoryDataPresenter.this.getActivity()) < Integer.parseInt(versionBean.getVersionCode()))) {
                                if (AppUtils.getVersionCode(HistoryDataPresenter.this.getActivity()) < Integer.parseInt(versionBean.getVersionCode())) {
                                    new TwoButtonDialog.Builder(HistoryDataPresenter.this.getActivity())
                                            .setCancelable(false)
                                            .setTitle(HistoryDataPresenter.this.getActivity().getString(R.string.exists_new_version_title) + versionBean.getVersionName())
                                            .setPositiveText(HistoryDataPresenter.this.getActivity().getString(R.string.btn_file_rename))
                                            .setNegativeText(HistoryDataPresenter.this.getActivity().getString(R.string.btn_cancel))
                                            .setCanceledOnTouchOutside(false)
                                            .setMessage(HistoryDataPresenter.this.getActivity().getString(R.string.exit_alert, versionBean.getDescribe()))
                                            .setListener(new TwoButtonDialog.ButtonListener() {
                                                @Override
                                                public void onPositive(Dialog dialog) {
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onNegative(Dialog dialog) {
                                                    // Dismisses first, then opens the update URL; the
                                                    // positive button only dismisses.
                                                    dialog.dismiss();
                                                    AppUtils.openUrl(versionBean.getUrl());
                                                }
                                            })
                                            .show();
                                }

                            } else {
                                if (showError) {
                                    HistoryDataPresenter.this.getActivity().getLoadingHelper().show(HistoryDataPresenter.this.getActivity().getString(R.string.alert_no_update_version), ToastDialog.Type.FINISH);
                                }
                            }
                        }
                    }
                });
    }

    public void setHistoryListener(DrawEventListener listener) {
        this.syncCallback = listener;
    }

    public void setDataListener(DrawCallback listener) {
        this.dotListener = listener;
    }

    /**
     * Must run before refresh, which uses scanner without a null check.
     */
    protected void startBluetooth(BleScanner.ScanListener listener) {
        scanner = new BleScanner(getActivity());
        scanner.setListener(listener);
        loadDeviceList();
    }

    /**
     * Skips while a connection is loading; otherwise reloads the list and passes the three
     * arguments straight to startScan.
     */
    protected void refresh(long secutiry, boolean b, boolean c) {
        if (getConnectState().getState().getValue() == LiveDataWithState.State.LOADING) {
            return;
        }
        loadDeviceList();
        scanner.startScan(secutiry, b, c);
    }

    protected void disconnectBluetooth() {
        if (scanner != null && scanner.isScanning()) {
            scanner.stopScan();
        }
    }

    @Override
    public void onDataReceived(String[] data) {
        super.onDataReceived(data);
        // Routes on token 0; the default branch looks at its second character, so "07" and "17"
        // both reach the '7' case.
        switch (data[0]) {
            // History data is ignored until errorCount is known.
            case "0f":
                if (errorCount == 0) {
                    break;
                }
                if (data.length == 2) {
                    processPacket(data);
                } else {
                    waitingAck = false;
                    transferring = true;
                    handleHistoryPacket(data);
                }
                break;

            case "0e":
                enableNotify(true);
                parseFrame(data);
                break;

            case "01":
                switch (data[1]) {
                    // Device reset reply: drops all buffers and counters; outside sendingMode it
                    // also ends history mode.
                    case "00":
                        dotBuffering = false;
                        dotQueue.clear();
                        frameBatches = null;
                        batchMap.clear();
                        batchIndex = 0;
                        errorCount = 0;
                        frameCount = 0;
                        cancelPolling();
                        if (sendingMode) {
                            sendingMode = false;
                        } else {
                            finishHistory();
                        }
                        break;
                    // Session info: frameCount from tokens 8-11, dataLength from 2-3, dataOffset
                    // from 4-5 and bufferSize from 6-7, each hex. A 14-token reply sets
                    // pendingSync, and token 13 above 1 sets commandEnabled. The listener receives
                    // offset, length, buffer size, frame count and then the two flags as 1 or 0.
                    case "01":
                        if (dotListener != null) {
                            frameCount = Integer.parseInt(data[8].concat(data[9]).concat(data[10]).concat(data[11]), 16);
                            pendingSync = data.length == 14;
                            if (pendingSync) {
                                int mode = Integer.parseInt(data[13], 16);
                                commandEnabled = mode > 1;
                            } else {
                                commandEnabled = false;
                            }
                            dataOffset = Integer.parseInt(data[4].concat(data[5]), 16);
                            dataLength = Integer.parseInt(data[2].concat(data[3]), 16);
                            bufferSize = Integer.parseInt(data[6].concat(data[7]), 16);
                            dotListener.onGroupSelected(new TagGroup(data[1], new int[]{dataOffset, dataLength, bufferSize, frameCount, pendingSync ? 1 : 0, commandEnabled ? 1 : 0}));
                        }
                        break;
                    case "02":
                    case "06":
                        if (dotListener != null) {
                            dotListener.onGroupSelected(new TagGroup(data[1], new int[]{}));
                        }
                        break;
                    // Transfer start: frames are accepted, polling runs every 50 ms and the
                    // pending timeout is dropped.
                    case "03":
                        dotBuffering = true;
                        waitingAck = false;
                        enableNotify(true);
                        startPolling(0, 50, TimeUnit.MILLISECONDS);
                        getHandler().removeCallbacks(timeoutTask);
                        transferring = false;
                        // Tokens 2-5 give an offset: 0 resets and starts a handshake after 400 ms,
                        // while a value equal to a nonzero warnCount means every frame is in, so
                        // the transfer is cancelled.
                        if (data.length == 10) {
                            int offset = Integer.parseInt(data[2].concat(data[3]).concat(data[4]).concat(data[5]), 16);
                            if (offset == 0) {
                                onReset();
                                getHandler().postDelayed(() -> resumeTransfer(), 400);
                                return;
                            } else if (warnCount > 0 && offset == warnCount) {
                                cancelHistory();
                                return;
                            }

                        }
                        // Only a first start, with nothing counted or stored, sets errorCount from
                        // tokens 2-5 and warnCount from tokens 6-9 and opens a batch; e.g.
                        // errorCount 500 lowers packetSize to 497.
                        boolean shouldHandle = data.length == 10 && warnCount == 0 && CommonUtils.isListEmpty(frameBatches);
                        if (shouldHandle) {
                            if (!(frameCount > 0 && frameCount == batchMap.size())) {
                                errorCount = Integer.parseInt(data[2].concat(data[3]).concat(data[4]).concat(data[5]), 16);
                                transferring = true;
                                warnCount = Integer.parseInt(data[6].concat(data[7]).concat(data[8]).concat(data[9]), 16);
                                frameBatches = new ArrayList<>();
                                batchMap.put(batchMap.size(), frameBatches);
                                if (errorCount < packetSize) {
                                    packetSize = Math.max(1, errorCount - 3);
                                }
                                Logger.log("new历史模式开始传图，packetTotalNum:" + errorCount + "---" + warnCount + "---" + packetSize);
                            } else {
                                finishHistory();
                            }
                        } else {
                            Logger.log("启动历史模式---->");
                        }
                        break;

                    // Finished when all frameCount batches are in; otherwise counters reset and a
                    // request follows 30 ms later.
                    case "04":
                        if (frameCount > 0 && frameCount == batchMap.size()) {
                            finishHistory();
                        } else {
                            onReset();
                            getHandler().postDelayed(this::requestPacket, 30);
                        }
                        break;
                }
                break;

            // Token 2 "aa" requests device data and "ff" schedules a timeout; either way its hex
            // value goes to the listener.
            case "ff":
                if ("aa".equals(data[2])) {
                    requestDeviceData();
                }
                if ("ff".equals(data[2])) {
                    scheduleTimeout();
                }
                if (dotListener != null) {
                    dotListener.onGroupSelected(new TagGroup(data[0], new int[]{Integer.parseInt(data[2], 16)}));
                }
                break;

            case "ef":
                break;

            case "ee":
                if (dotListener != null) {
                    dotListener.onGroupSelected(new TagGroup(data[0], new int[]{Integer.parseInt(data[1], 16)}));
                }
                break;

            // Re-requests only when a batch index and a frame count are already known.
            case "ac":
                if (batchIndex > 0 && frameCount > 0) {
                    requestPacket();
                }
                break;
            default:
                switch (data[0].charAt(1)) {
                    // A '7' frame sets stopping and is processed; if the transfer is still open
                    // afterwards it is cancelled.
                    case '7':
                        if (!waitingAck) {
                            stopping = true;
                            processPacket(data);
                            if (!waitingAck) {
                                cancelHistory();
                            }
                        }
                        break;
                    // A '3' frame clears stopping so checkTask can end the transfer again.
                    case '3':
                        stopping = false;
                        processPacket(data);
                        break;
                    case '2':
                        parseFrame(data);
                        break;
                    case '6':
                        if (dotListener != null) {
                            dotListener.onGroupSelected(new TagGroup(data[0], new int[]{Integer.parseInt(data[1], 16)}));
                        }
                        parseFrame(data);
                        break;
                }
                break;
        }
    }

    @Override
    public void onConnected() {
        super.onConnected();
        if (!TextUtils.isEmpty(getDeviceInfo().getVersion())) {
            DeviceInfoTable data = DaoUtils.queryUnique(DeviceInfoTable.class, DeviceInfoTableDao.Properties.DeviceMac.eq(getDeviceAddress()));
            if (data == null) {
                data = new DeviceInfoTable(getDeviceInfo().getVersion(), getDeviceInfo().getVersion(), getDeviceAddress(), System.currentTimeMillis(), System.currentTimeMillis());
            } else {
                data.setUpdateTime(System.currentTimeMillis());
            }

            DaoUtils.saveObject(data);
        }
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
    }

    @Override
    protected void onReset() {
        super.onReset();
        getHandler().removeCallbacks(retryTask);
        getHandler().removeCallbacks(checkTask);
        getHandler().removeCallbacks(timeoutTask);
        waitingAck = true;
        errorCount = 0;
        warnCount = 0;
        pollSeconds = 0;
        packetSize = 1000;
        lastFrame = null;
    }

    @Override
    protected void onCleared() {
        if (scanner != null) {
            scanner.release();
            scanner = null;
        }
        super.onCleared();
    }

    static int getPacketSize(HistoryDataPresenter presenter) {
        return presenter.packetSize;
    }
}
