/*
 * Lets the user restyle a received list of pen strokes with one width and one color, then hand the
 * same list back. The stroke list arrives through EventBus and is loaded into the draw pad; the
 * canvas size and pressure maximum come from the launching intent. The seek bar sets penWidth, and
 * the color picker activity posts penColor back as an int array. Applying writes both values into
 * every stroke and redraws. Submitting posts the edited list and closes the screen.
 */
package com.pritarel.edraw.ui.draw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.widget.SeekBar;

import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.util.ThreadUtils;
import com.pritarel.edraw.widget.drawpadview.DrawPerPen;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.binding.UploadFinishedBinding;

public class UploadFinishedEditActivity extends BaseActivity<UploadFinishedBinding> implements SeekBar.OnSeekBarChangeListener {

    private int penWidth = 2;
    private int penColor = Color.BLACK;

    /**
     * Canvas size comes from the launching intent. It stays 0 when the intent or its extras are
     * absent.
     */
    private int canvasWidth = 0, canvasHeight = 0;
    /**
     * Holds the list received from EventBus. Applying edits its elements in place, and submitting
     * posts this same list object back.
     */
    private List<DrawPerPen> pens;
    private int pressureMax = AppConstants.DEFAULT_PRESSURE_MAX;

    /**
     * The first array element acts as a tag and the second holds the chosen color. Arrays with any
     * other tag are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(int[] array) {
        // color chosen in the HSV color picker
        if (array[0] == 2001){
            penColor = array[1];
            binding.drawPad.setStrokeColor(penColor);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<DrawPerPen> obj) {
        // EventBus delivers by type, so a non-empty list whose first element is not a DrawPerPen
        // is skipped.
        if (!BaseActivity.isListEmpty(obj) && !(obj.get(0) instanceof DrawPerPen)){
            return;
        }
        // With nothing to edit, the screen shows a message and closes 1.5 seconds later.
        if (obj == null || obj.isEmpty()) {
            showProgressDelayed(activity, getString(2131755419), 1500L);
            binding.drawPad.postDelayed(this::finish, 1500L);
            return;
        }
        pens = obj;
        // The first stroke seeds the controls. For example, a color string like "#FF0000&x" is
        // parsed from the part before "&".
        penWidth = obj.get(0).getW();
        binding.penSizeSeekBar.setProgress(penWidth);
        binding.penSizeText.setText(String.valueOf(penWidth));
        String cl = obj.get(0).getC();
        if (cl.contains("&")){
            penColor = Color.parseColor(cl.split("&")[0]);
        }else{
            penColor = Color.parseColor(cl);
        }
        binding.drawPad.setStrokeColor(penColor);
        showProgressCancelable(activity, "", false);
        binding.drawPad.setDrawMode(1001);
        // Loads the strokes into the undo/redo stack, scaled with the pad's pressure maximum and
        // the intent's canvas size.
        binding.drawPad.getmUndoRedoStack().loadPens(binding.drawPad.getPressureMax(), canvasWidth, canvasHeight, canvasWidth, binding.drawPad.getCanvasHeight(), obj);
        clearDialogs();
    }

    private void syncCanvasSize() {
        binding.drawPad.setBtDrawCanvasWh(binding.drawPad.getWidth(), binding.drawPad.getHeight());
    }


    @Override
    public void initData() {
        penWidth = AppPrefs.getDrawPenSize(activityContext);
        binding.drawPad.setLocked(true);
        // Posting defers the call until after layout, so getWidth and getHeight report measured
        // sizes rather than 0.
        binding.drawPad.post(this::syncCanvasSize);
        binding.penSizeSeekBar.setOnSeekBarChangeListener(this);
        binding.penSizeSeekBar.setProgress(penWidth);
        binding.penSizeText.setText(String.valueOf(penWidth));
        Intent intent = getIntent();
        if (intent != null) {
            canvasWidth = intent.getIntExtra("PlayDrawActivity.w", 0);
            canvasHeight = intent.getIntExtra("PlayDrawActivity.h", 0);
            pressureMax = intent.getIntExtra("PlayDrawActivity.pm", AppConstants.DEFAULT_PRESSURE_MAX);
            binding.drawPad.setPressureMax(pressureMax);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onContentReady() {
        // Each click stream is bound to one action: back, submit, color picker or apply.
        clicksById(2131297197).subscribe(this::goBack);
        clicksById(2131297198).subscribe(this::submitPens);
        clicksById(2131297196).subscribe(this::openColorPicker);
        clicksById(2131297201).subscribe(this::applyPenSettings);
    }

    private void goBack(Object o) throws Exception {
        onBackPressed();
    }

    /**
     * Posts the list before leaving, so subscribers receive it even if the user never pressed
     * apply.
     */
    private void submitPens(Object o) throws Exception {
        EventBus.getDefault().post(pens);
        onBackPressed();
    }

    private void openColorPicker(Object o) throws Exception {
        Intent intent = new Intent(activityContext, DrawAddColorHSVActivity.class);
        intent.putExtra("currentDrawColor", binding.drawPad.getmStrokeColor());
        activityContext.startActivity(intent);
    }

    /**
     * Redraws the pad from its stored strokes, then dismisses the progress dialog. It runs through
     * ThreadUtils from applyPenSettings.
     */
    private void resetUndoStack() {
        binding.drawPad.redraw(true);
        clearDialogs();
    }

    /**
     * Overwrites every stroke's width and color with the current values. For example, penWidth 5
     * and Color.RED give each pen w=5 and the hex string from int2HexColor.
     */
    private void applyPenSettings(Object o) throws Exception {
        showProgressCancelable(activity, "", false);
        if (pens == null || pens.isEmpty()) {
            showProgressDelayed(activity, getString(2131755419), 1500L);
            binding.drawPad.postDelayed(this::finish, 1500L);
            return;
        }
        for (int i = 0, length = pens.size(); i < length; i++) {
            DrawPerPen pen = pens.get(i);
            pen.setW(penWidth);
            pen.setC(DrawPerPen.int2HexColor(penColor));
        }
        // Restores the intent's canvas size, which syncCanvasSize may have replaced with the
        // view's own size, before redrawing.
        binding.drawPad.setBtDrawCanvasWh(canvasWidth, canvasHeight);
        showProgressCancelable(activity, "", false);
        ThreadUtils.execute(this::resetUndoStack);
    }


    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == 2131297199) {
            // A progress of 0 or less keeps the previous width, so the applied width never drops
            // below the last positive value.
            if (progress <= 0) return;
            penWidth = progress;
            binding.penSizeText.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public UploadFinishedBinding inflateBinding() {
        return UploadFinishedBinding.inflate(getLayoutInflater());
    }
}
