/*
 * Settings screen for a pressure-sensitive pen. Four radio buttons choose a pressure level, and a
 * second seek bar sets the pen size; both values are saved to AppPrefs and broadcast on EventBus.
 * A read-only seek bar mirrors pressure readings that arrive as GET_PRESSURE_EVENT. A reading of
 * zero or less starts a countdown that lowers the shown value by one per tick until it reaches
 * zero, and any positive reading cancels that countdown. Size changes made on DrawPenSetActivity
 * arrive as PEN_SIZE_CHANGED_EVENT and move the size bar.
 */
package com.pritarel.edraw.ui.draw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import app.ui.binding.SettingsBinding;

import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.util.ThreadUtils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtDrawPressureSetActivity extends BaseActivity<SettingsBinding> implements RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    public static final String GET_PRESSURE_EVENT = "BtDrawPressureSetActivity.getPressure";
    public static final String PRESSURE_CHANGED_EVENT = "BtDrawPressureSetActivity.drawPressurechanged";

    private int pressure = 0;
    /**
     * Pressure level 1 to 4, matching the radio buttons in order.
     */
    private int pressureLevel = 3;
    private int penSize = 2;
    private String pressureLabel = "";

    private ScheduledThreadPoolExecutor countdownExecutor;
    @Override
    public void initView() {
        pressureLevel = AppPrefs.getBtDrawPressureType(activityContext);
        binding.radioGroup.setOnCheckedChangeListener(this);
        // Stored levels 1 to 4 map to child indexes 0 to 3. The listener is already attached, so
        // if this button was not already checked, checking it fires onCheckedChanged, which saves
        // the level again and posts PRESSURE_CHANGED_EVENT.
        RadioButton radioButton = (RadioButton) binding.radioGroup.getChildAt(pressureLevel-1);
        radioButton.setChecked(true);
        Intent intent = getIntent();
        if (intent != null) {
            int pressureMax = intent.getIntExtra("pressureMax", AppConstants.MAX_PRESSURE);
            binding.seekBarSize.setMax(pressureMax);
        }

        penSize = AppPrefs.getDrawPenSize(activityContext);
        StringBuilder builder = new StringBuilder();

        pressureLabel = builder.append(getString(R.string.pen_size)).append(penSize).toString();
        binding.textOpacity.setText(pressureLabel);
        // Progress is set before the listener is attached, so opening the screen neither saves nor
        // posts a size.
        binding.seekBarOpacity.setProgress(penSize);
        binding.seekBarOpacity.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_pressure_bg));
        binding.seekBarOpacity.setOnSeekBarChangeListener(this);

        binding.seekBarSize.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_progress_bg));
        binding.seekBarSize.setOnSeekBarChangeListener(this);
        // Consuming every touch keeps the user from dragging this bar; it only reflects incoming
        // readings.
        binding.seekBarSize.setOnTouchListener((viewView, motionEvent) -> true);

    }

    @Override
    @SuppressLint("CheckResult")
    public void onContentReady() {
        clicksById(R.id.ivClose).subscribe(o -> onBackClick(o));
    }

    private void onBackClick(Object object) throws Exception {
        onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_small:
                pressureLevel = 1;
                break;
            case R.id.radio_medium:
                pressureLevel = 2;
                break;
            case R.id.radio_large:
                pressureLevel = 3;
                break;
            case R.id.radio_xlarge:
                pressureLevel = 4;
                break;
        }
        AppPrefs.setBtDrawPressureType(activityContext,pressureLevel);
        EventBus.getDefault().post(new String[]{PRESSURE_CHANGED_EVENT, String.valueOf(pressureLevel)});
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    /**
     * 接收压感值和画笔大小变化事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] args) {
        if (BtDrawPressureSetActivity.GET_PRESSURE_EVENT.equals(args[0])) {
            // The value is parsed as a float and truncated, so "37.8" shows as 37.
            pressure = (int)Float.parseFloat(args[1]);
            if (pressure > 0) {
                // A live reading stops any running countdown so that it does not keep lowering the
                // new value.
                cancelCountdown();
                StringBuilder builder = new StringBuilder();
                binding.textLabel1.setText(builder.append(getResources().getString(R.string.pressure_value)).append(pressure));
                binding.seekBarSize.setProgress(pressure);
            } else {
                // A zero reading while the bar is still raised starts the decay from the bar's
                // value. For example, a bar at 5 steps down to 0 over five ticks, and then the
                // countdown cancels itself.
                if (binding.seekBarSize.getProgress() > 0) {
                    pressure = binding.seekBarSize.getProgress();
                    startCountdown();
                }
            }
        } else if (DrawPenSetActivity.PEN_SIZE_CHANGED_EVENT.equals(args[0])) {
            penSize = Integer.parseInt(args[1]);
            // When the size actually changes, setProgress fires onProgressChanged, which saves the
            // size and posts it again as an int[] event.
            binding.seekBarOpacity.setProgress(penSize);
        }
    }

    public void startCountdown() {
        cancelCountdown();
        // Ticks are moved to the UI thread because decreasePressure changes views. Keeping the
        // returned executor lets cancelCountdown stop it.
        countdownExecutor = ThreadUtils.scheduleAtFixedRate(() -> runOnUiThread(this::decreasePressure),1, TimeUnit.SECONDS);
    }

    @Override
    protected void onDestroy() {
        cancelCountdown();
        super.onDestroy();
    }

    // 执行递减逻辑
    private void decreasePressure() {
        // A tick already queued on the UI thread may still run after cancelCountdown; the null
        // executor turns that tick into a no-op.
        if (countdownExecutor == null || binding.seekBarSize == null) {
            return;
        }
        if (pressure > 0) {
            pressure--;
            binding.seekBarSize.setProgress(pressure);
            runOnUiThread(this::updatePressureText);
        } else {
            cancelCountdown();
        }
    }

    // 更新压力显示文字
    private void updatePressureText() {
        binding.textLabel1.setText(getString(R.string.pressure_value) + pressure);
    }

    // 取消计时器
    private void cancelCountdown() {
        if (countdownExecutor != null && !countdownExecutor.isShutdown()) {
            countdownExecutor.shutdown();
        }
        countdownExecutor = null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        if (seekBar.getId() == R.id.seek_bar_opacity) {
            // Progress 0 is ignored, so the label, the stored size and the event all keep the last
            // positive size.
            if (i > 0) {
                pressureLabel = getString(R.string.pen_size) + i;
                AppPrefs.setDrawPenSize(activityContext,i);
                // 2003 has the same value as DrawPenSetActivity.SIZE_EVENT_CODE.
                EventBus.getDefault().post(new int[]{2003,i});
            }

        }
        // This runs for both bars; a change on the pressure bar just rewrites the current size
        // label.
        binding.textOpacity.setText(pressureLabel);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public SettingsBinding inflateBinding() {
        return SettingsBinding.inflate(getLayoutInflater());
    }

}
