/*
 * Binds DrawAddColorHSVActivity's colour-picking screen: twenty views are looked up by id and
 * stored in activity fields. They include the colour picker, six RGB and HSV bars with their six
 * value labels, a radio group, layout containers, a RecyclerView and two plain colour swatch
 * views. Two more views, hsvAll and hsvOk, are click sources only and forward to onViewClick.
 * unbind clears all twenty fields, detaches both listeners and throws if called twice.
 */
package com.pritarel.edraw.ui.draw;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.colorpicker.BlueBar;
import com.pritarel.edraw.widget.colorpicker.ColorPicker;
import com.pritarel.edraw.widget.colorpicker.GreenBar;
import com.pritarel.edraw.widget.colorpicker.HueBar;
import com.pritarel.edraw.widget.colorpicker.RedBar;
import com.pritarel.edraw.widget.colorpicker.SaturationBar;
import com.pritarel.edraw.widget.colorpicker.ValueBar;

public class DrawAddColorHSVActivity_ViewBinding implements Unbinder {
  private DrawAddColorHSVActivity target;

  /**
   * Kept only so unbind can remove their listeners; the activity has no fields for these two
   * views.
   */
  private View hsvAllView;

  private View hsvOkView;

  @Override
  @CallSuper
  public void unbind() {
    // Target is nulled before any clearing, so a second unbind always hits the exception below.
    DrawAddColorHSVActivity drawAddColorHSVActivity = this.target;
    if (drawAddColorHSVActivity != null) {
      this.target = null;
      // Clears all twenty activity fields; activity code that runs after unbind must treat them as
      // null.
      drawAddColorHSVActivity.oldColorView = null;
      drawAddColorHSVActivity.cuttentColorView = null;
      drawAddColorHSVActivity.colorPicker = null;
      drawAddColorHSVActivity.colorAddRGs = null;
      drawAddColorHSVActivity.colorRgbLayout = null;
      drawAddColorHSVActivity.colorHsbLayout = null;
      drawAddColorHSVActivity.colorNormalLayout = null;
      drawAddColorHSVActivity.colorNormalReview = null;
      drawAddColorHSVActivity.redBar = null;
      drawAddColorHSVActivity.greenBar = null;
      drawAddColorHSVActivity.blueBar = null;
      drawAddColorHSVActivity.mHueBar = null;
      drawAddColorHSVActivity.saturationBar = null;
      drawAddColorHSVActivity.valueBar = null;
      drawAddColorHSVActivity.sbRTv = null;
      drawAddColorHSVActivity.sbGTv = null;
      drawAddColorHSVActivity.sbBTv = null;
      drawAddColorHSVActivity.sbHTv = null;
      drawAddColorHSVActivity.sbSTv = null;
      drawAddColorHSVActivity.sbVTv = null;
      // Both views were set non-null by the constructor; removing the listeners drops their
      // captured reference to the activity.
      this.hsvAllView.setOnClickListener(null);
      this.hsvAllView = null;
      this.hsvOkView.setOnClickListener(null);
      this.hsvOkView = null;
      return;
    }
    // Thrown when target is already null from an earlier unbind.
    throw new IllegalStateException("Bindings already cleared.");
  }

  @UiThread
  public DrawAddColorHSVActivity_ViewBinding(DrawAddColorHSVActivity drawAddColorHSVActivity) {
    // Binds against the window's decor view, so it must follow setting the content view or every
    // lookup fails.
    this(drawAddColorHSVActivity, drawAddColorHSVActivity.getWindow().getDecorView());
  }

