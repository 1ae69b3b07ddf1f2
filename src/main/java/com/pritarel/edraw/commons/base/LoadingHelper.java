/*
 * Gives activities and fragments one object for progress dialogs, an inline loading view, toasts
 * and dialogs, all tied to the BaseActivity passed to of(). A single ProgressDialog is created
 * lazily by whichever show method runs first and reused by later ones, so settings applied only at
 * creation (cancel on outside touch, dismiss listener, cancelable) come from that first caller.
 * dismissLoading and dismissProgressDialog always null it, so the next show builds a new one. The
 * inline loading view is a layout inflated into the window's content container and found again by
 * its id. The short methods at the end delegate to the interface methods.
 */
package com.pritarel.edraw.commons.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.dialog.ToastDialog;
import com.pritarel.edraw.widget.dialog.TwoButtonDialog;

import com.pritarel.edraw.commons.base.DialogHost;
import com.pritarel.edraw.commons.base.ExtraHooks;
import com.pritarel.edraw.commons.base.LoadingHost;
import es.dmoral.toasty.Toasty;

/**
 * 这个玩意用于activity 和 fragment来做 dialog等相关操作的
 */
public class LoadingHelper implements LoadingHost, ExtraHooks, DialogHost {

    /**
     * The host used for every dialog, toast and view lookup here.
     */
    public BaseActivity activity;
    /**
     * Shared by all show and dismiss methods; null means the next show creates a new dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Recorded by findLoadingView so that hideLoadingView's animation end can remove the view from
     * it.
     */
    private ViewGroup container;

    private LoadingHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public static LoadingHelper of(BaseActivity baseActivity) {
        return new LoadingHelper(baseActivity);
    }

    private View findLoadingView() {
        // Looked up again on every call, so it follows the activity's current window content.
        container = findContentContainer();
        if (container != null) {
            return container.findViewById(R.id.reveal_loading);
        }

        return null;
    }

