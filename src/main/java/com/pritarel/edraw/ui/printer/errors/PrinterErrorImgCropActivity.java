/*
 * Runs a crop screen: initData reads a source Uri and CropImageOptions from the launching intent's
 * bundle, then asks for camera or storage permission, opens an image picker, or loads the image
 * into the CropImageView. When loading completes, the initial crop rectangle and rotation from the
 * options are applied. The done button saves the crop asynchronously, and onCropImageComplete
 * turns the outcome into a result intent. The two CropImageView listeners are attached in onStart
 * and removed in onStop, so load and crop callbacks only arrive while the activity is started.
 */
package com.pritarel.edraw.ui.printer.errors;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.widget.printeredit.crop.CropImage;
import com.pritarel.edraw.widget.printeredit.crop.CropImageOptions;
import com.pritarel.edraw.util.PermissionUtils;
import com.pritarel.edraw.widget.printeredit.crop.CropImageView;

import java.io.File;
import java.io.IOException;

/**
 * Activity to crop image.
 *
 */
public class PrinterErrorImgCropActivity extends BaseActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {


    /**
     * The crop image view library widget used in the activity
     */
    @BindView(R.id.printer_error_crop_img)
    CropImageView mCropImageView;

    /**
     * the options that were set for the crop image
     */
    private CropImageOptions cropOptions;

    /**
     * the source image uri
     */
    private Uri sourceUri;

