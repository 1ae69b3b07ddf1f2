package com.pritarel.edraw.ui.bt;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritarel.edraw.util.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered by MainActivity for BluetoothAdapter.ACTION_STATE_CHANGED. When the adapter is
 * switched on again, MainActivity is asked to reconnect the last board ("REQUEST_RECONNECT_BOARD");
 * when it goes off, the loss of the link is reported by the GATT client itself.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                Logger.log("蓝牙已打开");
                EventBus.getDefault().post("REQUEST_RECONNECT_BOARD");
                break;
            case BluetoothAdapter.STATE_OFF:
                Logger.log("蓝牙已关闭");
                break;
        }
    }
}
