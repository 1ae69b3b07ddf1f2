/*
 * Once permission is granted, saves the canvas of the listener's activity with the listener's two
 * flags, through BtDrawActivity.saveCanvasAfterPermission.
 */
package com.pritarel.edraw.ui.draw;

import com.pritarel.edraw.util.PermissionUtil;

class PressureCallback implements PermissionUtil.LoadCallback {
    final ConfirmDialogListener listener;

    PressureCallback(final ConfirmDialogListener confirmListener) {
        this.listener = confirmListener;
    }

    @Override
    public void onPermissionGranted(int loadPermission) {
        BtDrawActivity.saveCanvasAfterPermission(listener.drawActivity, listener.finishAfter, listener.exitMode);
    }
}
