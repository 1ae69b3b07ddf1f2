/*
 * Declares the dialog and view-state calls an activity offers; each implementer decides how they
 * are shown.
 */
package com.pritarel.edraw.commons.base;

import android.content.DialogInterface;
import android.view.View;

import com.pritarel.edraw.widget.dialog.ToastDialog;
import com.pritarel.edraw.widget.dialog.TwoButtonDialog;

/**
 * Dialogs and view visibility helpers shown for an activity.
 */
public interface DialogHost {

    /**
     * The listener is told of clicks on the negative and positive buttons.
     */
    void showTwoButtonDialog(String title, String content, String negative, String positive, TwoButtonDialog.ButtonListener buttonListener);

    /**
     * Like showToastDialog, but the listener runs once the dialog is dismissed.
     */
    void showToastDialogWithListener(String msg, ToastDialog.Type type, DialogInterface.OnDismissListener listener);

    void showToastDialog(String text, ToastDialog.Type type);

    void setInvisible(View v);

    void setGone(View v);

    void enableView(View v);

    void setVisible(View v);

    void disableView(View v);
}
