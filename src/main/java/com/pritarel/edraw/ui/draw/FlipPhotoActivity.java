/*
 * Shows a picked photo, then a binarized version of it that the user can erase over, and from
 * there saves it, shares it or opens it on the drawing screen. initData loads and downscales the
 * image and opens the auto-recognizing crop screen after 500 ms. A Bitmap EventBus message
 * replaces the image and switches to the binarized view. isShowingOriginal and the three bitmap
 * fields together track which image is shown and which one is saved or exported.
 */
package com.pritarel.edraw.ui.draw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.hjq.bar.TitleBar;
import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.DialogHelper2;
import com.pritarel.edraw.util.ThreadUtils;
import com.pritarel.edraw.util.ImageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.binding.EraserBinding;

public class FlipPhotoActivity extends BaseActivity<EraserBinding> {

    /**
     * Image as loaded or last received; it is the source for binarizing and is recycled when the
     * screen finishes after saving.
     */
    private Bitmap originalBitmap;
    /**
     * The bitmap currently shown; the open-draw and share actions export it.
     */
    private Bitmap currentBitmap;
    private String savedImagePath;
    /**
     * Binarized copy, computed on the first toggle and reset to null when a new image arrives.
     */
    private Bitmap editedBitmap = null;


    /** 是否显示的为原图。 */
    private boolean isShowingOriginal = true;
    private String imagePath;
    /**
     * Passed unchanged to the crop screen.
     */
    private int imageType;

    private void showInitialImage() {
        // Runs 300 ms after a new image arrives; since isShowingOriginal was just set, it switches
        // straight to the binarized view.
        toggleImage();
    }
    private void openAutoCropActivity() {
        Intent intent = new Intent(this, FlipCropImageActivity.class);
        intent.putExtra("imageType", imageType);
        intent.putExtra("imagePath", imagePath);
        // auto_recognize is true here and false for the crop button.
        intent.putExtra("auto_recognize", true);
        startActivity(intent);
    }

    private void onExitConfirm(DialogHelper2 dialog, View v) {
        dialog.dismissDialogs();
        // Falls through to the base back handling once the confirm dialog is dismissed.
        onBackPressed();
    }
    private void recycleAndFinish() {
        if (originalBitmap != null) originalBitmap.recycle();
        finish();
    }
    private void openDrawActivity(String imagePath1) {
        ImageUtils.shareImage(activityContext, FlipDrawActivity.class, imagePath1);
        // Closes this screen after handing the cached path to the drawing screen.
        finish();
    }
    private void saveAndOpenDraw() {
        // The cache write runs on a worker thread; opening the drawing screen is posted back to
        // the main handler.
        String imagePath1 = ImageUtils.saveBitmapToCache(activityContext, "edrawedit", true, currentBitmap);
       getMessageHandler().post(() -> openDrawActivity(imagePath1));
    }
    private void onOpenDrawClick(Object unused) throws Exception {
        // Progress is shown with a 1.5 s delay while the image is cached.
        showProgressCancelableDelayed(activity, "", false, 1500L);
        ThreadUtils.execute(this::saveAndOpenDraw);
    }
    private void onToggleClick(Object unused) throws Exception {
        toggleImage();
    }
    private void onCropClick(Object unused) throws Exception {
        Intent intent = new Intent(this, FlipCropImageActivity.class);
        intent.putExtra("imageType", imageType);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("auto_recognize", false);
        startActivity(intent);
    }
    private void onShareClick(Object unused) throws Exception {
        // Runs on the main thread, unlike onOpenDrawClick; the dialog gets the share-error text
        // and the cache path.
        String imagePath1 = ImageUtils.saveBitmapToCache(activityContext, "edrawshare", true, currentBitmap);
        new com.pritarel.edraw.util.FileInfoDialog(this, getString(R.string.shre_error), imagePath1).show();
    }

    @Override public boolean isStatusBarTransparent() { return true; }

    /** The title bar of activity_eraser is R.id.titleBar (EraserBinding), not the base's R.id.title_bar. */
    @Override public int getTitleBarId() { return R.id.titleBar; }

    @Override public EraserBinding inflateBinding() { return EraserBinding.inflate(getLayoutInflater()); }

