/*
 * Colour picker with three layouts toggled by a radio group: a six-column grid of preset swatches,
 * HSB bars, or RGB bars, all feeding the same ColorPicker. The incoming pen colour tints the top
 * divider and stays there, while the bottom divider previews whatever colour is current. Swatch
 * taps, picker changes and picker selections each overwrite currentColor, and only selections also
 * refresh the numeric HSB and RGB fields. The result leaves as an int[] EventBus event, not as an
 * activity result.
 */
package com.pritarel.edraw.ui.draw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.binding.ColorPickerDialogBinding;

import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.ui.draw.adapter.ColorAdapter;
import com.pritarel.edraw.widget.CustomGridLayoutManager;
import com.pritarel.edraw.widget.OnItemClickListener;
import com.pritarel.edraw.widget.colorpicker.ColorPicker;

import org.greenrobot.eventbus.EventBus;

/**
 * Colour picker screen. Confirm and cancel both leave through onBackPressed, which posts the
 * colour that is current at that moment as COLOR_RESULT_EVENT. Cancel first restores the incoming colour.
 */
public class DrawAddColorHSVActivity extends BaseActivity<ColorPickerDialogBinding> implements ColorPicker.OnColorChangedListener, ColorPicker.OnColorSelectedListener, RadioGroup.OnCheckedChangeListener, OnItemClickListener{


    public final String TAG = getClass().getSimpleName();
    /**
     * Opaque black is the fallback for both fields when no usable colour arrives.
     */
    private int currentColor = 0XFF000000;
    private int initialColor = 0XFF000000;
    /**
     * initView always replaces this with MODE_NORMAL.
     */
    private String colorMode = MODE_RGB;

    public static final String MODE_NORMAL = "DrawAddColorHSVActivity.MODE.NORMAL";
    public static final String MODE_HSB = "DrawAddColorHSVActivity.MODE.HSB";
    public static final String MODE_RGB = "DrawAddColorHSVActivity.MODE.RGB";

    /**
     * First element of the int[] posted on exit; the second element is the chosen colour.
     */
    public static final int COLOR_RESULT_EVENT = 2001;

    private ColorAdapter colorAdapter;


    @Override
    public void initView() {
        //当前画笔颜色
        Intent intent = getIntent();
        if (intent != null) {
            int color = intent.getIntExtra("currentDrawColor", 0);
            // Zero doubles as "no extra", so a fully transparent black cannot be passed in, and
            // opaque black is used instead.
            if (color != 0) {
                initialColor = intent.getIntExtra("currentDrawColor", 0);
            }
        }
        binding.bottomDivider.setBackgroundColor(initialColor);
        binding.topDivider.setBackgroundColor(initialColor);

        // Because both start equal, leaving at once posts the incoming colour unchanged.
        currentColor = initialColor;

        binding.colorPicker.addHueBar(binding.hueBar);//设置色相控制条
        binding.colorPicker.addSaturationBar(binding.saturationBar);//设置饱和度控制条
        binding.colorPicker.addValueBar(binding.valueBar);//设置亮度控制条
        binding.colorPicker.addRedBar(binding.redBar);//设置红色控制条
        binding.colorPicker.addGreenBar(binding.greenBar);//设置绿色控制条
        binding.colorPicker.addBlueBar(binding.blueBar);//设置蓝色控制条
        // A changed colour updates only the preview; a selected colour also refreshes the number
        // fields.
        binding.colorPicker.setOnColorChangedListener(this);
        binding.colorPicker.setOnColorSelectedListener(this);
        binding.modeGroup.setOnCheckedChangeListener(this);
        colorAdapter = new ColorAdapter();
        binding.recyclerView.setLayoutManager(new CustomGridLayoutManager(activityContext, 6, GridLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(colorAdapter);
        colorAdapter.setClickListener(this);

        //默认普通模式
        colorMode = MODE_NORMAL;
        // This is the same visibility set as the normal-mode case in onCheckedChanged; the radio
        // group's checked button is not changed here.
        binding.tabLayout.setVisibility(View.GONE);
        binding.topLayout.setVisibility(View.GONE);
        binding.cardView.setVisibility(View.VISIBLE);
        //设置新颜色
        binding.colorPicker.setmShowNewColor(initialColor);
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void onContentReady() {
        clicksById(R.id.tvConfirm).subscribe(o -> onConfirmClick(o));
        clicksById(R.id.tvCancel).subscribe(o -> onCancelClick(o));
    }

    @Override
    public void onItemClick(View view, int position) {
        int color  = colorAdapter.getColor(position);
        // A swatch tap updates the picker and the preview but not the number fields, which keep
        // the last selected colour's values.
        currentColor = color;
        binding.colorPicker.setmShowNewColor(color);
        binding.bottomDivider.setBackgroundColor(currentColor);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private void onConfirmClick(Object o) throws Exception {
        onBackPressed();
    }

    private void onCancelClick(Object o) throws Exception {
        currentColor = initialColor;
        onBackPressed();
    }

    @Override
    public void onColorChanged(int color) {
        currentColor = color;
        binding.bottomDivider.setBackgroundColor(color);
    }

    @Override
    public void onColorSelected(int color) {
        currentColor = color;
        binding.bottomDivider.setBackgroundColor(color);
        refreshColorValues();
    }

    /**
     * 更新RGB与HSB数值显示
     */
    private void refreshColorValues() {
        // Hue is truncated to an int. Saturation and brightness are multiplied by 100 and
        // truncated, so 0.457 shows as 45.
        binding.hueValue.setText(String.valueOf((int)(binding.colorPicker.getmHValue())));
        binding.greenValue.setText(String.valueOf(binding.colorPicker.getmGValue()));
        binding.blueValue.setText(String.valueOf(binding.colorPicker.getmBValue()));
        binding.redValue.setText(String.valueOf(binding.colorPicker.getmRValue()));
        binding.saturationValue.setText(String.valueOf((int)(binding.colorPicker.getmSValue() * 100)));
        binding.brightnessValue.setText(String.valueOf((int)(binding.colorPicker.getmVValue() * 100)));
    }

    @Override
    public void onBackPressed() {
        // Posting before super.onBackPressed means every exit sends a result, including the system
        // back button, even when the colour never changed.
        EventBus.getDefault().post(new int[]{COLOR_RESULT_EVENT, currentColor});
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Each mode shows exactly one of the three layouts: topLayout for HSB, tabLayout for RGB
        // and cardView for the swatch grid.
        switch (i){
            case R.id.hsvMode:
                colorMode = MODE_HSB;
                binding.tabLayout.setVisibility(View.GONE);
                binding.topLayout.setVisibility(View.VISIBLE);
                binding.cardView.setVisibility(View.GONE);
                break;
            case R.id.rgbMode:
                colorMode = MODE_RGB;
                binding.tabLayout.setVisibility(View.VISIBLE);
                binding.topLayout.setVisibility(View.GONE);
                binding.cardView.setVisibility(View.GONE);
                break;
            case R.id.normalMode:
                colorMode = MODE_NORMAL;
                binding.tabLayout.setVisibility(View.GONE);
                binding.topLayout.setVisibility(View.GONE);
                binding.cardView.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public ColorPickerDialogBinding inflateBinding() {
        return ColorPickerDialogBinding.inflate(getLayoutInflater());
    }
}
