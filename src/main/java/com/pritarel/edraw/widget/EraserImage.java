package com.pritarel.edraw.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image the user can erase with a finger: along the finger's path the background bitmap shows
 * through the source. Erasing works while the view shows the bitmap given to setEraseBitmaps; a
 * View kept as tag is made clickable once something has been erased.
 */
public class EraserImage extends AppCompatImageView {

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path erasePath = new Path();
    private final Matrix inverse = new Matrix();
    private final float[] point = new float[2];

    private Bitmap workBitmap;
    private Canvas workCanvas;
    private float lastX;
    private float lastY;

    public EraserImage(Context context) {
        super(context);
        init();
    }

    public EraserImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EraserImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Shows source and lets the finger uncover background through it. The background is scaled to
     * the source's size.
     */
    public void setEraseBitmaps(Bitmap source, Bitmap background) {
        if (source == null || background == null) {
            return;
        }
        workBitmap = source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        workCanvas = new Canvas(workBitmap);
        Bitmap shaderBitmap = background;
        if (background.getWidth() != workBitmap.getWidth() || background.getHeight() != workBitmap.getHeight()) {
            shaderBitmap = Bitmap.createScaledBitmap(background, workBitmap.getWidth(), workBitmap.getHeight(), true);
        }
        erasePaint.setShader(new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The stroke is about 20 dp wide on screen, whatever the bitmap's scale.
        erasePaint.setStrokeWidth(20 * getResources().getDisplayMetrics().density * bitmapScale());
        setImageBitmap(workBitmap);
    }

    private boolean isErasing() {
        Drawable drawable = getDrawable();
        return workBitmap != null && drawable instanceof BitmapDrawable
                && ((BitmapDrawable) drawable).getBitmap() == workBitmap;
    }

    /** Bitmap pixels per view pixel. */
    private float bitmapScale() {
        if (workBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        return Math.max((float) workBitmap.getWidth() / getWidth(), (float) workBitmap.getHeight() / getHeight());
    }

    /** Maps a touch point into bitmap coordinates through the inverse of the image matrix. */
    private void mapToBitmap(float x, float y) {
        point[0] = x - getPaddingLeft();
        point[1] = y - getPaddingTop();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isErasing()) {
            return super.onTouchEvent(event);
        }
        mapToBitmap(event.getX(), event.getY());
        float x = point[0];
        float y = point[1];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                erasePath.reset();
                erasePath.moveTo(x, y);
                erasePath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                erasePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                erasePath.lineTo(x, y);
                Object tag = getTag();
                if (tag instanceof View) {
                    ((View) tag).setClickable(true);
                }
                break;
            default:
                return true;
        }
        workCanvas.drawPath(erasePath, erasePaint);
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
