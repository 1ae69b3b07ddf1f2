/*
 * Base Rx observer for requests started from a BaseActivity: it optionally shows the activity's
 * loading indicator on subscribe, hands each value to onSuccess, and hides the indicator on value,
 * completion or error. A NetworkException error also shows an error dialog, except for selected
 * codes, and reaches onRequestError. The activity is held weakly, so every UI step is skipped once
 * it has been collected.
 */
package com.pritarel.edraw.commons.network;

import android.text.TextUtils;

import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.widget.dialog.ToastDialog;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public abstract class NetworkObserver<T> implements Observer<T> {

    private WeakReference<BaseActivity> activityRef;
    /**
     * Cleared after the first onNext, onComplete or onError, so the indicator is hidden at most
     * once.
     */
    private boolean showLoading;

    /**
     * When non-empty, shown as the loading message instead of the plain indicator.
     */
    private String loadingTag;

    public NetworkObserver(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }
    public NetworkObserver(BaseActivity activity, boolean showLoading) {
        activityRef = new WeakReference<>(activity);
        this.showLoading = showLoading;
    }

    public NetworkObserver(BaseActivity activity, boolean showLoading, String tag) {
        activityRef = new WeakReference<>(activity);
        this.showLoading = showLoading;
        this.loadingTag = tag;
    }

    /**
     * Optional hook; called only for NetworkException errors and only while the activity is still
     * reachable.
     */
    public void onRequestError(int errorCode, String message) {
    }

    public abstract void onSuccess(T t);

    @Override
    public void onComplete() {
        if (showLoading && activityRef != null && activityRef.get() != null) {
            activityRef.get().getLoadingHelper().hideLoading();
        }
        showLoading = false;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Errors other than NetworkException are only printed; subclasses get no callback for
        // them.
        e.printStackTrace();
        if (activityRef != null && activityRef.get() != null) {
            if (showLoading) {
                activityRef.get().getLoadingHelper().hideLoading();
            }
            if (e instanceof NetworkException) {
                NetworkException networkException = (NetworkException) e;
                if ((networkException.retCode == 1 && "页面失效，请重新刷新页面扫码".equals(networkException.errorMessage))
                    || networkException.retCode == 405) {
                    // 页面失效或 405 不弹出提示框
                } else {
                    new ToastDialog.ToastDialogBuilder(activityRef.get())
                            .setType(ToastDialog.Type.ERROR)
                            .setMessage(networkException.errorMessage)
                            .show();
                }
                // Runs whether or not the dialog was suppressed.
                onRequestError(networkException.retCode, networkException.errorMessage);
            }
        }
        showLoading = false;
    }

    @Override
    public final void onNext(@NonNull T t) {
        onSuccess(t);
        if (showLoading && activityRef != null && activityRef.get() != null) {
            activityRef.get().getLoadingHelper().hideLoading();
        }
        showLoading = false;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        if (!TextUtils.isEmpty(loadingTag)) {
            if (this.showLoading && activityRef != null && activityRef.get() != null) {
                activityRef.get().getLoadingHelper().showLoadingMessage(loadingTag);
            }
        } else {
            if (this.showLoading && activityRef != null && activityRef.get() != null) {
                activityRef.get().getLoadingHelper().showLoading();
            }
        }
    }
}
