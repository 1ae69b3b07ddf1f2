/*
 * Runs a drawing screen fed by a device that is found by scan. Dots arrive as EventBus events on
 * the main thread and are queued. A daemon consumer thread hands each dot back to the UI thread,
 * where type-0 dots start or extend a sketchpad stroke and type-1 dots end it or draw a hover
 * point. TagGroup messages set the canvas size and pressure range, trigger saves, clear the canvas
 * and change pen size or kind, while connection events update the pen icon and request reconnects.
 * Saving writes a bitmap, a DrawItem and serialized strokes on a worker thread, and a 30-second
 * timer keeps a draft under one preferences key that a later session offers to restore.
 * startRealTimeMode starts the consumer thread and the connect-screen fallback, quitDrawMode
 * cancels the timer, and onDestroy interrupts the thread.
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

import app.ui.binding.SketchpadBinding;

import com.pritarel.edraw.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtDrawActivity extends BaseActivity<SketchpadBinding>
        implements RadioGroup.OnCheckedChangeListener, View.OnLongClickListener {

    //画布的宽度
    private int mCanvasWidth = 0;
    //画布的高度
    private int mCanvasHeight = 0;
    //控件的宽
    private int mViewWidth = 0;
    //可用高度（屏幕高度减去120dp）
    private int mAvailableHeight = 0;
    //ui界面的显示比例
    private float mDrawRate = 1;
    //当前是否可以画下一笔
    private boolean mDrawReady = true;
    private int mPendingStrokes = 0;
    //扫描到的设备MAC地址
    private String mScannedMac = null;
    //radiogroup切换时置为true，随后的点击事件不再打开笔设置
    private boolean mRadioChecking = false;
    //压感
    private int mPressureMax = AppConstants.DEFAULT_PRESSURE_MAX;
    //保存的路径
    private String mSavePath = null;
    /**
     * Set by onRestart and read by onResumeRefresh, so a return from the background, which already
     * posted its own forced redraw, is not redrawn a second time.
     */
    private boolean mReturnedFromBackground = false;
    /**
     * Set when the pressure setting screen is opened and cleared in onRestart; while it is true,
     * the dot consumer posts the pressure of each type-0 dot for that screen.
     */
    private boolean mPressureSetOpened = false;
    //是否暂停
    private boolean mPaused = false;
    //当前编辑的文件路径
    private String mFilePath = null;
    private int mLayerIndex = 1;
    /**
     * Draft timer from startSnapshotTimer; it is null when none runs, and cancelSnapshotTimer
     * shuts it down and nulls it.
     */
    private ScheduledThreadPoolExecutor mScheduledExecutor;

    /**
     * Created and started in startRealTimeMode and interrupted in onDestroy.
     */
    private DotConsumerThread mDotConsumer = null;
    /**
     * Filled on the main thread by onReceiveDot and drained by DotConsumerThread; the queue object
     * is also the monitor that both sides synchronize on for wait and notify.
     */
    private final Queue<AFDot> mDotQueue = new ConcurrentLinkedQueue<>();
    private String[] mPenNames;

    /**
     * Single consumer that moves dots from mDotQueue onto the UI thread in arrival order, so every
     * sketchpad call happens on the UI thread and the EventBus handler only enqueues.
     */
    private final class DotConsumerThread extends Thread {
        @Override
            public void run() {
                setName(DotConsumerThread.class.getSimpleName());
                while (true) {
                    if (!mDotQueue.isEmpty()) {
                        AFDot dot = mDotQueue.poll();
                        if (dot != null) {
                            // Each dot becomes its own UI-thread task. touchDown and touchMove
                            // receive x and y unscaled, with the rate given to the tool through
                            // s_DrawRate, while the hover point is multiplied by mDrawRate here.
                            runOnUiThread(() -> {
                                final float x = dot.x;
                                final float y = dot.y;
                                final float pressure = dot.reserved;
                                // A type-0 dot starts a stroke when mDrawReady is true and
                                // otherwise extends the current one. mDrawReady stays false until
                                // a type-1 dot, a missing tool or a caught NullPointerException
                                // sets it back.
                                if (dot.type == 0) {
                                    //获取压感
                                    if (isPressureSetOpened(BtDrawActivity.this)) {
                                        EventBus.getDefault().post(new String[]{"BtDrawPressureSetActivity.getPressure", String.valueOf(pressure)});
                                    }
                                    // A negative reserved value skips the title update and the
                                    // draw-mode switch but still goes through the stroke logic
                                    // below.
                                    if (pressure >= 0) {
                                        binding.textTitle.setText("P:" + (int) pressure);
                                        binding.sketchpad.setDrawMode(1001);
                                        binding.sketchpad.setDoDrawIng(true);
                                    }
                                    try {
                                        if (isDrawReady(BtDrawActivity.this)) {
                                            // Cleared first, so the following type-0 dots of this
                                            // stroke go to touchMove.
                                            setDrawReady(BtDrawActivity.this, false);
                                            // A current tool that has not drawn yet is first
                                            // closed with s_TouchUp, drawn onto the marker and
                                            // front canvases and saved, before the stroke type is
                                            // reapplied below.
                                            if (binding.sketchpad.getmCurTool() != null && !binding.sketchpad.getmCurTool().g_hasDrawed()) {
                                            binding.sketchpad.getmCurTool().s_TouchUp(true);
                                            binding.sketchpad.getmCurTool().draw(null, null, binding.sketchpad.getmMarkeCanvas(), binding.sketchpad.getmCanvasFront());
                                            binding.sketchpad.saveStroke();
                                        }
                                            // Types 5 and 6 fall back to their base types before a
                                            // stroke starts: 5 becomes 1 and 6 becomes 4. The
                                            // colour icon returns to the pen image and a radio
                                            // button is checked, which may fire onCheckedChanged.
                                            if (5 == binding.sketchpad.getmStrokeType() || 6 == binding.sketchpad.getmStrokeType()) {
                                                int strokeType = binding.sketchpad.getmStrokeType();
                                                if (strokeType != 5) {
                                                    if (strokeType == 6) {
                                                        binding.imageColor.setImageResource(R.mipmap.app_icon_pen);
                                                        binding.sketchpad.setStrokeType(4, false);
                                                        ((RadioButton) binding.radioGroup.getChildAt(0)).setChecked(true);
                                                    }
                                                } else {
                                                    binding.imageColor.setImageResource(R.mipmap.app_icon_pen);
                                                    binding.sketchpad.setStrokeType(1, false);
                                                    ((RadioButton) binding.radioGroup.getChildAt(1)).setChecked(true);
                                                }
                                            }
                                            // Reapplied with true for whichever type is now
                                            // current; the tool is read from the sketchpad again
                                            // after this call rather than reused from above.
                                            binding.sketchpad.setStrokeType(binding.sketchpad.getmStrokeType(), true);
                                            DrawPerPen obj = binding.sketchpad.getmCurTool();
                                            obj.s_DrawRate(getDrawRate(BtDrawActivity.this));
                                            obj.touchDown(x, y, pressure);
                                        } else {
                                            if (binding.sketchpad.getmCurTool() != null) {
                                                binding.sketchpad.getmCurTool().touchMove(x, y, pressure);
                                            } else {
                                                setDrawReady(BtDrawActivity.this, true);
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        // A NullPointerException from any sketchpad or tool call
                                        // abandons the stroke: drawing is flagged off and the next
                                        // type-0 dot starts afresh.
                                        setDrawReady(BtDrawActivity.this, true);
                                        binding.sketchpad.setDoDrawIng(false);
                                        Logger.debug(e.toString());
                                    }
                                } else if (dot.type == 1) {
                                    // A type-1 dot closes an open stroke once, guarded by
                                    // g_TouchUp, and saves it. Pressure 0 then draws a hover
                                    // marker in view pixels, for example x 400 at rate 0.5 lands
                                    // at 200, and any other pressure turns drawing off. Dots of
                                    // other types are dropped.
                                    if (binding.sketchpad.getmCurTool() != null && !binding.sketchpad.getmCurTool().g_TouchUp()) {
                                        binding.sketchpad.getmCurTool().touchUp(x, y, pressure);
                                        binding.sketchpad.saveStroke();
                                    }
                                    if (pressure == 0) {
                                        binding.sketchpad.setDoDrawIng(true);
                                        binding.sketchpad.drawHoverPoint(x * getDrawRate(BtDrawActivity.this), y * getDrawRate(BtDrawActivity.this));
                                    } else {
                                        binding.sketchpad.setDoDrawIng(false);
                                    }
                                    // Re-armed after every type-1 dot, so the next type-0 dot
                                    // begins a new stroke.
                                    setDrawReady(BtDrawActivity.this, true);
                                    binding.textTitle.setText("P:0");
                                }

                            });
                        }
                    } else {
                        try {
                            // wait() needs the monitor that onReceiveDot notifies under; the queue is
                            // checked again under it, so a dot offered just before is not missed.
                            synchronized (mDotQueue) {
                                if (mDotQueue.isEmpty()) mDotQueue.wait();
                            }
                        } catch (InterruptedException e) {
                            // An interrupt is logged and ends the thread.
                            Logger.error(simpleName, "DotConsumerThread:" + e);
                            return;
                        }
                    }
                }
            }
        }

        /**
         * params[0] picks the setting and params[1] carries its value, so the arrays need two
         * entries; only codes 2001, 2002 and 2003 act.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(int[] params) {
            //笔的色值
            if (params[0] == 2001) {
                setPenColor(params[1]);
                //笔的透明度
            } else if (params[0] == 2002) {
                binding.sketchpad.setMarkePenAlpha(params[1]);
                //笔的大小
            } else if (params[0] == 2003) {
                // The size is applied to whichever stroke type is current.
                binding.sketchpad.setStrokeSize(params[1], binding.sketchpad.getmStrokeType());
            }
        }

        @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] params) {
        // Only scan results are handled. params[2] holds the MAC, so these arrays need at least
        // three entries, and the work runs 300 ms later on the message handler.
        if ("ConnectBtActivity.scan_result".equals(params[0])) {
            getMessageHandler().postDelayed(() -> handleScanResult(params),300L);
        }
    }

    private void handleScanResult(String[] params) {
        onDeviceScanned(false, params[2]);
    }

    /**
     * Remembers the MAC for startScanOrConnect, which then requests a scan instead of opening the
     * connect screen, and rebroadcasts the MAC under its own event key.
     */
    private void onDeviceScanned(boolean flag, String mac) {
        mScannedMac = mac;
        EventBus.getDefault().post(new String[]{"com.pritarel.edraw.ui.fragment.MainActivity.BT_CONNECT_SCANNED_MAC", mac});
    }

    /**
     * State 1 shows a connecting loader. State 4 marks the pen as off, shows a disconnect message
     * and asks for a reconnect. Other states change nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionState(ConnectionStateEvent state) {
        int newState = state.state;
        if (newState == 1) {
            if (isSingleInstance()){
                getLoadingHelper().show(getString(R.string.str_connecting));
            }
        } else if (newState == 4) {
            if (binding.imagePen != null) {
                binding.imagePen.setImageResource(R.mipmap.app_icon_pen_off);
            }
            // The message appears only while this screen has window focus and is not finishing,
            // but the reconnect request is posted either way.
            if (isSingleInstance()&&activity.hasWindowFocus()&&!activity.isFinishing()) {
                showProgress(activity, getString(R.string.str_disconnect));
            }
            EventBus.getDefault().post("REQUEST_RECONNECT_BOARD");
        }
    }

    /**
     * Opens the connect screen. It is posted 500 ms after startRealTimeMode and removed when label
     * 01 arrives first, so the screen appears only when that size information is late.
     */
    private final Runnable mOpenConnectTask = () -> openConnectBt();
    @SuppressLint("CheckResult")
    @Override
    public void onContentReady() {
        // Routes the click stream of each listed view to one handler; btn_return and
        // btn_marker_return also drive onCheckedChanged as radio buttons.
        clicksById(R.id.btn_back).subscribe(this::onBackClick);
        clicksById(R.id.btn_more).subscribe(this::onToolClick);
        clicksById(R.id.btn_local).subscribe(this::onCacheClick);
        clicksById(R.id.btn_play).subscribe(this::onPlayClick);
        clicksById(R.id.btn_save).subscribe(this::onSaveClick);
        clicksById(R.id.btn_lock).subscribe(this::onLockClick);
        clicksById(R.id.btn_connect).subscribe(this::onConnectClick);
        clicksById(R.id.btn_undo).subscribe(this::onUndoClick);
        clicksById(R.id.btn_color).subscribe(this::onColorPickClick);
        clicksById(R.id.btn_pressure_set).subscribe(this::onPressureSetClick);
        clicksById(R.id.btn_marker_return).subscribe(this::onMarkerPenSetClick);
        clicksById(R.id.btn_return).subscribe(this::onPenSetClick);
        clicksById(R.id.ms).subscribe(this::onStrokeTypeClick);
    }

    /**
     * Back, tools, cache and save share the lastClickTime gate. The first click stamps it and a
     * handler task zeroes it a second later, so any further gated click within that second is
     * dropped.
     */
    private void onBackClick(Object click) throws Exception {
        if (lastClickTime==0){
            lastClickTime=System.currentTimeMillis();
            onBackPressed();
            getMessageHandler().postDelayed(() -> lastClickTime=0,1000);
        }
    }

    private void onToolClick(Object click) throws Exception {
        if (lastClickTime==0){
            lastClickTime=System.currentTimeMillis();
            binding.layoutActions.setVisibility(View.VISIBLE);
            getMessageHandler().postDelayed(() -> lastClickTime=0,1000);
        }
    }

    /**
     * Runs only the click gate, so a cache click also blocks the other gated buttons for a second.
     */
    private void onCacheClick(Object click) throws Exception {
        if (lastClickTime==0){
            lastClickTime=System.currentTimeMillis();
            getMessageHandler().postDelayed(() -> lastClickTime=0,1000);
        }
    }

    /**
     * An empty stroke list shows a 1.5 s notice; otherwise the strokes are copied off the UI
     * thread before playback.
     */
    private void onPlayClick(Object click) throws Exception {
        if (binding.sketchpad.getmUndoRedoStack().getPenList().isEmpty()) {
            showProgressDelayed(activity, getString(R.string.str_draw_canvas_empty), 1500);
            return;
        }
        ThreadUtils.execute(this::buildPlayList);
    }

    /**
     * Builds a new DrawPerPen from each stroke's fields with the current mPressureMax, so playback
     * receives new stroke objects carrying this screen's pressure range.
     */
    private void buildPlayList() {
        final List<DrawPerPen> penList = binding.sketchpad.getmUndoRedoStack().getPenList();
        final List<DrawPerPen> newList = new ArrayList<DrawPerPen>();
        for (int i = 0; i < penList.size(); i++) {
            final DrawPerPen c = new DrawPerPen(
                    penList.get(i).getT(),
                    penList.get(i).getW(),
                    penList.get(i).getS(),
                    penList.get(i).getC(),
                    penList.get(i).getI(),
                    mPressureMax);
            newList.add(c);
        }
        runOnUiThread(() -> startPlayDraw(newList));
    }

    /**
     * Launches playback with the canvas size and pressure range as extras; the strokes and a final
     * snapshot bitmap follow 500 ms later as EventBus posts, not as extras.
     */
    private void startPlayDraw(List<DrawPerPen> newList) {
        final Intent intent = new Intent(activityContext, PlayDrawActivity.class);
        intent.putExtra("PlayDrawActivity.w", binding.sketchpad.getCanvasWith());
        intent.putExtra("PlayDrawActivity.pm", binding.sketchpad.getPressureMax());
        intent.putExtra("PlayDrawActivity.h", binding.sketchpad.getCanvasHeight());
        activityContext.startActivity(intent);
        getMessageHandler().postDelayed(() -> postShareSnapshot(newList), 500);
    }

    private void postShareSnapshot(List<DrawPerPen> newList) {
        EventBus.getDefault().post(binding.sketchpad.getFinalCanvasSnapshot());
        EventBus.getDefault().post(newList);
    }

    private void onSaveClick(Object click) throws Exception {
        if (lastClickTime==0){
            lastClickTime=System.currentTimeMillis();
            checkPermissionAndSave(false,false);
            getMessageHandler().postDelayed(() -> lastClickTime=0,1000);
        }
    }

    /**
     * The icon is chosen from the state before the toggle, and leaving the locked state also turns
     * drawing off.
     */
    private void onLockClick(Object click) throws Exception {
        if (binding.sketchpad.isLocked()) {
            binding.sketchpad.setDoDrawIng(false);
            binding.imageUndo.setImageResource(R.mipmap.board_lock);
        } else {
            binding.imageUndo.setImageResource(R.mipmap.board_unlock);
        }
        binding.sketchpad.setLocked(!binding.sketchpad.isLocked());
    }

    private void onConnectClick(Object click) throws Exception {
        startScanOrConnect();
    }

    private void onUndoClick(Object click) throws Exception {
        disableUndoTemporarily();
    }

    /**
     * Shared by the undo button and device code 202. The button is disabled for 500 ms so that
     * taps on it within that window start no further undo, and nothing happens if the view is
     * missing.
     */
    private void disableUndoTemporarily() {
        if (binding.imageTool5==null){
            return;
        }
        binding.imageTool5.setEnabled(false);
        binding.imageTool5.postDelayed(() -> enableUndoButton(),500);
        binding.sketchpad.undo();
    }

    private void enableUndoButton() {
        if (binding.imageTool5!=null){
            binding.imageTool5.setEnabled(true);
        }
    }

    private void onColorPickClick(Object click) throws Exception {
        openColorPicker();
    }

    /**
     * Setting mPressureSetOpened makes the dot consumer forward live pressure values to the opened
     * screen until onRestart clears the flag.
     */
    private void onPressureSetClick(Object click) throws Exception {
        mPressureSetOpened = true;
        final Intent intent = new Intent(activityContext, BtDrawPressureSetActivity.class);
        intent.putExtra("pressureMax", mPressureMax);
        activityContext.startActivity(intent);
    }

    /**
     * A click right after a radio change only clears mRadioChecking. A click on the
     * already-checked marker button raises no change event, so it opens the settings with colour,
     * size and alpha.
     */
    private void onMarkerPenSetClick(Object click) throws Exception {
        if (!mRadioChecking) {
            final Intent intent = new Intent(activityContext, DrawPenSetActivity.class);
            intent.putExtra("penType", true);
            intent.putExtra("penColor", binding.sketchpad.getmStrokeColor());
            intent.putExtra("penSize", binding.sketchpad.getmMarkeDrawPenSize());
            intent.putExtra("penAlpha", binding.sketchpad.getMarkePenAlpha());
            activityContext.startActivity(intent);
        }
        mRadioChecking = false;
    }

    /**
     * Uses the same gate as the marker button, but for the plain pen and without alpha.
     */
    private void onPenSetClick(Object click) throws Exception {
        if (!mRadioChecking) {
            final Intent intent = new Intent(activityContext, DrawPenSetActivity.class);
            intent.putExtra("penColor", binding.sketchpad.getmStrokeColor());
            intent.putExtra("penSize", binding.sketchpad.getmDrawPenSize());
            activityContext.startActivity(intent);
        }
        mRadioChecking = false;
    }

    /**
     * Toggles each base type with its variant: 1 and 5 swap, and 4 and 6 swap. The colour icon
     * shows the variant image for 5 and 6, and any other type is left as is.
     */
    private void onStrokeTypeClick(Object click) throws Exception {
        int strokeType = binding.sketchpad.getmStrokeType();
        if (strokeType != 1) {
            if (strokeType != 4) {
                if (strokeType != 5) {
                    if (strokeType != 6) {
                    } else {
                        binding.imageColor.setImageResource(R.mipmap.app_icon_pen);
                        binding.sketchpad.setStrokeType(4, false);
                    }
                } else {
                    binding.imageColor.setImageResource(R.mipmap.app_icon_pen);
                    binding.sketchpad.setStrokeType(1, false);
                }
            } else {
                binding.imageColor.setImageResource(R.mipmap.app_icon_tsp);
                binding.sketchpad.setStrokeType(6, false);
            }
        } else {
            binding.imageColor.setImageResource(R.mipmap.app_icon_tsp);
            binding.sketchpad.setStrokeType(5, false);
        }
    }


    @Override
    public SketchpadBinding inflateBinding() {
        return SketchpadBinding.inflate(getLayoutInflater());
    }

    /**
     * Called when label 01 brings the board size and pressure range. It stores them, then picks
     * mDrawRate so the scaled board fits the view width and the available height, with a 30-pixel
     * margin. It relies on the sketchpad being laid out, because getWidth is 0 before layout.
     */
    private void initCanvasSize(int w, int h, int pressure) {
        mCanvasWidth = w;
        mCanvasHeight = h;
        AppPrefs.setBtDefaultSize(activityContext, w, h);
        mPressureMax = pressure;
        binding.sketchpad.setPressureMax(pressure);
        binding.sketchpad.setMyDefaultPressure(mPressureMax);
        mViewWidth = binding.sketchpad.getWidth();
        mAvailableHeight = ScreenUtil.getScreenHeight(activity) - DensityUtil.dp2px(activityContext, 120);
        // Portrait boards start from the height. For example, with board 1000 by 2000, available
        // height 2030 and view width 1080, the rate is (2030 - 30) / 2000 = 1.0, and 1000 + 30 =
        // 1030 fits in 1080, so the canvas is 1030 by 2000. If the width overflowed, the rate
        // would come from the width and no margin would be added.
        if (mCanvasHeight > mCanvasWidth) {
            mDrawRate = (mAvailableHeight * 1.0f - 30) / mCanvasHeight;
            if (mCanvasWidth * mDrawRate + 30 > mViewWidth) {
                mDrawRate = (mViewWidth * 1.0f - 30) / mCanvasWidth;
                binding.sketchpad.setBtDrawCanvasWh(
                        (int) (mCanvasWidth * mDrawRate),
                        (int) (mCanvasHeight * mDrawRate));
            } else {
                binding.sketchpad.setBtDrawCanvasWh(
                        (int) (mCanvasWidth * mDrawRate + 30),
                        (int) (mCanvasHeight * mDrawRate));
            }
        } else {
            // Landscape or square boards start from the width. For example, with board 2000 by
            // 1000, view width 1080 and available height 1800, the rate is 1050 / 2000 = 0.525,
            // and 525 + 30 = 555 fits, so the canvas is 1050 by 555.
            mDrawRate = (mViewWidth * 1.0f - 30) / mCanvasWidth;
            if (mCanvasHeight * mDrawRate + 30 > mAvailableHeight) {
                mDrawRate = (mAvailableHeight * 1.0f - 30) / mCanvasHeight;
                binding.sketchpad.setBtDrawCanvasWh(
                        (int) (mCanvasWidth * mDrawRate),
                        (int) (mCanvasHeight * mDrawRate));
            } else {
                binding.sketchpad.setBtDrawCanvasWh(
                        (int) (mCanvasWidth * mDrawRate),
                        (int) (mCanvasHeight * mDrawRate + 30));
            }
        }
        binding.sketchpad.redraw();
    }

    /**
     * Only enqueues and wakes the consumer; all drawing happens in the consumer's UI tasks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDot(AFDot dot) {
        mDotQueue.offer(dot);
        synchronized (mDotQueue) {
            mDotQueue.notifyAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(TagGroup msg) {
        // The label selects the action. Labels whose second character is 6 also trigger a save
        // after the switch, so label 06 first writes an empty draft record and then saves the
        // canvas.
        switch (msg.label) {
            case "00":
                showProgress(activity, getString(R.string.str_start_upgrade));
                break;
            case "01":
                // ids carries width, height and pressure maximum in that order. The pending
                // connect-screen task is cancelled because the size has arrived, and real-time
                // mode is requested 200 ms after the canvas is sized.
                final int[] ids = msg.ids;
                final int width = ids[0];
                final int height = ids[1];
                final int pmax = ids[2];
                getMessageHandler().removeCallbacks(mOpenConnectTask);
                initCanvasSize(width, height, pmax);
                binding.sketchpad.postDelayed(() -> {
                    EventBus.getDefault().post("START_MODE_REAL_TIME");
                }, 200);
                break;
            // After the reset message, an opened file (non-empty mFilePath) returns here;
            // otherwise the draft check runs two seconds later.
            case "02":
                onError("启动实时模式---->");
                binding.imagePen.setImageResource(R.mipmap.app_icon_pen_fps);
                clearDialogs();
                showProgress(activity, getString(R.string.str_reset_connect));
                if (!TextUtils.isEmpty(mFilePath)) {
                    return;
                }
                scheduleRecoverCheck();
                break;
            case "06":
                Logger.debug("保存，清屏---->");
                // Passes an empty id and empty stroke data under the draft key.
                AppPrefs.savePicInfoForName(activityContext, "edraw_DRAW_CACHE_BT_FILE", "", binding.sketchpad.getCanvasWith(), binding.sketchpad.getCanvasHeight(), "", "", mPressureMax);
                break;
            case "0e":
                // Re-arms stroke start and restarts the draft timer, which does nothing while
                // mFilePath is set.
                mDrawReady = true;
                startSnapshotTimer();
                mPendingStrokes=0;
                break;
            case "ff":
                Logger.debug("清屏，+-，等操作！" + Arrays.toString(msg.ids));
                // ids[0] carries the sub-command; other values are only logged.
                switch (msg.ids[0]) {
                    case 202:
                        disableUndoTemporarily();
                        break;
                    case 255://清屏
                        showProgressDelayed(activity, getString(R.string.str_clear_draw), 2000);
                        binding.sketchpad.clearCanvas();
                        AppPrefs.savePicInfoForName(activityContext, "edraw_DRAW_CACHE_BT_FILE", "", binding.sketchpad.getCanvasWith(), binding.sketchpad.getCanvasHeight(), "", "", mPressureMax);
                        binding.sketchpad.setDoDrawIng(false);
                        mPendingStrokes = 0;
                        break;
                    case 204://铅笔，荧光笔
                        // Flips the radio group between the plain pen and the marker, which goes
                        // through onCheckedChanged.
                        binding.radioGroup.check((binding.radioGroup.getCheckedRadioButtonId() == R.id.btn_marker_return ? R.id.btn_return : R.id.btn_marker_return));
                        break;
                    case 205://调色板
                        openColorPicker();
                        break;
                    case 221://-，减
                        // Marker types 4 and 6 use the marker size and other types use the pen
                        // size. The result is floored at 1, so a size of 1 becomes 0 and is raised
                        // back to 1.
                        int type = binding.sketchpad.getmStrokeType();
                        int size = 1;
                        if (type == 4 || type == 6) {
                            size = binding.sketchpad.getmMarkeDrawPenSize() - 1;
                        } else {
                            size = binding.sketchpad.getmDrawPenSize() - 1;
                        }

                        if (size < 1) {
                            size = 1;
                        }
                        // While paused behind another screen, the new size is posted as an event
                        // instead of being shown as a message.
                        if (mPaused) {
                            EventBus.getDefault().post(new String[]{"DRAW_PEN_SIZE_CHANGED", String.valueOf(size)});
                        } else {
                            showProgress(activity, getString(R.string.str_pen_size) + size);
                        }
                        binding.sketchpad.setStrokeSize(size, binding.sketchpad.getmStrokeType());
                        break;
                    case 238://+，加
                        int type2 = binding.sketchpad.getmStrokeType();
                        int size2 = 1;
                        if (type2 == 4 || type2 == 6) {
                            size2 = binding.sketchpad.getmMarkeDrawPenSize() + 1;
                        } else {
                            size2 = binding.sketchpad.getmDrawPenSize() + 1;
                        }

                        // Capped at 50, so 50 plus 1 stays 50.
                        if (size2 > 50) {
                            size2 = 50;
                        }
                        if (mPaused) {
                            EventBus.getDefault().post(new String[]{"DRAW_PEN_SIZE_CHANGED", String.valueOf(size2)});
                        } else {
                            showProgress(activity, getString(R.string.str_pen_size) + size2);
                        }
                        binding.sketchpad.setStrokeSize(size2, binding.sketchpad.getmStrokeType());
                        break;
                }
                break;
        }
        //第二位为6的指令保存画布
        if ('6' == msg.label.charAt(1)) {
            // Expects labels of at least two characters; stroke start is re-armed before the save.
            mDrawReady = true;
            checkPermissionAndSave(false,false);
            mPendingStrokes = 0;
        }
    }

    /**
     * With strokes on the board, a dialog offers exit without saving or save-and-exit; an empty
     * board quits draw mode and leaves at once.
     */
    @Override
    public void onBackPressed() {
        //有内容可提示，无内容直接退出
        if (binding.sketchpad.getmUndoRedoStack().getPenList().size() > 0) {
            new TwoButtonDialog.Builder(this)
                    .setTitle("")
                    .setMessage(getString(R.string.str_draw_exit_tips))
                    .setNegativeText(getString(R.string.str_save_draw))
                    .setPositiveText(getString(R.string.str_draw_exit))
                    .setCancelable3(false)
                    .setListener(new TwoButtonDialog.ButtonListener() {
                        @Override
                        public void onPositive(Dialog dialog) {
                            dialog.dismiss();
                            quitDrawMode();
                            finish();
                        }
                        @Override
                        public void onNegative(Dialog dialog) {
                            dialog.dismiss();
                            cancelSnapshotTimer();
                            // Saves with the finish flag set, so finishAfterSave closes the screen
                            // once the records are written.
                            saveCanvasAndFinish(BtDrawActivity.this, true, false);
                        }
                    }).show();
        } else {
            quitDrawMode();
            super.onBackPressed();
        }
        System.gc();
    }

    /**
     * Switching to the marker keeps the variant: type 5 becomes 6 and anything else becomes 4.
     * Switching to the pen maps 6 to 5 and anything else to 1. mRadioChecking makes the click that
     * comes with the change skip the settings screen.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btn_marker_return:
                mRadioChecking = true;
                if (5 == binding.sketchpad.getmStrokeType()) {
                    binding.sketchpad.setStrokeType(6, false);
                } else {
                    binding.sketchpad.setStrokeType(4, false);
                }
                break;
            case R.id.btn_return:
                mRadioChecking = true;
                if (6 == binding.sketchpad.getmStrokeType()) {
                    binding.sketchpad.setStrokeType(5, false);
                } else {
                    binding.sketchpad.setStrokeType(1, false);
                }
                break;
        }
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    /**
     * The interrupt ends the consumer when it is waiting or the next time it waits on the empty
     * queue.
     */
    @Override
    protected void onDestroy() {
        quitDrawMode();
        if (mDotConsumer != null) {
            mDotConsumer.interrupt();
        }
        System.gc();
        super.onDestroy();
    }

    /**
     * A long press on the stroke-type button asks before clearing everything, and a long press on
     * the lock button shows or hides imageTool3. Returning true consumes the press, so no click
     * follows.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.ms) {
            DialogHelper2 dialogHelper = new DialogHelper2(activity);
            dialogHelper.showCustomDialog("", getString(R.string.str_clear_tips), getString(R.string.str_ok), view1 -> clearAllDrawing(dialogHelper, view1), getString(R.string.str_cancel), view12 -> dialogHelper.dismissDialogs(), Boolean.FALSE);
        }else if (view.getId() == R.id.btn_lock){
            if (binding.imageTool3.getVisibility() == View.VISIBLE) {
                binding.imageTool3.setVisibility(View.GONE);
            } else {
                binding.imageTool3.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }


    /**
     * Goes through the same permission check as every other save.
     */
    private void saveCanvasAndFinish(BtDrawActivity btDrawActivity, boolean b, boolean b1) {
        checkPermissionAndSave(b, b1);
    }

    /**
     * Saves at once when permission 124 is held or the device check passes. Otherwise a dialog's
     * allow button requests the permission through ConfirmDialogListener, which saves with the
     * same flags once it is granted.
     */
    private void checkPermissionAndSave(boolean b, boolean b1) {
        if (PermissionUtil.checkPermission(124)||DeviceUtil.isDeviceReady()) {
            saveCanvas(b, b1);
        }else {
            new TwoButtonDialog.Builder(activity).setTitle("")
                    .setMessage(getString(R.string.str_save_permission)).setNegativeText(activity.getString(R.string.str_permission_allow)).setPositiveTextWithColor(activity.getString(R.string.btn_save), R.color.bg_red).setListener(new ConfirmDialogListener(this, b, b1)).show();
        }
    }

    /**
     * Entry point for PressureCallback after the permission is granted.
     */
    static void saveCanvasAfterPermission(final BtDrawActivity drawActivity, boolean b, boolean b1) {
        drawActivity.saveCanvas(b, b1);
    }


    /**
     * Writes the bitmap on the calling thread and the database and preference records on a worker
     * thread; nothing happens when there are no strokes.
     */
    private void saveCanvas(final boolean finish, final boolean share) {
        if (binding.sketchpad.getmUndoRedoStack().getPenList().size() == 0) {
            return;
        }
        final Bitmap bmp = binding.sketchpad.getFinalCanvasSnapshot();
        String path = "";
        // Paths containing edrawedit or edrawshare get a fresh file name, so saving writes a new
        // picture instead of writing to those paths.
        if (!TextUtils.isEmpty(mFilePath) && (mFilePath.contains("edrawedit") || mFilePath.contains("edrawshare"))) {
            mFilePath = ImageUtils.generateFileName();
        }
        // An opened file is saved under mFilePath and announced as a refresh. A new drawing uses
        // mSavePath, generated once if empty, and is announced as an addition.
        if (!TextUtils.isEmpty(mFilePath)) {
            path = ImageUtils.saveBitmap(activityContext, mFilePath, bmp);
            EventBus.getDefault().post(new String[]{"PIC_main.refresh", path});
        } else {
            if (TextUtils.isEmpty(mSavePath)) {
                mSavePath = ImageUtils.generateFileName();
            }
            path = ImageUtils.saveBitmap(activityContext, mSavePath, bmp);
            EventBus.getDefault().post(new String[]{"PIC_main.add", path});
        }
        final String savePath = path;
        // The draft timer stops before the records are written; finishAfterSave restarts it when
        // the screen stays open.
        cancelSnapshotTimer();
        ThreadUtils.execute(() -> saveDrawCache(savePath, bmp, finish, share));
    }

    /**
     * Runs on a worker thread. A new DrawItem gets the point total summed from getS over all
     * strokes. An existing item gets the summed sizes of the getI lists as its time and the
     * pressure maximum as its status.
     */
    private void saveDrawCache(String savePath, Bitmap bmp, final boolean finish, final boolean share) {
        final List<DrawPerPen> drawPerPens = binding.sketchpad.getmUndoRedoStack().getPenList();
        long pointSize = 0;
        for (int i = 0; i < drawPerPens.size(); i++) {
            pointSize = pointSize + drawPerPens.get(i).getS();
        }
        DrawItem drawItem = DaoUtils.getDrawByPicName(mFilePath);
        if (drawItem != null) {
            int d = 0;
            for (int i = 0; i < drawPerPens.size(); i++) {
                d = d + (drawPerPens.get(i).getI()).size();
            }
            drawItem.setTime(d);
            drawItem.setStatus(mPressureMax);
            // When content equals name, the strokes are stored under the item's id with mFilePath
            // and the stored status, using default serialization; otherwise content is pointed at
            // the saved bitmap path.
            if (!TextUtils.isEmpty(drawItem.getContent()) && drawItem.getContent().equals(drawItem.getName())) {
                AppPrefs.savePicInfo(activityContext, drawItem.getUuid(), binding.sketchpad.getCanvasWith(), binding.sketchpad.getCanvasHeight(), JSON.toJSONString(drawPerPens), mFilePath, drawItem.getStatus());
            } else {
                drawItem.setContent(savePath);
                AppPrefs.savePicInfo(activityContext, drawItem.getUuid(), binding.sketchpad.getCanvasWith(), binding.sketchpad.getCanvasHeight(), JSON.toJSONString(drawPerPens, SerializerFeature.DisableCircularReferenceDetect), savePath, mPressureMax);
            }
        } else {
            drawItem = new DrawItem(binding.sketchpad.getCanvasWith(), binding.sketchpad.getCanvasHeight(), pointSize, savePath, savePath, mPressureMax);
            AppPrefs.savePicInfo(activityContext, drawItem.getUuid(), binding.sketchpad.getCanvasWith(), binding.sketchpad.getCanvasHeight(), JSON.toJSONString(drawPerPens, SerializerFeature.DisableCircularReferenceDetect), savePath, mPressureMax);
        }

        // The draft key is then pointed at this item's id and path, with empty stroke data.
        DaoUtils.saveObject(drawItem);
        AppPrefs.savePicInfoForName(activityContext, "edraw_DRAW_CACHE_BT_FILE", drawItem.getUuid(), binding.sketchpad.getCanvasWith(), binding.sketchpad.getCanvasHeight(), "", savePath, mPressureMax);

        runOnUiThread(() -> afterSaveDelay(bmp, finish, share));
    }

    /**
     * Shows the saving message and waits one second on the sketchpad before recycling the bitmap
     * and then closing or resetting.
     */
    private void afterSaveDelay(Bitmap bmp, final boolean finish, final boolean share) {
        showProgress(activity, getString(R.string.str_saving));
        if (null != binding.sketchpad) {
            binding.sketchpad.postDelayed(() -> finishAfterSave(bmp, finish, share),1000);
        }
    }

    /**
     * The snapshot bitmap is recycled only here, after the file and the records are written. With
     * either flag the screen quits. Otherwise the board starts a fresh drawing with a new save
     * path and an empty mFilePath, which also lets the draft timer restart.
     */
    private void finishAfterSave(Bitmap bmp, final boolean finish, final boolean share) {
        bmp.recycle();
        if (finish || share) {
            quitDrawMode();
            finish();
        } else {
            mSavePath=ImageUtils.generateFileName();
            mFilePath="";
            binding.sketchpad.clearCanvas();
            startSnapshotTimer();
        }
    }

    /**
     * With permission 125 and a remembered MAC, it asks for a scan; without the MAC or the
     * permission, it opens the connect screen.
     */
    private void startScanOrConnect() {
        if (PermissionUtil.checkPermission(125)) {
            if (TextUtils.isEmpty(mScannedMac)) {
                activityContext.startActivity(new Intent(activityContext, ConnectBtActivity.class));
            } else {
                EventBus.getDefault().post("REQUEST_START_SCAN_DEVICE");
            }
        } else {
            activityContext.startActivity(new Intent(activityContext, ConnectBtActivity.class));
        }
    }

    private void setPenColor(int color) {
        binding.sketchpad.setStrokeColor(color);
    }

    /**
     * Acts as a toggle for both the button and device code 205: if the colour picker is already
     * the current screen, it is closed instead of opened again.
     */
    private void openColorPicker() {
        if (DrawAddColorHSVActivity.class.getSimpleName().equals(CurrentActivityHolder.getInstance().getActivityName())) {
            CurrentActivityHolder.getInstance().getActivity().finish();
            return;
        }
        final Intent intent = new Intent(activityContext, DrawAddColorHSVActivity.class);
        intent.putExtra("currentDrawColor", binding.sketchpad.getmStrokeColor());
        activityContext.startActivity(intent);
    }

    /**
     * Runs 60 ms after onResume. A forced redraw happens only after a pause that did not pass
     * through onRestart, which posts its own, and both flags are reset afterwards.
     */
    private void onResumeRefresh() {
        if (mPaused) {
            if(!mReturnedFromBackground){
                binding.sketchpad.setForceRefresh(true);
                binding.sketchpad.redraw();
            }
        }
        mPaused=false;
        mReturnedFromBackground=false;
    }

    /**
     * Reached from the back, exit and onDestroy paths, so it can run more than once; each run
     * cancels the draft timer, posts QUIT_MODE_HISTORY and releases the sketchpad.
     */
    private void quitDrawMode() {
        cancelSnapshotTimer();
        EventBus.getDefault().post("QUIT_MODE_HISTORY");
        if (binding.sketchpad!=null){
            binding.sketchpad.release();
        }
    }

    /**
     * Can be called with no timer running; the field is nulled either way, so startSnapshotTimer
     * starts from nothing.
     */
    private void cancelSnapshotTimer() {
        if (mScheduledExecutor!=null&&!mScheduledExecutor.isShutdown()){
            mScheduledExecutor.shutdown();
        }
        mScheduledExecutor=null;
    }

    /**
     * Static accessors through which the consumer's UI tasks read and set the activity's fields.
     */
    private static boolean isPressureSetOpened(BtDrawActivity btDrawActivity) {
        return btDrawActivity.mPressureSetOpened;
    }

    private static boolean isDrawReady(BtDrawActivity btDrawActivity) {
        return btDrawActivity.mDrawReady;
    }

    private static float getDrawRate(BtDrawActivity btDrawActivity) {
        return btDrawActivity.mDrawRate;
    }

    private static void setDrawReady(BtDrawActivity btDrawActivity, boolean b) {
        btDrawActivity.mDrawReady = b;
    }

    @Override
    public void onPause() {
        super.onPause();
        mPaused=true;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            binding.sketchpad.postDelayed(this::onResumeRefresh, 60);
        } catch (Exception e) {
            onError("---onResume--->" + e.toString());
        }
    }

    /**
     * Ends pressure forwarding, marks the return for onResumeRefresh and posts a forced redraw.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mReturnedFromBackground = true;
        mPressureSetOpened = false;
        binding.sketchpad.post(this::refreshCanvas);
        System.gc();
    }

    private void refreshCanvas() {
        binding.sketchpad.setForceRefresh(true);
        binding.sketchpad.redraw();
    }

    /**
     * Two seconds after the reset message, the draft key is checked for something to restore.
     */
    private void scheduleRecoverCheck() {
        binding.sketchpad.postDelayed(() -> checkRecoverDraft(), 2000L);
    }

    /**
     * A non-empty name under the draft key brings up a restore prompt; otherwise the sketchpad is
     * just redrawn.
     */
    private void checkRecoverDraft() {
        if (binding.sketchpad==null){
            return;
        }
        String picName = AppPrefs.getPicName(activityContext, "edraw_DRAW_CACHE_BT_FILE");
        if (!TextUtils.isEmpty(picName)) {
            final DialogHelper2 tipDialog = new DialogHelper2(activity);
            tipDialog.showCustomDialog("",
                    getString(R.string.str_tips_draw_cache), getString(R.string.str_ok), view -> onRestoreConfirm(tipDialog, picName, view),
                    getString(R.string.str_cancel), view -> onRestoreCancel(tipDialog, picName, view), Boolean.FALSE);
        } else {
            if (binding.sketchpad != null) {
                binding.sketchpad.redraw();
            }
        }
    }

    private void onRestoreConfirm(DialogHelper2 tipDialog, final String picName, View view) {
        tipDialog.dismissDialogs();
        showProgressCancelable(activity, getString(R.string.draw_backup_restore_tip), false);
        ThreadUtils.execute(() -> loadCache(picName));
    }

    /**
     * Declining writes the draft record with an empty id and empty stroke data, keeping picName as
     * the path.
     */
    private void onRestoreCancel(DialogHelper2 tipDialog, String picName, View view) {
        tipDialog.dismissDialogs();
        AppPrefs.savePicInfoForName(activityContext, "edraw_DRAW_CACHE_BT_FILE", "", binding.sketchpad.getCanvasWith(), binding.sketchpad.getCanvasHeight(), "", picName, this.mPressureMax);
        if (binding.sketchpad != null) {
            binding.sketchpad.redraw();
        }
    }

    /**
     * Runs on a worker thread; the page loader's callback moves back to the UI thread for
     * restoreCache.
     */
    private void loadCache(final String picName) {
        DaoUtils.loadDrawsInPages(AppPrefs.getPicInfoForName(activityContext, "edraw_DRAW_CACHE_BT_FILE", picName), (retInfo, newList) -> runOnUiThread(() -> restoreCache(picName, retInfo, newList)));
    }

    /**
     * Runs on the UI thread. The board width and height are stored in typeId and layer, and
     * status holds the pressure maximum.
     */
    private void restoreCache(String picName, final DrawItem drawItem, final List<DrawPerPen> newList) {
        if (binding.sketchpad == null) {
            return;
        }
        // Only a non-empty list replaces the canvas. mSavePath takes picName so later saves and
        // drafts reuse that name, and the draft record is reset after loading. The completion
        // message is shown in either case.
        if (!newList.isEmpty() && newList.size() > 0) {
            binding.sketchpad.clearCanvas();
            final int w = drawItem.getTypeId();
            final int h = drawItem.getLayer();
            mSavePath = picName;
            binding.sketchpad.setDrawMode(1001);
            binding.sketchpad.getmUndoRedoStack().loadPens(
                    drawItem.getStatus(),
                    w,
                    h,
                    binding.sketchpad.getmViewWith(),
                    binding.sketchpad.getmViewHeight(),
                    newList);
            clearDialogs();
            AppPrefs.savePicInfoForName(activityContext, "edraw_DRAW_CACHE_BT_FILE", "", binding.sketchpad.getCanvasWith(), binding.sketchpad.getCanvasHeight(), "", picName, mPressureMax);
        }
        runOnUiThread(this::showRestoreToast);
    }

    private void showRestoreToast() {
        DialogHelper2.showMessage(activity, getString(R.string.restore_completed));
        binding.sketchpad.redraw();
    }

    /**
     * Posts REQUEST_CLEAR_ALL for other listeners and clears the local canvas before closing the
     * dialog.
     */
    private void clearAllDrawing(DialogHelper2 dialogHelper, View view1) {
        EventBus.getDefault().post("REQUEST_CLEAR_ALL");
        if (binding.sketchpad != null) {
            binding.sketchpad.clearCanvas();
        }
        dialogHelper.dismissDialogs();
    }

    /**
     * Starts with a fresh save path, a black pen and a locked sketchpad. The canvas is sized to
     * the view in a posted task, and real-time mode starts in a later post.
     */
    @Override
    public void initView() {
        mSavePath = ImageUtils.generateFileName();
        setPenColor(Color.BLACK);
        binding.radioGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.ms).setOnLongClickListener(this);
        findViewById(R.id.btn_lock).setOnLongClickListener(this);
        binding.sketchpad.setLocked(true);
        binding.sketchpad.post(this::setCanvasSizeToView);
        handleIntentArgs();
    }

    private void setCanvasSizeToView() {
        binding.sketchpad.setBtDrawCanvasWh(binding.sketchpad.getWidth(),binding.sketchpad.getHeight());
    }

    private void handleIntentArgs() {
        Intent intent =getIntent();
        if (intent!=null && intent.getParcelableExtra(Intent.EXTRA_STREAM)!=null){
            // With an EXTRA_STREAM extra, it becomes mFilePath and that drawing is loaded off the UI
            // thread.
            mFilePath = intent.getParcelableExtra(Intent.EXTRA_STREAM).toString();
            showProgressCancelable(activity,"",true);
            ThreadUtils.execute(this::loadDrawCache);
        }
        // Posted to the sketchpad, so startRealTimeMode runs after initView has returned.
        binding.sketchpad.post(this::startRealTimeMode);
    }

    /**
     * Shows the help dialog while its preference allows it and starts the consumer as a daemon, so
     * the thread cannot keep the process alive. It then asks for the device state and schedules
     * the connect-screen fallback 500 ms later.
     */
    private void startRealTimeMode() {
        if (AppPrefs.isBtConnectCanvasHintShown(activityContext)) {
            showHelpDialog();
        }
        mDotConsumer = new DotConsumerThread();
        mDotConsumer.setDaemon(true);
        mDotConsumer.start();
        EventBus.getDefault().post("REQUEST_BD_STATE");
        getMessageHandler().postDelayed(mOpenConnectTask,500);
    }

    private void openConnectBt() {
        activityContext.startActivity(new Intent(activityContext, ConnectBtActivity.class));
    }


    /**
     * Closing the help dialog opens a follow-up prompt. OK closes both dialogs, and the second
     * button also stores false for the hint preference, so startRealTimeMode skips the help next
     * time.
     */
    private void showHelpDialog(){
        new DrawBtCanvasHelpDialog.Builder(activity).setCancelable2(true).setCloseListener(new DrawBtCanvasHelpDialog.OnCloseListener() {
            @Override
            public void onClose(Dialog dialog) {
                final DialogHelper2 tipDialog = new DialogHelper2(activity);
                tipDialog.showCustomDialog("", getString(R.string.draw_bt_check_tip), activity.getString(R.string.str_ok), view -> {
                    tipDialog.dismissDialogs();
                    dialog.dismiss();
                }, getString(R.string.str_show_never), view -> {
                   onConfirmClick(tipDialog, dialog, view);
                }, Boolean.FALSE);
            }

            private void onConfirmClick(DialogHelper2 tipDialog, Dialog dialog, View view) {
                AppPrefs.setBtConnectCanvasHintShown(activityContext, false);
                tipDialog.dismissDialogs();
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Runs on a worker thread for a file passed in the intent. If the stored item's content equals
     * its name, the record used is read from preferences by name, and its status sets the pressure
     * range before the strokes are loaded page by page.
     */
    private void loadDrawCache() {
        final DrawItem drawPicItem = DaoUtils.getDrawByPicName(mFilePath);
        DrawItem retInfo =drawPicItem;
        if(retInfo != null) {
            if (!TextUtils.isEmpty(retInfo.getContent()) && retInfo.getContent().equals(retInfo.getName())) {
                retInfo = AppPrefs.getPicInfo(activityContext, drawPicItem.getName());
            }
            binding.sketchpad.setMyDefaultPressure(retInfo.getStatus());
            binding.sketchpad.setPressureMax(retInfo.getStatus());
        }

        DaoUtils.loadDrawsInPages(retInfo, (newertInfo,newList) -> onCacheLoaded(newertInfo,newList));
    }


    /**
     * Skipped when the sketchpad is gone; otherwise the restore runs on the UI thread.
     */
    private void onCacheLoaded(DrawItem retInfo,List<DrawPerPen> newList) {
        if(binding.sketchpad == null) {
            return;
        }
        runOnUiThread(()-> restoreDrawData(newList,retInfo));
    }

    /**
     * A non-empty list sizes the canvas to the stored board size and loads the strokes with the
     * sketchpad's pressure range. It also clears mFilePath, so later saves go to mSavePath and the
     * draft timer may run. An empty list leaves the path and the canvas unchanged.
     */
    private void restoreDrawData(List<DrawPerPen> newList,DrawItem retInfo) {
        if(!newList.isEmpty() && newList.size() > 0) {
            mFilePath = "";
            final int w = retInfo.getTypeId();
            final int h = retInfo.getLayer();
            binding.sketchpad.setBtDrawCanvasWh(w, h);
            binding.sketchpad.setDrawMode(1001);
            binding.sketchpad.getmUndoRedoStack().loadPens(
                    binding.sketchpad.getPressureMax(),
                    w,
                    h,
                    binding.sketchpad.getmViewWith(),
                    binding.sketchpad.getmViewHeight(),
                    newList);
            clearDialogs();
        }

    }


    /**
     * Skipped while mFilePath is set. Any running timer is cancelled first, so at most one runs,
     * and the snapshot task is scheduled through ThreadUtils with a period of 30 seconds.
     */
    public void startSnapshotTimer() {
        if (!TextUtils.isEmpty(mFilePath)) {
            return;
        }
        cancelSnapshotTimer();
        mScheduledExecutor = ThreadUtils.scheduleAtFixedRate(this::saveSnapshotTask, 30, TimeUnit.SECONDS);
    }

    /**
     * The timer thread only hands the work to another worker.
     */
    private void saveSnapshotTask() {
        if (binding.sketchpad == null) {
            return;
        }
        ThreadUtils.execute(this::saveCacheSnapshot);
    }

    /**
     * Serializes all strokes into the draft key with a fresh DrawItem id and the point total
     * summed from getS; nothing is written for an empty board.
     */
    private void saveCacheSnapshot() {
        if (binding.sketchpad.getmUndoRedoStack().getPenList().size() > 0) {
            final List<DrawPerPen> list = binding.sketchpad.getmUndoRedoStack().getPenList();
            long ps = 0;
            for (int i = 0; i < list.size(); i++) {
                ps = ps + list.get(i).getS();
            }
            // A non-empty mFilePath replaces mSavePath here.
            if (!TextUtils.isEmpty(mFilePath)) {
                mSavePath = mFilePath;
            }
            DrawItem temp = new DrawItem(binding.sketchpad.getCanvasWith(), binding.sketchpad.getCanvasHeight(), ps, mSavePath, mSavePath, mPressureMax);
            AppPrefs.savePicInfoForName(activityContext, "edraw_DRAW_CACHE_BT_FILE", temp.getUuid(), binding.sketchpad.getCanvasWith(), binding.sketchpad.getCanvasHeight(), JSON.toJSONString(list, SerializerFeature.DisableCircularReferenceDetect), mSavePath, mPressureMax);
        }
    }
    
}
