// Stand-in for the BGAQRCode library's QRCodeView (not served by any registry): only the members this app calls.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A scanner view with its {@link ScanBoxView} overlay. This build has no camera: startCamera,
 * startSpot and the flashlight calls only keep their state. Pictures are decoded with
 * {@link #decodeQRCode(String)} / {@link #decodeQRCode(Bitmap)}; the result (null when nothing was
 * found) goes to the delegate's onScanQRCodeSuccess on the main thread.
 */
public abstract class QRCodeView extends FrameLayout {

    /**
     * Scanner callbacks.
     */
    public interface Delegate {
        /** A code was read; null when a decoded picture held none. */
        void onScanQRCodeSuccess(String result);

        /** The ambient brightness crossed the dark threshold (true: too dark). */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        /** The camera could not be opened. */
        void onScanQRCodeOpenCameraError();
    }

    private static final int MAX_PICTURE_SIDE = 1600;

    protected final ScanBoxView scanBoxView;
    protected BarcodeType barcodeType = BarcodeType.ALL;
    protected Map<DecodeHintType, Object> hintMap;
    protected Delegate delegate;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService decodeExecutor;
    private boolean cameraStarted;
    private boolean spotting;
    private boolean flashlightOn;
    private boolean destroyed;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Decodes one picture; null when it holds no code of the wanted kind.
     */
    protected abstract String processBitmapData(Bitmap bitmap);

    /**
     * @param hintMap decoder hints (copied); may be null
     */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        this.barcodeType = barcodeType == null ? BarcodeType.ALL : barcodeType;
        if (hintMap == null) {
            this.hintMap = null;
        } else {
            this.hintMap = new EnumMap<>(DecodeHintType.class);
            this.hintMap.putAll(hintMap);
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        destroyed = false;
        cameraStarted = true;
    }

    /** Stops spotting too; the flashlight goes off with the camera. */
    public void stopCamera() {
        stopSpot();
        flashlightOn = false;
        cameraStarted = false;
    }

    public boolean isCameraStarted() {
        return cameraStarted;
    }

    /** Starts looking for codes, opening the camera first if needed. */
    public void startSpot() {
        if (!cameraStarted) {
            startCamera();
        }
        spotting = true;
    }

    public void stopSpot() {
        spotting = false;
    }

    public boolean isSpotting() {
        return spotting;
    }

    public void startSpotAndShowRect() {
        startSpot();
        scanBoxView.setShowRect(true);
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        scanBoxView.setShowRect(false);
    }

    /** Only while the camera is on. */
    public void openFlashlight() {
        if (cameraStarted) {
            flashlightOn = true;
        }
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }

    public boolean isFlashlightOn() {
        return flashlightOn;
    }

    /** Releases everything; pending decode results are dropped. */
    public void onDestroy() {
        stopCamera();
        destroyed = true;
        delegate = null;
        if (decodeExecutor != null) {
            decodeExecutor.shutdownNow();
            decodeExecutor = null;
        }
    }

    /** Decodes the picture file in the background and reports the result to the delegate. */
    public void decodeQRCode(final String picturePath) {
        executor().execute(() -> deliver(processBitmapData(loadPicture(picturePath))));
    }

    /** Decodes the bitmap in the background and reports the result to the delegate. */
    public void decodeQRCode(final Bitmap bitmap) {
        executor().execute(() -> deliver(processBitmapData(bitmap)));
    }

    private synchronized ExecutorService executor() {
        if (decodeExecutor == null) {
            decodeExecutor = Executors.newSingleThreadExecutor();
        }
        return decodeExecutor;
    }

    private void deliver(final String result) {
        mainHandler.post(() -> {
            if (!destroyed && delegate != null) {
                delegate.onScanQRCodeSuccess(result);
            }
        });
    }

    /**
     * Reads a picture file, scaled down so its longer side is at most MAX_PICTURE_SIDE; null when
     * the file can't be read.
     */
    protected static Bitmap loadPicture(String picturePath) {
        if (picturePath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / sample > MAX_PICTURE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(picturePath, options);
    }
}
