/*
 * Keeps one colour as hue, saturation and value plus alpha, and draws it as a wheel with a pointer
 * at the chosen hue and saturation. Touches on the wheel set hue and saturation through pickAt,
 * the setters called by attached bars change single HSV or RGB components, and setmShowNewColor
 * replaces the whole colour. Each of these paths invalidates the wheel and every attached bar. RGB
 * values are always read back from the HSV state through getColor, and the RGB setters convert to
 * HSV with setRgb.
 */
package com.pritarel.edraw.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * HSV colour wheel: the angle is the hue (0 to 360 degrees), the distance from the centre the
 * saturation (0 to 1); the value (brightness) darkens the whole wheel. The attached bars
 * (HueBar, SaturationBar, ValueBar, RedBar, GreenBar, BlueBar) read and write the same colour, and
 * every change redraws the wheel and all bars.
 */
public class ColorPicker extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * The default side length, used when the parent leaves room for it.
     */
    private static final int DEFAULT_SIZE_DP = 240;

    private Paint wheelPaint;
    private Paint saturationPaint;
    private Paint valuePaint;
    private Paint pointerPaint;
    private Paint pointerBorderPaint;

    private float centerX;
    private float centerY;
    private float wheelRadius;
    /**
     * The pointer's radius in pixels; it also widens the area where a press counts as on the
     * wheel.
     */
    private float pointerRadius;

    /**
     * 色相 0..360
     */
    private float mHValue = 0f;
    /**
     * 饱和度 0..1
     */
    private float mSValue = 0f;
    /**
     * 亮度 0..1
     */
    private float mVValue = 0f;
    /**
     * Only setmShowNewColor changes alpha; touches and bars keep it as it is.
     */
    private int mAlpha = 0xFF;

    /**
     * True from a down on the wheel until its up or cancel; moves are ignored while it is false.
     */
    private boolean dragging;

    private HueBar hueBar;
    private SaturationBar saturationBar;
    private ValueBar valueBar;
    private RedBar redBar;
    private GreenBar greenBar;
    private BlueBar blueBar;

    private OnColorChangedListener onColorChangedListener;
    private OnColorSelectedListener onColorSelectedListener;

    public ColorPicker(Context context) {
        super(context);
        init();
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(Color.BLACK);
        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerBorderPaint.setStyle(Paint.Style.STROKE);
        pointerBorderPaint.setColor(Color.WHITE);
        pointerBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        pointerRadius = 10 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desired = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        int width = resolveSize(desired, widthMeasureSpec);
        int height = resolveSize(desired, heightMeasureSpec);
        // The view is square, using the smaller resolved side for both, so a 300 x 720 px space
        // gives 300 x 300.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        // Leaves room for the pointer and its border at the rim, with at least 1 px so later
        // divisions by the radius stay finite. For example, 300 px at density 3 gives 150 - 30 - 6
        // = 114 px.
        wheelRadius = Math.max(1f, Math.min(w, h) / 2f - pointerRadius - pointerBorderPaint.getStrokeWidth());

        // 13 stops 30 degrees apart, from 0 to 360, so the last stop repeats red and the sweep
        // closes without a seam. The sweep starts at the positive x axis and runs clockwise on
        // screen, matching atan2 in pickAt and cos/sin in onDraw.
        int[] hues = new int[13];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 30f, 1, 1});
        }
        wheelPaint.setShader(new SweepGradient(centerX, centerY, hues, null));
        // White at the centre fading to transparent at the rim lays saturation over the hues: 0 at
        // the centre, full at the edge.
        saturationPaint.setShader(new RadialGradient(centerX, centerY, wheelRadius,
                Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, wheelRadius, wheelPaint);
        canvas.drawCircle(centerX, centerY, wheelRadius, saturationPaint);
        // The value darkens the whole wheel: 1 leaves it as it is, 0 makes it black.
        valuePaint.setAlpha(Math.round((1f - mVValue) * 255));
        // The darkening layer's alpha comes from the value: V = 0.25 gives an alpha of 191.
        canvas.drawCircle(centerX, centerY, wheelRadius, valuePaint);

        double angle = Math.toRadians(mHValue);
        // The pointer sits at the hue's angle, at saturation times the radius: hue 90 with S 0.5
        // is half the radius straight below the centre.
        float px = (float) (centerX + Math.cos(angle) * mSValue * wheelRadius);
        float py = (float) (centerY + Math.sin(angle) * mSValue * wheelRadius);
        // The pointer is filled with the current colour, including its alpha.
        pointerPaint.setColor(getColor());
        canvas.drawCircle(px, py, pointerRadius, pointerPaint);
        canvas.drawCircle(px, py, pointerRadius, pointerBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called on every event so that a scrolling parent does not take over a drag across the
        // wheel.
        getParent().requestDisallowInterceptTouchEvent(true);
        float dx = event.getX() - centerX;
        float dy = event.getY() - centerY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press on the wheel starts a drag.
                if (Math.hypot(dx, dy) > wheelRadius + pointerRadius) {
                    // Returning false on a down means no further events of this gesture arrive
                    // here.
                    return false;
                }
                dragging = true;
                pickAt(dx, dy);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    pickAt(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The lift position is picked too, so the selected colour is the one where the
                    // finger left the wheel.
                    pickAt(dx, dy);
                    if (onColorSelectedListener != null) {
                        onColorSelectedListener.onColorSelected(getColor());
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Hue from the angle, saturation from the distance to the centre (clamped to the rim).
     */
    private void pickAt(float dx, float dy) {
        // atan2 returns -180 to 180 degrees, and with y pointing down it grows clockwise. Negative
        // angles are moved into 0 to 360: dx = -10 and dy = -10 gives -135, which becomes 225.
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (hue < 0) {
            hue += 360f;
        }
        mHValue = hue;
        // Distances past the rim clamp to 1, so a drag outside the wheel keeps full saturation.
        mSValue = Math.min(1f, (float) (Math.hypot(dx, dy) / wheelRadius));
        onColorUpdated();
    }

    /**
     * Redraws the wheel and every bar and reports the new colour as changed.
     */
    private void onColorUpdated() {
        invalidate();
        invalidateBars();
        if (onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(getColor());
        }
    }

    /**
     * A bar has set a component: the colour is changed and, since a bar gives no end of drag,
     * selected as well.
     */
    private void onBarChanged() {
        onColorUpdated();
        if (onColorSelectedListener != null) {
            onColorSelectedListener.onColorSelected(getColor());
        }
    }

    /**
     * Only bars registered through the add methods are redrawn; the slots that are still empty are
     * skipped.
     */
    private void invalidateBars() {
        if (hueBar != null) hueBar.invalidate();
        if (saturationBar != null) saturationBar.invalidate();
        if (valueBar != null) valueBar.invalidate();
        if (redBar != null) redBar.invalidate();
        if (greenBar != null) greenBar.invalidate();
        if (blueBar != null) blueBar.invalidate();
    }

    private void setRgb(int r, int g, int b) {
        float[] hsv = new float[3];
        Color.RGBToHSV(r, g, b, hsv);
        // Grey and black have no hue or saturation of their own: keep the current ones, so the
        // bars do not jump back to red.
        if (hsv[1] > 0) {
            mHValue = hsv[0];
        }
        if (hsv[2] > 0) {
            mSValue = hsv[1];
        }
        // Value is always taken. Setting red to 0 on pure red gives black, HSV 0, 0, 0. Hue 0 and
        // saturation 1 are kept, so the pointer stays at the red rim and only the darkening
        // changes.
        mVValue = hsv[2];
    }

    /**
     * The current colour, with its alpha.
     */
    public int getColor() {
        // Builds the colour from the stored HSV and alpha on each call, so every RGB getter
        // reflects the latest change.
        return Color.HSVToColor(mAlpha, new float[]{mHValue, mSValue, mVValue});
    }

    /**
     * Shows the given colour as the new colour: the wheel and every bar move to it. Listeners are
     * not called.
     */
    public void setmShowNewColor(int color) {
        // Unlike the setters, this takes alpha from the colour, so a half-transparent input also
        // makes getColor half-transparent.
        mAlpha = Color.alpha(color);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Unlike setRgb, this overwrites saturation even for greys, where it becomes 0 and the
        // pointer moves to the centre.
        mHValue = hsv[0];
        mSValue = hsv[1];
        mVValue = hsv[2];
        invalidate();
        invalidateBars();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.onColorChangedListener = listener;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.onColorSelectedListener = listener;
    }

    /**
     * Each add method stores the bar, passes this picker to it and redraws it. Adding a second bar
     * of the same kind replaces the first, which is then no longer redrawn by this picker.
     */
    public void addHueBar(HueBar bar) {
        hueBar = bar;
        bar.setColorPicker(this);
        bar.invalidate();
    }

    public void addSaturationBar(SaturationBar bar) {
        saturationBar = bar;
        bar.setColorPicker(this);
        bar.invalidate();
    }

    public void addValueBar(ValueBar bar) {
        valueBar = bar;
        bar.setColorPicker(this);
        bar.invalidate();
    }

    public void addRedBar(RedBar bar) {
        redBar = bar;
        bar.setColorPicker(this);
        bar.invalidate();
    }

    public void addGreenBar(GreenBar bar) {
        greenBar = bar;
        bar.setColorPicker(this);
        bar.invalidate();
    }

    public void addBlueBar(BlueBar bar) {
        blueBar = bar;
        bar.setColorPicker(this);
        bar.invalidate();
    }

    public float getmHValue() {
        return mHValue;
    }

    public void setmHValue(float hValue) {
        // Clamped to 0 to 360: 400 becomes 360, which is the same hue as 0.
        mHValue = Math.max(0f, Math.min(360f, hValue));
        onBarChanged();
    }

    public float getmSValue() {
        return mSValue;
    }

    public void setmSValue(float sValue) {
        // Clamped to 0 to 1, the range pickAt also keeps.
        mSValue = Math.max(0f, Math.min(1f, sValue));
        onBarChanged();
    }

    public float getmVValue() {
        return mVValue;
    }

    public void setmVValue(float vValue) {
        // Clamped to 0 to 1; 0 darkens the wheel fully to black.
        mVValue = Math.max(0f, Math.min(1f, vValue));
        onBarChanged();
    }

    public int getmRValue() {
        // Read from the colour on each call, so it follows any change made through HSV.
        return Color.red(getColor());
    }

    public void setmRValue(int r) {
        int color = getColor();
        // The other two components come from the current colour, so only red changes; a value of
        // 300 clamps to 255.
        setRgb(Math.max(0, Math.min(255, r)), Color.green(color), Color.blue(color));
        onBarChanged();
    }

    public int getmGValue() {
        return Color.green(getColor());
    }

    public void setmGValue(int g) {
        int color = getColor();
        // Red and blue stay as they are now; green is clamped to 0 to 255 before the HSV
        // conversion.
        setRgb(Color.red(color), Math.max(0, Math.min(255, g)), Color.blue(color));
        onBarChanged();
    }

    public int getmBValue() {
        return Color.blue(getColor());
    }

    public void setmBValue(int b) {
        int color = getColor();
        // Red and green stay as they are now; blue is clamped to 0 to 255 before the HSV
        // conversion.
        setRgb(Color.red(color), Color.green(color), Math.max(0, Math.min(255, b)));
        onBarChanged();
    }
}
