/*
 * A Glide transformation that first center-crops the image to the requested size, then copies it
 * into an ARGB_8888 bitmap with rounded corners of the given pixel radius. equals, hashCode and
 * updateDiskCacheKey all include the radius, so Glide caches and reuses results per radius.
 */
package com.pritarel.edraw.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RoundedCornersTransform extends CenterCrop {

    private static final String ID = "com.pritarel.edraw.glide.RoundedCornersTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private int radius;

    public RoundedCornersTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // CenterCrop scales and crops to outWidth by outHeight before the corners are rounded, so
        // the rounding applies to the final size.
        Bitmap result = super.transform(pool, toTransform, outWidth, outHeight);
        return roundCorners(pool, result);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) return null;

        // A pooled bitmap is reused when one is available. ARGB_8888 keeps an alpha channel so the
        // cut-off corners can be transparent.
        Bitmap output = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (output == null) {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(output);

        // Fill a rounded rectangle with the source bitmap as shader
        Paint paint = new Paint();
        // With the bitmap as shader, drawing the rounded rectangle paints the image only inside
        // the rounded shape. CLAMP has no visible effect because the rectangle matches the bitmap
        // exactly.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Corners use radius for both x and y, so each corner is a circular arc of that many
        // pixels.
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return output;
    }

    @Override
    public boolean equals(Object o) {
        // Glide compares transformations when building memory cache keys, so two instances with
        // the same radius count as the same transformation.
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // This is kept consistent with equals: the same radius gives the same hash.
        return ID.hashCode() * 31 + radius;
    }

    /**
     * The key covers the class and the radius, so results of different radii are cached apart.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is written as 4 big-endian bytes; for example, 16 becomes 00 00 00 10.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
