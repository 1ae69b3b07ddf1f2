/*
 * Static wrappers around Glide for loading local resources and URLs into ImageViews with
 * placeholder and error images. Each URL loader returns without touching the view when the URL is
 * empty, so the view keeps whatever it showed before. Some loaders first clear pending requests on
 * the target, and pause/resume act on the application-context request manager.
 */
package com.pritarel.edraw.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pritarel.edraw.R;

public class ImageLoader {

  // 加载本地图片
  public static void loadResourceImage(Context context, int resId, ImageView target) {
    // Clearing cancels any request still bound to this view, so a slower earlier load cannot
    // overwrite the new one. The request also loads a half-size thumbnail first, and the result is
    // circle-cropped.
    Glide.with(context).clear(target);
    RequestBuilder<Drawable> requestBuilder = Glide.with(context)
        .load(resId)
        .thumbnail(0.5f)
        .error(R.mipmap.ic_placeholder_square);
    requestBuilder.apply(RequestOptions.circleCropTransform()).into(target);
  }

  // 加载图片
  public static void loadImageWithPlaceholder(Context context, String url, ImageView target) {
    // Unlike loadImage, this cancels the view's earlier request before starting, and it shows a
    // placeholder plus a half-size thumbnail first.
    if (TextUtils.isEmpty(url)) return;
    Glide.with(context).clear(target);
    Glide.with(context)
        .load(url)
        .placeholder(R.mipmap.place_holder_img)
        .error(R.mipmap.ic_placeholder_square)
        .thumbnail(0.5f)
        .into(target);
  }

  // 加载图片
  public static void loadImage(Context context, String url, ImageView target) {
    if (TextUtils.isEmpty(url)) return;
    // dontAnimate shows the result without Glide's cross-fade.
    Glide.with(context).load(url).dontAnimate().into(target);
  }

  // 加载指定尺寸的图片
  public static void loadImageSized(Context context, String url, int width, int height, ImageView target) {
    // The image is decoded at the given width and height in pixels instead of the view's measured
    // size.
    if (TextUtils.isEmpty(url)) return;
    Glide.with(context).load(url)
        .placeholder(R.mipmap.place_holder_img)
        .error(R.mipmap.ic_placeholder)
        .override(width, height)
        .into(target);
  }

  // 加载图片
  public static void loadCircleImage(Context context, String url, ImageView target) {
    if (TextUtils.isEmpty(url))
      return;
    Glide.with(context).clear(target);
    // Both memory and disk caching are bypassed, so every call fetches the URL afresh; no circle
    // crop is applied here.
    RequestBuilder<Drawable> requestBuilder = Glide.with(context)
        .load(url)
        .thumbnail(0.5f)
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .placeholder(R.mipmap.place_holder_img)
        .error(R.mipmap.ic_placeholder_square);
    requestBuilder.into(target);
  }

  // 暂停请求
  public static void pauseRequests(Context context) {
    // These act on the request manager tied to the application context, not the one of a
    // particular screen; a null context does nothing.
    if (context != null) {
      Glide.with(context.getApplicationContext()).pauseRequests();
    }
  }

  // 恢复请求
  public static void resumeRequests(Context context) {
    if (context != null) {
      Glide.with(context.getApplicationContext()).resumeRequests();
    }
  }

}
