/*
 * Full-screen pager over a list of image paths received in the launching intent; the title shows
 * the current page as position over total. currentIndex is the shared cursor: page changes and
 * deletions move it, and every action reads it to pick its image. The delete, info, play and edit
 * actions are bound to bottom-bar menu ids once content is ready. Play and edit look up the
 * drawing record on a worker thread, load its strokes through DaoUtils.loadDrawsInPages, and
 * return to the UI thread to open a drawing screen. The title bar's right button opens a popup for
 * saving the current image to the gallery.
 */
package com.pritarel.edraw.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ui.binding.MainTabsBinding;

import com.SuperKotlin.pictureviewer.PhotoView;
import com.bumptech.glide.Glide;
import com.hjq.bar.TitleBar;
import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.DrawItem;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.DialogHelper2;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.ui.draw.BtDrawActivity;
import com.pritarel.edraw.ui.draw.FlipDrawActivity;
import com.pritarel.edraw.ui.draw.PlayDrawActivity;
import com.pritarel.edraw.util.FileInfoDialog;
import com.pritarel.edraw.util.ImageUtils;
import com.pritarel.edraw.util.ThreadUtils;
import com.pritarel.edraw.widget.dialog.ToastDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

public class HomePicDetailActivity extends BaseActivity<MainTabsBinding> implements ViewPager.OnPageChangeListener {
    private PhotoPagerAdapter pagerAdapter;
    /**
     * Null until initView reads the intent; deleteCurrentImage removes entries from it in place.
     */
    private ArrayList<String> imagePaths;
    /**
     * 0-based index of the shown image, kept equal to the pager's selected page by onPageSelected
     * and deleteCurrentImage.
     */
    private int currentIndex = 0;
    private boolean showTitleLayout, showCloudLayout;
    /**
     * Shared by both popups; dismissPopup and the save path close whichever popup was shown last.
     */
    private PopupWindow popupWindow = null;
    /**
     * Set when edit starts and consumed by onRestart, which then rebuilds the pager once.
     */
    private boolean needsRefresh = false;

    private void showDeleteConfirm() {
        DialogHelper2 dialog = new DialogHelper2(this.activity);
        // The dialog previews the image at currentIndex. Only the confirm button deletes; cancel
        // just closes the dialog.
        dialog.showBitmapDialog(getString(R.string.main_dialog_delete_str),
                "",
                imagePaths.get(currentIndex),
                getString(R.string.edit_convert_confirm_ok_text),
                v -> deleteCurrentImage(dialog, v),
                getString(R.string.cancel),
                v -> dialog.dismissDialogs(),
                false);
    }

    private void deleteCurrentImage(DialogHelper2 dialog, View view) {
        String[] outcoming = new String[2];
        outcoming[0] = "PIC_main.delete";
        String deletePath = imagePaths.get(currentIndex);
        outcoming[1] = deletePath;
        // The path leaves the list before the adapter is set again, so the pager rebuilds its
        // pages without the deleted image.
        imagePaths.remove(deletePath);
        binding.viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        DaoUtils.deleteDrawByPicName(deletePath);
        // Listeners receive a two-element array: the fixed key "PIC_main.delete" and the deleted
        // path.
        EventBus.getDefault().post(outcoming);
        dialog.dismissDialogs();
        // Stepping back keeps the index in range after a removal. With 3 images and index 2
        // deleted, the index becomes 1 and the title "2/2". Deleting index 0 of 3 keeps the index
        // at 0, which is now the former second image, titled "1/2". Removing the last image leaves
        // the screen.
        if (imagePaths.size() > 0) {
            if (currentIndex > 0) {
                --currentIndex;
            }
            binding.viewPager.setCurrentItem(currentIndex);
            setTitle((currentIndex + 1) + "/" + imagePaths.size());
        } else {
            onBackPressed();
        }
    }


