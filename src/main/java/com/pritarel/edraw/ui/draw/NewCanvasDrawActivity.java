/*
 * Runs the drawing screen: a sketchpad with pencil and marker tools, colour and size settings,
 * undo, a canvas clear, saving to the gallery and playback. A recurring auto-save writes the
 * current strokes to a cache record every 30 seconds. On start, a stored cache key triggers an
 * offer to restore those strokes. Saving and restoring do their storage work on ThreadUtils
 * threads and come back through runOnUiThread. The auto-save task is stopped while a save or exit
 * is in progress and started again afterwards. The stroke list is sent to PlayDrawActivity through
 * EventBus.
 */
package com.pritarel.edraw.ui.draw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.DrawItem;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.DialogHelper2;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.util.ImageUtils;
import com.pritarel.edraw.util.ThreadUtils;
import com.pritarel.edraw.widget.drawpadview.DrawPerPen;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.binding.SketchpadToolBinding;

/**
 * Drawing canvas with pen types, colors, markers, undo and playback.
 * Offers to restore an unsaved drawing from the cache on start.
 */
public class NewCanvasDrawActivity extends BaseActivity<SketchpadToolBinding> implements
        RadioGroup.OnCheckedChangeListener, View.OnLongClickListener {
    // set when a radio click only switched the pen, so that click does not open the pen settings
    private boolean suppressPenSet = false;
    /**
     * Name used for both the cached strokes and the gallery image; a fresh one is made at start
     * and after each save that keeps the screen open, and a restored cache key replaces it.
     */
    private String cacheFileName = null;
    /**
     * Auto-save task; null or shut down when no auto-save is pending, and cancelAutoSave always
     * leaves it null.
     */
    private ScheduledThreadPoolExecutor cacheScheduler;

    /**
     * Pencil radio click: opens pen settings with the current colour and size, unless the radio
     * change just set suppressPenSet; either way the flag is cleared so the next click opens
     * settings.
     */
    private void openPenSet(Object o) throws Exception {
        if (!this.suppressPenSet) {
            Intent intent = new Intent(this.activityContext, DrawPenSetActivity.class);
            intent.putExtra("penColor", this.binding.sketchpad.getmStrokeColor());
            intent.putExtra("penSize", this.binding.sketchpad.getmDrawPenSize());
            this.activityContext.startActivity(intent);
        }
        this.suppressPenSet = false;
    }

    /**
     * imageView2 toggles each tool between its two stroke types, 1 with 5 and 4 with 6, and swaps
     * the icon to match; for example, type 4 becomes 6 and shows ic_position_b. Any other type is
     * left unchanged.
     */
    private void switchStrokeType(Object o) throws Exception {
        int strokeType = this.binding.sketchpad.getmStrokeType();
        if (strokeType == 1) {
            this.binding.imageView3.setImageResource(R.mipmap.ic_position_b);
            this.binding.sketchpad.setStrokeType(5, false);
        } else if (strokeType == 4) {
            this.binding.imageView3.setImageResource(R.mipmap.ic_position_b);
            this.binding.sketchpad.setStrokeType(6, false);
        } else if (strokeType == 5) {
            this.binding.imageView3.setImageResource(R.mipmap.ic_clean_2);
            this.binding.sketchpad.setStrokeType(1, false);
        } else if (strokeType == 6) {
            this.binding.imageView3.setImageResource(R.mipmap.ic_clean_2);
            this.binding.sketchpad.setStrokeType(4, false);
        }
    }

    /**
     * Clears the inherited click-time guard so the back button works again.
     */
    private void resetBackGuard() {
        this.lastBackClickTime = 0L;
    }

    /**
     * A zero guard means no back or save click is in progress; the guard is set, then reset after
     * one second, so repeated taps within that second are ignored.
     */
    private void handleBackClick(Object o) throws Exception {
        if (this.lastBackClickTime == 0) {
            this.lastBackClickTime = System.currentTimeMillis();
            onBackPressed();
            getMessageHandler().postDelayed(() -> resetBackGuard(), 1000L);
        }
    }

    /**
     * Resets the same lastBackClickTime field as resetBackGuard, so back and save share one guard:
     * a save tap within a second of a back tap is ignored, and the reverse.
     */
    private void resetSaveGuard() {
        this.lastBackClickTime = 0L;
    }

    /**
     * Writes the snapshot to the gallery on the calling thread and announces the path over
     * EventBus, then stores the stroke data in the background. Auto-save is cancelled first so it
     * cannot write the cache while the save runs; onSaveComplete restarts it unless the screen is
     * closing.
     */
    private void saveDrawing(boolean exitAfter) {
        final Bitmap bitmap = this.binding.sketchpad.getFinalCanvasSnapshot();
        cancelAutoSave();
        if (TextUtils.isEmpty(cacheFileName)) {
            cacheFileName = ImageUtils.generateImageFileName();
        }
        final String filePath = ImageUtils.saveBitmapToGallery(this, cacheFileName, bitmap);
        EventBus.getDefault().post(new String[]{"PIC_main.refresh", filePath});
        ThreadUtils.execute(() -> this.saveToFile(filePath, bitmap, exitAfter));
    }

    private void setPenColor(int color) {
        this.binding.sketchpad.setStrokeColor(color);
    }

    /**
     * shutdown lets a run already started finish but schedules no more.
     */
    private void cancelAutoSave() {
        if (cacheScheduler != null && !cacheScheduler.isShutdown()) {
            cacheScheduler.shutdown();
        }
        cacheScheduler = null;
    }

    /**
     * Nothing is written for an empty canvas. Duration is the sum of every stroke's getS value,
     * for example 120 + 80 = 200. Only the new DrawItem's uuid is stored with the pen JSON under
     * the cache name and cacheFileName. Circular-reference detection is disabled so fastjson
     * writes repeated objects in full rather than as references.
     */
    private void saveCache() {
        if (this.binding.sketchpad.getmUndoRedoStack().getPenList().size() > 0) {
            List<DrawPerPen> penList = this.binding.sketchpad.getmUndoRedoStack().getPenList();
            long duration = 0L;
            for (int i = 0; i < penList.size(); i++) {
                duration += penList.get(i).getS();
            }
            DrawItem draw = new DrawItem(this.binding.sketchpad.getCanvasWith(), this.binding.sketchpad.getCanvasHeight(), duration, cacheFileName, cacheFileName, AppConstants.FLAG_MASK);
            AppPrefs.savePicInfoForName(activityContext, "edraw_DRAW_CACHE_NEW_CANVAS_FILE", draw.getUuid(), this.binding.sketchpad.getCanvasWith(), this.binding.sketchpad.getCanvasHeight(), JSON.toJSONString(penList, SerializerFeature.DisableCircularReferenceDetect), cacheFileName, AppConstants.FLAG_MASK);
        }
    }

    /**
     * Runs on each auto-save tick and hands the actual write to another ThreadUtils thread.
     */
    private void autoSaveCheck() {
        if (this.binding.sketchpad == null) {
            return;
        }
        ThreadUtils.execute(() -> saveCache());
    }

    /**
     * Posted from initView so the pad has been laid out and its width and height are no longer 0.
     */
    private void syncCanvasSize() {
        this.binding.sketchpad.setBtDrawCanvasWh(this.binding.sketchpad.getWidth(), this.binding.sketchpad.getHeight());
    }

    /**
     * Ends the loading state after a restore and starts auto-save.
     */
    private void hideLoading() {
        clearDialogs();
        scheduleAutoSave();
    }

    /**
     * Runs on the UI thread after loading. A non-empty list replaces cacheFileName with the cache
     * key, so later saves reuse it, and loads the strokes in draw mode 1001. The cache record is
     * then overwritten with an empty uuid and empty pen JSON. hideLoading is posted even when
     * nothing was loaded, so auto-save always restarts.
     */
    private void restoreCache(String cacheKey, DrawItem cachedDraw, List<DrawPerPen> penList) {
        if (this.binding.sketchpad == null) {
            return;
        }
        if (!penList.isEmpty() && penList.size() > 0) {
            int typeId = cachedDraw.getTypeId();
            int layer = cachedDraw.getLayer();
            cacheFileName = cacheKey;
            this.binding.sketchpad.setDrawMode(1001);
            this.binding.sketchpad.getmUndoRedoStack().loadPens(cachedDraw.getStatus(), typeId, layer, this.binding.sketchpad.getCanvasWith(), this.binding.sketchpad.getCanvasHeight(), penList);
            clearDialogs();
            AppPrefs.savePicInfoForName(activityContext, "edraw_DRAW_CACHE_NEW_CANVAS_FILE", "", this.binding.sketchpad.getCanvasWith(), this.binding.sketchpad.getCanvasHeight(), "", cacheKey, AppConstants.FLAG_MASK);
        }
        runOnUiThread(this::hideLoading);
    }

    /**
     * Reads the cached record by key and lets DaoUtils rebuild the draw and its strokes; the
     * callback returns to the UI thread.
     */
    private void loadCache(String cacheKey) {
        DaoUtils.loadDrawsInPages(AppPrefs.getPicInfoForName(activityContext, "edraw_DRAW_CACHE_NEW_CANVAS_FILE", cacheKey), (draw, penList) -> runOnUiThread(() -> restoreCache(cacheKey, draw, penList)));
    }

    /**
     * Restore chosen: a progress dialog is shown and the load runs off the UI thread.
     */
    private void confirmRestore(DialogHelper2 dialog, String cacheKey, View view) {
        dialog.dismissDialogs();
        showProgressCancelable(this.activity, getString(R.string.app_loading_tip_hold2), false);
        ThreadUtils.execute(() -> loadCache(cacheKey));
    }

    /**
     * Restore declined: the cache record keeps the key but loses its uuid and pen JSON, and
     * auto-save starts on the fresh canvas.
     */
    private void discardCache(DialogHelper2 dialog, String cacheKey, View view) {
        dialog.dismissDialogs();
        AppPrefs.savePicInfoForName(activityContext, "edraw_DRAW_CACHE_NEW_CANVAS_FILE", "", this.binding.sketchpad.getCanvasWith(), this.binding.sketchpad.getCanvasHeight(), "", cacheKey, AppConstants.FLAG_MASK);
        scheduleAutoSave();
    }

    /**
     * An empty stored key means there is nothing to restore, so auto-save starts at once;
     * otherwise it starts only after the dialog choice.
     */
    private void checkCache() {
        String cacheKey = AppPrefs.getPicName(activityContext, "edraw_DRAW_CACHE_NEW_CANVAS_FILE");
        if (!TextUtils.isEmpty(cacheKey)) {
            DialogHelper2 dialog = new DialogHelper2(this.activity);
            dialog.showCustomDialog("", getString(R.string.app_has_cache_draw_hold), getString(R.string.app_commons_confirm), view -> confirmRestore(dialog, cacheKey, view), getString(R.string.app_commons_cancel), view -> discardCache(dialog, cacheKey, view), Boolean.FALSE);
            return;
        }
        scheduleAutoSave();
    }

    /**
     * Exit with saving: saveDrawing(true) finishes the activity after the save message.
     */
    private void confirmSaveExit(DialogHelper2 dialog, View view) {
        dialog.dismissDialogs();
        cancelAutoSave();
        saveDrawing(true);
    }

    /**
     * Exit without saving; the strokes are not written here, and auto-save was already cancelled
     * when the dialog opened.
     */
    private void discardAndExit(DialogHelper2 dialog, View view) {
        dialog.dismissDialogs();
        finish();
    }

    private void clearCanvas(DialogHelper2 dialog, View view) {
        if (this.binding.sketchpad != null) {
            this.binding.sketchpad.clear();
        }
        dialog.dismissDialogs();
    }

    private void refreshCanvas() {
        this.binding.sketchpad.redraw(true);
    }

    /**
     * Runs one second after the save message. The snapshot is recycled here, after the gallery
     * write and the background storage no longer need it. When the screen stays open, a new file
     * name and an empty pad give the next drawing its own entry.
     */
    private void onSaveComplete(Bitmap bitmap, boolean exitAfter) {
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (exitAfter) {
            finish();
        } else {
            cacheFileName = ImageUtils.generateImageFileName();
            this.binding.sketchpad.clear();
            scheduleAutoSave();
        }
    }

    private void showSaveDone(Bitmap bitmap, boolean exitAfter) {
        showProgress(this.activity, getString(R.string.app_commons_save_success));
        this.binding.sketchpad.postDelayed(() -> onSaveComplete(bitmap, exitAfter), 1000L);
    }

    /**
     * Background part of a save. The duration is summed as in saveCache, and the full pen JSON is
     * stored under the draw's uuid and saved through DaoUtils. The cache record is then pointed at
     * the saved uuid and path with empty pen JSON.
     */
    private void saveToFile(String filePath, Bitmap bitmap, boolean exitAfter) {
        List<DrawPerPen> penList = this.binding.sketchpad.getmUndoRedoStack().getPenList();
        long duration = 0L;
        for (int i = 0; i < penList.size(); i++) {
            duration += penList.get(i).getS();
        }
        DrawItem draw = new DrawItem(this.binding.sketchpad.getCanvasWith(), this.binding.sketchpad.getCanvasHeight(), duration, filePath, filePath, AppConstants.FLAG_MASK);
        AppPrefs.savePicInfo(activityContext, draw.getUuid(), this.binding.sketchpad.getCanvasWith(), this.binding.sketchpad.getCanvasHeight(), JSON.toJSONString(penList, SerializerFeature.DisableCircularReferenceDetect), filePath, AppConstants.FLAG_MASK);
        DaoUtils.saveObject(draw);
        AppPrefs.savePicInfoForName(activityContext, "edraw_DRAW_CACHE_NEW_CANVAS_FILE", draw.getUuid(), this.binding.sketchpad.getCanvasWith(), this.binding.sketchpad.getCanvasHeight(), "", filePath, AppConstants.FLAG_MASK);
        runOnUiThread(() -> showSaveDone(bitmap, exitAfter));
    }

    /**
     * Save tap, throttled by the same one-second guard as the back button; the canvas is cleared
     * afterwards instead of closing the screen.
     */
    private void handleSaveClick(Object o) throws Exception {
        if (this.lastBackClickTime == 0) {
            this.lastBackClickTime = System.currentTimeMillis();
            saveDrawing(false);
            getMessageHandler().postDelayed(() -> resetSaveGuard(), 1000L);
        }
    }

    private void enableUndoButton() {
        if (this.binding.imageView6 != null) {
            this.binding.imageView6.setEnabled(true);
        }
    }

    /**
     * Disables the undo button for 500 ms so rapid taps cannot call undo many times in a row.
     */
    private void handleUndo(Object o) throws Exception {
        this.binding.imageView6.setEnabled(false);
        this.binding.imageView6.postDelayed(() -> enableUndoButton(), 500L);
        this.binding.sketchpad.undo();
    }

    private void openColorPicker(Object o) throws Exception {
        Intent intent = new Intent(this.activityContext, DrawAddColorHSVActivity.class);
        intent.putExtra("currentDrawColor", this.binding.sketchpad.getmStrokeColor());
        this.activityContext.startActivity(intent);
    }

    /**
     * Posts the snapshot bitmap before the stroke list, both as plain posts rather than sticky
     * ones; PlayDrawActivity has a main-thread subscriber for each type.
     */
    private void sendSnapshotEvent(List<DrawPerPen> penList) {
        EventBus.getDefault().post(this.binding.sketchpad.getFinalCanvasSnapshot());
        EventBus.getDefault().post(penList);
    }

    /**
     * Starts the player with the canvas size and pressure maximum. The events follow 500 ms later,
     * so they reach the player only if it has subscribed by then.
     */
    private void openPlayDraw(List<DrawPerPen> penList) {
        Intent intent = new Intent(this.activityContext, PlayDrawActivity.class);
        intent.putExtra(PlayDrawActivity.EXTRA_WIDTH, this.binding.sketchpad.getCanvasWith());
        intent.putExtra(PlayDrawActivity.EXTRA_PRESSURE_MAX, this.binding.sketchpad.getPressureMax());
        intent.putExtra(PlayDrawActivity.EXTRA_HEIGHT, this.binding.sketchpad.getCanvasHeight());
        this.activityContext.startActivity(intent);
        getMessageHandler().postDelayed(() -> sendSnapshotEvent(penList), 500L);
    }

    /**
     * Copies every stroke into a new DrawPerPen carrying the pad's pressure maximum, so the list
     * sent to the player is separate from the live undo stack.
     */
    private void prepareUndoList() {
        List<DrawPerPen> penList = this.binding.sketchpad.getmUndoRedoStack().getPenList();
        final List<DrawPerPen> strokes = new ArrayList<>();
        for (int i = 0; i < penList.size(); i++) {
            strokes.add(new DrawPerPen(penList.get(i).getT(), penList.get(i).getW(), penList.get(i).getS(), penList.get(i).getC(), penList.get(i).getI(), this.binding.sketchpad.getPressureMax()));
        }
        runOnUiThread(() -> openPlayDraw(strokes));
    }

    /**
     * An empty canvas shows a 1.5 s notice instead of opening playback.
     */
    private void handlePlay(Object o) throws Exception {
        if (this.binding.sketchpad.getmUndoRedoStack().getPenList().isEmpty()) {
            showProgressDelayed(this.activity, getString(R.string.app_draw_empty_draw_hold), 1500L);
            return;
        }
        ThreadUtils.execute(() -> prepareUndoList());
    }

    /**
     * Marker radio click: the same rule as openPenSet, but it also sends penType, the marker size
     * and alpha.
     */
    private void openMarkerSet(Object o) throws Exception {
        if (!this.suppressPenSet) {
            Intent intent = new Intent(this.activityContext, DrawPenSetActivity.class);
            intent.putExtra("penType", true);
            intent.putExtra("penColor", this.binding.sketchpad.getmStrokeColor());
            intent.putExtra("penSize", this.binding.sketchpad.getmMarkeDrawPenSize());
            intent.putExtra("penAlpha", this.binding.sketchpad.getMarkePenAlpha());
            this.activityContext.startActivity(intent);
        }
        this.suppressPenSet = false;
    }

    @Override
    public void initView() {
        // -16777216 is 0xFF000000, opaque black, as the starting pen colour.
        setPenColor(-16777216);
        this.binding.sketchpad.setLocked(false);
        this.binding.sketchpad.post(() -> syncCanvasSize());
        findViewById(R.id.imageView2).setOnLongClickListener(this);
        this.binding.modeRadioGroup.setOnCheckedChangeListener(this);
        cacheFileName = ImageUtils.generateImageFileName();
        // The cache check waits one second so the pad size set by syncCanvasSize is available when
        // strokes are restored.
        this.binding.sketchpad.postDelayed(() -> checkCache(), 1000L);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onContentReady() {
        clicksById(R.id.canvasBackId).subscribe(o -> handleBackClick(o));
        clicksById(R.id.lyTitleWidgetId).subscribe(o -> handleSaveClick(o));
        clicksById(R.id.imageView6).subscribe(o -> handleUndo(o));
        clicksById(R.id.imageView).subscribe(o -> openColorPicker(o));
        clicksById(R.id.lyTitleWidget2Id).subscribe(o -> handlePlay(o));
        clicksById(R.id.markeRadio).subscribe(o -> openMarkerSet(o));
        clicksById(R.id.pencilRadio).subscribe(o -> openPenSet(o));
        clicksById(R.id.imageView2).subscribe(o -> switchStrokeType(o));
    }

    /**
     * Any earlier task is cancelled first, so only one auto-save schedule exists at a time.
     */
    public void scheduleAutoSave() {
        cancelAutoSave();
        cacheScheduler = ThreadUtils.scheduleAtFixedRate(() -> autoSaveCheck(), 30, TimeUnit.SECONDS);
    }

    @Override
    public SketchpadToolBinding inflateBinding() {
        return SketchpadToolBinding.inflate(getLayoutInflater());
    }

    /**
     * A canvas with strokes asks before leaving, and auto-save stops while the dialog is up; an
     * empty canvas closes at once.
     */
    @Override
    public void onBackPressed() {
        if (this.binding.sketchpad.getmUndoRedoStack().getPenList().size() > 0) {
            cancelAutoSave();
            DialogHelper2 dialog = new DialogHelper2(this.activity);
            dialog.showCustomDialog("", getString(R.string.app_draw_exit_hold), getString(R.string.app_commons_confirm), view -> confirmSaveExit(dialog, view), getString(R.string.app_commons_cancel), view -> discardAndExit(dialog, view), Boolean.FALSE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Choosing a tool sets suppressPenSet so the click that caused the change does not also open
     * settings. The 5/6 variant is kept across tools: from type 5, choosing the marker gives 6,
     * otherwise 4. From type 6, choosing the pencil gives 5, otherwise 1.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
        if (selectedId == R.id.markeRadio) {
            this.suppressPenSet = true;
            if (5 == this.binding.sketchpad.getmStrokeType()) {
                this.binding.sketchpad.setStrokeType(6, false);
            } else {
                this.binding.sketchpad.setStrokeType(4, false);
            }
        } else if (selectedId == R.id.pencilRadio) {
            this.suppressPenSet = true;
            if (6 == this.binding.sketchpad.getmStrokeType()) {
                this.binding.sketchpad.setStrokeType(5, false);
            } else {
                this.binding.sketchpad.setStrokeType(1, false);
            }
        }
    }

    /**
     * Stops auto-save so no cache write runs against a destroyed pad.
     */
    @Override
    protected void onDestroy() {
        if (this.binding.sketchpad != null) {
            this.binding.sketchpad.releaseResources();
        }
        cancelAutoSave();
        System.gc();
        super.onDestroy();
    }

    /**
     * Index 0 is the event code and index 1 its value: 2001 sets the colour, 2002 the marker
     * alpha, 2003 the size for the current stroke type. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(int[] eventArray) {
        int eventCode = eventArray[0];
        if (eventCode == 2001) {
            setPenColor(eventArray[1]);
        } else if (eventCode == 2002) {
            this.binding.sketchpad.setMarkePenAlpha(eventArray[1]);
        } else if (eventCode == 2003) {
            this.binding.sketchpad.setStrokeSize(eventArray[1], this.binding.sketchpad.getmStrokeType());
        }
    }

    /**
     * Returning true consumes the long press, so the same press does not also trigger the
     * stroke-type toggle click.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.imageView2) {
            DialogHelper2 dialog = new DialogHelper2(this.activity);
            dialog.showCustomDialog("", getString(R.string.app_draw_clear_hold), getString(R.string.app_commons_confirm), dialogView -> clearCanvas(dialog, dialogView), getString(R.string.app_commons_cancel), dialogView -> dialog.dismissDialogs(), Boolean.FALSE);
            return true;
        }
        return true;
    }

    /**
     * Redraws the pad once it is laid out again after the screen comes back.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        this.binding.sketchpad.post(() -> refreshCanvas());
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }
}
