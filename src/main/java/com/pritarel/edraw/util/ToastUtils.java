/*
 * Reuses one static Toast for short and long messages, so a new message replaces the current
 * toast's text and duration instead of queuing another. The application context is used so that no
 * activity is held.
 */
package com.pritarel.edraw.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast = null;

    public static void showShortToast(Context ctx, CharSequence text) {
        if (toast == null) {
            toast = Toast.makeText(ctx.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            // Later calls ignore ctx and reuse the first toast.
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showLongToast(Context ctx, CharSequence text) {
        if (toast == null) {
            toast = Toast.makeText(ctx.getApplicationContext(), text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }
}