    @Override public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            showProgressCancelable(activity, getString(R.string.openPic), true);
            imageType = intent.getIntExtra("imageType", 0);
            imagePath = intent.getStringExtra("imagePath");
            currentBitmap = ImageUtils.loadBitmapWithOrientation(this, imagePath);
            // A null result shows an error message and skips the crop step.
            if (currentBitmap == null) {
                showProgress(activity, "图片接收错误");
            } else {
                // The downscaled copy becomes both the shown image and originalBitmap.
                currentBitmap = ImageUtils.downscaleIfLarge(currentBitmap);
                binding.eraserImage.setImageBitmap(currentBitmap);
                originalBitmap = currentBitmap;
                checkNavigation(binding.eraserImage);
                getMessageHandler().postDelayed(this::openAutoCropActivity, 500L);
            }
        }
    }

    @SuppressLint("CheckResult") @Override public void onContentReady() {

        clicksById(R.id.openDraw).subscribe(this::onOpenDrawClick);
        clicksById(R.id.show).subscribe(this::onToggleClick);
        clicksById(R.id.crop).subscribe(this::onCropClick);
        clicksById(R.id.share).subscribe(this::onShareClick);

    }
    @Override public void onTitleBarBackClick(TitleBar b) {
        DialogHelper2 dialog = new DialogHelper2((Activity) activityContext);
        // The first button (exitCancel) only dismisses; the second (exitOK) exits through
        // onExitConfirm.
        dialog.showCustomDialog("", getString(R.string.QUITEDIT),
                getString(R.string.exitCancel),
                v -> dialog.dismissDialogs(),
                getString(R.string.exitOK),
                v -> onExitConfirm(dialog, v), false);
    }

    @Override public void onTitleBarRightClick(TitleBar b) {
        saveImage();
    }

    /** Scales the shown image to the view, saves it to the gallery and finishes. */
    private void saveImage() {
        // The image to save follows the current view; nothing happens if that bitmap is missing.
        if ((isShowingOriginal ? originalBitmap : editedBitmap) == null) return;
        if (!isShowingOriginal) {
            // Scaled to the view's current width and height, so the saved file matches the
            // on-screen size; the scaled bitmap replaces the field.
            editedBitmap = Bitmap.createScaledBitmap(editedBitmap, binding.eraserImage.getWidth(), binding.eraserImage.getHeight(), true);
            savedImagePath = ImageUtils.saveBitmapToGallery(this, ImageUtils.generateImageFileName(), editedBitmap);
        } else {
            originalBitmap = Bitmap.createScaledBitmap(originalBitmap, binding.eraserImage.getWidth(), binding.eraserImage.getHeight(), true);
            savedImagePath = ImageUtils.saveBitmapToGallery(this, ImageUtils.generateImageFileName(), originalBitmap);
        }
        // Always posted as an add event, because every save gets a newly generated file name.
        EventBus.getDefault().post(new String[]{"PIC_main.add", savedImagePath});
        showProgress(activity, getString(R.string.savesuccess));
        getMessageHandler().postDelayed(this::recycleAndFinish, 1000L);
    }

    /** Receives a new image via EventBus. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bitmap bitmap) {
        // A new image resets all state: the binarized copy is dropped and the original view is
        // marked as shown, then showInitialImage toggles 300 ms later.
        originalBitmap = bitmap;
        currentBitmap = bitmap;
        editedBitmap = null;
        isShowingOriginal = true;
        binding.eraserImage.setImageBitmap(bitmap);
        getMessageHandler().postDelayed(this::showInitialImage, 300L);
    }

    /** Switch between original and binarized image. */
    private void toggleImage() {
        // Example: after a new image, the first toggle binarizes and shows the result, the second
        // shows the original, and the third reuses the cached binarized bitmap without
        // recomputing.
        if (isShowingOriginal) {
            // Toggling to edited (binarized) view
            isShowingOriginal = false;
            if (editedBitmap != null) {
                // Already computed — just show
                currentBitmap = editedBitmap;
                binding.eraserImage.setImageBitmap(currentBitmap);
            } else {
                // First time toggle: binarize with progress shown
                showProgressCancelableDelayed(activity, "", false, com.pritarel.edraw.ui.AppConstants.DELAY_MS);
                // Binarized on the main thread, once per image.
                editedBitmap = ImageUtils.toBinarizedBitmap(originalBitmap, 127, true);
                currentBitmap = editedBitmap;
                // The save icon is made unclickable and set as the image view's tag;
                // setEraseBitmaps then receives the binarized and original bitmaps, in that order.
                binding.saveIcon.setClickable(false);
                binding.eraserImage.setTag(binding.saveIcon);
                binding.eraserImage.setEraseBitmaps(editedBitmap, originalBitmap);
            }
        } else {
            // Toggling back to original view
            isShowingOriginal = true;
            currentBitmap = originalBitmap;
            binding.eraserImage.setImageBitmap(currentBitmap);
        }
    }

}
