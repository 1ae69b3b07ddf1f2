/*
 * Supplies the tab headers for a ScrollIndicatorPager as TextViews inflated from tab_title_top,
 * sizing each one to its label. getTabView sets the label by position and then widens the view
 * from the measured text.
 */
package com.pritarel.edraw.ui.main.about.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritarel.edraw.R;
import com.pritarel.edraw.util.DensityUtil;
import com.pritarel.edraw.widget.scrollIndicator.ScrollIndicatorPager;

/**
 * ViewPager 指示器Tab头的Adapter
 */
public class TabTitleAdapter extends ScrollIndicatorPager.ScrollIndicatorAdapter {

    private final Activity activity;

    public TabTitleAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 测量文本宽度
     */
    private int measureTextWidth(TextView textView) {
        // Returns the right edge of the text's bounding box, so a null view gives 0 and a left
        // bearing adds to the width.
        if (textView == null) return 0;
        Rect bounds = new Rect();
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.left + bounds.width();
    }

    @Override
    public int getCount() {
        // Tab头的数量
        return 1;
    }

    @Override
    public int getItemPosition(Object object) {
        return -1;
    }

    @Override
    public View createTabView(int position, View convertview, ViewGroup container) {
        return new TextView(activity);
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup container) {
        // A convertView passed in is reused and cast to TextView, so it must be a TextView.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.tab_title_top, container, false);
        }
        TextView textView = (TextView) convertView;
        switch (position) {
            case 0:
                textView.setText(activity.getString(R.string.device));
                break;
            case 1:
                textView.setText(activity.getString(R.string.device_app_hint));
                break;
        }
        // Width is 1.2 times the measured text plus 10dp; for example, 100px of text gives 120px
        // plus the pixel value of 10dp.
        int defaultWidth = (int) (1.2f * measureTextWidth(textView));
        int extra = DensityUtil.dpToPx(activity.getApplicationContext(), 10.0F);
        textView.setWidth(defaultWidth + extra);
        return convertView;
    }
}