  @UiThread
  public DrawAddColorHSVActivity_ViewBinding(final DrawAddColorHSVActivity drawAddColorHSVActivity, View view) {
    this.target = drawAddColorHSVActivity;
    // The two swatches are bound as plain View with no type check, so any view class at these ids
    // is accepted; only a missing id throws.
    drawAddColorHSVActivity.oldColorView = Utils.findRequiredView(view, R.id.pick_color_old, "field 'oldColorView'");
    drawAddColorHSVActivity.cuttentColorView = Utils.findRequiredView(view, R.id.pick_color_current, "field 'cuttentColorView'");
    // Typed lookups throw IllegalStateException naming the field if the id is absent or the view
    // is of another class.
    drawAddColorHSVActivity.colorPicker = Utils.findRequiredViewAsType(view, R.id.zhou_colorpalette, "field 'colorPicker'", ColorPicker.class);
    drawAddColorHSVActivity.colorAddRGs = Utils.findRequiredViewAsType(view, R.id.color_add_rgs, "field 'colorAddRGs'", RadioGroup.class);
    drawAddColorHSVActivity.colorRgbLayout = Utils.findRequiredViewAsType(view, R.id.color_add_rgb_layout, "field 'colorRgbLayout'", LinearLayout.class);
    drawAddColorHSVActivity.colorHsbLayout = Utils.findRequiredViewAsType(view, R.id.color_add_hsb_layout, "field 'colorHsbLayout'", LinearLayout.class);
    // Bound as a CardView, so the layout must use that class or a subclass at this id.
    drawAddColorHSVActivity.colorNormalLayout = Utils.findRequiredViewAsType(view, R.id.color_add_normal_layout, "field 'colorNormalLayout'", CardView.class);
    drawAddColorHSVActivity.colorNormalReview = Utils.findRequiredViewAsType(view, R.id.color_add_normal_recyclerView, "field 'colorNormalReview'", RecyclerView.class);
    // Bars are bound in RGB then HSV order, with their text labels afterwards; the order only
    // decides which failure is reported first.
    drawAddColorHSVActivity.redBar = Utils.findRequiredViewAsType(view, R.id.pick_color_sbr, "field 'redBar'", RedBar.class);
    drawAddColorHSVActivity.greenBar = Utils.findRequiredViewAsType(view, R.id.pick_color_sbg, "field 'greenBar'", GreenBar.class);
    drawAddColorHSVActivity.blueBar = Utils.findRequiredViewAsType(view, R.id.pick_color_sbb, "field 'blueBar'", BlueBar.class);
    drawAddColorHSVActivity.mHueBar = Utils.findRequiredViewAsType(view, R.id.color_hu_bar, "field 'mHueBar'", HueBar.class);
    drawAddColorHSVActivity.saturationBar = Utils.findRequiredViewAsType(view, R.id.color_st_bar, "field 'saturationBar'", SaturationBar.class);
    drawAddColorHSVActivity.valueBar = Utils.findRequiredViewAsType(view, R.id.color_vl_bar, "field 'valueBar'", ValueBar.class);
    drawAddColorHSVActivity.sbRTv = Utils.findRequiredViewAsType(view, R.id.pick_color_sbr_tv, "field 'sbRTv'", TextView.class);
    drawAddColorHSVActivity.sbGTv = Utils.findRequiredViewAsType(view, R.id.pick_color_sbg_tv, "field 'sbGTv'", TextView.class);
    drawAddColorHSVActivity.sbBTv = Utils.findRequiredViewAsType(view, R.id.pick_color_sbb_tv, "field 'sbBTv'", TextView.class);
    drawAddColorHSVActivity.sbHTv = Utils.findRequiredViewAsType(view, R.id.pick_color_sbh_tv, "field 'sbHTv'", TextView.class);
    drawAddColorHSVActivity.sbSTv = Utils.findRequiredViewAsType(view, R.id.pick_color_st_tv, "field 'sbSTv'", TextView.class);
    drawAddColorHSVActivity.sbVTv = Utils.findRequiredViewAsType(view, R.id.pick_color_v_tv, "field 'sbVTv'", TextView.class);
    this.hsvAllView = Utils.findRequiredView(view, R.id.draw_add_color_hsv_all, "method 'onViewClick'");
    // Debounced, so repeated taps before the listener resets reach onViewClick once.
    this.hsvAllView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        drawAddColorHSVActivity.onViewClick(view);
      }
    });
    this.hsvOkView = Utils.findRequiredView(view, R.id.draw_add_color_hsv_ok, "method 'onViewClick'");
    this.hsvOkView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        drawAddColorHSVActivity.onViewClick(view);
      }
    });
  }
}
