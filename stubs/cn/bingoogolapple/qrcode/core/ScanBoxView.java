// Stand-in for the BGAQRCode library's ScanBoxView (not served by any registry): only the members this app calls.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

/**
 * The overlay of a {@link QRCodeView}: a dimmed surround, a square frame with corner marks in the
 * middle and a tip text under it.
 */
public class ScanBoxView extends View {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private String tipText;
    private boolean showRect = true;

    public ScanBoxView(Context context) {
        super(context);
        maskPaint.setColor(0x66000000);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(dp(3));
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextAlign(Paint.Align.CENTER);
        tipPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        invalidate();
    }

    /** Shows or hides the frame (the tip text stays). */
    public void setShowRect(boolean showRect) {
        this.showRect = showRect;
        invalidate();
    }

    public boolean isShowRect() {
        return showRect;
    }

    /** The scan frame in this view's coordinates. */
    public Rect getFrameRect() {
        updateFrame();
        return new Rect(frame);
    }

    private void updateFrame() {
        // The frame is always a centred square of 65% of the shorter side in this stub, while the
        // library's ScanBoxView sizes and places it from its qrcv_ attributes.
        int size = (int) (Math.min(getWidth(), getHeight()) * 0.65f);
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        frame.set(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateFrame();
        // Only a dimmed surround and fixed white corners are drawn here, with no moving scan line,
        // which the library's ScanBoxView animates.
        if (showRect && !frame.isEmpty()) {
            int w = getWidth();
            int h = getHeight();
            canvas.drawRect(0, 0, w, frame.top, maskPaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
            canvas.drawRect(frame.right, frame.top, w, frame.bottom, maskPaint);
            canvas.drawRect(0, frame.bottom, w, h, maskPaint);
            float len = frame.width() / 8f;
            float l = frame.left;
            float t = frame.top;
            float r = frame.right;
            float b = frame.bottom;
            canvas.drawLine(l, t, l + len, t, cornerPaint);
            canvas.drawLine(l, t, l, t + len, cornerPaint);
            canvas.drawLine(r, t, r - len, t, cornerPaint);
            canvas.drawLine(r, t, r, t + len, cornerPaint);
            canvas.drawLine(l, b, l + len, b, cornerPaint);
            canvas.drawLine(l, b, l, b - len, cornerPaint);
            canvas.drawLine(r, b, r - len, b, cornerPaint);
            canvas.drawLine(r, b, r, b - len, cornerPaint);
        }
        if (!TextUtils.isEmpty(tipText)) {
            float y = (frame.isEmpty() ? getHeight() / 2f : frame.bottom) + dp(24) - tipPaint.ascent();
            canvas.drawText(tipText, getWidth() / 2f, y, tipPaint);
        }
    }
}
