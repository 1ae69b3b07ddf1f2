/*
 * Links a ScrollIndicatorView and a ViewPager both ways: a tab tap turns the pager with animation,
 * page scroll offsets slide the indicator bar, and a settled page selects its tab. setAdapter
 * gives the same adapter to both, wrapping it as a PagerAdapter whose pages come from
 * createTabView.
 */
package com.pritarel.edraw.widget.scrollIndicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Couples a ScrollIndicatorView with a ViewPager: one adapter gives the tabs and the pages, a tap
 * on a tab turns the pager, and paging moves the tab bar.
 */
public class IndicatorViewPager {

    private final ScrollIndicatorView indicatorView;
    private final ViewPager viewPager;

    public IndicatorViewPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        // The tab's click handler has already selected the tab, so this only turns the pager.
        indicatorView.setOnItemSelectListener(position -> viewPager.setCurrentItem(position, true));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the selected tab, and the row's scroll, in line after a swipe.
                indicatorView.setCurrentItem(position, true);
            }
        });
    }

    public void setAdapter(ScrollIndicatorPager.ScrollIndicatorAdapter adapter) {
        indicatorView.setAdapter(adapter);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Page objects are the views themselves, since instantiateItem returns the view it
                // added.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Views are not reused; convertView is always null here.
                View page = adapter.createTabView(position, null, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return adapter.getItemPosition(object);
            }
        });
    }

    public void setPageOffscreenLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        // Both are set directly; the pager's onPageSelected callback may then set the indicator a
        // second time.
        indicatorView.setCurrentItem(item, anim);
    }
}
