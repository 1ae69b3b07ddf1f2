/*
 * Hosts a sketchpad that draws over a passed-in image or restores a saved stroke record for that
 * image, then saves the result to the gallery. initData reads the path and starts loadDraft on a
 * worker thread. onRecordQueried hands the strokes to onRecordLoaded on the main thread, which
 * either shows the image or replays the strokes and arms auto-save. isRestoring and filePath are
 * set during loading and decide later whether a save overwrites the file or writes a new one plus
 * its draw record, and whether playback is offered. Tool choices arrive as radio changes, clicks
 * and int[] EventBus messages.
 */
package com.pritarel.edraw.ui.draw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.DialogHelper2;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.util.ThreadUtils;
import com.pritarel.edraw.util.ImageUtils;
import com.pritarel.edraw.widget.drawpadview.DrawPerPen;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.binding.SketchpadBinding2;

public class FlipDrawActivity extends BaseActivity<SketchpadBinding2>
        implements RadioGroup.OnCheckedChangeListener,
        View.OnLongClickListener {

    /**
     * Set true when {@link #onRecordLoaded} restores saved strokes.
     * A restored drawing is saved under a new file name together with its draw record.
     */
    private boolean isRestoring  = false;

    /** Image path passed in the intent; later the path of the saved image file. */
    private String  filePath = null;

    // ---- Auto-save ----
    private ScheduledThreadPoolExecutor autoSaveExecutor;

    /** Source bitmap loaded at startup; shown as the canvas background. */
    private Bitmap sourceBitmap;

    private List<DrawPerPen> restoredPens = new ArrayList<>();   // strokes restored at load (change-detection baseline)

    /**
     * Preferences name under which cacheDrawing stores the stroke JSON and onSaveFinished later
     * writes an entry with empty stroke data.
     */
    private static final String SPK_EDRAW_DRAFT = "edraw_DRAW_CACHE_FLIP_DRAW_FILE";
    /**
     * Set by onCheckedChanged when a tool radio becomes checked, so the click that did the
     * checking only selects the tool; the pen and pen-size click handlers clear it, so a later tap
     * on the already-checked button opens the settings screen.
     */
    private boolean penSetPickerPending = false;

    /** Set once the playback screen has been opened. */
    private boolean playOpened = false;

    /**
     * Saves the canvas snapshot to the gallery. A restored drawing also stores its
     * draw record; afterwards the screen finishes if {@code toastFlag} is set.
     */
    private void saveDrawing(boolean toastFlag, boolean forceInsertNew) {
        // Capture the bitmap before any async save work.
        Bitmap bitmap = binding.sketchpad.getFinalCanvasSnapshot();
        // True only when an existing file is overwritten; chooses between the refresh and add
        // events posted below.
        boolean needRefresh;
        // Stopped before saving so no timer-driven cache write runs alongside the save.
        stopAutoSave();

        // Overwrite the existing file unless strokes were restored or no path is set
        if (!TextUtils.isEmpty(filePath) && !isRestoring) {
            // Example: opened on an image with no saved strokes, filePath is that image's path,
            // the gallery file is replaced and "PIC_main.refresh" is posted.
            needRefresh = true;
        } else {
            // A restored drawing had filePath cleared in onRecordLoaded and isRestoring stays set
            // afterwards, so each of its saves lands here with a fresh name and posts
            // "PIC_main.add".
            filePath = ImageUtils.generateImageFileName();
            needRefresh = false;
        }
        // The returned path replaces filePath, so the draw record saved afterwards refers to the
        // gallery file actually written.
        filePath = ImageUtils.saveBitmapToGallery(this, filePath, bitmap);
        EventBus.getDefault().post(new String[]{
                needRefresh ? "PIC_main.refresh" : "PIC_main.add", filePath
        });

        // Save the draw record only for a restored drawing
        if (isRestoring) {
            // The record is built on a worker thread from the live pen list; the snapshot is
            // recycled only after that work and the 1 s message in onSaveFinished.
            ThreadUtils.execute(() -> saveDrawAndPublish(bitmap, toastFlag));
        } else {
            showProgress(activity, getString(R.string.savesuccess));
            // The 1 s delay keeps the success message visible before finishAfterSave recycles the
            // snapshot and, when toastFlag is true, closes the screen.
            binding.sketchpad.postDelayed(() -> finishAfterSave(bitmap, toastFlag), 1000);
        }
    }
    /** 撤销 */
    private void undoDraw(Object unused) throws Exception {
        // The back icon stays disabled for 500 ms after each undo, then enableBackIcon turns it
        // back on.
        binding.backIcon.setEnabled(false);
        getMessageHandler().postDelayed(
                this::enableBackIcon,
                500L);
        binding.sketchpad.undo();
    }

    /** Undo button is restored to clickable. */
    private void enableBackIcon() {
        if (binding.backIcon != null) binding.backIcon.setEnabled(true);
    }
    /** 颜色拾取器 */
    private void colorPicker(Object unused) throws Exception {
        // The current stroke colour is passed so the colour screen can start from it.
        Intent intent = new Intent(activityContext, DrawAddColorHSVActivity.class);
        intent.putExtra("currentDrawColor", binding.sketchpad.getmStrokeColor());
        activityContext.startActivity(intent);
    }
    @Override public void initData() {

        //默认黑色
        setDrawColor(Color.BLACK);

        // Long press on the stroke-type icon asks to clear the canvas; onLongClick returns true,
        // so that press is handled there.
        binding.clearIcon.setOnLongClickListener(this);
        binding.toolGroup.setOnCheckedChangeListener(this);

        // The extra's string form is both the lookup key for the saved record in loadDraft and the
        // file decoded when no strokes are restored.
        filePath = getIntent().getParcelableExtra(Intent.EXTRA_STREAM).toString();
        showProgressCancelable(activity, "", true);
        // The database read runs off the main thread; the progress shown just before stays until
        // clearDialogs runs in onRecordLoaded or restoreStrokes.
        ThreadUtils.execute(this::loadDraft);

    }

    /**
     * The shared image is loaded here, off the main thread, before the list and record are passed
     * on to onRecordLoaded.
     */
    private void onRecordQueried( com.pritarel.edraw.bean.DrawItem j, List<DrawPerPen> v) {
        if(binding.sketchpad==null) return;
        sourceBitmap = ImageUtils.getSharedImage(this);

        runOnUiThread(() -> {
            // Callback fires on DB thread; must update UI on main thread
        onRecordLoaded(v,j);
        });

    }

    /** 加载草稿。 */
    private void onRecordLoaded(List<DrawPerPen> list, com.pritarel.edraw.bean.DrawItem drawItem) {
            // An empty list means nothing to restore: the picture becomes the editable background,
            // taken from the shared image or, failing that, decoded from filePath.
            if (list.isEmpty() || list.size() <= 0) {
                // No strokes — clear dialog and show the source image
                clearDialogs();
                isRestoring = false;
                if (sourceBitmap == null)
                    sourceBitmap = BitmapFactory.decodeFile(filePath);
                if (sourceBitmap != null)
                    binding.sketchpad.setEditBitmap(sourceBitmap);
            } else {
                // Has strokes — restore them into the canvas
                isRestoring = true;
                // Clearing filePath makes saveDrawing choose a new file name and lets
                // scheduleAutoSave start its timer, since it returns early while a path is set.
                filePath = "";
                // The saved canvas width and height are read back from the record's typeId and
                // layer fields and later passed to loadPens.
                int w = drawItem.getTypeId();
                int h = drawItem.getLayer();
                // Kept as the baseline onBackPressed compares the live strokes against.
                restoredPens = list;
                binding.sketchpad.setBtDrawCanvasWh(w, h);
                binding.sketchpad.setDrawMode(1001);
                // loadPens receives both the saved size and the current canvas size.
                ThreadUtils.execute(() -> restoreStrokes(w, h, list));
            }

        if (isRestoring&&binding.sketchpad!=null) {
            // Auto-save starts 3 s after strokes are restored, and only for a restored drawing.
            // Posted on the activity's handler, which onDestroy releases, so leaving first starts no timer.
            getMessageHandler().postDelayed(this::scheduleAutoSave, 3000);
        }

    }

    private void loadDraft() {
        // A null result skips the pressure setup below but is still passed to loadDrawsInPages.
        com.pritarel.edraw.bean.DrawItem drawItem = DaoUtils.getDrawByPicName(filePath);

        if (drawItem != null) {

            // When the stored content is the same string as the name, the database record is
            // swapped for the entry AppPrefs returns for that name.
            if(!TextUtils.isEmpty(drawItem.getContent())&&drawItem.getContent().equals(drawItem.getName())) {
                drawItem = com.pritarel.edraw.commons.base.AppPrefs.getPicInfo(activityContext, drawItem.getName());
            }
            // The record's status becomes the pressure maximum; it is set before strokes load, and
            // restoreStrokes passes it to loadPens.
            binding.sketchpad.setPressureMax(drawItem.getStatus());
        }
        DaoUtils.loadDrawsInPages(drawItem, this::onRecordQueried);

    }

    @SuppressLint("CheckResult") @Override public void onContentReady() {
        // Back and save both use lastClickTime, so a tap on either blocks both for 1 s.
        clicksById(R.id.backIcon).subscribe(this::onBackClick);
        clicksById(R.id.saveIcon).subscribe(this::onSaveClick);
        // The eye icon performs undo.
        clicksById(R.id.eyeIcon).subscribe(this::undoDraw);
        clicksById(R.id.colorIcon).subscribe(this::colorPicker);
        clicksById(R.id.showIcon).subscribe(this::onPlayClick);
        // 设置标点 / 线条 的弹出对话框
        clicksById(R.id.pen).subscribe(this::onPenSetClick);
        clicksById(R.id.penSize).subscribe(this::onPenSizeClick);
        clicksById(R.id.clearIcon).subscribe(this::onStrokeTypeClick);
    }

    /** 预览。 */
    private void onPlayClick(Object unused) throws Exception {
        // Playback is offered only for a restored drawing that has strokes; every other case shows
        // the no-data message after 1.5 s.
        boolean playFlag = true;
        if (isRestoring) {
            if (!binding.sketchpad.getmUndoRedoStack().getPenList().isEmpty()) {
                playFlag = false;
                // Copying runs off the main thread; copyUndoStack posts openPlayDraw back to it.
                ThreadUtils.execute(this::copyUndoStack);
            }
        }

        if (playFlag) {
            showProgressDelayed(activity, getString(R.string.drawshownodata), 1500L);

        }

    }

    /** 画笔设置。 */
    private void onPenSetClick(Object unused) throws Exception {
        // Example: the first tap on the unchecked pen button checks it, onCheckedChanged sets the
        // flag and this handler only clears it; a second tap opens the pen settings.
        if (!penSetPickerPending) {
            Intent intent = new Intent(activityContext, DrawPenSetActivity.class);
            // Unlike onPenSizeClick, this passes penType true together with the marker size and
            // alpha.
            intent.putExtra("penType", true);
            intent.putExtra("penColor", binding.sketchpad.getmStrokeColor());
            intent.putExtra("penSize", binding.sketchpad.getmMarkeDrawPenSize());
            intent.putExtra("penAlpha", binding.sketchpad.getMarkePenAlpha());
            activityContext.startActivity(intent);
        }
        penSetPickerPending = false;
    }
    /** 标点
     * 1. 标记布局：点击进入标记设置弹窗
     **/
    private void onPenSizeClick(Object unused) throws Exception {

        if(penSetPickerPending==false) {
            Intent intent = new Intent(activityContext, DrawPenSetActivity.class);
            intent.putExtra("penColor", binding.sketchpad.getmStrokeColor());
            intent.putExtra("penSize", binding.sketchpad.getmDrawPenSize());
            activityContext.startActivity(intent);
        }
        penSetPickerPending = false;
    }

    /** 线条 **/
    private void onStrokeTypeClick(Object unused) throws Exception {
        // Swaps between paired stroke types and sets the matching icon: 1 and 5 swap, 4 and 6
        // swap, with face2 shown for 5 and 6 and face for 1 and 4; any other type is left as is.
        int curType = binding.sketchpad.getmStrokeType();
        switch (curType) {
            case 1:
                binding.clearIcon.setImageResource(R.drawable.icon_draw_face2);
                binding.sketchpad.setStrokeType(5,false);
                break;
            case 4:
                binding.clearIcon.setImageResource(R.drawable.icon_draw_face2);
                binding.sketchpad.setStrokeType(6,false);
                break;
            case 5:
                binding.clearIcon.setImageResource(R.drawable.icon_draw_face);
                binding.sketchpad.setStrokeType(1,false);
                break;
            case 6:
                binding.clearIcon.setImageResource(R.drawable.icon_draw_face);
                binding.sketchpad.setStrokeType(4,false);
                break;
        }
    }

    /** 返回：检查是否有未保存的画板内容。 */
    private void onBackClick(Object unused) throws Exception {

        // Taps within the 1 s before resetBackPress clears lastClickTime are ignored.
        if (lastClickTime == 0) {
            lastClickTime = System.currentTimeMillis();
            onBackPressed();
            getMessageHandler().postDelayed(this::resetBackPress, 1000L);
        }

    }
    private void resetBackPress() {
        lastClickTime = 0;
    }
    /** 保存：直接执行保存流程（不二次询问）。 */
    private void onSaveClick(Object unused) throws Exception {

        if (lastClickTime == 0) {
            lastClickTime = System.currentTimeMillis();
            // toastFlag true, so the screen finishes once the save completes.
            saveDrawing(true,false);
            getMessageHandler().postDelayed(this::resetSaveGuard, 1000L);
        }

    }

    private void resetSaveGuard() {
        lastClickTime = 0;
    }
    @Override public SketchpadBinding2 inflateBinding() { return SketchpadBinding2.inflate(getLayoutInflater()); }

    @SuppressLint("MissingSuperCall")
    @Override public void onBackPressed() {
        // Asks before leaving only when strokes exist and differ from the strokes restored at load.
        // For example, the 12 restored strokes still present exit without asking; one undone and
        // one new stroke ask.
        if (binding.sketchpad.getmUndoRedoStack().getPenList().size() > 0 && !restoredPens.equals(binding.sketchpad.getmUndoRedoStack().getPenList())) {
            // Saving from this dialog also closes the screen; discarding stops auto-save and
            // finishes without saving.
            DialogHelper2 dialog = new DialogHelper2(activity);
            dialog.showCustomDialog("", getString(R.string.exitAlert),
                    getString(R.string.exitOK),
                    v -> onSaveConfirm(dialog, v),
                    getString(R.string.exitCancel),
                    v -> onDiscardConfirm(dialog, v), false);
        } else {
            // No changed strokes, so auto-save is stopped and the screen closes without asking.
            stopAutoSave();
            activity.finish();
        }
    }
    /** 监听选中项的变化 */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checking pen picks type 4, or 6 when the current type is 5; checking pen size picks 1,
        // or 5 when the current type is 6. Example: type 6 set via the stroke-type icon, then pen
        // size checked, gives 5, keeping the icon's variant.
        switch (checkedId) {
            case R.id.pen:
                penSetPickerPending = true;
                if (5==binding.sketchpad.getmStrokeType()) {
                    binding.sketchpad.setStrokeType(6,false);
                }else{
                    binding.sketchpad.setStrokeType(4,false);
                }
                break;
            case R.id.penSize:
                penSetPickerPending = true;
                if (6==binding.sketchpad.getmStrokeType()) {
                    binding.sketchpad.setStrokeType(5,false);
                }else{
                    binding.sketchpad.setStrokeType(1,false);
                }
                break;
        }

    }

    /** 方向改变 */
    @Override public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onDestroy() {
        // Releases the sketchpad and stops the auto-save executor so its periodic task no longer
        // runs for this screen.
        if(binding.sketchpad!=null) binding.sketchpad.release();
        stopAutoSave();
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Posted to the view so the redraw runs on its next message pass after the screen comes
        // back.
        binding.sketchpad.post(this::resumeCanvas);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(int[] data) {
        // data[0] selects the setting and data[1] carries its value; other ids are ignored.
        // Example: {2003, 8} sets stroke size 8 for the current stroke type.
        final int id = data[0];
        if(id== 2001) { // 画笔设置 - 颜色
            setDrawColor(data[1]);
        }else if(id==2002) { // 画笔设置 - Alpha
            binding.sketchpad.setMarkePenAlpha(data[1]);
        }else if(id==2003) { // 画笔设置 - 线宽
            binding.sketchpad.setStrokeSize(data[1],binding.sketchpad.getmStrokeType());
        }
    }

    /** 设置当前绘制颜色 */
    private void setDrawColor(int color) {
        binding.sketchpad.setStrokeColor(color);
    }

    /** 长按事件 */
    @Override public boolean onLongClick(View v) {
        // Only clearIcon opens the clear-all confirmation; true is returned for every view.
        switch (v.getId()) {
            case R.id.clearIcon:
                DialogHelper2 dialog = new DialogHelper2(activity);
                dialog.showCustomDialog("", getString(R.string.clearAll),
                        getString(R.string.exitOK),
                        viewi -> onClearConfirm(dialog, viewi),
                        getString(R.string.exitCancel),
                        v1 -> dialog.dismissDialogs(), false);
                break;
        }
        return true;
    }
    // ── Callback delegation methods ──────────────────────────────────────

    /** 存画。 */
    private void onSaveConfirm(DialogHelper2 dialog, View v) {
            dialog.dismissDialogs();
            // toastFlag true, so the screen closes after saving.
            saveDrawing(true,false);
            stopAutoSave();
    }

    /** 稍后再存。 */
    private void onDiscardConfirm(DialogHelper2 dialog, View v) {
        dialog.dismissDialogs();
        stopAutoSave();
        activity.finish();
    }

    /** 确定。 */
    private void onClearConfirm(DialogHelper2 dialog, View v) {
        if (binding.sketchpad != null) binding.sketchpad.clear();
        dialog.dismissDialogs();
    }

    /** Resume the canvas after returning to this screen. */
    private void resumeCanvas() {
        binding.sketchpad.redraw(true);
    }

    /** Starts the periodic auto-save when no image file is set. */
    public void scheduleAutoSave() {
        // A set filePath prevents the timer from starting; after a save assigns the gallery path,
        // calls from onSaveFinished also return here.
        if (!TextUtils.isEmpty(filePath)) {

            return;
        }
        // Any earlier executor is shut down first so repeated calls leave one timer.
        stopAutoSave();
        // autoSave runs every 30 seconds on the executor's thread.
        autoSaveExecutor = ThreadUtils.scheduleAtFixedRate(this::autoSave, 30L, TimeUnit.SECONDS);
    }

    private void autoSave() {
        if (binding.sketchpad == null) return;
        // The cache write itself is handed to another worker thread.
        ThreadUtils.execute(this::cacheDrawing);
    }

    private void cacheDrawing() {
        // Cache the drawing data
        if (binding.sketchpad.getmUndoRedoStack().getPenList().size() > 0) {
            List<DrawPerPen> drawPerPenList = binding.sketchpad.getmUndoRedoStack().getPenList();
            long package_size = 0;
            // Sum of getS() over all pens, stored as the record's size; for example, pens with 10,
            // 20 and 5 give 35.
            for (int i = 0; i <drawPerPenList.size() ; i++) package_size += drawPerPenList.get(i).getS();
            com.pritarel.edraw.bean.DrawItem picItem = new com.pritarel.edraw.bean.DrawItem(binding.sketchpad.getCanvasWith(),
                    binding.sketchpad.getCanvasHeight(),
                    package_size,
                    filePath,
                    filePath,
                    com.pritarel.edraw.ui.AppConstants.FLAG_MASK);
            // picItem is used only for its uuid; the pens are written with fastjson's
            // circular-reference detection off, so repeated objects are written out in full
            // instead of as references.
            com.pritarel.edraw.commons.base.AppPrefs.savePicInfoForName(activityContext,SPK_EDRAW_DRAFT, picItem.getUuid(), binding.sketchpad.getCanvasWith(),
                    binding.sketchpad.getCanvasHeight(), JSON.toJSONString(drawPerPenList, SerializerFeature.DisableCircularReferenceDetect),
                    filePath, com.pritarel.edraw.ui.AppConstants.FLAG_MASK);
        }

    }

    private void stopAutoSave() {
        // Works when no executor exists or it is already shut down; the field is cleared either
        // way.
        if (autoSaveExecutor != null && !autoSaveExecutor.isShutdown())
            autoSaveExecutor.shutdown();
        autoSaveExecutor = null;
    }

    private void restoreStrokes(int w, int h, List<DrawPerPen> list) {
        // Runs on a worker thread; clearDialogs afterwards removes the loading progress.
        binding.sketchpad.getmUndoRedoStack().loadPens(
                binding.sketchpad.getPressureMax(), w, h,
                binding.sketchpad.getCanvasWith(),
                binding.sketchpad.getCanvasHeight(),
                list
        );
        clearDialogs();
    }

    /** Post the canvas snapshot and stroke data via EventBus. */
    private void postStrokeData(List<DrawPerPen> pens) {
        // The snapshot is posted before the pen list; these EventBus posts reach only subscribers
        // registered at that moment.
        EventBus.getDefault().post(binding.sketchpad.getFinalCanvasSnapshot());
        EventBus.getDefault().post(pens);
    }
    /** Launch full-screen playback activity, then post stroke data to it. */
    private void openPlayDraw(List<DrawPerPen> pens) {
        playOpened = true;
        Intent intent = new Intent(activityContext, PlayDrawActivity.class);
        intent.putExtra("PlayDrawActivity.w",   binding.sketchpad.getCanvasWith());
        intent.putExtra("PlayDrawActivity.pm",  binding.sketchpad.getPressureMax());
        intent.putExtra("PlayDrawActivity.h",   binding.sketchpad.getCanvasHeight());
        activityContext.startActivity(intent);
        // The data is posted 500 ms after the start so PlayDrawActivity can be running to receive
        // it.
        getMessageHandler().postDelayed(() -> postStrokeData(pens), 500L);
    }

    /** Copy the strokes and open playback with them. */
    private void copyUndoStack() {
        List<DrawPerPen> data = binding.sketchpad.getmUndoRedoStack().getPenList();
        List<DrawPerPen> pack = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // New DrawPerPen objects carry the same fields plus the current pressure maximum, so
            // the list given to playback is separate from the undo stack's list.
            pack.add(new DrawPerPen(data.get(i).getT(), data.get(i).getW(),
                    data.get(i).getS(), data.get(i).getC(),
                    data.get(i).getI(), binding.sketchpad.getPressureMax()));
        }

        runOnUiThread(() -> openPlayDraw(pack));
    }

    private void finishAfterSave(Bitmap bitmap, boolean tempFlag) {
        // Recycled here, after the gallery write has finished with the snapshot.
        bitmap.recycle();
        if (tempFlag) finish();
    }
    /**
     * Runs on a background thread. Persists the draw data to prefs and DB,
     * then schedules the UI close back on the main thread.
     */
    private void saveDrawAndPublish(Bitmap bitmap, boolean tempFlag) {
        // Reads the live pen list on a worker thread, so the record holds the strokes present at
        // this moment.
        List<DrawPerPen> pens = binding.sketchpad.getmUndoRedoStack().getPenList();
        long totalSize = 0;
        for (int i = 0; i < pens.size(); i++) totalSize += pens.get(i).getS();
        com.pritarel.edraw.bean.DrawItem drawItem = new com.pritarel.edraw.bean.DrawItem(
                binding.sketchpad.getCanvasWith(),
                binding.sketchpad.getCanvasHeight(),
                totalSize,
                filePath,
                filePath,
                binding.sketchpad.getPressureMax()
        );

        // Unlike the timer cache, this uses savePicInfo rather than the named draft store and
        // stores the pressure maximum as the last field.
        com.pritarel.edraw.commons.base.AppPrefs.savePicInfo(activityContext,
                drawItem.getUuid(), binding.sketchpad.getCanvasWith(),
                binding.sketchpad.getCanvasHeight(),
                JSON.toJSONString(pens, SerializerFeature.DisableCircularReferenceDetect),
                filePath, binding.sketchpad.getPressureMax());
        DaoUtils.saveObject(drawItem);
        runOnUiThread(() -> delayFinishAfterSave(bitmap, tempFlag, drawItem));

    }

    private void delayFinishAfterSave(Bitmap bitmap, boolean tempFlag, com.pritarel.edraw.bean.DrawItem drawItem) {
        // The message stays up for 1 s before onSaveFinished runs.
        showProgress(activity, getString(R.string.camdrawsave));
        binding.sketchpad.postDelayed(() -> onSaveFinished(bitmap, tempFlag, drawItem),
                1000L);
    }


    private void onSaveFinished(Bitmap bitmap, boolean tempFlag, com.pritarel.edraw.bean.DrawItem drawItem) {
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (tempFlag) {
            // On close, the draft entry for this uuid is written with empty stroke data before
            // finishing.
            com.pritarel.edraw.commons.base.AppPrefs.savePicInfoForName(activityContext, SPK_EDRAW_DRAFT,drawItem.getUuid(), binding.sketchpad.getCanvasWith(),
                    binding.sketchpad.getCanvasHeight(), "", filePath, drawItem.getStatus());
            finish();
            return;
        }
        // reschedule next auto-save
        scheduleAutoSave();
    }

    public int getLayoutId() {
        // Returns 0; the layout comes from inflateBinding.
        return 0;
    }

    protected boolean keepScreenOn() {
        return true;
    }

}
