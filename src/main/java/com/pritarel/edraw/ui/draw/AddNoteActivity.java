/*
 * Runs a drawing screen for a new or existing note, driven by dots and control messages that
 * arrive as EventBus events from an external input device. Each dot is queued on the main thread,
 * taken by a background consumer thread and posted back to the UI thread, where it drives the
 * current stroke tool of the drawing view. Control messages size the canvas to the device's
 * coordinate space, start real-time mode, change pen settings, clear, undo and trigger saves. For
 * new notes a timer caches the strokes as JSON every 30 seconds under a fixed preference key, and
 * the user is offered that cache when real-time mode starts. Saving writes a snapshot bitmap to
 * the gallery, announces it over EventBus, and stores the stroke JSON plus a DrawItem record;
 * fields such as firstDot, drawScale, pressureMax, cacheFileName, noteFilePath and baseStrokeCount
 * are shared across all of these paths.
 */
package com.pritarel.edraw.ui.draw;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.AFDot;
import com.pritarel.edraw.bean.ConnectionStateEvent;
import com.pritarel.edraw.bean.DrawItem;
import com.pritarel.edraw.bean.Note;
import com.pritarel.edraw.bean.TagGroup;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.CurrentActivityHolder;
import com.pritarel.edraw.commons.base.DialogHelper2;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.ui.bt.ConnectBtActivity;
import com.pritarel.edraw.util.DensityUtil;
import com.pritarel.edraw.util.DeviceUtil;
import com.pritarel.edraw.util.ImageUtils;
import com.pritarel.edraw.util.PermissionUtil;
import com.pritarel.edraw.util.ScreenUtil;
import com.pritarel.edraw.util.ThreadUtils;
import com.pritarel.edraw.widget.dialog.DrawBtCanvasHelpDialog;
import com.pritarel.edraw.widget.dialog.TwoButtonDialog;
import com.pritarel.edraw.widget.drawpadview.DrawPerPen;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.binding.AddNoteBinding;
import com.pritarel.edraw.util.Logger;

