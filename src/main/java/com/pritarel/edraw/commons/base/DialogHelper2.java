/*
 * Shows one modal at a time across the app: message, confirm, image, bitmap, loading and alert
 * dialogs, plus centered custom toasts, each for the activity a helper holds weakly. The public
 * show methods do nothing once that activity has been collected; otherwise they post a matching
 * private build method to the UI thread. Every dialog is preceded by dismissDialogs, which runs at
 * once when already on the UI thread, and the new dialog is then stored in a static field, so a
 * dialog from any helper replaces one from any other. The static convenience methods other than
 * showConfirm reach the helper through a BaseActivity, so their Activity argument must be one. The
 * loading dialogs may schedule their own close through the activity's message handler.
 */
package com.pritarel.edraw.commons.base;

import com.pritarel.edraw.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pritarel.edraw.util.ImageUtils;

import java.lang.ref.WeakReference;

public class DialogHelper2 {

    /**
     * Shared by all helpers: holds the last AlertDialog built by buildAlertDialog so that
     * dismissDialogs on any instance can close it.
     */
    private static AlertDialog alertDialog;
    /**
     * Weak so the helper does not keep a finished activity alive; the public methods check get()
     * and quietly do nothing once it returns null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Single static slot for every non-alert dialog built by any helper; each builder replaces it,
     * and the timed closes compare against it to tell whether their dialog still owns the slot.
     */
    private static Dialog dialog;
    private Toast toast;

