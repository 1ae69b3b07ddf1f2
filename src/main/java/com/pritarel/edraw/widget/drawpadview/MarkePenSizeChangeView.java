/*
 * Draws a preview stroke: one full sine period across the view's width. The public size, color and
 * alpha fields supply the stroke width, color and opacity. The Paint is created in
 * onAttachedToWindow, so onDraw depends on attachment having happened first. Because the fields
 * are plain public fields, callers must trigger a redraw themselves after changing them.
 */
package com.pritarel.edraw.widget.drawpadview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.pritarel.edraw.ui.AppContext;

public class MarkePenSizeChangeView extends View {

    public MarkePenSizeChangeView(Context context) {
        super(context);
    }

    public MarkePenSizeChangeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkePenSizeChangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MarkePenSizeChangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 线宽
     */
    public float size = 20f;
    /**
     * 颜色
     */
    public int color = 0;
    /**
     * It is applied after setColor in onDraw, so it replaces whatever alpha the color value
     * carries.
     */
    public int alpha = 0xFF;
    /**
     * 画笔
     */
    protected Paint paint;
    private Path path = new Path();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(color);
        paint.setAlpha(alpha);
        // size is scaled by display density only for the stroke width; the margins and curve
        // geometry use it unscaled. For example, size 20 at density 2 gives a 40 px stroke and a
        // 40 px side margin.
        paint.setStrokeWidth(size* AppContext.getInstance().getResources().getDisplayMetrics().density);
        path.reset();

        // This leaves a size*2 margin on each side. The amplitude used below is height/2, which is
        // (getHeight() - size)/4; for example, a 100 px view with size 20 gives an amplitude of
        // 20.
        float width = getWidth() - size * 4;
        float height = (getHeight() - size) * 0.5f;

        // 偏移至中心
        canvas.translate(0, getHeight()/2f);
        // After the translate, the curve's centerline sits at getHeight()/2 + size/2.
        path.moveTo(size * 2, size / 2);

        // The loop draws one segment per degree from 0 to 359. The last point therefore stops one
        // step, width/360, short of the right margin.
        for (int i = 0; i < 360; i++) {
            double radio = Math.PI * i / 180;
            float x = size * 2 + i * width / 360f;
            float y = size / 2 + (float) (Math.sin(radio) * height /2);

            path.lineTo(x, y);
        }

        canvas.drawPath(path, paint);
    }


}
