package com.pritarel.edraw.widget.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A slider that maps a position along its length to the picker's hue. The start of the bar, at
 * padding, is 0 degrees and the end, at padding + barLength, is 360 degrees.
 */
public class HueBar extends ComponentBar {

    public HueBar(Context context) {
        super(context);
    }

    public HueBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HueBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getMaxValue() {
        return 360f;
    }

    @Override
    protected float getValue(ColorPicker picker) {
        return picker.getmHValue();
    }

    @Override
    protected void setValue(ColorPicker picker, float value) {
        picker.setmHValue(value);
    }

    @Override
    protected int[] getGradientColors(ColorPicker picker) {
        // Once round the hue circle at full saturation and value.
        int[] hues = new int[7];
        for (int h = 0; h < hues.length; h++) {
            hues[h] = Color.HSVToColor(new float[]{h * 60f, 1, 1});
        }
        return hues;
    }
}