    /**
     * Reads the image list, start position and two layout flags from the intent. The title flag
     * shows the bottom bar. The cloud flag builds the same adapter but leaves the bar's visibility
     * as the layout sets it. With neither flag, the bar is hidden, the title bar's right view
     * shows a dots icon, and the adapter gets no top or bottom views. Without an intent, only a
     * failure toast appears and imagePaths stays null.
     */
    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            imagePaths = intent.getStringArrayListExtra("imgStrs");
            currentIndex = intent.getIntExtra("clickPosition", 0);
            showTitleLayout = intent.getBooleanExtra("showTitleLayout", false);
            showCloudLayout = intent.getBooleanExtra("showTitleCloudLayout", false);
            if (showTitleLayout) {
                binding.bottomBar.setVisibility(View.VISIBLE);
                pagerAdapter = new PhotoPagerAdapter(this.activityContext, imagePaths, findViewById(R.id.rlTop), getTitleBar(), binding.bottomBar);
            } else if (showCloudLayout) {
                pagerAdapter = new PhotoPagerAdapter(this.activityContext, imagePaths, findViewById(R.id.rlTop), getTitleBar(), binding.bottomBar);
            } else {
                binding.bottomBar.setVisibility(View.GONE);
                getTitleBar().getRightView().setBackgroundResource(R.drawable.ic_photopage_dots);
                pagerAdapter = new PhotoPagerAdapter(this, imagePaths, null, getTitleBar(), null);
            }

