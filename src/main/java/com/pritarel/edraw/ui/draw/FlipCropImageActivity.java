/*
 * Crop screen. It loads the image named by the imagePath extra with its orientation applied, shows
 * it in a rectangular CropImageView and places an initial crop window 100 pixels inside the image.
 * The title bar's right button saves the crop asynchronously to a file. When the view reports
 * completion, the cropped bitmap is posted on EventBus from a worker thread and the screen
 * finishes. Loading failures close the screen with a toast.
 */
package com.pritarel.edraw.ui.draw;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.ui.binding.CropTitleBinding;

import com.hjq.bar.TitleBar;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.util.ImageUtils;
import com.pritarel.edraw.util.ThreadUtils;
import com.pritarel.edraw.widget.printeredit.crop.CropImageOptions;
import com.pritarel.edraw.widget.printeredit.crop.CropImageView;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class FlipCropImageActivity extends BaseActivity<CropTitleBinding> implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    private CropImageOptions cropOptions;
    private Uri sourceUri;
    private Rect cropRect;

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public void initView() {
        cropOptions = new CropImageOptions();
        cropOptions.guidelines = CropImageView.Guidelines.ON_TOUCH;
        cropOptions.cropShape = CropImageView.CropShape.RECTANGLE;
        // 16/100f is float division and gives 0.16; without the f it would be integer division and
        // give 0.
        cropOptions.cropWindowPaddingRatio = 16/100f;
        cropOptions.autoZoomEnabled = true;
        cropOptions.multiTouchEnabled = true;
        // Rotation, flipping and counter-rotation are all turned off, so the crop is taken from
        // the image as loaded.
        cropOptions.allowRotation = false;
        cropOptions.allowFlipping = false;
        cropOptions.allowCounterRotation = false;
        try {
            Intent intent = getIntent();
            if (intent != null) {
                String text = intent.getStringExtra("imagePath");

                // Any exception here, including a null path reaching new File, is printed and
                // reported, and the screen closes.
                Bitmap bitmap = ImageUtils.loadBitmapWithOrientation(this, text);
                sourceUri = Uri.fromFile(new File(text));
                binding.cropView.setVisibility(View.VISIBLE);
                // Only displaying the bitmap is wrapped; loading has already happened on the
                // calling thread.
                runOnUiThread(() -> {
                    onBitmapLoaded(bitmap);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to load image", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onTitleBarRightClick(TitleBar titleBar) {
        cropAndSave();
    }

    private void cropAndSave() {

        Uri saveUri = cropOptions.outputUri;
        // Without an output URI the crop goes to a new temp file in the cache directory, named
        // with the prefix cropped plus the format's extension: JPEG gives .jpg, PNG gives .png and
        // any other format gives .webp.
        if (saveUri == null || saveUri.equals(Uri.EMPTY)) {
            try {
                String ext =
                        cropOptions.outputCompressFormat == Bitmap.CompressFormat.JPEG
                                ? ".jpg"
                                : cropOptions.outputCompressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
                saveUri = Uri.fromFile(File.createTempFile("cropped", ext, getCacheDir()));
            } catch (IOException e) {
                // The unchecked exception leaves the click handler, so no save starts.
                throw new RuntimeException("Failed to create temp file for output image", e);
            }
        }

        // The save runs asynchronously. Completion arrives in onCropImageComplete, but only while the
        // listeners attached in onStart are set.
        binding.cropView.saveCroppedImageAsync(
                saveUri,
                cropOptions.outputCompressFormat,
                cropOptions.outputCompressQuality,
                cropOptions.outputRequestWidth,
                cropOptions.outputRequestHeight,
                cropOptions.outputRequestSizeOptions);
    }

    private void onBitmapLoaded(Bitmap bitmap) {
        binding.cropView.setImageBitmap(bitmap);
        getLoadingHelper().hide();
        Rect originRect = binding.cropView.getWholeImageRect();
        // Without image bounds the view keeps its own crop window.
        if (originRect == null) {
            return;
        }
        // Left is fixed at 100 while the other edges follow the bounds. For bounds (0,0,1000,800)
        // the window is (100,100,900,700).
        cropRect = new Rect(100, originRect.top + 100, originRect.width() - 100, originRect.bottom - 100);
        binding.cropView.setCropRect(cropRect);
    }

    @Override
    protected void onStart() {
        super.onStart();
        binding.cropView.setOnSetImageUriCompleteListener(this);
        binding.cropView.setOnCropImageCompleteListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing both listeners means load or crop completions that arrive while the screen is
        // stopped are not handled.
        binding.cropView.setOnSetImageUriCompleteListener(null);
        binding.cropView.setOnCropImageCompleteListener(null);
    }

    @Override
    public CropTitleBinding inflateBinding() {
        return CropTitleBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // The bitmap comes from the view rather than from result; a null bitmap posts nothing and
        // the screen stays open.
        Bitmap bitmap = binding.cropView.getCroppedImage();
        if (bitmap != null) {
            ThreadUtils.execute(() -> returnCroppedResult(bitmap));
        }
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // This acts only when loading succeeded. Neither option is set in this class, so both come
        // from CropImageOptions defaults; a rotation of 0 or more counts as set.
        if (error == null) {
            if (cropOptions.initialCropWindowRectangle != null) {
                binding.cropView.setCropRect(cropOptions.initialCropWindowRectangle);
            }
            if (cropOptions.initialRotation > -1) {
                binding.cropView.setRotatedDegrees(cropOptions.initialRotation);
            }
        }
    }

    private void returnCroppedResult(Bitmap bitmap) {
        // The finishing check lets only the first completion post, because finish makes any later
        // call skip.
        if (activity != null && !activity.isFinishing()) {
            EventBus.getDefault().post(bitmap);
            finish();
        }
    }
}
