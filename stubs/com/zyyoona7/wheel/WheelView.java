// Stand-in for the WheelView library's WheelView (not served by any registry): only the members this app calls.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items are drawn one under the other, the one between the two divider
 * lines in the middle is the selected one. Dragging and flinging scroll the list; when it stops it
 * snaps to the nearest item.
 *
 * @param <T> item type; an item is shown by its toString()
 */
public class WheelView<T> extends View {

    private static final int VISIBLE_ITEMS = 5;
    /** Item height as a multiple of the text height. */
    private static final float LINE_SPACING_FACTOR = 1.8f;

    private final List<T> data = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private VelocityTracker velocityTracker;
    /** Scroll position in pixels: item i is in the middle when scrollOffset == i * itemHeight. */
    private int scrollOffset;
    private float lastTouchY;
    private float downY;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attribute set goes only to the View constructor and is not read for the wheel's own
        // settings, so text size, colours and the number of visible items stay at the fixed values
        // below in this stub, unlike the library's WheelView, which takes them from its layout
        // attributes.
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        dividerPaint.setColor(Color.LTGRAY);
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    /** Replaces the items (copied); the selection goes back to the first item. */
    public void setData(List<T> newData) {
        scroller.forceFinished(true);
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public List<T> getData() {
        return new ArrayList<>(data);
    }

    /** Text size in pixels. */
    public void setTextSize(float textSizePx) {
        textPaint.setTextSize(textSizePx);
        requestLayout();
        invalidate();
    }

    public int getSelectedItemPosition() {
        if (data.isEmpty()) {
            return -1;
        }
        int itemHeight = getItemHeight();
        int index = Math.round(scrollOffset / (float) itemHeight);
        return Math.max(0, Math.min(data.size() - 1, index));
    }

    /** The item in the middle, or null when there are no items. */
    public T getSelectedItemData() {
        int position = getSelectedItemPosition();
        return position < 0 ? null : data.get(position);
    }

    /** Selects the item at the given position without animation. */
    public void setSelectedItemPosition(int position) {
        scroller.forceFinished(true);
        if (!data.isEmpty()) {
            scrollOffset = Math.max(0, Math.min(data.size() - 1, position)) * getItemHeight();
        }
        invalidate();
    }

    /** Stops a running fling or snap at once and settles on the nearest item. */
    public void forceFinishScroll() {
        scroller.forceFinished(true);
        settle();
    }

    private int getItemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return Math.max(1, (int) Math.ceil((fm.descent - fm.ascent) * LINE_SPACING_FACTOR));
    }

    private int maxOffset() {
        return Math.max(0, data.size() - 1) * getItemHeight();
    }

    private void settle() {
        int position = getSelectedItemPosition();
        scrollOffset = position < 0 ? 0 : position * getItemHeight();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemHeight = getItemHeight();
        float widest = 0;
        for (T item : data) {
            widest = Math.max(widest, textPaint.measureText(String.valueOf(item)));
        }
        int desiredWidth = (int) widest + getPaddingLeft() + getPaddingRight() + itemHeight;
        int desiredHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2f, getWidth() - getPaddingRight(),
                centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2f, getWidth() - getPaddingRight(),
                centerY + itemHeight / 2f, dividerPaint);
        if (data.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int first = Math.max(0, scrollOffset / itemHeight - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(data.size() - 1, scrollOffset / itemHeight + VISIBLE_ITEMS / 2 + 1);
        int selected = getSelectedItemPosition();
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - scrollOffset;
            float distance = Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f + 0.5f));
            if (distance > 1f) {
                continue;
            }
            textPaint.setColor(i == selected ? Color.BLACK : Color.GRAY);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(String.valueOf(data.get(i)), centerX, y + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                downY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastTouchY;
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollOffset = Math.max(0, Math.min(maxOffset(), (int) (scrollOffset - dy)));
                    invalidate();
                }
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        fling(-velocity);
                    } else {
                        snapToNearest();
                    }
                } else {
                    // A tap above or below the middle selects the tapped item.
                    int itemHeight = getItemHeight();
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int steps = Math.round((event.getY() - centerY) / itemHeight);
                    int target = Math.max(0, Math.min(data.size() - 1, getSelectedItemPosition() + steps));
                    scroller.startScroll(0, scrollOffset, 0, target * itemHeight - scrollOffset, 250);
                    postInvalidateOnAnimation();
                    performClick();
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                snapToNearest();
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragging = false;
    }

    private void fling(int velocityY) {
        int itemHeight = getItemHeight();
        scroller.fling(0, scrollOffset, 0, velocityY, 0, 0, 0, maxOffset());
        // The fling ends on an item boundary.
        int finalY = scroller.getFinalY();
        int snapped = Math.round(finalY / (float) itemHeight) * itemHeight;
        scroller.setFinalY(Math.max(0, Math.min(maxOffset(), snapped)));
        postInvalidateOnAnimation();
    }

    private void snapToNearest() {
        int position = getSelectedItemPosition();
        int target = position < 0 ? 0 : position * getItemHeight();
        if (target != scrollOffset) {
            scroller.startScroll(0, scrollOffset, 0, target - scrollOffset, 200);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffset = Math.max(0, Math.min(maxOffset(), scroller.getCurrY()));
            postInvalidateOnAnimation();
        } else if (velocityTracker == null && !data.isEmpty() && scrollOffset % getItemHeight() != 0) {
            snapToNearest();
        }
    }
}