            binding.viewPager.setAdapter(pagerAdapter);
            // This listener keeps currentIndex and the title in step with swipes; for
            // clickPosition 2 of 10 images, the first title reads "3/10".
            binding.viewPager.addOnPageChangeListener(this);
            // 默认显示第position个图像
            binding.viewPager.setCurrentItem(currentIndex);
            // 设置标题格式
            setTitle((currentIndex + 1) + "/" + imagePaths.size());
        } else {
            showShortToast(getString(R.string.main_str_failure));
        }
    }

    /**
     * Binds the menus by id: show_info_menu to info, flag_menu to delete, draw_menu to play, and
     * share_menu to edit.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onContentReady() {
        clicksById(R.id.show_info_menu).subscribe(this::onInfoClick);
        clicksById(R.id.flag_menu).subscribe(this::onDeleteClick);
        clicksById(R.id.draw_menu).subscribe(this::onPlayClick);
        clicksById(R.id.share_menu).subscribe(this::onEditClick);
    }

    private void onDeleteClick(Object object) throws Exception {
        showDeleteConfirm();
    }

    private void onInfoClick(Object object) throws Exception {
        new FileInfoDialog(activityContext, getString(R.string.photo_option_menu_title_info), imagePaths.get(currentIndex)).show();
    }

    private void onEditClick(Object object) throws Exception {
        // Set before the worker starts, so returning from whichever drawing screen opens next
        // rebuilds the pager in onRestart.
        needsRefresh = true;
        ThreadUtils.execute(this::loadProjectForEdit);
    }

    /**
     * Runs on a worker thread. A record whose content equals its own name is swapped for the
     * record AppPrefs.getPicInfo returns for that name, with a cancelable progress dialog shown
     * meanwhile. The resulting item is then loaded in pages and handed to onEditProjectLoaded.
     */
    private void loadProjectForEdit() {
        DrawItem drawItem = DaoUtils.getDrawByPicName(imagePaths.get(currentIndex));
        if (drawItem != null && drawItem.getContent() != null && drawItem.getContent().equals(drawItem.getName())) {
            showProgressCancelable(activity, getString(R.string.waiting_str), false);
            drawItem = AppPrefs.getPicInfo(activityContext, drawItem.getName());
        }
        DaoUtils.loadDrawsInPages(drawItem, this::onEditProjectLoaded);
    }

    /**
     * Clears the progress dialog first. With no stored strokes, the image opens straight in
     * FlipDrawActivity; otherwise the user picks a drawing mode from the popup. Both steps go
     * through runOnUiThread because they touch views.
     */
    private void onEditProjectLoaded(DrawItem drawItem, List draws) {
        clearDialogs();
        if (draws.isEmpty()) {
            runOnUiThread(this::openFlipDraw);
        } else {
            runOnUiThread(this::showDrawModePopup);
        }
    }


    private void onPlayClick(Object object) throws Exception {
        ThreadUtils.execute(this::loadProjectForPlay);
    }

    /**
     * Uses the same lookup and swap as the edit path, but without a progress dialog, and ends in
     * onPlayProjectLoaded.
     */
    private void loadProjectForPlay() {
        DrawItem drawItem = DaoUtils.getDrawByPicName(imagePaths.get(currentIndex));
        if (drawItem != null && drawItem.getContent() != null && drawItem.getContent().equals(drawItem.getName())) {
            drawItem = AppPrefs.getPicInfo(activityContext, drawItem.getName());
        }
        DaoUtils.loadDrawsInPages(drawItem, this::onPlayProjectLoaded);
    }

    /**
     * With no strokes, only a short notice appears. Otherwise the record's type id, layer and
     * status are passed on as the w, h and pm extras of PlayDrawActivity.
     */
    private void onPlayProjectLoaded(DrawItem drawItem, List draws) {
        if (draws.isEmpty()) {
            runOnUiThread(this::showNoRecordToast);
        } else {
            int width = drawItem.getTypeId();
            int height = drawItem.getLayer();
            int pm = drawItem.getStatus();
            runOnUiThread(() -> startPlayDraw(width, pm, height, draws));
        }
    }

    /**
     * The strokes are not put in the intent; 500 ms after the start, the handler posts them on
     * EventBus through postDrawData.
     */
    private void startPlayDraw(int width, int pm, int height, List draws) {
        Intent intent = new Intent(activityContext, PlayDrawActivity.class);
        intent.putExtra("PlayDrawActivity.w", width);
        intent.putExtra("PlayDrawActivity.pm", pm);
        intent.putExtra("PlayDrawActivity.h", height);
        activityContext.startActivity(intent);
        getMessageHandler().postDelayed(() -> postDrawData(draws), 500);
    }

    /**
     * Posts the decoded image first and the stroke list second. The image path is read from
     * currentIndex when the delay expires, not when play was tapped.
     */
    private void postDrawData(List draws) {
        EventBus.getDefault().post(BitmapFactory.decodeFile(imagePaths.get(currentIndex)));
        EventBus.getDefault().post(draws);
    }

    private void showNoRecordToast() {
        activity.showProgressDelayed(activity, getString(R.string.draw_play_no_record), 1500);
    }

    /**
     * Hands the current image path to FlipDrawActivity through ImageUtils.shareImage and, unlike
     * the popup's choices, keeps this screen open.
     */
    private void openFlipDraw() {
        ImageUtils.shareImage(activityContext, FlipDrawActivity.class, imagePaths.get(currentIndex));
    }

    @Override
    public MainTabsBinding inflateBinding() {
        return MainTabsBinding.inflate(this.getLayoutInflater());
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Resets zoom on the child pages the pager still holds, before currentIndex is updated below.
     */
    @Override
    public void onPageSelected(int position) {
        // Reset the scale of the current, next and previous pages
        for (int i = 0; i < binding.viewPager.getChildCount(); i++) {
            // Every pager child is cast to PhotoView, so the adapter's pages must be PhotoView
            // instances or this throws ClassCastException.
            if (binding.viewPager.getChildAt(i) != null)
                ((PhotoView) binding.viewPager.getChildAt(i)).setScale(1.0f);
        }

        // From here on, delete, info, save, play and edit act on the newly selected image.
        currentIndex = position;
        setTitle((position + 1) + "/" + imagePaths.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onTitleBarRightClick(TitleBar titleBar) {
        popSelectDialog(titleBar);
    }

    /**
     * Offers three modes for an image that already has strokes. The popup is focusable and closes
     * on outside taps. The window is dimmed to 0.6 alpha until onPopupDismiss restores it, and the
     * popup is shown at the bottom of the window.
     */
    public void showDrawModePopup() {
        View contentView = LayoutInflater.from(activityContext).inflate(R.layout.le_draw_draw_mode_dialog, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        View.OnClickListener listener = v -> onPopupItemClick(v);

        // Add listeners
        contentView.findViewById(R.id.draw_new_mode).setOnClickListener(listener);
        contentView.findViewById(R.id.draw_copy_mode).setOnClickListener(listener);
        contentView.findViewById(R.id.draw_ctd_mode).setOnClickListener(listener);

        // Setup the popup window
        BaseActivity.setWindowAlpha(this.activity, 0.6f);
        popupWindow.setOnDismissListener(this::onPopupDismiss);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(binding.bottomBar, Gravity.BOTTOM, 0, 0);
    }

    /**
     * New mode opens the image in FlipDrawActivity and copy mode opens it in BtDrawActivity, each
     * then finishing this screen; draw_ctd_mode only closes the popup.
     */
    private void onPopupItemClick(View view) {
        switch (view.getId()) {
            case R.id.draw_new_mode:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                ImageUtils.shareImage(activityContext, FlipDrawActivity.class, imagePaths.get(currentIndex));
                finish();
                break;
            case R.id.draw_copy_mode:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                ImageUtils.shareImage(activityContext, BtDrawActivity.class, imagePaths.get(currentIndex));
                finish();
                break;
            case R.id.draw_ctd_mode:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
        }
    }

    private void onPopupDismiss() {
        // Restore window alpha when popup is dismissed
        BaseActivity.setWindowAlpha(this.activity, 1.0f);
    }


    /**
     * Also reached from deleteCurrentImage when the last image is removed; the bottom bar is
     * hidden before the normal back handling runs.
     */
    @Override
    public void onBackPressed() {
        binding.bottomBar.setVisibility(View.GONE);
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Setting the adapter again drops the existing pages so they are rebuilt, and the pager
        // then returns to currentIndex. The flag is cleared so ordinary restarts skip this step.
        if (needsRefresh) {
            binding.viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            binding.viewPager.setCurrentItem(currentIndex);
            needsRefresh = false;
        }
    }

    /**
     * Builds the save options popup at the bottom of the given view's window. The window is dimmed
     * to 0.6 alpha until onSelectDialogDismiss restores full alpha.
     */
    public void popSelectDialog(View view) {
        View contentView = LayoutInflater.from(activityContext).inflate(R.layout.le_draw_popup_sm_option, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        TextView pdfOption = contentView.findViewById(R.id.popup_pdf_option);
        TextView imgOption = contentView.findViewById(R.id.popup_img_option);
        TextView cancelOption = contentView.findViewById(R.id.popup_cancel_option);
        imgOption.setOnClickListener(v -> saveCurrentImage(v));
        cancelOption.setOnClickListener(v -> dismissPopup(v));
        BaseActivity.setWindowAlpha(this.activity, 0.6f);
        popupWindow.setOnDismissListener(this::onSelectDialogDismiss);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void onSelectDialogDismiss() {
        BaseActivity.setWindowAlpha(this.activity, 1.0f);
    }


    private void saveCurrentImage(View view) {
        String srcImg = imagePaths.get(currentIndex);
        // The file name is the text after the last slash; for example, "/sdcard/x/pic.png" gives
        // "pic.png". A path with no slash is used whole, since lastIndexOf returns -1.
        String imgName = srcImg.substring(srcImg.lastIndexOf("/") + 1, srcImg.length());
        // Glide's get() must not run on the main thread, so decoding and saving run on a worker.
        ThreadUtils.execute(() -> {
            try {
                // submit().get() blocks this worker until Glide finishes decoding; an interruption
                // or a load failure surfaces as one of the two caught exceptions.
                Bitmap bitmap = Glide.with(activityContext).asBitmap().load(srcImg).submit().get();
                if (bitmap != null) {
                    ImageUtils.saveBitmapToGallery(activityContext, imgName, bitmap);
                    runOnUiThread(() -> {
                        DialogHelper2.showMessageTimed(activity, getString(R.string.save_as_str), 2000);
                        // The popup closes only on success. On a null bitmap or a caught exception
                        // it stays open, and exceptions are logged and reported to the user.
                        popupWindow.dismiss();
                    });
                } else {
                    runOnUiThread(() -> showToastDialogWithType(getString(R.string.main_str_failure), ToastDialog.Type.ERROR));
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
                runOnUiThread(() -> showToastDialogWithType(getString(R.string.main_str_failure), ToastDialog.Type.ERROR));
            } catch (ExecutionException e) {
                e.printStackTrace();
                runOnUiThread(() -> showToastDialogWithType(getString(R.string.main_str_failure), ToastDialog.Type.ERROR));
            }
        });
    }

    private void dismissPopup(View view) {
        popupWindow.dismiss();
    }

}