public class AddNoteActivity extends BaseActivity<AddNoteBinding>
        implements RadioGroup.OnCheckedChangeListener, View.OnLongClickListener {
    public final static String EXTRA_SUBJECT_NAME = "NOTE_NAME_SUBJECT_NAME";
    public static final String EXTRA_SD_EDIT_NAME = "NOTE_NAME_SD_EDIT";
    public static final String EXTRA_USER_NAME = "NOTE_NAME_USER_NAME";
    /**
     * Coordinate size reported by the device in message "01"; setupCanvasSize fits this rectangle
     * into the view.
     */
    private int btCanvasWidth = 0;
    private int btCanvasHeight = 0;
    /**
     * View width and usable height (screen height minus 120 dp) captured by setupCanvasSize when
     * it computes drawScale.
     */
    private int viewWidth = 0, viewHeightAvailable = 0;
    /**
     * Factor from device coordinates to view pixels, set by setupCanvasSize; it is handed to each
     * new stroke tool and applied to hover points, e.g. a hover at x = 1000 with scale 0.5 is
     * drawn at 500.
     */
    private float drawScale = 1f;
    /**
     * True means the next pen-down dot starts a new stroke with touchDown; hover dots, message
     * "0e", labels ending in '6', a missing tool and a caught NullPointerException all set it back
     * to true.
     */
    private boolean firstDot = true;
    /**
     * Number of strokes that came from the loaded note; undo and the unsaved-changes prompt only
     * act on strokes beyond this count, and a save resets it to 0.
     */
    private int baseStrokeCount;
    private int strokeCount = 0;
    /**
     * Device address from the last scan result; when set (and permission 125 is held) the scan
     * button asks for a new scan instead of opening the connection screen.
     */
    private String scannedMac = null;
    /**
     * True from the start of saveNote until the delayed post-save cleanup; the back dialog skips a
     * second save while it is set.
     */
    private boolean savingInProgress = false;
    /**
     * Set by onCheckedChanged so that the click which changed the checked pen button does not also
     * open the pen settings screen; each pen click handler clears it again.
     */
    private boolean ignoreRadioChange = false;
    /**
     * Maximum pressure, replaced by the device value from message "01"; it is stored with every
     * cache and save and passed to the pressure settings screen.
     */
    private int pressureMax = AppConstants.FLAG_MASK;
    /**
     * Periodic autosave; scheduleAutoCache replaces it and shutdownCacheTimer stops it, so at most
     * one timer is referenced at a time.
     */
    private ScheduledThreadPoolExecutor cacheTimer;
    private String[] cachedStrings;
    /**
     * Name used both for the autosave cache entry and for the gallery file of a new note; a fresh
     * name is generated in initView and after each save that keeps the screen open.
     */
    private String cacheFileName = null;
    /**
     * Set in onRestart so that refreshOnResume skips its redraw, because onRestart already posts
     * one.
     */
    private boolean resumedAfterRestart = false;
    /**
     * While true, every pen-down dot's pressure is forwarded over EventBus; onPressureClick sets
     * it and onRestart clears it.
     */
    private boolean pressureSetOpened = false;
    /**
     * True between onPause and the next refreshOnResume; it also decides whether pen size changes
     * are posted over EventBus or shown here.
     */
    private boolean pausedFlag = false;
    /**
     * Path of the note being edited, taken from the intent; empty means a new note, and in that
     * case only autosave and the restore prompt are active.
     */
    private String noteFilePath = null;
    private String subjectName;
    private String userName;
    private DotConsumerThread dotConsumer = null;
    /**
     * Handoff between onReceiveDot on the main thread and DotConsumerThread; besides being a
     * concurrent queue, its own monitor is used for wait and notifyAll.
     */
    private final Queue<AFDot> dotQueue = new ConcurrentLinkedQueue<>();
    /** 注册通知 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(int[] index) {
        // index[0] selects the action and index[1] carries its value: 2001 sets the stroke color,
        // 2002 the marker alpha, 2003 the size for the current stroke type; other codes are
        // ignored.
        if (index[0] == 2001) {
            setStrokeColor(index[1]);
        } else if (index[0] == 2002) {
            binding.drawView.setMarkePenAlpha(index[1]);
        } else if (index[0] == 2003) {
            binding.drawView.setStrokeSize(index[1], binding.drawView.getmStrokeType());
        }
    }

    /** 注册通知 */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] string) {
        // The scan result array carries the device address at index 2; it is forwarded after 300
        // ms through connectScannedDevice.
        if ("ConnectBtActivity.scan_result".equals(string[0])) {
            getMessageHandler().postDelayed(() -> connectScannedDevice(string), 300L);
        }
    }

    /**
     * Called from the autosave timer; the actual serialisation is handed to the ThreadUtils
     * executor so the timer thread is not held.
     */
    private void cacheDrawingAsync() {
        if (binding.drawView == null) {
            return;
        }
        ThreadUtils.execute(this::cacheCurrentDrawing);
    }

    /**
     * Only new notes get the restore prompt; it is posted 2 seconds after real-time mode starts
     * (message "02").
     */
    private void scheduleRestorePrompt() {
        if (TextUtils.isEmpty(noteFilePath)) {
            binding.drawView.postDelayed(this::promptRestoreCache, 2000L);
            if (TextUtils.isEmpty(noteFilePath)) {
                binding.drawView.postDelayed(this::promptRestoreCache, 2000L);
            }
        }
    }

    /**
     * Reads the cached file name from the fixed cache key; when one exists the user may restore
     * it, which loads on a worker thread, or decline it, which rewrites the entry with empty uuid
     * and content but keeps the file name. With no cache the view is only redrawn.
     */
    private void promptRestoreCache() {
        if (binding.drawView == null) {
            return;
        }
        String fileName = AppPrefs.getPicName(activityContext, "ADD_NOTE_CACHE_BT_FILE");
        if (!TextUtils.isEmpty(fileName)) {
            DialogHelper2 dialogs = new DialogHelper2(activity);
            dialogs.showCustomDialog("", getString(2131755207),
                    getString(2131755612),
                    view -> {
                        dialogs.dismissDialogs();
                        showProgressCancelable(activity, getString(2131755208), false);
                        ThreadUtils.execute(() -> loadCacheFile(fileName));
                    },
                    getString(2131755611),
                    view -> {
                        dialogs.dismissDialogs();
                        AppPrefs.savePicInfoForName(activityContext, "ADD_NOTE_CACHE_BT_FILE", "", binding.drawView.getCanvasWith(),
                                binding.drawView.getCanvasHeight(), "", fileName, pressureMax);
                        if (binding.drawView != null) {
                            binding.drawView.redraw();
                        }
                    },
                    false);
        } else {
            if (binding.drawView != null) {
                binding.drawView.redraw();
            }
        }
    }

    /**
     * The loaded strokes are applied on the UI thread. Cached strokes are rescaled from the size they were stored at to
     * the current view size. cacheFileName takes the restored name, so later autosaves overwrite
     * the same entry. The message and redraw happen even when there are no strokes.
     */
    private void loadCacheFile(String fileName) {
        DaoUtils.loadDrawsInPages(AppPrefs.getPicInfoForName(activityContext, "ADD_NOTE_CACHE_BT_FILE", fileName), (draw, strokes) -> runOnUiThread(() -> {
            if (binding.drawView == null) {
                return;
            }
            if (!strokes.isEmpty() && strokes.size() > 0) {
                binding.drawView.clear();
                // The record's type id and layer hold the width and height the strokes were cached
                // at; loadPens scales from that size to the view's current size.
                int viewWidth = draw.getTypeId();
                int viewHeight = draw.getLayer();
                cacheFileName = fileName;
                binding.drawView.setDrawMode(1001);
                binding.drawView.getmUndoRedoStack().loadPens(draw.getStatus(), viewWidth, viewHeight, binding.drawView.getmViewWith(), binding.drawView.getmViewHeight(), strokes);
                dismissProgress();
                AppPrefs.savePicInfoForName(activityContext, "ADD_NOTE_CACHE_BT_FILE", "", binding.drawView.getCanvasWith(),
                        binding.drawView.getCanvasHeight(), "", fileName, pressureMax);
            }
            // Queued as a separate UI task, so the message and redraw run after the restore block
            // above, and also when the list was empty.
            runOnUiThread(() -> {
                DialogHelper2.showMessage(activity, getString(2131755206));
                if (binding.drawView != null) {
                    binding.drawView.redraw();
                }
            });
        }));
    }

    /** 将手写笔操作返回的坐标，转换为App中能使用的坐标。 */
    private final class DotConsumerThread extends Thread {
        /**
         * Loops forever: while dots are queued it polls one and posts it to the UI thread, so all
         * drawing happens on the main thread in arrival order. When the queue is empty it waits on
         * the queue's monitor; the emptiness recheck inside the lock means a dot offered in
         * between is not missed, since onReceiveDot must take the same lock to notify. An
         * interrupt while waiting, as sent by onDestroy, ends the thread.
         */
        @Override
        public void run() {
            setName(DotConsumerThread.class.getSimpleName());
            while (true) {
                if (!dotQueue.isEmpty()) {
                    AFDot dot = dotQueue.poll();
                    if (dot != null) {
                        runOnUiThread(() -> {
                            int type = dot.type;
                            float x = dot.x, y= dot.y, pre = dot.reserved;
                            if (type == 0) {//落笔行为数据
                                // Each pen-down dot's pressure is forwarded while the pressure
                                // settings screen is open, so that screen can show live readings.
                                if (pressureSetOpened){
                                    EventBus.getDefault().post(new String[]{"BtDrawPressureSetActivity.getPressure", String.valueOf(pre)});
                                }
                                // Negative pressure skips the display and mode update but still
                                // feeds the stroke below.
                                if (pre >= 0) {
                                    binding.tvPressure.setText("P:" + ((int) pre));
                                    binding.drawView.setDrawMode(1001);

                                    binding.drawView.setDoDrawIng(true);
                                }
                                try {
                                    // A new stroke first finishes any tool stroke that never got
                                    // its touch-up, drawing and saving it, so a stroke interrupted
                                    // without a hover dot is not lost.
                                    if (firstDot) {
                                        firstDot = false;
                                        if (binding.drawView.getmCurTool() != null && !binding.drawView.getmCurTool().g_hasDrawed()) {
                                            binding.drawView.getmCurTool().s_TouchUp(true);
                                            binding.drawView.getmCurTool().draw(null, null, binding.drawView.getmMarkeCanvas(), binding.drawView.getmCanvasFront());
                                            binding.drawView.saveStroke();
                                        }
                                        // Types 5 and 6 are the alternates that onStrokeTypeClick
                                        // toggles to; a new device stroke always switches back to
                                        // 1 or 4, e.g. type 6 becomes 4 with radio child 0
                                        // checked.
                                        if (5 == binding.drawView.getmStrokeType() || 6 == binding.drawView.getmStrokeType()) {
                                            switch (binding.drawView.getmStrokeType()) {
                                                case 5:
                                                    binding.ivStrokeType.setImageResource(2131623951);
                                                    binding.drawView.setStrokeType(1, false);
                                                    ((RadioButton) binding.rgPenType.getChildAt(1)).setChecked(true);
                                                    break;
                                                case 6:
                                                    binding.ivStrokeType.setImageResource(2131623951);
                                                    binding.drawView.setStrokeType(4, false);
                                                    ((RadioButton) binding.rgPenType.getChildAt(0)).setChecked(true);
                                                    break;
                                            }
                                        }
                                        // Re-applying the current type with true before taking
                                        // getmCurTool, which then receives drawScale and the first
                                        // point.
                                        binding.drawView.setStrokeType(binding.drawView.getmStrokeType(), true);
                                        DrawPerPen curTool = binding.drawView.getmCurTool();
                                        curTool.s_DrawRate(drawScale);
                                        curTool.touchDown(x, y, pre);
                                    } else {
                                        // No tool mid-stroke: this dot is dropped and the next one
                                        // starts a new stroke.
                                        if (binding.drawView.getmCurTool() == null) {
                                            firstDot = true;
                                            return;
                                        }
                                        binding.drawView.getmCurTool().touchMove(x, y, pre);
                                    }
                                }catch (NullPointerException e){
                                    // Any NullPointerException while drawing abandons the stroke:
                                    // the next dot starts fresh and the view's drawing flag is
                                    // cleared.
                                    firstDot = true;
                                    binding.drawView.setDoDrawIng(false);
                                    Logger.info(e.toString());
                                }
                            } else if (type == 1) {//落笔仅悬浮位置
                                // A hover dot closes an open stroke with touchUp and saves it, so
                                // strokes are committed when the pen lifts.
                                if (binding.drawView.getmCurTool() != null) {
                                    if (!binding.drawView.getmCurTool().g_TouchUp()) {
                                        binding.drawView.getmCurTool().touchUp(x, y, pre);
                                        binding.drawView.saveStroke();
                                    }
                                }
                                // Zero pressure while hovering shows a marker at the scaled
                                // position; any other value hides drawing instead.
                                if (pre == 0f) {
                                    binding.drawView.setDoDrawIng(true);
                                    binding.drawView.drawHoverPoint(x * drawScale, y * drawScale);
                                } else {
                                    binding.drawView.setDoDrawIng(false);
                                }

                                firstDot = true;
                                binding.tvPressure.setText("P:0");
                            }
                        });
                    }
                } else {
                    try {
                        synchronized (dotQueue) {
                            if (dotQueue.isEmpty()) dotQueue.wait();
                        }
                    } catch (InterruptedException e) {
                        Logger.logWithTag(simpleName, new Object[]{"DotConsumerThread:" + e});
                        return;
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onContentReady() {
        // Wires each toolbar button to its handler through click observables; the handlers declare
        // throws Exception because they are used as subscriber callbacks.
        clicksById(R.id.back).subscribe(this::onBackClick);
        clicksById(R.id.save).subscribe(this::onSaveClick);
        clicksById(R.id.scan).subscribe(this::onScanClick);
        clicksById(R.id.undo).subscribe(this::onUndoClick);
        clicksById(R.id.color).subscribe(this::onColorClick);
        clicksById(R.id.pressure).subscribe(this::onPressureClick);
        clicksById(R.id.ink_pen).subscribe(this::onMarkPenClick);
        clicksById(R.id.draw_pen).subscribe(this::onPenClick);
        clicksById(R.id.straight_curve).subscribe(this::onStrokeTypeClick);

    }

    private void onBackClick(Object o) throws Exception {
        // back, save and scan share one lastClickTime guard, so a tap on any of them blocks all
        // three until the reset posted 1 second later.
        if (lastClickTime != 0) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        onBackPressed();
        getMessageHandler().postDelayed(this::resetBackGuard, 1000L);
    }

    private void resetBackGuard() {
        lastClickTime = 0;
    }

    private void onSaveClick(Object o) throws Exception {
        if (lastClickTime != 0) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        saveNoteWithPermissionCheck(false,false);
        getMessageHandler().postDelayed(this::resetSaveGuard, 1000L);
    }

    private void resetSaveGuard() {
        lastClickTime = 0;
    }

    private void onScanClick(Object o) throws Exception {
        if (lastClickTime != 0) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Asks for a new device scan over EventBus only when permission 125 is held and an address
        // is already known; otherwise opens the connection screen marked for a new note.
        if (PermissionUtil.hasPermission(125) && !TextUtils.isEmpty(scannedMac)) {
            EventBus.getDefault().post("REQUEST_START_SCAN_DEVICE");
        } else {
            Intent intent = new Intent(activityContext, ConnectBtActivity.class);
            intent.putExtra("ConnectBtActivity.ADD_NEW_NOTE_DEVICE", true);
            activityContext.startActivity(intent);
        }
        // Clears the shared click guard after 1 second, like the back and save handlers.
        getMessageHandler().postDelayed(this::resetUndoGuard, 1000L);
    }

    private void resetUndoGuard() {
        lastClickTime = 0;
    }

    private void onUndoClick(Object o) throws Exception {
        // The undo button and device command 202 both go through undoLastStroke.
        undoLastStroke();
    }

    private void onColorClick(Object o) throws Exception {
        openColorPicker();
    }

    private void onPressureClick(Object o) throws Exception {
        // The flag is read by the dot consumer, so readings flow to the opened screen until
        // onRestart clears it.
        pressureSetOpened = true;
        Intent intent = new Intent(activityContext, BtDrawPressureSetActivity.class);
        intent.putExtra("pressureMax", pressureMax);
        activityContext.startActivity(intent);
    }

    private void onMarkPenClick(Object o) throws Exception {
        // Skipped once after a pen-type change, so only a tap on an already-checked marker button
        // opens its settings; the marker flavour is signalled by penType and it also gets alpha.
        if (!ignoreRadioChange) {
            Intent intent = new Intent(activityContext, DrawPenSetActivity.class);
            intent.putExtra("penType", true);
            intent.putExtra("penColor", binding.drawView.getmStrokeColor());
            intent.putExtra("penSize", binding.drawView.getmMarkeDrawPenSize());
            intent.putExtra("penAlpha", binding.drawView.getMarkePenAlpha());
            activityContext.startActivity(intent);
        }
        ignoreRadioChange = false;
    }

    private void onPenClick(Object o) throws Exception {
        if (!ignoreRadioChange) {
            Intent intent = new Intent(activityContext, DrawPenSetActivity.class);
            intent.putExtra("penColor", binding.drawView.getmStrokeColor());
            intent.putExtra("penSize", binding.drawView.getmDrawPenSize());
            activityContext.startActivity(intent);
        }
        ignoreRadioChange = false;
    }

    private void onStrokeTypeClick(Object o) throws Exception {
        // Toggles each pen type with its alternate, 1 with 5 and 4 with 6, and swaps the icon; any
        // other type is left alone.
        switch (binding.drawView.getmStrokeType()) {
            case 1:
                binding.ivStrokeType.setImageResource(2131623952);
                binding.drawView.setStrokeType(5, false);
                break;
            case 4:
                binding.ivStrokeType.setImageResource(2131623952);
                binding.drawView.setStrokeType(6, false);
                break;
            case 5:
                binding.ivStrokeType.setImageResource(2131623951);
                binding.drawView.setStrokeType(1, false);
                break;
            case 6:
                binding.ivStrokeType.setImageResource(2131623951);
                binding.drawView.setStrokeType(4, false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Only the stroke-type icon has this listener (see initView); confirming clears over
        // EventBus and locally, and returning true consumes the long press so no click follows.
        if (view.getId() == R.id.straight_curve) {
            DialogHelper2 dialogs = new DialogHelper2(activity);
            dialogs.showCustomDialog("", getString(2131755136),
                    getString(2131755612),
                    view1 -> {
                        EventBus.getDefault().post("REQUEST_CLEAR_ALL");
                        if (binding.drawView != null) {
                            binding.drawView.clear();
                        }
                        dialogs.dismissDialogs();
                    },
                    getString(2131755611),
                    view1 -> dialogs.dismissDialogs(),
                    false);
        }
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int groupId) {
        // groupId is the id of the newly checked button; the straight/curve alternate is kept
        // across pen switches, e.g. type 5 with ink_pen checked becomes 6, while type 1 becomes 4.
        switch (groupId) {
            case R.id.ink_pen:
                ignoreRadioChange = true;
                if (5 == binding.drawView.getmStrokeType()) {
                    binding.drawView.setStrokeType(6, false);
                } else {
                    binding.drawView.setStrokeType(4, false);
                }
                break;
            case R.id.draw_pen:
                ignoreRadioChange = true;
                if (6 == binding.drawView.getmStrokeType()) {
                    binding.drawView.setStrokeType(5, false);
                } else {
                    binding.drawView.setStrokeType(1, false);
                }
                break;
            default:
                break;
        }
    }

    /** 初始化界面 */
    @Override
    public void initView() {
        // Generated before anything else so autosave and a first save already have a file name.
        cacheFileName = ImageUtils.generateImageFileName();
        setStrokeColor(Color.BLACK);
        binding.rgPenType.setOnCheckedChangeListener(this);
        binding.ivStrokeType.setOnLongClickListener(this);
        binding.drawView.setLocked(false);
        // Posted so the view's width and height are read after layout; later device sizing
        // overrides this.
        binding.drawView.post(this::updateBtCanvasSize);
        Intent intent = getIntent();
        if (intent != null) {
            noteFilePath = intent.getStringExtra(EXTRA_SD_EDIT_NAME);
            userName = intent.getStringExtra(EXTRA_USER_NAME);
            subjectName = intent.getStringExtra(EXTRA_SUBJECT_NAME);
            if (!TextUtils.isEmpty(userName)) {
                binding.etNoteName.setText(userName);
            }
            // The note record is read off the UI thread; its strokes arrive later through
            // callbacks.
            ThreadUtils.execute(this::loadNoteRecord);
        }
        // Posted to run after layout, when the view size needed for the dot consumer and help
        // dialog is known.
        binding.drawView.post(this::startBtConnection);
    }

    private void updateBtCanvasSize() {
        binding.drawView.setBtDrawCanvasWh(binding.drawView.getWidth(), binding.drawView.getHeight());
    }

    private void loadNoteRecord() {
        DrawItem draw = DaoUtils.getDrawByPicName(noteFilePath);
        if (draw != null) {
            // A record whose content equals its name keeps its real data in preferences, so that
            // copy is used instead; its status supplies the pressure values.
            if (!TextUtils.isEmpty(draw.getContent()) && draw.getContent().equals(draw.getName())) {
                draw = AppPrefs.getPicInfo(activityContext, draw.getName());
            }
            binding.drawView.setMyDefaultPressure(draw.getStatus());
            binding.drawView.setPressureMax(draw.getStatus());
        }
        DaoUtils.loadDrawsInPages(draw, (d, strokes) -> {
            if (binding.drawView == null) {
                return;
            }
            runOnUiThread(() -> {
                // Each delivered list sets baseStrokeCount to its size, so those strokes cannot be
                // undone and do not count as unsaved changes.
                if (!strokes.isEmpty() && strokes.size() > 0) {
                    int viewWidth = d.getTypeId();
                    int viewHeight = d.getLayer();
                    binding.drawView.setBtDrawCanvasWh(viewWidth, viewHeight);
                    binding.drawView.setDrawMode(1001);
                    baseStrokeCount = strokes.size();
                    ThreadUtils.execute(() -> {
                        // Pens are rebuilt on a worker thread, scaling from the stored size (type
                        // id and layer) to the view size with the view's pressure maximum.
                        binding.drawView.getmUndoRedoStack().loadPens(binding.drawView.getPressureMax(), viewWidth, viewHeight, binding.drawView.getmViewWith(), binding.drawView.getmViewHeight(), strokes);
                        dismissProgress();
                    });
                }
            });
        });
    }

    /**
     * 注册通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionState(ConnectionStateEvent update) {
        // State 1 shows a loading message when this is the single instance; state 4 changes the
        // connection icon, shows progress only when the window has focus and is not finishing, and
        // always requests a reconnect.
        switch (update.state) {
            case 1:
                if (isSingleInstance()) {
                    getLoadingHelper().show(getString(2131755178));
                }
                break;
            case 4:
                if (binding.ivConnectState != null) {
                    binding.ivConnectState.setImageResource(2131623942);
                }
                if (isSingleInstance() && activity.hasWindowFocus() && !activity.isFinishing()) {
                    showProgress(activity, getString(2131755138));
                }
                EventBus.getDefault().post("REQUEST_RECONNECT_BOARD");
                break;
            default:
                break;
        }
    }

    /**
     * Autosave runs only for new notes; any previous timer is stopped first so two timers never
     * both write the cache.
     */
    public void scheduleAutoCache() {
        if (!TextUtils.isEmpty(noteFilePath)) {
            return;
        }
        shutdownCacheTimer();
        cacheTimer = ThreadUtils.scheduleAtFixedRate(this::cacheDrawingAsync, 30L, TimeUnit.SECONDS);
    }

    private void shutdownCacheTimer() {
        if (cacheTimer != null && !cacheTimer.isShutdown()) {
            // shutdown keeps periodic runs from starting again; a run already in progress is
            // allowed to finish.
            cacheTimer.shutdown();
        }
        cacheTimer = null;
    }

    /**
     * Runs on a worker thread; with no strokes nothing is written, so an older cache entry stays
     * in place.
     */
    private void cacheCurrentDrawing() {
        if (binding.drawView.getmUndoRedoStack().getStrokes().size() > 0) {
            List<DrawPerPen> strokes = binding.drawView.getmUndoRedoStack().getStrokes();
            long duration = 0;
            // Duration is the sum of getS() over all strokes, e.g. three strokes of 100, 250 and
            // 50 give 400.
            for (int i = 0; i < strokes.size(); i++) {
                duration += strokes.get(i).getS();
            }
            if (!TextUtils.isEmpty(noteFilePath)) {
                cacheFileName = noteFilePath;
            }
            // The DrawItem only supplies a uuid for the cache entry; it is not stored in the
            // database here.
            DrawItem draw = new DrawItem(binding.drawView.getCanvasWith(),
                    binding.drawView.getCanvasHeight(), duration, cacheFileName, cacheFileName, pressureMax);
            // Circular reference detection is disabled so repeated objects are written out in full
            // rather than as references.
            AppPrefs.savePicInfoForName(activityContext, "ADD_NOTE_CACHE_BT_FILE", draw.getUuid(), binding.drawView.getCanvasWith(),
                    binding.drawView.getCanvasHeight(),
                    JSON.toJSONString(strokes, SerializerFeature.DisableCircularReferenceDetect), cacheFileName, pressureMax);
        }
    }

    /** 加入最新点到队列，唤醒消费者 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDot(AFDot dot) {
        // Offered before locking; notifyAll must be called while holding the queue's monitor, the
        // same one the consumer waits on.
        dotQueue.offer(dot);
        synchronized (dotQueue) {
            dotQueue.notifyAll();
        }
    }

    /**
     * 注册通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(TagGroup msg) {
        // msg.label selects the action and msg.ids carries its numbers; some labels also hit the
        // save check after the switch.
        switch (msg.label) {
            case "00": {
                showProgress(activity, getString(2131755140));
                break;
            }
            case "02": {
                // Real-time mode start: connection icon and message change, and a new note gets
                // the cache restore prompt.
                onError("启动实时模式---->");
                binding.ivConnectState.setImageResource(2131623943);
                dismissProgress();
                showProgress(activity, getString(2131755137));
                scheduleRestorePrompt();
                break;
            }
            case "01": {
                // ids hold the device width, height and pressure maximum in that order.
                int boardWidth = msg.ids[0];
                int boardHeight = msg.ids[1];
                int boardPreMax = msg.ids[2];
                // Cancels the pending launch of the connection screen from startBtConnection,
                // since the device has already answered.
                getMessageHandler().removeCallbacks(connectBtRunnable);
                setupCanvasSize(boardWidth, boardHeight, boardPreMax);
                // Real-time mode is requested 200 ms after sizing, once the canvas has its new
                // size.
                binding.drawView.postDelayed(() -> EventBus.getDefault().post("START_MODE_REAL_TIME"), 200L);
                break;
            }
            case "06": {
                Logger.info("保存，清屏---->");
                // Empties the cache entry (uuid, content and file name); because the label ends in
                // '6', the save check below also runs.
                AppPrefs.savePicInfoForName(activityContext, "ADD_NOTE_CACHE_BT_FILE", "", binding.drawView.getCanvasWith(),
                        binding.drawView.getCanvasHeight(), "", "", pressureMax);
                break;
            }
            case "0e": {
                // New stroke boundary: the next dot starts a stroke and the autosave timer is
                // restarted.
                firstDot = true;
                scheduleAutoCache();
                strokeCount = 0;
                break;
            }
            case "ff": {
                switch (msg.ids[0]) {
                    case 205: {
                        openColorPicker();
                        break;
                    }
                    case 204: {
                        // Flips between the two pen buttons; the check change goes through
                        // onCheckedChanged like a tap.
                        binding.rgPenType.check(binding.rgPenType.getCheckedRadioButtonId() == R.id.ink_pen ? R.id.draw_pen : R.id.ink_pen);
                        break;
                    }
                    case 255: {
                        // Clears the canvas and the cache entry so a cleared drawing cannot be
                        // offered for restore.
                        showProgressDelayed(activity, getString(2131755135), 2000L);
                        binding.drawView.clear();
                        AppPrefs.savePicInfoForName(activityContext, "ADD_NOTE_CACHE_BT_FILE", "", binding.drawView.getCanvasWith(),
                                binding.drawView.getCanvasHeight(), "", "", pressureMax);
                        binding.drawView.setDoDrawIng(false);
                        strokeCount = 0;
                        break;
                    }
                    case 202: {
                        undoLastStroke();
                        break;
                    }
                    case 238: {
                        int toolStrokeType = binding.drawView.getmStrokeType();
                        int penSize;
                        // Types 4 and 6 use the marker size, all others the pen size; the new size
                        // is capped at 50, e.g. 50 + 1 gives 50.
                        if (toolStrokeType != 4 && toolStrokeType != 6) {
                            penSize = binding.drawView.getmDrawPenSize() + 1;
                        } else {
                            penSize = binding.drawView.getmMarkeDrawPenSize() + 1;
                        }
                        if (penSize > 50){
                            penSize = 50;
                        }
                        // While paused the new size is posted as DRAW_PEN_SIZE_CHANGED; otherwise
                        // it is shown here as a message.
                        if (pausedFlag) {
                            EventBus.getDefault().post(new String[]{"DRAW_PEN_SIZE_CHANGED", String.valueOf(penSize)});
                        } else {
                            showProgress(activity, getString(2131755134) + penSize);
                        }
                        binding.drawView.setStrokeSize(penSize, binding.drawView.getmStrokeType());
                        break;
                    }
                    case 221: {
                        int toolStrokeType = binding.drawView.getmStrokeType();
                        int penSize;
                        if (toolStrokeType != 4 && toolStrokeType != 6) {
                            penSize = binding.drawView.getmDrawPenSize() - 1;
                        } else {
                            penSize = binding.drawView.getmMarkeDrawPenSize() - 1;
                        }
                        // Lower bound is 1, e.g. 1 - 1 gives 1.
                        if (penSize < 1){
                            penSize = 1;
                        }
                        if (pausedFlag) {
                            EventBus.getDefault().post(new String[]{"DRAW_PEN_SIZE_CHANGED", String.valueOf(penSize)});
                        } else {
                            showProgress(activity, getString(2131755134) + penSize);
                        }
                        binding.drawView.setStrokeSize(penSize, binding.drawView.getmStrokeType());
                        break;
                    }
                    default: break;
                }
                break;
            }
            default: break;
        }
        // Relies on every label having at least two characters; any label whose second character
        // is '6' saves the note without closing the screen.
        if ('6' == msg.label.charAt(1)) {
            firstDot = true;
            saveNoteWithPermissionCheck(false,false);
            strokeCount = 0;
        }
    }

    /**
     * Fits the device rectangle into the view width and the screen height minus 120 dp, keeping a
     * 10-pixel margin; drawScale is the chosen factor.
     */
    private void setupCanvasSize(int boardWidth, int boardHeight, int boardPreMax) {
        btCanvasWidth = boardWidth;
        btCanvasHeight = boardHeight;
        AppPrefs.setBtDefaultSize(activityContext, boardWidth, boardHeight);
        pressureMax = boardPreMax;
        binding.drawView.setPressureMax(boardPreMax);
        binding.drawView.setMyDefaultPressure(pressureMax);
        // Taller than wide: scale by height first. Example: device 1000x2000, usable height 1900
        // gives (1900 - 10) / 2000 = 0.945; width 945 + 10 = 955 fits a 1080-pixel view, so the
        // canvas is 955x1890.
        if (btCanvasHeight > btCanvasWidth) {
            viewWidth = binding.drawView.getWidth();
            viewHeightAvailable = ScreenUtil.getScreenHeight(activity) - DensityUtil.dp2px(activityContext, 120.0F);
            float scale = (viewHeightAvailable * 1.0F - 10.0F) / btCanvasHeight;
            drawScale = scale;
            // Too wide at the height scale: scale by width instead, so both sides fit.
            if (btCanvasWidth * scale + 10.0F > viewWidth) {
                float fitScale = (viewWidth * 1.0F - 10.0F) / btCanvasWidth;
                drawScale = fitScale;
                binding.drawView.setBtDrawCanvasWh((int) (btCanvasWidth * fitScale), (int) (btCanvasHeight * fitScale));
            } else {
                binding.drawView.setBtDrawCanvasWh((int) (btCanvasWidth * scale + 10.0F), (int) (btCanvasHeight * scale));
            }
        } else {
            // Wider than tall, or square: scale by width first. Example: device 2000x1000 in a
            // 1080-pixel view gives (1080 - 10) / 2000 = 0.535 and a 1070x545 canvas when 545 fits
            // the usable height.
            viewWidth = binding.drawView.getWidth();
            viewHeightAvailable = ScreenUtil.getScreenHeight(activity) - DensityUtil.dp2px(activityContext, 120.0F);
            float scale = (viewWidth * 1.0F - 10.0F) / btCanvasWidth;
            drawScale = scale;
            if (btCanvasHeight * scale + 10.0F > viewHeightAvailable) {
                float fitScale = (viewHeightAvailable * 1.0F - 10.0F) / btCanvasHeight;
                drawScale = fitScale;
                binding.drawView.setBtDrawCanvasWh((int) (btCanvasWidth * fitScale), (int) (btCanvasHeight * fitScale));
            } else {
                binding.drawView.setBtDrawCanvasWh((int) (btCanvasWidth * scale), (int) (btCanvasHeight * scale + 10.0F));
            }
        }
        binding.drawView.redraw();
    }

    private void undoLastStroke() {
        // The button is disabled for 500 ms to limit undo rate, and re-enabled even when nothing
        // was undone.
        if (binding.undoButton != null) {
            binding.undoButton.setEnabled(false);
            binding.undoButton.postDelayed(this::enableUndoButton, 500L);
            // Only strokes beyond the loaded ones can be undone.
            if (binding.drawView.getmUndoRedoStack().getStrokes().size() > baseStrokeCount) {
                binding.drawView.undo();
            }
        }
    }

    private void enableUndoButton() {
        if (binding.undoButton != null) {
            binding.undoButton.setEnabled(true);
        }
    }

    /** 退出页面动作 */
    @Override
    public void onBackPressed() {
        // Asks only when strokes were added beyond those loaded; saving confirms with
        // finish-after-save, while a save already in progress leads straight to clear and finish.
        if (binding.drawView.getmUndoRedoStack().getStrokes().size() > baseStrokeCount) {
            DialogHelper2 dialogs = new DialogHelper2(activity);
            dialogs.showCustomDialog("", getString(2131755658),
                    getString(2131755612), view -> {
                        dialogs.dismissDialogs();
                        if (!savingInProgress) {
                            shutdownCacheTimer();
                            saveNoteWithPermissionCheck(true,false);
                        } else {
                            stopDrawing();

                            binding.drawView.clear();
                            finish();
                        }
                    },
                    getString(2131755611),
                    view -> {
                    dialogs.dismissDialogs();
                    stopDrawing();
                    finish();
                }, true);
        } else {
            stopDrawing();
            super.onBackPressed();
        }
        System.gc();
    }

    private void stopDrawing() {
        // The timer is stopped before the view is released, so no further cache run starts against
        // the released view.
        shutdownCacheTimer();
        EventBus.getDefault().post("QUIT_MODE_HISTORY");
        if (binding.drawView != null) {
            binding.drawView.release();
        }
    }

    private void saveNoteWithPermissionCheck(final boolean finishAfterSave,final boolean autoName) {
        // Saves at once with permission 124 or scoped storage; otherwise a dialog appears whose
        // negative button requests permission and saves when granted, while the positive one only
        // dismisses.
        if (PermissionUtil.hasPermission(124) || DeviceUtil.isScopedStorage()) {
            saveNote(finishAfterSave, autoName);
            return;
        }
        new TwoButtonDialog.Builder(activity)
                .setTitle("")
                .setMessage(getString(2131755105))
                .setNegativeText(activity.getString(2131755104))
                .setPositiveTextWithColor(activity.getString(2131755103), 2131099785)
                .setListener(new TwoButtonDialog.ButtonListener() {
                    @Override
                    public void onPositive(Dialog dialog) {
                        dialog.dismiss();
                    }
                    @Override
                    public void onNegative(Dialog dialog) {
                        dialog.dismiss();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        requestPermissionApi30(false, new PermissionUtil.LoadCallback() {
                            @Override
                            public void onPermissionGranted(int result) {
                                saveNote(finishAfterSave,autoName);
                            }
                        });
                    }
                }).show();
    }

    /**
     * 绘制Bitmap并保存笔記
     * @param finishAfterSave true：保存后，关闭笔记绘制界面；false：一直停留在笔记绘制界面
     */
    private void saveNote(final boolean finishAfterSave,final boolean autoName) {
        // With no strokes nothing is saved and only a message is shown.
        if (binding.drawView.getmUndoRedoStack().getStrokes().size() > 0) {
            if (autoName){
                userName = ImageUtils.generateImageFileName();
            }else {
                userName = binding.etNoteName.getText().toString();
            }
            // An empty name shows a dialog whose second button retries with a generated name.
            if (TextUtils.isEmpty(userName)) {
                DialogHelper2 dialogs = new DialogHelper2(activity);
                dialogs.showCustomDialog("", getString(2131755055),
                        getString(2131755054),
                        view -> dialogs.dismissDialogs(),
                        getString(2131755056),
                        view -> {
                            saveNoteWithPermissionCheck(finishAfterSave,true);
                            dialogs.dismissDialogs();
                        }, false);
                return;
            }
            //非自动命名时，需要做名称唯一性判断
            if (!autoName){
                // A manual name equal to any note name in the same subject shows a dialog that
                // clears the field and retries with a generated name.
                List<Note> notes = DaoUtils.queryNotesBySubject(subjectName);
                if (!(notes == null || notes.isEmpty())){
                    for (int i = 0; i < notes.size(); i++){
                        if (userName.equals(notes.get(i).getName())){
                            DialogHelper2 dialogs = new DialogHelper2(activity);
                            dialogs.showCustomDialog("", getString(2131755053),
                                    getString(2131755054),
                                    view -> dialogs.dismissDialogs(),
                                    getString(2131755056),
                                    view -> {
                                        binding.etNoteName.setText("");
                                        saveNoteWithPermissionCheck(finishAfterSave,true);
                                        dialogs.dismissDialogs();
                                    }, false);
                            return;
                        }
                    }
                }
            }
            savingInProgress = true;
            Bitmap bitmap = binding.drawView.getFinalCanvasSnapshot();

            // Paths containing edrawedit or edrawshare are replaced by a newly generated name, so
            // such notes are written under a new file rather than over the source.
            if (!TextUtils.isEmpty(noteFilePath) && (noteFilePath.contains("edrawedit") || noteFilePath.contains("edrawshare"))){
                noteFilePath = ImageUtils.generateImageFileName();
            }

            String savePath;
            if (!TextUtils.isEmpty(noteFilePath)) {//笔记存在更新
                // Only the part after the last '/' is used as the gallery name, e.g. /a/b/x.png
                // becomes x.png; noteFilePath then holds the path returned by the gallery save.
                noteFilePath = noteFilePath.substring(noteFilePath.lastIndexOf("/") + 1, noteFilePath.length());
                savePath = ImageUtils.saveBitmapToGallery(activityContext, noteFilePath, bitmap);
                noteFilePath = savePath;
                EventBus.getDefault().post(new String[]{"PIC_main.NOTE_PIC_REFRESH_ITEM", savePath, userName});
            } else {
                if (TextUtils.isEmpty(cacheFileName)) {
                    cacheFileName = ImageUtils.generateImageFileName();
                }
                // A new note reuses cacheFileName, so its gallery file carries the same name its
                // autosave used.
                savePath = ImageUtils.saveBitmapToGallery(activityContext, cacheFileName, bitmap);
                EventBus.getDefault().post(new String[]{"PIC_main.NOTE_PIC_ADD_ITEM", savePath, userName, subjectName});
            }
            shutdownCacheTimer();
            // Records are written on a worker thread: dot count is the total of getI() sizes,
            // duration the total of getS() values.
            ThreadUtils.execute(() -> {
                List<DrawPerPen> strokes = binding.drawView.getmUndoRedoStack().getStrokes();
                int dotCount = 0;
                long duration = 0;
                for (int i = 0; i < strokes.size(); i++) {
                    dotCount += strokes.get(i).getI().size();
                    duration += strokes.get(i).getS();
                }
                // An existing record gets the dot count as its time and the current pressure
                // maximum; new notes build a fresh DrawItem with the duration.
                DrawItem draw = DaoUtils.getDrawByPicName(noteFilePath);
                if (draw != null) {
                    draw.setTime(dotCount);
                    draw.setStatus(pressureMax);
                    // Records whose content equals their name keep their data in preferences under
                    // noteFilePath; others get the gallery path as their new content.
                    if (!TextUtils.isEmpty(draw.getContent()) && draw.getContent().equals(draw.getName())) {
                        AppPrefs.savePicInfo(activityContext, draw.getUuid(), binding.drawView.getCanvasWith(),
                                binding.drawView.getCanvasHeight(),
                                JSON.toJSONString(strokes), noteFilePath, draw.getStatus());
                    } else {
                        draw.setContent(savePath);
                        AppPrefs.savePicInfo(activityContext, draw.getUuid(), binding.drawView.getCanvasWith(), binding.drawView.getCanvasHeight(),
                                JSON.toJSONString(strokes, SerializerFeature.DisableCircularReferenceDetect), savePath, pressureMax);
                    }
                } else {
                    draw = new DrawItem(binding.drawView.getCanvasWith(), binding.drawView.getCanvasHeight(), duration, savePath, savePath, pressureMax);
                    AppPrefs.savePicInfo(activityContext, draw.getUuid(), binding.drawView.getCanvasWith(), binding.drawView.getCanvasHeight(),
                            JSON.toJSONString(strokes, SerializerFeature.DisableCircularReferenceDetect), savePath, pressureMax);
                }
                DaoUtils.saveObject(draw);
                // The cache entry keeps the saved uuid but empty content, so nothing stale is
                // offered for restore.
                AppPrefs.savePicInfoForName(activityContext, "ADD_NOTE_CACHE_BT_FILE", draw.getUuid(), binding.drawView.getCanvasWith(),
                        binding.drawView.getCanvasHeight(), "", savePath, pressureMax);

                runOnUiThread(() -> {

                    // The message choice depends on whether noteFilePath is empty at this point.
                    if (TextUtils.isEmpty(noteFilePath)) {
                        showProgress(activity, getString(2131755058));
                    } else {
                        showProgress(activity, getString(2131755059));
                    }
                    userName = null;
                    binding.etNoteName.setText("");
                    if (binding.drawView != null) {
                        // After 1 second the snapshot bitmap is recycled, then the screen either
                        // closes or resets for a new note with a fresh cache name, an empty path,
                        // a cleared view and a restarted autosave.
                        binding.drawView.postDelayed(() -> {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                            if (finishAfterSave){
                                stopDrawing();
                                finish();
                            }else {
                                cacheFileName = ImageUtils.generateImageFileName();
                                noteFilePath = "";
                                binding.drawView.clear();
                                scheduleAutoCache();
                            }
                            savingInProgress = false;
                            // All strokes drawn after this are counted as new and can be undone.
                            baseStrokeCount = 0;
                        }, 1000L);
                    }
                });
            });
        } else {
            showProgress(activity, getString(2131755057));
        }
    }

    private void setStrokeColor(int color) {
        binding.drawView.setStrokeColor(color);
    }

    private void openColorPicker() {
        // If the color screen is already on top it is closed instead, so device command 205
        // toggles it.
        if (DrawAddColorHSVActivity.class.getSimpleName().equals(CurrentActivityHolder.getInstance().getActivityName())) {
            CurrentActivityHolder.getInstance().getActivity().finish();
            return;
        }
        Intent intent = new Intent(activityContext, DrawAddColorHSVActivity.class);
        intent.putExtra("currentDrawColor", binding.drawView.getmStrokeColor());
        activityContext.startActivity(intent);
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    private void connectScannedDevice(String[] string) {
        sendScannedMac(false, string[2]);
    }

    /**
     * 发送主动扫描获取的设备MAC与设备页面
     */
    private void sendScannedMac(boolean alwaysFresh, String mac) {
        // Kept for onScanClick and passed on over EventBus; alwaysFresh has no effect here.
        scannedMac = mac;
        EventBus.getDefault().post(new String[]{"com.pritarel.edraw.ui.fragment.MainActivity.BT_CONNECT_SCANNED_MAC", mac});
    }

    /**
     * Posted 500 ms after startBtConnection; message "01" removes it, so the connection screen
     * only opens if the device has not reported its size by then.
     */
    private Runnable connectBtRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(activityContext, ConnectBtActivity.class);
            intent.putExtra("ConnectBtActivity.ADD_NEW_NOTE_DEVICE", true);
            activityContext.startActivity(intent);
        }
    };

    private void startBtConnection() {
        // The help dialog is shown while this preference is true; its second button sets it false.
        if (AppPrefs.isBtConnectCanvasHintShown(activityContext)) {
            showBtHelpDialog(binding.drawView);
        }
        EventBus.getDefault().post("MainActivity.VSON_BLE_NO_RECEIVE");
        // The consumer must run before dots can be drawn; dots that arrive earlier wait in the
        // queue. It is a daemon thread and is interrupted in onDestroy.
        dotConsumer = new DotConsumerThread();
        dotConsumer.setDaemon(true);
        dotConsumer.start();//消费者线程启动
        EventBus.getDefault().post("REQUEST_BD_STATE");
        //延时启动连接 ConnectBtActivity
        getMessageHandler().postDelayed(connectBtRunnable, 500L);
    }

    private void showBtHelpDialog(View anchor) {
        // The anchor view is not used; closing the help dialog asks a follow-up question, and only
        // the second answer turns the hint off.
        new DrawBtCanvasHelpDialog.Builder(activity).setCancelable2(true).setCloseListener(new DrawBtCanvasHelpDialog.OnCloseListener() {
            @Override
            public void onClose(Dialog dialog) {
                DialogHelper2 dialogHelper2 = new DialogHelper2(activity);
                dialogHelper2.showCustomDialog("", getString(2131755144),
                        activity.getString(2131755612),
                        view -> {
                            dialogHelper2.dismissDialogs();
                            dialog.dismiss();
                        },
                        getString(2131755145),
                        view -> {
                            AppPrefs.setBtConnectCanvasHintShown(activityContext, false);
                            dialogHelper2.dismissDialogs();
                            dialog.dismiss();
                        },
                        false);
            }
        }).show();
    }

    private void refreshOnResume() {
        // Redraws only after a plain pause; after onRestart its own posted redraw already ran, and
        // both flags are cleared here about 60 ms after onResume.
        if (pausedFlag && !resumedAfterRestart) {
            binding.drawView.redraw(true);
            binding.drawView.redraw();
        }

        pausedFlag = false;
        resumedAfterRestart = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            binding.drawView.postDelayed(this::refreshOnResume, 60L);
        } catch (Exception ex) {
            onError("---onResume--->" + ex.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausedFlag = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        resumedAfterRestart = true;
        pressureSetOpened = false;
        // Posted so the redraw happens after the view is attached again.
        binding.drawView.post(this::refreshAfterRestart);
        System.gc();
    }

    private void refreshAfterRestart() {
        binding.drawView.redraw(true);
        binding.drawView.redraw();
    }

    @Override
    public int getTitleBarId(){
        return 0;
    }

    @Override
    protected void onDestroy() {
        // The timer and view are released first; the interrupt ends the consumer while it waits,
        // and if it is busy the interrupted status makes its next wait throw at once.
        stopDrawing();
        if (dotConsumer != null) {
            dotConsumer.interrupt();
        }
        System.gc();
        super.onDestroy();
    }
    @Override
    public AddNoteBinding inflateBinding() {
        return AddNoteBinding.inflate(getLayoutInflater());
    }
}
