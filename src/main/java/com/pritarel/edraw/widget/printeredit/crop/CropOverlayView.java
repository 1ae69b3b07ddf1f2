/*
 * Keeps a crop window in view coordinates, clipped to the image bounds given by setBounds, and
 * edits it by touch. A down event chooses the edges to drag, or MOVE, from where the finger lands.
 * Each move applies the finger delta to those edges, and up or cancel ends the drag and runs
 * onWindowChanged. onDraw dims the bounds outside the window, then draws the guidelines, the
 * border and the corner ticks.
 */
package com.pritarel.edraw.widget.printeredit.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop window drawn over the image: the outside is dimmed, the window has a border, corner
 * handles and (per Guidelines) thirds. Dragging inside moves it, dragging a corner or an edge
 * resizes it; it never leaves the image bounds nor gets smaller than the minimum size.
 */
public class CropOverlayView extends View {

    /**
     * Bit flags: LEFT, TOP, RIGHT and BOTTOM combine for corners, e.g. LEFT|TOP = 6, while MOVE is
     * only ever set on its own.
     */
    private static final int NONE = 0, MOVE = 1, LEFT = 2, TOP = 4, RIGHT = 8, BOTTOM = 16;

    private final RectF bounds = new RectF();
    private final RectF window = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    /**
     * Touch slop around each edge, 24 dp.
     */
    private final float touchRadius;
    /**
     * Smallest width or height a drag can leave, 42 dp; it applies only to edges being dragged,
     * not to rects set through setWindow.
     */
    private final float minSize;
    private final float cornerLength;

