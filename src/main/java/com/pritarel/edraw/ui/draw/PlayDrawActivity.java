/*
 * Replays a drawing's strokes on a second pad. The canvas size and pressure maximum arrive as
 * intent extras, and the strokes and snapshot arrive over EventBus. When the list comes in, it is
 * scaled from the source canvas to this pad and playback starts, with toggleView, zoomInButton and
 * zoomOutButton as controls. Touching the pad shows or hides toggleView. Pause and restart flags
 * make sure playback is redrawn and resumed once when the screen comes back.
 */
package com.pritarel.edraw.ui.draw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.util.DensityUtil;
import com.pritarel.edraw.util.ScreenUtil;
import com.pritarel.edraw.widget.drawpadview.DrawPerPen;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.binding.PlayDrawBinding;

/**
 * Playback viewer for a drawing. Receives the strokes and the snapshot from
 * NewCanvasDrawActivity over EventBus.
 */
public class PlayDrawActivity extends BaseActivity<PlayDrawBinding> implements View.OnTouchListener {
    /**
     * EXTRA_TYPE is not read by the shown code.
     */
    public static final String EXTRA_TYPE = "PlayDrawActivity.type";
    public static final String EXTRA_WIDTH = "PlayDrawActivity.w";
    public static final String EXTRA_HEIGHT = "PlayDrawActivity.h";
    public static final String EXTRA_PRESSURE_MAX = "PlayDrawActivity.pm";

    private Bitmap previewBitmap;
    private PopupWindow popupWindow = null;
    private int drawWidth = 0;
    private int drawHeight = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Default used when the intent carries no pressure maximum.
     */
    private int pressureMax = AppConstants.FLAG_MASK;

    /**
     * Only read here; while false, every incoming snapshot is kept.
     */
    private boolean skipNextBitmap = false;
    /**
     * Set on pause and cleared by resumeIfPaused, which uses it together with wasRestarted so a
     * restart does not resume twice.
     */
    private boolean wasPaused = false;
    private boolean wasRestarted = false;

    @Override
    public int getTitleBarId() {
        return 0;
    }

    /**
     * Every posted List reaches this subscriber, so the first-element check keeps other lists out;
     * an empty list passes the check and falls through to the notice. Strokes are scaled from the
     * source size drawWidth × drawHeight to the pad's own view size, and playback starts once the
     * pad is laid out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<DrawPerPen> penList) {
        if (BaseActivity.isListEmpty(penList) || (penList.get(0) instanceof DrawPerPen)) {
            if (penList != null && penList.size() > 0) {
                viewWidth = this.binding.drawPad.getmViewWith();
                viewHeight = this.binding.drawPad.getmViewHeight();
                this.binding.drawPad.getmUndoRedoStack().loadForPlay(pressureMax, "", drawWidth, drawHeight, viewWidth, viewHeight, penList);
                this.binding.drawPad.post(() -> restoreDrawing());
            } else {
                // Nothing to play: show the notice for 1.5 s and close after the same delay.
                showProgressDelayed(this.activity, getString(R.string.app_draw_empty_draw_hold), 1500L);
                getMessageHandler().postDelayed(() -> finish(), 1500L);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bitmap bitmap) {
        if (this.skipNextBitmap) {
            this.skipNextBitmap = false;
        } else {
            previewBitmap = bitmap;
        }
    }

    /**
     * Height is the screen height minus 120 dp; for example, 2400 px at density 3 gives 2400 − 360
     * = 2040.
     */
    private void initCanvasSize() {
        viewWidth = this.binding.drawPad.getWidth();
        viewHeight = ScreenUtil.getScreenHeight(this.activity) - DensityUtil.dp2px(this.activityContext, 120.0f);
        this.binding.drawPad.setBtDrawCanvasWh(viewWidth, viewHeight);
    }

    private void restoreDrawing() {
        this.binding.drawPad.play(this.binding.toggleView, this.binding.zoomInButton, this.binding.zoomOutButton);
    }

