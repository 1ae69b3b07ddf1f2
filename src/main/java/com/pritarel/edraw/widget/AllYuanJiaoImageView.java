/*
 * Clips everything the ImageView draws to a rectangle with 10 dp corner radii, rebuilding the clip
 * path from the current size on every draw.
 */
package com.pritarel.edraw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with all four corners rounded (圆角), clipping its content to a rounded rectangle.
 */
public class AllYuanJiaoImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public AllYuanJiaoImageView(Context context) {
        super(context);
        init();
    }

    public AllYuanJiaoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AllYuanJiaoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The radius is computed in pixels once: at density 3 the corners are 30 px.
        radius = 10 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle spans the whole view, padding included, so rounding applies at the view's
        // outer edges.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving before clipping and restoring after super.onDraw limits the clip to the image
        // content, so nothing drawn later on the same canvas is cut.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