    private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    private CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    /**
     * Edges being dragged, or NONE between gestures; a non-NONE value also shows the ON_TOUCH
     * guidelines.
     */
    private int dragEdges = NONE;
    /**
     * Finger position at the previous event; drag works on the difference from it.
     */
    private float lastX, lastY;
    private Runnable onWindowChanged;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 42 * density;
        cornerLength = 14 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        borderPaint.setColor(Color.argb(170, 255, 255, 255));
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(3 * density);
        cornerPaint.setColor(Color.WHITE);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setStrokeWidth(density);
        guidelinePaint.setColor(Color.argb(170, 255, 255, 255));
        backgroundPaint.setColor(Color.argb(119, 0, 0, 0));
    }

    void setGuidelines(CropImageView.Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    void setCropShape(CropImageView.CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    void setOnWindowChanged(Runnable onWindowChanged) {
        this.onWindowChanged = onWindowChanged;
    }

    /**
     * Image area in view coordinates; the window is kept inside it.
     */
    void setBounds(RectF imageBounds) {
        bounds.set(imageBounds);
        // With no window yet, the window becomes the whole bounds; otherwise the old window is
        // kept and clipped to the new bounds.
        setWindow(window.isEmpty() ? bounds : window);
    }

    RectF getCropWindowRect() {
        // Returns a copy, so callers can transform it freely.
        return new RectF(window);
    }

    void setCropWindowRect(RectF rect) {
        setWindow(rect);
    }

    /**
     * The whole image less paddingRatio of its size on each side.
     */
    void resetCropWindow(float paddingRatio) {
        // E.g. bounds of 1000×500 with ratio 0.1 are inset by 100 horizontally and 50 vertically.
        float px = bounds.width() * paddingRatio, py = bounds.height() * paddingRatio;
        setWindow(new RectF(bounds.left + px, bounds.top + py, bounds.right - px, bounds.bottom - py));
    }

    private void setWindow(RectF rect) {
        window.set(rect);
        // Clipped to bounds; if no area is left, the window falls back to the whole bounds.
        window.intersect(bounds);
        if (window.isEmpty()) window.set(bounds);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until an image has been laid out.
        if (bounds.isEmpty()) return;
        // dim the image outside the window
        Path dim = new Path();
        // EVEN_ODD turns the window's shape into a hole in the bounds rectangle, so only the area
        // outside it is dimmed.
        dim.setFillType(Path.FillType.EVEN_ODD);
        dim.addRect(bounds, Path.Direction.CW);
        if (cropShape == CropImageView.CropShape.OVAL)
            dim.addOval(window, Path.Direction.CW);
        else
            dim.addRect(window, Path.Direction.CW);
        canvas.drawPath(dim, backgroundPaint);

        // ON_TOUCH shows the thirds only while a drag is in progress.
        if (guidelines == CropImageView.Guidelines.ON
                || (guidelines == CropImageView.Guidelines.ON_TOUCH && dragEdges != NONE)) {
            float w3 = window.width() / 3, h3 = window.height() / 3;
            for (int k = 1; k <= 2; k++) {
                canvas.drawLine(window.left + w3 * k, window.top, window.left + w3 * k, window.bottom, guidelinePaint);
                canvas.drawLine(window.left, window.top + h3 * k, window.right, window.top + h3 * k, guidelinePaint);
            }
        }
        if (cropShape == CropImageView.CropShape.OVAL)
            canvas.drawOval(window, borderPaint);
        else
            canvas.drawRect(window, borderPaint);

        // Two short strokes per corner, each cornerLength long, running inward along the edges.
        float l = window.left, t = window.top, r = window.right, b = window.bottom, c = cornerLength;
        canvas.drawLine(l, t, l + c, t, cornerPaint);
        canvas.drawLine(l, t, l, t + c, cornerPaint);
        canvas.drawLine(r, t, r - c, t, cornerPaint);
        canvas.drawLine(r, t, r, t + c, cornerPaint);
        canvas.drawLine(l, b, l + c, b, cornerPaint);
        canvas.drawLine(l, b, l, b - c, cornerPaint);
        canvas.drawLine(r, b, r - c, b, cornerPaint);
        canvas.drawLine(r, b, r, b - c, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled overlay, or one with no image, lets touches go to the views below.
        if (!isEnabled() || bounds.isEmpty()) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragEdges = hitTest(x, y);
                lastX = x;
                lastY = y;
                // A down away from the window is declined, so this view gets no further events for
                // that gesture.
                if (dragEdges == NONE) return false;
                // Stops parents, such as scrolling containers, from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEdges == NONE) return false;
                // Moves by the delta since the previous event, not from where the gesture began.
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragEdges != NONE) {
                    dragEdges = NONE;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    invalidate();
                    // Runs once per finished drag, not on every move.
                    if (onWindowChanged != null) onWindowChanged.run();
                }
                return true;
        }
        return false;
    }

    private int hitTest(float x, float y) {
        int edges = NONE;
        // An edge counts only if the touch is within touchRadius of it and within the window's
        // span widened by touchRadius. Left is tested before right and top before bottom, so on a
        // window narrower than twice touchRadius the left or top edge wins.
        boolean inY = y > window.top - touchRadius && y < window.bottom + touchRadius;
        boolean inX = x > window.left - touchRadius && x < window.right + touchRadius;
        if (inY && Math.abs(x - window.left) < touchRadius) edges |= LEFT;
        else if (inY && Math.abs(x - window.right) < touchRadius) edges |= RIGHT;
        if (inX && Math.abs(y - window.top) < touchRadius) edges |= TOP;
        else if (inX && Math.abs(y - window.bottom) < touchRadius) edges |= BOTTOM;
        // A touch inside the window but near no edge moves the whole window.
        if (edges == NONE && window.contains(x, y)) edges = MOVE;
        return edges;
    }

    private void drag(float dx, float dy) {
        if (dragEdges == MOVE) {
            // The delta is clamped so the whole window stays in bounds; e.g. with window.right
            // 900, bounds.right 1000 and dx 150, the window moves by 100.
            dx = Math.max(bounds.left - window.left, Math.min(dx, bounds.right - window.right));
            dy = Math.max(bounds.top - window.top, Math.min(dy, bounds.bottom - window.bottom));
            window.offset(dx, dy);
        } else {
            // Each dragged edge is held minSize from the opposite edge and then clamped to bounds;
            // the bounds clamp comes last, so it takes precedence.
            if ((dragEdges & LEFT) != 0)
                window.left = Math.max(bounds.left, Math.min(window.left + dx, window.right - minSize));
            if ((dragEdges & RIGHT) != 0)
                window.right = Math.min(bounds.right, Math.max(window.right + dx, window.left + minSize));
            if ((dragEdges & TOP) != 0)
                window.top = Math.max(bounds.top, Math.min(window.top + dy, window.bottom - minSize));
            if ((dragEdges & BOTTOM) != 0)
                window.bottom = Math.min(bounds.bottom, Math.max(window.bottom + dy, window.top + minSize));
        }
        invalidate();
    }
}
