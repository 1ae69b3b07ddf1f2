package com.pritarel.edraw.widget.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A slider that maps a position along its length to the green component of the picker's colour.
 * The start of the bar, at padding, is 0 and the end, at padding + barLength, is 255.
 */
public class GreenBar extends ComponentBar {

    public GreenBar(Context context) {
        super(context);
    }

    public GreenBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GreenBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getMaxValue() {
        return 255f;
    }

    @Override
    protected float getValue(ColorPicker picker) {
        return picker.getmGValue();
    }

    @Override
    protected void setValue(ColorPicker picker, float value) {
        picker.setmGValue(Math.round(value));
    }

    @Override
    protected int[] getGradientColors(ColorPicker picker) {
        // From no green to full green with red and blue as they are now.
        int r = picker.getmRValue();
        int b = picker.getmBValue();
        return new int[]{Color.rgb(r, 0, b), Color.rgb(r, 255, b)};
    }
}
