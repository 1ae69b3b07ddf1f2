/*
 * Base ViewModel for a BLE drawing device. It owns a BleConnectHelper and turns the helper's
 * callbacks into connect and loading LiveData states, and it sends one-byte commands whose writes
 * are delayed 200 ms on a main-looper Handler. Once the connect state turns true, a permanent
 * observer sends the sync command and cancels the loading timeout armed by updateLoading.
 * Subclasses fill frameBatches and batchMap, and startPolling then parses up to 20 frames per
 * interval tick into AFDot points, which go to dotListener or, while dotBuffering is set, into
 * dotQueue. onCleared releases the helper, the observer, every queued Handler task and all tracked
 * subscriptions.
 */
package com.pritarel.edraw.ui.bt;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.AFDot;
import com.pritarel.edraw.bean.ConnectionStateEvent;
import com.pritarel.edraw.bean.DrawCallback;
import com.pritarel.edraw.bean.DrawEventListener;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.LiveDataWithState;
import com.pritarel.edraw.util.AppUtils;
import com.pritarel.edraw.widget.dialog.ToastDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import com.pritarel.edraw.util.Logger;

public abstract class BleBaseViewModel extends ViewModel implements BleConnectHelper.BleCallback {
    private final LiveDataWithState<String[]> dataLiveData = new LiveDataWithState<>();
    private final LiveDataWithState<Boolean> connectStateLive = new LiveDataWithState<>();
    private final LiveDataWithState<Boolean> loadingStateLive = new LiveDataWithState<>();
    private final Application application;
    /**
     * Held weakly so the ViewModel does not keep the activity alive, so getActivity may return
     * null.
     */
    private final WeakReference<BaseActivity> activityRef;

    private Disposable syncSubscription;
    protected DrawCallback dotListener;
    protected DrawEventListener syncCallback;
    /**
     * Every subscription passed to addDisposable; disposeAll disposes them in onCleared but never
     * removes them from the list.
     */
    private final List<Disposable> disposables = new CopyOnWriteArrayList<>();
    private final BleDeviceInfo deviceInfo;
    private final BleConnectHelper bleHelper;

    private boolean initialized = false;
    /**
     * While true, onDataReceived drops frames of more than three elements; scheduleTimeout sets it
     * and clears it 3000 ms later.
     */
    private boolean retrySuppressed = false; // 初始超时屏蔽标志
    /**
     * Cleared by every incoming frame and set again by an "ac" frame, onConnected and
     * onDisconnected; deferredCheck only requests data while it is still true.
     */
    private boolean autoSync = true;
    protected int pollSeconds = 0;
    protected boolean sendingMode = false;
    protected int errorCount = 0;
    protected int frameCount;
    protected int warnCount = 0;
    protected boolean dotBuffering = false;
    protected boolean awaitingResponse = false;
    /**
     * Passed with layoutMode to BleCodes.adjustLevel to scale raw pressure in sendDot.
     */
    protected int bufferSize = 0x2000;
    protected boolean commandEnabled;
    protected int dataLength;
    protected int dataOffset;
    protected boolean batchCompleted = false;
    protected int batchIndex;

    /**
     * Upper bound on the number of frames syncBatch parses per polling tick.
     */
    private final int maxBatchSize = 20;
    /**
     * Only tested for emptiness and size here: syncBatch parses nothing while it is empty.
     */
    protected final Map<Integer, List<String[]>> batchMap = new HashMap<>();
    protected final Queue<AFDot> dotQueue = new ConcurrentLinkedQueue<>();
    /**
     * The default of 3 is replaced in the constructor by the stored pressure preference.
     */
    private int layoutMode = 3;
    protected boolean pendingSync;
    private final Handler handler;
    protected String[] lastFrame;
    /**
     * Frames that syncBatch consumes from batchIndex onward; reset sets it to null, which stops
     * parsing.
     */
    protected List<String[]> frameBatches;

