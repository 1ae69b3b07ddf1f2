package com.pritarel.edraw.widget.scrollIndicator;

import android.view.View;
import android.view.ViewGroup;

/**
 * Contract between a ScrollIndicatorView tab row, its ViewPager and the adapter that feeds both.
 */
public final class ScrollIndicatorPager {

    private ScrollIndicatorPager() {
    }

    /**
     * Supplies the tabs (getTabView) and the pages (createTabView) of an IndicatorViewPager. Tab
     * and page counts are the same: getCount().
     */
    public abstract static class ScrollIndicatorAdapter {

        public abstract int getCount();

        /**
         * As PagerAdapter.getItemPosition: the new position of a page object, or
         * PagerAdapter.POSITION_NONE (-2) / POSITION_UNCHANGED (-1).
         */
        public abstract int getItemPosition(Object object);

        /**
         * The page shown in the ViewPager at position.
         */
        public abstract View createTabView(int position, View convertView, ViewGroup container);

        /**
         * The tab shown in the indicator row at position.
         */
        public abstract View getTabView(int position, View convertView, ViewGroup container);
    }
}
