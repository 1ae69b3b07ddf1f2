/*
 * Hosts three stacked children: an ImageView drawn through imageMatrix, a CropOverlayView and a
 * centred ProgressBar. It converts between view coordinates, where the overlay keeps its window,
 * and the decoded bitmap's pixels, where crops are taken. layoutImage builds the fit-and-centre
 * matrix and hands the mapped image rect to the overlay. windowInBitmap inverts that matrix to
 * read the window back, and sampleSize scales the result to source pixels. A crop rect set before
 * layout waits in pendingCropRect until imageBounds is non-empty, and decode and save run on plain
 * threads that post() their results back.
 */
package com.pritarel.edraw.widget.printeredit.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows an image fitted in the view with a movable crop window (CropOverlayView) over it. Crop
 * rectangles are in the pixels of the image as loaded (after rotation, times the sample size the
 * image was decoded with). Loading from a uri and saving the crop run off the UI thread; their
 * results come back through the listeners on the UI thread.
 */
public class CropImageView extends FrameLayout {

    public enum CropShape {
        RECTANGLE, OVAL
    }

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /**
     * How the output size (reqWidth × reqHeight) is applied to the cropped bitmap.
     */
    public enum RequestSizeOptions {
        NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Uri uri;
        private final Exception error;
        private final int sampleSize;

        CropResult(Uri uri, Exception error, int sampleSize) {
            this.uri = uri;
            this.error = error;
            this.sampleSize = sampleSize;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public int getSampleSize() {
            return sampleSize;
        }
    }

    /**
     * Largest side, in decoded pixels, the sampling loop in setImageUriAsync accepts; e.g. a
     * 5000×3000 image gets sample 4, because 5000/2 = 2500 is still too wide and 5000/4 = 1250
     * fits.
     */
    private static final int MAX_DECODE_SIZE = 2048;

    private final ImageView imageView;
    private final CropOverlayView cropOverlay;
    private final ProgressBar progressBar;
    /**
     * Maps bitmap pixels to view coordinates as a uniform scale followed by a centring offset;
     * layoutImage rebuilds it and windowInBitmap inverts it.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * The bitmap's area in view coordinates; it stays empty until a bitmap and a non-zero view
     * size both exist, and setCropRect and onSizeChanged use that emptiness to tell whether layout
     * has happened.
     */
    private final RectF imageBounds = new RectF();

