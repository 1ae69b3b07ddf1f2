package com.pritarel.edraw.commons.base;

/**
 * Toast hooks shared by BaseActivity and LoadingHelper.
 */
public interface ExtraHooks {

    void showToast(String msg);

    void showWarningToast(String msg);
}
