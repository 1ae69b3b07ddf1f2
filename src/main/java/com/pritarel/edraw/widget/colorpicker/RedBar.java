package com.pritarel.edraw.widget.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A slider that maps a position along its length to the red component of the picker's colour.
 * The start of the bar, at padding, is 0 and the end, at padding + barLength, is 255.
 */
public class RedBar extends ComponentBar {

    public RedBar(Context context) {
        super(context);
    }

    public RedBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getMaxValue() {
        return 255f;
    }

    @Override
    protected float getValue(ColorPicker picker) {
        return picker.getmRValue();
    }

    @Override
    protected void setValue(ColorPicker picker, float value) {
        picker.setmRValue(Math.round(value));
    }

    @Override
    protected int[] getGradientColors(ColorPicker picker) {
        // From no red to full red with green and blue as they are now.
        int g = picker.getmGValue();
        int b = picker.getmBValue();
        return new int[]{Color.rgb(0, g, b), Color.rgb(255, g, b)};
    }
}
