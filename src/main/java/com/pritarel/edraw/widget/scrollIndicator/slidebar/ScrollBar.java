package com.pritarel.edraw.widget.scrollIndicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Coloured bar drawn under the selected tab of a ScrollIndicatorView, height in pixels.
 */
public class ScrollBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color;
    private final int height;

    public ScrollBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
        paint.setColor(color);
    }

    public int getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Draws the bar across left..right, resting on bottom.
     */
    public void draw(Canvas canvas, float left, float right, float bottom) {
        canvas.drawRect(left, bottom - height, right, bottom, paint);
    }
}