    public DialogHelper2(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Inflates view_toast and writes the text into its android.R.id.message TextView, so that
     * layout must contain one; the toast is centered with zero offsets and a new one is made on
     * every call.
     */
    private void buildToast(String message, int duration) {
        toast = new Toast(activityRef.get());
        final View v = LayoutInflater.from(activityRef.get()).inflate(R.layout.view_toast, null);
        TextView tvMessage = (TextView) v.findViewById(android.R.id.message);
        tvMessage.setText(message);
        toast.setView(v);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Casts to BaseActivity, so any other Activity throws ClassCastException. The text goes into
     * the message body of a simple dialog whose empty title is hidden by the isEmpty check, whose
     * OK button only closes it, and which an outside touch does not cancel.
     */
    public static void showMessage(Activity activity, String title) {
        BaseActivity baseActivity = (BaseActivity)activity;
        DialogHelper2 helper = baseActivity.getDialog();
        helper.showSimpleDialog("", title, activity.getString(R.string.ok), view -> helper.dismissDialogs(), false);
    }

    /**
     * Same as showMessage, but an OK tap runs onBtnOK instead of closing the dialog, so the
     * listener must close it itself, for example through the helper's dismissDialogs.
     */
    public static void showMessageWithListener(Activity activity, String title,
                                               View.OnClickListener onBtnOK) {
        BaseActivity baseActivity = (BaseActivity)activity;
        DialogHelper2 helper = baseActivity.getDialog();
        helper.showSimpleDialog("", title, activity.getString(R.string.ok), onBtnOK, false);
    }

    /**
     * The button label is an empty string and the listener is null, so buildSimpleDialog hides the
     * close icons and sets no click handler. After time milliseconds dismissDialogs closes
     * whatever the static fields hold at that moment, which may be a later dialog. The no-argument
     * Handler binds to the calling thread's Looper, so the caller must be on a Looper thread such
     * as the UI thread.
     */
    public static void showMessageTimed(Activity activity, String title, long time) {
        BaseActivity baseActivity = (BaseActivity)activity;
        DialogHelper2 helper = baseActivity.getDialog();
        helper.showSimpleDialog("", title, "", null, false);
        new Handler().postDelayed(() -> helper.dismissDialogs(), time);
    }

    /**
     * Builds a fresh helper instead of using the activity's own, so any Activity works here; the
     * dialog still lands in the shared static slot and replaces the current one. The buttons close
     * it only if their listeners do.
     */
    public static void showConfirm(Activity activity, String title, String confirmMessage,
                                   String positiveButtonMessage,
                                   View.OnClickListener onPositiveButtonClick,
                                   String negativeButtonMessage,
                                   View.OnClickListener onNegativeButtonClick, Boolean cancelOnTouchOutside) {
        DialogHelper2 helper = new DialogHelper2(activity);
        helper.showCustomDialog(
                title,
                confirmMessage,
                positiveButtonMessage,
                onPositiveButtonClick,
                negativeButtonMessage,
                onNegativeButtonClick,
                cancelOnTouchOutside);
    }

    /**
     * The empty message hides the text, and cancelable false means back cannot close it; there is
     * no timer, so the caller must end it with dismissDialogs.
     */
    public static void showLoading(Activity activity) {
        BaseActivity baseActivity = (BaseActivity)activity;
        DialogHelper2 helper = baseActivity.getDialog();
        helper.showLoadingWithCancel(activity, "", false);
    }

    /**
     * Builds a platform AlertDialog and skips any null title, message or button. Unlike the other
     * builders it does not call dismissDialogs itself; showAlertDialog does that before it posts
     * this.
     */
    private void buildAlertDialog(String title, String message, String positiveButtonText,
                                  DialogInterface.OnClickListener onPositiveButtonClick,
                                  String negativeButtonText,
                                  DialogInterface.OnClickListener onNegativeButtonClick,
                                  Boolean cancelOnTouchOutside) {
        if (activityRef == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
        if (null != title) {
            builder.setTitle(title);
        }
        if (null != message) {
            // The message is set as a custom view rather than through setMessage, so it gets
            // black, centered text at the text_example size.
            TextView textView = new TextView(activityRef.get());
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            textView.setTextColor(Color.BLACK);
            // getDimension already returns pixels, so COMPLEX_UNIT_PX applies the size without
            // scaling it a second time: a 16sp dimension at scale 2 gives 32px here, where the SP
            // unit would give 64.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activityRef.get().getResources().getDimension(R.dimen.text_example));
            textView.setGravity(Gravity.CENTER);
            String text = message;
            textView.setText(text);
            builder.setView(textView);
        }

        if (null != positiveButtonText) {
            builder.setPositiveButton(positiveButtonText, onPositiveButtonClick);
        }
        if (null != negativeButtonText) {
            builder.setNegativeButton(negativeButtonText, onNegativeButtonClick);
        }
        // builder.show() creates and shows the dialog in one step; the result goes into the static
        // field so that dismissDialogs can find it.
        alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // Must stay last. setCanceledOnTouchOutside(true) also makes the dialog cancelable, which
        // a touch outside needs; the back key is consumed below so it cannot close it.
        alertDialog.setCancelable(cancelOnTouchOutside);
        alertDialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }



    /**
     * Two-button message dialog from the dialog_message layout. Any Exception thrown while
     * building or showing is caught and discarded, so the caller gets no sign when nothing
     * appears.
     */
    private void buildCustomDialog(Boolean cancelOnTouchOutside,
                                   String title, String confirmMessage,
                                   String positiveButtonMessage,
                                   View.OnClickListener onPositiveButtonClick,
                                   String negativeButtonMessage,
                                   View.OnClickListener onNegativeButtonClick) {
        try {
            if (activityRef == null) {
                return;
            }
            // This runs on the UI thread, so while the activity is alive dismissDialogs runs its
            // body at once and empties the static slot before the new dialog is assigned.
            dismissDialogs();
            // Also calls clearDialogs on the activity that CurrentActivityHolder reports, when it
            // is a BaseActivity; that activity can differ from the one in activityRef.
            if (CurrentActivityHolder.getInstance().getActivity() instanceof BaseActivity) {
                ((BaseActivity) CurrentActivityHolder.getInstance().getActivity()).clearDialogs();
            }

            dialog = new Dialog(activityRef.get(), R.style.FullHeightDialog);
            dialog.setContentView(R.layout.dialog_message);
            // Reads the window attributes and writes them back with the gravity set to center.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.setAttributes(wlp);
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            TextView message = (TextView) dialog.findViewById(R.id.tv_dialog_message);
            TextView okButton = (TextView) dialog.findViewById(R.id.btn_dialog_positive);
            TextView cancelButton = (TextView) dialog.findViewById(R.id.btn_dialog_negative);

            // A null or empty title leaves the title row and its underline as the layout has them;
            // only a non-empty title makes both visible.
            if (!TextUtils.isEmpty(title)) {
                TextView titleTv = (TextView) dialog.findViewById(R.id.tv_dialog_title);
                titleTv.setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.tv_dialog_title_sub_line).setVisibility(View.VISIBLE);
                titleTv.setText(title);
            }

            if (null != confirmMessage) {
                message.setText(confirmMessage);
            }

            // A null label leaves the button with its layout text and no listener. A tap only runs
            // the given listener; nothing here closes the dialog on a click.
            if (null != positiveButtonMessage) {
                okButton.setText(positiveButtonMessage);
                okButton.setOnClickListener(onPositiveButtonClick);
            }
            if (null != negativeButtonMessage) {
                cancelButton.setText(negativeButtonMessage);
                cancelButton.setOnClickListener(onNegativeButtonClick);
            }
            dialog.show();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * One-button variant of the same layout: the negative button and the cancel image are always
     * hidden, and the close icons appear only when a positive listener is given. It has no
     * activityRef check and relies on the one in showSimpleDialog.
     */
    private void buildSimpleDialog(Boolean cancelOnTouchOutside,
                                   String title, String confirmMessage,
                                   String positiveButtonMessage,
                                   View.OnClickListener onPositiveButtonClick) {
        try {
            dismissDialogs();
            if (CurrentActivityHolder.getInstance().getActivity() instanceof BaseActivity) {
                ((BaseActivity) CurrentActivityHolder.getInstance().getActivity()).clearDialogs();
            }

            dialog = new Dialog(activityRef.get(), R.style.FullHeightDialog);
            dialog.setContentView(R.layout.dialog_message);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.setAttributes(wlp);
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            TextView message = (TextView) dialog.findViewById(R.id.tv_dialog_message);
            TextView okButton = (TextView) dialog.findViewById(R.id.btn_dialog_positive);
            LinearLayout icActionClose = dialog.findViewById(R.id.ll_dialog_close);
            ImageView imgActionClose = dialog.findViewById(R.id.image_dialog_close);
            ImageView cancelButton = dialog.findViewById(R.id.image_dialog_cancel);
            TextView negativeButton = (TextView) dialog.findViewById(R.id.btn_dialog_negative);
            TextView titleTv = (TextView) dialog.findViewById(R.id.tv_dialog_title);


            // Unlike buildCustomDialog, an empty title hides the title row explicitly with GONE;
            // the underline is left as the layout has it.
            if (!TextUtils.isEmpty(title)) {
                titleTv.setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.tv_dialog_title_sub_line).setVisibility(View.VISIBLE);
                titleTv.setText(title);
            } else {
                titleTv.setVisibility(View.GONE);
            }

            if (null != confirmMessage) {
                message.setText(confirmMessage);
            }

            if (null != positiveButtonMessage) {
                okButton.setText(positiveButtonMessage);
                okButton.setOnClickListener(onPositiveButtonClick);
            }
            // The close icons get no listener here; only their visibility follows
            // onPositiveButtonClick. For example, showMessageTimed passes null and gets no icons.
            if (null == onPositiveButtonClick) {
                imgActionClose.setVisibility(View.GONE);
                icActionClose.setVisibility(View.GONE);
            } else {
                imgActionClose.setVisibility(View.VISIBLE);
                icActionClose.setVisibility(View.VISIBLE);
            }
            negativeButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            dialog.show();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Same layout with an optional image in place of the message. Only dialog.show() is inside the
     * try, so an exception from an earlier step leaves this method and the posted runnable.
     */
    private void buildImageDialog(Boolean cancelOnTouchOutside, String title,
                                  String confirmMessage,
                                  int viewId,
                                  String positiveButtonMessage,
                                  View.OnClickListener onPositiveButtonClick,
                                  String negativeButtonMessage,
                                  View.OnClickListener onNegativeButtonClick) {
        if (activityRef == null) {
            return;
        }
        dismissDialogs();
        if (CurrentActivityHolder.getInstance().getActivity() instanceof BaseActivity) {
            ((BaseActivity) CurrentActivityHolder.getInstance().getActivity()).clearDialogs();
        }
        dialog = new Dialog(activityRef.get(), R.style.FullHeightDialog);
        dialog.setContentView(R.layout.dialog_message);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wlp);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        TextView message = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        TextView okButton = (TextView) dialog.findViewById(R.id.btn_dialog_positive);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.btn_dialog_negative);
        // Checks only for null, so an empty title still shows an empty title row, unlike the
        // isEmpty check in buildCustomDialog and buildSimpleDialog.
        if (null != title) {
            TextView titleTv = (TextView) dialog.findViewById(R.id.tv_dialog_title);
            titleTv.setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.tv_dialog_title_sub_line).setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        if (null != confirmMessage) {
            message.setText(confirmMessage);
        }
        // Resource id 0 never names a resource, so it means no image; any other id hides the
        // message and shows the image with its background.
        if (0 != viewId) {
            ImageView image = (ImageView) dialog.findViewById(R.id.iv_dialog_image);
            message.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.iv_dialog_image_background).setVisibility(View.VISIBLE);
            image.setImageResource(viewId);
        }

        if (null != positiveButtonMessage) {
            okButton.setText(positiveButtonMessage);
            okButton.setOnClickListener(onPositiveButtonClick);
        }
        if (null != negativeButtonMessage) {
            cancelButton.setText(negativeButtonMessage);
            cancelButton.setOnClickListener(onNegativeButtonClick);
        }
        try {
            dialog.show();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Like buildImageDialog, but the image comes from a file path and the whole build sits inside
     * the try, so any Exception, including one from decoding, is swallowed and no dialog shows.
     */
    private void buildBitmapDialog(Boolean cancelOnTouchOutside,
                                   String title,
                                   String confirmMessage,
                                   String path,
                                   String positiveButtonMessage,
                                   View.OnClickListener onPositiveButtonClick,
                                   String negativeButtonMessage,
                                   View.OnClickListener onNegativeButtonClick) {
        try {
            if (activityRef == null) {
                return;
            }
            dismissDialogs();
            if (CurrentActivityHolder.getInstance().getActivity() instanceof BaseActivity) {
                ((BaseActivity) CurrentActivityHolder.getInstance().getActivity()).clearDialogs();
            }

            dialog = new Dialog(activityRef.get(), R.style.FullHeightDialog);
            dialog.setContentView(R.layout.dialog_message);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.setAttributes(wlp);
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            TextView message = (TextView) dialog.findViewById(R.id.tv_dialog_message);
            TextView okButton = (TextView) dialog.findViewById(R.id.btn_dialog_positive);
            TextView cancelButton = (TextView) dialog.findViewById(R.id.btn_dialog_negative);
            if (null != title) {
                TextView titleTv = (TextView) dialog.findViewById(R.id.tv_dialog_title);
                titleTv.setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.tv_dialog_title_sub_line).setVisibility(View.VISIBLE);
                titleTv.setText(title);
            }
            if (null != confirmMessage) {
                message.setText(confirmMessage);
            }
            // A null path keeps the text message. Otherwise the message is hidden and the bitmap
            // that ImageUtils.decodeScaledBitmap returns for the path, called with 200 and 300, is
            // shown in its place.
            if (null != path) {
                ImageView image = (ImageView) dialog.findViewById(R.id.iv_dialog_image);
                message.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.iv_dialog_image_background).setVisibility(View.VISIBLE);
                image.setImageBitmap(ImageUtils.decodeScaledBitmap(path, 200, 300));
            }

            if (null != positiveButtonMessage) {
                okButton.setText(positiveButtonMessage);
                okButton.setOnClickListener(onPositiveButtonClick);
            }
            if (null != negativeButtonMessage) {
                cancelButton.setText(negativeButtonMessage);
                cancelButton.setOnClickListener(onNegativeButtonClick);
            }

            dialog.show();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Loading dialog without a spinner that closes itself after 1000 ms, unless another dialog has
     * taken its place.
     */
    private void buildLoadingDialog(Context context, CharSequence message) {
        try {
            dismissDialogs();
            if (CurrentActivityHolder.getInstance().getActivity() instanceof BaseActivity) {
                ((BaseActivity) CurrentActivityHolder.getInstance().getActivity()).clearDialogs();
            }

            // While the activity is alive, dismissDialogs has just emptied the slot, so this
            // normally builds a new dialog; an existing one is reused only if the slot was still
            // set.
            if (dialog == null) {
                dialog = new Dialog(context, R.style.MyTransparentProgressDialog);
                dialog.setTitle("");
                dialog.setContentView(R.layout.dialog_progress_animate);
                dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                // Sets the dim level behind the window to 0.2 on the 0-to-1 scale, where 0 is no
                // dimming and 1 is fully dark.
                lp.dimAmount = 0.2f;
                dialog.getWindow().setAttributes(lp);
            }
            if (TextUtils.isEmpty(message)) {
                dialog.findViewById(R.id.message).setVisibility(View.GONE);
            } else {
                TextView txt = (TextView) dialog.findViewById(R.id.message);
                txt.setVisibility(View.VISIBLE);
                txt.setText(message);
            }

            // The spinner is hidden, so only the message is visible, if there is one. Back may
            // cancel the dialog.
            dialog.findViewById(R.id.myProgressBar).setVisibility(View.GONE);
            dialog.setCancelable(true);
            dialog.show();
            // The instance is captured so the timer compares by reference: if the slot was
            // replaced or emptied within the 1000 ms, the check fails and nothing is closed.
            // context is cast to BaseActivity only after show(), so a failed cast is swallowed by
            // the catch and leaves the dialog without a timer.
            final Dialog shown = dialog;
            ((BaseActivity) context).getMessageHandler().runDelayed(() -> {
                if (dialog == shown) dismissDialogs();
            }, 1000);
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Like buildLoadingDialog, but it always builds a new dialog and closes it after time
     * milliseconds.
     */
    private void buildTimedLoadingDialog(Context context, CharSequence message, long time) {
        try {
            // Closes a showing dialog directly first; dismissDialogs then finds it not showing and
            // only empties the fields.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog.dismiss();
            }
            dismissDialogs();
            if (CurrentActivityHolder.getInstance().getActivity() instanceof BaseActivity) {
                ((BaseActivity) CurrentActivityHolder.getInstance().getActivity()).clearDialogs();
            }
            dialog = new Dialog(context, R.style.MyTransparentProgressDialog);
            dialog.setTitle("");
            dialog.setContentView(R.layout.dialog_progress_animate);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.2f;
            dialog.getWindow().setAttributes(lp);
            if (TextUtils.isEmpty(message)) {
                dialog.findViewById(R.id.message).setVisibility(View.GONE);
            } else {
                TextView txt = (TextView) dialog.findViewById(R.id.message);
                txt.setVisibility(View.VISIBLE);
                txt.setText(message);
            }

            dialog.findViewById(R.id.myProgressBar).setVisibility(View.GONE);
            dialog.setCancelable(true);
            dialog.show();
            // The toString() taken right after show() serves as this dialog's token, and the timer
            // compares the slot's current string with it.
            final String id = dialog.toString();
            // only dismiss if the dialog shown is still the one created here
            ((BaseActivity) context).getMessageHandler().runDelayed(() -> {
                // The field is cleared only when the dialog created here is still showing when the
                // timer fires.
                if (dialog != null && dialog.isShowing()) {
                    if (dialog.toString().equals(id)) {
                        // Closes the dialog directly rather than through dismissDialogs, so the
                        // alertDialog field is left as it is.
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }, time);
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Same timed close as buildTimedLoadingDialog, but the spinner stays visible and the caller
     * chooses whether back can cancel the dialog.
     */
    private void buildTimedLoadingWithCancel(Context context, CharSequence message, boolean cancelable, long time) {
        try {
            dismissDialogs();
            if (CurrentActivityHolder.getInstance().getActivity() instanceof BaseActivity) {
                ((BaseActivity) CurrentActivityHolder.getInstance().getActivity()).clearDialogs();
            }

            dialog = new Dialog(context, R.style.MyTransparentProgressDialog);
            dialog.setTitle("");
            dialog.setContentView(R.layout.dialog_progress_animate);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.2f;
            dialog.getWindow().setAttributes(lp);
            if (TextUtils.isEmpty(message)) {
                dialog.findViewById(R.id.message).setVisibility(View.GONE);
            } else {
                TextView txt = (TextView) dialog.findViewById(R.id.message);
                txt.setVisibility(View.VISIBLE);
                txt.setText(message);
            }
            dialog.setCancelable(cancelable);
            dialog.show();
            final String id = dialog.toString();
            // only dismiss if the dialog shown is still the one created here
            ((BaseActivity) context).getMessageHandler().runDelayed(() -> {
                // A dialog the user has already cancelled is no longer showing, so the timer
                // leaves the field set; the next dismissDialogs empties it.
                if (dialog != null && dialog.isShowing()) {
                    if (dialog.toString().equals(id)) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }, time);
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Spinner dialog with no timer: it stays until dismissDialogs runs or, when cancelable is
     * true, the user presses back.
     */
    private void buildLoadingWithCancel(Context context, CharSequence message, boolean cancelable) {
        try {
            dismissDialogs();
            if (CurrentActivityHolder.getInstance().getActivity() instanceof BaseActivity) {
                ((BaseActivity) CurrentActivityHolder.getInstance().getActivity()).clearDialogs();
            }

            // The slot is normally null after dismissDialogs; a leftover dialog is reused, and its
            // message and cancel setting are overwritten below.
            if (dialog == null) {
                dialog = new Dialog(context, R.style.MyTransparentProgressDialog);
                dialog.setTitle("");
                dialog.setContentView(R.layout.dialog_progress_animate);
                dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.dimAmount = 0.2f;
                dialog.getWindow().setAttributes(lp);
            }
            if (TextUtils.isEmpty(message)) {
                dialog.findViewById(R.id.message).setVisibility(View.GONE);
            } else {
                TextView txt = (TextView) dialog.findViewById(R.id.message);
                txt.setVisibility(View.VISIBLE);
                txt.setText(message);
            }
            dialog.setCancelable(cancelable);
            dialog.show();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * The public entry points below follow one pattern: they do nothing once the activity has been
     * collected, and otherwise they run the build on the UI thread, so they can be called from any
     * thread.
     */
    public void showCustomDialog(String title, String confirmMessage,
                                 String positiveButtonMessage,
                                 View.OnClickListener onPositiveButtonClick,
                                 String negativeButtonMessage,
                                 View.OnClickListener onNegativeButtonClick,
                                 Boolean cancelOnTouchOutside) {
        if (activityRef != null) {
            if (activityRef.get() != null) {
                activityRef.get().runOnUiThread(() -> {
                    buildCustomDialog(cancelOnTouchOutside, title, confirmMessage, positiveButtonMessage,
                            onPositiveButtonClick, negativeButtonMessage, onNegativeButtonClick);
                });
            }
        }
    }

    /**
     * Shows one button only; pass a null listener to hide the close icons.
     */
    public void showSimpleDialog(String title, String confirmMessage,
                                 String positiveButtonMessage,
                                 View.OnClickListener onPositiveButtonClick,
                                 Boolean cancelOnTouchOutside) {
        if (activityRef != null) {
            if (activityRef.get() != null) {
                activityRef.get().runOnUiThread(() -> {
                    buildSimpleDialog(cancelOnTouchOutside, title, confirmMessage, positiveButtonMessage, onPositiveButtonClick);
                });
            }
        }
    }


    /**
     * viewId 0 shows the text message instead of an image.
     */
    public void showImageDialog(String title, String confirmMessage,
                                int viewId,
                                String positiveButtonMessage,
                                View.OnClickListener onPositiveButtonClick,
                                String negativeButtonMessage,
                                View.OnClickListener onNegativeButtonClick, Boolean cancelOnTouchOutside) {
        if (activityRef != null) {
            if (activityRef.get() != null) {
                activityRef.get().runOnUiThread(() -> {
                    buildImageDialog(cancelOnTouchOutside, title, confirmMessage, viewId, positiveButtonMessage,
                            onPositiveButtonClick, negativeButtonMessage, onNegativeButtonClick);
                });
            }
        }
    }

    /**
     * image is a file path handed to buildBitmapDialog; null keeps the text message.
     */
    public void showBitmapDialog(String title, String confirmMessage,
                                 String image,
                                 String positiveButtonMessage,
                                 View.OnClickListener onPositiveButtonClick,
                                 String negativeButtonMessage,
                                 View.OnClickListener onNegativeButtonClick, Boolean cancelOnTouchOutside) {
        if (activityRef != null) {
            if (activityRef.get() != null) {
                activityRef.get().runOnUiThread(() -> {
                    buildBitmapDialog(cancelOnTouchOutside, title, confirmMessage, image, positiveButtonMessage,
                            onPositiveButtonClick, negativeButtonMessage, onNegativeButtonClick);
                });
            }
        }
    }

    /**
     * context must be the BaseActivity whose message handler runs the 1000 ms close.
     */
    public void showLoadingDialog(Context context, @NonNull CharSequence message) {
        if (activityRef != null) {
            if (activityRef.get() != null) {
                activityRef.get().runOnUiThread(() -> {
                    buildLoadingDialog(context, message);
                });
            }
        }
    }

    /**
     * time is the delay in milliseconds before the dialog closes itself, provided it still owns
     * the slot.
     */
    public void showTimedLoading(Context context, @NonNull CharSequence message, long time) {
        if (activityRef != null) {
            if (activityRef.get() != null) {
                activityRef.get().runOnUiThread(() -> {
                    buildTimedLoadingDialog(context, message, time);
                });
            }
        }
    }

    /**
     * showLoading uses this with an empty message and cancelable set to false.
     */
    public void showLoadingWithCancel(Context context, CharSequence message, boolean cancelable) {
        if (activityRef != null) {
            if (activityRef.get() != null) {
                activityRef.get().runOnUiThread(() -> {
                    buildLoadingWithCancel(context, message, cancelable);
                });
            }
        }
    }

    /**
     * The spinner stays visible; time is in milliseconds.
     */
    public void showTimedLoadingWithCancel(Context context, CharSequence message, boolean cancelable, long time) {
        if (activityRef != null) {
            if (activityRef.get() != null) {
                activityRef.get().runOnUiThread(() -> {
                    buildTimedLoadingWithCancel(context, message, cancelable, time);
                });
            }
        }
    }

    /**
     * duration goes straight to Toast.setDuration, so it takes Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public void showToast(String message, int duration) {
        if (activityRef != null) {
            if (activityRef.get() != null) {
                activityRef.get().runOnUiThread(() -> {
                    buildToast(message, duration);
                });
            }
        }
    }

    /**
     * Same as showAlertDialog with cancelOnTouchOutside false, so neither an outside touch nor
     * back closes the dialog; only its buttons do.
     */
    public void showAlert(String title, String confirmMessage,
                          String positiveButtonText,
                          DialogInterface.OnClickListener onPositiveButtonClick,
                          String negativeButtonText,
                          DialogInterface.OnClickListener onNegativeButtonClick) {
        showAlertDialog(title, confirmMessage, positiveButtonText, onPositiveButtonClick,
                negativeButtonText, onNegativeButtonClick, false);
    }

    public void showAlertDialog(String title, String confirmMessage,
                                String positiveButtonText,
                                DialogInterface.OnClickListener onPositiveButtonClick,
                                String negativeButtonText,
                                DialogInterface.OnClickListener onNegativeButtonClick,
                                Boolean cancelOnTouchOutside) {
        // Runs before the build is posted. On the UI thread it clears the fields at once; from
        // another thread its runnable is queued ahead of the build's, so the old dialogs still
        // close first.
        dismissDialogs();
        if (activityRef != null) {
            if (activityRef.get() != null) {
                activityRef.get().runOnUiThread(() -> {
                    buildAlertDialog(title, confirmMessage, positiveButtonText,
                            onPositiveButtonClick, negativeButtonText, onNegativeButtonClick, cancelOnTouchOutside);
                });
            }
        }
    }

    /**
     * Closes the alert and the current dialog and empties the static fields. The body is posted to
     * the UI thread and runs at once when the caller is already on it.
     */
    public void dismissDialogs() {
        if (activityRef != null) {
            if (activityRef.get() != null) {
                activityRef.get().runOnUiThread(() -> {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    if (dialog != null) {
                        try {
                            if (dialog.isShowing()) {
                                // Stops the spinner's animation and drops its drawable before
                                // dismissal; findViewById returns null when the layout has no
                                // myProgressBar.
                                ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.myProgressBar);
                                if (progressBar != null) {
                                    progressBar.clearAnimation();
                                    progressBar.setIndeterminateDrawable(null);
                                }
                                // The dialog's context wraps the one it was built with, and
                                // getBaseContext recovers that context so it can be checked as an
                                // Activity.
                                Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
                                if(context instanceof Activity){
                                    // Dismissal is skipped when the activity is finishing or
                                    // destroyed, since its window is going away; the field is
                                    // still emptied below.
                                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()){
                                        dialog.dismiss();
                                    }
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        } catch (Exception ex) {
                            ex.toString();
                        } finally {
                            // Runs whether the dismissal happened, was skipped or threw, so after
                            // this branch the slot is empty in every case.
                            alertDialog = null;
                            dialog = null;
                        }
                    }
                });
            }
        }
    }

}