    public BleBaseViewModel(@NonNull BaseActivity activity, BleDeviceInfo deviceInfo) {
        super();
        this.application = activity.getApplication();
        this.activityRef = new WeakReference<>(activity);
        this.deviceInfo = deviceInfo;
        this.bleHelper = new BleConnectHelper(activity);
        this.bleHelper.setCallback(this);
        // Delayed writes, timeouts and connect attempts are all posted to this main-looper
        // Handler, so onCleared can drop them with one call.
        this.handler = new Handler(Looper.getMainLooper());
        // 读取用户压力偏好
        this.layoutMode = AppPrefs.getBtDrawPressureType(activity);
        // Observed without an owner for the ViewModel's whole life; onCleared removes it so the
        // LiveData does not keep the ViewModel.
        this.getConnectState().observeForever(connectObserver);
    }

    /**
     * 发送并处理单个坐标点
     */
    private void sendDot(float x, float y, float pressure, boolean penDown) {
        // Raw pressure is scaled by layoutMode and bufferSize, then truncated to int in reserved.
        // A dot is pen-down (type 0) only if the flag is set and the scaled pressure is above
        // zero, and each such dot also enables notifications; otherwise it is type 1. Buffered
        // dots are queued instead of delivered.
        final float scaledPressure = BleCodes.adjustLevel(layoutMode, bufferSize, pressure);
        AFDot point;
        DrawCallback delegate;
        try {
            point = new AFDot();
            point.x = x;
            point.y = y;
            point.reserved = (int) scaledPressure;
            if (penDown && scaledPressure > 0) {
                enableNotify(true);
                point.type = 0;
            } else {
                point.type = 1;
            }
            if (dotBuffering) {
                dotQueue.offer(point);
                return;
            }
            delegate = dotListener;
            if (delegate != null) {
                delegate.onDotAdded(point);
            }
        } catch (NullPointerException npe) {
            Logger.log(npe.toString());
        }
    }

