/*
 * Declares the loading-indicator calls an activity offers, from default and blocking loading to
 * plain show and hide of a loading view.
 */
package com.pritarel.edraw.commons.base;

import android.content.DialogInterface;

/**
 * Loading indicators shown over an activity.
 */
public interface LoadingHost {

    void showLoading(String message);

    /**
     * The listener runs when the loading dialog is dismissed.
     */
    void showLoadingWithDismissListener(String msg, DialogInterface.OnDismissListener onDismissListener);

    void showLoadingView();

    void dismissProgressDialog();

    void resetLoading();

    void dismissLoading();

    void showDefaultLoading();

    void showBlockingLoading();

    void hideLoadingView();
}
