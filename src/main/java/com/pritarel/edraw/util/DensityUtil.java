/*
 * Converts dp to pixels by multiplying by the display density and rounding; dpToPx gives the same
 * result as dp2px.
 */
package com.pritarel.edraw.util;

import android.content.Context;

/**
 * dp to pixel conversions with the display density.
 */
public class DensityUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 + 0.5, which becomes 28 px.
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }
}