    private void resumeDrawing() {
        this.binding.drawPad.redraw(true);
        this.binding.drawPad.resumePlayback();
    }

    /**
     * Runs 60 ms after onResume. It resumes only after a pause without a restart, since onRestart
     * already posted resumeDrawing. Both flags are then cleared.
     */
    private void resumeIfPaused() {
        if (wasPaused && !wasRestarted) {
            this.binding.drawPad.redraw(true);
            this.binding.drawPad.resumePlayback();
        }
        wasPaused = false;
        wasRestarted = false;
    }

    private void handleBack(Object o) throws Exception {
        onBackPressed();
    }

    private void handleUndoClick(Object o) throws Exception {
        this.binding.drawPad.stepBack();
    }

    private void handleRedoClick(Object o) throws Exception {
        this.binding.drawPad.stepForward();
    }

    private void handleReload(Object o) throws Exception {
        this.binding.drawPad.play(this.binding.toggleView, this.binding.zoomInButton, this.binding.zoomOutButton);
    }

    @Override
    public PlayDrawBinding inflateBinding() {
        return PlayDrawBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        this.binding.titleText.setText(R.string.app_commons_player);
        this.binding.container.setVisibility(View.VISIBLE);
        this.binding.drawPad.setOnTouchListener(this);
        this.binding.drawPad.setLocked(false);
        this.binding.drawPad.post(() -> initCanvasSize());
        Intent intent = getIntent();
        if (intent != null) {
            // The defaults are the current viewWidth and viewHeight, which are still 0 here
            // because initCanvasSize runs later through post.
            drawWidth = intent.getIntExtra(EXTRA_WIDTH, viewWidth);
            drawHeight = intent.getIntExtra(EXTRA_HEIGHT, viewHeight);
            pressureMax = intent.getIntExtra(EXTRA_PRESSURE_MAX, AppConstants.FLAG_MASK);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onContentReady() {
        clicksById(R.id.lyTitleBackId).subscribe(o -> handleBack(o));
        clicksById(R.id.zoomInButton).subscribe(o -> handleUndoClick(o));
        clicksById(R.id.zoomOutButton).subscribe(o -> handleRedoClick(o));
        clicksById(R.id.toggleView).subscribe(o -> handleReload(o));
    }

    /**
     * Stops playback and releases the stroke stack before the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (this.binding.drawPad != null) {
            this.binding.drawPad.stopPlayback();
            if (this.binding.drawPad.getmUndoRedoStack() != null) {
                this.binding.drawPad.getmUndoRedoStack().release(true);
            }
        }
        System.gc();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onDestroy() {
        if (this.binding.drawPad != null) {
            this.binding.drawPad.stopPlayback();
        }
        System.gc();
        super.onDestroy();
    }

    /**
     * Playback stops whenever the screen leaves the foreground; if the stack reports it has
     * finished, play is called again with the controls.
     */
    @Override
    public void onPause() {
        super.onPause();
        clearDialogs();
        wasPaused = true;
        this.binding.drawPad.stopPlayback();
        if (this.binding.drawPad.getmUndoRedoStack().isFinished()) {
            this.binding.drawPad.play(this.binding.toggleView, this.binding.zoomInButton, this.binding.zoomOutButton);
        }
    }

    /**
     * Runs before onResume on a return from stopped, so this path redraws and resumes, and
     * resumeIfPaused then skips.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        wasRestarted = true;
        this.binding.drawPad.post(() -> resumeDrawing());
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            this.binding.drawPad.postDelayed(() -> resumeIfPaused(), 60L);
        } catch (Exception e) {
            onError("---onResume--->" + e.toString());
        }
    }

    /**
     * 8 is View.GONE, so each touch-down flips toggleView between shown and hidden. Returning true
     * consumes every touch on the pad.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.binding.toggleView.setVisibility(this.binding.toggleView.getVisibility() == 8 ? View.VISIBLE : View.GONE);
        }
        return true;
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }
}
