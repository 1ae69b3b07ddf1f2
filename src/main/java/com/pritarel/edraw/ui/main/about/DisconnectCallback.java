/*
 * Handles the disconnect confirmation dialog for BoundedDeviceActivity. Only the negative button
 * acts: it clears offline mode, posts "OFF_LINE_CLEAR_ALL", and 500 ms later disconnects the
 * remembered row.
 */
package com.pritarel.edraw.ui.main.about;

import android.app.Dialog;

import com.pritarel.edraw.widget.dialog.ToastDialog;
import com.pritarel.edraw.widget.dialog.TwoButtonDialog;

import org.greenrobot.eventbus.EventBus;

class DisconnectCallback implements TwoButtonDialog.ButtonListener {

    final BoundedDeviceActivity activity;
    final int position;
    final String address;

    DisconnectCallback(final BoundedDeviceActivity activity, final int position, final String address) {
        this.activity = activity;
        this.position = position;
        this.address = address;
    }

    @Override
    public void onPositive(Dialog dialog) {
    }

    @Override
    public void onNegative(Dialog dialog) {
        activity.offlineMode = false;
        EventBus.getDefault().post("OFF_LINE_CLEAR_ALL");
        activity.getMessageHandler().postDelayed(() -> disconnectAfterDelay(this.position, this.address), 500L);
    }

    /**
     * If an "ee" message set offlineMode during the delay, a finishing toast is shown first; the
     * device is disconnected either way.
     */
    private void disconnectAfterDelay(int position, String address) {
        if (activity.offlineMode) {
            activity.getLoadingHelper().showToast(activity.getString(2131755633), ToastDialog.Type.FINISH);
        }
        BoundedDeviceActivity.disconnectDeviceAt(activity, position, address);
    }
}
