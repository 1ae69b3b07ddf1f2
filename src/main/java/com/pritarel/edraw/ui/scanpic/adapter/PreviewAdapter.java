/*
 * Supplies a ViewPager with one zoomable PhotoView per image in the list. instantiateItem creates
 * the view, passes the image file's absolute path to ImageLoader.loadImage to fill it, and adds it
 * to the container at full size. The view itself is returned as the page key, so isViewFromObject
 * can match by identity and destroyItem can remove that same view.
 */
package com.pritarel.edraw.ui.scanpic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.SuperKotlin.pictureviewer.PhotoView;
import com.pritarel.edraw.bean.ImageInfo;
import com.pritarel.edraw.glide.ImageLoader;

import java.util.List;

/**
 * Full-screen, zoomable pages of album images, one page per entry of the list it was given.
 */
public class PreviewAdapter extends PagerAdapter {

    private final Context context;
    private final List<ImageInfo> images;

    public PreviewAdapter(Context context, List<ImageInfo> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager never asks instantiateItem for an item.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        ImageLoader.loadImage(context, images.get(position).getFile().getAbsolutePath(), photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
