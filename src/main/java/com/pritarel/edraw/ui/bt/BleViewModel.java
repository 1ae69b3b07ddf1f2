/*
 * Abstract ViewModel that drives one Bluetooth LE link through a BleConnectHelper and exposes its
 * state as LiveData. attachSession stores the device record and, 500 ms later, ensureConnection
 * connects to its address unless already connected, posting a loading state first. The helper's
 * callbacks come back to the overridden methods, which post true or false plus success or error on
 * connectedState; writes go out 200 ms after sendData on the main handler. onCleared releases the
 * helper, drops queued posts and disposes subscriptions, and the nested factory builds subclasses
 * through their activity constructor.
 */
package com.pritarel.edraw.ui.bt;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.LiveDataWithState;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class BleViewModel extends ViewModel implements BleConnectHelper.BleCallback {
    private static final String TAG = "l";
    private final Application application;
    private final LiveDataWithState<Integer> connectionState;
    private final LiveDataWithState<Boolean> connectedState;
    private final androidx.lifecycle.MutableLiveData<Object[]> dataEvent;
    /**
     * Null until attachSession, then the source of the address ensureConnection connects to.
     */
    private BleDeviceInfo session;
    protected final BleConnectHelper bleHelper;
    protected WeakReference<BaseActivity> activityRef;
    protected final io.reactivex.disposables.CompositeDisposable disposables;
    protected final Handler mainHandler;
    protected boolean enabled;


    /**
     * Subclasses of BleViewModel need a public constructor taking BaseActivity, since
     * getConstructor finds only public ones; any reflection failure becomes a RuntimeException,
     * and other classes fall back to the default no-argument creation.
     */
    public static class BleViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        private final BaseActivity activity;
        public BleViewModelFactory(BaseActivity ma) {
            this.activity = ma;
        }

        @Override
        @NonNull
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @NotNull
        public <T extends ViewModel> T create(@NonNull @NotNull Class<T> cls) {
            if (BleViewModel.class.isAssignableFrom(cls)) {
                try {
                    return cls.getConstructor(BaseActivity.class).newInstance(activity);
                } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
                    throw new RuntimeException("Cannot create an instance of " + cls, e);
                }
            }
            return super.create(cls);
        }
    }

    public BleViewModel(@NonNull BaseActivity ma) {
        this.connectionState = new LiveDataWithState<>();
        this.connectedState = new LiveDataWithState<>();
        this.dataEvent = new androidx.lifecycle.MutableLiveData<>();
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.enabled = true;
        this.application = ma.getApplication();
        this.activityRef = new WeakReference<>(ma);

        bleHelper = new BleConnectHelper(ma);
        bleHelper.setCallback(this);
        mainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * True only means a write was queued: the connection is checked now, but the bytes are written
     * 200 ms later on the main thread, and a link dropped in between is not rechecked.
     */
    public boolean sendData(final byte[] data) {
        if (isBleConnected()) {
            getHandler().postDelayed(() -> {
                writeBytes(data);
            }, 200);
            return true;
        }
        return false;
    }

    private void writeBytes(byte[] data) {
        bleHelper.write(data);
    }

    public void attachSession(BleDeviceInfo session) {
        this.session = session;
        scheduleConnectCheck();

    }

    /**
     * False means a connection attempt was started; its outcome is reported through the
     * BleCallback methods below.
     */
    public boolean ensureConnection() {
        if (isBleConnected()) {
            return true;
        }
        connectedState.postLoading();
        bleHelper.connect(getDeviceAddress());
        return false;
    }

    @Override
    public void onConnected() {
        connectedState.postValue(true);
        connectedState.postSuccess();
        this.enabled = true;
    }

    @Override
    public void onDisconnected() {
        connectedState.postValue(false);
        connectedState.postError();
        this.enabled = true;
    }

    @Override
    public void onConnectFailed() {
        // Unlike onDisconnected, this leaves enabled unchanged.
        connectedState.postValue(false);
        connectedState.postError();
    }

    @Override
    public void onStateChanged(int status) {

    }

    /**
     * The helper is released first, then pending connect checks and delayed writes on the main
     * handler are dropped before the subscriptions are disposed.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        BleConnectHelper bleHelper = this.bleHelper;
        if (bleHelper != null) {
            bleHelper.release();
        }
        getHandler().removeCallbacksAndMessages(null);
        this.disposables.dispose();
    }


    public void scheduleConnectCheck() {
        getHandler().postDelayed(() -> {
            ensureConnected();
        }, 500);
    }

    private void onReady() {
        onConnected();
    }

    /**
     * Acts only when the ready characteristic is the fff4 one; onConnected then runs once right
     * away and again 300 ms later, so connectedState observers receive true twice.
     */
    @Override
    public void onGattReady(BluetoothGatt bluetoothGatt, String characteristicUuid) {
        if ("0000fff4-0000-1000-8000-00805f9b34fb".equals(characteristicUuid)) {
            if (this.mainHandler != null) {
                this.mainHandler.post(this::onReady);
            }
            if (this.mainHandler != null) {
                this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onConnected();
                    }
                }, 300);
            }
        }
    }

    private void ensureConnected() {
        ensureConnection();
    }

    public Application getApplication() {
        return application;
    }

    /**
     * 获取连接状态的可观察对象。
     *
     * @return LiveDataWithState<Integer> 表示连接状态的可观察对象。
     */
    public LiveDataWithState<Integer> getConnectionState() {
        return connectionState;
    }

    /**
     * 获取连接是否建立的可观察对象。
     *
     * @return LiveDataWithState<Boolean> 表示连接是否建立的可观察对象。
     */
    public LiveDataWithState<Boolean> getConnectedState() {
        return connectedState;
    }

    /**
     * 获取数据事件的可观察对象。
     */
    public androidx.lifecycle.MutableLiveData<Object[]> getDataEvent() {
        return dataEvent;
    }

    /**
     * 获取设备地址。
     *
     * @return String 类型，表示设备地址。如果 session 为 null，返回空字符串。
     */
    public String getDeviceAddress() {
        if (session != null) {
            return session.getAddress();
        } else {
            return "";
        }
    }

    /**
     * 获取主线程的 Handler 对象。
     *
     * @return Handler 对象，用于在主线程中执行任务。
     */
    public Handler getHandler() {
        return mainHandler;
    }

    /**
     * 判断蓝牙设备是否已连接。
     */
    public boolean isBleConnected() {
        // False when no helper exists; otherwise the helper's own state decides.
        return (this.bleHelper != null) && this.bleHelper.isConnected();
    }

    /**
     * Treats null and a zero-size list alike as empty.
     */
    public <T> boolean isListEmpty(List<T> list) {
        if (list == null || list.size() == 0) return true;
        return false;
    }
}
