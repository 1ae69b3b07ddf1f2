package com.pritarel.edraw.widget.scrollIndicator;

import android.view.View;
import android.widget.TextView;

/**
 * Moves a text tab's colour and size between the unselected and the selected look as its tab
 * becomes selected (selectPercent 0 to 1). Sizes are in sp.
 */
public class TransitionTextListener {

    private int selectColor;
    private int unSelectColor;
    private float selectSize;
    private float unSelectSize;
    private boolean hasColor;
    private boolean hasSize;

    public TransitionTextListener() {
    }

    public TransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        this.hasColor = true;
        return this;
    }

    public TransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        this.hasSize = true;
        return this;
    }

    /**
     * Applies the look for selectPercent (0 unselected, 1 selected) to a tab that is a TextView;
     * other tabs are left as they are.
     */
    public void onTransition(View tab, int position, float selectPercent) {
        if (!(tab instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) tab;
        if (hasColor) {
            textView.setTextColor(blendColor(unSelectColor, selectColor, selectPercent));
        }
        if (hasSize) {
            textView.setTextSize(unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }

    private static int blendColor(int from, int to, float percent) {
        int a = blend((from >>> 24) & 0xFF, (to >>> 24) & 0xFF, percent);
        int r = blend((from >> 16) & 0xFF, (to >> 16) & 0xFF, percent);
        int g = blend((from >> 8) & 0xFF, (to >> 8) & 0xFF, percent);
        int b = blend(from & 0xFF, to & 0xFF, percent);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(int from, int to, float percent) {
        return Math.round(from + (to - from) * percent);
    }
}
