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

/**
 * Static helpers around Glide. Every URL loader returns without loading when the URL is empty,
 * leaving the target's current image as it is.
 */
public class ImageLoader {

  // 加载本地图片
  public static void loadResourceImage(Context context, int resId, ImageView target) {
    Glide.F(context).z(target);
    RequestBuilder<Drawable> requestBuilder = Glide.F(context)
        .p(resId)
        .Q1(0.5f)
        .F(R.mipmap.ic_placeholder_square);
    requestBuilder.a(RequestOptions.f1()).x1(target);
  }

  // 加载图片
  public static void loadImageWithPlaceholder(Context context, String url, ImageView target) {
    if (TextUtils.isEmpty(url)) return;
    Glide.F(context).z(target);
    Glide.F(context)
        .t(url)
        .F0(R.mipmap.place_holder_img)
        .F(R.mipmap.ic_placeholder_square)
        .Q1(0.5f)
        .x1(target);
  }

  // 加载图片
  public static void loadImage(Context context, String url, ImageView target) {
    if (TextUtils.isEmpty(url)) return;
    Glide.F(context).t(url).r().x1(target);
  }

  // 加载指定尺寸的图片
  public static void loadImageSized(Context context, String url, int width, int height, ImageView target) {
    if (TextUtils.isEmpty(url)) return;
    Glide.F(context).t(url)
        .F0(R.mipmap.place_holder_img)
        .F(R.mipmap.ic_placeholder)
        .E0(width, height)
        .x1(target);
  }

  // 加载图片
  public static void loadCircleImage(Context context, String url, ImageView target) {
    if (TextUtils.isEmpty(url))
      return;
    Glide.F(context).z(target);
    RequestBuilder<Drawable> requestBuilder = Glide.F(context)
        .t(url)
        .Q1(0.5f)
        .Q0(true)
        .z(DiskCacheStrategy.b)
        .F0(R.mipmap.place_holder_img)
        .F(R.mipmap.ic_placeholder_square);
    requestBuilder.x1(target);
  }

  // 暂停请求
  public static void pauseRequests(Context context) {
    // A null context is ignored; otherwise the application context is passed to Glide.
    if (context != null) {
      Glide.F(context.getApplicationContext()).U();
    }
  }

  // 恢复请求
  public static void resumeRequests(Context context) {
    if (context != null) {
      Glide.F(context.getApplicationContext()).W();
    }
  }

}
