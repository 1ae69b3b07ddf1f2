/*
 * Shows a short toast; the call names the util ToastUtils in full because it shares this class's
 * simple name.
 */
package com.pritarel.edraw.commons.base;

import android.app.Activity;

public class ToastUtils {

    public static void showToast(Activity activity, String msg) {
        com.pritarel.edraw.util.ToastUtils.showShortToast(activity, msg);
    }
}
