/*
 * Forwards dialog and message requests to a DialogHelper2 built from the same Activity, passing
 * each call's arguments straight through. The four loading methods, whose names say toast, catch
 * any exception from the delegate and discard it, so callers get no sign of failure. dismissDialog
 * and hideDialog both end in the same dismissDialogs call.
 */
package com.pritarel.edraw.commons.base;

import android.app.Activity;
import android.content.DialogInterface;

public class DialogHelper {

    static final String TAG = "a";
    private Activity activity;
    private DialogHelper2 dialogs;

    public DialogHelper(Activity activityActivity) {
        activity = activityActivity;
        // One delegate is created per helper and shared by every instance call; getDialogs exposes
        // it.
        dialogs = new DialogHelper2(activityActivity);
    }

    public void showConfirmDialog(String title, String message, String a, DialogInterface.OnClickListener action, String b, DialogInterface.OnClickListener actionb) {
        dialogs.showAlert(title, message, a, action, b, actionb);
    }

    public void showConfirmDialogCancelable(String title, String message, String a, DialogInterface.OnClickListener action, String b, DialogInterface.OnClickListener actionb, Boolean isCanCancel) {
        dialogs.showAlertDialog(title, message, a, action, b, actionb, isCanCancel);
    }

    public void dismissDialog() {
        dialogs.dismissDialogs();
    }

    public void hideDialog() {
        dialogs.dismissDialogs();
    }

    /**
     * Static, so it bypasses this helper's delegate and calls DialogHelper2 directly.
     */
    public static void showMessage(Activity activity, String title) {
        DialogHelper2.showMessage(activity, title);
    }

    public DialogHelper2 getDialogs() {
        return dialogs;
    }

    /**
     * Goes to the delegate's showLoadingDialog, not to its showToast.
     */
    public void showToast(Activity activity, CharSequence message) {
        try {
            dialogs.showLoadingDialog(activity, message);
        } catch (Exception e) {
            e.toString();
        }
    }

    public void showToastDuration(Activity activity, CharSequence message, long duration) {
        try {
            dialogs.showTimedLoading(activity, message, duration);
        } catch (Exception e) {
            e.toString();
        }
    }

    public void showToastWithOption(Activity activity, CharSequence message, boolean isCancel) {
        try {
            dialogs.showLoadingWithCancel(activity, message, isCancel);
        } catch (Exception e) {
            e.toString();
        }
    }

    public void showToastWithOptionAndDuration(Activity activity, CharSequence message, boolean isCancel, long duration) {
        try {
            dialogs.showTimedLoadingWithCancel(activity, message, isCancel, duration);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * This is the method that reaches the delegate's showToast.
     */
    public void showPopupMessage(String message, int messageType) {
        dialogs.showToast(message, messageType);
    }
}
