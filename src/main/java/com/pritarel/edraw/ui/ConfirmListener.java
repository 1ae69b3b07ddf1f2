/*
 * Button listener for the permission dialog: the positive button does nothing, and the negative
 * button posts the activity's msgType with no delay, which PermissionActivity.handleMessage turns
 * into opening MainActivity.
 */
package com.pritarel.edraw.ui;

import android.app.Dialog;

import com.pritarel.edraw.widget.dialog.TwoButtonDialog;

class ConfirmListener implements TwoButtonDialog.ButtonListener {
    final PermissionActivity activity;

    ConfirmListener(final PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dlg) {

    }

    @Override
    public void onNegative(Dialog dlg) {
        activity.getMessageHandler().sendDelayed(PermissionActivity.getMsgType(activity), 0L);
    }
}