    private Bitmap bitmap;
    private Uri imageUri;
    /**
     * Factor the source was shrunk by when decoded; multiplying bitmap coordinates by it gives
     * source-image pixels.
     */
    private int sampleSize = 1;
    /**
     * Total rotation applied so far, kept in 0..359; the EXIF rotation from a uri load counts
     * towards it.
     */
    private int degreesRotated = 0;
    /**
     * Fraction of the image width and height left outside the default window on each side.
     */
    private float paddingRatio = 0.1f;
    /**
     * Requested crop in source-image pixels, kept so layoutImage can re-apply it after the bitmap
     * or the size changes; it is cleared whenever the window is reset.
     */
    private Rect pendingCropRect;

    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // MATRIX scale type makes the ImageView draw with imageMatrix exactly, which the crop math
        // depends on when it inverts that matrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the ImageView so it draws over the image and gets touches before it.
        cropOverlay = new CropOverlayView(context);
        addView(cropOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    public void setGuidelines(Guidelines guidelines) {
        cropOverlay.setGuidelines(guidelines);
    }

    public void setCropShape(CropShape cropShape) {
        cropOverlay.setCropShape(cropShape);
    }

    // ---- image ----

    /**
     * Shows the bitmap as it is (no uri, sample size 1, no rotation) with the default window.
     */
    public void setImageBitmap(Bitmap bitmap) {
        imageUri = null;
        sampleSize = 1;
        degreesRotated = 0;
        setBitmap(bitmap, true);
    }

    /**
     * With resetWindow the pending crop is dropped, so layoutImage falls back to the padded
     * default window; without it a pending rect would be applied again.
     */
    private void setBitmap(Bitmap newBitmap, boolean resetWindow) {
        bitmap = newBitmap;
        imageView.setImageBitmap(newBitmap);
        if (resetWindow) pendingCropRect = null;
        layoutImage(resetWindow);
    }

    /**
     * Decodes the uri off the UI thread (scaled down to at most 2048 px, turned upright per its
     * EXIF orientation), shows it and reports to OnSetImageUriCompleteListener.
     */
    public void setImageUriAsync(final Uri uri) {
        // A null uri returns at once, and no listener is called.
        if (uri == null) return;
        progressBar.setVisibility(View.VISIBLE);
        final Context context = getContext();
        new Thread(() -> {
            Bitmap decoded = null;
            int sample = 1;
            int rotation = 0;
            Exception error = null;
            try {
                // The first pass reads only the dimensions, so the sample size can be chosen
                // before any pixels are allocated.
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, bounds);
                }
                // Doubles the sample until both sides fit; doubling keeps it a power of two, which
                // is what BitmapFactory uses for inSampleSize.
                while (bounds.outWidth / sample > MAX_DECODE_SIZE || bounds.outHeight / sample > MAX_DECODE_SIZE)
                    sample *= 2;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                // The stream is opened again because the bounds pass has already read through the
                // first one.
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    decoded = BitmapFactory.decodeStream(in, null, options);
                }
                if (decoded == null) throw new IllegalStateException("Failed to decode image: " + uri);
                // EXIF is read from another fresh stream; the rotated bitmap replaces the decoded
                // one, which rotate recycles.
                rotation = readExifRotation(context, uri);
                if (rotation != 0) decoded = rotate(decoded, rotation);
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = decoded;
            final int finalSample = sample;
            final int finalRotation = rotation;
            final Exception finalError = error;
            // On the UI thread the view state changes only when a bitmap was produced, so a failed
            // load leaves the previous image shown; the listener is called in both cases, with a
            // null error on success.
            post(() -> {
                progressBar.setVisibility(View.GONE);
                if (result != null) {
                    imageUri = uri;
                    sampleSize = finalSample;
                    degreesRotated = finalRotation;
                    setBitmap(result, true);
                }
                if (onSetImageUriCompleteListener != null)
                    onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, finalError);
            });
        }).start();
    }

    private static int readExifRotation(Context context, Uri uri) {
        // ExifInterface(InputStream) needs API 24, so on older devices every image is shown as
        // decoded.
        if (android.os.Build.VERSION.SDK_INT < 24) return 0;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return 0;
            ExifInterface exif = new ExifInterface(in);
            // Only the three plain rotations map to degrees; every other orientation value gives
            // 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // An unreadable header is not reported; the image is simply shown without rotation.
            return 0;
        }
    }

    /**
     * Rotates about the origin and lets createBitmap fit the result, so 90 or 270 swaps width and
     * height. The source is recycled unless createBitmap returned that same object, so callers
     * must not use source afterwards.
     */
    private static Bitmap rotate(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (rotated != source) source.recycle();
        return rotated;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * Rotates the image by degrees (any multiple of 90) and resets the crop window.
     */
    public void rotateImage(int degrees) {
        if (bitmap == null) return;
        // Normalises to 0..359 even for negative input; e.g. -90 gives ((-90 % 360) + 360) % 360 =
        // 270.
        int d = ((degrees % 360) + 360) % 360;
        if (d == 0) return;
        degreesRotated = (degreesRotated + d) % 360;
        // Rotates the bitmap already shown and resets the window, because a rect from the old
        // orientation no longer lines up with the image.
        setBitmap(rotate(bitmap, d), true);
    }

    public int getRotatedDegrees() {
        return degreesRotated;
    }

    public void setRotatedDegrees(int degrees) {
        // Turns by the difference; e.g. going from 90 to 0 passes -90, which rotateImage
        // normalises to 270.
        rotateImage(degrees - degreesRotated);
    }

    // ---- crop window ----

    /**
     * The image rect in image pixels.
     */
    public Rect getWholeImageRect() {
        if (bitmap == null) return null;
        // Scaled by sampleSize, so with a sample of 4 a 1250×750 bitmap reports 5000×3000.
        return new Rect(0, 0, bitmap.getWidth() * sampleSize, bitmap.getHeight() * sampleSize);
    }

    /**
     * The crop window in image pixels.
     */
    public Rect getCropRect() {
        if (bitmap == null) return null;
        // Each edge is rounded after windowInBitmap has clamped it to the bitmap, so the result
        // stays within getWholeImageRect.
        RectF r = windowInBitmap();
        return new Rect(Math.round(r.left * sampleSize), Math.round(r.top * sampleSize),
                Math.round(r.right * sampleSize), Math.round(r.bottom * sampleSize));
    }

    /**
     * The window's corners in image pixels: left-top, right-top, right-bottom, left-bottom.
     */
    public float[] getCropPoints() {
        if (bitmap == null) return null;
        RectF r = windowInBitmap();
        float s = sampleSize;
        // Eight floats, an x then a y for each corner; unlike getCropRect, they are not rounded.
        return new float[]{r.left * s, r.top * s, r.right * s, r.top * s, r.right * s, r.bottom * s, r.left * s, r.bottom * s};
    }

    /**
     * Places the crop window on the given rect in image pixels (applied after layout if needed).
     */
    public void setCropRect(Rect rect) {
        if (rect == null) return;
        // Copied, so later changes to the caller's Rect don't move the window, and kept pending so
        // layoutImage applies it again after relayout.
        pendingCropRect = new Rect(rect);
        if (!imageBounds.isEmpty()) applyCropRect(pendingCropRect);
    }

    /**
     * Back to the default window: the image less the padding ratio on each side.
     */
    public void resetCropRect() {
        pendingCropRect = null;
        cropOverlay.resetCropWindow(paddingRatio);
    }

    private void applyCropRect(Rect rect) {
        // Divides by sampleSize to reach bitmap pixels, then maps through imageMatrix into view
        // coordinates; the overlay then clips the rect to the image bounds.
        RectF r = new RectF(rect.left / (float) sampleSize, rect.top / (float) sampleSize,
                rect.right / (float) sampleSize, rect.bottom / (float) sampleSize);
        imageMatrix.mapRect(r);
        cropOverlay.setCropWindowRect(r);
    }

    private RectF windowInBitmap() {
        // The overlay returns a copy, so mapping and clamping r here leave the window unchanged.
        RectF r = cropOverlay.getCropWindowRect();
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        // Undoes the fit-and-centre transform to turn view coordinates into bitmap pixels.
        inverse.mapRect(r);
        // Clamped because float mapping and edge handles can reach slightly past the bitmap.
        r.left = Math.max(0, r.left);
        r.top = Math.max(0, r.top);
        r.right = Math.min(bitmap.getWidth(), r.right);
        r.bottom = Math.min(bitmap.getHeight(), r.bottom);
        return r;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // keep the window on the same image area
        Rect keep = bitmap != null && !imageBounds.isEmpty() ? getCropRect() : pendingCropRect;
        // getCropRect is read above, before layoutImage replaces the matrix, because it depends on
        // the old matrix. The default window is used only when there is nothing to keep; a kept
        // rect is applied again because the new matrix puts the same image pixels at new view
        // positions.
        layoutImage(keep == null);
        if (keep != null && !imageBounds.isEmpty()) applyCropRect(keep);
    }

    /**
     * Fits the bitmap centred in the view and hands its area to the overlay.
     */
    private void layoutImage(boolean resetWindow) {
        // A zero size before the first layout leaves imageBounds empty, which postpones any
        // pending crop until onSizeChanged.
        int vw = getWidth(), vh = getHeight();
        if (bitmap == null || vw == 0 || vh == 0) {
            imageBounds.setEmpty();
            return;
        }
        // Fits the whole bitmap; e.g. a 2000×1000 bitmap in a 1000×1000 view gets scale min(0.5,
        // 1.0) = 0.5, is drawn 1000×500 and is offset by dy = (1000 - 500) / 2 = 250.
        float scale = Math.min(vw / (float) bitmap.getWidth(), vh / (float) bitmap.getHeight());
        float dx = (vw - bitmap.getWidth() * scale) / 2f;
        float dy = (vh - bitmap.getHeight() * scale) / 2f;
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate(dx, dy);
        imageView.setImageMatrix(imageMatrix);
        imageBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(imageBounds);
        cropOverlay.setBounds(imageBounds);
        // A pending crop takes precedence over a reset; with neither, the overlay keeps its
        // window, which setBounds has already clipped to the new bounds.
        if (pendingCropRect != null) applyCropRect(pendingCropRect);
        else if (resetWindow) cropOverlay.resetCropWindow(paddingRatio);
    }

    // ---- output ----

    /**
     * The part of the shown bitmap inside the crop window.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null || bitmap.isRecycled()) return null;
        RectF r = windowInBitmap();
        // The origin is truncated to whole pixels and the size rounded, capped at what remains of
        // the bitmap past that origin, and never below 1.
        int left = (int) r.left, top = (int) r.top;
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(r.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(r.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /**
     * Writes the cropped image, sized per options, to the uri off the UI thread and reports to
     * OnCropImageCompleteListener.
     */
    public void saveCroppedImageAsync(final Uri saveUri, final Bitmap.CompressFormat format, final int quality,
                                      final int reqWidth, final int reqHeight, final RequestSizeOptions options) {
        // The crop and sampleSize are taken on the UI thread before the worker starts, so later
        // changes to the view do not affect this save.
        final Bitmap cropped = getCroppedImage();
        final int sample = sampleSize;
        progressBar.setVisibility(View.VISIBLE);
        final Context context = getContext();
        new Thread(() -> {
            Exception error = null;
            try {
                if (cropped == null) throw new IllegalStateException("No image to crop");
                Bitmap out = resize(cropped, reqWidth, reqHeight, options);
                try (OutputStream stream = context.getContentResolver().openOutputStream(saveUri)) {
                    if (stream == null) throw new IllegalStateException("Cannot write " + saveUri);
                    // A null format falls back to JPEG, and compress returning false is turned
                    // into an error.
                    if (!out.compress(format != null ? format : Bitmap.CompressFormat.JPEG, quality, stream))
                        throw new IllegalStateException("Failed to encode image: " + saveUri);
                }
                // Only a resized copy is recycled here.
                if (out != cropped) out.recycle();
            } catch (Exception e) {
                error = e;
            }
            final Exception finalError = error;
            post(() -> {
                progressBar.setVisibility(View.GONE);
                if (onCropImageCompleteListener != null)
                    onCropImageCompleteListener.onCropImageComplete(this, new CropResult(saveUri, finalError, sample));
            });
        }).start();
    }

    private static Bitmap resize(Bitmap bitmap, int reqWidth, int reqHeight, RequestSizeOptions options) {
        // Non-positive sizes or null options return the crop unchanged, and NONE and SAMPLING
        // reach default and do the same.
        if (reqWidth <= 0 || reqHeight <= 0 || options == null) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        switch (options) {
            case RESIZE_EXACT:
                // Stretches to exactly the requested size, ignoring aspect ratio.
                return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
            case RESIZE_INSIDE:
            case RESIZE_FIT: {
                // Keeps aspect ratio; e.g. 800×400 into 300×300 gives scale min(0.375, 0.75) =
                // 0.375 and an output of 300×150. RESIZE_INSIDE returns the bitmap when the scale
                // is 1 or more, while RESIZE_FIT enlarges it.
                float scale = Math.min(reqWidth / (float) w, reqHeight / (float) h);
                if (options == RequestSizeOptions.RESIZE_INSIDE && scale >= 1f) return bitmap;
                return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
            }
            default:
                return bitmap;
        }
    }
}