    private void notifyConnected() {
        // Cancels the 3500 ms timeout armed by updateLoading, so a connection that comes up in
        // time never shows the error state.
        getHandler().removeCallbacks(retryRunnable);
        // 主线程更新UI状态
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                getLoadingState().setSuccess();
                getLoadingState().postValue(true);
            }
        });
    }


    /**
     * 定义统一的观察者回调逻辑
     */
    private final Observer<Boolean> connectObserver = isConnected -> {
        // Runs for each connect-state value and ignores false. A true value sends the sync command
        // and then marks loading as successful.
        if (isConnected) {
            sendSyncCommand();
            notifyConnected();
        }
    };


    /**
     * Timeout armed by updateLoading: if notifyConnected has not removed it within 3500 ms,
     * loading switches to false and error.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            getLoadingState().postValue(false);
            getLoadingState().setError();
        }
    };

    private void tryConnectDelayed() {
        tryConnect();
    }

    private void clearRetrySuppressed() {
        retrySuppressed = false;
    }

    private void releaseSubscription() {
        cancelPolling();
    }

    private void syncBatch(Long tick) throws Exception {
        // Runs on the interval's scheduler rather than the main thread, so cancelling is posted to
        // the Handler once the link is gone.
        if (!isConnected()) {
            // 主线程释放
            getHandler().post(this::releaseSubscription);
            return;
        }
        List<String[]> batches = frameBatches;
        // Each tick parses at most maxBatchSize frames, starting at batchIndex. Example: 45 frames
        // are parsed as 0–19, 20–39, then 40–44, and the listener gets progress after every tick.
        if (!batchMap.isEmpty() && batches != null && !batches.isEmpty()) {
            int start = batchIndex;
            for (int i = start; i < Math.min(batches.size(), start + maxBatchSize); i++) {
                parseFrame(batches.get(i));
                batchIndex++;
            }
            if (syncCallback != null) {
                syncCallback.onDotsUpdated(awaitingResponse, batchIndex, errorCount, batchMap.size(), frameCount, dotQueue);
            }
            // Happens only when the batch has been marked complete and every frame is parsed: the
            // index rewinds, onEnd fires once, and polling stops.
            if (batchCompleted && batchIndex >= batches.size()) {
                batchIndex = 0;
                if (syncCallback != null) {
                    syncCallback.onEnd();
                }
                cancelPolling();
            }
        }
    }

    private void refreshIfNeeded() {
        // Called from deferredCheck. Any frame received during its delay clears autoSync, so the
        // request is skipped.
        if (autoSync && isConnected()) {
            requestDeviceData();
        }
    }

    /**
     * 返回实例化的Application
     *
     * @return application
     */
    public Application getApplication() {
        return application;
    }

    /**
     * 返回实例化的 Activity（WeakReference）
     * 使用前需判空，例如：
     * Activity a = getActivity();
     * if (a != null) { ... }
     */
    protected BaseActivity getActivity() {
        return activityRef.get();
    }

    public LiveDataWithState<Boolean> getConnectState() {
        return connectStateLive;
    }

    public LiveDataWithState<Boolean> getLoadingState() {
        return loadingStateLive;
    }

    public LiveDataWithState<String[]> getDataLiveData() {
        return dataLiveData;
    }

    public BleDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getDeviceAddress() {
        return deviceInfo.getAddress();
    }

    public Handler getHandler() {
        return handler;
    }

    @MainThread
    protected void updateLoading(boolean success) {
        // Skipped entirely when disconnected, when the activity is gone, or when it is not a
        // single instance. Success arms the 3500 ms retryRunnable timeout; failure marks error at
        // once.
        if (!isConnected()) {
            return;
        }
        BaseActivity activity = getActivity();
        if (activity == null || !activity.isSingleInstance()) return;
        getLoadingState().postValue(false);
        if (!success) {
            getLoadingState().setError();
            return;
        }
        getLoadingState().setLoading();
        getHandler().postDelayed(retryRunnable, 3500);
    }

    /**
     * 启动定时轮询
     *
     * @param initialDelay 初始延迟
     * @param period       轮询间隔
     * @param unit         时间单位
     */
    protected void startPolling(long initialDelay, long period, TimeUnit unit) {
        // Any earlier poll is disposed first, so only one interval drives syncBatch at a time.
        cancelPolling();
        syncSubscription = Observable.interval(initialDelay, period, unit)
                .subscribe(this::syncBatch);
        addDisposable(syncSubscription);
    }


    /**
     * 判断设备是否已连接
     *
     * @return 是否连接
     */
    public boolean isConnected() {
        return bleHelper != null && bleHelper.isConnected();
    }

    /**
     * 判断设备是否已初始化
     *
     * @return 是否初始化
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * BLE 数据接收
     *
     * @param data 数据帧
     */
    @Override
    public void onDataReceived(String[] data) {
        // Every frame, including one dropped just below, turns autoSync off until an "ac" frame
        // sets it again.
        autoSync = false;
        // An exact repeat of lastFrame is ignored, but only when lastFrame has more than two
        // elements. While retrySuppressed is set, frames longer than three elements are dropped.
        if (lastFrame != null && lastFrame.length > 2 && Arrays.equals(lastFrame, data)) return;
        if (retrySuppressed && data.length > 3) return;
        switch (data[0]) {
            case "ef":
                // An "ef" frame must have at least nine elements: indices 1–3, 4–5 and 6–8 are
                // joined into the three logged fields.
                String sn = data[1].concat(data[2]).concat(data[3]);
                String date = data[6].concat(data[7]).concat(data[8]);
                String version = data[4].concat(data[5]);
                Logger.log("硬件型号：" + sn + "\n版本号：" + version + "\n发布时间：" + date);
                break;
            case "ee":
                Logger.log("清除历史记录成功！");
                break;
            case "ac":
                autoSync = true;
                // Removing before posting keeps a single pending check, so a burst of "ac" frames
                // requests data once, 2700 ms after the last one.
                getHandler().removeCallbacks(deferredCheck);
                getHandler().postDelayed(deferredCheck, 2700);
                break;
        }
    }

    private void writeBytes(byte[] bytes) {
        bleHelper.write(bytes);
    }

    private final Runnable deferredCheck = this::refreshIfNeeded;

    /**
     * 释放多个订阅
     */
    private void disposeAll() {
        // Index loop over the copy-on-write list; already disposed entries are skipped, and the
        // list is not emptied.
        for (int i = 0; i < disposables.size(); i++) {
            Disposable d = disposables.get(i);
            if (d != null && !d.isDisposed()) {
                d.dispose();
            }
        }
    }

    /**
     * Left-pads the binary form of value with zeros to length digits. 1 << 4 gives "10000", whose
     * tail "0000" is the pad; value 5 gives "101", so the result is "0" + "101" = "0101". Values
     * with more digits than length are returned unpadded.
     */
    private String toPaddedBinary(int value, int length) {
        int targetLen = length;
        String binary = Integer.toBinaryString(1 << targetLen).substring(1);
        int bitCount = value;
        String actualBinary = Integer.toBinaryString(bitCount);
        if (actualBinary.length() < targetLen) {
            binary = binary.substring(actualBinary.length()) + actualBinary;
        } else {
            binary = actualBinary;
        }
        return binary;
    }

    public void requestDeviceData() {
        if (bleHelper != null && isConnected()) {
            bleHelper.requestData();
        }
    }

    public void disconnect() {
        // Only a live link is torn down and reported; when already disconnected, nothing is
        // posted.
        if (bleHelper != null && isConnected()) {
            bleHelper.disconnect();
            getConnectState().postValue(false);
            getConnectState().postError();
        }
    }


    private boolean tryConnect() {
        // Returns true only if already connected. Otherwise it returns false, either because an
        // attempt is already LOADING or after starting a new one. A null or empty address starts
        // nothing.
        if (isConnected()) {
            return true;
        }
        if (getConnectState().getState().getValue() == LiveDataWithState.State.LOADING) {
            return false;
        }
        if (!TextUtils.isEmpty(getDeviceAddress())) {
            getConnectState().postLoading();
            bleHelper.connect(getDeviceAddress());
        }
        return false;
    }

    public void scheduleConnect() {
        // Posted 500 ms later on the main Handler; tryConnect's result is discarded.
        getHandler().postDelayed(this::tryConnectDelayed, 500);
    }

    /**
     * Connects to the current device address (see scheduleConnect).
     */
    public void connectDevice() {
        scheduleConnect();
    }

    /**
     * Drops the link to the current device, if any (see disconnect).
     */
    public void disconnectDevice() {
        disconnect();
    }


    public void sendSyncCommand() {
        updateLoading(sendBytes(new byte[]{0x01}));
    }

    public void sendQueryCommand() {
        // Dot buffering and the response wait are cleared before the command goes out.
        dotBuffering = false;
        awaitingResponse = false;
        updateLoading(sendBytes(new byte[]{0x02}));
    }

    public void sendCancelCommand() {
        // The cancel and end commands are silently ignored until commandEnabled is set.
        if (!commandEnabled) return;
        updateLoading(sendBytes(new byte[]{(byte) 0xee}));
    }

    public void sendEndCommand() {
        if (!commandEnabled) return;
        updateLoading(sendBytes(new byte[]{(byte) 0xef}));
    }

    public void sendStartCommand() {
        sendingMode = true;
        updateLoading(sendBytes(new byte[]{0x05}));
        // Opens a 3000 ms window in which long incoming frames are dropped.
        scheduleTimeout();
    }

    public void sendStopCommand() {
        updateLoading(sendBytes(new byte[]{0x03}));
        scheduleTimeout();
    }

    public void sendResetCommand() {
        updateLoading(sendBytes(new byte[]{0x06}));
        scheduleTimeout();

    }

    protected void scheduleTimeout() {
        // 3 秒后解除屏蔽
        retrySuppressed = true;
        getHandler().postDelayed(this::clearRetrySuppressed, 3000);
    }

    /**
     * Clears local batch state, lets subclasses clear theirs, stops polling, then restarts the
     * handshake. With frameBatches null, later ticks parse nothing; a tick already running
     * finishes on the list it read.
     */
    public void reset() {
        dotQueue.clear();
        frameBatches = null;
        batchCompleted = false;
        batchIndex = 0;
        onReset();
        cancelPolling();
        startHandshake();
    }

    protected void onReset() {
    }


    protected void startHandshake() {
        updateLoading(sendBytes(new byte[]{0x04}));
        scheduleTimeout();
    }

    protected void cancelPolling() {
        if (syncSubscription != null) {
            // The disposable stays in disposables; disposeAll later skips it through the
            // isDisposed check.
            syncSubscription.dispose();
            syncSubscription = null;
        }
    }

    protected void addDisposable(Disposable d) {
        if (d != null) {
            disposables.add(d);
        }
    }

    public void enableNotify(boolean enable) {
        // Ignored while disconnected; sendDot calls this for every pen-down dot.
        if (!isConnected()) {
            return;
        }
        bleHelper.enableNotify(enable);
    }

    protected void parseFrame(String[] data) {
        // The first hex digit of data[0] gives four flag bits, and bit i marks dot i as pen-down.
        // Example: "a3" gives 0xa, "1010", so dots one and three are down and dot two is up.
        String hex = toPaddedBinary(Integer.parseInt(String.valueOf(data[0].charAt(0)), 16), 4);
        // Frames of 20, 14 or 8 elements carry three, two or one dot; any other length is ignored.
        // Each value joins two hex elements with the higher index as the high byte: data[2]="34"
        // and data[3]="12" give 0x1234 = 4660.
        if (data.length == 20) {
            sendDot(
                    Integer.parseInt(data[3].concat(data[2]), 16),
                    Integer.parseInt(data[5].concat(data[4]), 16),
                    Integer.parseInt(data[7].concat(data[6]), 16),
                    '1' == hex.charAt(0)
            );

            sendDot(
                    Integer.parseInt(data[9].concat(data[8]), 16),
                    Integer.parseInt(data[11].concat(data[10]), 16),
                    Integer.parseInt(data[13].concat(data[12]), 16),
                    '1' == hex.charAt(1));
            sendDot(
                    Integer.parseInt(data[15].concat(data[14]), 16),
                    Integer.parseInt(data[17].concat(data[16]), 16),
                    Integer.parseInt(data[19].concat(data[18]), 16),
                    '1' == hex.charAt(2));
            return;
        }
        if (data.length == 14) {
            sendDot(
                    Integer.parseInt(data[3].concat(data[2]), 16),
                    Integer.parseInt(data[5].concat(data[4]), 16),
                    Integer.parseInt(data[7].concat(data[6]), 16),
                    '1' == hex.charAt(0)
            );
            sendDot(
                    Integer.parseInt(data[9].concat(data[8]), 16),
                    Integer.parseInt(data[11].concat(data[10]), 16),
                    Integer.parseInt(data[13].concat(data[12]), 16),
                    '1' == hex.charAt(1));
            return;
        }
        if (data.length == 8) {
            sendDot(
                    Integer.parseInt(data[3].concat(data[2]), 16),
                    Integer.parseInt(data[5].concat(data[4]), 16),
                    Integer.parseInt(data[7].concat(data[6]), 16),
                    '1' == hex.charAt(0)
            );
        }
    }

    @Override
    public void onConnected() {
        // A new connection re-enables autoSync and copies the helper's version into the shared
        // BleDeviceInfo.
        autoSync = true;
        EventBus.getDefault().post("ConnectBtActivity.BLE_CONNECTED");
        getDeviceInfo().setVersion(bleHelper.getVersion());
        AppUtils.dismissTopPopup();
        EventBus.getDefault().post(new ConnectionStateEvent(2, getDeviceAddress()));
    }

    @Override
    public void onDisconnected() {
        // Posting false does not reach the observer's sync path, which acts only on true.
        autoSync = true;
        EventBus.getDefault().post(new ConnectionStateEvent(4, getDeviceAddress()));
        getConnectState().postValue(false);
        getConnectState().postError();
    }

    @Override
    public void onConnectFailed() {
        EventBus.getDefault().post(new ConnectionStateEvent(3, getDeviceAddress()));
        getConnectState().postValue(false);
        getConnectState().postError();
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onGattReady(BluetoothGatt gatt, String value) {
        getConnectState().postValue(true);
        getConnectState().postSuccess();
    }

    public void reloadLayoutMode() {
        // Re-reads the pressure preference; only dots sent afterwards use the new mode.
        this.layoutMode = AppPrefs.getBtDrawPressureType(getActivity());
    }

    /**
     * BLE 写操作带 200ms 延迟
     *
     * @param data 命令
     */
    public boolean sendBytes(byte[] data) {
        // The write is delayed 200 ms, and true means only that it was scheduled; the link is not
        // checked again when the write runs.
        if (isConnected()) {
            getHandler().postDelayed(() -> writeBytes(data), 200);
            return true;
        } else {
            BaseActivity a = getActivity();
            if (a != null) {
                a.getLoadingHelper().showToast(getApplication().getString(R.string.bluetooth_connect_device), ToastDialog.Type.ERROR);
            }
            return false;
        }
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    @MainThread
    public boolean showToast(String msg, ToastDialog.Type type) {
        // Each show method returns false when the activity has been collected, meaning the message
        // was not shown.
        BaseActivity a = getActivity();
        if (a != null) {
            a.getLoadingHelper().dismiss();
            a.getLoadingHelper().showToast(msg, type);
            return true;
        }
        return false;
    }

    @MainThread
    public boolean showError(String msg) {
        BaseActivity a = getActivity();
        if (a != null) {
            a.getLoadingHelper().showMessage(msg);
            return true;
        }
        return false;
    }

    @MainThread
    public boolean showInfo(String msg) {
        BaseActivity a = getActivity();
        if (a != null) {
            a.getLoadingHelper().dismiss();
            a.getLoadingHelper().showInfo(msg);
            return true;
        }
        return false;
    }

    @Override
    protected void onCleared() {
        // Because the Handler queue is emptied below, no pending write, connect attempt, timeout
        // or deferredCheck runs after this.
        super.onCleared();
        // 释放 BLE
        if (bleHelper != null) {
            bleHelper.release();
        }
        // 移除观察者（避免 LiveData 持有 ViewModel）
        getConnectState().removeObserver(connectObserver);
        // 清理 Handler 排队任务
        getHandler().removeCallbacksAndMessages(null);
        // 最后：取消所有 RxJava 订阅
        disposeAll();
    }

    public static class BleViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        /**
         * Held strongly for as long as the factory lives.
         */
        private final BaseActivity activity;
        private final BleDeviceInfo deviceInfo;

        public BleViewModelFactory(BaseActivity activity, BleDeviceInfo deviceInfo) {
            this.activity = activity;
            this.deviceInfo = deviceInfo;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Subclasses must declare a public (BaseActivity, BleDeviceInfo) constructor, since
            // getConstructor finds only public ones, and each reflection failure is wrapped in a
            // RuntimeException. Other classes fall back to the no-argument factory.
            if (BleBaseViewModel.class.isAssignableFrom(modelClass)) {
                try {
                    return (T) modelClass
                            .getConstructor(BaseActivity.class, BleDeviceInfo.class)
                            .newInstance(activity, deviceInfo);
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                }
            }
            return super.create(modelClass);
        }
    }
}
