/*
 * Draws twelve white dots evenly spaced on a circle and moves the brightest one forward one
 * position every 80 ms. The ticker Runnable advances step, invalidates and posts itself again. It
 * starts when the view is attached, is restarted or stopped when visibility changes, and is
 * removed on detach. Each start first removes any pending post, so only one chain runs. onDraw
 * sets each dot's alpha from how far the dot lies behind step.
 */
package com.pritarel.edraw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: a ring of dots whose brightness runs round while the view is shown.
 */
public class LoadingView extends View {

    private static final int DOT_COUNT = 12;
    private static final long FRAME_MS = 80;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps step from 11 back to 0.
            step = (step + 1) % DOT_COUNT;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 40 dp square, which resolveSize limits to what the parent allows.
        int desired = Math.round(40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(desired, widthMeasureSpec), resolveSize(desired, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half of the shorter side: a 120 px view gives size 60, dots of radius about 8.6 and a
        // ring radius of about 51.4, so the outer dots touch the edge.
        float size = Math.min(getWidth(), getHeight()) / 2f;
        float dotRadius = size / 7f;
        float ringRadius = size - dotRadius;
        for (int i = 0; i < DOT_COUNT; i++) {
            // The dot at the current step is the brightest; the ones behind it fade out.
            int age = (step - i + DOT_COUNT) % DOT_COUNT;
            // 200 / 12 is integer division, giving 16, so alpha falls from 255 on the current dot
            // to 255 - 11 * 16 = 79 on the oldest.
            paint.setAlpha(255 - age * (200 / DOT_COUNT));
            // Dots sit 30 degrees apart; x from sin and y from minus cos put dot 0 at the top and
            // go clockwise on screen.
            double angle = 2 * Math.PI * i / DOT_COUNT;
            canvas.drawCircle((float) (cx + ringRadius * Math.sin(angle)),
                    (float) (cy - ringRadius * Math.cos(angle)), dotRadius, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the ticker first keeps a post from onVisibilityChanged and this one from
        // starting two chains.
        removeCallbacks(ticker);
        post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        removeCallbacks(ticker);
        // Posting happens only while the view is visible and attached, so a hidden view stops
        // ticking until it is shown again.
        if (visibility == VISIBLE && isAttachedToWindow()) {
            post(ticker);
        }
    }
}