    private ViewGroup findContentContainer() {
        // android.R.id.content is the frame that holds the activity's content view.
        return (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
    }

    @Override
    public void showToast(String msg) {
        // Toasty.normal builds an unstyled toast; the duration is changed to long afterwards.
        Toast toast = Toasty.normal(activity.getApplicationContext(), msg);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void showLoading(String message) {
        try {
            // Returns quietly for a missing or finishing host; any exception while building or
            // showing is printed rather than thrown.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                // Built once; later calls only replace the message.
                progressDialog = new ProgressDialog(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setMessage(message);
            // Also requires window focus, so a call made without focus updates the message without
            // showing the dialog.
            if (!progressDialog.isShowing() && activity.hasWindowFocus()) {

                progressDialog.show();
            }
        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }

    @Override
    public void showWarningToast(String msg) {
        Toast toast = Toasty.normal(activity.getApplicationContext(), msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void showTwoButtonDialog(String title, String content, String negative, String positive, TwoButtonDialog.ButtonListener buttonListener) {
        new TwoButtonDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setNegativeText(negative)
                .setPositiveText(positive)
                .setListener(buttonListener).show();
    }

    @Override
    public void setInvisible(View v) {
        if (v == null) {
            return;
        }
        v.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoadingWithDismissListener(String msg, DialogInterface.OnDismissListener onDismissListener) {

        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                progressDialog.setCanceledOnTouchOutside(false);
                // The listener is attached only when this call creates the dialog; if another show
                // method created it, the argument is not used.
                progressDialog.setOnDismissListener(onDismissListener);
            }
            progressDialog.setMessage(msg);
            if (!progressDialog.isShowing()) {

                progressDialog.show();
            }
        } catch (Exception e) {
            System.err.println(e.toString());
        }

    }

    @Override
    public void showLoadingView() {
        View view = findLoadingView();
        // Inflates only when no view with that id exists, so repeated calls do not stack loading
        // views; passing the container as root attaches the layout to it.
        if (null == view) {
            LayoutInflater.from(activity).inflate(R.layout.layout_loading, container);
        }
    }

    @Override
    public void showToastDialogWithListener(String msg, ToastDialog.Type type, DialogInterface.OnDismissListener listener) {
        new ToastDialog.ToastDialogBuilder(activity)
                .setType(type)
                .setMessage(msg)
                .setOnDismissListener(listener)
                .show();
    }

    @Override
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                // The dialog's context is unwrapped once so the activity underneath can be checked
                // before dismissing.
                Context context = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    // When that activity is finishing or destroyed, dismiss is skipped and the
                    // dialog reference is only dropped.
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())
                        progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            System.err.println(e.toString());
        } finally {
            // Cleared in every case, even when dismiss was skipped or threw, so the next show
            // creates a fresh dialog.
            progressDialog = null;
        }
    }

    @Override
    public void resetLoading() {

    }

    @Override
    public void showToastDialog(String text, ToastDialog.Type type) {
        new ToastDialog.ToastDialogBuilder(activity)
                .setType(type)
                .setMessage(text)
                .show();
    }

    @Override
    public void dismissLoading() {
        try {
            // Same steps as dismissProgressDialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                Context context = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())
                        progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            System.err.println(e.toString());
        } finally {
            progressDialog = null;
        }
    }

    @Override
    public void showDefaultLoading() {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            String msg = "\u6b63\u5728\u52a0\u8f7d\u4e2d...";
            // The default message is applied only when this call creates the dialog; a dialog left
            // by another show method keeps its last message.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                progressDialog.setMessage(msg);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }

    @Override
    public void setGone(View v) {
        if (v == null) {
            return;
        }
        v.setVisibility(View.GONE);
    }

    @Override
    public void enableView(View v) {
        if (v == null) {
            return;
        }
        v.setEnabled(true);
    }

    @Override
    public void showBlockingLoading() {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            String msg = "\u6b63\u5728\u52a0\u8f7d\u4e2d...";
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                // Unlike the other show methods, a dialog created here cannot be cancelled by the
                // user.
                progressDialog.setCancelable(false);
            }
            progressDialog.setMessage(msg);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }

    @Override
    public void hideLoadingView() {
        final View loadingText = findLoadingView();
        if (null != loadingText) {
            // Fades and shrinks to zero over 200 ms and removes the view only when the animation
            // ends, so it stays in the layout meanwhile.
            loadingText.animate()
                    .alpha(0f).setDuration(200)
                    .scaleX(0f)
                    .scaleY(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // container was set by the findLoadingView call at the start of this
                            // method.
                            container.removeView(loadingText);
                        }
                    }).start();
        }
    }

    @Override
    public void setVisible(View v) {
        if (v == null) {
            return;
        }
        v.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableView(View v) {
        if (v == null) {
            return;
        }
        v.setEnabled(false);
    }

    /**
     * Closes the progress dialog; hideLoading does the same.
     */
    public void dismiss() {
        dismissLoading();
    }

    /**
     * Removes the inline loading view, not the progress dialog.
     */
    public void hide() {
        hideLoadingView();
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void show(String message) {
        showLoading(message);
    }

    public void show(String text, ToastDialog.Type type) {
        showToastDialog(text, type);
    }

    public void showToast(String text, ToastDialog.Type type) {
        showToastDialog(text, type);
    }

    public void showToastWithListener(String msg, ToastDialog.Type type, DialogInterface.OnDismissListener listener) {
        showToastDialogWithListener(msg, type, listener);
    }

    public void showLoading() {
        showDefaultLoading();
    }

    public void showLoadingMessage(String message) {
        showLoading(message);
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    /**
     * Maps to the short warning toast, while showMessage uses the long toast.
     */
    public void showInfo(String msg) {
        showWarningToast(msg);
    }

    public void showView(View v) {
        setVisible(v);
    }

    /**
     * Uses GONE, so the view also gives up its layout space, unlike setInvisible.
     */
    public void hideView(View v) {
        setGone(v);
    }

}
