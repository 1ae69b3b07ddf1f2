package com.pritarel.edraw.widget.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A slider that maps a position along its length to the blue component of the picker's colour.
 * The start of the bar, at padding, is 0 and the end, at padding + barLength, is 255.
 */
public class BlueBar extends ComponentBar {

    public BlueBar(Context context) {
        super(context);
    }

    public BlueBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlueBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getMaxValue() {
        return 255f;
    }

    @Override
    protected float getValue(ColorPicker picker) {
        return picker.getmBValue();
    }

    @Override
    protected void setValue(ColorPicker picker, float value) {
        picker.setmBValue(Math.round(value));
    }

    @Override
    protected int[] getGradientColors(ColorPicker picker) {
        // From no blue to full blue with red and green as they are now.
        int r = picker.getmRValue();
        int g = picker.getmGValue();
        return new int[]{Color.rgb(r, g, 0), Color.rgb(r, g, 255)};
    }
}
