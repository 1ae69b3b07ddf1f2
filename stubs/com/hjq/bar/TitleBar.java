// Stand-in for the TitleBar library's TitleBar (not served by any registry): only the members this app calls.
package com.hjq.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A title bar: a back view on the left, a centred title and a view on the right, each a TextView.
 * Clicks on the three views go to the {@link OnTitleBarListener}. The left view is hidden while it
 * has neither text nor icon; the title and right views stay in place (the right one may be given a
 * background or text later through {@link #getRightView()}).
 * <p>
 * Optional layout attributes (any namespace, read by name): {@code title}, {@code leftTitle},
 * {@code rightTitle} (text or string reference) and {@code leftIcon} (drawable reference, or
 * {@code @null} for no back icon).
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static final int DEFAULT_HEIGHT_DP = 48;
    private static final int SIDE_PADDING_DP = 12;

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;

    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int side = dp(SIDE_PADDING_DP);

        leftView = new TextView(context);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(side, 0, side, 0);
        leftView.setCompoundDrawablePadding(dp(4));
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftView.setTextColor(Color.BLACK);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));

        rightView = new TextView(context);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setPadding(side, 0, side, 0);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightView.setTextColor(Color.BLACK);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));

        leftView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        Drawable backIcon = new BackArrowDrawable(dp(20), dp(2));
        CharSequence title = null;
        CharSequence leftTitle = null;
        CharSequence rightTitle = null;
        // Only the four attributes named above are read here: any other TitleBar attribute set in
        // the layout, such as a colour or size, has no effect in this stub, unlike the library,
        // which reads a fuller set of its own styleable attributes.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("title".equals(name)) {
                    title = readText(attrs, i);
                } else if ("leftTitle".equals(name)) {
                    leftTitle = readText(attrs, i);
                } else if ("rightTitle".equals(name)) {
                    rightTitle = readText(attrs, i);
                } else if ("leftIcon".equals(name)) {
                    int res = attrs.getAttributeResourceValue(i, 0);
                    backIcon = res != 0 ? context.getDrawable(res) : null;
                }
            }
        }
        setLeftIcon(backIcon);
        setLeftTitle(leftTitle);
        setTitle(title);
        setRightTitle(rightTitle);
    }

    private CharSequence readText(AttributeSet attrs, int index) {
        int res = attrs.getAttributeResourceValue(index, 0);
        return res != 0 ? getContext().getText(res) : attrs.getAttributeValue(index);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height from the layout the bar takes the usual action bar height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(DEFAULT_HEIGHT_DP) + getPaddingTop()
                    + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == leftView) {
            listener.onLeftClick(this);
        } else if (v == titleView) {
            listener.onTitleClick(this);
        } else if (v == rightView) {
            listener.onRightClick(this);
        }
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public TitleBar setLeftTitle(CharSequence text) {
        leftView.setText(text);
        updateVisibility(leftView);
        return this;
    }

    /** Sets the icon shown before the left text; null removes it. */
    public TitleBar setLeftIcon(Drawable drawable) {
        if (drawable != null && drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        leftView.setCompoundDrawablesRelative(drawable, null, null, null);
        updateVisibility(leftView);
        return this;
    }

    public TitleBar setRightTitle(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightView() {
        return rightView;
    }

    private static void updateVisibility(TextView view) {
        boolean hasIcon = false;
        for (Drawable d : view.getCompoundDrawablesRelative()) {
            hasIcon |= d != null;
        }
        for (Drawable d : view.getCompoundDrawables()) {
            hasIcon |= d != null;
        }
        boolean empty = TextUtils.isEmpty(view.getText()) && !hasIcon;
        view.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * The default back icon: a left-pointing chevron in the text colour.
     */
    private static final class BackArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        BackArrowDrawable(int size, int stroke) {
            this.size = size;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(Color.BLACK);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            Path path = new Path();
            path.moveTo(b.left + b.width() * 0.65f, b.top + b.height() * 0.2f);
            path.lineTo(b.left + b.width() * 0.3f, b.centerY());
            path.lineTo(b.left + b.width() * 0.65f, b.top + b.height() * 0.8f);
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