    /**
     * On load image do overlay the setup options over the cropping image.
     */
    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // A load error ends the activity with that error and sample size 1 instead of leaving an
        // empty crop view.
        if (error == null) {
            if (cropOptions.initialCropWindowRectangle != null) {
                mCropImageView.setCropRect(cropOptions.initialCropWindowRectangle);
            }
            // An initialRotation of -1 or lower means no initial rotation; 0 and above are applied
            // as given.
            if (cropOptions.initialRotation > -1) {
                mCropImageView.setRotatedDegrees(cropOptions.initialRotation);
            }
        } else {
            setResultAndFinish(null, error, 1);
        }
    }

    @Override
    public void initData() {
        //读取图片
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        sourceUri = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");

        //读取操作设置
        cropOptions = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");

        //赋值图片
        if (sourceUri == null || sourceUri.equals(Uri.EMPTY)) {
            // With no source image, the picker opens directly or after the camera permission
            // request 2011, whose result starts the picker in onRequestPermissionsResult.
            if (CropImage.isCameraPermissionRequired(this)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 2011);
            } else {
                CropImage.startPickImageActivity(this);
            }
        } else if (CropImage.isStoragePermissionRequired(this, sourceUri)) {
            // Runtime permission requests exist only from API 23; the answer to request 201
            // resumes loading in onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(PermissionUtils.getPermissions(124), 201);
            }

        } else {
            //显示图片
            mCropImageView.setImageUriAsync(sourceUri);
        }
    }

    /**
     * 保存图片
     */
    protected void saveCroppedImage() {

        // noOutputImage skips writing a file: the result still carries the crop points, rectangle
        // and rotation from the view, but a null output Uri.
        if (cropOptions.noOutputImage) {
            setResultAndFinish(null, null, 1);
        } else {
            Uri outputUri = getOutputUri();
            // Runs asynchronously; the outcome arrives at onCropImageComplete only while the
            // listener set in onStart is attached.
            mCropImageView.saveCroppedImageAsync(
                    outputUri,
                    cropOptions.outputCompressFormat,
                    cropOptions.outputCompressQuality,
                    cropOptions.outputRequestWidth,
                    cropOptions.outputRequestHeight,
                    cropOptions.outputRequestSizeOptions);
        }
    }

    /**
     * Get Android uri to save the cropped image into.<br>
     * Use the given in options or create a temp file.
     */
    protected Uri getOutputUri() {
        Uri outputUri = cropOptions.outputUri;
        // Falls back to a temp file in the cache dir whose extension follows the compress format:
        // JPEG gives .jpg, PNG gives .png and any other format .webp, so PNG yields a name like
        // cropped<digits>.png.
        if (outputUri == null || outputUri.equals(Uri.EMPTY)) {
            try {
                String ext =
                        cropOptions.outputCompressFormat == Bitmap.CompressFormat.JPEG
                                ? ".jpg"
                                : cropOptions.outputCompressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
                outputUri = Uri.fromFile(File.createTempFile("cropped", ext, getCacheDir()));
            } catch (IOException e) {
                // A failure to create the file is rethrown unchecked, so the save never starts.
                throw new RuntimeException("Failed to create temp file for output image", e);
            }
        }
        return outputUri;
    }

    /**
     * Result with cropped image data or error if failed.
     */
    protected Intent getResultIntent(Uri uri, Exception error, int sampleSize) {
        // Combines the view's current state (source image Uri, crop points, crop rect, rotation,
        // whole-image rect) with the output Uri, error and sample size.
        CropImage.ActivityResult result =
                new CropImage.ActivityResult(
                        mCropImageView.getImageUri(),
                        uri,
                        error,
                        mCropImageView.getCropPoints(),
                        mCropImageView.getCropRect(),
                        mCropImageView.getRotatedDegrees(),
                        mCropImageView.getWholeImageRect(),
                        sampleSize);
        Intent intent = new Intent();
        // Copying the launching intent's extras back gives the caller its original bundle
        // alongside the result.
        intent.putExtras(getIntent());
        intent.putExtra("CROP_IMAGE_EXTRA_RESULT", result);
        return intent;
    }


    /**
     * Rotate the image in the crop image views.
     */
    protected void rotateImage(int degrees) {
        mCropImageView.rotateImage(degrees);
    }

    /**
     * 回调并关闭页面
     */
    protected void setResultAndFinish(Uri uri, Exception error, int sampleSize) {
        // Success reports RESULT_OK; any error reports result code 204, both with the same kind of
        // result intent.
        setResult(error == null ? Activity.RESULT_OK : 204,
                getResultIntent(uri, error, sampleSize));
        finish();
    }

    protected void cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    // region: Events

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // 200 is the request code checked for the picker's result: a cancel finishes, and an OK
        // result sends the picked Uri through the same storage-permission check as initData.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_CANCELED) {
                cancelAndFinish();
            }
            if (resultCode == Activity.RESULT_OK) {
                sourceUri = CropImage.getPickImageResultUri(this, result);
                if (CropImage.isStoragePermissionRequired(this, sourceUri)) {
                    requestPermissions(
                            PermissionUtils.getPermissions(124),
                            201);
                } else {
                    // no permissions required or already granted, can start crop
                    mCropImageView.setImageUriAsync(sourceUri);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //在取消事件中做回调
        cancelAndFinish();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 201) {
            // Loading needs a known sourceUri and a grant of the first requested permission; a
            // denial or an empty result shows a toast and cancels.
            if (sourceUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // required permissions granted, load the image
                mCropImageView.setImageUriAsync(sourceUri);
            } else {
                Toast.makeText(this, R.string.crop_image_activity_no_permissions, Toast.LENGTH_LONG)
                        .show();
                cancelAndFinish();
            }

        } else if (requestCode == 2011) {
            // The camera permission outcome is not checked; the picker starts either way.
            CropImage.startPickImageActivity(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mCropImageView.setOnSetImageUriCompleteListener(this);
        mCropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mCropImageView.setOnSetImageUriCompleteListener(null);
        mCropImageView.setOnCropImageCompleteListener(null);
    }

    /**
     * Handles the cancel, done, rotate and restore buttons.
     */
    @OnClick({R.id.printer_error_crop_cancel_tv, R.id.printer_error_crop_done_tv,
            R.id.printer_error_crop_rotate_left, R.id.printer_error_crop_rotate_restore, R.id.printer_error_crop_rotate_right})
    protected void onViewClick(View view) {
        // Rotate left and right use the same step from the options with opposite signs, so a
        // rotationDegrees of 90 turns by -90 or +90; restore only resets the crop rectangle.
        switch (view.getId()) {
            case R.id.printer_error_crop_cancel_tv:
                // Cancel goes through onBackPressed, which calls cancelAndFinish after the default
                // back handling.
                onBackPressed();
                break;

            case R.id.printer_error_crop_done_tv:
                saveCroppedImage();
                break;

            case R.id.printer_error_crop_rotate_left:
                rotateImage(-cropOptions.rotationDegrees);
                break;

            case R.id.printer_error_crop_rotate_restore:
                mCropImageView.resetCropRect();
                break;

            case R.id.printer_error_crop_rotate_right:
                rotateImage(cropOptions.rotationDegrees);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // Both successful and failed saves end here; the error, if any, picks the result code in
        // setResultAndFinish.
        setResultAndFinish(result.getUri(), result.getError(), result.getSampleSize());
    }


    public boolean shouldShowTitleBar() {
        return true;
    }

    public int getLayoutId() {
        return R.layout.activity_printer_error_img_crop;
    }

    public int getMenuResId() {
        return 0;
    }

    @Override
    public ViewBinding inflateBinding() {
        // The layout is inflated without a parent and wrapped as a ViewBinding whose root is that
        // view; initView then binds the annotated fields and clicks.
        View root = getLayoutInflater().inflate(getLayoutId(), null);
        return () -> root;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

}
