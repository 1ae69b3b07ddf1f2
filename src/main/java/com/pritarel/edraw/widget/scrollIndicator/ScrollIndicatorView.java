/*
 * Lays tabs out in a horizontal LinearLayout inside the scroll view and tracks the selected tab
 * plus where a page scroll sits between two tabs. updateTabs turns those into a 0..1 percent per
 * tab for the TransitionTextListener and sets each tab's selected state. dispatchDraw places the
 * ScrollBar between the current tab's edges and the next one's. setCurrentItem also scrolls the
 * row to centre the chosen tab.
 */
package com.pritarel.edraw.widget.scrollIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pritarel.edraw.widget.scrollIndicator.slidebar.ScrollBar;

/**
 * Horizontally scrolling row of tabs with a bar under the selected one. The tabs come from a
 * ScrollIndicatorPager.ScrollIndicatorAdapter; IndicatorViewPager keeps the row and a ViewPager in
 * step, moving the bar and the tab looks along with page scrolls.
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    /** Told when the user taps a tab. */
    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    private final LinearLayout tabLayout;
    private TransitionTextListener transitionListener;
    private ScrollBar scrollBar;
    private OnItemSelectListener onItemSelectListener;

    /**
     * Selected tab; setAdapter resets it to 0 when it is past the new tab count.
     */
    private int currentItem;
    /**
     * Tab at the left of an ongoing page scroll; setAdapter and setCurrentItem reset it to the
     * selected tab.
     */
    private int scrollPosition;
    /**
     * Progress 0..1 from the scrollPosition tab towards the next; setAdapter and setCurrentItem
     * reset it to 0.
     */
    private float scrollOffset;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to the view's width when the tabs are narrower.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(TransitionTextListener listener) {
        this.transitionListener = listener;
        updateTabs();
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    public void setAdapter(ScrollIndicatorPager.ScrollIndicatorAdapter adapter) {
        tabLayout.removeAllViews();
        if (adapter != null) {
            // Every tab is built at once, and convertView is always null.
            for (int i = 0; i < adapter.getCount(); i++) {
                View tab = adapter.getTabView(i, null, tabLayout);
                final int position = i;
                tab.setOnClickListener(v -> {
                    setCurrentItem(position, true);
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelected(position);
                    }
                });
                tabLayout.addView(tab);
            }
        }
        // Keeps the selection valid when the new adapter has fewer tabs; with no tabs it becomes 0
        // and no bar is drawn.
        if (currentItem >= tabLayout.getChildCount()) {
            currentItem = 0;
        }
        scrollPosition = currentItem;
        scrollOffset = 0;
        updateTabs();
    }

    public void setCurrentItem(int item, boolean anim) {
        if (item < 0 || item >= tabLayout.getChildCount()) {
            return;
        }
        currentItem = item;
        scrollPosition = item;
        scrollOffset = 0;
        updateTabs();
        View tab = tabLayout.getChildAt(item);
        // Centres the tab; e.g. a tab at left 600 that is 200 wide, in a 400-wide view, scrolls to
        // 600 - (400 - 200) / 2 = 500. The scroll view clamps targets that fall outside its range.
        int target = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
        if (anim) {
            smoothScrollTo(target, 0);
        } else {
            scrollTo(target, 0);
        }
    }

    /**
     * Follows a page scroll: offset 0..1 from the tab at position towards the next one.
     */
    public void onPageScrolled(int position, float offset) {
        scrollPosition = position;
        scrollOffset = offset;
        updateTabs();
    }

    private void updateTabs() {
        int count = tabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            // At most two tabs get a non-zero percent; e.g. position 2 with offset 0.25 gives tab
            // 2 0.75, tab 3 0.25 and every other tab 0.
            float percent = 0f;
            if (i == scrollPosition) {
                percent = 1f - scrollOffset;
            } else if (i == scrollPosition + 1) {
                percent = scrollOffset;
            }
            if (transitionListener != null) {
                transitionListener.onTransition(tabLayout.getChildAt(i), i, percent);
            }
            tabLayout.getChildAt(i).setSelected(i == currentItem);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A scrollPosition outside the tabs draws no bar.
        if (scrollBar == null || scrollPosition < 0 || scrollPosition >= tabLayout.getChildCount()) {
            return;
        }
        View tab = tabLayout.getChildAt(scrollPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabLayout.getChildAt(scrollPosition + 1);
        // The bar's edges move linearly with the offset; at 0.5 each edge sits halfway between the
        // two tabs' matching edges.
        if (next != null && scrollOffset > 0) {
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        scrollBar.draw(canvas, left, right, getHeight());
    }
}
