// Stand-in for the PictureViewer library's PhotoViewAttacher (not served by any registry): only the members this app calls.
package com.SuperKotlin.pictureviewer;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoom, pan, rotation and taps for an ImageView. The picture is fitted into the view (base matrix);
 * the user's zoom, pan and rotation are kept in a second matrix; their product is the view's image
 * matrix. Pinch zooms between {@link #MIN_SCALE} and {@link #MAX_SCALE}, a drag pans a zoomed
 * picture, a double tap toggles between 1x and {@link #MID_SCALE}, a single tap on the picture goes
 * to the {@link OnPhotoTapListener} (a tap beside the picture, or without listener, is a click).
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public static final float MIN_SCALE = 1.0f;
    public static final float MID_SCALE = 2.0f;
    public static final float MAX_SCALE = 3.0f;

    /**
     * Receives taps on the picture.
     */
    public interface OnPhotoTapListener {
        /**
         * @param x where the tap hit, as a fraction (0..1) of the shown picture's width
         * @param y where the tap hit, as a fraction (0..1) of the shown picture's height
         */
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getScale();
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, current * detector.getScaleFactor()));
                if (current > 0) {
                    float factor = target / current;
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    keepInBounds();
                    apply();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                suppMatrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = getScale() < MID_SCALE - 0.01f ? MID_SCALE : MIN_SCALE;
                setScale(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                } else {
                    PhotoViewAttacher.this.imageView.performClick();
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /** The current zoom (1 = fitted). */
    public float getScale() {
        suppMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** Zooms to the given scale around the view's centre; 1 also drops any panning. */
    public void setScale(float scale) {
        setScale(scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
    }

    private void setScale(float scale, float focusX, float focusY) {
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        float current = getScale();
        if (current > 0) {
            float factor = target / current;
            suppMatrix.postScale(factor, factor, focusX, focusY);
        }
        keepInBounds();
        apply();
    }

    /** Turns the picture by the given degrees on top of its current rotation. */
    public void setRotationBy(float degrees) {
        suppMatrix.postRotate(degrees % 360, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        keepInBounds();
        apply();
    }

    /** Recomputes the fit after the drawable changed, keeping nothing of the old zoom. */
    public void update() {
        suppMatrix.reset();
        updateBaseMatrix();
        apply();
    }

    /** The shown picture's rectangle in view coordinates, or null without a drawable. */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void apply() {
        imageView.setImageMatrix(getDrawMatrix());
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable d = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
    }

    /**
     * A picture smaller than the view is centred; a larger one may not leave a gap at its edges.
     */
    private void keepInBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        if (parent != null) {
            // While zoomed, a drag pans the picture instead of paging the parent.
            boolean zoomed = getScale() > MIN_SCALE + 0.01f || event.getPointerCount() > 1;
            parent.requestDisallowInterceptTouchEvent(zoomed && event.getActionMasked() != MotionEvent.ACTION_UP);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            updateBaseMatrix();
            keepInBounds();
            apply();
        }
    }
}
