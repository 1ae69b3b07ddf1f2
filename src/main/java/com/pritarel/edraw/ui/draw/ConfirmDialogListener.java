/*
 * Handles the save-permission dialog of BtDrawActivity. The positive button only dismisses it. The
 * negative button, if the activity is still alive and not finishing, requests permission with a
 * PressureCallback that carries both save flags.
 */
package com.pritarel.edraw.ui.draw;

import android.app.Dialog;

import com.pritarel.edraw.widget.dialog.TwoButtonDialog;

class ConfirmDialogListener implements TwoButtonDialog.ButtonListener {
    final BtDrawActivity drawActivity;
    /**
     * Passed on to PressureCallback unchanged.
     */
    final boolean finishAfter;
    final boolean exitMode;

    ConfirmDialogListener(final BtDrawActivity activity, final boolean finishAfter, final boolean exitMode) {
        this.drawActivity = activity;
        this.finishAfter = finishAfter;
        this.exitMode = exitMode;
    }

    @Override
    public void onPositive(final Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onNegative(final Dialog dialog) {
        dialog.dismiss();
        if (drawActivity.activity != null && !drawActivity.activity.isFinishing()) {
            drawActivity.requestPermissionApi30(false, new PressureCallback(this));
        }
    }
}
