/*
 * Shows a message as a short toast through the util package's ToastUtils.
 */
package com.pritarel.edraw.commons.base;

import android.app.Activity;

public class MessageUtils {

    public static void showMessage(Activity activity, String msg) {
        com.pritarel.edraw.util.ToastUtils.showShortToast(activity, msg);
    }
}
