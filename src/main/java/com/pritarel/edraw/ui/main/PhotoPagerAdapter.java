/*
 * Shows a list of image paths or URLs as swipeable, zoomable pages, one PhotoView per page. With a
 * TitleBar, each page is stored as a tag on that bar under the bar's id plus position, which
 * rotatePhoto and getBitmapAt later read back, and taps toggle the title and bottom bars. Without
 * one, a click on a page closes the activity.
 */
package com.pritarel.edraw.ui.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.SuperKotlin.pictureviewer.PhotoView;
import com.SuperKotlin.pictureviewer.PhotoViewAttacher;
import com.hjq.bar.TitleBar;
import com.pritarel.edraw.glide.ImageLoader;

import java.util.List;

/**
 * 图片浏览的PagerAdapter
 */
public class PhotoPagerAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener, View.OnSystemUiVisibilityChangeListener {
    private List<String> imageUrls;
    private BitmapFactory.Options decodeOptions;
    private Context context;
    View contentView;
    TitleBar titleBar;

    LinearLayout bottomBar;

    public PhotoPagerAdapter(Context context, List<String> imageUrls, View contentView, TitleBar titleBar, LinearLayout bottomBar) {
        super();
        this.imageUrls = imageUrls;
        this.context = context;
        this.contentView = contentView;
        this.titleBar = titleBar;
        this.bottomBar = bottomBar;

        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 1;
        decodeOptions.inJustDecodeBounds = false;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list.
        return imageUrls != null && imageUrls.size() > 0 ? imageUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (titleBar != null) {
            if (imageUrls.get(position) != null && imageUrls.get(position).contains("http")) {
                PhotoView photoView1 = new PhotoView(container.getContext());
                if (imageUrls.get(position).contains("=")) {
                    ImageLoader.loadImage(context, imageUrls.get(position).split("=")[1], photoView1);
                } else {
                    ImageLoader.loadImage(context, imageUrls.get(position), photoView1);
                }
                // Consumes clicks on the page without acting on them.
                photoView1.setOnClickListener(v -> {

                });
                titleBar.setTag(titleBar.getId() + position, photoView1);
                photoView1.setOnPhotoTapListener(this);
                container.addView(photoView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView1;
            }
            PhotoView photoView = new PhotoView(container.getContext());

            titleBar.setTag(titleBar.getId() + position, photoView);
            ImageLoader.loadImage(context, imageUrls.get(position), photoView);
            photoView.setOnPhotoTapListener(this);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        } else {
            PhotoView photoView = new PhotoView(container.getContext());
            if (titleBar != null) {
                titleBar.setTag(titleBar.getId() + position, photoView);
            }
            ImageLoader.loadImage(context, imageUrls.get(position), photoView);
            photoView.setOnClickListener(this::finishOnClick);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }
    }

    private void finishOnClick(View v) {
        ((Activity) context).onBackPressed();
    }

    /**
     * Turns the stored page a further 90 degrees on each call; the page must have been
     * instantiated, since the tag lookup is not null-checked.
     */
    public void rotatePhoto(int position) {
        if (titleBar != null) {
            PhotoView photoView = (PhotoView) titleBar.getTag(titleBar.getId() + position);
            photoView.setRotationBy(90);
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (contentView != null) {
            if (titleBar.isShown()) {
                titleBar.setVisibility(View.INVISIBLE);
                bottomBar.setVisibility(View.INVISIBLE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {

    }

    /**
     * Returns a copy of the page's bitmap transformed by its current image matrix, so rotation and
     * zoom appear in it; null without a title bar or a loaded bitmap.
     */
    public Bitmap getBitmapAt(int position) {
        Bitmap scaled = null;
        if (titleBar != null) {
            PhotoView photoView = (PhotoView) titleBar.getTag(titleBar.getId() + position);
            Bitmap bitmap = photoView.getImageDrawable();
            if (bitmap != null) {
                scaled = Bitmap.createBitmap(bitmap, 0, 0, //起始位置
                        bitmap.getWidth(), bitmap.getHeight(), photoView.getImageMatrix(), false);
            }
        }
        return scaled;
    }
}
