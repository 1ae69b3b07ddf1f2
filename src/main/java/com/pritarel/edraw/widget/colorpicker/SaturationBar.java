/*
 * Shows a draggable bar that displays and sets the saturation of a linked ColorPicker. Attributes
 * from the ColorBars styleable fix the orientation, thickness, thumb size and end padding. After
 * layout, the bar's usable length is the view's main-axis size minus a padding at each end. A
 * touch along that length is turned into a 0..1 fraction and written to the picker. Each draw
 * reads the saturation back to place the white thumb and repaints the bar as a gradient for the
 * picker's current hue.
 */
package com.pritarel.edraw.widget.colorpicker;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pritarel.edraw.R;

public class SaturationBar extends View {

    private static final boolean defaultEnabled = true;
    private static final boolean debugMode = false;
    private static final boolean verbose = true;

    private Paint barPaint;
    private Paint thumbPaint;
    /**
     * Bar bounds, set only in onSizeChanged: barHeight thick and centered on the padding line
     * across the axis, spanning padding to padding + barLength along it.
     */
    private RectF barRect = new RectF();

    /**
     * True lays the bar along x and false along y; it comes from attribute index 1 and defaults to
     * true.
     */
    private boolean horizontal;

    private int barLength;
    private int barHeight;

    private int initialLength;
    private int thumbRadius;
    private int padding;

    private int thumbPosition;

    /**
     * Picker whose saturation this bar reads and writes; it stays null until setColorPicker, and
     * each access checks for null.
     */
    private ColorPicker colorPicker = null;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP; ACTION_MOVE does nothing unless it is set.
     */
    private boolean dragging;
    private float pixelLength;
    /**
     * Saturation per pixel, 1 / barLength; a 200 px bar gives 0.005 per pixel.
     */
    private float valuePerPixel;

    private Shader gradientShader;

    public SaturationBar(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public SaturationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public SaturationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super (context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * Clamps a view-space position to the bar, then sends offset times valuePerPixel to the
     * picker. With padding 20 and barLength 200, an input of 5 becomes 20 (saturation 0), 250
     * becomes 220 (saturation 1), and 120 gives offset 100, so 100 * 0.005 = 0.5.
     */
    private void updateSaturation(int position) {
        if (position - padding < 0) {
            position = padding;
        } else if (position - padding > barLength) {
            position = padding + barLength;
        }
        int i = position - padding;
        if (this.colorPicker != null) {
            this.colorPicker.setmSValue(valuePerPixel * i);
        }
    }

    /**
     * Reads the styled attributes by raw index, with resource dimensions as defaults, and recycles
     * the array once read. Because barLength starts at initialLength, the pixel mapping works
     * before the first onSizeChanged.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().
                obtainStyledAttributes(attrs, R.styleable.ColorBars, defStyle, 0);
        Resources resources = getContext().getResources();
        horizontal = typedArray.getBoolean(1, defaultEnabled);
        barHeight = typedArray.getDimensionPixelSize(4,
                resources.getDimensionPixelSize(2131165271));
        initialLength = typedArray.getDimensionPixelSize(0,
                resources.getDimensionPixelSize(2131165268));
        barLength = initialLength;
        thumbRadius = typedArray.getDimensionPixelSize(3,
                resources.getDimensionPixelSize(2131165270));
        padding = typedArray.getDimensionPixelSize(2,
                        resources.getDimensionPixelSize(2131165269));
        typedArray.recycle();

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The thumb starts at the far end, which means full saturation.
        thumbPosition = barLength + padding;

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.WHITE);

        valuePerPixel = 1f / barLength;
        pixelLength = barLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The thumb is placed again from the picker on every draw, so saturation changes made
        // elsewhere show here. Saturation 0.25 on a 200 px bar with padding 20 puts it at 70.
        if (this.colorPicker != null) {
            thumbPosition = Math.round(pixelLength * this.colorPicker.getmSValue()) + padding;
        }

        int thumbX, thumbY;
        int startX, startY, stopX, stopY;

        if (horizontal) {
            thumbX = thumbPosition;
            thumbY = padding;
            startX = padding;
            startY = 0;
            stopX = startX + barLength;
            stopY = barHeight;
        } else {
            thumbX = padding;
            thumbY = thumbPosition;
            startX = 0;
            startY = padding;
            stopX = barHeight;
            stopY = padding + barLength;
        }

        // The gradient is rebuilt each draw so it follows the current hue. It runs from white to
        // the hue at full saturation and value. With no picker, the paint keeps whatever shader it
        // had, or none.
        if (this.colorPicker != null) {
            float hue = this.colorPicker.getmHValue();
            int c0 = Color.HSVToColor( new float[]{hue, 0, 1} );
            int c1 = Color.HSVToColor( new float[]{hue, 1, 1} );
            gradientShader = new LinearGradient(startX, startY, stopX, stopY,
                    new int[]{c0, c1}, null, Shader.TileMode.CLAMP);
            barPaint.setShader(gradientShader);
        }
        canvas.drawRect(barRect, barPaint);
        canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpec, desired;
        desired = initialLength + padding*2; // bar length plus both paddings


        if (horizontal) {
            measureSpec = widthMeasureSpec;
        } else {
            measureSpec = heightMeasureSpec;
        }
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            desired = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            desired = Math.min(desired, size);
        }

        barLength = desired - padding*2; // remove the paddings on both ends

        if (horizontal) {
            setMeasuredDimension(desired, padding*2);
        } else {
            setMeasuredDimension(padding*2, desired);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        if (horizontal) {
            barLength = width - padding*2;
            barRect.set(padding, padding-barHeight/2f,
                    padding+barLength, padding+barHeight/2f);
        } else {
            barLength = height - padding*2;
            barRect.set(padding-barHeight/2f, padding,
                    padding+barHeight/2f, padding+barLength);
        }

        // In the layout editor the thumb is drawn at the far end without needing a picker.
        if (isInEditMode()) {
            thumbPosition = barLength + padding;
        } else {
            if (this.colorPicker != null) {
                thumbPosition = Math.round(pixelLength * this.colorPicker.getmSValue() + padding);
            } else {
                thumbPosition = Math.round(pixelLength * 0 + padding);
            }
        }

        // Refreshed after every resize so touches map onto the new length. A width of 240 with
        // padding 20 gives barLength 200 and 0.005 per pixel.
        valuePerPixel = 1f / barLength;
        pixelLength = barLength;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        float currentPosition;
        if (horizontal) {
            currentPosition = ev.getX();
        } else {
            currentPosition = ev.getY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // A press outside padding..padding + barLength still starts a drag but changes
                // nothing until the next move.
                if(currentPosition >= padding && currentPosition <= padding +barLength){
                    thumbPosition = Math.round(currentPosition);
                    updateSaturation(Math.round(currentPosition));
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if(currentPosition >= padding && currentPosition <= padding +barLength){
                        thumbPosition = Math.round(currentPosition);
                        updateSaturation(Math.round(currentPosition));
                    } else if (currentPosition < padding) {
                        thumbPosition = padding;
                        updateSaturation(Math.round(currentPosition));
                    } else if (currentPosition > padding + barLength) {
                        thumbPosition = padding + barLength;
                        updateSaturation(Math.round(currentPosition));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }
        // Redrawn here too, since with no picker nothing else redraws the moved thumb.
        invalidate();
        return true;
    }

    /**
     * Links the picker that onDraw reads and touches write. It does not trigger a redraw itself.
     */
    public void setColorPicker(ColorPicker picker) {
        colorPicker = picker;
    }
}
