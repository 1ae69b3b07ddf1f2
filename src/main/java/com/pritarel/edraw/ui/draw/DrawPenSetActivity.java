/*
 * Pen settings screen. One seek bar sets the stroke size, and for pens whose penType extra is true
 * a second bar sets alpha; a preview view is redrawn on every change. Values reach other screens
 * only through int[] EventBus events posted from onBackPressed, which onStop also calls. A size
 * pushed from elsewhere as PEN_SIZE_CHANGED_EVENT moves the size bar and the preview.
 */
package com.pritarel.edraw.ui.draw;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import app.ui.binding.PenSizeBinding;

import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrawPenSetActivity extends BaseActivity<PenSizeBinding> implements SeekBar.OnSeekBarChangeListener {
    private int penSize;
    private int penColor;
    private int penAlpha;
    public static final String PEN_SIZE_CHANGED_EVENT = "DRAW_PEN_SIZE_CHANGED";
    public static final int ALPHA_EVENT_CODE = 2002;
    public static final int SIZE_EVENT_CODE = 2003;
    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // The defaults are size 10, colour 0 and alpha 77; without an intent all three stay 0.
            penSize = intent.getIntExtra("penSize",10);
            penColor = intent.getIntExtra("penColor",0);
            penAlpha = intent.getIntExtra("penAlpha",77);
            boolean penType = intent.getBooleanExtra("penType",false);
            // Pens without the flag hide the alpha bar while keeping its space, and they draw
            // fully opaque.
            if (!penType) {
                binding.sizeSeekBar.setVisibility(View.INVISIBLE);
                penAlpha = 255;
            }
        }
        binding.penSizeView.color = penColor;
        binding.penSizeView.size = penSize;
        binding.penSizeView.alpha = penAlpha;

        // opacitySeekBar carries the size and sizeSeekBar carries the alpha. Both are set before
        // the listeners attach, so the label shows the size.
        binding.opacitySeekBar.setProgress(penSize);
        binding.sizeSeekBar.setProgress(penAlpha);

        binding.sizeValue.setText(getString(R.string.brush_size) + penSize);

        binding.opacitySeekBar.setOnSeekBarChangeListener(this);
        binding.sizeSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        // Alpha is reported only when its bar is shown, that is, for penType pens.
        if (binding.sizeSeekBar.getVisibility() == View.VISIBLE) {
            EventBus.getDefault().post(new int[]{ALPHA_EVENT_CODE, binding.penSizeView.alpha});
        }

        EventBus.getDefault().post(new int[]{SIZE_EVENT_CODE, (int)binding.penSizeView.size});
        super.onBackPressed();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] args) {
        if (PEN_SIZE_CHANGED_EVENT.equals(args[0])) {
            int size = Integer.parseInt(args[1]);
            penSize = size;
            binding.penSizeView.size = size;
            // setProgress fires onProgressChanged, which updates the preview and the label.
            binding.opacitySeekBar.setProgress(size);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the screen, for example by going home, posts the current values and leaves.
        onBackPressed();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        String penSizeLabel = "";
        switch (seekBar.getId()) {
            case R.id.opacity_progress:
                penSizeLabel = getString(R.string.brush_size) + i;
                binding.penSizeView.size= i;
                break;

            case R.id.size_progress:
                binding.penSizeView.alpha = i;
                // An alpha change recolours the preview using the new alpha over penColor's RGB.
                binding.penSizeView.color  = Color.argb(i,
                        Color.red(penColor),
                        Color.green(penColor),
                        Color.blue(penColor));

                // The percent uses integer maths: 128 gives 12800 / 255 = 50.
                penSizeLabel = getString(R.string.pen_alpha) + (i * 100 / 255) + "%";
                break;
        }
        binding.sizeValue.setText(penSizeLabel);
        // invalidate makes the preview redraw with the new size or colour.
        binding.penSizeView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public PenSizeBinding inflateBinding() {
        return PenSizeBinding.inflate(getLayoutInflater());
    }
}
